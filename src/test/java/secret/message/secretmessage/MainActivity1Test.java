/*
 * Robolectric tests of the home screen. The launch intent must resolve to MainActivity1, each home
 * button must start its own screen, and both menu items must finish home. abre is the shared
 * helper that the other test classes use to press a button and build the screen that the button
 * started.
 */
package secret.message.secretmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    /** The README's start command: the launcher opens the home screen, whose buttons open each screen. */
    @Test
    public void launcherOpensHomeAndItsButtonsOpenEachScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Read from the merged manifest. If no activity has the launcher filter this returns null,
        // and the next line fails with a null pointer.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity1.class.getName(), launcher.getComponent().getClassName());
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class, launcher).setup().get();
        assertFalse(home.isFinishing());

        assertNotNull(abre(home, R.id.botoncrear, MainActivity.class).findViewById(R.id.imgcreada));
        assertNotNull(abre(home, R.id.botonutilizardisenos, MainActivity0.class).findViewById(R.id.listadisenos));
        // Each abre call takes its own started intent off the queue, so the three clicks are
        // checked one by one.
        assertNotNull(abre(home, R.id.botondemo, reproductorv.class).findViewById(R.id.videoView_video));
    }

    @Test
    public void menuItemsCloseHome() {
        for (int item : new int[] {R.id.casita, R.id.salir}) {
            // A fresh home is built for each item, because the first click leaves home finishing.
            MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
            shadowOf(home).clickMenuItem(item);
            assertTrue(home.isFinishing());
        }
    }

    /**
     * Clicks the button and takes the intent it started; getNextStartedActivity also removes that
     * intent from the queue. It then checks the target class and runs the screen through setup
     * with that same intent, so any extras the button set reach the new screen. If the click
     * starts nothing, the intent is null and this fails with a null pointer.
     */
    static <T extends Activity> T abre(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
