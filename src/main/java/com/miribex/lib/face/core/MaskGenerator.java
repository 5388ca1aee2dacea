/*
 * Paints the given bitmap black and fills closed polygons on it with a dithered, anti-aliased
 * paint whose 4-pixel normal blur softens the edges. Points reach draw only through onDrawMask;
 * generateBitmap passes null, so the black bitmap comes back unchanged unless a subclass overrides
 * onDrawMask.
 */
package com.miribex.lib.face.core;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class MaskGenerator implements BitmapGenerator
{
	private Paint mPaint;
	private Canvas mCanvas;
	private Bitmap mMask;

	public MaskGenerator(Bitmap mask)
	{
		this.mMask = mask;
		init();
	}

	/**
	 * Points are x,y pairs given as fractions of the mask size; on a 200x100 mask the pair 0.5,
	 * 0.25 lands at pixel 100, 25, and the path closes back to the first pair.
	 */
	private void draw(float[] points)
	{
		Path path = new Path();
		path.moveTo(points[0] * mMask.getWidth(), points[1] * mMask.getHeight());

		for (int i = 0; i < points.length / 2; i++)
		{
			path.lineTo(points[i * 2] * mMask.getWidth(), points[i * 2 + 1] * mMask.getHeight());
		}

		path.lineTo(points[0] * mMask.getWidth(), points[1] * mMask.getHeight());

		mCanvas.drawPath(path, mPaint);
	}

	private void init()
	{
		mCanvas = new Canvas(mMask);
		mCanvas.drawColor(Color.BLACK);

		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);

		BlurMaskFilter filter = new BlurMaskFilter(4.f, BlurMaskFilter.Blur.NORMAL);
		mPaint.setMaskFilter(filter);
	}

	@Override
	public Bitmap generateBitmap()
	{
		Bitmap mask = null;
		if (mMask != null)
		{
			onDrawMask(mCanvas, mPaint, null);
			mask = mMask;
		}
		return mask;
	}

	protected void onDrawMask(Canvas canvas, Paint paint, final float[] pos)
	{
		if (pos != null)
		{
			draw(pos);
		}
	}

}
