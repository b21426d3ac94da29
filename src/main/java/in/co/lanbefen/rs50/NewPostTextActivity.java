/*
 * Lets the user compose a text post, preview it on a coloured background and upload it under a
 * chosen category. Text can arrive prefilled through an incoming EXTRA_TEXT extra. The toolbar
 * action works in two stages: first it switches from the editor to the preview, and after that it
 * toggles the category panel, which also holds the submit button. Swipes on the preview change
 * text_bg_color, and a tap on a category cell sets postCategory. Submit validates the text and
 * category and hands them to a retained task fragment, which reports back through onPostUploaded.
 */
package in.co.lanbefen.rs50;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.parse.ParseUser;

import io.fabric.sdk.android.Fabric;

/**
 * Implements the task callbacks so the upload fragment can report its result here, and the
 * item-click listener so the category cells report taps here.
 */
public class NewPostTextActivity extends BaseActivity implements
        NewPostUploadTextTaskFragment.TaskCallbacks,
        AdapterView.OnItemClickListener {

    public static final String TAG = NewPostTextActivity.class.getSimpleName();
    /**
     * Looking the fragment up by this tag in onCreate means a recreated activity reuses the
     * existing task fragment instead of adding a second one.
     */
    public static final String TAG_TASK_FRAGMENT = "newPostUploadTextTaskFragment";
    /**
     * Lives inside the category panel, so every fly-in and fly-out method shows or hides it
     * together with the panel and the list.
     */
    public static Button mSubmitButton;
    private Photo photo;
    static LinearLayout category_holder;
    static CategoryAdapter categoryAdapter;
    public ListView lv;
    private String postCategory = null;
    /**
     * Starts true, but onStart calls categoryFlyOutFast before the screen is shown, so the panel
     * is effectively closed at first display.
     */
    private boolean category_holder_open = true;
    private Animation animation;
    private NewPostUploadTextTaskFragment mTaskFragment;
    EditText descriptionText;
    ScrollView new_post_text_container;
    TextView new_post_text_view;
    ImageView swipe_image;
    String receiving_text = null;
    /**
     * Always the decimal string of text_bg_color_code, which stays between 1 and 15; this string
     * is what gets uploaded with the post.
     */
    String text_bg_color = "1";
    int text_bg_color_code =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_new_post_text);
        // get passed intent extras
        if(getIntent().hasExtra(Intent.EXTRA_TEXT))
            receiving_text = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
        // Set up the toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set up the categories
        setUpCategoriesNewPost();

        // Create a new Photo object
        photo = new Photo();

        // create list view with categories
        lv = (ListView) findViewById(android.R.id.list);
        categoryAdapter = new CategoryAdapter(this);
        categoryAdapter.setOnItemClickListener(this);

        // The wrapper adapter packs numColumns category cells into each list row with the given
        // margin, which is why onItemClick walks rows and then the cells inside them.
        int margin = (int) getResources().getDimension(R.dimen.spacing);
        int numColumns = getResources().getInteger(R.integer.apps_per_row);
        MultiItemRowListAdapter wrapperAdapter = new MultiItemRowListAdapter(this, categoryAdapter, numColumns, margin);
        lv.setAdapter(wrapperAdapter);



        // setup tasks fragment
        FragmentManager fm = getSupportFragmentManager();
        mTaskFragment = (NewPostUploadTextTaskFragment) fm.findFragmentByTag(TAG_TASK_FRAGMENT);
        // Null only on a fresh start; after a configuration change the fragment added earlier is
        // found by its tag.
        if (mTaskFragment == null) {
            mTaskFragment = new NewPostUploadTextTaskFragment();
            fm.beginTransaction().add(mTaskFragment, TAG_TASK_FRAGMENT).commit();
        }

        category_holder = (LinearLayout) findViewById(R.id.category_holder);
        descriptionText = (EditText) findViewById(R.id.new_post_text);
        if(receiving_text != null) descriptionText.setText(receiving_text);
        new_post_text_container = (ScrollView) findViewById(R.id.new_post_text_container);
        new_post_text_view = (TextView) findViewById(R.id.new_post_text_view);
        swipe_image = (ImageView) findViewById(R.id.swipe_image);
        // One-element arrays let the anonymous listener below keep the touch-down x and change it
        // between events, since captured locals must be effectively final.
        final float[] x1 = new float[1];
        final float[] x2 = new float[1];
        // horizontal swipes on the preview cycle through the 15 background colours
        new_post_text_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Consuming ACTION_DOWN by returning true is what makes the matching ACTION_UP
                    // reach this listener.
                    case MotionEvent.ACTION_DOWN: {
                        x1[0] = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        x2[0] = event.getX();
                        // A leftward swipe, where the finger ends left of where it started, moves
                        // to the next colour, so 15 wraps to 1; a tap with equal x values changes
                        // nothing.
                        if (x1[0] > x2[0]){
                            if(text_bg_color_code==15) text_bg_color_code=1; else text_bg_color_code++;
                            text_bg_color = String.valueOf(text_bg_color_code);
                            BaseActivity.setTextViewBg(NewPostTextActivity.this, new_post_text_view, text_bg_color);
                        }
                        else if (x2[0] > x1[0]){
                            // A rightward swipe steps back, so colour 1 wraps to 15.
                            if(text_bg_color_code==1) text_bg_color_code=15; else text_bg_color_code--;
                            text_bg_color = String.valueOf(text_bg_color_code);
                            BaseActivity.setTextViewBg(NewPostTextActivity.this, new_post_text_view, text_bg_color);
                        }
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        // A user without an object id is sent to the profile screen, but this activity stays
        // underneath, so the submit handler repeats the check.
        if(ParseUser.getCurrentUser().getObjectId()==null) {
            // send user to profile activity if not logged in
            Intent loginIntent = new Intent(this, ProfileActivity.class);
            loginIntent.putExtra(Intent.EXTRA_TEXT, "image");
            startActivity(loginIntent);
        }
        // Set up the submit button click handler
        mSubmitButton = (Button) findViewById(R.id.new_post_submit);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("tagging userId 1 "+ParseUser.getCurrentUser().getObjectId());
                if(ParseUser.getCurrentUser().getObjectId()==null){
                    // send user to profile activity if not logged in
                    Intent loginIntent = new Intent(NewPostTextActivity.this, ProfileActivity.class);
                    loginIntent.putExtra(Intent.EXTRA_TEXT, "image");
                    startActivity(loginIntent);
                } else {
                    // Get the description
                    String postText = descriptionText.getText().toString();

                    // Checks run in order and stop at the first failure: empty text gets a field
                    // error, then text under 50 characters, then a missing category. For example,
                    // 49 characters are rejected and 50 pass.
                    if (TextUtils.isEmpty(postText)) {
                        descriptionText.setError(getString(R.string.error_required_field));
                    } else if (postText.length() < 50) {
                        Toast.makeText(NewPostTextActivity.this, "Please enter atleast 50 characters", Toast.LENGTH_SHORT).show();
                    } else if (postCategory == null) {
                        Toast.makeText(NewPostTextActivity.this, "Choose A Category", Toast.LENGTH_SHORT).show();
                    } else {
                        // Submit the post to the background task for uploading
                        showProgressDialog(getString(R.string.post_upload_progress_message));
                        // Disable submit button
                        mSubmitButton.setEnabled(false);
                        mTaskFragment.uploadPost(postText, postCategory, text_bg_color);
                    }
                }
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_post_new_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean flag = false;
        switch (item.getItemId()) {

            case R.id.action_post_new:
                // While the preview is hidden, this action validates the length and moves the text
                // into the preview without touching the category panel. Only once the preview is
                // showing does the same action open or close the panel.
                if(new_post_text_view.getVisibility()==View.GONE){
                    String postText = descriptionText.getText().toString();
                    if (postText.length() < 50) {
                        Toast.makeText(NewPostTextActivity.this, "Please enter atleast 50 characters", Toast.LENGTH_SHORT).show();
                        return flag;
                    }
                    new_post_text_container.setVisibility(View.GONE);
                    new_post_text_view.setText(postText);
                    new_post_text_view.setVisibility(View.VISIBLE);
                    Animation swipe_right, swipe_left;
                    swipe_right = AnimationUtils.loadAnimation(NewPostTextActivity.this, R.anim.swipe_right);
                    swipe_left = AnimationUtils.loadAnimation(NewPostTextActivity.this, R.anim.swipe_left);
                    // Chaining the animations makes the swipe hint slide right and then back left
                    // once, which suggests the swipe gesture to the user.
                    swipe_right.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {             }

                        public void onAnimationRepeat(Animation animation) { }
                        public void onAnimationEnd(Animation animation) {
                            swipe_image.startAnimation(swipe_left);
                        }
                    });
                    swipe_image.startAnimation(swipe_right);
                    break;
                }
                if (category_holder_open) {
                    categoryFlyOut();
                } else {
                    categoryFlyIn();
                }
                break;

            default:
                break;
        }

        // flag is never set to true on any path, so this always returns the superclass result. The
        // short-text case returns false early instead.
        if (!flag) {
            return super.onOptionsItemSelected(item);
        } else {
            return true;
        }
    }

    /**
     * Opens the panel that holds both the category grid and the submit button, and retitles the
     * screen to prompt for a category.
     */
    private void categoryFlyIn() {
        category_holder_open = true;
        category_holder.setVisibility(View.VISIBLE);
        lv.setVisibility(View.VISIBLE);
        mSubmitButton.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(NewPostTextActivity.this, R.anim.category_holder_show);
        category_holder.startAnimation(animation);
        // Set the title to prompt for a category
        setTitle(getString(R.string.title_choose_category_main));
    }

    private void categoryFlyOut() {
        category_holder_open = false;
        animation = AnimationUtils.loadAnimation(NewPostTextActivity.this, R.anim.category_holder_hide);
        category_holder.startAnimation(animation);
        category_holder.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        mSubmitButton.setVisibility(View.GONE);

        // Set the title back to default
        setTitle(getString(R.string.title_activity_new_post));
    }

    /**
     * Same as categoryFlyOut but with a faster animation and without resetting the title; used
     * from onStart.
     */
    private void categoryFlyOutFast() {
        category_holder_open = false;
        animation = AnimationUtils.loadAnimation(NewPostTextActivity.this, R.anim.category_holder_hide_fast);
        category_holder.startAnimation(animation);
        category_holder.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        mSubmitButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one step at a time: first it closes the category panel, then it returns
        // from the preview to the editor, and only then does it leave the activity.
        if(category_holder_open) categoryFlyOut();
        else if(new_post_text_view.getVisibility()==View.VISIBLE) {
            new_post_text_view.setVisibility(View.GONE);
            new_post_text_container.setVisibility(View.VISIBLE);
        }
        else super.onBackPressed();
    }

    @Override
    protected void onStart() {
        // Suppresses the transition animation and closes the category panel whenever the activity
        // becomes visible, including on a return from the profile screen.
        overridePendingTransition(0,0);
        categoryFlyOutFast();
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (categoryAdapter != null) {
            // The tapped cell's parent is the wrapper row and that row's parent is the ListView.
            // Every selection marker in the visible rows is cleared so that only one category
            // looks selected.
            ListView  lv = (ListView) view.getParent().getParent();
            for(int i=0; i< lv.getChildCount(); i++) {
                LinearLayout ll = (LinearLayout) lv.getChildAt(i);
                for(int j=0; j<ll.getChildCount(); j++) {
                    if(ll.getChildAt(j).findViewById(R.id.categorySelected)!= null){
                        RelativeLayout my = (RelativeLayout) ll.getChildAt(j);
                        my.findViewById(R.id.categorySelected).setVisibility( View.INVISIBLE);
                    }
                }
            }
            // The position from the category adapter indexes the name array, and that name is what
            // submit checks and uploads.
            postCategory = POST_CREATE_CATEGORY_NAME[position];
            if(view.findViewById(R.id.categorySelected).getVisibility()==View.VISIBLE ) {
                view.findViewById(R.id.categorySelected).setVisibility( View.INVISIBLE);
            } else {
                view.findViewById(R.id.categorySelected).setVisibility( View.VISIBLE);
            }
        }
    }

    @Override
    public void onPostUploaded(final String error) {
        // The result is posted to the main thread because the callback may arrive from the
        // upload's background work, and the views and toasts must be touched on the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                // Enable submit button
                mSubmitButton.setEnabled(true);
                dismissProgressDialog();
                // A null error means success: the app opens the user's own wall and finishes this
                // screen so Back does not return to it. On failure the text stays in place and the
                // re-enabled button allows a retry.
                if (error == null) {
                    // Show success message
                    Toast.makeText(NewPostTextActivity.this, "Post created!", Toast.LENGTH_SHORT).show();
                    // Navigate to the user's own wall
                    Intent newPostIntent = new Intent(NewPostTextActivity.this, UserOwnAcivity.class);
                    startActivity(newPostIntent);
                    finish();
                } else {
                    Toast.makeText(NewPostTextActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Getters

    public Photo getCurrentPhoto() {
        // Returns the Photo created in onCreate; nothing in this activity fills it.
        return photo;
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation unwinds the same steps as Back, but calls finish itself in the last case.
        if(category_holder_open) categoryFlyOut();
        else if(new_post_text_view.getVisibility()==View.VISIBLE) {
            new_post_text_view.setVisibility(View.GONE);
            new_post_text_container.setVisibility(View.VISIBLE);
        }
        else finish();
        return super.onSupportNavigateUp();

    }

}
