/*
 * Adds nothing to IconModel; it only passes the icon on to the parent constructor.
 */
package in.co.lanbefen.rs50.generic;

import com.mikepenz.iconics.typeface.IIcon;

public class RightIconModel extends IconModel {
    public RightIconModel(IIcon icon) {
        super(icon);
    }
}
