package in.co.lanbefen.rs50;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

    @Test
    public void feedShowsNewestPosts() throws Exception {
        ParseUser user = TestBackend.signUp("Feed Author");
        Photo photo = new Photo();
        photo.setUser(user);
        photo.setUserObjectId(user.getObjectId());
        photo.setPostType("text");
        photo.setContent("feed text " + System.nanoTime());
        photo.setContentBgColor("2");
        photo.setCategory("1");
        photo.setLike(0); photo.setWhatApp(0); photo.setShare(0);
        photo.save();
        final SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        final RecyclerView rv = activity.findViewById(R.id.rv);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertTrue(rv.getAdapter().getItemCount() > 0);
    }
}
