/*
 * A FastAdapter item that renders one IconModel. getType and getLayoutRes tell the adapter which
 * view type and layout to use, getViewHolder wraps the inflated view and caches its ImageView, and
 * bindView draws the model's icon into that ImageView.
 */
package in.co.lanbefen.rs50.generic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

import in.co.lanbefen.rs50.R;

/**
 * A FastAdapter row showing its model's icon.
 */
public class GenericIconItem extends AbstractItem<GenericIconItem, GenericIconItem.ViewHolder> {
    private final IconModel model;

    public GenericIconItem(IconModel model) {
        this.model = model;
    }

    @Override
    public int getType() {
        // The adapter uses this id as the view type when it reuses holders, so it must differ from
        // the ids of other item types in the same adapter.
        return R.id.fastadapter_generic_icon_item_id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.icon_item;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        // A new IconicsDrawable is built on each bind from the ImageView's own context, so a
        // recycled holder shows this item's icon and not the one it showed before.
        viewHolder.icon.setImageDrawable(new IconicsDrawable(viewHolder.icon.getContext(), model.icon));
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView icon;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
        }
    }
}
