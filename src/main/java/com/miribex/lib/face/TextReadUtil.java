/*
 * Reads a text asset into one String line by line, using the platform default charset, and returns
 * null when reading fails.
 */
package com.miribex.lib.face;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextReadUtil {
    public static String readTextFromAsset(Context context, String assetFile) {
        StringBuilder builder = new StringBuilder();

        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(assetFile);
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
                // readLine drops line terminators, so every line gets a newline back, including
                // the last one. CRLF endings become plain newlines, and an empty asset yields an
                // empty string.
                builder.append("\n");
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, such as a missing asset, so callers must handle null.
        return null;
    }


}
