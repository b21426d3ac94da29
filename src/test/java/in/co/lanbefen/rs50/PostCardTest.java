/*
 * Robolectric tests exercise a post card in UserOwnAcivity's list: the like heart, the author name
 * leading to a profile with a follow button, and the WhatsApp and general share icons. post writes
 * a Photo straight to the backend, and postsOf opens that user's posts screen and waits for the
 * expected number of cards. card lays the list out so a card view can be fetched. Card texts,
 * icons and started activities change only after backend calls, so the wait helpers poll through
 * TestBackend.waitFor. The tests then check the backend rows (Like, WhatsApp, Followers) through
 * rows or direct queries.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Jobs 5 (like), 6 (author profile and follow) and 8 (share), from a card of the user's posts. */
@RunWith(RobolectricTestRunner.class)
public class PostCardTest {

    /**
     * This is the application whose shadow the tests use for started activities, granted
     * permissions and installed packages.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * count seeds both the like and the WhatsApp counters, while share starts at 0. The text goes
     * into both caption and content, so any post type shows it.
     */
    private static ParseObject post(ParseUser user, String type, String text, int count, ParseFile file) throws Exception {
        ParseObject post = ParseObject.create("Photo");
        post.put("user", user);
        post.put("userObjectId", user.getObjectId());
        post.put("postType", type);
        post.put("caption", text);
        post.put("content", text);
        post.put("contentBgColor", "3");
        post.put("category", "1");
        post.put("like", count);
        post.put("whatsapp", count);
        post.put("share", 0);
        if (file != null) {
            // The file is saved before the Photo refers to it.
            file.save();
            post.put("file", file);
        }
        post.save();
        return post;
    }

