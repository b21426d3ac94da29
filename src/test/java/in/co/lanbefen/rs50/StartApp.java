/*
 * Starts the manifest's launcher activity the way a tap on the app icon does, waits for its feed
 * to fill, and prints every visible non-empty text on the first screen, then the post count. The
 * launch intent comes from the package manager and its component names the class to build. An
 * empty server only means an empty feed, so a timed-out wait is ignored.
 */
package in.co.lanbefen.rs50;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): starts the manifest's launcher activity
 * as a user's tap does, against the local backend, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cast is unchecked because the class is looked up by the name in the launch intent;
        // it is assumed to be an Activity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final RecyclerView feed = activity.findViewById(R.id.rv);
        try {
            // waitFor throws AssertionError after 20 seconds; it is caught so an empty feed still
            // gets printed.
            TestBackend.waitFor(() -> feed.getAdapter().getItemCount() > 0);
        } catch (AssertionError noPosts) {
            // an empty server shows an empty feed
        }
        System.out.println("=== " + launcher.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
        System.out.println("=== posts in the feed: " + feed.getAdapter().getItemCount());
    }

    /**
     * A view that is not VISIBLE is skipped with all its children, so only what the user can see
     * is printed. Line breaks in a text become spaces so each text stays on one line.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
