/*
 * Receives content shared from other apps through ACTION_SEND and hands it on to a matching
 * post-creation screen. Plain text goes to the text screen, video to the video screen, and images
 * to the GIF or general image screen according to their file extension. Each handler first starts
 * SampleActivity, then the post screen with the shared text or stream URI. This activity has no
 * layout and finishes on every path, including unsupported types or missing extras.
 */
package in.co.lanbefen.rs50;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;

public class ReceiveFromAnotherApp extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent myIntent = getIntent();
        String action = myIntent.getAction();
        String type = myIntent.getType();

        // Types that match none of the branches, such as text/html, are dropped without starting
        // anything.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/*".equals(type) || "text/plain".equals(type))
            {
                handleSendText(myIntent); // Handle text being sent
            } else if (type.startsWith("image/"))
            {
                handleSendImage(myIntent); // Handle single image being sent
            } else if(type.startsWith("video/"))
            {
                handleSendVideo(myIntent);
            }
            // Whatever was shared, or not, this screen has nothing more to show.
            finish();
        }
        else {
            finish();

        }
    }

    void handleSendVideo(Intent myIntent)
    {
        // With no stream extra nothing is started, and onCreate's finish still closes the
        // activity.
        Uri myUri = myIntent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (myUri != null)
        {
            // SampleActivity is started before the post screen on every successful path, with
            // NEW_TASK and CLEAR_TOP.
            Intent mainIntent = new Intent(CustomApplication.getInstance(), SampleActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);

            Intent newPostIntent =new Intent(CustomApplication.getInstance(), NewPostVideoActivity.class);
            newPostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newPostIntent.setAction(Intent.ACTION_SEND);
            newPostIntent.putExtra(Intent.EXTRA_STREAM,myUri);

            newPostIntent.setType("video/*");
            // Passes read access for the shared URI on to the video post screen.
            newPostIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(newPostIntent, 0);
            finish();
        }
    }
    void handleSendText(Intent myIntent)
    {
        String textMsg = myIntent.getStringExtra(Intent.EXTRA_TEXT);
        if (textMsg != null)
        {

            Intent mainIntent = new Intent(CustomApplication.getInstance(), SampleActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);

            Intent newPostIntent =new Intent(CustomApplication.getInstance(),NewPostTextActivity.class);
            newPostIntent.setAction(Intent.ACTION_SEND);
            newPostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            newPostIntent.putExtra(Intent.EXTRA_TEXT, textMsg);

            newPostIntent.setType(myIntent.getType());
            startActivity(newPostIntent);
            finish();
        }

    }
    void handleSendImage(Intent myIntent)
    {
        Uri myUri = myIntent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (myUri != null) {
            String ext=null;
            // Content URIs get their extension from the resolver's MIME type, and other URIs from
            // the path. For example, content typed image/gif yields "gif" and goes to the GIF
            // screen, while a path ending in ".png" yields "png" and falls through to the image
            // screen.
            if(myUri.getScheme().equals("content"))
            {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                ext = mime.getExtensionFromMimeType(CustomApplication.getInstance().getContentResolver().getType(myUri));
            }
            else {
                ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(myUri.getPath())).toString());
            }
            if(ext!=null) {
                // Both a null result and the literal string "null" skip the GIF branch.
                if (!ext.equals("null")) {
                    if (ext.equals("gif")) {
                        Intent mainIntent = new Intent(CustomApplication.getInstance(), SampleActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);

                        Intent newPostIntent = new Intent(CustomApplication.getInstance(), NewPostGifActivity.class);
                        newPostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        newPostIntent.setAction(Intent.ACTION_SEND);
                        newPostIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                        newPostIntent.setType("image/jpeg");
                        startActivityForResult(newPostIntent, 0); //reset to jpeg
                        finish();
                        // The return keeps the general image screen below from also being
                        // launched.
                        return;
                    }
                }
            }
            // Any extension other than gif, or none found, is treated as an ordinary image.
            Intent mainIntent = new Intent(CustomApplication.getInstance(), SampleActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);

            Intent newPostIntent =new Intent(CustomApplication.getInstance(),NewPostImageActivity.class);
            newPostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newPostIntent.setAction(Intent.ACTION_SEND);
            newPostIntent.putExtra(Intent.EXTRA_STREAM, myUri);
            newPostIntent.setType("image/jpeg");
            startActivityForResult(newPostIntent, 0);
            finish();
        }
    }
}
