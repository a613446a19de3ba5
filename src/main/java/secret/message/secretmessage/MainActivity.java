/*
 * Typed text is drawn from a TextView into a bitmap, stretched and trimmed by resizeBitmap, and
 * written by guardar and saveScreenshot to a timestamped JPEG named by crearFile. That file is
 * then handed to UCrop, and onActivityResult shows the crop output and stores its URI in
 * uriActual. The save, share and edit buttons stay hidden until the first valid create. After
 * that, guardarImagen reads uriActual back through getBitmapComplejo to save a copy, editaImagen
 * crops again into a fresh file, and compartir shares recortadoFile. cargaImagen shows uriActual
 * in a full-screen popup, and the popup handlers and back press all share popupWindow.
 */
package secret.message.secretmessage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Turns the typed text into an image, saves it as JPEG, crops it with UCrop, and shows or shares
 * the result. uriActual always holds the URI of the latest image.
 */
public class MainActivity extends AppCompatActivity  {

    /**
     * Request code sent with the WRITE_EXTERNAL_STORAGE permission request in onCreate.
     */
    private static final int PERMISSIONS_WRITE = 200;

    /**
     * Any error while finding this view or loading the ad is swallowed in onCreate, so the rest of
     * the screen still works without an ad.
     */
    private AdView vista = null;

    private TextInputEditText editText;
    private TextInputLayout textInputLayout;

    TextView textView;

    /**
     * Last bitmap built by crear or modificar1, or read back by guardarImagen. editaImagen writes
     * it again to make the file that the next crop overwrites.
     */
    Bitmap tvimage;
    Button botonGuardar;
    Button botonCrear;
    Button botonCompartir;
    Button botonEditar;
    /**
     * File last written by crear or editaImagen. compartir shares this file, not uriActual, and
     * guardarImagen does not change it.
     */
    private   File recortadoFile;
    ImageView imagegenerada;
    /**
     * Null until crear runs. While it is null, cargaImagen and editaImagen only dismiss the popup,
     * and guardarImagen shows the error toast.
     */
    Uri uriActual;

    Toast toast1;
    /**
     * Application context used by guardar for the media scan. It is set at the end of onCreate, so
     * guardar needs onCreate to have finished.
     */
    Context contexto;

