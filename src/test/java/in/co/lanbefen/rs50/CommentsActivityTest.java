/*
 * Robolectric test of the comment screen, run through TestBackend. It signs a user up, saves a
 * post, opens CommentsActivity with that post id, and sends two comments through the text field
 * and send button. Saving is asynchronous, so the test polls until the list adapter grows. It then
 * checks each row's values, that the field is cleared, that the stored Comment row carries the
 * current user id, and that BaseActivity.update_comment_number writes the count into a TextView.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Test
    public void addsCommentsAndTheCardCountFollows() throws Exception {
        ParseUser user = TestBackend.signUp("Commenter");
        final String postId = TestBackend.savePost(user, "text", "A post to comment on", "1").getObjectId();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        intent.putExtra("post_key", postId);
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.comments_list);
        final EditText text = (EditText) activity.findViewById(R.id.comment_text);

        text.setText("First!");
        activity.findViewById(R.id.comment_send).performClick();
        // Polls instead of asserting right after the click; the null check covers the time before
        // the list has an adapter.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        text.setText("Second one");
        activity.findViewById(R.id.comment_send).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // Rows are maps keyed by "name" and "text", and the first row is the first comment sent,
        // so the list is expected in send order.
        Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
        Map<?, ?> second = (Map<?, ?>) list.getAdapter().getItem(1);
        assertEquals("Commenter", first.get("name"));
        assertEquals("First!", first.get("text"));
        assertEquals("Second one", second.get("text"));
        assertEquals("", text.getText().toString());

        // Filtering on both postId and text reads back only the first comment's stored row.
        ParseObject stored = ParseQuery.getQuery("Comment").whereEqualTo("postId", postId).whereEqualTo("text", "First!").getFirst();
        assertEquals(BaseActivity.getCurrUserId(), stored.getString("userId"));

        // A bare TextView that is not attached to any layout receives the count, which reads
        // "2\nComments" for two comments.
        final TextView count = new TextView(activity);
        BaseActivity.update_comment_number(postId, count);
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2\nComments".equals(count.getText().toString());
            }
        });
    }
}
