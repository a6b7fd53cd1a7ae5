/*
 * Startup gate that gets fine location first, then one more runtime permission, before opening the
 * login screen. The second permission is storage on API 32 and below and notifications from API 33
 * on. Each request carries a code (0 for location, 2 for storage, 3 for notifications), and
 * onRequestPermissionsResult uses it to choose the next step. solicitarPermiso shows an explaining
 * dialog before the system prompt when Android says a rationale is due. arranque is the only exit
 * and replaces this screen with LoginActivity.
 */
package app.product.demarktec.taxiplus_pasajero.Permission;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.product.demarktec.taxiplus_pasajero.Login.LoginActivity;
import app.product.demarktec.taxiplus_pasajero.R;

public class ActivityPermission extends AppCompatActivity implements DialogInterface.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versionsixorup);
        // validar si ya tenemos el permiso de ubicacion
        if (ContextCompat.checkSelfPermission(ActivityPermission.this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Location granted earlier: the second permission is still checked before login.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                permisoalmacenamiento();
            } else {
                permisonotification();
            }
        } else {
        // If location is not yet granted, the permission layout stays up for 2000 ms on the main
        // thread's Handler. The check then runs again and either moves on or asks for location
        // with code 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // validar si tenemos permiso
                if (ContextCompat.checkSelfPermission(ActivityPermission.this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                        permisoalmacenamiento();
                    } else {
                        permisonotification();
                    }

                } else {
                    // si no tenemos el permiso
                    solicitarPermiso(ACCESS_FINE_LOCATION, getString(R.string.permission_map1) + getString(R.string.permission_map), 0);

                }
            }
        }, 2000);}
    }


    /*almacenamineto*/
    void permisoalmacenamiento() {
        // If storage is already granted, login starts at once with no prompt. Otherwise request
        // code 2 sends the answer back to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(ActivityPermission.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            arranque();
        } else {
            solicitarPermiso(WRITE_EXTERNAL_STORAGE, getString(R.string.permission_map1) + getString(R.string.permission_almacen), 2);
        }

    }

    /*notificacion*/
    void permisonotification() {
        // Same pattern for notifications with request code 3. POST_NOTIFICATIONS is a runtime
        // permission only from API 33, the only level at which this is called.
        if (ContextCompat.checkSelfPermission(ActivityPermission.this, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            arranque();
        } else {
            solicitarPermiso(POST_NOTIFICATIONS, "Sin el permiso de notificación no podrás ver nuestras alertas.", 3);
        }
    }

    void arranque() {
        // finish() removes this screen from the back stack, so pressing Back on the login screen
        // does not return to the permission checks.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public void solicitarPermiso(final String permiso, String mensaje, final int codigo) {
        // A rationale is due after the user has denied once without choosing never to be asked
        // again. The dialog's Ok button then makes the real request with the same code; closing
        // the dialog any other way requests nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permiso)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Solicitud de permiso");
            builder.setMessage(mensaje);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ActivityCompat.requestPermissions(ActivityPermission.this, new String[]{permiso}, codigo);
                }
            });
            builder.show();
        } else {

            // With no rationale due (a first request, or a permanent denial), the system prompt is
            // requested directly; after a permanent denial Android reports a denial without
            // showing it.
            ActivityCompat.requestPermissions(this, new String[]{permiso}, codigo);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial asks again for the same permission while the system still offers it; after a
        // permanent denial the screen waits. No branch reaches login without it.
        if (requestCode == 0) {
            // An interrupted request returns an empty grantResults array, which fails the length
            // check and is handled like a denial.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    permisoalmacenamiento();
                } else {
                    permisonotification();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION)) {
                solicitarPermiso(ACCESS_FINE_LOCATION, getString(R.string.permission_map1) + getString(R.string.permission_map), 0);
            }
        }

        if (requestCode == 2) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                arranque();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                solicitarPermiso(WRITE_EXTERNAL_STORAGE, getString(R.string.permission_map1) + getString(R.string.permission_almacen), 2);
            }
        }

        if (requestCode == 3) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                arranque();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, POST_NOTIFICATIONS)) {
                solicitarPermiso(POST_NOTIFICATIONS, getString(R.string.permission_map1) + " de Notificación no podrá ver nuestras alertas.", 3);
            }
        }

    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }

}
