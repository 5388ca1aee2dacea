/*
 * InstaFilterRes with an extra mix value that starts at 100. setMix stores the value exactly as
 * given.
 */
package com.miribex.PhotoFeeling.resource.res;

import org.aurona.instafilter.res.InstaFilterRes;

/** A filter entry with its own starting strength, 0..100. */
public class AdjustableFilterRes extends InstaFilterRes {
    private int mix = 100;

    public int getMix() {
        return mix;
    }

    public void setMix(int mix) {
        this.mix = mix;
    }
}
