package com.miribex.lib.face.core;

import android.graphics.Bitmap;

import java.util.List;

import org.aurona.lib.filter.gpu.core.GPUImageRenderer;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilterGroup;
import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.aurona.lib.filter.gpu.util.Rotation;

/**
 * Renders the source bitmap through a filter into a caller-supplied destination bitmap on a
 * background RenderThread; results reach RenderListener on the main thread.
 */
public class GPUImage
{
	private GPUImageFilter mFilter;
	private Bitmap mSrcImage;
	private Bitmap mDstRenderImage;
	private GPUImageRenderer mGPUImageRenderer;
	private RenderThread mRenderThread;

	public GPUImage(Bitmap srcImage, Bitmap dstImage)
	{
		mSrcImage = srcImage;
		mDstRenderImage = dstImage;
		mFilter = new GPUImageFilter();
		// The renderer and every two-input filter get the same rotation (NORMAL, vertical flip) so
		// a second texture lines up with the source.
		filterSetRotation(mFilter);
		mGPUImageRenderer = new GPUImageRenderer(mFilter);
		mGPUImageRenderer.setRotation(Rotation.NORMAL, false, true);
		mGPUImageRenderer.setImageBitmap(mSrcImage);
		mRenderThread = new RenderThread(mGPUImageRenderer, mDstRenderImage);
	}

	/**
	 * Only the direct children of a group are visited; two-input filters inside a nested group
	 * keep their own rotation.
	 */
	private void filterSetRotation(GPUImageFilter filter)
	{
		if (filter instanceof GPUImageFilterGroup)
		{
			List<GPUImageFilter> filters = ((GPUImageFilterGroup) filter).getFilters();
			for (GPUImageFilter f : filters)
			{
				rotateFilter(f);
			}
		} else
		{
			rotateFilter(filter);
		}
	}

	private void rotateFilter(GPUImageFilter filter)
	{
		if (filter instanceof GPUImageTwoInputFilter)
		{
			((GPUImageTwoInputFilter) filter).setRotation(Rotation.NORMAL, false, true);
		}
	}

	/**
	 * Clears the listener and ends the render loop; no further callbacks follow.
	 */
	public void destroyRender()
	{
		mRenderThread.destroyRenderThread();
	}

	/**
	 * get dst render image
	 * 
	 * @return dst render image
	 */
	public Bitmap getDstRenderImage()
	{
		return mDstRenderImage;
	}

	/**
	 * Gets the image filter.
	 * 
	 * @return the image filter
	 */
	public GPUImageFilter getFilter()
	{
		return mFilter;
	}

	/**
	 * Gets the source image.
	 * 
	 * @return the source image
	 */
	public Bitmap getImage()
	{
		return mSrcImage;
	}

	/**
	 * start render image
	 */
	public void requestRender()
	{
		// The first call starts the render thread; later calls wake it.
		mRenderThread.requestRender();
	}

	/**
	 * Sets the image filter.
	 * 
	 * @param filter
	 *            the new filter
	 */
	public void setFilter(final GPUImageFilter filter)
	{
		mFilter = filter;
		// Rotation must be applied before the renderer receives the filter, matching the
		// constructor order.
		filterSetRotation(mFilter);
		mGPUImageRenderer.setFilter(mFilter);
	}

	/**
	 * Sets the image on which the filter should be processed.
	 * 
	 * @param srcBitmap
	 *            the new image
	 */
	public void setImage(final Bitmap srcBitmap)
	{
		mSrcImage = srcBitmap;
		// Only swaps the texture; nothing is drawn until requestRender.
		mGPUImageRenderer.setImageBitmap(srcBitmap, false);
	}

	/**
	 * RenderListener - [onRenderStart][onRenderFinish]
	 * 
	 * @param listener
	 *            the listener notified on the main thread
	 */
	public void setRenderListener(RenderListener listener)
	{
		mRenderThread.setRenderListener(listener);
	}

	public interface RenderListener
	{
		void onRenderStart();

		void onRenderFinish(Bitmap dstImage);
	}
}
