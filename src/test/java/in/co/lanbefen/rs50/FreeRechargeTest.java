/*
 * Robolectric tests of the free-recharge flow, run through TestBackend. saveApp stores a
 * Rs20_AppData row with an uploaded icon, install registers a package with the shadow
 * PackageManager, and credit stores a Rs10_PakageAmount row for a user. listed looks in
 * Travels.IMG_DESCRIPTIONS for an app's guid, and dialogMessage reads the latest AlertDialog. The
 * tests cover listing and crediting a tried app, the signed-out link, the top-up field checks, the
 * three-app rule before a recharge is stored, and leaving before the balance arrives.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class FreeRechargeTest {

    /**
     * Bytes of the icon file uploaded with each saved app; flag 0 is Base64.DEFAULT.
     */
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    /**
     * A PackageInfo registered with the shadow PackageManager makes the package look installed to
     * code that asks the package manager.
     */
    private static void install(String pakage) {
        PackageInfo info = new PackageInfo();
        info.packageName = pakage;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pakage;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The icon is saved first, so the row holds an already uploaded file.
     */
    private static ParseObject saveApp(String title, String pakage, int amount) throws Exception {
        ParseFile icon = new ParseFile("icon.png", PNG);
        icon.save();
        ParseObject app = new ParseObject("Rs20_AppData");
        app.put("title", title);
        app.put("pakage", pakage);
        app.put("description", "Try " + title);
        app.put("try_app_amount", amount);
        app.put("icon", icon);
        app.save();
        return app;
    }

    /**
     * A linear scan by guid over the static list shows whether an app is currently offered.
     */
    private static boolean listed(String guid) {
        for (Travels.Data data : Travels.IMG_DESCRIPTIONS) {
            if (data.guid.equals(guid)) return true;
        }
        return false;
    }

    private static void credit(ParseUser user, String pakage, int amount) throws Exception {
        ParseObject row = new ParseObject("Rs10_PakageAmount");
        row.put("username", user.getUsername());
        row.put("appPakage", pakage);
        row.put("amount", amount);
        row.save();
    }

    /**
     * Returns null when no dialog has been shown yet, so waitFor callers can poll it before one
     * appears.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void listsAppsToTryAndCreditsAnInstalledOne() throws Exception {
        final ParseUser user = TestBackend.signUp("Tryer");
        // A nanoTime suffix makes the package names new on each run, so rows left by earlier runs
        // do not match.
        String stamp = String.valueOf(System.nanoTime());
        final String pakage = "com.example.tryme" + stamp;
        String installedPakage = "com.example.have" + stamp;
        final ParseObject app = saveApp("Try Me", pakage, 15);
        final ParseObject installed = saveApp("Have It", installedPakage, 10);
        // Only the second app is installed, so the list is expected to offer the first app and
        // leave the second out.
        install(installedPakage);

        final ActivityController<FreeRechatgeActivity> controller = Robolectric.buildActivity(FreeRechatgeActivity.class).setup();
        final FreeRechatgeActivity activity = controller.get();
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listed(app.getObjectId());
            }
        });
        assertFalse(listed(installed.getObjectId()));
        final TextView amount = (TextView) activity.findViewById(R.id.user_amount);
        // The balance label ends with the amount, which is "Rs 0" before any credit.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return amount.getText().toString().endsWith("Rs 0");
            }
        });

        // The user taps the app in the list: its detail opens.
        ListFragment appList = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.app_list_fragment);
        ListView listView = appList.getListView();
        ListAdapter rows = listView.getAdapter();
        // index stays -1 only if the app is missing, but the wait above has already seen it
        // listed.
        int index = -1;
        for (int i = 0; i < Travels.IMG_DESCRIPTIONS.size(); i++) {
            if (Travels.IMG_DESCRIPTIONS.get(i).guid.equals(app.getObjectId())) index = i;
        }
        // Each row holds perRow apps, so app index i sits in row i / perRow at child i % perRow;
        // with 3 per row, index 7 is row 2, child 1.
        int perRow = activity.getResources().getInteger(R.integer.apps_per_row);
        ViewGroup row = (ViewGroup) rows.getView(index / perRow, null, listView);
        View item = row.getChildAt(index % perRow);
        assertEquals("Try Me", ((TextView) item.findViewById(R.id.app_title)).getText().toString());
        item.performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(app.getObjectId(), detailIntent.getStringExtra("app_guid"));

        // Try opens the store page of the app.
        final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, detailIntent).setup().get();
        assertEquals("Try Me", ((TextView) detail.findViewById(R.id.app_title)).getText().toString());
        detail.findViewById(R.id.try_app_button).performClick();
        // A one-element array lets the anonymous Callable keep the intent it polled, since it can
        // only capture final locals.
        final Intent[] store = new Intent[1];
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                store[0] = shadowOf(detail).getNextStartedActivity();
                return store[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, store[0].getAction());
        // The store link is expected to end with "id=" and the package name.
        assertTrue(store[0].getDataString().endsWith("id=" + pakage));

        // Back on the list with the app installed: the amount is credited and the app leaves the list.
        install(pakage);
        // Pausing and resuming re-runs the activity's lifecycle as a return to the list would, now
        // with the tried app installed.
        controller.pause().resume();
        // The count must be exactly one row of 15, so a second credit for the same app would also
        // fail here.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ParseQuery.getQuery("Rs10_PakageAmount").whereEqualTo("username", user.getUsername())
                        .whereEqualTo("appPakage", pakage).whereEqualTo("amount", 15).count() == 1;
            }
        });
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return amount.getText().toString().endsWith("Rs 15") && !listed(app.getObjectId());
            }
        });
        // Deleting both apps keeps them out of the list in later tests.
        app.delete();
        installed.delete();
    }

    @Test
    public void signedOutLinkOpensSignUp() throws Exception {
        // Logging out first makes the screen show the sign-up prompt.
        ParseUser.logOut();
        FreeRechatgeActivity activity = Robolectric.buildActivity(FreeRechatgeActivity.class).setup().get();
        View link = activity.findViewById(R.id.signupLinkButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topup_signup).getVisibility());
        link.performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topUpChecksItsFields() throws Exception {
        TestBackend.signUp("Checker");
        FreeRechatgeActivity activity = Robolectric.buildActivity(FreeRechatgeActivity.class).setup().get();
        View send = activity.findViewById(R.id.signupButton);

        send.performClick();
        assertEquals("Please make sure you enter a Name, Mobile, Amount and Operator", dialogMessage());

        ((EditText) activity.findViewById(R.id.nameField)).setText("Checker");
        ((EditText) activity.findViewById(R.id.mobileField)).setText("12345");
        ((EditText) activity.findViewById(R.id.amountField)).setText("50");
        ((EditText) activity.findViewById(R.id.operatorField)).setText("Op");
        // A five-digit mobile number is expected to fail with the invalid_mobile_number message.
        send.performClick();
        assertEquals(activity.getString(R.string.invalid_mobile_number), dialogMessage());
    }

    @Test
    public void topUpNeedsThreeAppsThenStoresTheRecharge() throws Exception {
        final ParseUser user = TestBackend.signUp("Recharger");
        // Two credits make 80 in the wallet, but from only two apps, so the first send is expected
        // to be refused by the three-app rule.
        credit(user, "com.example.one", 40);
        credit(user, "com.example.two", 40);
        final FreeRechatgeActivity activity = Robolectric.buildActivity(FreeRechatgeActivity.class).setup().get();
        // The form is polled until it is visible, since it appears only after the screen has
        // loaded.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.topup_layout).getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) activity.findViewById(R.id.nameField)).setText("Recharger");
        ((EditText) activity.findViewById(R.id.mobileField)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.amountField)).setText("50");
        ((EditText) activity.findViewById(R.id.operatorField)).setText("Op");
        View send = activity.findViewById(R.id.signupButton);

        send.performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Please try atleast 3 apps to use your wallet amount for top up".equals(dialogMessage());
            }
        });

        // A third app, even one worth 10, brings the count of tried apps to three, so the second
        // send is expected to go through.
        credit(user, "com.example.three", 10);
        send.performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Thank You. Please Wait 48-72 hrs for Airtime to reflect on your Mobile Number".equals(dialogMessage());
            }
        });
        // The stored Rs10_Recharge row must carry the form's amount and mobile number.
        ParseObject recharge = ParseQuery.getQuery("Rs10_Recharge").whereEqualTo("username", user.getUsername()).getFirst();
        assertEquals(50, recharge.getInt("amount"));
        assertEquals("9876543210", recharge.getString("top_up_mobile"));
    }

    @Test
    public void leavingBeforeTheBalanceArrivesCloses() throws Exception {
        TestBackend.signUp("Leaver");
        ActivityController<FreeRechatgeActivity> controller = Robolectric.buildActivity(FreeRechatgeActivity.class).setup();
        FreeRechatgeActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.nameField)).setText("Leaver");
        ((EditText) activity.findViewById(R.id.mobileField)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.amountField)).setText("50");
        ((EditText) activity.findViewById(R.id.operatorField)).setText("Op");
        activity.findViewById(R.id.signupButton).performClick();
        // The activity is torn down right after the send, while the balance queries are still
        // pending.
        controller.pause().stop().destroy();
        final long settled = System.currentTimeMillis() + 2000; // the balance queries answer meanwhile
        // The wait only lets time pass; the check after it is that the latest dialog is still
        // "Please Wait...", so no later dialog opened after the screen closed.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > settled;
            }
        });
        assertEquals("Please Wait...", dialogMessage());
    }
}
