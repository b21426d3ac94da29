package in.co.lanbefen.rs50;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.soundcloud.android.crop.Crop;

/**
 * A square crop of the source picture, written to the destination.
 */
public class Cropper {
    private final Uri source;

    public Cropper(Uri source) {
        this.source = source;
    }

    public Intent getIntent(Activity activity, Uri destination) {
        return Crop.of(source, destination).asSquare().getIntent(activity);
    }
}
