package com.miribex.PhotoFeeling.collage;

/**
 * Adjustment values kept per collage cell.
 */
public class AdjustParams {
}
