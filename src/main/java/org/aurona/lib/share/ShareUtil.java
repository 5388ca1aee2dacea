/*
 * Opens the system share chooser for text with an optional image, and checks whether the package
 * in INSTAGRAM_PACKAGE is installed.
 */
package org.aurona.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.aurona.lib.packages.PackageUtil;

public class ShareUtil {

    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    // system chooser for text, with the image when one is given
    public static void share(Activity activity, Uri image, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static boolean isInstagramInstalled(Context context) {
        return PackageUtil.isInstalled(context, INSTAGRAM_PACKAGE);
    }
}