    /**
     * Only one popup exists at a time. Each handler dismisses a showing popup before it opens a
     * new one or shares.
     */
    private PopupWindow popupWindow;
    private LayoutInflater layoutInflater;
    private View popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.topAppBar);

        setSupportActionBar(toolbar);

        // Prepare the loading of Ad
        try {
            vista =  findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            vista.loadAd(adRequest);
        } catch (Throwable t) {

                }

        editText  = findViewById(R.id.password_edit_text);
        textInputLayout = findViewById(R.id.password_text_input);

        textView = findViewById(R.id.viewText);
        textView.buildDrawingCache();
        textView.setText(editText.getText());

        botonCrear = findViewById(R.id.botoncrear);
        botonCrear.setOnClickListener(crear);
        botonGuardar = findViewById(R.id.botonguardar);
        botonGuardar.setOnClickListener(guardarImagen);

        imagegenerada = findViewById(R.id.imgcreada);
        botonCompartir  = findViewById(R.id.botoncompartir);
        botonEditar  = findViewById(R.id.botoneditar);

        botonCompartir.setVisibility(View.INVISIBLE);
        botonGuardar.setVisibility(View.INVISIBLE);
        botonEditar.setVisibility(View.INVISIBLE);

        // The permission request is not awaited. onCreate carries on at once, whatever the user
        // answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_WRITE);
        }
        contexto = this.getApplicationContext();
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

    }
    private View.OnClickListener crear = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Accepts 1 to 30 characters. For example, 30 characters pass, while 0 or 31 show the
            // dialog and return before any button appears or any file is written.
            if (editText.getText().length() <=0 || editText.getText().length() >=31)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

                // set title
                alertDialogBuilder.setTitle(getString(R.string.errortextotitulo));

                // set dialog message
                alertDialogBuilder
                        .setMessage(getString(R.string.errortextomensaje))
                        .setIcon(getResources().getDrawable(android.R.drawable.picture_frame ))
                        .setCancelable(false)
                        .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // if this button is clicked, close the dialog
                                dialog.cancel();
                            }
                        })
                        ;

  // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();

                return;
            }
            // The buttons become visible only after the text passes the length check.
            botonCompartir.setVisibility(View.VISIBLE);
            botonGuardar.setVisibility(View.VISIBLE);
            botonEditar.setVisibility(View.VISIBLE);
            textView.setText(editText.getText());
            tvimage= Bitmap.createBitmap(getBitmapFromView(textView));
            // The image is resized here only. saveScreenshot writes each bitmap as it is.
            tvimage= resizeBitmap(tvimage);

            //Recortamos imagen
            //Guardamos imagen inicial para usarla en el proceso Crop
             recortadoFile = guardar(tvimage);

            uriActual  = Uri.fromFile(recortadoFile);

            // The crop result comes back through onActivityResult with UCrop.REQUEST_CROP. Its
            // output is limited to 800 by 800 pixels.
            UCrop.of(uriActual,uriActual).withMaxResultSize(800, 800).start(MainActivity.this);

        }
    };
    /**
     * Renders the text white on black from the drawing cache and only displays it, without saving.
     * The displayed bitmap goes through resizeBitmap twice. Because the output height depends only
     * on the width, the size stays the same, but the content is stretched and trimmed a second
     * time.
     */
    private View.OnClickListener modificar1 = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            textView.setText(editText.getText());
            textView.buildDrawingCache();
            textView.setBackgroundColor(getResources().getColor(R.color.colorNegro));
            textView.setTextColor(getResources().getColor(R.color.colorBlanco));
            tvimage= Bitmap.createBitmap(textView.getDrawingCache());
            tvimage=resizeBitmap(tvimage);
            imagegenerada.setImageBitmap(resizeBitmap(tvimage));
        }
    };

    private View.OnClickListener guardarImagen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each press writes a new timestamped copy of the current cropped image. If it can't
            // be read, nothing is written and tvimage keeps the last image.
            Bitmap actual = getBitmapComplejo(getApplicationContext().getContentResolver(),uriActual);
            if (actual == null) {
                toast1 = Toast.makeText(getApplicationContext(), "I cant save, sorry", Toast.LENGTH_SHORT);
                toast1.show();
                return;
            }
            tvimage = actual;
            // The file returned by guardar is not kept, so recortadoFile still points at the
            // earlier file and compartir keeps sharing that one.
            guardar(tvimage);
        }
    };


    /**
     * Replaces any showing popup with a full-screen view of uriActual. With no image yet, it only
     * dismisses.
     */
    public void cargaImagen(View aView) {
        if(popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        if (uriActual!=null){
            // Inflating with a null parent drops the layout root's own size parameters, so the
            // MATCH_PARENT sizes given to the PopupWindow decide the size.
            popupView = layoutInflater.inflate(R.layout.popupimage, null);
            ImageView imageView = popupView.findViewById(R.id.imgoriginal);
            imageView.setImageURI(uriActual);
            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        }


    }

    /**
     * Only closes the popup, if one is showing.
     */
    public void volver( View aView){
            if(popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
    }

    public void editaImagen(View aView) {
        if(popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        if (uriActual!=null){
            // Writes tvimage to a new timestamped file that serves as the crop destination. After
            // a successful crop that file holds the cropped image; if the crop is cancelled, it
            // keeps tvimage. recortadoFile now points there either way, so compartir shares it.
            recortadoFile = guardar(tvimage);
            Uri uriDestino  = Uri.fromFile(recortadoFile);
            UCrop.of(uriActual,uriDestino).withMaxResultSize(800, 800).start(MainActivity.this);
        } else{
            return;
        }

    }

    public void compartir(View aView) {

        // The authority is the package name plus ".provider" and must match a FileProvider
        // authority registered for the app. recortadoFile is set by crear, which also reveals the
        // share button.
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", recortadoFile);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Request code 123 matches neither branch of onActivityResult, so the chooser's result is
        // ignored.
        startActivityForResult(Intent.createChooser(share, "Share image using:"), 123);
        if(popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }

    }


    /**
     * Saves the bitmap, then asks the media scanner to index the path. The scan callback is empty,
     * so its result is ignored, and the path is returned even when saveScreenshot failed.
     */
    public File guardar(Bitmap bitmap) {
        File imagePath = saveScreenshot(bitmap);
        MediaScannerConnection.scanFile(contexto, new String[] { imagePath.getPath() },null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return imagePath;
    }

    public File saveScreenshot(Bitmap bitmap) {

        // Each call gets a new timestamped file from crearFile, so every save adds a file instead
        // of replacing one.
        File mypath = crearFile(this);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // On a write error only the error toast appears. The path is still returned, even
            // though the file may be missing or partial.
            fos.close();
            // The toast shows the Pictures directory name followed by the file's full path.
            String s = getString(R.string.saving) + Environment.DIRECTORY_PICTURES +     "/" +mypath.getPath();
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            toast1 = Toast.makeText(getApplicationContext(), "I cant save, sorry", Toast.LENGTH_SHORT);
            toast1.show();
        } catch (IOException e) {
            toast1 = Toast.makeText(getApplicationContext(), "I cant save, sorry", Toast.LENGTH_SHORT);
            toast1.show();
        }

        return mypath;
      }

    /**
     * Stretches the bitmap to a height of three times its width, then cuts off the top twelfth, so
     * the original height is ignored. For example, a width of 200 is scaled to 200x600, tamaño
     * becomes 550, and the crop starts at y=50, giving a 200x550 bitmap.
     */
    public Bitmap resizeBitmap(Bitmap Mapa){
        int tamaño;
        Mapa = Bitmap.createScaledBitmap(Mapa, Mapa.getWidth(), Mapa.getWidth() * 3, true);
        tamaño = Mapa.getHeight() * 11 / 12 ;
        Mapa = Bitmap.createBitmap(Mapa, 0, Mapa.getHeight() / 12, Mapa.getWidth(), tamaño);

        return Mapa;
    }

    /**
     * The view must already be laid out. A width or height of zero makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(bitmap);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return bitmap;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Indicate que el menu esta creado en el toolbar
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    //Metodo para indicar que hacer cuando  una de las opciones del menu es seleccionada
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // casita opens MainActivity1 and closes this screen, while salir only closes it. Both
        // still fall through to the superclass.
        switch (item.getItemId()){
            case R.id.casita :
                //Desenvolvemos el menu segun su id
                startActivity(new Intent(this, MainActivity1.class));
                finish();
                break;
            case R.id.salir :
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a successful crop updates uriActual. On a crop error its message is shown.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // On success this is the destination URI that was given to UCrop.of.
            uriActual = UCrop.getOutput(result);
            imagegenerada.setImageURI(uriActual);
            imagegenerada.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(result);
            Toast.makeText(getApplicationContext(), cropError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Above API 28 the app-specific Pictures directory is used, which needs no storage permission.
     * Up to API 28 the public Pictures directory is used. Internal storage is used when external
     * storage is not mounted. MainActivity0 lists the same folder.
     */
    static File crearFile(Context contexto) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                dir = contexto.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }
        } else {
            dir = contexto.getFilesDir();
        }
        // The result of mkdirs is ignored, and an existing directory is fine.
        dir.mkdirs();
        // Names use the millisecond clock, for example "secretmessage" followed by the current
        // milliseconds and ".jpg". Two saves in the same millisecond would get the same name.
        String fName = "secretmessage" + new Date().getTime()+ ".jpg";

        return new File(dir, fName);
    }

    @Override
    public void onBackPressed(){
        // The first back press closes a showing popup, and the next one finishes the activity.
        if(popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        else{
            finish();
        }
    }

    /**
     * Used below API 28. It returns null after printing the stack trace if reading fails.
     */
    private static Bitmap getBitmapLegacy(ContentResolver contentResolver, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Used from API 28. It returns null after printing the stack trace on an IOException.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private static Bitmap getBitmapImageDecoder(ContentResolver contentResolver, final Uri uri) {
        Bitmap bitmap = null;
        try {
            final ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, uri);
            bitmap = ImageDecoder.decodeBitmap(source);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public static Bitmap getBitmapComplejo(ContentResolver contentResolver, Uri uri) {
        // A null URI returns null without touching the resolver. The check below uses API 28 or
        // higher, while crearFile switches directories only above API 28.
        if (uri == null) return null;

        // Obtener el mapa de bits en cualquier versión de Android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getBitmapImageDecoder(contentResolver, uri);
        } else {
            return getBitmapLegacy(contentResolver, uri);
        }
    }

}
