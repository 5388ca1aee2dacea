/*
 * Receives the touching flag together with the SuperImageView it concerns.
 */
package org.aurona.lib.view.superimage;

public interface ViewTouchedListener {
    void onViewTouched(boolean touching, SuperImageView view);
}
