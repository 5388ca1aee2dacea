/*
 * Declares a listener interface that has no methods.
 */
package brayden.best.libcamera.widget;

public interface OnMaskListener {
}
