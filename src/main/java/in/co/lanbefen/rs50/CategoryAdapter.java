/*
 * List adapter with one cell per entry of Travels_Category.IMG_DESCRIPTIONS. Each cell shows the
 * entry's name in upper case and the asset image numbered position + 1. Taps go to the listener
 * from setOnItemClickListener, with a null parent and the position as the id.
 */
package in.co.lanbefen.rs50;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("ALL")
public class CategoryAdapter extends BaseAdapter {
    /**
     * Static, so the most recently constructed adapter's activity is used by every instance.
     */
    static Context context;
    View layout;



    private final LayoutInflater mInflater;

    public CategoryAdapter(Activity context) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }

    /**
     * Always returns null, and getItemId always returns 0, so listeners must work from the
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return Travels_Category.IMG_DESCRIPTIONS.size();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        layout = v;
        if (v == null) {
            layout= mInflater.inflate(R.layout.app_category_layout, null);
        }
        Travels_Category.Data data = Travels_Category.IMG_DESCRIPTIONS.get(position);
        final ImageView photoView = (ImageView) UI.findViewById(layout, R.id.categoryImage);
        final TextView categoryName = (TextView) UI.findViewById(layout, R.id.categoryName);

        categoryName.setText(data.name.toUpperCase());


        photoView.setVisibility(View.VISIBLE);
        try {
            InputStream input = context.getAssets().open((position+1)+".png");
            Bitmap img = BitmapFactory.decodeStream(input);
            IO.close(input);
            photoView.setImageBitmap(img);
        } catch (IOException e) {
            e.printStackTrace();
        }
        final View clickedView = layout;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(null,clickedView, position, position);
                }
            }
        });
        return layout;
    }
}
