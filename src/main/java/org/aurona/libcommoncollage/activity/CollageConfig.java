/*
 * Static fields hold one set of values for the whole process; each assignment replaces the value
 * for every reader.
 */
package org.aurona.libcommoncollage.activity;

/**
 * Settings of the collage screen, filled by CommonCollageActivity when it starts.
 */
public class CollageConfig {
    public static boolean showAd;
    public static int imageQuality;
    public static Object hostSetting;
    public static int containerWidth;
    public static boolean useSmallSize;
}
