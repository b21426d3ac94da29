/*
 * Signs a user in to a Parse backend using a device account email chosen from a spinner and a
 * typed name, then closes. On create it checks the GET_ACCOUNTS permission, fills the spinner from
 * the accounts found and wires the confirm and close buttons. Confirm checks network, accounts and
 * name, uploads a bundled profile image, then signs up a new user that references that file. If
 * the username is already taken it logs in with the same credentials instead. A permission grant
 * restarts the activity so the account list is read again with access.
 */
package in.co.lanbefen.rs50;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the spinner selection listener so that picking an entry updates the email used for
 * sign-up.
 */
public class ProfileActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{

    /**
     * Account emails read once in onCreate; they back the spinner, and an empty list blocks
     * sign-up.
     */
    List<String> all_accounts;
    DatabaseHelper dbHelper;
    ArrayAdapter<String> emailsAdapter;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the GET_ACCOUNTS request.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS1 = 0x1;
    private TextView mProfileUsername;

    private ViewGroup mProfileUi,mSignInUi;
    private static final int RC_SIGN_IN = 103;

    private static final String TAG = "ProfileActivity";
    /**
     * Set only by onItemSelected; the same value becomes username, password and email for both
     * sign-up and the login fallback.
     */
    private String play_email;
    private Spinner emailSpinner;
    ImageView share_closeImage;
    Button confirm_email;
    Dialog share_dialog;
    RadioGroup radioGroup;
    RadioButton radioButton, radioButton2;
    EditText your_name;
    String name, gender;
    int selected_category = 0;
    /**
     * Holds the launching intent's EXTRA_TEXT when it is present, otherwise stays null.
     */
    String requestClickButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before the layout is inflated.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.login_dialog);

        // The result is ignored. When it is false a permission request is pending, and a grant
        // restarts this activity through onRequestPermissionsResult.
        if(checkAndRequestPermissionsAccount()) {

        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getIntent().hasExtra(Intent.EXTRA_TEXT)){
            requestClickButton = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        }


        TextView t2 = (TextView) findViewById(R.id.text22);
        t2.setMovementMethod(LinkMovementMethod.getInstance());
        radioGroup = (RadioGroup) findViewById(R.id.gender);

        your_name = (EditText) findViewById(R.id.your_name);


        // The list is fixed for the life of this instance, which is why a later grant recreates
        // the activity rather than refreshing the adapter.
        all_accounts = all_accounts(ProfileActivity.this);

        emailSpinner = (Spinner) findViewById(R.id.your_email);

        // Creating adapter for spinner
        emailsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, all_accounts);

        // Drop down layout style - list view with radio button
        // attaching data adapter to spinner
        emailsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emailSpinner.setAdapter(emailsAdapter);
        // With a non-empty adapter the spinner reports its initial selection here, so play_email
        // gets a value without any user action.
        emailSpinner.setOnItemSelectedListener(this);

        confirm_email = (Button) findViewById(R.id.confirm_email);

        confirm_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: connectivity, then at least one account, then a non-blank
                // name. The first check that fails shows its message and stops.
                if (!isNetworkAvailable(ProfileActivity.this)) {

                    Toast.makeText(ProfileActivity.this, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
                } else if(all_accounts.size() == 0){
                    new AlertDialog.Builder(ProfileActivity.this)
                            .setTitle(R.string.signup_error_title)
                            .setMessage(R.string.singup_email_error_message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
                else {
                    final String name = your_name.getText().toString().trim();
                    if(name.length() == 0){
                        new AlertDialog.Builder(ProfileActivity.this)
                                .setTitle(R.string.signup_error_title)
                                .setMessage(R.string.singup_error_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                        return;
                    }
                    // Disabled to block repeat taps while the upload and sign-up run; every
                    // success and failure path below turns it back on.
                    confirm_email.setEnabled(false);
                    // The profile picture comes from a bundled asset, decoded and re-encoded as
                    // PNG bytes at quality 100 for upload.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    InputStream is = null;
                    try {
                        is = getAssets().open("profile_icon.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    IO.close(is);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    final ParseFile image = new ParseFile("icon.jpg", byteArray);
                    // The file is saved first because the user record stores a reference to it, so
                    // sign-up starts only after the upload succeeds.
                    image.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                ParseUser newUser = new ParseUser();
                                // One email value fills username, password and email, so the login
                                // fallback can rebuild the credentials from play_email alone.
                                newUser.setUsername(play_email);
                                newUser.setPassword(play_email);
                                newUser.setEmail(play_email);

                                newUser.put("email", play_email);
                                newUser.put("mobile", "");
                                newUser.put("name", name);
                                newUser.put("profilePicture", image);
                                // Extra columns record which app package and app name created the
                                // account.
                                newUser.put("Packagename", "in.co.lanbefen.rs50");
                                newUser.put("register_from",getResources().getString(R.string.app_name));
                                newUser.signUpInBackground(new SignUpCallback() {
                                    public void done(com.parse.ParseException e) {
                                        if (e == null) {
                                            confirm_email.setEnabled(true);
                                            // A successful sign-up leaves the user logged in, so
                                            // the screen just closes.
                                            finish();
                                        } else if (e.getCode() == 202) {
                                            // User already exists, log in instead


                                            ParseUser.logInInBackground(play_email, play_email, new LogInCallback() {
                                                @Override
                                                public void done(ParseUser user, com.parse.ParseException e) {
                                                    // The login fallback ends the same way as a
                                                    // successful sign-up: re-enable and close.
                                                    if (e == null) {
                                                        confirm_email.setEnabled(true);
                                                        finish();
                                                    } else {
                                                        confirm_email.setEnabled(true);
                                                        Toast.makeText(ProfileActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });

                                        } else {
                                            confirm_email.setEnabled(true);
                                            // Any other sign-up error shows the server message and
                                            // leaves the screen open for a retry.
                                            Toast.makeText(ProfileActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            } else {
                                // The image upload failed, so no user record was attempted.
                                confirm_email.setEnabled(true);
                                Toast.makeText(ProfileActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });

        share_closeImage = (ImageView) findViewById(R.id.close_imageview);
        share_closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Returns true when GET_ACCOUNTS is already granted. Otherwise it asks for it and returns
     * false, and the answer arrives later in onRequestPermissionsResult with
     * REQUEST_ID_MULTIPLE_PERMISSIONS1.
     */
    private  boolean checkAndRequestPermissionsAccount() {
        int GET_ACCOUNTS = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (GET_ACCOUNTS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS1);
            return false;
        }
        return true;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();
        // The item's string form is kept as the email, overwriting any earlier choice.
        play_email = item;

    }

    /**
     * Clearing the selection leaves play_email at its last value.
     */
    public void onNothingSelected(AdapterView<?> arg0) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d(TAG, "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS1: {

                // The map starts with GET_ACCOUNTS marked granted, so results that do not mention
                // it are treated as a grant.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with the permission
                perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Real results overwrite the default. For example, permissions [GET_ACCOUNTS]
                    // with grantResults [PERMISSION_DENIED] stores the denied value and takes the
                    // else branch.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for the permission
                    if (perms.get(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "Get Mail id permission granted");
                        // process the normal flow
                        Intent intent = getIntent();
                        // Finishing and restarting with the same intent reruns onCreate, so the
                        // spinner is filled from accounts now readable, and extras such as
                        // EXTRA_TEXT carry over.
                        finish();
                        startActivity(intent);

                    } else {
                        Log.d(TAG, "Some permissions are not granted ask again ");
                        //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                        // shouldShowRequestPermissionRationale will return true
                        //show the dialog saying its necessary and try again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                            // Shown only while the system still allows asking; OK repeats the
                            // request and Cancel just closes the dialog.
                            showDialogOK("Like, Comments, Share, and Post करने के लिए \"Access Your Contacts\" परमिशन \"ALLOW\" क्लिक करे. App आपका GMAIL ID लॉगिन करने के लिए लेती हे. अगर आप \"DENY\" क्लिक करते हैं तो Like, Comments, Share and Post नहीं कर पांएगे.\n\nTo Like, Comments, Share and Post, Please ALLOW \"Access Your Contacts\" permission. We only take your GMAIL ID for login to app. If you click \"DENY\" you will not able to Like, Comment, Share, and Post.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissionsAccount();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            // Reached when the system no longer offers the prompt, so only the
                            // settings screen can grant the permission.
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

    }
    /**
     * One listener serves both buttons and tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

}
