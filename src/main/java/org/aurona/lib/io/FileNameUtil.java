/*
 * A single string helper that returns null for null input.
 */
package org.aurona.lib.io;

public class FileNameUtil {

    // last path segment of a url or path, without query
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        // For a/b/c.png?x=1 this yields c.png; when there is no slash, lastIndexOf gives -1 and
        // the whole string is kept.
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
