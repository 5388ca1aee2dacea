/*
 * Filter resource whose preview blends a rendered color gradient over a source bitmap. The setters
 * hold the gradient's colors, position, scale, rotation, loop flag and blend strength, and setSRC
 * supplies the image. getAsyncIconBitmap renders and filters once, caches the result in filtered
 * and serves it until dispose recycles it.
 */
package com.miribex.PhotoFeeling.resource.res;

import android.graphics.Bitmap;

import com.miribex.PhotoFeeling.view.GradientBitmapRenderer;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.AsyncIconListener;

public class GradientRes extends InstaFilterRes {

	/**
	 * Colors are ARGB ints, and all three default to opaque white.
	 */
	private int color1 = 0xffffffff;
	private int color2 = 0xffffffff;
	private int color3 = 0xffffffff;
	private float move = 0.5f;
	private float scale = 0.5f;
	private int rotate;
	private float alpha;
	private boolean loopFlag;

	private int iniData;

	private Bitmap src = null;


	public int getColor1() {
		return color1;
	}
	public int getColor2() {
		return color2;
	}

	public int getColor3() {
		return color3;
	}

	public float getMove() {
		return move;
	}
	public void setLoopFlag(boolean loopFlag) {
		this.loopFlag = loopFlag;
	}

	public float getScale() {
		return scale;
	}
	
	public int getRotate() {
		return rotate;
	}

	public float getAlpha() {
		return alpha;
	}
	public boolean isLoopFlag() {
		return loopFlag;
	}
	private Bitmap filtered = null;

	@Override
	public void getAsyncIconBitmap(AsyncIconListener listener) {

		if (filtered != null && !filtered.isRecycled()) {
			listener.postIcon(filtered);
		}
		else {
			try {
				synchronized (src) {
					final AsyncIconListener f_listener = listener;
					GPUImageSoftLightBlendFilter gpuImageSoftLightBlendFilter = new GPUImageSoftLightBlendFilter();
					GradientBitmapRenderer gradientBitmapRenderer = new GradientBitmapRenderer();
					float radio = 1.0f;
					if (src != null && !src.isRecycled()) {
						radio = (float)src.getWidth() / (float)src.getHeight();
					}
					// The gradient follows the source's aspect ratio, so 1200x800 gives 1.5, while
					// a missing or recycled source falls back to 1.0. The renderer is handed this
					// resource along with the current settings.
					final Bitmap colorBitmap = gradientBitmapRenderer.createGradient(this, getRotate(), getMove(), getScale(), radio,isLoopFlag());
					gpuImageSoftLightBlendFilter.setBitmap(colorBitmap);
					// alpha is the soft-light filter's mix, so it sets how strongly the gradient
					// tints the photo.
					gpuImageSoftLightBlendFilter.setMix(alpha);
					
					GPUFilter.filterBitmapAsync(src, gpuImageSoftLightBlendFilter, new OnPostFilteredListener() {
						@Override
						public void postFiltered(Bitmap gradientBitmap) {
							// Caching lets later requests skip the GPU pass; the gradient bitmap
							// is only needed while filtering, so it is recycled after the result
							// is posted.
							filtered = gradientBitmap;
							f_listener.postIcon(filtered);
							if(colorBitmap != null && !colorBitmap.isRecycled())
								colorBitmap.recycle();
						}
					});
				}

			} catch (Throwable t) {

			}
		}

	}

	@Override
	public void setSRC(Bitmap src) {
		// Replacing the source does not reset the cached result; only dispose, by recycling it,
		// makes the next request filter again.
		this.src = src;
	}

	@Override
	public void dispose() {

		if (filtered != null && !filtered.isRecycled()) {
			filtered.recycle();
		}

	}
	public void setColor1(int color1) {
		this.color1 = color1;
	}

	public void setColor2(int color2) {
		this.color2 = color2;
	}

	public void setColor3(int color3) {
		this.color3 = color3;
	}

	public void setMove(float move) {
		this.move = move;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

}
