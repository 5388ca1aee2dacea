/*
 * Checks and requests one set of runtime permissions and calls a listener once every permission in
 * a matching result is granted. The host calls setPermissions, then hasPermissions or
 * requestPermissions, and forwards its onRequestPermissionsResult here. Denial produces no
 * callback.
 */
package com.miribex.permissionsdispatcher;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsDispatcher {

    public interface PermissionGrantedListener {
        void permissionGranted(int requestCode);
    }

    private final Activity activity;
    /**
     * An empty set means hasPermissions returns true.
     */
    private String[] permissions = new String[0];
    private int requestCode;
    private PermissionGrantedListener listener;

    public PermissionsDispatcher(Activity activity) {
        this.activity = activity;
    }

    public void setPermissions(String[] permissions, int requestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public void setPermissionGrantedListener(PermissionGrantedListener listener) {
        this.listener = listener;
    }

    public boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    // calls the listener when every permission of the request was granted
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, as is an empty result array from an
        // interrupted request.
        if (requestCode != this.requestCode || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // One denied permission ends the dispatch silently.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (listener != null) {
            listener.permissionGranted(requestCode);
        }
    }
}
