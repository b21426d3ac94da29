/*
 * Checks that My Posts shows only the signed-in user's posts, newest first. Another user saves a
 * post first, then Meera signs up and saves three posts in order. Her screen shows an ad, loads 3
 * cards, and each card shows the expected text and her name as author.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Job 18: My Posts shows the signed-in user's posts, newest first, as cards. */
@RunWith(RobolectricTestRunner.class)
public class UserOwnAcivityTest {

    @Test
    public void myPostsShowsOnlyMyPostsNewestFirst() throws Exception {
        // This post belongs to another user, so a count of 3 below shows it was left out.
        TestBackend.savePost(TestBackend.signUp("Someone else"), "text", "Not mine: another user's post", "1");
        ParseUser me = TestBackend.signUp("Meera");
        TestBackend.savePost(me, "text", "Oldest post of mine", "1");
        TestBackend.savePost(me, "text", "Middle post of mine", "1");
        TestBackend.savePost(me, "text", "Newest post of mine", "1");

        UserOwnAcivity screen = Robolectric.buildActivity(UserOwnAcivity.class).setup().get();
        assertEquals("Ad loaded", screen.findViewById(R.id.adView).getContentDescription());
        final RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv);
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() > 0;
            }
        });
        // Counting only after items arrive works because the posts load together, so 3 means
        // exactly her three.
        assertEquals(3, rv.getAdapter().getItemCount());
        String[] expected = {"Newest post of mine", "Middle post of mine", "Oldest post of mine"};
        for (int i = 0; i < expected.length; i++) {
            rv.scrollToPosition(i);
            // Measuring and laying out at 480 by 1600 after scrolling makes the RecyclerView
            // create the card at position i, so findViewByPosition returns it instead of null.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 1600);
            View card = rv.getLayoutManager().findViewByPosition(i);
            assertEquals(expected[i], ((TextView) card.findViewById(R.id.text_post_content)).getText().toString());
            assertEquals(View.VISIBLE, card.findViewById(R.id.text_post_container).getVisibility());
            assertEquals("Meera", ((TextView) card.findViewById(R.id.post_author_name)).getText().toString());
        }
    }
}
