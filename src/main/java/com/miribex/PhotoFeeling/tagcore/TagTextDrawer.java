/*
 * Holds the TagOrientation enum that TagSticker stores; the protected constructor passes null for
 * both TextDrawer arguments.
 */
package com.miribex.PhotoFeeling.tagcore;

import org.aurona.lib.text.TextDrawer;

public class TagTextDrawer extends TextDrawer {

    protected TagTextDrawer() {
        super(null, null);
    }

    public enum TagOrientation{
        Right, Left
    }

}
