/*
 * Glide's asGif decodes the source as an animated GIF, and the local file Uri is used whenever
 * that extra is present, even if a URL is also given.
 */
package in.co.lanbefen.rs50;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Plays a GIF from the downloaded file ("file_uri" extra) or else from its URL ("file_url").
 */
public class GifViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_view);

        ImageView imageView = (ImageView) findViewById(R.id.gif_view);
        if (getIntent().hasExtra("file_uri")) {
            // The extra is read as a Parcelable, so the caller must put it as a Uri.
            Uri fileUri = getIntent().getParcelableExtra("file_uri");
            Glide.with(this).load(fileUri).asGif().into(imageView);
        } else {
            Glide.with(this).load(getIntent().getStringExtra("file_url")).asGif().into(imageView);
        }
    }
}
