/*
 * getView fills row n with the wrapped items from n * itemsPerRow up to the last one that exists.
 * The children of a recycled row are taken out and passed back to the wrapped adapter as
 * convertViews, slot by slot, so item views are reused across rows. Each item gets weight 1 out of
 * a weight sum of itemsPerRow, which keeps the columns the same width even in a short last row.
 * Changes in the wrapped adapter are passed on, so the list rebuilds its rows.
 */
package in.co.lanbefen.rs50;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows itemsPerRow items of the wrapped adapter side by side in each row, spacing pixels apart.
 * A row is a horizontal LinearLayout whose children are the wrapped adapter's item views.
 */
public class MultiItemRowListAdapter extends BaseAdapter {
    private final Context context;
    private final ListAdapter adapter;
    private final int itemsPerRow;
    private final int spacing;

    public MultiItemRowListAdapter(Context context, ListAdapter adapter, int itemsPerRow, int spacing) {
        this.context = context;
        this.adapter = adapter;
        this.itemsPerRow = itemsPerRow;
        this.spacing = spacing;
        // Rows follow the wrapped adapter's changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        // Rounds up. For example, 7 items at 3 per row gives (7 + 2) / 3 = 3 rows, and the last
        // row holds a single item.
        return (adapter.getCount() + itemsPerRow - 1) / itemsPerRow;
    }

    @Override
    public Object getItem(int position) {
        // A row's item is the first wrapped item in that row.
        return adapter.getItem(position * itemsPerRow);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        // Slots beyond the old row's child count stay null, so the wrapped adapter inflates fresh
        // views for them.
        View[] oldItems = new View[itemsPerRow];
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Unfilled slots of the last row stay empty.
            row.setWeightSum(itemsPerRow);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The bottom padding is the vertical gap between rows.
            row.setPadding(0, 0, 0, spacing);
        } else {
            for (int i = 0; i < row.getChildCount(); i++) {
                oldItems[i] = row.getChildAt(i);
            }
            // The old items must be detached before they can be added again, because adding a view
            // that still has a parent throws IllegalStateException.
            row.removeAllViews();
        }
        for (int i = 0; i < itemsPerRow; i++) {
            int itemPosition = position * itemsPerRow + i;
            // The last row stops at the end of the data.
            if (itemPosition >= adapter.getCount())
                break;
            View item = adapter.getView(itemPosition, oldItems[i], row);
            // A width of 0 with weight 1 makes the layout split the row's width equally; only
            // items after the first get the left margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (i > 0)
                params.leftMargin = spacing;
            row.addView(item, params);
        }
        return row;
    }
}
