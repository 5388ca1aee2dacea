/*
 * Holds an array of point indexes; the setter keeps the caller's array itself, not a copy.
 */
package com.miribex.lib.face;

public class TransformFaceParam {
    private int[] pointindexarray;

    public int[] getPointindexarray() {
        return pointindexarray;
    }

    public void setPointindexarray(int[] pointindexarray) {
        this.pointindexarray = pointindexarray;
    }
}
