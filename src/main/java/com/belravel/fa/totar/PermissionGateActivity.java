/*
 * Gates entry to UnityDispatcherActivity on the camera and external-storage write permissions.
 * onCreate launches the dispatcher and finishes at once when both are already granted. Otherwise
 * it asks for both in one request, first showing an explanatory dialog if the platform says a
 * rationale is due for either. onRequestPermissionsResult answers that request: it launches the
 * dispatcher only when both are granted, and otherwise shows a dialog whose button closes this
 * activity. The shared request code ties the two halves together.
 */
package com.belravel.fa.totar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belravel.lfpmvp.UnityDispatcherActivity;

public class PermissionGateActivity extends Activity {

    /**
     * Request code used by every requestPermissions call here; onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    private static final int MY_PERMISSIONS_REQUEST_AR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, UnityDispatcherActivity.class));

            // Finishing removes the gate from the back stack, so leaving the dispatcher does not
            // land back on this screen.
            finish();
        }
        else{
            // A rationale is due when the user has denied a permission before, and one such
            // permission is enough to show the dialog before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this).setTitle("Permissions Required")
                        .setMessage("Tottenham AR requires both permissions be granted to start.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request is made only once the user presses OK, so the system
                                // prompt follows the explanation rather than appearing over it.
                                ActivityCompat.requestPermissions(PermissionGateActivity.this,
                                        new String[]{Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_AR);
                                dialog.cancel();
                            }
                        }).create().show();
            } else {
                // With no rationale due, the system prompt for both permissions is shown directly.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_AR);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Results come in the order requested, so index 0 is the camera and index 1 the
            // storage write permission, and both must be granted to continue.
            case MY_PERMISSIONS_REQUEST_AR: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, UnityDispatcherActivity.class));

                    finish();

                } else {
                    // Any denial ends the gate: pressing OK finishes this activity, and no second
                    // request is made.
                    new AlertDialog.Builder(this).setTitle("Permissions Required")
                            .setMessage("Tottenham AR requires both permissions be granted to start.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionGateActivity.this.finish();
                                }
                            }).create().show();
                }
            }
        }
    }
}
