/*
 * Shows posts from one chosen category in a horizontal list that moves one item per swipe, and
 * changes category, sub-category or post type by relaunching itself with new intent extras and
 * finishing. onCreate saves the chosen filters to row id 1 of Table_ChangeCategory, builds the
 * toolbar menus, drawer and floating post buttons, then queries the Parse class Photo with the
 * same filters. The results go into the local Photo table, and setUpData rebuilds the list from
 * that table. Swipe callbacks move the list, call onLoadMore to page back from lastDataTime, and
 * count swipes to open LoadingActivity. Banner and interstitial ads, a storage permission request
 * and a one-time hint over the free recharge button run alongside.
 */
package in.co.lanbefen.rs50;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.materialdrawer.Drawer;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import de.hdodenhof.circleimageview.CircleImageView;

import in.co.lanbefen.rs50.items.SimpleImageItem;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * The activity implements the navigation-item and list-item click interfaces itself, and almost
 * all of its state lives in package-private fields that anonymous listeners read and change. The
 * listeners can therefore see values changed by earlier callbacks, such as selected_sub_category
 * after the first fetch.
 */
public class SampleActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener
{
    /**
     * Tag for the log lines written in onRequestPermissionsResult.
     */
    public static final String TAG = SampleActivity.class.getSimpleName();

    public static InterstitialAd interstitialAd;
    private Drawer mResult = null;
    /**
     * Floating menus revealed one after another with staggered delays in onCreate; mfab_plus is
     * the only menu added.
     */
    private List<FloatingActionMenu> menus = new ArrayList<>();
    /**
     * Created when the activity is constructed and used only to post the delayed reveal of the
     * floating menus.
     */
    private Handler mUiHandler = new Handler();
    /**
     * Date.toString text of the last post written by either fetch. Both queries sort by createdAt
     * descending, so this is the oldest post loaded so far, and onLoadMore pages back from it. It
     * stays null until a fetch returns rows, and onLoadMore then only shows a toast.
     */
    private String lastDataTime = null;
    /**
     * Refreshed on every drawer open and in onResume; null means no signed-in user, and the
     * floating buttons then open ProfileActivity instead of a new-post screen.
     */
    String currentUserId = null;
    /**
     * Category id as a numeric string taken from the intent; both null and the literal text "null"
     * mean the unfiltered feed.
     */
    String selected_category = null;
    String selected_sub_category = null;
    String selected_post_type = null;
    /**
     * Set in onCreate for some categories opened without a sub-category; both fetches then exclude
     * that category's own sub-category value.
     */
    boolean not_user_post = false;
    /**
     * Read from the "showAd" extra; when true, LoadingCategory opens one second after creation.
     */
    boolean showAd = false;
    boolean isFeed = false;
    /**
     * Kept in fields so onDestroy can remove the pending LoadingCategory launch.
     */
    private Handler adsHandler = null;
    private Runnable adsRunnable = null;

    /**
     * Swipe counters for opening LoadingActivity: adLocation starts at 5 and adOpened at false;
     * onSwiped traces how they change.
     */
    int adLocation=5;
    boolean adOpened=false;

    DatabaseHelper dbHelper;
    TextView free_recharge_top_menu;
    MaterialTapTargetPrompt mFreeRechargePrompt;
    DrawerLayout drawer;
    /**
     * Views, etc.
     */
    RecyclerView mRecyclerView;
    TextView profileStatus,profileName,myPost;
    ImageView profileIcon;
    Button signIn;
    /**
     * Rebuilt on every drawer open from the lists filled by prepareCategorySubCategoryData.
     */
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    Dialog subCategoryDialog;
    ListView subCategoryListView;
    /**
     * mItemAdapter holds the SimpleImageItem list and wraps mFastAdapter for the RecyclerView;
     * setUpData replaces its whole contents each time.
     */
    private FastAdapter<SimpleImageItem> mFastAdapter;
    private ItemAdapter<SimpleImageItem> mItemAdapter;
    /**
     * Static so the static showInterstitial can reach it; each onCreate assigns a new ad here.
     */
    private static InterstitialAd mInterstitialAd;

    private LinearLayoutManager layoutManager;
    /**
     * Object ids of the users named in the "Top Users" drawer group, read by index when a child of
     * group 6 is clicked.
     */
    List<String> listTopUserName;
    /**
     * Category ids left out of the feed query through whereNotContainedIn when isFeed is true.
     */
    String[] notInFeed = {"2","3","4","5","6","7","8","9","10","11","18","19","50"};
    /**
     * Labels for the feed dialog; a row index is both the checked position in the dialog and the
     * index into BaseActivity.FIRST_DROP_DOWN_POST_TYPE_VALUE when that row is clicked.
     */
    String[] feedSubCategoryNames = new String[] {"GIF","Images","Videos","Text"};
    String[] firstSubCategoryNames = new String[] {"GIF","Funny Images","Funny Videos","Funny Jokes"};    // Funny Jokes
    String[] secondSubCategoryNames = new String[] {"GIF Message","Images Message","Videos Message","Text Message"};
    String[] thirdSubCategoryNames = new String[] {"GIF Message","Images Message","Videos Message","Text Message"};
    /**
     * Only three labels, so openForthSubCategory maps image, video and text to positions 0 to 2
     * instead of the four-position scheme the other dialogs use.
     */
    String[] forthSubCategoryNames = new String[] {"Image","Video","Text"};   // Status
    String[] fifthSubCategoryNames = new String[] {"GIF Message","Images Message","Videos Message","Text Message"};  // Religion
    /**
     * Label order here is matched by openSevenSubCategory, which checks text at 0, image at 1 and
     * gif at 2.
     */
    String[] sevenSubCategoryNames = new String[] {"Non Veg Jokes","Funny Images","GIF"};

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS2 = 2;

    FloatingActionMenu mfab_plus;
    FloatingActionButton mFab, mFabText,mFabGif,mFabVideo;

