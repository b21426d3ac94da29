/*
 * Drives the sign-in screen and the profile editor under Robolectric against the server that Parse
 * talks to. The sign-in tests grant GET_ACCOUNTS, add a Google account to the shadow
 * AccountManager and log Parse out, then run ProfileActivity through confirm and wait until it
 * finishes or re-enables its button. The editor tests sign a user up with TestBackend.signUp,
 * start EditProfileActivity, and return chooser and crop results through its ShadowActivity. They
 * then poll the server until the picture or the edited fields are stored. Every wait goes through
 * TestBackend.waitFor, which idles the main looper between checks so that Parse callbacks posted
 * there run.
 */
package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.parse.ParseUser;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Jobs 11 (sign up / log in) and 12 (edit profile). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The shadow of this application records granted permissions, and its cache folder holds the
     * picked and cropped pictures.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the sign-in screen, waits for the spinner to offer its first account, types the name and confirms. */
    private static ProfileActivity confirm(String name, final boolean hasAccount) throws Exception {
        // setup runs create, start and resume, so the views exist. When hasAccount is false the
        // condition is true at once and waitFor returns after one idle. Otherwise it polls until
        // the spinner has a selected account, up to waitFor's 20-second limit.
        final ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !hasAccount || ((Spinner) activity.findViewById(R.id.your_email)).getSelectedItem() != null;
            }
        });
        ((EditText) activity.findViewById(R.id.your_name)).setText(name);
        // confirm returns right after the click without waiting, so each caller waits for the
        // outcome it expects: finishing, a re-enabled button or a dialog.
        activity.findViewById(R.id.confirm_email).performClick();
        return activity;
    }

    /**
     * These tests treat isFinishing turning true, which happens once finish is called, as the
     * sign-in or save having gone through.
     */
    private static void waitUntilFinished(final Activity activity) throws Exception {
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * Reads the latest AlertDialog Robolectric recorded, so it must follow the action that shows
     * the dialog; otherwise an earlier dialog is read.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Gives the device a new Google account, with no user signed in; returns its email. */
    private String signedOutWithNewAccount() {
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        String email = "p" + UUID.randomUUID().toString().substring(0, 12) + "@gmail.com";
        shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
        // With no current user, confirm takes the path for someone who is not signed in.
        ParseUser.logOut();
        return email;
    }

    @Test
    public void googleAccountSignsUpThenLogsIn() throws Exception {
        String email = signedOutWithNewAccount();

        // The first confirm on a fresh account signs up. fetch then reloads the user from the
        // server, so the checks cover what was stored: the email as both username and email, the
        // typed name, and a profile picture.
        waitUntilFinished(confirm("Asha", true));
        ParseUser user = ParseUser.getCurrentUser();
        String id = user.getObjectId();
        assertNotNull(id);
        user.fetch();
        assertEquals(email, user.getUsername());
        assertEquals(email, user.getEmail());
        assertEquals("Asha", user.getString("name"));
        assertNotNull(user.getParseFile("profilePicture"));

        // The second round confirms the same account with another name. The same objectId shows it
        // logged in rather than signing up again, and the stored name stays "Asha", so logging in
        // does not overwrite it.
        ParseUser.logOut();
        assertNull(BaseActivity.getCurrUserId());
        waitUntilFinished(confirm("Asha again", true));
        assertEquals(id, BaseActivity.getCurrUserId());
        assertEquals("Asha", ParseUser.getCurrentUser().fetch().getString("name"));
    }

    @Test
    public void failedLogInLetsTheUserTryAgain() throws Exception {
        String email = signedOutWithNewAccount();
        ParseUser taken = new ParseUser(); // the name is taken by an account with another password
        taken.setUsername(email);
        taken.setPassword("another password");
        // signUp leaves this user as the current one, so it is logged out before the screen runs.
        taken.signUp();
        ParseUser.logOut();

        // The wait ends when the confirm button is enabled again, which this test takes as the end
        // of the failed attempt. A toast, a screen that stays open and no signed-in user then show
        // the user can try again.
        final ProfileActivity activity = confirm("Late Comer", true);
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.confirm_email).isEnabled();
            }
        });
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(BaseActivity.getCurrUserId());
    }

    @Test
    public void noAccountOrNoNameShowsTheErrorDialog() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        ParseUser.logOut();
        // hasAccount is false because the device has no account, so confirm does not wait for the
        // spinner; the email error dialog is expected.
        ProfileActivity noAccount = confirm("Ravi", false);
        assertEquals(app.getString(R.string.singup_email_error_message), dialogMessage());
        assertNull(BaseActivity.getCurrUserId());

        shadowOf(AccountManager.get(app)).addAccount(new Account("nameless@gmail.com", "com.google"));
        // A name of two spaces gets the name error, so a name that is only blanks counts as empty.
        ProfileActivity noName = confirm("  ", true);
        assertEquals(app.getString(R.string.singup_error_message), dialogMessage());
        assertNull(BaseActivity.getCurrUserId());
        assertFalse(noName.isFinishing());
    }

    /** Picks a picture in the chooser, then Crop hands back the square it wrote to cache/cropped.jpg. */
    private void pickAndCrop(EditProfileActivity activity) throws Exception {
        // Cleared before the click, so the file Uris the chooser builds use this test's storage
        // folder.
        TestBackend.resetFileProvider();
        activity.findViewById(R.id.user_photo_preview).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The photo tap starts a chooser for a result; this takes the intent it started.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The asset is copied into the cache as the file the user picks.
        File picked = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        out.write(IO.readData(app.getAssets().open("profile_icon.png")));
        out.close();
        // A gallery pick returns the picture's Uri as data; the screen should answer by starting
        // the crop.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Uri cropped = Uri.fromFile(new File(app.getCacheDir(), "cropped.jpg"));
        // The crop is told to write cache/cropped.jpg. Moving the picked file there puts a real
        // image at that path when the crop result comes back.
        assertEquals(cropped, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        picked.renameTo(new File(cropped.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
    }

    @Test
    public void failedPictureUploadHidesTheSpinner() throws Exception {
        // Storage permission is granted first so the picture flow can write its files.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestBackend.signUp("Gone Soon");
        final EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ParseUser.getCurrentUser().delete(); // its session ends with it, so the upload is refused
        pickAndCrop(activity);
        // The progress view going GONE marks the end of the refused upload, and the failure toast
        // is checked after it.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.icon_change_progress).getVisibility() == View.GONE;
            }
        });
        assertEquals("Picture not Saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoGoesToTheCrop() throws Exception {
        TestBackend.resetFileProvider();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestBackend.signUp("Camera User");
        // Registering an activity for ACTION_IMAGE_CAPTURE gives the chooser a camera intent,
        // which the test expects first among EXTRA_INITIAL_INTENTS.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        activity.findViewById(R.id.user_photo_preview).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // the camera writes its photo where it is told and hands back no data
        OutputStream photo = app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        photo.write(IO.readData(app.getAssets().open("profile_icon.png")));
        photo.close();
        // A null result intent means the screen must rely on the output Uri it gave the camera.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Decoding the crop's input shows the photo written by the camera reached the crop.
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(crop.getData())));
    }

    @Test
    public void editProfileLoadsSavesAndUploadsThePicture() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final ParseUser user = TestBackend.signUp("Editor");
        // The status is saved before the screen opens, so the wait below shows that both fields
        // load from the server.
        user.put("userStatus", "Busy");
        user.save();
        final EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        final EditText name = (EditText) activity.findViewById(R.id.user_name);
        final EditText status = (EditText) activity.findViewById(R.id.user_status);
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Editor".equals(name.getText().toString()) && "Busy".equals(status.getText().toString());
            }
        });

        pickAndCrop(activity);
        // The upload runs in the background, so the server copy is polled until it has a
        // profilePicture.
        TestBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ParseUser.getQuery().get(user.getObjectId()).getParseFile("profilePicture") != null;
            }
        });

        name.setText("Edited Name");
        // The padded status is expected back as "Out for lunch", so the save trims surrounding
        // spaces.
        status.setText("  Out for lunch ");
        activity.findViewById(R.id.save_profile).performClick();
        waitUntilFinished(activity);
        assertEquals("Profile Saved!", ShadowToast.getTextOfLatestToast());
        ParseUser stored = ParseUser.getQuery().get(user.getObjectId());
        assertEquals("Edited Name", stored.getString("name"));
        assertEquals("Out for lunch", stored.getString("userStatus"));
    }
}
