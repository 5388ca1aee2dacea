package org.aurona.lib.resource.view;

import org.aurona.lib.resource.WBRes;

/** Told when a resource list selects another resource. */
public interface WBResourceChangedListener {
    void resourceChanged(WBRes res, String name, int count, int position);
}
