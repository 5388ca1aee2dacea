/*
 * Renders offscreen on a worker thread: each pass draws the renderer into a PixelBuffer sized like
 * the destination bitmap, copies the pixels into that bitmap, and posts start and finish callbacks
 * to the main thread. requestRender starts the thread on first use and later only wakes it;
 * destroyRenderThread ends the loop, after which the buffer is destroyed.
 */
package com.miribex.lib.face.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.aurona.lib.filter.gpu.core.GPUImageRenderer;
import org.aurona.lib.filter.gpu.core.PixelBuffer;

class RenderThread extends Thread
{
	private static final int NONE_REQUEST = 0;
	private static final String TAG = "RenderThread";
	private Bitmap dst;
	private Handler mMainThreadDelivery;
	private GPUImageRenderer mRenderer;
	private PixelBuffer mPixelBuffer;
	private GPUImage.RenderListener mRenderListener;
	private boolean mThreadHasStart = false;
	private volatile boolean destroy = false;
	/**
	 * Frames still owed before the finish callback; each request puts it back to 2, so one request
	 * yields two drawn frames.
	 */
	private int mRequestCount = 2;
	private boolean mRenderPending = false;
	private final Object mRequestWaiter;

	RenderThread(GPUImageRenderer renderer, Bitmap dstImage)
	{
		mMainThreadDelivery = new Handler(Looper.getMainLooper());
		mRenderer = renderer;
		dst = dstImage;
		mRequestWaiter = new Object();
	}

	private void removeRenderListener()
	{
		mRenderListener = null;
	}

	void destroyRenderThread()
	{
		removeRenderListener();
		synchronized (mRequestWaiter)
		{
			destroy = true;
			mRequestWaiter.notifyAll();
		}
	}

	void requestRender()
	{
		synchronized (mRequestWaiter)
		{
			// Before the thread has started this stays false, since start itself triggers the
			// first pass.
			mRenderPending = mThreadHasStart;
			mRequestWaiter.notifyAll();
		}

		if (!mThreadHasStart)
		{
			mThreadHasStart = true;
			start();
		}
	}

	public void run()
	{
		if (mPixelBuffer == null)
		{
			mPixelBuffer = new PixelBuffer(dst.getWidth(), dst.getHeight());
			mPixelBuffer.setRenderer(mRenderer);
		}

		while (true)
		{
			mMainThreadDelivery.post(new Runnable()
			{
				public void run()
				{
					if (mRenderListener != null)
					{
						mRenderListener.onRenderStart();
					}
				}
			});

			mPixelBuffer.drawFrame();
			mPixelBuffer.convertToBitmap(dst);

			synchronized (mRequestWaiter)
			{
				if (destroy)
				{
					break;
				}

				// Trace: after a request the count is 2; the first frame leaves 1 and loops, the
				// second leaves 0, which posts onRenderFinish and waits. A request arriving
				// mid-frame sets the pending flag and restores 2, so two more frames follow.
				mRequestCount--;
				if (mRenderPending)
				{
					mRequestCount = 2;
				}
				mRenderPending = false;

				try
				{
					while (mRequestCount <= NONE_REQUEST)
					{
						mRequestCount = 2;
						mMainThreadDelivery.post(new Runnable()
						{
							public void run()
							{
								if (mRenderListener != null)
								{
									mRenderListener.onRenderFinish(dst);
								}
							}
						});

						mRequestWaiter.wait();
						mRenderPending = false;
					}
				} catch (InterruptedException e)
				{
					e.printStackTrace();
					break;
				}

				// A wake from destroyRenderThread leaves here without drawing again.
				if (destroy)
				{
					break;
				}
			}
		}
		mPixelBuffer.destroy();
	}

	void setRenderListener(GPUImage.RenderListener renderListener)
	{
		this.mRenderListener = renderListener;
	}
}
