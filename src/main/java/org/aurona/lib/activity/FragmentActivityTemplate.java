/*
 * Activity base holding one progress dialog, made on first show and reused; the user can't cancel
 * it, so every showProcessDialog needs a matching dismissProcessDialog.
 */
package org.aurona.lib.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

public class FragmentActivityTemplate extends FragmentActivity {

    private ProgressDialog processDialog;

    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
        }
        // Nothing is shown while the activity is finishing and its window may be going away.
        if (!processDialog.isShowing() && !isFinishing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }
}
