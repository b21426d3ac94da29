/*
 * Robolectric tests of small helpers: MoreAppAdapter rows and their store link, Util's account
 * list and device id, the IO stream and bitmap readers, CategoryAdapter rows, and DatabaseHelper's
 * replace, filter and upgrade rules. Each test sets up for itself the shared static lists, shadow
 * services or asset names it needs.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

/** Job 24: the helpers other code calls. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The Robolectric application for the test, which backs the shadows and assets used below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void moreAppsRowOpensItsStorePage() {
        // IMG_DESCRIPTIONS is a shared static list, so it is cleared first to make the count
        // exactly two.
        Travels_MoreApp.IMG_DESCRIPTIONS.clear();
        Travels_MoreApp.IMG_DESCRIPTIONS.add(new Travels_MoreApp.Data("Quiz", "Daily quiz", "com.example.quiz", ""));
        Travels_MoreApp.IMG_DESCRIPTIONS.add(new Travels_MoreApp.Data("Notes", "Quick notes", "com.example.notes", ""));
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        MoreAppAdapter adapter = new MoreAppAdapter(activity);
        // SampleActivity acts as the click listener; a row click is expected to start a view
        // intent for the row's package.
        adapter.setOnItemClickListener(activity);
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("Notes", ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        assertEquals("Quick notes", ((TextView) row.findViewById(R.id.app_description)).getText().toString());
        // Clearing activities started earlier means the next one read is the intent from this
        // click.
        shadowOf(app).clearNextStartedActivities();
        row.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.example.notes"));
    }

    @Test
    public void deviceGoogleAccountsAndId() {
        AccountManager accounts = AccountManager.get(app);
        // Three accounts of two types: all_accounts is expected to return only the two of type
        // com.google, in the order they were added.
        shadowOf(accounts).addAccount(new Account("one@gmail.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("work@example.com", "com.example.mail"));
        shadowOf(accounts).addAccount(new Account("two@gmail.com", "com.google"));
        assertEquals(Arrays.asList("one@gmail.com", "two@gmail.com"), Util.all_accounts(app));

        // Reading the device id needs READ_PHONE_STATE, so it is granted before the shadow's id is
        // set.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        assertEquals("358240051111110", new Util(app).imei());
    }

    @Test
    public void ioReadsStreamsStringsAndBitmaps() throws Exception {
        // A string with non-ASCII characters must come back unchanged, so readString decodes the
        // bytes as UTF-8.
        assertEquals("namaste \u0928\u092e", IO.readString(new ByteArrayInputStream("namaste \u0928\u092e".getBytes("UTF-8"))));
        assertNull(IO.readString((InputStream) null));
        // 3000 bytes with only the last one non-zero check that the whole stream is read through
        // to its final byte.
        byte[] data = new byte[3000];
        data[2999] = 7;
        assertArrayEquals(data, IO.readData(new ByteArrayInputStream(data)));
        // An empty stream gives an empty array, while a null stream gives null.
        assertEquals(0, IO.readData(new ByteArrayInputStream(new byte[0])).length);
        assertNull(IO.readData(null));

        Bitmap screen = IO.readBitmap(app.getAssets(), "screen_loading.png");
        assertTrue(screen.getWidth() > 0 && screen.getHeight() > 0);
        // A missing asset gives null rather than an exception.
        assertNull(IO.readBitmap(app.getAssets(), "no_such_picture.png"));
    }

    @Test
    public void categoryRowsShowNameAndPicture() {
        // Fills Travels_Category.IMG_DESCRIPTIONS, which the adapter's count is checked against.
        BaseActivity.setUpCategoriesNewPost();
        CategoryAdapter adapter = new CategoryAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(Travels_Category.IMG_DESCRIPTIONS.size(), adapter.getCount());
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
            }
        });
        // Row i shows names[i] and the asset (i + 1).png, so row 0 uses 1.png and row 5 uses
        // 6.png; clicking a row reports its position.
        String[] names = {"JOKES AND SMS", "BEST WISHES", "RELIGION", "DP AND STATUS", "QUOTES", "18+"};
        for (int i = 0; i < names.length; i++) {
            View row = adapter.getView(i, null, new FrameLayout(app));
            assertEquals(names[i], ((TextView) row.findViewById(R.id.categoryName)).getText().toString());
            Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.categoryImage)).getDrawable()).getBitmap();
            assertTrue(shown.sameAs(IO.readBitmap(app.getAssets(), (i + 1) + ".png")));
            row.performClick();
            assertEquals(i, clicked[0]);
        }
    }

    @Test
    public void databaseReplacesByKeyAndFilters() {
        DatabaseHelper db = new DatabaseHelper(app);
        // Inserting g1 twice is expected to leave one row with the newer title, so rows are
        // replaced by guid.
        db.InsertData("App_Detail", app("g1", "Old title", "com.example.one", "no"), null);
        db.InsertData("App_Detail", app("g1", "New title", "com.example.one", "no"), null);
        // The row for this app's own package and the row marked in_parse "yes" are both expected
        // to be left out, so only g1 remains.
        db.InsertData("App_Detail", app("g2", "This app", "in.co.lanbefen.rs50", "no"), null);
        db.InsertData("App_Detail", app("g3", "Credited", "com.example.three", "yes"), null);
        Cursor c = db.getAppDetailTableData();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("New title", c.getString(c.getColumnIndex("title")));
        c.close();

        // Two inserts for id 1 are expected to leave the last seen value, "yes".
        for (String seen : new String[]{"no", "yes"}) {
            ContentValues cv = new ContentValues();
            cv.put("id", 1);
            cv.put("seen", seen);
            db.InsertData("Tutorial", cv, null);
        }
        assertEquals("yes", db.getTutorialSeenInfo(1));

        // An upgrade from version 2 to 3 is expected to empty the App_Detail data.
        db.onUpgrade(db.getWritableDatabase(), 2, 3);
        assertEquals(0, db.getAppDetailTableData().getCount());
        db.close();
    }

    /**
     * Builds an App_Detail row; in_parse holds "yes" or "no" as text.
     */
    private static ContentValues app(String guid, String title, String pakage, String inParse) {
        ContentValues cv = new ContentValues();
        cv.put("guid", guid);
        cv.put("title", title);
        cv.put("pakage", pakage);
        cv.put("in_parse", inParse);
        return cv;
    }
}
