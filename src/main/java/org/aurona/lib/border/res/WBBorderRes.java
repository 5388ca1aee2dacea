package org.aurona.lib.border.res;

import org.aurona.lib.resource.WBRes;

/**
 * A border resource (FragmentView.setBorderRes takes one and draws no border).
 */
public class WBBorderRes extends WBRes {
}
