/*
 * Gives activities one check-and-request pair for runtime permissions, keyed by an int code.
 * checkPermission is true only when every permission for the code is granted. The same code is
 * used as the request code, so the permission result can be matched to it.
 */
package com.main.trucksoft.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * The screens that ask for runtime permissions: code 3 is the location, code 4 the camera and
 * storage that the upload screens need.
 */
public class BaseActivity extends AppCompatActivity {

    private static String[] permissions(int code) {
        // Any code other than 3 gets the camera and storage set.
        if (code == 3) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public boolean checkPermission(int code) {
        for (String permission : permissions(code)) {
            // Stops at the first permission not yet granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestForPermission(int code) {
        ActivityCompat.requestPermissions(this, permissions(code), code);
    }
}
