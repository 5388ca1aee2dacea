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
}
