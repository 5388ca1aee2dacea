/*
 * A WBRes holding one int colour, which is 0 until setColor is called.
 */
package org.aurona.lib.resource;

/** A plain colour entry (colour swatches in the background lists). */
public class WBColorRes extends WBRes {
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColorValue() {
        return color;
    }
}
