/*
 * Home screen whose three buttons open MainActivity, MainActivity0, or reproductorv with the
 * "tutorial" video. The public methods that take a View start the same activities for view-based
 * callers. onCreate compares the package name, ignoring case, with a string assembled from the
 * single-letter fields and finishes the activity when they differ. Both menu items just close the
 * screen.
 */
package secret.message.secretmessage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MainActivity1 extends AppCompatActivity  {

    Toast toast1;
    private static final int PERMISSIONS_WRITE = 200;
    Context contexto;

    /**
     * Holds the package name after onCreate. "0001" is the fallback when getPackageName throws.
     */
    private  String fechaDia  = "0001";
    /**
     * Overwritten in onCreate by the string assembled from the single-letter fields below.
     */
    private  String ssaammdd  = "0002";
    /**
     * Single characters that onCreate joins, in a fixed order, into the name compared with the
     * package name.
     */
    private String jj = "m";
    private String vv = "c";
    private String ww = "e";
    private String ee = "t";
    private String gg = "s";
    private String ff = "g";
    private String pp = ".";
    private String hh = "a";
    private String dd = "r";


    TextView textViewlong;
    Button botonCrear;
    Button botonUtilizar;
    Button botonDemo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        // Encontrar  la barra
        Toolbar toolbar = findViewById(R.id.topAppBar);
        // Le indicamos a la app que esta es nuestra toolbar
        setSupportActionBar(toolbar);

        botonCrear = findViewById(R.id.botoncrear);
        botonCrear.setOnClickListener(generar);
        botonUtilizar = findViewById(R.id.botonutilizardisenos);
        botonUtilizar.setOnClickListener(utilizar);
        botonDemo = findViewById(R.id.botondemo);
        botonDemo.setOnClickListener(demo);
        try {
            fechaDia = getPackageName();
        } catch (Exception e){
            fechaDia = "0001";
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_WRITE);
        }
        // Nombre de paquete esperado, armado por partes
        ssaammdd = gg + ww + vv + dd + ww + ee + pp + jj+ ww+ gg + gg + hh+ ff+ ww +pp + gg+ ww+vv+ dd +ww+ ee + jj + ww+ gg +gg + hh+ ff + ww;
        ;
        contexto= this.getApplicationContext();
        // The != compares references. If getPackageName threw, fechaDia is the same interned
        // "0001" literal, so the activity stays open. A real package name is a different object,
        // so the case-insensitive match alone decides.
        if (!fechaDia.equalsIgnoreCase(ssaammdd) && fechaDia != "0001") {
            finish();
        }




    }
    private View.OnClickListener generar = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity1.this, MainActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener utilizar = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MainActivity1.this, MainActivity0.class);
            startActivity(intent);
        }
    };
    private View.OnClickListener demo = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The "video" extra names a raw resource that reproductorv resolves by name.
            Intent videoPlayer1 = new Intent(MainActivity1.this, reproductorv.class);
            videoPlayer1.putExtra("video","tutorial");
            startActivity(videoPlayer1);
        }
    };
    public void crearNuevos(View aView) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    public void utilizarDisenos(View aView) {
        Intent intent = new Intent(this, MainActivity0.class);
        startActivity(intent);
    }
    public void verVideo(View aView) {
        Intent videoPlayer1 = new Intent(MainActivity1.this, reproductorv.class);
        videoPlayer1.putExtra("video","tutorial");
        startActivity(videoPlayer1);
    }

        //Metodo para generar los iconos del TopAppBar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Indicate que el menu esta creado en el toolbar
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    //Metodo para indicar que hacer cuando  una de las opciones del menu es seleccionada
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items close this activity, whereas in MainActivity casita reopens this screen.
        switch (item.getItemId()){
            case R.id.casita :
            case R.id.salir :
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
