/*
 * Searches an Intent's extras for the first Uri value; the intent must not be null.
 */
package org.aurona.lib.io;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class IntentUriUtil {

    // the image Uri a pick/capture result carries in its extras (EXTRA_STREAM or any Uri value), or null
    public static Uri getUri(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        // EXTRA_STREAM is tried first, so it wins over any other Uri extra.
        Object stream = extras.get(Intent.EXTRA_STREAM);
        if (stream instanceof Uri) {
            return (Uri) stream;
        }
        // Bundle key order is not defined, so when several other extras hold a Uri, any one of
        // them may be returned.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Uri) {
                return (Uri) value;
            }
        }
        return null;
    }

}
