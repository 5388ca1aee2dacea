/*
 * Callbacks through which dragEdge allows or blocks further dragging in each direction.
 */
package com.miribex.PhotoFeeling.collage;

public interface EdgeMoveListener {
    void setCanToTop(boolean bool);

    void setCanToRight(boolean bool);

    void setCanToLeft(boolean bool);

    void setCanToBottom(boolean bool);
}
