/*
 * Exposes how many WBRes items there are and returns one by index.
 */
package org.aurona.lib.resource.manager;

import org.aurona.lib.resource.WBRes;

/** A list of resources shown by the resource adapters. */
public interface ResManager {
    int getCount();

    WBRes getRes(int index);
}
