/*
 * A GenericIconItem variant that reports its own item type ID and inflates the right_icon_item
 * layout, keeping every other behaviour from its parent.
 */
package in.co.lanbefen.rs50.generic;

import in.co.lanbefen.rs50.R;

public class RightGenericIconItem extends GenericIconItem {

    public RightGenericIconItem(IconModel model) {
        super(model);
    }

    @Override
    public int getType() {
        return R.id.fastadapter_right_generic_icon_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.right_icon_item;
    }
}
