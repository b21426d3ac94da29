package in.co.lanbefen.rs50;

/**
 * The picture screen for a GIF: its first frame, resized, is the preview, the GIF itself the file,
 * and the post is of type gif.
 */
public class NewPostGifActivity extends NewPostImageActivity {

    @Override
    protected String getPostType() {
        return BaseActivity.TYPE_GIF;
    }
}
