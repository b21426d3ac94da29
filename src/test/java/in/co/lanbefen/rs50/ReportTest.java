/*
 * Checks that reporting a post from a card on My Posts stores a Report row on the server. One user
 * signs up and saves one text post. Two My Posts screens load it, and the second is destroyed
 * before the report, so the test also shows that the dialog belongs to the screen that is still
 * open. Tapping the menu, the report icon and OK shows a toast, and the server is polled until
 * exactly one Report holds this post's and this user's ids.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 9: report on a post's card, from the user's own posts. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportOnACardStoresTheReport() throws Exception {
        final ParseUser user = TestBackend.signUp("Reporter");
        final String postId = TestBackend.savePost(user, "text", "A post to report", "1").getObjectId();

        UserOwnAcivity screen = Robolectric.buildActivity(UserOwnAcivity.class).setup().get();
        final RecyclerView rv = screen.findViewById(R.id.rv);
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 1;
            }
        });
        View card = FeedTest.card(rv, 0);
        // the same posts in another screen, which the user then leaves
        ActivityController<UserOwnAcivity> left = Robolectric.buildActivity(UserOwnAcivity.class).setup();
        final RecyclerView leftRv = left.get().findViewById(R.id.rv);
        TestBackend.waitFor(() -> leftRv.getAdapter().getItemCount() == 1);
        FeedTest.card(leftRv, 0);
        // The report dialog opens only after this screen is destroyed; the check below expects it
        // to be built on the first screen's context.
        left.pause().stop().destroy();

        card.findViewById(R.id.share_more_menu).performClick();
        card.findViewById(R.id.post_report_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(screen, ((ContextWrapper) dialog.getContext()).getBaseContext());
        dialog.findViewById(R.id.report_ok).performClick();
        assertEquals(screen.getString(R.string.crash_reporting), ShadowToast.getTextOfLatestToast());

        // The report is saved in the background, so the count is polled. Expecting exactly 1 means
        // the click stores one row, not one per screen.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ParseQuery.getQuery("Report").whereEqualTo("postId", postId)
                        .whereEqualTo("userId", user.getObjectId()).count() == 1;
            }
        });
    }
}
