/*
 * Plays the raw resource named by the "video" extra in a MyVideoView sized for a 480x360 video,
 * with media controls, looping once it is prepared.
 */
package secret.message.secretmessage;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;

public class reproductorv extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.reproductorv);
        // The launching intent must carry a "video" extra; MainActivity1 passes "tutorial".
        String video = getIntent().getExtras().getString("video");

        MyVideoView mVideoView = findViewById(R.id.videoView_video);

        mVideoView.setVideoSize(480, 360);
        // getIdentifier returns 0 when no raw resource has that name, and the URI then carries id
        // 0.
        int resID = this.getResources().getIdentifier(video, "raw", this.getPackageName());
        String uriPath = "android.resource://" + this.getPackageName() + "/" + resID;
        mVideoView.setMediaController(new MediaController(this));
        // Playback starts and loops once the player is prepared, in addition to the start call
        // below.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        mVideoView.setVideoURI(Uri.parse(uriPath));
        mVideoView.start();
    }
}
