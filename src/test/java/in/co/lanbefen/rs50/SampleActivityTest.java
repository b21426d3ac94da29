/*
 * Covers the feed screen SampleActivity: the post-type choice that restarts the feed filtered, the
 * drawer with its user block, groups and top users, the ads and loading interstitial, the
 * first-run hint and the storage permission request. Tests start the screen with setup and read
 * what it started from the application's shadow queue of started intents. That queue holds every
 * intent started so far, so helpers empty it before a click to make the next intent the click's
 * own. Server data comes from TestBackend, and waits idle the main looper.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 3 (post-type filter), 4 (drawer), 21 (ads), 22 (first-run hint), 23 (storage permission). */
@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static SampleActivity start(Intent intent) {
        // setup runs the whole create, start and resume sequence; a null intent starts the screen
        // as from the launcher.
        return Robolectric.buildActivity(SampleActivity.class, intent).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits until the activity has been started (from the app's worker threads). */
    static void waitStarted(Application app, Class<?> activity) throws Exception {
        // Each poll drains the started-intent queue until it finds the class. Intents for other
        // activities are used up along the way and cannot be read later.
        TestBackend.waitFor(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Clicks the view and returns the activity it starts (the permission request is left aside). */
    private Intent started(View view) {
        // Empties the queue first, so the intent returned is the one the click started; a
        // permission request is not in this queue.
        while (nextStarted() != null) {
            continue;
        }
        view.performClick();
        return nextStarted();
    }

    @Test
    public void postTypeChoiceRestartsTheFeedFilteredAndHighlighted() throws Exception {
        ParseUser user = TestBackend.signUp("Joker");
        TestBackend.savePost(user, "text", "a text joke", "1");
        TestBackend.savePost(user, "image", "an image joke", "1");
        SampleActivity feed = start(null);

        while (nextStarted() != null) {
            continue;
        }
        feed.findViewById(R.id.first_category).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.List);
        // The dialog lists 4 choices. Clicking position 3 should restart the feed with category
        // "1" and post type "text", and finish the old screen.
        assertEquals(4, choices.getCount());
        choices.performItemClick(null, 3, 3);
        Intent restart = nextStarted();
        assertEquals("1", restart.getStringExtra("category"));
        assertEquals("text", restart.getStringExtra("post_type"));
        assertTrue(feed.isFinishing());

        // Starting a new screen with the restart intent checks that the chosen tab is highlighted
        // and that the choice is kept in the database as the default category.
        SampleActivity jokes = start(restart);
        TextView tab = jokes.findViewById(R.id.first_category);
        assertEquals(Color.WHITE, tab.getCurrentTextColor());
        assertEquals(R.drawable.top_menu_button_bg_fill, shadowOf(tab.getBackground()).getCreatedFromResId());
        Cursor kept = new DatabaseHelper(app).getDefaultCategoryInfo();
        kept.moveToFirst();
        assertEquals("1", kept.getString(kept.getColumnIndex("category")));
        assertEquals("text", kept.getString(kept.getColumnIndex("post_type")));
        kept.close();
        RecyclerView rv = jokes.findViewById(R.id.rv);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals("a text joke", FeedTest.text(FeedTest.card(rv, 0), R.id.text_post_content));
    }

    @Test
    public void drawerShowsTheUserAndOpensFilteredFeedsAndTopUsers() throws Exception {
        ParseUser top = TestBackend.signUp("Top Person");
        ParseUser second = TestBackend.signUp("Second Top");
        for (ParseUser user : new ParseUser[] {top, second}) {
            ParseObject row = new ParseObject("TopUsers");
            row.put("userId", user.getObjectId());
            row.save();
        }
        ParseObject gone = new ParseObject("TopUsers"); // a top user whose account is gone
        gone.put("userId", "goneUser01");
        gone.save();
        TestBackend.signUp("Drawer User");
        final SampleActivity feed = start(null);
        DrawerLayout drawer = feed.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so no looper time is needed before reading it.
        drawer.openDrawer(GravityCompat.START, false);
        final TextView name = feed.profileName;
        TestBackend.waitFor(() -> name.getText().toString().equals("Drawer User"));
        assertEquals(BaseActivity.USER_DEFAULT_STATUS, feed.profileStatus.getText().toString());
        assertEquals(View.VISIBLE, feed.myPost.getVisibility());
        assertEquals(View.GONE, feed.signIn.getVisibility());
        assertEquals(EditProfileActivity.class.getName(), started(feed.profileIcon).getComponent().getClassName());

        final ExpandableListView groups = feed.findViewById(R.id.lvExp);
        // The drawer's groups load asynchronously; the test expects 7, with Top Users at index 6.
        TestBackend.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 7);
        assertEquals("Top Users", groups.getExpandableListAdapter().getGroup(6));
        // listTopUserName holds the top users' ids. The names shown as children are expected at
        // the index of each id, whatever order the look-ups finish in.
        TestBackend.waitFor(() -> feed.listTopUserName.contains(top.getObjectId()) && feed.listTopUserName.contains(second.getObjectId()));
        long settled = System.currentTimeMillis() + 1000; // the gone user's look-up answers too
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        // each name stands at its own user's id
        for (ParseUser user : new ParseUser[] {top, second}) {
            assertEquals(user.getString("name"), groups.getExpandableListAdapter().getChild(6, feed.listTopUserName.indexOf(user.getObjectId())));
        }
        // Each child click should start the feed with the category and sub-category the test
        // expects for that child.
        clickChild(groups, 1, 0);
        Intent jokes = nextStarted();
        assertEquals("1", jokes.getStringExtra("category"));
        assertEquals("102", jokes.getStringExtra("sub_category"));
        clickChild(groups, 4, 3); // Friendship Status
        assertEquals("1403", nextStarted().getStringExtra("sub_category"));
        clickChild(groups, 6, feed.listTopUserName.indexOf(top.getObjectId()));
        Intent topPosts = nextStarted();
        assertEquals(UserOwnAcivity.class.getName(), topPosts.getComponent().getClassName());
        assertEquals(top.getObjectId(), topPosts.getStringExtra("currUserId"));

        // Closing and reopening the drawer after logout makes it show the sign-in entry instead of
        // the profile.
        ParseUser.logOut();
        drawer.closeDrawer(GravityCompat.START, false);
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals(View.VISIBLE, feed.signIn.getVisibility());
        assertEquals(View.GONE, feed.profileName.getVisibility());
        assertEquals(ProfileActivity.class.getName(), started(feed.signIn).getComponent().getClassName());
    }

    /**
     * Child clicks need the flat position in the visible list, so the group is expanded first. For
     * example, with only group 1 expanded, child 0 of group 1 is at flat position 2: group 0 at 0,
     * group 1 at 1, then its first child. The view passed and the id 0 only satisfy
     * performItemClick.
     */
    private static void clickChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(new View(list.getContext()), flat, 0);
    }

    @Test
    public void bannerLoadsAndTheCategoryInterstitialClosesItself() throws Exception {
        SampleActivity feed = start(new Intent(app, SampleActivity.class).putExtra("showAd", true));
        // The banner is expected to report "Ad loaded" as its content description once setup ends.
        assertEquals("Ad loaded", ((AdView) feed.findViewById(R.id.adView)).getContentDescription());
        // Advancing the looper 1100 ms lets the delayed start of LoadingCategory run; the next 100
        // ms let that screen close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitStarted(app, LoadingCategory.class);
        LoadingCategory loading = Robolectric.buildActivity(LoadingCategory.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestBackend.waitFor(loading::isFinishing);
    }

    @Test
    public void freeRechargeHintShowsUntilDismissed() throws Exception {
        SampleActivity first = start(null);
        assertNotNull(first.mFreeRechargePrompt);
        first.mFreeRechargePrompt.dismiss();
        // Dismissing the hint stores "yes" for tutorial 1, so the next start shows no hint.
        assertEquals("yes", new DatabaseHelper(app).getTutorialSeenInfo(1));
        assertNull(start(null).mFreeRechargePrompt);
    }

    @Test
    public void storagePermissionIsRequestedAndItsAnswerHandled() {
        SampleActivity feed = start(null);
        // Starting the feed requests WRITE_EXTERNAL_STORAGE.
        ShadowActivity.PermissionsRequest request = shadowOf(feed).getLastRequestedPermission();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(storage[0], request.requestedPermissions[0]);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        // A denial with a rationale to show opens an explanation dialog; its positive button makes
        // a new request object, so the last request changes.
        feed.onRequestPermissionsResult(request.requestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(rationale).getMessage().toString().contains("access photos,media permission"));
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadowOf(feed).getLastRequestedPermission());

        // Once the permission is granted, the screen finishes and starts SampleActivity again.
        feed.onRequestPermissionsResult(request.requestCode, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(feed.isFinishing());
        assertEquals(SampleActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
