package in.co.lanbefen.rs50;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.parse.ParseFile;
import com.parse.ParseUser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Test support: waits for Parse callbacks on the main looper and signs users up on the local server. */
public final class TestBackend {

    private TestBackend() {
    }

    /** Idles the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            Thread.sleep(20);
        }
    }

    /** FileProvider keeps its roots in a static cache, which holds an earlier test's storage folder. */
    public static void resetFileProvider() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Saves a post of the user on the server, as the new-post screens do. */
    public static Photo savePost(ParseUser user, String postType, String text, String category) throws Exception {
        Photo photo = new Photo();
        photo.setUser(user);
        photo.setUserObjectId(user.getObjectId());
        photo.setPostType(postType);
        photo.setCaption(text);
        photo.setContent(text);
        photo.setContentBgColor("2");
        photo.setCategory(category);
        photo.setLanguage(BaseActivity.getLanguageForCategory(category));
        photo.setLike(0);
        photo.setWhatApp(0);
        photo.setShare(0);
        if (!postType.equals("text")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            ParseFile file = new ParseFile("post.png", png.toByteArray());
            file.save();
            photo.setFilePreview(file);
            photo.setFile(file);
        }
        photo.save();
        return photo;
    }

    /** Signs up a new user with a unique Google account of the device; it stays the current user. */
    public static ParseUser signUp(String name) throws Exception {
        final String email = "u" + UUID.randomUUID().toString().substring(0, 12) + "@gmail.com";
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account(email, "com.google"));
        ParseUser.logOut();
        final ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setPassword(email);
        user.setEmail(email);
        user.put("name", name);
        final boolean[] done = {false};
        final Exception[] error = {null};
        user.signUpInBackground(e -> {
            error[0] = e;
            done[0] = true;
        });
        waitFor(() -> done[0]);
        if (error[0] != null) {
            throw error[0];
        }
        return ParseUser.getCurrentUser();
    }
}
