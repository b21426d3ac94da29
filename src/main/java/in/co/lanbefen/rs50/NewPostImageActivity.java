package in.co.lanbefen.rs50;

import android.graphics.Bitmap;

/**
 * NewPostVideoActivity's screen for a picture: the resized picture is the preview, and the post
 * is of type image.
 */
public class NewPostImageActivity extends NewPostVideoActivity {

    @Override
    protected Bitmap getPreviewBitmap(Bitmap resizedBitmap) {
        return resizedBitmap;
    }

    @Override
    protected String getPostType() {
        return BaseActivity.TYPE_IMAGE;
    }
}
