/*
 * Robolectric tests drive the text, image, GIF and video post screens through their UI, then read
 * back the stored Photo row and check its fields. Every test that submits does the same three
 * things in order: it fills the screen, calls chooseCategory, and taps submit. It then calls
 * postedBy, which waits for the screen to finish, checks that the user's own-posts screen was
 * started, and returns that user's Photo. The image, GIF and video screens are all typed as
 * NewPostVideoActivity. Their tests share postMedia, which writes the media to the cache directory
 * and registers a frame with the metadata retriever shadow before building the screen.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Jobs 13 to 16: new text, image, GIF and video posts, from their screens to the stored Photo. */
@RunWith(RobolectricTestRunner.class)
public class NewPostTest {

    /** Opens the category panel (the toolbar button) and taps the category cell at that position. */
    private static void chooseCategory(Activity activity, int position) {
        shadowOf(activity).clickMenuItem(R.id.action_post_new);
        // Idling the main looper runs the work the menu click posted, so the category list exists
        // when it is looked up next.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The panel lays cells out in rows of perRow, so the row is position / perRow and the cell
        // is position % perRow. For example, with 4 per row, position 1 is row 0, cell 1.
        int perRow = activity.getResources().getInteger(R.integer.apps_per_row);
        ((LinearLayout) list.getChildAt(position / perRow)).getChildAt(position % perRow).performClick();
    }

    /** Waits until the screen has opened the user's posts and closed, then reads the user's Photo. */
    private static ParseObject postedBy(final Activity activity, ParseUser user) throws Exception {
        // waitFor polls this condition. The screen finishing is the test's only sign that the post
        // flow has ended.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(UserOwnAcivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getFirst returns a single Photo. Each test signs up a fresh user before posting, so that
        // user has exactly one post to find.
        ParseObject post = ParseQuery.getQuery("Photo").whereEqualTo("userObjectId", user.getObjectId()).getFirst();
        // The user pointer must agree with the userObjectId string it was queried by.
        assertEquals(user.getObjectId(), post.getParseUser("user").getObjectId());
        return post;
    }

