package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Job 18: My Posts shows the signed-in user's posts, newest first, as cards. */
@RunWith(RobolectricTestRunner.class)
public class UserOwnAcivityTest {

    private static void post(ParseUser user, String text) throws Exception {
        ParseObject post = ParseObject.create("Photo");
        post.put("user", user);
        post.put("userObjectId", user.getObjectId());
        post.put("postType", "text");
        post.put("caption", "");
        post.put("content", text);
        post.put("contentBgColor", "3");
        post.put("category", "1");
        post.save();
    }

    @Test
    public void myPostsShowsOnlyMyPostsNewestFirst() throws Exception {
        post(TestBackend.signUp("Someone else"), "Not mine: another user's post");
        ParseUser me = TestBackend.signUp("Meera");
        post(me, "Oldest post of mine");
        post(me, "Middle post of mine");
        post(me, "Newest post of mine");

        UserOwnAcivity screen = Robolectric.buildActivity(UserOwnAcivity.class).setup().get();
        assertEquals("Ad loaded", screen.findViewById(R.id.adView).getContentDescription());
        final RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv);
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(3, rv.getAdapter().getItemCount());
        String[] expected = {"Newest post of mine", "Middle post of mine", "Oldest post of mine"};
        for (int i = 0; i < expected.length; i++) {
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 1600);
            View card = rv.getLayoutManager().findViewByPosition(i);
            assertEquals(expected[i], ((TextView) card.findViewById(R.id.text_post_content)).getText().toString());
            assertEquals(View.VISIBLE, card.findViewById(R.id.text_post_container).getVisibility());
            assertEquals("Meera", ((TextView) card.findViewById(R.id.post_author_name)).getText().toString());
        }
    }
}
