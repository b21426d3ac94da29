package in.co.lanbefen.rs50;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Job 17: text, a picture, a GIF and a video sent from another app open the matching new-post screen. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveFromAnotherAppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the intent to ReceiveFromAnotherApp; returns the new-post screen it started over the feed. */
    private Intent receive(String type, Intent send) {
        send.setAction(Intent.ACTION_SEND).setType(type);
        assertTrue(Robolectric.buildActivity(ReceiveFromAnotherApp.class, send).create().get().isFinishing());
        // the latest started comes first: the screen, then the feed under it
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(SampleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return screen;
    }

    private Intent receiveFile(String type, String name) {
        Uri uri = Uri.fromFile(new File(app.getCacheDir(), name));
        Intent screen = receive(type, new Intent().putExtra(Intent.EXTRA_STREAM, uri));
        assertEquals(uri, screen.getParcelableExtra(Intent.EXTRA_STREAM));
        return screen;
    }

    @Test
    public void sharedContentOpensTheMatchingNewPostScreen() {
        Intent text = receive("text/plain", new Intent().putExtra(Intent.EXTRA_TEXT, "a shared joke"));
        assertEquals(NewPostTextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("a shared joke", text.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(NewPostImageActivity.class.getName(), receiveFile("image/png", "picture.png").getComponent().getClassName());
        assertEquals(NewPostGifActivity.class.getName(), receiveFile("image/gif", "moving.gif").getComponent().getClassName());
        assertEquals(NewPostVideoActivity.class.getName(), receiveFile("video/mp4", "clip.mp4").getComponent().getClassName());
    }
}
