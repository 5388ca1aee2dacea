/*
 * A frame layout held as one BorderType value. getPicCount reads the photo count from the word the
 * value's name starts with, so a new type is counted only if its name begins with a count word.
 */
package com.miribex.PhotoFeeling.Border;

/**
 * Frame border layouts: how many photos a border holds and how they are arranged.
 */
public class BorderInfo {
    public enum BorderType {
        ONE_SINGLE, TWO_HORIZONTAL, TWO_VERTICAL, THREE_HORIZONTAL, THREE_VERTICAL, FOUR_SQUARE,
        NINE_SQUARE, FOUR_HORIZONTAL, FOUR_VERTICAL, TWO_HORIZONTAL_SQUARE, TWO_VERTICAL_SQUARE,
        THREE_HORIZONTAL_SQUARE, THREE_VERTICAL_SQUARE, SIX_HORIZONTAL_SQUARE, SIX_VERTICAL_SQUARE
    }

    private BorderType borderType;

    public BorderInfo(BorderType borderType) {
        this.borderType = borderType;
    }

    public BorderType getBorderType() {
        return borderType;
    }

    /** How many shots the layout takes: the number its type's name starts with. */
    public int getPicCount() {
        String n = borderType.name();
        // These are prefix tests: SIX_VERTICAL_SQUARE gives 6, and ONE_SINGLE matches none of them
        // and falls through to 1.
        if (n.startsWith("TWO")) return 2;
        if (n.startsWith("THREE")) return 3;
        if (n.startsWith("FOUR")) return 4;
        if (n.startsWith("SIX")) return 6;
        if (n.startsWith("NINE")) return 9;
        return 1;
    }
}
