/*
 * Holds a rectangle in puzzle units, stored as a corner plus size.
 */
package com.miribex.PhotoFeeling.view.mirror;

import android.graphics.Rect;

/**
 * A rectangle in puzzle units.
 */
public class PuzzleRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public PuzzleRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public PuzzleRect copy() {
        return new PuzzleRect(x, y, width, height);
    }

    public Rect toRect() {
        // The right and bottom edges are x + width and y + height, so 0,0,10,10 becomes Rect(0, 0,
        // 10, 10).
        return new Rect(x, y, x + width, y + height);
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }
}
