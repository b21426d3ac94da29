/*
 * Checks under Robolectric that a RecyclerView given a plain icon item and a right-aligned icon
 * item shows one row per item. Each row must have the matching view type, an IconicsDrawable
 * holding the given icon, and its icon placed on the start or end side. The test adds both items,
 * forces a measure and layout pass, then checks each row with assertRow.
 */
package in.co.lanbefen.rs50.generic;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.icons.MaterialDrawerFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import in.co.lanbefen.rs50.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GenericIconItemTest {

    @Test
    public void iconRowsShowTheirIconsLeftAndRight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        FastAdapter<GenericIconItem> fastAdapter = new FastAdapter<>();
        ItemAdapter<GenericIconItem> itemAdapter = new ItemAdapter<>();
        rv.setAdapter(itemAdapter.wrap(fastAdapter));
        activity.setContentView(rv);
        itemAdapter.add(Arrays.asList(
                new GenericIconItem(new IconModel(MaterialDrawerFont.Icon.mdf_arrow_drop_down)),
                new RightGenericIconItem(new RightIconModel(MaterialDrawerFont.Icon.mdf_person))));
        // Without an explicit measure and layout the RecyclerView creates no child views, so the
        // count check would fail; 480 by 800 pixels leaves room for both rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);

        assertEquals(2, rv.getChildCount());
        assertRow(rv, 0, R.id.fastadapter_generic_icon_item_id, MaterialDrawerFont.Icon.mdf_arrow_drop_down, Gravity.START);
        assertRow(rv, 1, R.id.fastadapter_right_generic_icon_item_id, MaterialDrawerFont.Icon.mdf_person, Gravity.END);
    }

    /**
     * position is used as a child index, which matches the adapter position here only because both
     * rows fit and nothing has scrolled.
     */
    private static void assertRow(RecyclerView rv, int position, int type, MaterialDrawerFont.Icon icon, int side) {
        View row = rv.getChildAt(position);
        assertEquals(type, rv.getChildViewHolder(row).getItemViewType());
        ImageView iconView = (ImageView) row.findViewById(R.id.icon);
        assertTrue(iconView.getDrawable() instanceof IconicsDrawable);
        assertSame(icon, ((IconicsDrawable) iconView.getDrawable()).getIcon());
        // Masking with side means extra gravity bits pass, so START together with CENTER_VERTICAL
        // still yields START.
        assertEquals(side, ((FrameLayout.LayoutParams) iconView.getLayoutParams()).gravity & side);
    }
}
