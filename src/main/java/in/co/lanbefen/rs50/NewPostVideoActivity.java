/*
 * Lets the user pick a video, or take one shared from another app, and post it with a description
 * and a category. Picking a video and reading the incoming share intent both set mFileUri and ask
 * the task fragment for two resizes. Each resize result comes back through onBitmapResized, which
 * grabs a frame of the video and stores it as either the thumbnail or the full-size preview.
 * Submit needs a signed-in Parse user, both frames and a chosen category before it calls
 * uploadPost. The outcome arrives in onPostUploaded. The frames are handed to the fragment in
 * onDestroy and read back in onCreate, so they survive the activity being recreated; mFileUri is
 * kept in the saved instance state for the same reason.
 */
package in.co.lanbefen.rs50;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.parse.ParseUser;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the task fragment's callback target through onBitmapResized and onPostUploaded, and as
 * the listener for category clicks and spinner selection.
 */
public class NewPostVideoActivity extends BaseActivity implements
        NewPostUploadVideoTaskFragment.TaskCallbacks, ListView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    public static final String TAG = "NewPostVideoActivity";
    /**
     * Tag under which the upload fragment is added and later looked up; both uses must stay the
     * same string.
     */
    public static final String TAG_TASK_FRAGMENT = "NewPostUploadGifTaskFragment";

    private static final int TC_PICK_FROM_OTHER_IMAGE = 100;
    private static final String[] cameraPerms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private static final int TC_PICK_IMAGE = 101;
    /**
     * Sent to resizeBitmap and echoed back as mMaxDimension, so these two values must differ for
     * onBitmapResized to tell a thumbnail result from a full-size one.
     */
    private static final int THUMBNAIL_MAX_DIMENSION = 640;
    private static final int FULL_SIZE_MAX_DIMENSION = 1280;
    private static final int RC_CAMERA_PERMISSIONS = 102;

    private NewPostUploadVideoTaskFragment mTaskFragment;
    public static Button mSubmitButton;

    private ImageView mImageView;

    private String postCategory = null;
    private Uri mFileUri = null;
    private Uri mCameraFileUri = null;
    private Bitmap mResizedBitmap;
    private Bitmap mThumbnail;
    private EditText your_name;
    ImageView share_closeImage;
    private String play_email;
    private Spinner emailSpinner;
    ArrayAdapter<String> emailsAdapter;
    List<String> all_accounts;
    private Button confirm_email;
    Dialog share_dialog;
    private Animation animation;
    static LinearLayout category_holder;
    /**
     * Starts true, but onStart always collapses the panel, so the screen first shows with
     * categories hidden.
     */
    private boolean category_holder_open = true;
    public ListView lv;
    static CategoryAdapter categoryAdapter;
    Uri receivingImageUri = null;
    private Photo photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_new_post_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        photo = new Photo();
        BaseActivity.setUpCategoriesNewPost();
        lv = (ListView) findViewById(android.R.id.list);
        categoryAdapter = new CategoryAdapter(this);
        categoryAdapter.setOnItemClickListener(this);
        int spacing = (int) getResources().getDimension(R.dimen.spacing);
        // The wrapper adapter groups itemsPerRow category cells into each list row, separated by
        // spacing pixels.
        final int itemsPerRow = getResources().getInteger(R.integer.apps_per_row);
        MultiItemRowListAdapter wrapperAdapter = new MultiItemRowListAdapter(this, categoryAdapter, itemsPerRow, spacing);
        lv.setAdapter(wrapperAdapter);
        FragmentManager fm = getSupportFragmentManager();
        // Reuses a fragment the FragmentManager still holds under the tag, so a running upload or
        // resize keeps its callbacks after recreation.
        mTaskFragment = (NewPostUploadVideoTaskFragment) fm.findFragmentByTag(TAG_TASK_FRAGMENT);
        if (mTaskFragment == null) {
            mTaskFragment = new NewPostUploadVideoTaskFragment();
            fm.beginTransaction().add(mTaskFragment, TAG_TASK_FRAGMENT).commit();
        }
        mImageView = (ImageView) findViewById(R.id.new_post_picture);
        if (savedInstanceState != null) {
            mFileUri = savedInstanceState.getParcelable("mFileUri");
        }
        // A video shared from another app arrives as an EXTRA_STREAM Uri.
        if(getIntent().hasExtra(Intent.EXTRA_STREAM)){
            // Code to handle Video coming from external sources
            receivingImageUri = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (getIntent().hasExtra(Intent.EXTRA_STREAM)||receivingImageUri!=null) {
            mFileUri = receivingImageUri;
            // Two resize requests for the same Uri; each finishes separately in onBitmapResized.
            mTaskFragment.resizeBitmap(receivingImageUri, THUMBNAIL_MAX_DIMENSION);
            mTaskFragment.resizeBitmap(receivingImageUri, FULL_SIZE_MAX_DIMENSION);
        }
        category_holder = (LinearLayout) findViewById(R.id.category_holder);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePicker();
            }
        });
        // Restores the frames stored in the fragment by onDestroy, so a recreated activity keeps
        // the user's selection.
        Bitmap bitmap = mTaskFragment.getSelectedBitmap();
        Bitmap thumbnail = mTaskFragment.getThumbnail();
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
            mResizedBitmap = bitmap;
        }
        if (thumbnail != null) {
            mThumbnail = thumbnail;
        }
        final EditText descriptionText = (EditText) findViewById(R.id.new_post_text);
        // A user with no objectId is sent to the profile screen; this activity stays open
        // underneath.
        if (ParseUser.getCurrentUser().getObjectId() == null) {
            Intent profile_intent = new Intent(NewPostVideoActivity.this, ProfileActivity.class);
            profile_intent.putExtra(Intent.EXTRA_TEXT, "image");
            startActivity(profile_intent);
        }
        mSubmitButton = (Button) findViewById(R.id.new_post_submit);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (ParseUser.getCurrentUser().getObjectId() == null) {
                    Intent profile_intent = new Intent(NewPostVideoActivity.this, ProfileActivity.class);
                    profile_intent.putExtra(Intent.EXTRA_TEXT, "image");
                    startActivity(profile_intent);
                } else if (null != mResizedBitmap && null != mThumbnail) {
                    if (postCategory == null) {
                        Toast.makeText(NewPostVideoActivity.this, "Choose A Category", Toast.LENGTH_SHORT).show();
                    } else {
                        final String description = descriptionText.getText().toString();
                        showProgressDialog(getString(R.string.post_upload_progress_message));
                        // Disabled until onPostUploaded re-enables it, which blocks duplicate
                        // uploads from repeated taps.
                        mSubmitButton.setEnabled(false);
                        final Long time = System.currentTimeMillis();
                        // The Uri's last path segment is passed as a name alongside the full Uri.
                        mTaskFragment.uploadPost(mResizedBitmap, "", mThumbnail, "", mFileUri.getLastPathSegment(), description, postCategory, mFileUri);
                    }
                } else {
                    Toast.makeText(NewPostVideoActivity.this, "Select an image first.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_post_new_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_post_new:
                // The menu item toggles the category panel, and category_holder_open records which
                // state it is in.
                if (category_holder_open) {
                    categoryFlyOut();
                } else {
                    categoryFlyIn();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void categoryFlyIn() {
        category_holder_open = true;
        category_holder.setVisibility(View.VISIBLE);
        lv.setVisibility(View.VISIBLE);
        mSubmitButton.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(this, R.anim.category_holder_show);
        category_holder.startAnimation(animation);
        setTitle(getString(R.string.title_choose_category_main));
    }

    private void categoryFlyOut() {
        category_holder_open = false;
        animation = AnimationUtils.loadAnimation(this, R.anim.category_holder_hide);
        category_holder.startAnimation(animation);
        // Views go GONE right after the hide animation starts, so they don't take touches while it
        // plays.
        category_holder.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        mSubmitButton.setVisibility(View.GONE);
        setTitle(getString(R.string.title_activity_new_post));
    }

    private void categoryFlyOutFast() {
        category_holder_open = false;
        animation = AnimationUtils.loadAnimation(this, R.anim.category_holder_hide_fast);
        category_holder.startAnimation(animation);
        category_holder.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        mSubmitButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open category panel; only a second press leaves the screen.
        if (category_holder_open) {
            categoryFlyOut();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        // Passing zero for both animations turns off the window transition, and the fast fly-out
        // hides the panel with almost no motion.
        overridePendingTransition(0, 0);
        categoryFlyOutFast();
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (categoryAdapter != null) {
            // Assumes each clicked cell sits inside a row LinearLayout inside the ListView. The
            // loop clears the selection mark in every row the ListView currently has on screen.
            ViewGroup lv = (ListView) view.getParent().getParent();
            for (int i = 0; i < ((ViewGroup) lv).getChildCount(); i++) {
                LinearLayout ll = (LinearLayout) ((ViewGroup) lv).getChildAt(i); // This is your linear layout inside the list view.
                for (int j = 0; j < ll.getChildCount(); j++) {
                    if (ll.getChildAt(j).findViewById(R.id.categorySelected) != null) {
                        RelativeLayout my = (RelativeLayout) ll.getChildAt(j);
                        my.findViewById(R.id.categorySelected).setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The position indexes the category name array, so the adapter's order must match
            // POST_CREATE_CATEGORY_NAME.
            postCategory = BaseActivity.POST_CREATE_CATEGORY_NAME[position];
            // The loop has just hidden the clicked cell's mark, so this branch normally shows it;
            // postCategory is set either way.
            if (view.findViewById(R.id.categorySelected).getVisibility() == View.VISIBLE) {
                view.findViewById(R.id.categorySelected).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.categorySelected).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPostUploaded(final String error) {
        // Wrapped in runOnUiThread because the callback may not arrive on the main thread, and the
        // button, dialog and Toast calls need it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSubmitButton.setEnabled(true);
                dismissProgressDialog();
                // A null error means success: the user goes to UserOwnAcivity and this screen
                // finishes; otherwise the error text is shown and the user can retry.
                if (error == null) {
                    Toast.makeText(NewPostVideoActivity.this, "Post created!", Toast.LENGTH_SHORT).show();
                    final Intent newPostIntent = new Intent(NewPostVideoActivity.this, UserOwnAcivity.class);
                    startActivity(newPostIntent);
                    finish();
                } else {
                    Toast.makeText(NewPostVideoActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showImagePicker() {
        // Gives a new random file name in the external cache dir on each pick. Its Uri becomes
        // mFileUri only for results that carry no data Intent; a cancelled pick keeps the video.
        final File file = new File(getExternalCacheDir(), UUID.randomUUID().toString());
        mCameraFileUri = Uri.fromFile(file);
// To access from documents, etc.
        final Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("*/*");
        final Intent chooserIntent = Intent.createChooser(pickIntent,
                getString(R.string.picture_chooser_title));
        startActivityForResult(chooserIntent, TC_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent is treated as a camera result, so mFileUri takes the cache-file Uri.
        // A result whose action is null, as ACTION_GET_CONTENT usually returns, takes its Uri from
        // data.getData().
        if (requestCode == TC_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
// Getting the picture from the Intent
            final boolean isCamera;
            if (data == null) {
                isCamera = true;
            } else {
                final String action = data.getAction();
                if (action == null) {
                    isCamera = false;
                } else {
                    isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            }
            if (!isCamera) {
                mFileUri = data.getData();
            } else {
                mFileUri = mCameraFileUri;
            }
            Log.d(TAG, "Received file uri: " + mFileUri.getPath());

            // Same pair of requests as for a shared video; the order of the callbacks doesn't
            // matter because each fills its own field.
            mTaskFragment.resizeBitmap(mFileUri, THUMBNAIL_MAX_DIMENSION);
            mTaskFragment.resizeBitmap(mFileUri, FULL_SIZE_MAX_DIMENSION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mFileUri", mFileUri);
    }

    @Override
    public void onDestroy() {
        // Hands the current frames to the fragment so the next onCreate can read them back.
        if (mResizedBitmap != null) {
            mTaskFragment.setSelectedBitmap(mResizedBitmap);
        }
        if (mThumbnail != null) {
            mTaskFragment.setThumbnail(mThumbnail);
        }
        super.onDestroy();
    }

    @Override
    public void onBitmapResized(final Bitmap resizedBitmap, final int mMaxDimension) {
        Bitmap resizedFirstFrameBitmap = getPreviewBitmap(resizedBitmap);
        if (resizedFirstFrameBitmap == null) {
            Log.e(TAG, "Couldn't resize bitmap in background task.");
            Toast.makeText(getApplicationContext(), "Couldn't resize bitmap.", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // For example, a callback with 640 fills mThumbnail only, and one with 1280 fills
        // mResizedBitmap and shows it in the image view.
        if (mMaxDimension == THUMBNAIL_MAX_DIMENSION) {
            mThumbnail = resizedFirstFrameBitmap;
        } else if (mMaxDimension == FULL_SIZE_MAX_DIMENSION) {
            mResizedBitmap = resizedFirstFrameBitmap;
            mImageView.setImageBitmap(mResizedBitmap);
        }
        // Enables submit only once both callbacks have succeeded; a null frame returns earlier and
        // leaves the button as it was.
        if (mThumbnail != null && mResizedBitmap != null) {
            mSubmitButton.setEnabled(true);
        }
    }

    /**
     * Uses the first frame of the selected video instead of the resized bitmap. The resizedBitmap
     * argument is ignored; both callbacks read a frame from mFileUri, so thumbnail and preview get
     * the same frame at full resolution. The image and GIF screens return resizedBitmap.
     */
    protected Bitmap getPreviewBitmap(Bitmap resizedBitmap) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(this, mFileUri);
        return mediaMetadataRetriever.getFrameAtTime();
    }

    /** The Photo's postType, read by the task fragment; the image and GIF screens override it. */
    protected String getPostType() {
        return BaseActivity.TYPE_VIDEO;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen directly rather than navigating to a parent activity.
        finish();
        return super.onSupportNavigateUp();
    }

    public Photo getCurrentPhoto() {
        return photo;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Keeps the spinner's chosen item as text in play_email.
        String myItem = parent.getItemAtPosition(position).toString();
        play_email = myItem;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
