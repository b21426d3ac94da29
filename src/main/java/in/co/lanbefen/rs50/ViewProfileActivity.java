/*
 * Shows another user's profile, chosen by the userObjectId intent extra. On creation it queries
 * the Followers table to set the follow icon, starts three server counts, wires the follow toggle
 * and loads the _User record for the picture, name and status. Every Parse call runs in the
 * background and updates views from its callback, so the order in which they finish is not fixed.
 * A Followers row with user_one as the follower and user_two as the followed user is the shared
 * link that the icon, the toggle and both follow counts read.
 */
package in.co.lanbefen.rs50;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.parse.CountCallback;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import io.fabric.sdk.android.Fabric;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

public class ViewProfileActivity extends AppCompatActivity {

    DynamicImageView userPhoto;
    TextView userName;
    TextView userStatus;
    TextView followersText, follingText, postsText;

    String currentUserName;
    String currentUserStatus;
    String mUserIconUrl;
    ImageView followButton;
    String mObjectId;
    private final String TAG = "UserDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_view_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every query below and the cached picture's filename filter on this value, so it is read
        // before any of them.
        mObjectId = getIntent().getStringExtra("userObjectId");

        userPhoto = findViewById(R.id.user_photo_preview);

        userName = findViewById(R.id.user_name);
        userStatus = findViewById(R.id.user_status);
        followButton = findViewById(R.id.follow_button);
        followersText = findViewById(R.id.user_num_followers);
        follingText = findViewById(R.id.user_num_following);
        postsText = findViewById(R.id.user_num_post);

        // The current user follows the viewed one when a row links them in this direction; on
        // error the icon keeps its layout default.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Followers");
        query.whereEqualTo("user_one", BaseActivity.getCurrUserId());
        query.whereEqualTo("user_two", mObjectId);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {

                    followButton.setImageDrawable(ContextCompat.getDrawable(CustomApplication.getInstance(), objects.size() > 0 ? R.drawable.follow_people_done : R.drawable.follow_people_add));
                }
            }
        });

        // These three counts run at the same time, and each one sets only its own TextView when it
        // returns.
        update_followers_number();
        update_following_number();
        update_posts_number();

        followButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // With no current user ID, the button opens ProfileActivity instead of changing
                // any follow row.
                if (BaseActivity.getCurrUserId() == null) {
                    Intent feedsIntent = new Intent(
                            ViewProfileActivity.this,
                            ProfileActivity.class);
                    startActivity(feedsIntent);

                } else {
                    // The link is queried again at click time instead of reusing the onCreate
                    // result, so the toggle acts on the server's state at the moment of the click.
                    ParseQuery<ParseObject> followQuery = ParseQuery.getQuery("Followers");
                    followQuery.whereEqualTo("user_one", BaseActivity.getCurrUserId());
                    followQuery.whereEqualTo("user_two", mObjectId);

                    followQuery.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> objects, ParseException e) {
                            if (e == null) {
                                // No row means the user is not yet following, so one is created;
                                // otherwise only the first matching row is deleted on this click.
                                if (objects.size() == 0) {
                                    ParseObject followers = new ParseObject("Followers");
                                    followers.put("user_one", BaseActivity.getCurrUserId());
                                    followers.put("user_two", mObjectId);
                                    followers.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            // The icon shows done only once the row is stored.
                                            if (e == null) {
                                                followButton.setImageDrawable(ContextCompat.getDrawable(CustomApplication.getInstance(), R.drawable.follow_people_done));

                                                // Both counts are read again after the save, so they
                                                // include the new row.
                                                update_followers_number();
                                                update_following_number();
                                            }
                                        }
                                    });
                                } else {
                                    objects.get(0).deleteInBackground(new DeleteCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            // The counts are read once the delete is done.
                                            update_followers_number();
                                            update_following_number();
                                        }
                                    });
                                    // The icon switches back to add at once, without waiting for
                                    // the delete's result, unlike the save branch above.
                                    followButton.setImageDrawable(ContextCompat.getDrawable(CustomApplication.getInstance(), R.drawable.follow_people_add));

                                }
                            }
                        }
                    });
                }
            }
        });

        loadProfileDetail();
    }

    /**
     * Followers are rows whose user_two is the viewed user; the server counts them.
     */
    private void update_followers_number() {
        ParseQuery<ParseObject> followQuery = ParseQuery.getQuery("Followers");
        followQuery.whereEqualTo("user_two", mObjectId);

        // On error the shown number is left unchanged; on success the int count becomes the text,
        // so 3 shows as "3".
        followQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                if (e == null) {
                    followersText.setText(count + "");
                }
            }
        });
    }

    private void update_following_number() {
        ParseQuery<ParseObject> followQuery = ParseQuery.getQuery("Followers");
        // Following counts rows where the viewed user is user_one, the mirror of the followers
        // query.
        followQuery.whereEqualTo("user_one", mObjectId);
        followQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                if (e == null) {
                    follingText.setText(count + "");
                }
            }
        });
    }

    private void update_posts_number() {
        // Posts are Photo rows whose userObjectId equals the viewed user's ID.
        ParseQuery<ParseObject> postsQuery = ParseQuery.getQuery("Photo");
        postsQuery.whereEqualTo("userObjectId", mObjectId);

        postsQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                if (e == null) {
                    postsText.setText(count + "");

                }
            }
        });
    }

    /**
     * Looks up the _User row by objectId and fills the picture, name and status from the first
     * match.
     */
    private void loadProfileDetail() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
        query.whereEqualTo("objectId", mObjectId);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null && objects.size() > 0) {
                    // With a stored profilePicture, Glide downloads it as a bitmap without a disk
                    // cache, shows it, and then writes a JPEG copy to the file BaseActivity names
                    // from the user ID and URL.
                    if (objects.get(0).getParseFile("profilePicture") != null) {
                        final String iconUrl = objects.get(0).getParseFile("profilePicture").getUrl();

                        Glide.with(CustomApplication.getInstance()).load(iconUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                userPhoto.setImageBitmap(bitmap);
                                String uriSting = BaseActivity.getProfilePicFilename(mObjectId, iconUrl).getAbsolutePath();
                                // If the file cannot be opened, the stack trace is printed and no
                                // copy is written, but the photo is already on screen.
                                FileOutputStream out = null;
                                try {
                                    out = new FileOutputStream(uriSting);
                                    // Saved as JPEG at quality 90.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                    IO.close(out);

                                } catch (FileNotFoundException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Without a stored picture, the default icon is set, while the name and
                        // status below are still filled in.
                        BaseActivity.setUserIcon(ViewProfileActivity.this, userPhoto);

                    }

                    String name = objects.get(0).getString("name");
                    userName.setText(name);

                    String status = objects.get(0).getString("userStatus");
                    BaseActivity.setUserStatus(userStatus, status);
                } else {
                    // An error or an empty result falls back to the default icon and empty name
                    // and status.
                    BaseActivity.setUserIcon(ViewProfileActivity.this, userPhoto);
                    BaseActivity.setUserName(userName, ""); BaseActivity.setUserStatus(userStatus, "");
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The activity is closed before the superclass handles the up navigation.
        finish();
        return super.onSupportNavigateUp();
    }
}
