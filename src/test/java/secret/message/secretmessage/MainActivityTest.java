/*
 * Robolectric tests of the creator screen, plus helpers that the other test classes reuse. creador
 * builds the screen, crear types a text and presses Create, recortar plays the crop round trip
 * through CropActivity, guardados lists the save folder, and compartida checks the share chooser.
 * The tests always call crear before recortar, and recortar before Save, Edit or Share. Create
 * writes one JPEG and starts a crop, and the shown image, uriActual and the extra buttons are read
 * only after recortar has handed the result back.
 */
package secret.message.secretmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yalantis.ucrop.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilenameFilter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start, resume and visible, so views can be clicked right away.
     */
    static MainActivity creador() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the text and presses Create. */
    static void crear(MainActivity creador, String texto) {
        ((TextView) creador.findViewById(R.id.password_edit_text)).setText(texto);
        creador.findViewById(R.id.botoncrear).performClick();
    }

    /** Runs the crop that the creator started and hands its result back, as Android would. */
    static void recortar(MainActivity creador) {
        // This takes the crop request off the queue, so every recortar needs a fresh request. If
        // nothing was started for a result, the value is null and this line throws.
        Intent pedido = shadowOf(creador).getNextStartedActivityForResult().intent;
        // Only create() is needed, because CropActivity does all its work and calls finish inside
        // onCreate.
        Activity recorte = Robolectric.buildActivity(CropActivity.class, pedido).create().get();
        // Passes the result code and intent that CropActivity set to the creator's
        // onActivityResult, under the original request code.
        shadowOf(creador).receiveResult(pedido, shadowOf(recorte).getResultCode(), shadowOf(recorte).getResultIntent());
    }

    /** The JPEGs in the folder that the creator saves to. */
    static File[] guardados(Activity activity) {
        return MainActivity.crearFile(activity).getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // This matches every JPEG, not only the secretmessage names that the designs
                // screen lists, so the counts here include every file the creator writes.
                return name.endsWith(".jpg");
            }
        });
    }

    /** Checks that the activity has just shared an image as compartir does; returns its content URI. */
    static Uri compartida(Activity activity) {
        // The share is wrapped in a chooser, so the ACTION_SEND intent has to be read out of the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri enviada = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Requiring this authority means a plain file URI, which has no authority, fails here.
        assertEquals("secret.message.secretmessage.provider", enviada.getAuthority());
        return enviada;
    }

    @Test
    public void createSavesCropsAndShowsTheMessage() {
        MainActivity creador = creador();
        crear(creador, "hola");
        // Create writes its JPEG before any crop has run.
        assertEquals(1, guardados(creador).length);
        recortar(creador);

        Bitmap imagen = ((BitmapDrawable) ((ImageView) creador.findViewById(R.id.imgcreada)).getDrawable()).getBitmap();
        // CropActivity only scales down, keeping proportions, to fit the requested max size. So
        // this checks an upper bound on both sides, not an exact size.
        assertTrue(imagen.getWidth() <= 800 && imagen.getHeight() <= 800);
        int[] pixels = new int[imagen.getWidth() * imagen.getHeight()];
        imagen.getPixels(pixels, 0, imagen.getWidth(), 0, 0, imagen.getWidth(), imagen.getHeight());
        int blancos = 0, negros = 0;
        for (int pixel : pixels) {
            // Only the red channel is read. Values above 200 count as white and values below 50
            // count as black; the mid-greys that JPEG and anti-aliasing leave count as neither.
            blancos += Color.red(pixel) > 200 ? 1 : 0;
            negros += Color.red(pixel) < 50 ? 1 : 0;
        }
        // Text covers less area than the background, so black must outnumber white. With the
        // colours inverted, the second half of this check fails.
        assertTrue("white text on black", blancos > 0 && negros > blancos);
        for (int boton : new int[] {R.id.botonguardar, R.id.botoneditar, R.id.botoncompartir}) {
            assertEquals(View.VISIBLE, creador.findViewById(boton).getVisibility());
        }
    }

    @Test
    public void onlyOneToThirtyCharactersAreAccepted() {
        // These are the two cases just outside the accepted range: an empty text and 31
        // characters. The 30-character case below is the top edge that passes.
        for (String texto : new String[] {"", "x".repeat(31)}) {
            MainActivity creador = creador();
            crear(creador, texto);
            AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialogo.isShowing());
            assertEquals(creador.getString(R.string.errortextotitulo), shadowOf(dialogo).getTitle());
            dialogo.dismiss();
            // A rejected text writes no file.
            assertEquals(0, guardados(creador).length);
        }
        MainActivity creador = creador();
        crear(creador, "x".repeat(30));
        assertEquals(1, guardados(creador).length);
    }

    @Test
    public void resizeStretchesToThreeTimesTheWidthLessTheTopTwelfth() {
        // resizeBitmap is called directly. A 600 by 100 input comes back 600 wide and 1650 tall:
        // three times the width is 1800, and one twelfth of that, 150, is taken off.
        Bitmap estirada = creador().resizeBitmap(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888));
        assertEquals(600, estirada.getWidth());
        assertEquals(1650, estirada.getHeight());
    }

    @Test
    public void saveWritesANewCopyAndSaysWhere() {
        MainActivity creador = creador();
        crear(creador, "hola");
        recortar(creador);
        // After recortar, uriActual points at the shown crop. Its getPath is a real file path,
        // which the later delete removes.
        File recorte = new File(creador.uriActual.getPath());
        creador.findViewById(R.id.botonguardar).performClick();
        File[] copias = guardados(creador);
        assertEquals(2, copias.length);
        // Only the prefix is checked, because the rest of the toast says where the copy went.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(creador.getString(R.string.saving)));
        Bitmap mostrada = BitmapFactory.decodeFile(recorte.getPath());
        // Two files exist: the crop and the new copy. Whichever one is not the crop is the copy,
        // because the order listFiles returns is not fixed.
        Bitmap copia = BitmapFactory.decodeFile((copias[0].equals(recorte) ? copias[1] : copias[0]).getPath());
        assertEquals(mostrada.getWidth(), copia.getWidth());
        assertEquals(mostrada.getHeight(), copia.getHeight());
        long diferencia = 0;
        for (int y = 0; y < copia.getHeight(); y++) {
            // Compares the red channel down the middle column. An average difference under 8 per
            // row leaves room for the loss from re-encoding the JPEG.
            diferencia += Math.abs(Color.red(mostrada.getPixel(copia.getWidth() / 2, y)) - Color.red(copia.getPixel(copia.getWidth() / 2, y)));
        }
        assertTrue("the copy is the shown crop, not stretched again", diferencia / copia.getHeight() < 8);

        // Once the shown image is gone, Save writes nothing and says so.
        recorte.delete();
        creador.findViewById(R.id.botonguardar).performClick();
        // Before the delete there were two files, the crop and the copy. Deleting the crop leaves
        // one, and the failed Save adds none.
        assertEquals(1, guardados(creador).length);
        assertEquals("I cant save, sorry", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheImageOpensThePopupAndVolverOrBackClosesIt() {
        MainActivity creador = creador();
        View imagen = creador.findViewById(R.id.imgcreada);
        imagen.performClick();
        // Before any crop the image has nothing to show, so a tap opens no popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        crear(creador, "hola");
        recortar(creador);
        imagen.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(((ImageView) popup.getContentView().findViewById(R.id.imgoriginal)).getDrawable());
        popup.getContentView().findViewById(R.id.volver).performClick();
        assertFalse(popup.isShowing());

        imagen.performClick();
        // The first back press only dismisses the open popup and leaves the screen open. The
        // second press, with no popup showing, finishes the activity.
        creador.onBackPressed();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(creador.isFinishing());
        creador.onBackPressed();
        assertTrue(creador.isFinishing());
    }

    @Test
    public void editCropsIntoANewFileAndShareSendsIt() {
        MainActivity creador = creador();
        crear(creador, "hola");
        recortar(creador);
        Uri creada = creador.uriActual;
        Drawable antes = ((ImageView) creador.findViewById(R.id.imgcreada)).getDrawable();
        creador.findViewById(R.id.botoneditar).performClick();
        recortar(creador);
        // Edit crops into a new destination instead of overwriting the first crop, and the
        // drawable shown is replaced.
        assertNotEquals(creada, creador.uriActual);
        assertNotSame(antes, ((ImageView) creador.findViewById(R.id.imgcreada)).getDrawable());

        creador.findViewById(R.id.botoncompartir).performClick();
        // uriActual is a file URI and the shared URI is a content URI, so only the last path
        // segment, the file name, can be compared.
        assertEquals(creador.uriActual.getLastPathSegment(), compartida(creador).getLastPathSegment());
    }

    @Test
    public void menuGoesHomeOrCloses() {
        MainActivity creador = creador();
        shadowOf(creador).clickMenuItem(R.id.casita);
        // Home starts MainActivity1 and also finishes the creator, so the creator does not stay
        // behind it.
        assertEquals(MainActivity1.class.getName(), shadowOf(creador).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creador.isFinishing());

        creador = creador();
        shadowOf(creador).clickMenuItem(R.id.salir);
        assertTrue(creador.isFinishing());
    }

    @Test
    public void adBannerLoadsItsRequest() {
        // Only loadAd sets this text, so the check shows that the creator loaded a request during
        // setup.
        assertEquals("Ad", ((TextView) creador().findViewById(R.id.adView)).getText().toString());
    }
}
