package in.co.lanbefen.rs50.generic;

import com.mikepenz.iconics.typeface.IIcon;

/**
 * simple model holding an icon
 */
public class IconModel {
    /**
     * The icon is a public field and can be swapped after construction.
     */
    public IIcon icon;

    public IconModel(IIcon icon) {
        this.icon = icon;
    }
}
