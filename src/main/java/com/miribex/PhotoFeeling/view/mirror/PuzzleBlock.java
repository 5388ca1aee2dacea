/*
 * Holds one block from a puzzle template, a colour or named image with an optional shape drawn
 * over its rects, filled in by PuzzleInfoParser.
 */
package com.miribex.PhotoFeeling.view.mirror;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed decoration of a puzzle: a colour or image, optionally shaped, over its rect.
 */
public class PuzzleBlock {
    /**
     * Gets the rect children of the block element, and getRects returns this same list without a
     * type parameter.
     */
    List<PuzzleRect> rects = new ArrayList<PuzzleRect>();
    String backgroundImageName = "";
    /**
     * Stays transparent unless the element sets backgroundColor.
     */
    int backgroundColor = Color.TRANSPARENT;
    String shape = "";

    public List getRects() {
        return rects;
    }

    public String getBackgroundImageName() {
        return backgroundImageName;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getShape() {
        return shape;
    }
}