    @Test
    public void textPostIsStoredAndOpensOwnPosts() throws Exception {
        ParseUser other = TestBackend.signUp("Colour Poster");
        TestBackend.savePost(other, "text", "a text card in colour 2", "1");
        Intent posts = new Intent(RuntimeEnvironment.getApplication(), UserOwnAcivity.class).putExtra("currUserId", other.getObjectId());
        // A second user's posts screen is opened first, and the test waits for its one seeded card
        // before this test's own poster signs up.
        final RecyclerView rv = Robolectric.buildActivity(UserOwnAcivity.class, posts).setup().get().findViewById(R.id.rv);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        FeedTest.card(rv, 0); // shown in colour 2
        ParseUser user = TestBackend.signUp("Text Poster");
        NewPostTextActivity activity = Robolectric.buildActivity(NewPostTextActivity.class).setup().get();
        LayerDrawable opened = (LayerDrawable) activity.findViewById(R.id.new_post_text_view).getBackground();
        // On opening, the first layer of the preview background must carry text_color_1, the
        // starting colour.
        assertEquals(activity.getResources().getColor(R.color.text_color_1),
                ((GradientDrawable) opened.getDrawable(0)).getColor().getDefaultColor());
        // The fixed prefix is already over the 50-character minimum that shortTextIsRefused
        // checks. The object id makes the text unique to this run.
        String text = "A text post that is surely longer than fifty characters " + user.getObjectId();
        ((EditText) activity.findViewById(R.id.new_post_text)).setText(text);
        // The toolbar action is pressed once with valid text. The same press with short text gives
        // the toast in shortTextIsRefused.
        shadowOf(activity).clickMenuItem(R.id.action_post_new);
        // a left swipe on the preview: the next background colour
        View preview = activity.findViewById(R.id.new_post_text_view);
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 50, 0));
        chooseCategory(activity, 1);
        activity.findViewById(R.id.new_post_submit).performClick();

        ParseObject post = postedBy(activity, user);
        assertEquals("text", post.getString("postType"));
        assertEquals(text, post.getString("content"));
        assertEquals("2", post.getString("contentBgColor"));
        // Category position 1 is expected to store category 12 and subcategory 1201, while
        // position 0 in postMedia stores 1 and 101.
        assertEquals("12", post.getString("category"));
        assertEquals("1201", post.getString("subCategory"));
        // The language is expected to be hindi even though the test never sets one.
        assertEquals("hindi", post.getString("lang"));
    }

    @Test
    public void shortTextIsRefused() throws Exception {
        TestBackend.signUp("Short Text");
        NewPostTextActivity activity = Robolectric.buildActivity(NewPostTextActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.new_post_text)).setText("Too short");
        shadowOf(activity).clickMenuItem(R.id.action_post_new);
        // The toast must match character for character, including its spelling.
        assertEquals("Please enter atleast 50 characters", ShadowToast.getTextOfLatestToast());
    }

    private static byte[] picture(String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank 40 by 30 RGB image in the given ImageIO format ("png" or "gif"), so the
        // screens receive real image bytes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /** Shares the file into the screen, as ReceiveFromAnotherApp does, and posts it in category 1. */
    private static void postMedia(Class<? extends NewPostVideoActivity> screen, String name, byte[] data, String type) throws Exception {
        ParseUser user = TestBackend.signUp("Media Poster");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        // Uri.fromFile gives the file uri that both the shared intent and the registered shadow
        // frame are keyed by.
        Uri uri = Uri.fromFile(file);
        // the device's decoder: a frame of the video
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), uri, 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // EXTRA_STREAM carries the uri the same way a share from another app does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(Intent.EXTRA_STREAM, uri);
        final NewPostVideoActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The preview loads after setup. The test waits until the ImageView has a drawable, so the
        // media is in place before the caption is typed and the post submitted.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) activity.findViewById(R.id.new_post_picture)).getDrawable() != null;
            }
        });
        ((EditText) activity.findViewById(R.id.new_post_text)).setText("caption " + type);
        chooseCategory(activity, 0);
        activity.findViewById(R.id.new_post_submit).performClick();

        ParseObject post = postedBy(activity, user);
        assertEquals(type, post.getString("postType"));
        assertEquals("caption " + type, post.getString("caption"));
        assertEquals("1", post.getString("category"));
        assertEquals("101", post.getString("subCategory"));
        // Every media post must carry a preview file that has data.
        assertNotNull(post.getParseFile("preview").getData());
        ParseFile stored = post.getParseFile("file");
        // Images are re-encoded, so their bytes cannot be compared. For example, the PNG from
        // picture("png") must come back as a JPEG. GIF and video bytes must be stored unchanged.
        if (type.equals("image")) {
            // goes up as a JPEG, under the name the card keeps its shown picture by
            assertEquals(post.getObjectId() + ".jpg", BaseActivity.getFilename(post.getObjectId(), stored.getUrl()).getName());
            // ImageIO chooses a reader from the stored bytes themselves, and the first MIME type
            // of that reader's provider must be image/jpeg.
            assertEquals("image/jpeg", ImageIO.getImageReaders(ImageIO.createImageInputStream(new ByteArrayInputStream(stored.getData()))).next().getOriginatingProvider().getMIMETypes()[0]);
        } else {
            assertArrayEquals(data, stored.getData());
        }
    }

    @Test
    public void pickedVideoOutlastsARotationAndACancelledPick() throws Exception {
        ParseUser user = TestBackend.signUp("Video Picker");
        // These bytes are not a real video. The screen's preview comes from the frame registered
        // for this uri.
        byte[] video = "a picked video, the shadow gives its frame".getBytes("UTF-8");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(video);
        out.close();
        Uri uri = Uri.fromFile(file);
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), uri, 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        ActivityController<NewPostVideoActivity> controller = Robolectric.buildActivity(NewPostVideoActivity.class).setup();
        final NewPostVideoActivity picker = controller.get();
        picker.findViewById(R.id.new_post_picture).performClick();
        // Tapping the picture starts a pick for a result. receiveResult answers that intent with
        // RESULT_OK and the uri as its data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) picker.findViewById(R.id.new_post_picture)).getDrawable() != null;
            }
        });
        // recreate tears the activity down and builds it again. The rest of the test uses the new
        // instance, so the earlier pick has to survive this.
        NewPostVideoActivity activity = controller.recreate().get(); // the device turns
        activity.findViewById(R.id.new_post_picture).performClick();
        // A second pick that is cancelled with null data must leave the first choice in place.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        chooseCategory(activity, 0);
        activity.findViewById(R.id.new_post_submit).performClick();

        // After the rotation and the cancelled pick, the stored file must still be the first
        // video's exact bytes.
        assertArrayEquals(video, postedBy(activity, user).getParseFile("file").getData());
    }

    @Test
    public void imagePostIsStored() throws Exception {
        // Each case passes the screen class, a file name, the bytes and the postType expected in
        // the row.
        postMedia(NewPostImageActivity.class, "picture.png", picture("png"), "image");
    }

    @Test
    public void gifPostIsStored() throws Exception {
        postMedia(NewPostGifActivity.class, "moving.gif", picture("gif"), "gif");
    }

    @Test
    public void videoPostIsStored() throws Exception {
        postMedia(NewPostVideoActivity.class, "clip.mp4", "not a real video, the shadow gives its frame".getBytes("UTF-8"), "video");
    }
}
