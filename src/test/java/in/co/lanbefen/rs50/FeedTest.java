/*
 * Robolectric tests of the feed in SampleActivity, run through TestBackend. startFeed launches the
 * activity and waits until the RecyclerView has items. card scrolls to a position and idles the
 * main looper so the holder is bound before it is read, and text reads a TextView from a card. The
 * first test checks that the newest posts are shown and cached in DatabaseHelper for an offline
 * start. The second pages older posts of one category through left swipes, checks the interstitial
 * LoadingActivity and the end of the feed, and changes the default time zone and locale, restoring
 * them in finally.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.TimeZone;

/** Jobs 1 (feed), 2 (paging) and the interstitial after swipes (21). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Waits only until at least one item is bound, so callers that expect an exact count assert it
     * afterwards.
     */
    static RecyclerView startFeed(Intent intent) throws Exception {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class, intent).setup().get();
        final RecyclerView rv = activity.findViewById(R.id.rv);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /**
     * scrollToPosition only requests a layout; idling the main looper runs that layout, so the
     * holder of an off-screen card exists before it is looked up.
     */
    static View card(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsNewestPostsAndStoresThemForOffline() throws Exception {
        ParseUser user = TestBackend.signUp("Feed Author");
        // Seven posts are saved in all: five old text posts, then the image post, then the newest.
        // The assertions below expect six items, newest first.
        for (int i = 0; i < 5; i++) {
            TestBackend.savePost(user, "text", "an old post", "1");
        }
        Photo older = TestBackend.savePost(user, "image", "an image caption", "1");
        Photo newest = TestBackend.savePost(user, "text", "the newest text post", "1");

        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi"); // 720x1280 px
        final RecyclerView rv = startFeed(null);
        assertEquals(6, rv.getAdapter().getItemCount());
        final View first = card(rv, 0);
        // At xhdpi one dp is two pixels, so a 50 dp banner is 100 px high.
        assertEquals(100, rv.getRootView().findViewById(R.id.adView).getHeight()); // 50 dp
        assertTrue(rv.getHeight() > 0 && first.getHeight() > 0);
        assertEquals("the newest text post", text(first, R.id.text_post_content));
        assertEquals("Feed Author", text(first, R.id.post_author_name));
        assertEquals(BaseActivity.USER_DEFAULT_STATUS, text(first, R.id.post_author_status));
        // The counters fill in asynchronously after binding, so all three labels are polled
        // together; each shows a count, a newline and a label.
        TestBackend.waitFor(() -> text(first, R.id.post_text_comments).equals("0\nComments")
                && text(first, R.id.post_text_like).equals("0\nLikes")
                && text(first, R.id.post_text_whatsapp).equals("0\nShare"));
        assertEquals("an image caption", text(card(rv, 1), R.id.item_image_name));

        // The local cache is expected to hold the same six posts, newest first, and the offline
        // launch below is expected to show them.
        Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).get_data_by_category();
        assertEquals(6, c.getCount());
        c.moveToFirst();
        assertEquals(newest.getObjectId(), c.getString(c.getColumnIndex("objectId")));
        c.moveToNext();
        assertEquals(older.getObjectId(), c.getString(c.getColumnIndex("objectId")));
        c.close();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next launch run offline; the test expects the toast and
        // the cached newest post.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView offline = startFeed(null);
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
        assertEquals("the newest text post", text(card(offline, 0), R.id.text_post_content));
    }

    @Test
    public void leftSwipesPageOlderPostsAndShowTheInterstitial() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // a user in another zone, in French
        Locale.setDefault(Locale.FRANCE);
        try {
            ParseUser user = TestBackend.signUp("Pager");
            // Removes every existing post of category 17 first, so only the nine posts saved here
            // are paged.
            ParseQuery<Photo> earlier = ParseQuery.getQuery(Photo.class);
            for (Photo photo : earlier.whereEqualTo("category", "17").find()) {
                photo.delete();
            }
            // Posts 9 to 7 are saved first, so they are the oldest; posts 6 to 1 follow, making
            // post 1 the newest and the first card.
            for (int i = 9; i >= 7; i--) {
                TestBackend.savePost(user, "text", "post " + i, "17");
            }
            Thread.sleep(1100); // the feed pages back from the 6th post's time, read to the second
            for (int i = 6; i >= 1; i--) {
                TestBackend.savePost(user, "text", "post " + i, "17");
            }
            final RecyclerView rv = startFeed(new Intent(RuntimeEnvironment.getApplication(), SampleActivity.class)
                    .putExtra("category", "17"));
            // The first page holds six posts, posts 1 to 6.
            assertEquals(6, rv.getAdapter().getItemCount());

            Application app = RuntimeEnvironment.getApplication();
            // Binds position 1 so that leftCallback can find a holder there.
            card(rv, 1);
            ItemTouchHelper.SimpleCallback left = leftCallback(rv);
            // Four left swipes on positions 0 to 3 are expected to load the next page, taking the
            // count from 6 to 9 with post 9 last, and to start LoadingActivity.
            for (int position = 0; position <= 3; position++) {
                swipeLeft(rv, left, position);
            }
            TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 9);
            assertEquals("post 9", text(card(rv, 8), R.id.text_post_content));
            SampleActivityTest.waitStarted(app, LoadingActivity.class);

            // Swiping positions 4 to 7 reaches the end: no older posts remain, a toast says so,
            // and the last card at position 8 allows no swipe direction.
            for (int position = 4; position <= 7; position++) {
                swipeLeft(rv, left, position);
            }
            assertEquals("No More Design", ShadowToast.getTextOfLatestToast());
            assertEquals(0, left.getSwipeDirs(rv, rv.getChildViewHolder(card(rv, 8))));

            // LoadingActivity is expected to finish by itself, so waitFor polls isFinishing.
            LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            TestBackend.waitFor(loading::isFinishing);
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    /** The feed's left-swipe handler, as the ItemTouchHelper holds it. */
    private static ItemTouchHelper.SimpleCallback leftCallback(RecyclerView rv) throws Exception {
        // The test binds position 1 first, so its holder exists; a callback that answers LEFT for
        // it is taken as the left-swipe handler.
        RecyclerView.ViewHolder second = rv.findViewHolderForAdapterPosition(1);
        // ItemTouchHelper adds itself to the RecyclerView as an item decoration and keeps its
        // callback in the private mCallback field, so the code scans the decorations and reads
        // that field by reflection.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            ItemTouchHelper.SimpleCallback callback =
                    (ItemTouchHelper.SimpleCallback) field.get(rv.getItemDecorationAt(i));
            if (callback.getSwipeDirs(rv, second) == ItemTouchHelper.LEFT) {
                return callback;
            }
        }
        throw new AssertionError("no left swipe");
    }

    private static void swipeLeft(RecyclerView rv, ItemTouchHelper.SimpleCallback left, int position) {
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(card(rv, position));
        // Checks that the card still accepts a left swipe, then calls onSwiped directly without a
        // touch gesture; idling the looper runs the work the swipe posted.
        assertEquals(ItemTouchHelper.LEFT, left.getSwipeDirs(rv, holder));
        left.onSwiped(holder, ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
