/*
 * Shows one user's Photo posts from Parse as a horizontal pager that moves one item per swipe.
 * onCreate sets up the toolbar, a banner ad, and a RecyclerView whose layout manager refuses all
 * scrolling. Two ItemTouchHelpers turn left and right swipes into scrollToPosition calls one step
 * forward or back. A background query loads the posts newest first, maps each one to a
 * SimpleImageItem and adds them to the adapter in one batch. Every sixth item's forward swipe
 * opens LoadingActivity, and onDestroy removes that activity's pending runnable.
 */
package in.co.lanbefen.rs50;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import in.co.lanbefen.rs50.items.SimpleImageItem;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserOwnAcivity extends AppCompatActivity {
    RecyclerView mRecyclerView;

    boolean isOpen = false;
    private ItemAdapter<SimpleImageItem> mItemAdapter;
    private FastAdapter<SimpleImageItem> mFastAdapter;
    private LinearLayoutManager layoutManager;
    DatabaseHelper dbHelper;
    /**
     * Defaults to the signed-in user's objectId. A "currUserId" extra replaces it, so the screen
     * can show another user's posts. getCurrentUser is still called first, so a current user must
     * exist even when the extra is given.
     */
    String currentUserId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_user_own);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        dbHelper = new DatabaseHelper(this);
        currentUserId = ParseUser.getCurrentUser().getObjectId();
        if(this.getIntent().hasExtra("currUserId")){
            currentUserId = this.getIntent().getStringExtra("currUserId");
        }


        // The banner is only requested on API level 9 and above.
        if (Build.VERSION.SDK_INT > 8){
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest bannerAdRequest = new AdRequest.Builder().build();
            mAdView.loadAd(bannerAdRequest);
        }


        mFastAdapter = new FastAdapter<>();
        mItemAdapter = new ItemAdapter<>();

        mRecyclerView = (RecyclerView) findViewById(R.id.rv);

        // horizontal list that only moves through the swipe handlers below
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false){
            // Both directions return false, so finger drags never scroll. The position changes
            // only through scrollToPosition in the swipe handlers, which jumps by relaying out
            // rather than by scrolling.
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.stopScroll();
        //set our adapters to the RecyclerView
        mRecyclerView.setAdapter(mItemAdapter.wrap(mFastAdapter));

        // Handles left swipes only. onMove returns false, so items cannot be dragged to reorder.
        ItemTouchHelper.SimpleCallback simpleLeftCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int itemPosition = viewHolder.getAdapterPosition();

                if (swipeDir == ItemTouchHelper.LEFT) {
                    // A left swipe jumps to the next item.
                    mRecyclerView.scrollToPosition(itemPosition + 1);
                }

                // Counts by position. Swiping the items at positions 5, 11, 17 and so on (the 6th,
                // 12th and 18th) also opens LoadingActivity, since (5 + 1) % 6 == 0.
                if((itemPosition + 1) % 6 == 0){

                    final Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);

                    // The launch is made from a newly started thread, not directly inside the
                    // swipe callback.
                    Thread mThread = new Thread(){
                        @Override
                        public void run(){
                            startActivity(intent);
                        }
                    };

                    mThread.start();

                }


            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
                // The last item cannot be swiped left, since nothing follows it. With 10 items,
                // position 9 returns 0 and ItemTouchHelper ignores the gesture.
                int position = viewHolder.getAdapterPosition();
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();

                if (position == (itemCount - 1)) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

        };

        ItemTouchHelper itemTouchLeftHelper = new ItemTouchHelper(simpleLeftCallback);
        itemTouchLeftHelper.attachToRecyclerView(mRecyclerView);

        // Mirrors the left handler for right swipes, stepping back one item.
        ItemTouchHelper.SimpleCallback simpleRightCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int itemPosition = viewHolder.getAdapterPosition();

                if (swipeDir == ItemTouchHelper.RIGHT) {
                    mRecyclerView.scrollToPosition(itemPosition - 1);
                }
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                // The first item cannot be swiped right, so scrollToPosition never receives -1.
                if (position == 0) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

        };

        ItemTouchHelper itemTouchRightHelper = new ItemTouchHelper(simpleRightCallback);
        itemTouchRightHelper.attachToRecyclerView(mRecyclerView);


        // Posts are ordered newest first. include("user") fetches the poster with each row, so the
        // user fields read below are available without another request.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Photo");
        query.orderByDescending("createdAt");
        query.include("user");
        // Filters on the userObjectId column, matched against currentUserId.
        query.whereEqualTo("userObjectId", currentUserId);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> lists, ParseException e) {

                // Items are collected first and then added in one call, so the adapter updates
                // once.
                final List<SimpleImageItem> list = new ArrayList<>();

                // On error the list is null, and with no matches it is empty. Either way nothing
                // is added and the pager stays blank.
                if(lists != null && lists.size() > 0){
                    for (int i = 0; i < lists.size(); i++) {

                        // The creation time in milliseconds becomes the item's identifier.
                        Date currentTimeString = lists.get(i).getCreatedAt();
                        currentTimeString.toString();
                        long dateLong = currentTimeString.getTime();

                        // Empty strings are kept when the preview or the file is missing.
                        String imageurl = "";
                        String ppUrl = "";

                        ParseFile imageCntrol = lists.get(i).getParseFile("preview");

                        if (imageCntrol != null) {
                            imageurl = imageCntrol.getUrl();
                        }
                        ParseFile imageCntrolFile = lists.get(i).getParseFile("file");

                        if (imageCntrolFile != null) {
                            ppUrl = imageCntrolFile.getUrl();
                        }

                        String objectId = lists.get(i).getObjectId();
                        String postType = lists.get(i).getString("postType");
                        String caption = lists.get(i).getString("caption");
                        String description = lists.get(i).getString("content");
                        String contentBgColor = lists.get(i).getString("contentBgColor");
                        int like = lists.get(i).getInt("like");
                        int whatsapp = lists.get(i).getInt("whatsapp");
                        int share = lists.get(i).getInt("share");

                        ParseUser parseObjectivePosted = lists.get(i).getParseUser("user");
                        String userObjectId = parseObjectivePosted.getObjectId();
                        String userName = parseObjectivePosted.getString("name");
                        String userStatus = parseObjectivePosted.getString("userStatus");
                        String profileUrl = "";

                        // The profile picture URL stays empty when the poster has none.
                        ParseFile profileImageCntrol = parseObjectivePosted.getParseFile("profilePicture");

                        if (profileImageCntrol != null) {
                            profileUrl = profileImageCntrol.getUrl();
                        }

                        SimpleImageItem sii = new SimpleImageItem().withObjectId(objectId).withIdentifier(dateLong).withPostType(postType).withCaption(caption)
                                .withDescription(description).withContentBgColor(contentBgColor).withImage(imageurl).withFileUrl(ppUrl)
                                .withUserObjectId(userObjectId).withUserName(userName).withUserStatus(userStatus).withUserIconUrl(profileUrl)
                                .withLike(like).withWhatsapp(whatsapp).withShare(share);

                        list.add(sii);

                    }

                    // The new items are appended after whatever the adapter already holds.
                    mItemAdapter.add(list);
                }
            }
        });

    }

    @Override
    public void onDestroy(){
        // Both static fields are checked for null before use. Removing the runnable stops it from
        // firing after this activity is gone.
        if(LoadingActivity.handler != null && LoadingActivity.myRunnable != null ){
            LoadingActivity.handler.removeCallbacks(LoadingActivity.myRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button behaves like Back, finishing this activity instead of navigating
                // to a declared parent.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

}
