/*
 * Feeds a list of other apps from the shared Travels_MoreApp.IMG_DESCRIPTIONS list. Each row shows
 * a title, a description and an icon that Glide loads from the entry's URL. Row clicks go to an
 * optional AdapterView.OnItemClickListener and pass the row view together with its position, which
 * is used as both position and id. getItem and getItemId carry no data, so callers index the list
 * by position.
 */
package in.co.lanbefen.rs50;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MoreAppAdapter extends BaseAdapter {

	/**
	 * Static, so each new adapter overwrites the context stored by the last one.
	 */
	static Context context;
	View layout;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private final LayoutInflater mInflater;

	public MoreAppAdapter(final Activity context) {
		MoreAppAdapter.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Returns null for every row; look entries up by position in IMG_DESCRIPTIONS instead.
	 */
	public Object getItem(final int n) {
		return null;
	}

	public long getItemId(final int n) {
		return 0L;
	}

	public int getCount() {
		// Reads the shared list on every call, so the row count follows that list's current size.
		return Travels_MoreApp.IMG_DESCRIPTIONS.size();
	}

	public View getView(final int position, View v, final ViewGroup viewGroup) {

		layout = v;
		if (v == null) {
			layout = mInflater.inflate(R.layout.more_app_layout, null);
		}

		// The position must be below the list size, otherwise get throws.
		Travels_MoreApp.Data data = Travels_MoreApp.IMG_DESCRIPTIONS
				.get(position);

		ImageView photoView = (ImageView) UI.findViewById(layout,
				R.id.app_icon);

		TextView appTitle = (TextView) UI.findViewById(layout, R.id.app_title);
		appTitle.setText(data.title);

		TextView appDescription = (TextView) UI.findViewById(layout,
				R.id.app_description);
		appDescription.setText(data.description);

		// Binding to the application ties the load to the app's lifecycle rather than this
		// screen's. With disk caching off, the icon is fetched again instead of being read from
		// the disk cache.
		Glide.with(CustomApplication.getInstance()).load(data.imgurl)
				.diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
		photoView.setVisibility(View.VISIBLE);

		final View clickedView = layout;

		// A new listener is attached on every bind, so a recycled row reports the position it now
		// shows.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, clicks do nothing, and the AdapterView argument is always
				// null.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(null, clickedView,
							position, position);
				}
			}
		});

		return layout;

	}

}