    /** The posts screen of that user, as Top Users opens it, once its cards have arrived. */
    private static RecyclerView postsOf(String userId, final int posts) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserOwnAcivity.class).putExtra("currUserId", userId);
        final RecyclerView rv = (RecyclerView) Robolectric.buildActivity(UserOwnAcivity.class, intent).setup().get().findViewById(R.id.rv);
        // The wait ends once the adapter holds exactly the number of posts the caller seeded.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == posts;
            }
        });
        return rv;
    }

    private static View card(RecyclerView rv, int position) {
        // The test measures and lays out the list itself at a fixed 480 by 1600, so the layout
        // manager has a child at the position for findViewByPosition to return.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static void waitForText(final View card, final int id, final String text) throws Exception {
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The check compares the view's current text as a plain string, so formatted text
                // still matches.
                return text.equals(((TextView) card.findViewById(id)).getText().toString());
            }
        });
    }

    private static void waitForIcon(final ImageView icon, final int drawable) throws Exception {
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The shadow records which resource a drawable came from, so the icon is checked
                // by resource id. A missing drawable just keeps the wait going.
                return icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == drawable;
            }
        });
    }

    private Intent nextStarted() throws Exception {
        // getNextStartedActivity consumes the intent it returns. The one-element array carries
        // that intent out of the anonymous Callable, whose captured locals must be final.
        final Intent[] started = {null};
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static int rows(String table, String postId, String userId) throws Exception {
        // Counts the rows in a table for one post and one user. The tests use it for the Like and
        // WhatsApp tables.
        return ParseQuery.getQuery(table).whereEqualTo("postId", postId).whereEqualTo("userId", userId).count();
    }

    @Test
    public void heartTogglesTheLikeAndSignedOutOpensSignIn() throws Exception {
        final ParseUser user = TestBackend.signUp("Liker");
        final String postId = post(user, "text", "A post worth a like, with more than fifty characters in it.", 7, null).getObjectId();
        View card = card(postsOf(user.getObjectId(), 1), 0);
        ImageView heart = (ImageView) card.findViewById(R.id.post_like_icon);
        // Counts are shown as the number, a newline, then the label. A post seeded with 7 shows
        // "7\nLikes".
        waitForText(card, R.id.post_text_like, "7\nLikes");

        // The first tap must fill the heart, raise the count from 7 to 8 and add one Like row.
        heart.performClick();
        waitForIcon(heart, R.drawable.heart_full);
        waitForText(card, R.id.post_text_like, "8\nLikes");
        assertEquals(1, rows("Like", postId, user.getObjectId()));

        // A second tap must undo all three: an empty heart, 7 again, and no Like row.
        heart.performClick();
        waitForIcon(heart, R.drawable.heart_empty);
        waitForText(card, R.id.post_text_like, "7\nLikes");
        assertEquals(0, rows("Like", postId, user.getObjectId()));

        // Once signed out, the same tap must open ProfileActivity instead of liking.
        ParseUser.logOut();
        heart.performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void authorNameOpensTheProfileAndFollowToggles() throws Exception {
        final ParseUser author = TestBackend.signUp("Author");
        author.put("userStatus", "Loves jokes");
        author.save();
        final String authorId = author.getObjectId();
        post(author, "text", "The author's first post, long enough to be a real text post.", 0, null);
        post(author, "text", "The author's second post, long enough to be a real text post.", 0, null);
        // user_one is the follower and user_two the followed. This row gives the author one
        // follower, and the next row gives one followed user, matching the "1" and "1" expected on
        // the profile.
        ParseObject fan = new ParseObject("Followers");
        fan.put("user_one", "fan-of-" + authorId);
        fan.put("user_two", authorId);
        fan.save();
        ParseObject idol = new ParseObject("Followers");
        idol.put("user_one", authorId);
        idol.put("user_two", "idol-of-" + authorId);
        idol.save();
        // The viewer signs up after the author's setup. The viewer's id is the user_one that the
        // follow row is later checked with.
        final String viewerId = TestBackend.signUp("Viewer").getObjectId();

        View card = card(postsOf(authorId, 2), 0);
        assertEquals("Author", ((TextView) card.findViewById(R.id.post_author_name)).getText().toString());
        assertEquals("Loves jokes", ((TextView) card.findViewById(R.id.post_author_status)).getText().toString());
        card.findViewById(R.id.post_author_name).performClick();
        Intent started = nextStarted();
        assertEquals(ViewProfileActivity.class.getName(), started.getComponent().getClassName());

        // The shadow only records the start, so the recorded intent is used to build the profile
        // screen itself.
        final ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class, started).setup().get();
        View root = profile.findViewById(android.R.id.content);
        waitForText(root, R.id.user_name, "Author");
        waitForText(root, R.id.user_status, "Loves jokes");
        waitForText(root, R.id.user_num_followers, "1");
        waitForText(root, R.id.user_num_following, "1");
        waitForText(root, R.id.user_num_post, "2");
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) profile.findViewById(R.id.user_photo_preview)).getDrawable() != null;
            }
        });
        ImageView follow = (ImageView) profile.findViewById(R.id.follow_button);
        waitForIcon(follow, R.drawable.follow_people_add);

        // Following must switch the icon, raise followers from 1 to 2 and add one viewer-to-author
        // row.
        follow.performClick();
        waitForIcon(follow, R.drawable.follow_people_done);
        waitForText(root, R.id.user_num_followers, "2");
        final ParseQuery<ParseObject> mine = ParseQuery.getQuery("Followers").whereEqualTo("user_one", viewerId).whereEqualTo("user_two", authorId);
        assertEquals(1, mine.count());

        follow.performClick();
        waitForIcon(follow, R.drawable.follow_people_add);
        // The row's removal is polled rather than asserted, because the icon may switch before the
        // delete reaches the backend.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return mine.count() == 0;
            }
        });
        waitForText(root, R.id.user_num_followers, "1");
    }

    @Test
    public void whatsappAndShareIconsShareThePost() throws Exception {
        // Both share tests grant storage access before any share tap.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final ParseUser user = TestBackend.signUp("Sharer");
        // The gif post is seeded first and the text post second. The test expects the text post,
        // with its count of 4, at position 0.
        post(user, "gif", "A funny gif", 0, new ParseFile("funny.gif", "GIF89a".getBytes()));
        String text = "Good morning to everyone who reads this text post today!";
        final String textId = post(user, "text", text, 4, null).getObjectId();
        RecyclerView rv = postsOf(user.getObjectId(), 2);
        View card = card(rv, 0);
        waitForText(card, R.id.post_text_whatsapp, "4\nShare");

        card.findViewById(R.id.whatsapp).performClick();
        // With no com.whatsapp package installed, the tap must show a toast and start nothing.
        assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        installWhatsapp();
        card.findViewById(R.id.whatsapp).performClick();
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must begin with "-By " and the app name, and end with a blank line
        // followed by the post's text.
        assertTrue(shared, shared.startsWith("-By " + app.getString(R.string.app_name)) && shared.endsWith("\n\n" + text));
        // A successful WhatsApp share raises the count from 4 to 5 and adds one WhatsApp row for
        // this post and user.
        waitForText(card, R.id.post_text_whatsapp, "5\nShare");
        assertEquals(1, rows("WhatsApp", textId, user.getObjectId()));

        card.findViewById(R.id.share_more_menu).performClick();
        // The more menu must reveal the general share icon, which sends the same text wrapped in a
        // chooser.
        assertEquals(View.VISIBLE, card.findViewById(R.id.post_share_icon).getVisibility());
        card.findViewById(R.id.post_share_icon).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals(shared, inner.getStringExtra(Intent.EXTRA_TEXT));

        View gifCard = card(rv, 1);
        gifCard.findViewById(R.id.whatsapp).performClick();
        // For a gif not yet downloaded, the tap must show a toast and start nothing.
        assertEquals("Download gif First, Then Share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void installWhatsapp() {
        // A minimal PackageInfo for com.whatsapp, registered with the shadow package manager, is
        // enough for the package to be found as installed.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
    }

    @Test
    public void downloadedImageIsSharedWithTheBanner() throws Exception {
        // The file provider is reset before this test shares a file through a content uri.
        TestBackend.resetFileProvider();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installWhatsapp();
        ParseUser user = TestBackend.signUp("Image Sharer");
        ParseObject post = post(user, "image", "A sunrise", 0, new ParseFile("sunrise.png", "not read".getBytes()));
        // A 612 by 300 PNG is written at the path getFilename gives for this post, so the card
        // finds a downloaded picture. The ParseFile's own bytes play no part in the checks.
        FileOutputStream downloaded = new FileOutputStream(BaseActivity.getFilename(post.getObjectId(), post.getParseFile("file").getUrl()));
        Bitmap.createBitmap(612, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, downloaded);
        downloaded.close();

        card(postsOf(user.getObjectId(), 1), 0).findViewById(R.id.whatsapp).performClick();
        Intent send = nextStarted();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nA sunrise"));
        // The shared image is read back through the content resolver, the same way a receiving app
        // would open it.
        Bitmap shared = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(
                (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
        Bitmap banner = BitmapFactory.decodeStream(app.getAssets().open("share_text.png"));
        // The shared image must be the 300-pixel-high picture with the share_text.png banner
        // added, giving a height of 300 plus the banner's height and a width equal to the
        // banner's.
        assertEquals(300 + banner.getHeight(), shared.getHeight());
        assertEquals(banner.getWidth(), shared.getWidth());
    }
}
