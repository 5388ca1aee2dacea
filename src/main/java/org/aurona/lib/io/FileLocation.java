/*
 * Two sources a file can be read from, spelled ASSERT and SDCARD.
 */
package org.aurona.lib.io;

public enum FileLocation {
    ASSERT, SDCARD
}
