/*
 * ImageView that records, on every invalidate, the on-screen rectangle its drawable occupies, and
 * skips drawing when its bitmap has been recycled. Overlay views read that rectangle with
 * getDrawImageRect to size their sticker layers to the drawn photo.
 */
package com.miribex.PhotoFeeling.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TagImageView extends ImageView {
	
	private RectF drawImageRect = new RectF();

	public TagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Maps the drawable bounds, extended by one pixel right and bottom, through the image matrix,
	 * then adds padding to each edge. For example, bounds 0,0,999,749 at scale 1.08 map to
	 * 0,0,1080,810. With no drawable the rectangle is left empty.
	 */
	private void updateDrawImageRect() {
		RectF newRect = new RectF();
		Matrix matrix = getImageMatrix();
		float[] matrixValues = new float[9];
		matrix.getValues(matrixValues);
		if (getDrawable() != null) {
			Rect drawableBounds = getDrawable().getBounds();
			float[] boundsValues = new float[]{(float)drawableBounds.left, (float)drawableBounds.top, 
					(float)drawableBounds.right+1, (float)drawableBounds.bottom+1};
			matrix.mapPoints(boundsValues);
			newRect.set(boundsValues[0], boundsValues[1], boundsValues[2], boundsValues[3]);
			newRect.left += (float)getPaddingLeft();
			newRect.right += (float)getPaddingRight();
			newRect.top += (float)getPaddingTop();
			newRect.bottom += (float)getPaddingBottom();
		}
		drawImageRect = newRect;
	}
	
	public RectF getDrawImageRect() {
		return drawImageRect;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		updateDrawImageRect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// Assumes the drawable is a BitmapDrawable. A null or recycled bitmap, or no drawable
			// at all, draws nothing.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap == null || bitmap.isRecycled()) {
				return;
			} 
			super.onDraw(canvas);
		} 
	}
}
