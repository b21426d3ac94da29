/*
 * Robolectric tests of the media controls on a SimpleImageItem card: zooming a downloaded image,
 * playing a gif from its URL, playing a video from a downloaded file, downloading with and without
 * storage permission, the default author icon, a download that cannot be stored, and a reused card
 * that must not get a late picture. setUp resets the file provider, signs up an author, grants
 * storage permission and uploads a picture. card binds one item into a new RecyclerView on a new
 * host activity and lays it out, and clickAndGetStarted clicks a control and returns the intent
 * the host started. Most tests then open that activity and poll for its content.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.parse.ParseFile;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import in.co.lanbefen.rs50.items.SimpleImageItem;

@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest {

    /**
     * Small media files uploaded as test content; flag 0 is Base64.DEFAULT.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
    private static final byte[] GIF = Base64.decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==", 0);

    /**
     * Set again by setUp for each test; a test may change authorId before calling card to bind a
     * different author.
     */
    private ParseUser author;
    private String authorId;
    private AppCompatActivity host;
    private String pictureUrl;
    /**
     * Replaced on each call to card, so it always refers to the list of the latest card.
     */
    private ItemAdapter<SimpleImageItem> itemAdapter;

    @Before
    public void setUp() throws Exception {
        TestBackend.resetFileProvider();
        author = TestBackend.signUp("Viewer");
        authorId = author.getObjectId();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pictureUrl = upload("picture.png", PNG);
    }

    /**
     * Saves the file to the backend and returns its URL, which items use as their file or image
     * address.
     */
    private static String upload(String name, byte[] data) throws Exception {
        ParseFile file = new ParseFile(name, data);
        file.save();
        return file.getUrl();
    }

    /** Binds the post as a card in a RecyclerView, as the feed does, and returns the card. */
    private View card(SimpleImageItem item) {
        // A new host for each card means shadowOf(host) sees only the activities started from this
        // card.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        FastAdapter<SimpleImageItem> fastAdapter = new FastAdapter<>();
        itemAdapter = new ItemAdapter<>();
        rv.setAdapter(itemAdapter.wrap(fastAdapter));
        host.setContentView(rv);
        itemAdapter.add(item.withUserObjectId(authorId).withUserName("Viewer").withCaption("caption").withImage(pictureUrl));
        // An exact 480 by 2000 measure and layout makes the RecyclerView bind its first item
        // without a window, so getChildAt(0) is the card.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.getChildAt(0);
    }

    private Intent clickAndGetStarted(View card, int controlId) {
        View control = card.findViewById(controlId);
        // The control must be visible, so a click on a hidden control fails the test instead of
        // silently starting nothing.
        assertEquals(View.VISIBLE, control.getVisibility());
        control.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void imageZoomShowsTheDownloadedPicture() throws Exception {
        // A nanoTime id gives a file name not used before, so the download starts from nothing.
        String id = "img" + System.nanoTime();
        // The card is expected to download to this path; a non-empty file there shows that the
        // download finished.
        final File picture = BaseActivity.getFilename(id, pictureUrl);
        View card = card(new SimpleImageItem().withObjectId(id).withPostType("image").withFileUrl(pictureUrl));
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return picture.length() > 0;
            }
        });
        Intent intent = clickAndGetStarted(card, R.id.image_zoom);
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        // The image is handed over as a content URI, not as a file path.
        assertEquals("content", ((Uri) intent.getParcelableExtra("imageUri")).getScheme());

        final ImageView image = (ImageView) Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get().findViewById(R.id.image_view);
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
    }

    @Test
    public void gifPlaysFromItsUrl() throws Exception {
        String gifUrl = upload("moving.gif", GIF);
        View card = card(new SimpleImageItem().withObjectId("gif" + System.nanoTime()).withPostType("gif").withFileUrl(gifUrl));
        Intent intent = clickAndGetStarted(card, R.id.gif_url_play);
        assertEquals(GifViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(gifUrl, intent.getStringExtra("file_url"));

        final ImageView gif = (ImageView) Robolectric.buildActivity(GifViewActivity.class, intent).setup().get().findViewById(R.id.gif_view);
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return gif.getDrawable() != null;
            }
        });
    }

    @Test
    public void videoPlaysFromTheDownloadedFile() throws Exception {
        // The video URL is the uploaded picture's URL with an .mp4 ending; the file is written at
        // its local path first, so the card finds the video already downloaded.
        String videoUrl = pictureUrl.replace(".png", ".mp4");
        String id = "vid" + System.nanoTime();
        FileOutputStream out = new FileOutputStream(BaseActivity.getFilename(id, videoUrl));
        out.write(new byte[]{0, 0, 0, 24});
        out.close();
        View card = card(new SimpleImageItem().withObjectId(id).withPostType("video").withFileUrl(videoUrl));
        Intent intent = clickAndGetStarted(card, R.id.video_play);
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Uri fileUri = intent.getParcelableExtra("file_uri");
        assertNotNull(fileUri);

        VideoView video = (VideoView) Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get().findViewById(R.id.video_view);
        // The shadow VideoView records the URI it was given, which must equal the file_uri extra
        // from the card.
        assertEquals(fileUri.toString(), shadowOf(video).getVideoURIString());
    }

    @Test
    public void downloadStoresTheFileOnlyWithStoragePermission() throws Exception {
        Photo post = TestBackend.savePost(author, "gif", "a gif", "1");
        final File stored = BaseActivity.getFilename(post.getObjectId(), post.getFile().getUrl());
        View card = card(new SimpleImageItem().withObjectId(post.getObjectId()).withPostType("gif")
                .withFileUrl(post.getFile().getUrl()));

        // With the permission denied, the click is expected to show a toast and write nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.findViewById(R.id.gif_download).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Give permission for Storage"));
        assertFalse(stored.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.findViewById(R.id.gif_download).performClick();
        // After the grant, the download runs asynchronously and then starts GifViewActivity, so
        // the test polls for a started activity.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(GifViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("content", ((Uri) play.getParcelableExtra("file_uri")).getScheme());
        assertTrue(stored.length() > 0);
        // The stored file must lie under Rs10AppData/Media.
        assertTrue(stored.getPath().contains("Rs10AppData/Media"));
    }

    @Test
    public void aCardWhoseAuthorIsGoneShowsTheDefaultIcon() throws Exception {
        // An author id the test never signed up, so the icon is expected to fall back to a default
        // drawable.
        authorId = "goneAuthor1";
        final ImageView icon = (ImageView) card(new SimpleImageItem().withObjectId("txt" + System.nanoTime())
                .withPostType("text").withContentBgColor("1").withFileUrl("")).findViewById(R.id.post_author_icon);
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return icon.getDrawable() != null;
            }
        });
    }

    @Test
    public void aDownloadThatCannotBeStoredOffersTheDownloadAgain() throws Exception {
        File media = new File(Environment.getExternalStorageDirectory(), BaseActivity.IMAGE_FOLDER);
        // Empties and removes the media folder, then puts a plain file under its name, so the
        // folder cannot be created.
        for (File old : media.isDirectory() ? media.listFiles() : new File[0]) {
            old.delete();
        }
        media.delete();
        media.getParentFile().mkdirs();
        new FileOutputStream(media).close(); // a plain file where the media folder should be: nothing can be stored
        // Both the gif and the video download are expected to fail, hide the progress bar, show
        // their download button again and start no activity.
        for (String type : new String[] {"gif", "video"}) {
            Photo post = TestBackend.savePost(author, type, "a " + type, "1");
            final View card = card(new SimpleImageItem().withObjectId(post.getObjectId()).withPostType(type)
                    .withFileUrl(post.getFile().getUrl()));
            // Each post type has its own download button id.
            final int download = type.equals("gif") ? R.id.gif_download : R.id.video_download;
            card.findViewById(download).performClick();
            TestBackend.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return card.findViewById(download).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(View.GONE, card.findViewById(R.id.file_download_progress).getVisibility());
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    @Test
    public void aReusedCardGetsNoLatePictureOfItsLastPost() throws Exception {
        final View card = card(new SimpleImageItem().withObjectId("a" + System.nanoTime()).withPostType("image").withFileUrl(pictureUrl));
        // before that picture arrives, the list shows in that card a post whose picture can't be had
        RecyclerView rv = (RecyclerView) card.getParent();
        // Without an item animator, set rebinds the new item in the same holder, so the same card
        // view is reused, which assertSame checks.
        rv.setItemAnimator(null);
        itemAdapter.set(0, new SimpleImageItem().withObjectId("b" + System.nanoTime()).withPostType("image").withFileUrl(pictureUrl)
                .withUserObjectId(authorId).withUserName("Viewer").withCaption("caption"));
        // A fresh layout binds the replacement item into the card.
        rv.layout(0, 0, 480, 2000);
        assertSame(card, rv.getChildAt(0));
        // Waits two seconds so that any pending picture load for the first post has time to
        // arrive.
        final long settled = System.currentTimeMillis() + 2000;
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > settled;
            }
        });
        // The image view's bitmap must be null, so the first post's picture was not put into the
        // reused card.
        assertNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.item_image_img)).getDrawable()).getBitmap());
    }
}
