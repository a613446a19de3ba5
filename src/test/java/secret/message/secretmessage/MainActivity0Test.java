/*
 * Robolectric tests of the designs screen. One test saves two designs through the creator's
 * helpers, opens the screen from home and taps the second entry. The other opens the screen with
 * nothing saved and expects the single message view.
 */
package secret.message.secretmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivity0Test {

    @Test
    public void designsShowsEachSavedDesignAndSharesTheTappedOne() {
        MainActivity creador = MainActivityTest.creador();
        MainActivityTest.crear(creador, "hola");
        MainActivityTest.recortar(creador);
        // Create has already written one JPEG, and Save writes a second, so two files exist before
        // the designs screen opens.
        creador.findViewById(R.id.botonguardar).performClick();
        File[] guardados = MainActivityTest.guardados(creador);
        // This sorts the files the same way the screen does, so guardados[1] is the file behind
        // list child 1.
        Arrays.sort(guardados);
        assertEquals(2, guardados.length);

        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        MainActivity0 disenos = MainActivity1Test.abre(home, R.id.botonutilizardisenos, MainActivity0.class);
        ViewGroup lista = disenos.findViewById(R.id.listadisenos);
        // Both saved names must also pass the screen's secretmessage filter for this count to be
        // 2.
        assertEquals(2, lista.getChildCount());
        ImageView segundo = (ImageView) lista.getChildAt(1);
        assertNotNull(segundo.getDrawable());
        segundo.performClick();

        assertEquals(guardados[1].getName(), MainActivityTest.compartida(disenos).getLastPathSegment());
    }

    @Test
    public void designsSaysSoWhenNoneIsSaved() {
        // Built directly, with nothing created; this relies on the save folder being empty at the
        // start of the test.
        MainActivity0 disenos = Robolectric.buildActivity(MainActivity0.class).setup().get();
        ViewGroup lista = disenos.findViewById(R.id.listadisenos);
        assertEquals(1, lista.getChildCount());
        assertEquals(disenos.getString(R.string.sindisenos), ((TextView) lista.getChildAt(0)).getText().toString());
    }
}
