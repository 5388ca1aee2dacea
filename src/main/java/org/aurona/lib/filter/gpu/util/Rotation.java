/*
 * NORMAL is the only value, the one the constructor passes to setRotation.
 */
package org.aurona.lib.filter.gpu.util;

/** Orientation of an input texture relative to the output. */
public enum Rotation {
    NORMAL
}
