/*
 * A callback invoked when the layout mask is clicked.
 */
package com.miribex.PhotoFeeling.widget;

public interface LayoutMaskListener {
	public void onClickLayoutMask();
}
