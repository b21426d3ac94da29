/*
 * Shows and edits the signed-in Parse user's profile: name, status and profile picture. On
 * creation it fetches the user's _User row, shows the picture through Glide and saves a local JPEG
 * copy of it, then fills in the name and status fields. Tapping the photo opens a chooser that
 * lists gallery and camera apps. The chosen picture goes to a crop screen, and the cropped result
 * is shrunk, uploaded as a ParseFile, attached to the user and saved. The save button writes the
 * trimmed name and status back after a network check, and currentUserId ties every one of these
 * Parse calls to the same user.
 */
package in.co.lanbefen.rs50;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity extends AppCompatActivity {

    public static final String USER_ID_EXTRA_NAME = "user_name";

    /**
     * Target width and height in pixels handed to ImageUtils.getCompressed for the cropped
     * picture.
     */
    public static final int PROFILE_PIC_THUMBNAIL_SIZE = 300;
    /**
     * Request code for the gallery-or-camera chooser. The crop screen that follows reports back
     * under its own code, 6809.
     */
    public static final int PROFILE_PIC = 100;

    private final String TAG = "EditProfileActivity";
    private Cropper crop;
    /**
     * Because this field is static, the path outlives the activity instance. It is only ever set
     * to the cache file cropped.jpg.
     */
    private static String lastImageLoadedPath = "";
    private boolean saveImageWhenLoaded = true;
    /** Where a camera app picked in the chooser writes its photo. */
    private final File cameraFile = BaseActivity.getProfilePicFilename("camera", ".jpg");
    String currentUserId;
    EditText userName,userStatus;
    Button saveProfile;
    CircleImageView userPhoto;
    ProgressBar iconChangeProgress;
    private RecyclerView mRecyclerGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set crash with fabric
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Requires a signed-in user, since a null getCurrentUser() would throw here. Every Parse
        // query on this screen uses this id.
        currentUserId = ParseUser.getCurrentUser().getObjectId();


        //Find all view
        userPhoto = (CircleImageView) findViewById(R.id.user_photo_preview);
        userName = (EditText) findViewById(R.id.user_name);
        userStatus = (EditText) findViewById(R.id.user_status);
        iconChangeProgress = (ProgressBar) findViewById(R.id.icon_change_progress);
        saveProfile = (Button) findViewById(R.id.save_profile);

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When storage permission is missing, only a toast is shown and no permission
                // request is made, so the user has to grant it in system settings.
                int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(EditProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(EditProfileActivity.this, "Give permission for Storage, Go to Setting -> Apps find " + getResources().getString(R.string.app_name) + ". Click on Permission then enable storage permission.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    final List<Intent> cameraIntents = new ArrayList<>();
                    final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    final PackageManager packageManager = getPackageManager();
                    // Finds every activity that handles ACTION_IMAGE_CAPTURE, so each installed
                    // camera app gets its own entry in the chooser.
                    final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
                    // FileProvider turns cameraFile into a content URI that other apps can be
                    // given access to. This authority string has to match a provider declared for
                    // the app, or the call throws.
                    final Uri cameraUri = FileProvider.getUriForFile(EditProfileActivity.this, "in.co.lanbefen.rs50.provider", cameraFile);

                    for (final ResolveInfo res : listCam) {
                        final String packageName = res.activityInfo.packageName;
                        final Intent intent = new Intent(captureIntent);
                        intent.setComponent(new ComponentName(packageName, res.activityInfo.name));
                        intent.setPackage(packageName);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        // Write access is granted to each camera package by name, so whichever app
                        // the user picks can store its photo at cameraUri.
                        grantUriPermission(packageName, cameraUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        cameraIntents.add(intent);
                    }

                    final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    final Intent chooserIntent = Intent.createChooser(galleryIntent, "Complete action using");
                    // The camera intents go in as extra entries beside the gallery pick, so a
                    // single chooser offers both sources.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
                    startActivityForResult(chooserIntent, PROFILE_PIC);
                }
            }
        });

        saveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked only once, before saving. A connection that drops later
                // shows up as a Parse error and the "Profile not Saved!" toast instead.
                if(!BaseActivity.isNetworkAvailable(EditProfileActivity.this))
                {
                    Toast.makeText(EditProfileActivity.this, "No Internet Available", Toast.LENGTH_LONG).show();

                }
                else
                {
                    updateProfile();

                }



            }
        });
        loadProfileDetail();
    }

    /**
     * Queries the _User row for currentUserId in the background and fills the views from the
     * callback. When the query fails, the BaseActivity defaults are used instead.
     */
    private void loadProfileDetail()
    {
        final String completePath = Environment.getExternalStorageDirectory()+"/Rs10AppData/Profile Photos/"+currentUserId+".jpg";
        File f = new File(completePath);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
        query.whereEqualTo("objectId", currentUserId);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> parseObject, ParseException e) {
                // A query error and an empty result both fall to the else branch, which shows the
                // default icon and empty name and status.
                if (e == null && parseObject.size() > 0) {
                    if(parseObject.get(0).getParseFile("profilePicture")!=null){
                        final String iconUrl = parseObject.get(0).getParseFile("profilePicture").getUrl();
                        // Glide is bound to the application instance rather than this activity, so
                        // the load is not tied to this screen's lifecycle. DiskCacheStrategy.NONE
                        // makes Glide fetch the URL again each time.
                        Glide.with(CustomApplication.getInstance())
                                .load(iconUrl)
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                                        userPhoto.setImageBitmap(bitmap);
                                        // Saves a local copy keyed by user id and URL.
                                        String uriSting = BaseActivity.getProfilePicFilename(currentUserId, iconUrl).getAbsolutePath();
                                        try {
                                            // Failure to open the file is only logged, and the
                                            // picture already shown in the view is unaffected.
                                            FileOutputStream out = new FileOutputStream(uriSting);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                            IO.close(out);
                                        }
                                        catch (FileNotFoundException fe)
                                        {
                                            fe.printStackTrace();
                                        }
                                    }
                                });
                    }
                    else{
                        // When the user has no uploaded picture, BaseActivity.setUserIcon supplies
                        // the icon.
                        BaseActivity.setUserIcon(EditProfileActivity.this, userPhoto);
                    }

                    // The text fields are filled straight away, while the image arrives later
                    // through the Glide callback.
                    String name = parseObject.get(0).getString("name");
                    userName.setText(name);
                    String status = parseObject.get(0).getString("userStatus");
                    BaseActivity.setUserStatus(userStatus, status);

                } else {
                    BaseActivity.setUserIcon(EditProfileActivity.this, userPhoto);
                    BaseActivity.setUserName(userName, "");
                    BaseActivity.setUserStatus(userStatus, "");
                }
            }
        });
    }

    /**
     * Reads and trims both fields before the query, so the callback saves what was typed when the
     * button was tapped. Empty strings are saved as they are.
     */
    private void updateProfile() {
        final String name = userName.getText().toString().trim();
        final String status = userStatus.getText().toString().trim();
        ParseQuery<ParseUser> userQuery = ParseUser.getQuery();
        // Fetches the user object fresh by id and then saves it, which takes two background round
        // trips before the result toast appears.
        userQuery.getInBackground(currentUserId, new GetCallback<ParseUser>() {
            public void done(ParseUser object, ParseException e) {
                if (e == null) {
                    object.put("name", name);
                    object.put("userStatus", status);
                    object.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Toast.makeText(EditProfileActivity.this, "Profile Saved!", Toast.LENGTH_SHORT).show();
                                // The screen closes whether or not the save succeeded. A failed
                                // user lookup says so and stays open.
                                finish();
                            } else {
                                Toast.makeText(EditProfileActivity.this, "Profile not Saved!", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
                } else {
                    Toast.makeText(EditProfileActivity.this, "Profile not Saved!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shared failure path for every step of the picture upload chain. It hides the spinner and
     * shows a toast.
     */
    private void pictureNotSaved() {
        iconChangeProgress.setVisibility(View.GONE);
        Toast.makeText(this, "Picture not Saved!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two request codes arrive here in turn: PROFILE_PIC from the chooser, then 6809 from the
        // crop screen that this branch starts.
        if (requestCode == PROFILE_PIC) {
            // A cancelled chooser leaves the profile untouched.
            if (resultCode == RESULT_OK) {
                // A camera hands back no picture of its own: it wrote cameraFile.
                Uri selectedImage = data != null && data.getData() != null ? data.getData() : Uri.fromFile(cameraFile);
                // The crop output always overwrites the same cache file, which the 6809 branch
                // then reads back by its path.
                Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));

                crop = new Cropper(selectedImage);

                Intent i = crop.getIntent(this, destination);
                // This code has to match the one checked in the else-if below, or the cropped
                // result is never processed.
                startActivityForResult(i, 6809);

            }
        } else if (requestCode == 6809) {
            // There is no resultCode check in this branch. Any NullPointerException raised here,
            // such as from a null bitmap returned by getCompressed, ends the branch silently in
            // the catch below.
            try {
                Uri out = Crop.getOutput(data);
                File image = new File(getCacheDir(), "cropped.jpg");
                lastImageLoadedPath = image.getPath();
                // The picture is read back from the fixed cache path rather than through the
                // returned Uri, and scaled with a 300 by 300 target.
                Bitmap bitmap = ImageUtils.getCompressed(lastImageLoadedPath, PROFILE_PIC_THUMBNAIL_SIZE, PROFILE_PIC_THUMBNAIL_SIZE);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                // These quality-90 JPEG bytes become the upload payload. The same bitmap is later
                // written to disk and shown in the view.
                final byte[] fullSizeData = bos.toByteArray();

                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The spinner is hidden when the chain ends; a failure at any step says the
                // picture was not saved.
                iconChangeProgress.setVisibility(View.VISIBLE);
                // The upload runs as a chain: save the file, fetch the user, attach the file, then
                // save the user. Each step starts only from the previous step's success callback.
                final ParseFile profileImage = new ParseFile("icon.jpg", fullSizeData);
                profileImage.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if(e==null){
                            ParseQuery<ParseUser> userQuery = ParseUser.getQuery();

                            // Retrieve the object by id
                            userQuery.getInBackground(currentUserId, new GetCallback<ParseUser>() {
                                public void done(final ParseUser object, ParseException e) {
                                    if (e == null) {
                                        // The ParseFile has already been saved, so the user row
                                        // only needs to store a reference to it.
                                        object.put("profilePicture", profileImage);
                                        object.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if(e==null){
                                                    // The URL comes from the saved file. The local copy
                                                    // is named with the same
                                                    // getProfilePicFilename(currentUserId, url) call
                                                    // that loadProfileDetail uses.
                                                    String iconUrl = object.getParseFile("profilePicture").getUrl();

                                                    String uriSting = BaseActivity.getProfilePicFilename(currentUserId, iconUrl).getAbsolutePath();
                                                    try {
                                                        FileOutputStream out = new FileOutputStream(uriSting);
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                                        IO.close(out);
                                                    }
                                                    catch (FileNotFoundException fe)
                                                    {
                                                        fe.printStackTrace();
                                                    }
                                                    // The preview changes only after the whole chain has
                                                    // succeeded, so a failed upload leaves the old
                                                    // picture in place.
                                                    userPhoto.setImageBitmap(bitmap);
                                                    iconChangeProgress.setVisibility(View.GONE);
                                                } else {
                                                    pictureNotSaved();
                                                }
                                            }
                                        });


                                    } else {
                                        pictureNotSaved();
                                    }
                                }
                            });

                        } else {
                            pictureNotSaved();
                        }
                    }
                });

            } catch (NullPointerException npe) {
                //Deselected image
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing closes this screen and returns to whichever screen started it.
        finish();
        return super.onSupportNavigateUp();
    }
}
