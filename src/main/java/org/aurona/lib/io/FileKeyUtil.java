/*
 * Turns a url into a 32-character lowercase hex name, taken from the MD5 of its UTF-8 bytes.
 */
package org.aurona.lib.io;

import java.security.MessageDigest;

public class FileKeyUtil {

    // file name for a url's cached copy: the url's MD5 in hex
    public static String getKeyName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff makes the byte -1 print as ff rather than ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Also reached when the url is null.
            return null;
        }
    }
}
