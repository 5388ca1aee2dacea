/*
 * Holds one photo cell of a puzzle as filled by PuzzleInfoParser, with each field left at its
 * default when the photo element omits that attribute.
 */
package com.miribex.PhotoFeeling.view.mirror;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * One photo cell of a puzzle. rects[0] is its place, rects[1] (optional) the place it moves toward
 * as the inner border grows.
 */
public class PuzzlePhoto {
    boolean blur = false;
    List<PuzzleRect> rects = new ArrayList<PuzzleRect>();
    String backgroundImageName = "";
    /**
     * A zero-sized rect stands until a background child element is read.
     */
    PuzzleRect backgroundRect = new PuzzleRect(0, 0, 0, 0);
    String shape = "";
    String targetShape = "";
    boolean mirrorHorizontal = false;
    boolean mirrorVertical = false;
    /**
     * -1 means the element gave no saturation.
     */
    float saturation = -1;
    /**
     * Transparent when the element has no multiplyColor.
     */
    int multiplyColor = Color.TRANSPARENT;

    public boolean isBlur() {
        return blur;
    }

    public List getRects() {
        return rects;
    }

    public String getBackgroundImageName() {
        return backgroundImageName;
    }

    public PuzzleRect getBackgroundRect() {
        return backgroundRect;
    }

    public String getShape() {
        return shape;
    }

    public String getTargetShape() {
        return targetShape;
    }

    public boolean isMirrorHorizontal() {
        return mirrorHorizontal;
    }

    public boolean isMirrorVertical() {
        return mirrorVertical;
    }

    public float getSaturation() {
        return saturation;
    }

    public int getMultiplyColor() {
        return multiplyColor;
    }
}
