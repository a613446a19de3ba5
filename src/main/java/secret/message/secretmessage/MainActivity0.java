/*
 * Builds the designs list once, in onCreate. It takes the JPEG files in the creator's save folder
 * whose names start with secretmessage and adds one ImageView for each, in name order. When there
 * are none, it adds a single no-designs TextView instead. Each image view carries its File as its
 * tag, and the one shared click listener reads that tag to send the file through a content URI and
 * a chooser.
 */
package secret.message.secretmessage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * Designs screen: shows each design that the creator has saved, and shares the one that is tapped.
 */
public class MainActivity0 extends AppCompatActivity {

    LinearLayout listaDisenos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main0);
        listaDisenos = findViewById(R.id.listadisenos);

        // crearFile names a new file in the folder that the creator saves to; only its folder is used.
        File[] disenos = MainActivity.crearFile(this).getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // A file must pass both tests to be listed, so the number of entries shown can be
                // smaller than the number of JPEG files in the folder.
                return name.startsWith("secretmessage") && name.endsWith(".jpg");
            }
        });
        // listFiles returns null when the folder is missing or cannot be read. Both that case and
        // an empty folder get the one message view, and the early return skips the sort.
        if (disenos == null || disenos.length == 0) {
            TextView vacio = new TextView(this);
            vacio.setText(R.string.sindisenos);
            listaDisenos.addView(vacio);
            return;
        }
        // File compares by path, so within one folder this is plain string order of the names; for
        // example, a name ending 10.jpg sorts before one ending 2.jpg.
        Arrays.sort(disenos);
        for (File diseno : disenos) {
            ImageView imagen = new ImageView(this);
            imagen.setAdjustViewBounds(true);
            imagen.setImageURI(Uri.fromFile(diseno));
            // The tag is the only link from a tapped view back to its file. compartir casts the
            // tag to File, so nothing else may be stored as this tag.
            imagen.setTag(diseno);
            imagen.setOnClickListener(compartir);
            listaDisenos.addView(imagen);
        }
    }

    private View.OnClickListener compartir = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shares the tapped design as MainActivity.compartir does.
            Uri imageUri = FileProvider.getUriForFile(MainActivity0.this, getPackageName() + ".provider", (File) v.getTag());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Share image using:"));
        }
    };
}
