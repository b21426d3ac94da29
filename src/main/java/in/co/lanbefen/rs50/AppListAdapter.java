/*
 * Builds one row per entry of Travels.IMG_DESCRIPTIONS: getView reuses or inflates app_list_item,
 * fills in the title and the "Rs" amount, has Glide fetch the icon from imgurl without disk
 * caching, and sets a click listener that starts AppDetailActivity with the entry's guid as
 * "app_guid". getCount reads the shared list on every call, so the rows follow changes to that
 * list once the list view is told to refresh.
 */
package in.co.lanbefen.rs50;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Lists the apps to try from the static Travels.IMG_DESCRIPTIONS; a click opens the app's detail.
 */
public class AppListAdapter extends BaseAdapter {

    /**
     * Each constructor call sets this, and every row's click listener reads it, so clicks start
     * activities from the context given last.
     */
    static Context context;
    View layout;
    private final LayoutInflater mInflater;

    public AppListAdapter(final Activity context) {
        AppListAdapter.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Object getItem(final int n) {
        return null;
    }

    public long getItemId(final int n) {
        return 0L;
    }

    public int getCount() {
        return Travels.IMG_DESCRIPTIONS.size();
    }

    public View getView(final int position, View v, final ViewGroup viewGroup) {

        // A recycled view is reused as it is, and only a null one is inflated.
        layout = v;
        if (v == null) {
            layout = mInflater.inflate(R.layout.app_list_item, null);
        }

        final Travels.Data data = Travels.IMG_DESCRIPTIONS.get(position);

        ImageView photoView = (ImageView) UI.findViewById(layout, R.id.app_icon);

        TextView appTitle = (TextView) UI.findViewById(layout, R.id.app_title);
        appTitle.setText(data.title);

        TextView appAmount = (TextView) UI.findViewById(layout, R.id.app_amount);
        appAmount.setText("Rs " + data.app_amount);

        // Each bind starts a new load into the same ImageView, and Glide cancels any earlier
        // request for that view, so a reused row does not later show the icon of the entry it held
        // before.
        Glide.with(CustomApplication.getInstance()).load(data.imgurl)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);

        // Each bind replaces the listener, so a reused row opens the entry it now shows, which is
        // captured in data.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppDetailActivity.class);
                intent.putExtra("app_guid", data.guid);
                context.startActivity(intent);
            }
        });

        return layout;
    }

}
