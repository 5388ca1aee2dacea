/*
 * Temperature moves 30 kelvin per step, so -100 gives 2000 and 100 gives 8000; values outside the
 * range are not clamped.
 */
package org.aurona.instafilter;

/** Turns the integer settings of filter resources into filter values. */
public class FilterValueConverter {

    /**
     * A temperature step from -100 (cool) to 100 (warm) as white-balance kelvin around the
     * neutral 5000, e.g. 50 gives 6500.
     */
    public static float convertTemperature(int value) {
        return 5000.0f + value * 30.0f;
    }
}
