/*
 * Sets up a VideoView with a MediaController anchored to it, then starts playback of a URI from
 * the launching intent: the parcelable "file_uri" extra if present, otherwise the "file_url"
 * string parsed into a Uri.
 */
package in.co.lanbefen.rs50;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a video from the downloaded file ("file_uri" extra) or else from its URL ("file_url").
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        Uri videoUri;
        // Only the presence of "file_uri" decides the branch, so an intent that carries both
        // extras plays the local file and ignores the URL.
        if (getIntent().hasExtra("file_uri")) {
            videoUri = getIntent().getParcelableExtra("file_uri");
        } else {
            videoUri = Uri.parse(getIntent().getStringExtra("file_url"));
        }
        videoView.setVideoURI(videoUri);
        videoView.start();
    }
}
