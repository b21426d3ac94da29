package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import in.co.lanbefen.rs50.items.SimpleImageItem;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportOnACardStoresTheReport() throws Exception {
        final ParseUser user = TestBackend.signUp("Reporter");
        ParseObject post = ParseObject.create("Photo");
        post.put("postType", "text");
        post.put("content", "A post to report");
        post.save();
        final String postId = post.getObjectId();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        FastAdapter<SimpleImageItem> fastAdapter = new FastAdapter<>();
        ItemAdapter<SimpleImageItem> itemAdapter = new ItemAdapter<>();
        rv.setAdapter(itemAdapter.wrap(fastAdapter));
        host.setContentView(rv);
        itemAdapter.add(new SimpleImageItem().withObjectId(postId).withPostType("text").withDescription("A post to report")
                .withContentBgColor("2").withCaption("").withUserObjectId(user.getObjectId()).withUserName("Reporter"));
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        View card = rv.getChildAt(0);

        card.findViewById(R.id.share_more_menu).performClick();
        card.findViewById(R.id.post_report_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.report_ok).performClick();
        assertEquals(host.getString(R.string.crash_reporting), ShadowToast.getTextOfLatestToast());

        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ParseQuery.getQuery("Report").whereEqualTo("postId", postId)
                        .whereEqualTo("userId", user.getObjectId()).count() == 1;
            }
        });
    }
}
