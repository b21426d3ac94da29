/*
 * Reads the Uri from the intent and hands it to Glide, which loads it off the main thread and sets
 * it on image_view.
 */
package in.co.lanbefen.rs50;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the downloaded picture given as the "imageUri" extra (a FileProvider Uri).
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        ImageView imageView = (ImageView) findViewById(R.id.image_view);
        // The caller must put the extra as a Uri, because it is read as a Parcelable.
        Uri imageUri = getIntent().getParcelableExtra("imageUri");
        Glide.with(this).load(imageUri).into(imageView);
    }
}
