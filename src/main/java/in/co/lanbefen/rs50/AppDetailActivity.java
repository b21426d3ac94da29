/*
 * Shows one app's details, read by guid from the local database, and starts the download of its
 * icon into the image view. The guid comes from the launching intent's extras. The cursor's first
 * row fills the title, amount and description. Its package and amount are copied into static
 * fields before the try button opens the store page for that package.
 */
package in.co.lanbefen.rs50;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AppDetailActivity extends AppCompatActivity {

    private TextView mAppTitle;
    private TextView mAppAmount;
    private TextView mAppDescription;
    protected Button mAppTryButton;
    private ImageView mContactImage;
    protected Intent intent;
    /**
     * Shared with AppListFragment, which reads these on resume to check whether the tried package
     * has been installed, and then sets the package back to null.
     */
    public static String tried_pakage = null;
    public static int tried_pakage_amount;
    private String app_guid;

    DatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_app_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, app_guid stays null and is passed to getAppDetail as it is.
            app_guid = extras.getString("app_guid");
        }

        dbHelper = new DatabaseHelper(getApplicationContext());

        Cursor c = dbHelper.getAppDetail(app_guid);
        c.moveToFirst();

        mContactImage = (ImageView) findViewById(R.id.image);
        mAppTitle = (TextView) findViewById(R.id.app_title);
        mAppAmount = (TextView) findViewById(R.id.app_amount);
        mAppTryButton = (Button) findViewById(R.id.try_app_button);
        mAppDescription = (TextView) findViewById(R.id.app_description);

        String guid = "";
        String imgFilename = "";
        String imgUrl = "";
        String title = "";
        int amount = 0;
        String description = "";
        String pakage = "";

        // Column order is 0 guid, 1 title, 2 package, 3 description, 4 amount, 5 image URL; with
        // no row, every value keeps its empty or zero default.
        if (c.getCount() > 0) {
            guid = c.getString(0);
            // The guid plus .jpg names the image, so guid abc gives abc.jpg; a running task is
            // compared against this name below.
            imgFilename = c.getString(0) + ".jpg";
            imgUrl = c.getString(5);
            title = c.getString(1);
            amount = c.getInt(4);
            description = c.getString(3);
            pakage = c.getString(2);
        }

        boolean needReload = true;
        // If the view already carries a task for the same file, that download is left running; a
        // task for any other file is cancelled first.
        AsyncImageTask previousTask = AsyncDrawable.getTask(mContactImage);
        if (previousTask != null) {
            if (previousTask.getImageName().equals(imgFilename))
                needReload = false;
            else
                previousTask.cancel(true);
        }

        if (needReload) {
            // An empty guid means no row was found, so no download is started.
            if (!guid.equals("")) {
                AsyncImageTask task = new AsyncImageTask(mContactImage, imgFilename, imgUrl);
                // The loading placeholder carries the task, so AsyncDrawable.getTask can find it
                // on a later check.
                mContactImage.setImageDrawable(new AsyncDrawable(getResources(), IO.readBitmap(getAssets(), "screen_loading.png"), task));
                task.execute();
            }
        }

        mAppTitle.setText(title);
        mAppAmount.setText(String.valueOf(amount));
        mAppDescription.setText(description);

        tried_pakage = pakage;
        tried_pakage_amount = amount;

        mAppTryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page is built from the static package just set in onCreate, not from a
                // local copy.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppDetailActivity.tried_pakage));
                Thread thread = new Thread() {
                    @Override
                    public void run() {

                        startActivity(intent);
                        finish();
                    }
                };
                thread.start();
            }
        });

        c.close();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes this screen before the default handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

}
