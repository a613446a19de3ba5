/*
 * Opens the tutorial screen from home and checks its video view. The URI must name the raw
 * tutorial resource and playback must already be started. The screen's prepared listener must make
 * the player play and loop. Measuring must give a 4:3 frame no wider than the screen.
 */
package secret.message.secretmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class reproductorvTest {

    @Test
    public void tutorialPlaysLoopingAtFourToThree() throws Exception {
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        reproductorv tutorial = MainActivity1Test.abre(home, R.id.botondemo, reproductorv.class);
        MyVideoView video = tutorial.findViewById(R.id.videoView_video);
        ShadowVideoView reproductor = shadowOf(video);
        // This is the form the android.resource scheme takes: the package, then the numeric
        // resource id.
        assertEquals("android.resource://secret.message.secretmessage/" + R.raw.tutorial, reproductor.getVideoURIString());
        assertEquals(ShadowVideoView.START, reproductor.getCurrentVideoState());
        assertNotNull(video.getContext().getResources().openRawResourceFd(R.raw.tutorial));

        Uri uri = Uri.parse(reproductor.getVideoURIString());
        // ShadowMediaPlayer only prepares sources it has been told about. This registers the URI
        // with a 2000 ms duration and no preparation delay, so prepare() succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tutorial, uri), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(tutorial, uri);
        mp.prepare();
        // Calls the listener that the screen gave the video view, passing this player; the asserts
        // below require that listener to start it and set it to loop.
        reproductor.getOnPreparedListener().onPrepared(mp);
        assertTrue(mp.isPlaying());
        assertTrue(mp.isLooping());

        // Both arguments are 0, which as a MeasureSpec means UNSPECIFIED with size 0, so the view
        // picks its own size.
        video.measure(0, 0);
        assertTrue(video.getMeasuredHeight() > 0);
        assertTrue(video.getMeasuredWidth() <= tutorial.getResources().getDisplayMetrics().widthPixels);
        // Cross-multiplied to avoid rounding: a frame 640 wide must be 480 tall, since 640 × 3 and
        // 480 × 4 both give 1920.
        assertEquals(video.getMeasuredWidth() * 3, video.getMeasuredHeight() * 4);
    }
}