    /**
     * Setup order matters here: the filters are read and saved before any query is built, the
     * toolbar views exist before the hint targets them, and setDefaultTutorial seeds the tutorial
     * rows before getTutorialSeenInfo(1) reads them at the end. The server fetch is posted to a
     * handler, so it starts only after onCreate has returned.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        Fabric.with(this, new Crashlytics());
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_sample );
        // The helper is created first because the category table, tutorial table and Photo table
        // are all used further down in onCreate.
        dbHelper = new DatabaseHelper(this);
        /** Loading banner ad */
        if(Build.VERSION.SDK_INT>8) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest bannerAdRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(bannerAdRequest);
        }

        /**
         * Getting category name and sub category name and post type
         * Saving this value into database
         * */
        /** category */
        if (getIntent().hasExtra("showAd")) {
            showAd = getIntent().getBooleanExtra("showAd",false);
        }
        // sub_category and post_type are read only when a category extra exists; without one, all
        // three filters stay null, the saved row is left as it was, and the screen runs as the
        // feed.
        if(getIntent().hasExtra("category")) {
            selected_category = getIntent().getStringExtra("category");
            /** sub category */
            if (getIntent().hasExtra("sub_category")) {
                selected_sub_category = getIntent().getStringExtra("sub_category");
            }
            /** post type */
            if (getIntent().hasExtra("post_type")) {
                selected_post_type = getIntent().getStringExtra("post_type");
            }

            // Update category name, sub category name, post type in database
            Cursor c = dbHelper.getDefaultCategoryInfo();
            int is_cat = c.getCount();
            if (is_cat > 0) {

                ContentValues cv = new ContentValues();
                cv.put("category", selected_category);
                cv.put("sub_category", selected_sub_category);
                cv.put("post_type", selected_post_type);
                dbHelper.UpdateData("Table_ChangeCategory", cv, "id = " + 1, null);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("id", "1");
                cv.put("category", selected_category);
                cv.put("sub_category", selected_sub_category);
                cv.put("post_type", selected_post_type);
                dbHelper.InsertData("Table_ChangeCategory", cv, "id");
            }
            c.close();
        }
        // Category is empty then category is Feed other wise not Feed
        if (selected_category == null || selected_category.equals("null")) {
            isFeed = true;
        }
        // These categories opened without sub category leave out user posts
        if (selected_category != null && (selected_category.equals("2") || selected_category.equals("3") || selected_category.equals("4")
                || selected_category.equals("6") || selected_category.equals("7") || selected_category.equals("8") || selected_category.equals("9")
                || selected_category.equals("10") || selected_category.equals("11"))) {
            if (selected_sub_category == null) {
                not_user_post = true;
            }
        }

        /** Adding toolbar here*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Set up navigation view and click listener
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        profileIcon = (CircleImageView) header.findViewById(R.id.user_icon);
        profileName = (TextView) header.findViewById(R.id.user_name);
        profileStatus = (TextView) header.findViewById(R.id.user_status);
        myPost = (TextView) header.findViewById(R.id.my_post);
        signIn = (Button) header.findViewById(R.id.sign_in);
        // Each header control opens its own screen and closes the drawer, but leaves this activity
        // running underneath.
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SampleActivity.this, ProfileActivity.class);
                startActivity(intent);
                drawer.closeDrawer(Gravity.START);
            }
        });
        myPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SampleActivity.this, UserOwnAcivity.class);
                startActivity(intent);
                drawer.closeDrawer(Gravity.START);
            }
        });
        profileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SampleActivity.this, EditProfileActivity.class);
                startActivity(intent);
                drawer.closeDrawer(Gravity.START);
            }
        });

        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // All work happens when the drawer finishes opening, so the sign-in state, the category
        // groups and the Top Users query are refreshed on every open rather than once.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                currentUserId = BaseActivity.getCurrUserId();
                // With no signed-in user, only the sign-in button is visible; otherwise the
                // profile views are filled by BaseActivity.setUserProfile and the sign-in button
                // is hidden.
                if (currentUserId == null) {
                    profileIcon.setVisibility(View.GONE);
                    profileName.setVisibility(View.GONE);
                    profileStatus.setVisibility(View.GONE);
                    myPost.setVisibility(View.GONE);
                    signIn.setVisibility(View.VISIBLE);
                } else {
                    signIn.setVisibility(View.GONE);
                    myPost.setVisibility(View.VISIBLE);
                    profileIcon.setVisibility(View.VISIBLE);
                    profileName.setVisibility(View.VISIBLE);
                    profileStatus.setVisibility(View.VISIBLE);
                    BaseActivity.setUserProfile(SampleActivity.this, profileIcon, profileName, profileStatus);
                }
                // Get free package apps
                String[] free_package = getResources().getStringArray(R.array.free_package);
                for (String aFree_package : free_package) {
                    if (BaseActivity.isAppInstalled(SampleActivity.this, aFree_package)) {
                        break;
                    }
                }
                // This call replaces listDataHeader, listDataChild and listTopUserName with new
                // lists, so it must run before the adapter below is built from them.
                prepareCategorySubCategoryData();

                listAdapter = new ExpandableListAdapter(SampleActivity.this, listDataHeader, listDataChild);
                // setting list adapter
                expListView.setAdapter(listAdapter);
                // Listview child click listener
                expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    // Group positions follow the header order in prepareCategorySubCategoryData.
                    // Groups 0 to 5 relaunch this activity with new extras and finish the current
                    // one, so the old filter screen is removed from the back stack. Group 6 opens
                    // a profile and keeps this screen open.
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        // Only the category extra "null" is sent, so the relaunched screen runs as
                        // the unfiltered feed; the sub-category value set here stays on this
                        // instance only.
                        if (groupPosition == 0) {
                            selected_category = "null";
                            selected_sub_category = BaseActivity.JOKES_SUB_CATEGORY_VALUE[childPosition];
                            Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                            intent.putExtra("category", selected_category);
                            startActivity(intent);
                            SampleActivity.this.finish();
                        } else if (groupPosition == 1) {
                            selected_category = "1";
                            selected_sub_category = BaseActivity.JOKES_SUB_CATEGORY_VALUE[childPosition];
                            Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                            intent.putExtra("category", selected_category);
                            intent.putExtra("sub_category", selected_sub_category);
                            intent.putExtra("post_type", selected_post_type);
                            startActivity(intent);
                            SampleActivity.this.finish();
                        } else if (groupPosition == 2) {
                            selected_category = "12";
                            selected_sub_category = BaseActivity.WISHES_SUB_CATEGORY_VALUE[childPosition];
                            Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                            intent.putExtra("category", selected_category);
                            intent.putExtra("sub_category", selected_sub_category);
                            startActivity(intent);
                            SampleActivity.this.finish();
                        } else if (groupPosition == 3) {
                            selected_category = "15";
                            selected_sub_category = BaseActivity.RELIGION_SUB_CATEGORY_VALUE[childPosition];
                            Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                            intent.putExtra("category", selected_category);
                            intent.putExtra("sub_category", selected_sub_category);
                            startActivity(intent);
                            SampleActivity.this.finish();
                        } else if (groupPosition == 4) {
                            selected_category = "14";
                            selected_sub_category = BaseActivity.STATUS_SUB_CATEGORY_VALUE[childPosition];
                            Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                            intent.putExtra("category", selected_category);
                            intent.putExtra("sub_category", selected_sub_category);
                            startActivity(intent);
                            SampleActivity.this.finish();
                        } else if (groupPosition == 5) {
                            selected_category = "13";
                            selected_sub_category = BaseActivity.QUOTES_SUB_CATEGORY_VALUE[childPosition];
                            Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                            intent.putExtra("category", selected_category);
                            intent.putExtra("sub_category", selected_sub_category);
                            startActivity(intent);
                            SampleActivity.this.finish();
                        } else if (groupPosition == 6) {

                            // Group 6 exists only when TopUsers returned rows. listTopUserName
                            // holds the user ids in the same order as the names.
                            String userId = listTopUserName.get(childPosition);
                            // Profile
                            Intent intent = new Intent(SampleActivity.this, UserOwnAcivity.class);
                            intent.putExtra("currUserId", userId);
                            startActivity(intent);
                            drawer.closeDrawer(Gravity.START);
                        }

                        return false;
                    }
                });
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState sets the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        /** Creating free recharge button in Tool Bar   */

        free_recharge_top_menu = new TextView(getApplicationContext());
        free_recharge_top_menu.setText("Free Recharge");
        free_recharge_top_menu.setTextSize(16);
        free_recharge_top_menu.setTextColor(Color.parseColor("#000000"));
        free_recharge_top_menu.setBackgroundResource(R.drawable.top_menu_button_bg_empty);
        free_recharge_top_menu.setPadding(22, 12, 22, 20);
        free_recharge_top_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SampleActivity.this,FreeRechatgeActivity.class);
                startActivity(intent);
                SampleActivity.this.finish();
            }
        });

        toolbar.addView(free_recharge_top_menu);
        /**
         * Code for adding top menu in tool bar
         * **/
        View top_menu = getLayoutInflater().inflate(R.layout.top_menu_view, null);
        toolbar.addView(top_menu);
        // Finding children of Top Menu
        final TextView feed_top_menu = (TextView) findViewById(R.id.feed_category);
        final TextView first_top_menu = (TextView) findViewById(R.id.first_category);
        final TextView second_top_menu = (TextView) findViewById(R.id.second_category);
        final TextView third_top_menu = (TextView) findViewById(R.id.third_category);
        TextView fourth_top_menu = (TextView) findViewById(R.id.fourth_category);
        TextView fifth_top_menu = (TextView) findViewById(R.id.fifth_category);

        // Each top-menu item opens the dialog for its own category id: feed "null", then "1",
        // "12", "13", "14" and "15" in order.
        feed_top_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedSubCategory();
            }
        });
        first_top_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFirstSubCategory();
            }
        });
        second_top_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSecondSubCategory();
            }
        });
        third_top_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openThirdSubCategory();
            }
        });
        fourth_top_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForthSubCategory();
            }
        });
        fifth_top_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFifthSubCategory();
            }
        });
        /** Here we are setting font color and  background.
         * and also finding select home screen menu view.
         * After loading home screen we will scroll view to this menu.
         * */
        final View[] selected_menu = {null};
        if (selected_category == null || selected_category.equals("null")) {
            feed_top_menu.setTextColor(Color.parseColor("#FFFFFF"));
            feed_top_menu.setBackgroundResource(R.drawable.top_menu_button_bg_fill);
            selected_menu[0] = feed_top_menu;
        }
        if (selected_category != null && selected_category.equals("1")) {
            first_top_menu.setTextColor(Color.parseColor("#FFFFFF"));
            first_top_menu.setBackgroundResource(R.drawable.top_menu_button_bg_fill);
            selected_menu[0] = first_top_menu;
        }
        if (selected_category != null && selected_category.equals("12")) {
            second_top_menu.setTextColor(Color.parseColor("#FFFFFF"));
            second_top_menu.setBackgroundResource(R.drawable.top_menu_button_bg_fill);
            selected_menu[0] = second_top_menu;
        }
        if (selected_category != null && selected_category.equals("13")) {
            third_top_menu.setTextColor(Color.parseColor("#FFFFFF"));
            third_top_menu.setBackgroundResource(R.drawable.top_menu_button_bg_fill);
            selected_menu[0] = third_top_menu;
        }
        if (selected_category != null && selected_category.equals("14")) {
            fourth_top_menu.setTextColor(Color.parseColor("#FFFFFF"));
            fourth_top_menu.setBackgroundResource(R.drawable.top_menu_button_bg_fill);
            selected_menu[0] = fourth_top_menu;
        }
        if (selected_category != null && selected_category.equals("15")) {
            fifth_top_menu.setTextColor(Color.parseColor("#FFFFFF"));
            fifth_top_menu.setBackgroundResource(R.drawable.top_menu_button_bg_fill);
            selected_menu[0] = fifth_top_menu;
        }

        final HorizontalScrollView MenuScroll = (HorizontalScrollView)findViewById(R.id.MenuScroll);
        // The runnable runs after layout, so child widths are already measured. It adds up the
        // widths of the children before the highlighted item and scrolls to that sum. For example,
        // if the first two items are 120 and 150 pixels wide and the third is highlighted, the
        // offset is 270. If no item was highlighted, no child matches, so the sum covers every
        // child.
        MenuScroll.post(new Runnable() {
            public void run() {
                int scrollTo=0;
                int count = ((LinearLayout)(MenuScroll).getChildAt(0)).getChildCount();
                for (int i = 0; i < count; i++)
                {
                    View child = ((LinearLayout)(MenuScroll).getChildAt(0)).getChildAt(i);
                    if(child==selected_menu[0])
                        break;
                    scrollTo = scrollTo+child.getWidth();
                }
                MenuScroll.scrollTo(scrollTo, 0);
            }
        });

        //        Initialize
        mfab_plus = (FloatingActionMenu) findViewById(R.id.fab_plus);
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        mFabText = (FloatingActionButton) findViewById(R.id.fab_text);
        mFabGif = (FloatingActionButton) findViewById(R.id.fab_gif);
        mFabVideo = (FloatingActionButton) findViewById(R.id.fab_video);

        ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.MenuButtonsStyle);
        FloatingActionButton programFab2 = new FloatingActionButton(context);
        programFab2.setLabelText("Programmatically added button");

        // Touching outside the opened menu closes it.
        mfab_plus.setClosedOnTouchOutside(true);

        // Hidden until shown with a delay below
        mfab_plus.hideMenuButton(false);

        menus.add(mfab_plus);

        mFab.setOnClickListener(clickListener);
        mFabText.setOnClickListener(clickListener);
        mFabGif.setOnClickListener(clickListener);
        mFabVideo.setOnClickListener(clickListener);
        // Show the menu buttons one by one
        int delay = 400;
        for (final FloatingActionMenu menu : menus) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menu.showMenuButton(true);
                }
            }, delay);
            delay += 150;
        }

        // A tap on the menu button toggles the menu open or closed with animation.
        mfab_plus.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mfab_plus.isOpened()) {
                }

                mfab_plus.toggle(true);
            }
        });

        /**
         * Code for showing post in view
         */
        mFastAdapter = new FastAdapter<>();
        mItemAdapter = new ItemAdapter<>();

        mRecyclerView = (RecyclerView) findViewById( R.id.rv );
        // set a horizontal LinearLayoutManager that doesn't scroll by itself
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false ){
            @Override public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter( mItemAdapter.wrap( mFastAdapter ));

        // Handles left swipes only (drag directions are 0). A left swipe moves the list to the
        // next post, triggers paging and counts toward the next LoadingActivity launch.
        ItemTouchHelper.SimpleCallback simpleLeftCallback = new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.LEFT) {

            // A swipe counts once the item has moved 5 percent of its width.
            @Override
            public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
                return 0.05f;
            }

            // Dragging to reorder is not supported, so no move is ever accepted.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position of the swiped item is the current post, because the list
                // shows one item and only moves by these callbacks.
                final int position = viewHolder.getAdapterPosition();
                int TotalItems = mRecyclerView.getLayoutManager().getItemCount();
                if(direction == ItemTouchHelper.LEFT) {
                    mRecyclerView.scrollToPosition(position+1);
                }
                // The toast appears when the swipe starts on the second-to-last item and so lands
                // on the last: with 6 items, a swipe from position 4.
                if(position==(TotalItems-2)) {
                    Toast.makeText(SampleActivity.this, "No More Design", Toast.LENGTH_SHORT).show();
                }

                // Paging starts when the swipe leaves position 3, 6, 9 and so on, never position
                // 0. For example, after the first fetch of 6 posts, the swipe from position 3
                // requests 3 older posts.
                if(position!=0) {
                    if(position%3==0) {
                        onLoadMore();
                    }
                }
                /** Ad Code */
                if(adOpened) {
                    adLocation++;
                }
                // && binds tighter than ||, so this fires when position equals adLocation before
                // any launch, when adLocation has reached 3, or when the swipe starts at position
                // 1. Trace: swipes from 0 do nothing, the swipe from 1 launches and resets
                // adLocation to 0, then the swipes from 2, 3 and 4 raise it to 1, 2 and 3, and the
                // third of them launches again. After the first launch, the ad opens every third
                // left swipe.
                if(position==adLocation && !adOpened || adLocation==3 || position == 1) {
                    adLocation = 0;
                    adOpened = true;
                    final Intent intent = new Intent(getApplicationContext(),LoadingActivity.class);
                    // LoadingActivity is started from a new background thread rather than from
                    // this callback directly.
                    new Thread(){
                        @Override
                        public void run() {
                            startActivity(intent);
                        }
                    }.start();
                }
            }

            // Returning 0 for the last item blocks left swipes there; with 6 items, position 5
            // cannot be swiped left.
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // No swipe if current item is last item in the list
                final int position = viewHolder.getAdapterPosition();
                int TotalItems = mRecyclerView.getLayoutManager().getItemCount();
                return position == TotalItems - 1 ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
            }
        };
        // Two ItemTouchHelpers are attached to the same RecyclerView, one per direction. Each
        // callback allows only its own swipe direction.
        ItemTouchHelper itemTouchLeftHelper = new ItemTouchHelper(simpleLeftCallback);
        itemTouchLeftHelper.attachToRecyclerView(mRecyclerView);

        // Handles right swipes only: the list moves back one item, and there is no paging or ad
        // counting.
        ItemTouchHelper.SimpleCallback simpleRightCallback = new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.RIGHT) {

            @Override
            public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
                return 0.05f;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int position = viewHolder.getAdapterPosition();
                if(direction == ItemTouchHelper.RIGHT) {
                    mRecyclerView.scrollToPosition(position-1);
                }
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // No swipe if current item is first item in the list
                final int position = viewHolder.getAdapterPosition();
                return position == 0 ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
            }
        };

        ItemTouchHelper itemTouchRightHelper = new ItemTouchHelper(simpleRightCallback);
        itemTouchRightHelper.attachToRecyclerView(mRecyclerView);

        // Default Tutorials
        setDefaultTutorial();
        /** Tutorial */
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, 250);

        /**
         * Getting posts from server and storing them in database
         */


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.isNetworkAvailable(SampleActivity.this)) {

                    // Newest posts first, at most 6. include("user") makes the linked user's
                    // fields available in the results, so the loop can read name, status and
                    // picture without a separate fetch.
                    final ParseQuery<ParseObject> query = ParseQuery.getQuery("Photo");
                    query.orderByDescending("createdAt");
                    query.setLimit(6);
                    query.include("user");

                    /** language */
                    if (selected_category != null && !selected_category.equals("null")) {
                        String lang = BaseActivity.getLanguageForCategory(selected_category);
                        query.whereEqualTo("lang", lang);
                    }
                    // If category is not feed
                    //then this code is useful to getting category providers
                    if (selected_category != null && !selected_category.equals("null")) {
                        query.whereEqualTo("category", selected_category);
                    }
                    /** not in feeds */
                    if (isFeed) {
                        query.whereNotContainedIn("category", Arrays.asList(notInFeed));
                    }

                    /** sub category */
                    if (selected_sub_category != null) {
                        query.whereEqualTo("subCategory", selected_sub_category);

                    }
                    /** sub category is null */
                    if (not_user_post) {
                        int cat_ = Integer.valueOf(selected_category);
                        selected_sub_category = BaseActivity.SUB_CATEGORY_BY_CATEGORY_VALUE[cat_];
                        query.whereNotEqualTo("subCategory", selected_sub_category);
                    }
                    /** post type */
                    if (selected_post_type != null && !selected_post_type.equals("all")) {
                        query.whereEqualTo("postType", selected_post_type);
                    }
                    query.findInBackground(new FindCallback<ParseObject>() {
                        // When rows arrive, getDeletePhotoData is called if the local cursor
                        // already has rows, and then each post is inserted. setUpData runs whether
                        // or not rows arrived; on an error postList is null, so the list shows
                        // whatever the table already holds.
                        public void done(List<ParseObject> postList, ParseException e) {
                            if (postList != null && postList.size() > 0) {
                                Cursor c = dbHelper.get_data_by_category();
                                if (c.getCount() > 0) {
                                    dbHelper.getDeletePhotoData();
                                }
                                c.close();
                                // Because the results are sorted newest first, lastDataTime ends
                                // the loop holding the date of the oldest post in this batch.
                                for (int i = 0; i < postList.size(); i++) {
                                    Date createdAt = postList.get(i).getCreatedAt();
                                    String dateString = createdAt.toString();
                                    lastDataTime = dateString;
                                    long dateLong = createdAt.getTime();
                                    String url = "", fileUrl = "";
                                    // A post without a preview or file keeps an empty string in
                                    // imgUrl or fileUrl rather than null.
                                    ParseFile preview = postList.get(i).getParseFile("preview");
                                    if (preview != null) {
                                        url = preview.getUrl();
                                    }
                                    ParseFile file = postList.get(i).getParseFile("file");
                                    if (file != null) {
                                        fileUrl = file.getUrl();
                                    }
                                    String objectId = postList.get(i).getObjectId();
                                    String postType = postList.get(i).getString("postType");

                                    String caption = postList.get(i).getString("caption");
                                    String content = postList.get(i).getString("content");
                                    String contentBgColor = postList.get(i).getString("contentBgColor");

                                    String category = postList.get(i).getString("category");
                                    int like = postList.get(i).getInt("like");
                                    int whatsapp = postList.get(i).getInt("whatsapp");
                                    int share = postList.get(i).getInt("share");

                                    // User Data
                                    ParseUser user = postList.get(i).getParseUser("user");
                                    String userObjectId = user.getObjectId();
                                    String name = user.getString("name");
                                    String status = user.getString("userStatus");
                                    String userIconUrl = "";

                                    ParseFile userIcon = user.getParseFile("profilePicture");
                                    if (userIcon != null) {
                                        userIconUrl = userIcon.getUrl();
                                    }
                                    // Inserting Data into Database
                                    ContentValues cv = new ContentValues();
                                    cv.put("objectId", objectId);
                                    cv.put("postType", postType);
                                    cv.put("caption", caption);
                                    cv.put("content", content);
                                    cv.put("contentBgColor", contentBgColor);
                                    cv.put("imgUrl", url);
                                    cv.put("fileUrl", fileUrl);
                                    cv.put("dateString", dateString);
                                    cv.put("dateLong", dateLong);
                                    cv.put("userObjectId", userObjectId);
                                    cv.put("name", name);
                                    cv.put("status", status);
                                    cv.put("userImgUrl", userIconUrl);
                                    cv.put("like", like);
                                    cv.put("whatsapp", whatsapp);
                                    cv.put("share", share);
                                    dbHelper.InsertData("Photo", cv, null);
                                }
                            }
                            setUpData();
                        }
                    });
                } else {
                    Toast.makeText(SampleActivity.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                    setUpData();
                }
            }
        }, 50);

        /** Requesting for storage permission
         * True : granted
         * false not granted
         * */
        if (checkAndRequestPermissionsStorage()) {
        }




        // A new interstitial is created on every onCreate and stored in the static field,
        // replacing any ad kept from an earlier instance.
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

            @Override
            public void onAdLoaded() {
                showToast("Ad loaded.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                showToast(String.format("Ad failed to load with error code %d.", errorCode));
            }

            private void showToast(String message) {
            }
        };
        mInterstitialAd.setAdListener(adListener);

        // Loading the new interstitial
        requestNewInterstitial();


        // One second after creation, LoadingCategory is started from a background thread. The
        // handler and runnable are kept so onDestroy can cancel the launch if the screen goes
        // first.
        if (showAd) {

            adsHandler = new Handler();
            adsRunnable = new Runnable() {
                @Override
                public void run() {
                    final Intent intent = new Intent(SampleActivity.this, LoadingCategory.class);
                    new Thread() {
                        @Override
                        public void run() {
                            startActivity(intent);
                        }
                    }.start();
                }
            };
            adsHandler.postDelayed(adsRunnable, 1000);
        }

        /** Getting first tutorial (free recharge hint) and is seen by user of not*/
        if (dbHelper.getTutorialSeenInfo(1).equals("no")) {
            showFreeRechargePrompt();
        }
    }

    /**
     * Refreshes the signed-in id after returning from another screen, so the floating buttons send
     * a user who has just signed in to the post screens instead of ProfileActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentUserId = BaseActivity.getCurrUserId();
    }

    /** Stopping runnable when thread will running and user entering any other place */
    @Override
    public void onDestroy(){
        if(LoadingActivity.handler!=null && LoadingActivity.myRunnable!=null) {
            LoadingActivity.handler.removeCallbacks(LoadingActivity.myRunnable);
        }
        // Nor does LoadingCategory open for a screen that is gone.
        if (adsHandler != null) {
            adsHandler.removeCallbacks(adsRunnable);
        }
        super.onDestroy();
    }


    /**
     * Shared by the four floating buttons and chosen by view id. Without a signed-in user each
     * opens ProfileActivity; with one, it opens the matching new-post screen with request code 0.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fab: {
                    if (currentUserId == null) {
                        Intent i = new Intent(SampleActivity.this, ProfileActivity.class);
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(SampleActivity.this, NewPostImageActivity.class);
                        startActivityForResult(intent,0);
                        mFab.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case R.id.fab_text: {
                    if (currentUserId == null) {
                        Intent i = new Intent(SampleActivity.this, ProfileActivity.class);
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(SampleActivity.this, NewPostTextActivity.class);
                        startActivityForResult(intent,0);
                    }
                    break;
                }
                case R.id.fab_video: {
                    if (currentUserId == null) {
                        Intent i = new Intent(SampleActivity.this, ProfileActivity.class);
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(SampleActivity.this, NewPostVideoActivity.class);
                        startActivityForResult(intent,0);
                        mFabVideo.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case R.id.fab_gif: {
                    if (currentUserId == null) {
                        Intent i = new Intent(SampleActivity.this, ProfileActivity.class);
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(SampleActivity.this, NewPostGifActivity.class);
                        startActivityForResult(intent,0);
                        mFabGif.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    };

    /** For showing interstitial ad if it is loaded */
    static void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    /** Requesting for new interstitial ad */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * This method is for checking and requesting for external storage permission
     */
    private boolean checkAndRequestPermissionsStorage() {
        int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS2);
            return false;
        }
        return true;
    }
    /**
     * Loads the next posts older than the last loaded one
     */
    private void onLoadMore() {
        if(lastDataTime==null) {
            Toast.makeText(SampleActivity.this, "No Data. Please try other category", Toast.LENGTH_LONG).show();
        } else if(!BaseActivity.isNetworkAvailable(this)) {
            Toast.makeText(SampleActivity.this, "No Internet Available", Toast.LENGTH_LONG).show();
        } else {
            // Date.toString yields "EEE MMM dd HH:mm:ss zzz yyyy" in English and the device's zone.
            // Removing the zone text (" GMT+05:30 " for the app's users) leaves "EEE MMM dd
            // HH:mm:ss yyyy", which this pattern reads back in English and the same zone.
            SimpleDateFormat formatter = new SimpleDateFormat("E MMM dd HH:mm:ss yyyy", Locale.US);
            // The pattern matches a space, the zone token and a space, but only when the trailing
            // digits of the year follow up to the end of the text. That part is replaced by one
            // space, so the time and the year end up separated by a single space, as the formatter
            // expects.
            String s1 = " \\S+ (?=\\d+$)";
            String s2 = " ";
            String returnedString = lastDataTime.replaceAll(s1, s2);
            Date date = null;
            try {
                // If parsing fails, the stack trace is printed and date stays null.
                date = formatter.parse(returnedString);
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            final ParseQuery<ParseObject> query = ParseQuery.getQuery("Photo");
            query.orderByDescending("createdAt");
            // Each page brings at most 3 posts, compared with 6 for the first fetch.
            query.setLimit(3);
            query.include("user");

            /** language */
            if (selected_category != null && !selected_category.equals("null")) {
                String lang = BaseActivity.getLanguageForCategory(selected_category);
                query.whereEqualTo("lang", lang);
            }
            // If category is not feed
            //then this code is useful to getting category providers
            if (selected_category != null && !selected_category.equals("null")) {
                query.whereEqualTo("category", selected_category);
            }
            /** not in feeds */
            if (isFeed) {
                query.whereNotContainedIn("category", Arrays.asList(notInFeed));
            }

            /** sub category */
            if (selected_sub_category != null) {
                query.whereEqualTo("subCategory", selected_sub_category);
            }
            /** sub category is null */
            if (not_user_post) {
                int cat_ = Integer.valueOf(selected_category);
                selected_sub_category = BaseActivity.SUB_CATEGORY_BY_CATEGORY_VALUE[cat_];
                query.whereNotEqualTo("subCategory", selected_sub_category);
            }
            /** post type */
            if (selected_post_type != null && !selected_post_type.equals("all")) {
                query.whereEqualTo("postType", selected_post_type);
            }

            // Date.toString carries no milliseconds, so the bound is the start of the oldest
            // loaded post's second, and only posts created before that second qualify.
            query.whereLessThan("createdAt", date);

            query.findInBackground(new FindCallback<ParseObject>() {
                // Unlike the first fetch, nothing is deleted first, so each page adds to the local
                // table and lastDataTime moves back to this page's oldest post. An empty result or
                // an error leaves the table, the cursor date and the list unchanged.
                public void done(List<ParseObject> postList, ParseException e) {
                    if (postList != null && postList.size() > 0) {
                        for (int i = 0; i < postList.size(); i++) {

                            Date createdAt = postList.get(i).getCreatedAt();
                            String dateString = createdAt.toString();
                            lastDataTime = dateString;
                            long dateLong = createdAt.getTime();
                            String url = "", fileUrl = "";
                            ParseFile preview = postList.get(i).getParseFile("preview");
                            if (preview != null) {
                                url = preview.getUrl();
                            }
                            ParseFile file = postList.get(i).getParseFile("file");
                            if (file != null) {
                                fileUrl = file.getUrl();
                            }
                            String objectId = postList.get(i).getObjectId();
                            String postType = postList.get(i).getString("postType");

                            String caption = postList.get(i).getString("caption");
                            String content = postList.get(i).getString("content");
                            String contentBgColor = postList.get(i).getString("contentBgColor");
                            int like = postList.get(i).getInt("like");
                            int whatsapp = postList.get(i).getInt("whatsapp");
                            int share = postList.get(i).getInt("share");

                            // User Data
                            ParseUser user = postList.get(i).getParseUser("user");
                            String userObjectId = user.getObjectId();
                            String name = user.getString("name");
                            String status = user.getString("userStatus");
                            String userIconUrl = "";

                            ParseFile userIcon = user.getParseFile("profilePicture");
                            if (userIcon != null) {
                                userIconUrl = userIcon.getUrl();
                            }
                            // Inserting Data into Database
                            ContentValues cv = new ContentValues();
                            cv.put("objectId", objectId);
                            cv.put("postType", postType);
                            cv.put("caption", caption);
                            cv.put("content", content);
                            cv.put("contentBgColor", contentBgColor);
                            cv.put("imgUrl", url);
                            cv.put("fileUrl", fileUrl);
                            cv.put("dateString", dateString);
                            cv.put("dateLong", dateLong);
                            cv.put("userObjectId", userObjectId);
                            cv.put("name", name);
                            cv.put("status", status);
                            cv.put("userImgUrl", userIconUrl);
                            cv.put("like", like);
                            cv.put("whatsapp", whatsapp);
                            cv.put("share", share);
                            dbHelper.InsertData("Photo", cv, null);
                        }
                        dbHelper.close();
                        setUpData();
                    }
                }
            });
        }
    }
    /**
     * Reads every row of the cursor from get_data_by_category, in cursor order, into
     * SimpleImageItems, then replaces the adapter's contents with them. The first fetch,
     * onLoadMore and the offline path all call it, so the list always mirrors the local table.
     * Each item's identifier is the post's creation time in milliseconds.
     */
    public void setUpData() {

        final List<SimpleImageItem> list = new ArrayList<>();
        list.clear();
        Cursor c = dbHelper.get_data_by_category();
        while (c.moveToNext()) {
            String objectId = c.getString(c.getColumnIndex("objectId"));
            String postType = c.getString(c.getColumnIndex("postType"));

            String caption = c.getString(c.getColumnIndex("caption"));
            String content = c.getString(c.getColumnIndex("content"));
            String contentBgColor = c.getString(c.getColumnIndex("contentBgColor"));

            String url = c.getString(c.getColumnIndex("imgUrl"));
            String fileUrl = c.getString(c.getColumnIndex("fileUrl"));

            String dateString = c.getString(c.getColumnIndex("dateString"));
            long dateLong = c.getLong(c.getColumnIndex("dateLong"));
            String userObjectId = c.getString(c.getColumnIndex("userObjectId"));
            String name = c.getString(c.getColumnIndex("name"));
            String status = c.getString(c.getColumnIndex("status"));
            String userImgUrl = c.getString(c.getColumnIndex("userImgUrl"));
            int like = c.getInt(c.getColumnIndex("like"));
            int whatsapp = c.getInt(c.getColumnIndex("whatsapp"));
            int share = c.getInt(c.getColumnIndex("share"));
            SimpleImageItem sii = new SimpleImageItem().withObjectId(objectId)
                    .withIdentifier(dateLong)
                    .withPostType(postType)
                    .withCaption(caption)
                    .withDescription(content)
                    .withContentBgColor(contentBgColor)
                    .withImage(url)
                    .withFileUrl(fileUrl)
                    .withUserObjectId(userObjectId)
                    .withUserName(name)
                    .withUserStatus(status)
                    .withUserIconUrl(userImgUrl)
                    .withLike(like)
                    .withWhatsapp(whatsapp)
                    .withShare(share);

            list.add(sii);
        }
        c.close();
        // Clearing before adding means a rebuilt list never keeps items from an earlier call.
        mItemAdapter.clear();
        mItemAdapter.add(list);
        mItemAdapter.notifyDataSetChanged();
    }
    /**
     * Opens a single-choice list of feed post types. Picking one relaunches this screen as the
     * feed ("null") with that post type and finishes this one; no sub-category is sent.
     */
    private void openFeedSubCategory(){

        subCategoryDialog = new Dialog(this);
        subCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subCategoryDialog.setContentView(R.layout.custom_dialog);
        subCategoryListView = (ListView) subCategoryDialog.findViewById(R.id.List);
        // Select item in listview
        subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

                selected_category = "null";
                selected_post_type = BaseActivity.FIRST_DROP_DOWN_POST_TYPE_VALUE[position];
                Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                intent.putExtra("category", selected_category);
                intent.putExtra("post_type",selected_post_type);
                startActivity(intent);
                subCategoryDialog.dismiss();
                SampleActivity.this.finish();
            }
        });

        // The current post type is mapped to a row to pre-check: gif 0, image 1, video 2, text 3.
        // For example, "video" checks row 2, and null or any other value leaves every row
        // unchecked.
        int selected_position = -1;
        if(selected_post_type!=null) {
            if (selected_post_type.equals("gif")) {
                selected_position = 0;
            } else if (selected_post_type.equals("image")) {
                selected_position = 1;
            } else if (selected_post_type.equals("video")) {
                selected_position = 2;
            } else if (selected_post_type.equals("text")) {
                selected_position = 3;
            }
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_checked,
                feedSubCategoryNames);
        subCategoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subCategoryListView.setAdapter(adapter);
        if(selected_position>-1) {
            subCategoryListView.setItemChecked(selected_position, true);
        }
        subCategoryDialog.show();
    }
    /**
     * Same dialog for category "1". The current sub-category is forwarded only when the screen is
     * already showing category "1"; coming from category "12", for example, a pick here drops the
     * sub-category.
     */
    private void openFirstSubCategory() {

        subCategoryDialog = new Dialog(this);
        subCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subCategoryDialog.setContentView(R.layout.custom_dialog);
        subCategoryListView = (ListView) subCategoryDialog.findViewById(R.id.List);
        // Select item in listview
        subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                // The old category is saved before being overwritten, so the comparison below sees
                // where the user came from.
                String previous_category = selected_category;
                selected_category = "1";
                selected_post_type = BaseActivity.FIRST_DROP_DOWN_POST_TYPE_VALUE[position];
                Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                intent.putExtra("category", selected_category);
                if(previous_category!=null && previous_category.equals("1")) {
                    intent.putExtra("sub_category", selected_sub_category);
                }
                intent.putExtra("post_type",selected_post_type);
                startActivity(intent);
                subCategoryDialog.dismiss();
                SampleActivity.this.finish();
            }
        });

        int selected_position = -1;
        if(selected_post_type!=null) {
            if (selected_post_type.equals("gif")) {
                selected_position = 0;
            } else if (selected_post_type.equals("image")) {
                selected_position = 1;
            } else if (selected_post_type.equals("video")) {
                selected_position = 2;
            } else if (selected_post_type.equals("text")) {
                selected_position = 3;
            }
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_checked, firstSubCategoryNames);
        subCategoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subCategoryListView.setAdapter(adapter);
        if(selected_position>-1) {
            subCategoryListView.setItemChecked(selected_position, true);
        }
        subCategoryDialog.show();
    }
    /**
     * Same dialog for category "12"; the picked row indexes
     * BaseActivity.SECOND_DROP_DOWN_POST_TYPE_VALUE, so that array must follow the order of
     * secondSubCategoryNames.
     */
    private void openSecondSubCategory() {

        subCategoryDialog = new Dialog(this);
        subCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subCategoryDialog.setContentView(R.layout.custom_dialog);
        subCategoryListView = (ListView) subCategoryDialog.findViewById(R.id.List);
        // Select item in listview
        subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                String previous_category = selected_category;
                selected_category = "12";
                selected_post_type = BaseActivity.SECOND_DROP_DOWN_POST_TYPE_VALUE[position];
                Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                intent.putExtra("category", selected_category);
                if(previous_category!=null && previous_category.equals("12")) {
                    intent.putExtra("sub_category", selected_sub_category);
                }
                intent.putExtra("post_type",selected_post_type);
                startActivity(intent);
                subCategoryDialog.dismiss();
                SampleActivity.this.finish();
            }
        });

        int selected_position = -1;
        if(selected_post_type!=null) {
            if (selected_post_type.equals("gif")) {
                selected_position = 0;
            } else if (selected_post_type.equals("image")) {
                selected_position = 1;
            } else if (selected_post_type.equals("video")) {
                selected_position = 2;
            } else if (selected_post_type.equals("text")) {
                selected_position = 3;
            }
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_checked, secondSubCategoryNames);
        subCategoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subCategoryListView.setAdapter(adapter);
        if(selected_position>-1) {
            subCategoryListView.setItemChecked(selected_position, true);
        }
        subCategoryDialog.show();
    }
    /**
     * Same dialog for category "13", indexing BaseActivity.THIRD_DROP_DOWN_POST_TYPE_VALUE and
     * labelled by thirdSubCategoryNames.
     */
    private void openThirdSubCategory() {

        subCategoryDialog = new Dialog(this);
        subCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subCategoryDialog.setContentView(R.layout.custom_dialog);
        subCategoryListView = (ListView) subCategoryDialog.findViewById(R.id.List);
        // Select item in listview
        subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

                String previous_category = selected_category;
                selected_category = "13";
                selected_post_type = BaseActivity.THIRD_DROP_DOWN_POST_TYPE_VALUE[position];
                Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                intent.putExtra("category", selected_category);
                if(previous_category!=null && previous_category.equals("13")) {
                    intent.putExtra("sub_category", selected_sub_category);
                }
                intent.putExtra("post_type",selected_post_type);
                startActivity(intent);
                subCategoryDialog.dismiss();
                SampleActivity.this.finish();
            }
        });

        int selected_position = -1;
        if(selected_post_type!=null) {
            if (selected_post_type.equals("gif")) {
                selected_position = 0;
            } else if (selected_post_type.equals("image")) {
                selected_position = 1;
            } else if (selected_post_type.equals("video")) {
                selected_position = 2;
            } else if (selected_post_type.equals("text")) {
                selected_position = 3;
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_checked,
                thirdSubCategoryNames);
        subCategoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subCategoryListView.setAdapter(adapter);
        if(selected_position>-1) {
            subCategoryListView.setItemChecked(selected_position, true);
        }
        subCategoryDialog.show();
    }
    /**
     * Same dialog for category "14", with three rows labelled by forthSubCategoryNames and values
     * from BaseActivity.FORTH_DROP_DOWN_POST_TYPE_VALUE.
     */
    private void openForthSubCategory(){

        subCategoryDialog = new Dialog(this);
        subCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subCategoryDialog.setContentView(R.layout.custom_dialog);
        subCategoryListView = (ListView) subCategoryDialog.findViewById(R.id.List);
        // Select item in listview
        subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

                String previous_category = selected_category;
                selected_category = "14";
                selected_post_type = BaseActivity.FORTH_DROP_DOWN_POST_TYPE_VALUE[position];
                Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                intent.putExtra("category", selected_category);
                if(previous_category!=null && previous_category.equals("14")) {
                    intent.putExtra("sub_category", selected_sub_category);
                }
                intent.putExtra("post_type",selected_post_type);
                startActivity(intent);
                subCategoryDialog.dismiss();
                SampleActivity.this.finish();
            }
        });

        // Three positions: image 0, video 1, text 2; gif or null leaves nothing checked.
        int selected_position = -1;
        if(selected_post_type!=null) {
            if (selected_post_type.equals("image")) {
                selected_position = 0;
            } else if (selected_post_type.equals("video")) {
                selected_position = 1;
            } else if (selected_post_type.equals("text")) {
                selected_position = 2;
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_checked, forthSubCategoryNames);
        subCategoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subCategoryListView.setAdapter(adapter);
        if(selected_position>-1) {
            subCategoryListView.setItemChecked(selected_position, true);
        }
        subCategoryDialog.show();
    }
    /**
     * Same dialog for category "15", indexing BaseActivity.FIFTH_DROP_DOWN_POST_TYPE_VALUE and
     * labelled by fifthSubCategoryNames.
     */
    private void openFifthSubCategory() {

        subCategoryDialog = new Dialog(this);
        subCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subCategoryDialog.setContentView(R.layout.custom_dialog);
        subCategoryListView = (ListView) subCategoryDialog.findViewById(R.id.List);
        // Select item in listview
        subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

                String previous_category = selected_category;
                selected_category = "15";
                selected_post_type = BaseActivity.FIFTH_DROP_DOWN_POST_TYPE_VALUE[position];
                Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                intent.putExtra("category", selected_category);
                if(previous_category!=null && previous_category.equals("15")) {
                    intent.putExtra("sub_category", selected_sub_category);
                }
                intent.putExtra("post_type",selected_post_type);
                startActivity(intent);
                subCategoryDialog.dismiss();
                SampleActivity.this.finish();
            }
        });

        int selected_position = -1;
        if(selected_post_type!=null) {
            if (selected_post_type.equals("gif")) {
                selected_position = 0;
            } else if (selected_post_type.equals("image")) {
                selected_position = 1;
            } else if (selected_post_type.equals("video")) {
                selected_position = 2;
            } else if (selected_post_type.equals("text")) {
                selected_position = 3;
            }
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_checked, fifthSubCategoryNames);
        subCategoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subCategoryListView.setAdapter(adapter);
        if(selected_position>-1) {
            subCategoryListView.setItemChecked(selected_position, true);
        }
        subCategoryDialog.show();

    }
    /**
     * Same dialog for category "18", indexing BaseActivity.SEVEN_DROP_DOWN_POST_TYPE_VALUE and
     * labelled by sevenSubCategoryNames.
     */
    private void openSevenSubCategory() {

        subCategoryDialog = new Dialog(this);
        subCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subCategoryDialog.setContentView(R.layout.custom_dialog);
        subCategoryListView = (ListView) subCategoryDialog.findViewById(R.id.List);
        // Select item in listview
        subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                String previous_category = selected_category;

                selected_category = "18";
                selected_post_type = BaseActivity.SEVEN_DROP_DOWN_POST_TYPE_VALUE[position];
                Intent intent = new Intent(SampleActivity.this, SampleActivity.class);
                intent.putExtra("category", selected_category);
                if(previous_category!=null && previous_category.equals("18")) {
                    intent.putExtra("sub_category", selected_sub_category);
                }
                intent.putExtra("post_type",selected_post_type);
                startActivity(intent);
                subCategoryDialog.dismiss();
                SampleActivity.this.finish();
            }
        });

        // The order here follows sevenSubCategoryNames: text 0, image 1, gif 2.
        int selected_position = -1;
        if(selected_post_type!=null) {
            if (selected_post_type.equals("text")) {
                selected_position = 0;
            } else if (selected_post_type.equals("image")) {
                selected_position = 1;
            } else if (selected_post_type.equals("gif")) {
                selected_position = 2;
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_checked, sevenSubCategoryNames);
        subCategoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subCategoryListView.setAdapter(adapter);
        if(selected_position>-1) {
            subCategoryListView.setItemChecked(selected_position, true);
        }
        subCategoryDialog.show();
    }
    // For back button in device
    @Override
    public void onBackPressed() {
        // Back first closes the material drawer if it is set and open, then an open floating menu,
        // and only then leaves the screen.
        if (mResult != null && mResult.isDrawerOpen()) {
            mResult.closeDrawer();
        } else if (mfab_plus.isOpened()) {
            mfab_plus.close(true);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "Permission callback called-------");

        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS2: {

                // The map starts with write access marked as granted, and the request results then
                // overwrite it. When grantResults is empty, for example after an interrupted
                // request, nothing in this block runs.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // On a grant, the screen finishes and restarts with its own intent, so every
                    // filter extra is kept and setup runs again with access granted.
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "Write External storage permission granted");
                        finish();
                        startActivity(getIntent());

                    } else {
                        Log.d(TAG, "Some permissions are not granted ask again ");
                        // When a rationale should be shown, a dialog explains the need and OK asks
                        // again. After a permanent denial only a toast remains, because the system
                        // no longer shows the request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showDialogOK("Like, Comments, Share, and Post देखने के लिए \"access photos,media permission\" परमिशन \"ALLOW\" क्लिक करे ,  अगर आप \"DENY\" क्लिक करते ह तो  Like,Comments,Share, and post नहीं कर पांएगे \n\n If you want to Like,Comments,Share, and post  \"access photos,media permission\". if you click \"DENY\" you will not able to Like,Comments,Share, and post\"," ,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            switch (which) {


                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissionsStorage();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(SampleActivity.this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
                break;
            }
        }
    }
    /**
     * Both buttons share one listener, so the listener must check which button was pressed; the
     * storage flow acts only on the positive one.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * This method insert data in database that which tutorial is seen and which is not
     * */
    private void setDefaultTutorial() {
        Cursor c = dbHelper.getDefaultTutorialInfo();
        int is_cat = c.getCount();
        if(is_cat==0) {
            for (int i=1; i<5; i++) {
                ContentValues cv = new ContentValues();
                cv.put("id", i);
                cv.put("seen", "no");
                dbHelper.InsertData("Tutorial", cv, null);
            }

        }
        c.close();
    }
    // Navigation Drawer Item selected
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // This method will trigger on item Click of navigation menu
        int id = menuItem.getItemId();
        //Closing drawer on item click
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Travels_MoreApp.Data img = Travels_MoreApp.IMG_DESCRIPTIONS.get(position);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + img.pakage));
        startActivity(intent);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Builds six fixed groups whose order must match the group positions handled in
     * onDrawerOpened. A seventh group, "Top Users", is appended only when the TopUsers query
     * returns rows. New lists are created on every call, so earlier user ids are dropped.
     */
    private void prepareCategorySubCategoryData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listTopUserName = new ArrayList<>();

        // Adding header data
        listDataHeader.add("Feeds");
        listDataHeader.add("Jokes and SMS");
        listDataHeader.add("Best Wishes");
        listDataHeader.add("Religion");
        listDataHeader.add("DP and Status");
        listDataHeader.add("Quotes");

        // Adding child data
        List<String> feeds = new ArrayList<>();
        feeds.add("Latest Feed");


        List<String> jokes = new ArrayList<>();
        jokes.add("Majedar Jokes");
        jokes.add("Users Jokes");

        List<String> wishes = new ArrayList<>();
        wishes.add("Good Morning");
        wishes.add("Good Night");
        wishes.add("Good After Noon");
        wishes.add("Good Evening");
        wishes.add("Happy Birthday");
        wishes.add("Anniversary");
        wishes.add("Festival");
        wishes.add("Happy New Year");
        wishes.add("Merry Christmas");
        wishes.add("Users Post");

        List<String> religion = new ArrayList<>();
        religion.add("Hindu Prayer and Message");
        religion.add("Muslim Prayer and Message");
        religion.add("Sikh Prayer and Message");
        religion.add("Christian Prayer and Message");
        religion.add("Users Post");

        List<String> status = new ArrayList<>();
        status.add("Romantic Status");
        status.add("Sad Status");
        status.add("Attitude Status");
        status.add("Friendship Status");
        status.add("Users Status");

        List<String> quotes = new ArrayList<>();
        quotes.add("Love Quotes");
        quotes.add("Life Quotes");
        quotes.add("Users Quotes");

        // The header strings also serve as map keys, so two headers with the same text would share
        // one child list.
        listDataChild.put(listDataHeader.get(0), feeds); // Header, Child data
        listDataChild.put(listDataHeader.get(1), jokes);
        listDataChild.put(listDataHeader.get(2), wishes);
        listDataChild.put(listDataHeader.get(3), religion);
        listDataChild.put(listDataHeader.get(4), status);
        listDataChild.put(listDataHeader.get(5), quotes);


        // Each TopUsers row holds a userId, and each name is fetched by its own background call.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("TopUsers");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    if(objects!=null && objects.size()>0) {

                        listDataHeader.add("Top Users");
                        final List<String> topUsers = new ArrayList<>();


                        for(int i=0; i<objects.size(); i++) {
                            String userId = objects.get(i).getString("userId");

                            // Names arrive in separate background calls, in completion order;
                            // each name and its user id are added together, so positions match.
                            ParseQuery<ParseUser> query = ParseUser.getQuery();
                            query.getInBackground(userId, new GetCallback<ParseUser>() {
                                public void done(ParseUser object, ParseException e) {
                                    // A user who can't be found is left out.
                                    if (e == null) {
                                        String name = object.getString("name");
                                        topUsers.add(name);
                                        listTopUserName.add(object.getObjectId());
                                    }
                                }
                            });
                        }
                        // The list put here is the same object that the name callbacks append to,
                        // so names join this group as they arrive; this notify call runs before
                        // any of them has arrived.
                        listDataChild.put(listDataHeader.get(6), topUsers);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /**
     * The null check keeps a single hint alive at a time; the hint points at the free recharge
     * view added to the toolbar in onCreate.
     */
    public void showFreeRechargePrompt() {
        if (mFreeRechargePrompt == null) {
            mFreeRechargePrompt = new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(free_recharge_top_menu)
                    .setPrimaryText("Free Recharge Apps")
                    .setSecondaryText("Try new and existing apps and get free recharge or get balance in your wallet.")
                    .setAnimationInterpolator(new FastOutSlowInInterpolator())
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt,
                                                         int state) {
                            // When the prompt reports state 3 or 5, the field is cleared and
                            // tutorial row 1 is marked "yes", so later launches skip the hint.
                            if (state == 3 || state == 5) {
                                mFreeRechargePrompt = null;
                                ContentValues cv = new ContentValues();
                                cv.put("seen", "yes");
                                dbHelper.UpdateData("Tutorial", cv, "id = " + 1 , null);
                            }
                        }
                    })
                    .create();
            mFreeRechargePrompt.show();
        }
    }

}
