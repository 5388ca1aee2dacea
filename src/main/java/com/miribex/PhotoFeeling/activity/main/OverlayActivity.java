/*
 * Runs the overlay editing screen: it reads the picture from BitmapHolder.input on each resume,
 * lists the overlay resources chosen by the "type" intent extra, and previews the picked overlay
 * live on a GPU view. Picking an item loads its layer bitmap, either locally or by download, then
 * londSuccessEvent builds the filter and sets a starting strength through the seek bar. The seek
 * bar listener keeps filterPercent and the preview mix in step. Accepting rebuilds the filter from
 * the same layer and percent, renders it onto the source off-screen, and filteredToApp stores the
 * output in BitmapHolder.result before closing.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.resource.manager.OverlayManager;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.onlineImage.OnlineImageLoader;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;
import com.miribex.PhotoFeeling.resource.adapter.FilterAdapter;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.holder.BitmapHolder;

/**
 * Overlay editor: blends a picked overlay layer over BitmapHolder.input at a strength
 * from 0 to 100 percent, and hands the blend back through BitmapHolder.result.
 */
public class OverlayActivity extends LidowFragmentFather implements
		OnItemClickListener {
	private GPUImageView filtered;
	private FrameLayout toolBarLayout;
	private WBHorizontalListView layerIconScrollView;
	private View bt_cancel;
	private View bt_ok;
	private SeekBar percentSeekBar;
	private FilterAdapter layerIconAdapter;

	private Bitmap src;
	private Bitmap layer;
	private OverlayManager manager;
	private InstaFilterRes curFilterRes;
	/**
	 * Position of the picked list item, or -1 while none has been picked; it lets download
	 * callbacks drop a layer for an item that is no longer picked.
	 */
	private int curIndex = -1;
	/**
	 * Overlay type from the intent, reported with curIndex once accepted; it stays 1 when there is
	 * no intent.
	 */
	private int curOverlayMode = 1;
	/**
	 * Blend strength from 0 to 1, kept equal to seek bar progress divided by 100 and reused when
	 * the final image is rendered.
	 */
	private float filterPercent = 1f;

	/**
	 * Needs layer and curFilterRes already set; it installs a new preview filter and picks the
	 * starting strength from the resource name.
	 */
	private void londSuccessEvent() {

		GPUImageFilter gpuFilter = GPUFilter
				.createFilterForType(PhotoFeelingApplication.getContext(),
						curFilterRes.getFilterType(), layer);

		filtered.setFilter(gpuFilter);
		// Moving the bar fires the seek bar listener, which writes the mix into the filter just
		// installed.
		percentSeekBar.setProgress(100);
		// blur overlays start with a preset mix strength
		if (curFilterRes.getName().startsWith("blur")) {
			// Each matching name moves the bar to its preset, and the listener turns it into a
			// mix; for blur_5, progress 70 gives filterPercent 70 / 100 = 0.7.
			if (curFilterRes.getName().endsWith("blur_1")) {
				if (percentSeekBar.getProgress() == 40) {
					filterPercent = 0.4f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(40);
			}

			if (curFilterRes.getName().endsWith("blur_2")) {
				if (percentSeekBar.getProgress() == 40) {
					filterPercent = 0.4f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(40);
			}

			if (curFilterRes.getName().endsWith("blur_3")) {
				if (percentSeekBar.getProgress() == 45) {
					filterPercent = 0.45f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(45);
			}

			if (curFilterRes.getName().endsWith("blur_4")) {
				if (percentSeekBar.getProgress() == 40) {
					filterPercent = 0.4f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(40);
			}

			if (curFilterRes.getName().endsWith("blur_5")) {
				if (percentSeekBar.getProgress() == 70) {
					filterPercent = 0.7f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(70);
			}

			if (curFilterRes.getName().endsWith("blur_6")) {
				if (percentSeekBar.getProgress() == 50) {
					filterPercent = 0.5f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(50);
			}

			if (curFilterRes.getName().endsWith("blur_7")) {
				if (percentSeekBar.getProgress() == 45) {
					filterPercent = 0.45f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(45);
			}

			if (curFilterRes.getName().endsWith("blur_8")) {
				if (percentSeekBar.getProgress() == 50) {
					filterPercent = 0.5f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(50);
			}

			if (curFilterRes.getName().endsWith("blur_9")) {
				if (percentSeekBar.getProgress() == 70) {
					filterPercent = 0.7f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(70);
			}

			if (curFilterRes.getName().endsWith("blur_10")) {
				if (percentSeekBar.getProgress() == 70) {
					filterPercent = 0.7f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(70);
			}

			if (curFilterRes.getName().endsWith("blur_11")) {
				if (percentSeekBar.getProgress() == 70) {
					filterPercent = 0.7f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(70);
			}

			// blur_12 keeps full strength, as non-blur overlays do.
			if (curFilterRes.getName().endsWith("blur_12")) {
				percentSeekBar.setProgress(100);
			}

			if (curFilterRes.getName().endsWith("blur_13")) {
				if (percentSeekBar.getProgress() == 60) {
					filterPercent = 0.6f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(60);
			}

			if (curFilterRes.getName().endsWith("blur_14")) {
				if (percentSeekBar.getProgress() == 70) {
					filterPercent = 0.7f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(70);
			}

			if (curFilterRes.getName().endsWith("blur_15")) {
				if (percentSeekBar.getProgress() == 50) {
					filterPercent = 0.5f;
					filtered.getFilter().setMix(filterPercent);
					filtered.requestRender();
				}
				percentSeekBar.setProgress(50);
			}
		} else {
			percentSeekBar.setProgress(100);
		}
	}

	protected void filteredToApp(Bitmap bitmap) {
		// The source itself is never stored as the result; when no filter was chosen, RESULT_OK is
		// still sent but BitmapHolder.result is left unchanged.
		if (bitmap != src && bitmap != null && !bitmap.isRecycled()) {
			BitmapHolder.result = bitmap;
			filtered.setImage((Bitmap) null);
		}

		setResult(Activity.RESULT_OK, null);
		dismissProcessDialog();
		this.finish();
	}

	/**
	 * url is the item's image file name; index is its list position, captured for the callback.
	 */
	public void getImageBitmapFromUrl(String url, WBRes res, final int index) {
		// Only URLs with this path are fetched; any other shows a toast and leaves the layer
		// empty, so accepting returns the source unchanged.
		if (!url.contains("material_pics/lidow")) {
			Toast.makeText(getContext(), "Please open the network",
					Toast.LENGTH_SHORT).show();
			return;
		}
		final OnlineImageLoader loader = new OnlineImageLoader();
		Bitmap bitmap = loader.loadImage(getContext(), url,
				new OnlineImageLoader.ImageLoadListener() {

					@Override
					public void imageLoaded(Bitmap bmp) {
						// Marks the item that was downloaded; its layer is used only while that
						// item is still the one picked.
						layerIconAdapter.setDownloaded(index);
						if (index != curIndex) {
							return;
						}
						layer = bmp;
						londSuccessEvent();
					}

					@Override
					public void imageLoadedError(Exception exception) {

					}
				});
		// A bitmap returned at once is used right away; a null means it will arrive later through
		// imageLoaded, so the item is shown as downloading until then.
		if (bitmap != null) {
			layer = bitmap;
			londSuccessEvent();
		} else {
			// curIndex equals index here, because onItemClick sets it before calling this method.
			layerIconAdapter.setDownloading(curIndex);
			Toast.makeText(getContext(), "Waiting for download!",
					Toast.LENGTH_LONG).show();

		}

	}

	protected void initContentView() {
		setContentView(R.layout.activity_overlay);
		filtered = (GPUImageView) findViewById(R.id.img_src);
		toolBarLayout = (FrameLayout) findViewById(R.id.toolbar);
		layerIconScrollView = (WBHorizontalListView) findViewById(R.id.hrzListView);
		// Needs manager, built in initIntentParam, so that method has to run before this one.
		setAdapter(manager);
		bt_cancel = findViewById(R.id.overlayBack);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		bt_ok = findViewById(R.id.overlayAccept);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onOkClick();
			}
		});

		percentSeekBar = (SeekBar) findViewById(R.id.seekBarOverlay);
		percentSeekBar.setMax(100);
		percentSeekBar.setProgress(100);
		percentSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Moves made before any overlay is picked change nothing, and
						// filterPercent keeps its old value.
						if (filtered.getFilter() != null) {
							filterPercent = (float) progress / 100.0f;
							filtered.getFilter().setMix(filterPercent);
							filtered.requestRender();
						}
					}
				});
	}

	protected void initIntentParam() {
		Intent intent = getIntent();
		// With no intent the type stays 1; an intent without a "type" extra gives -1 instead.
		int type = 1;
		if (intent != null) {
			type = intent.getIntExtra("type", -1);
			curOverlayMode = type;
		}
		manager = new OverlayManager(PhotoFeelingApplication.getContext(), type);
		manager.initResource();
	}

	protected void measureNoAd() {
		LinearLayout adBannerLayout = (LinearLayout) findViewById(R.id.ad_banner);
		adBannerLayout.setVisibility(View.INVISIBLE);
	}

	public boolean onBackPressed() {
		setResult(Activity.RESULT_CANCELED, null);
		this.finish();
		return true;
	}

	public void onDestroy() {
		super.onDestroy();
		// The source is recycled only when a result exists and is a different bitmap, and the
		// result reference is then cleared.
		if (BitmapHolder.result != null) {
			if (src != null && !src.isRecycled() && src != BitmapHolder.result) {
				src.recycle();
				src = null;
			}
			BitmapHolder.result = null;
		}

		// The layer belongs to this screen alone, so it is recycled here and when another item is
		// picked.
		if (layer != null && !layer.isRecycled()) {
			layer.recycle();
			layer = null;
		}
		if (layerIconAdapter != null) {
			layerIconAdapter.dispose();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		curIndex = position;
		layerIconAdapter.setSelectPosition(position);
		curFilterRes = (InstaFilterRes) layerIconAdapter.getItem(position);
		// The old layer is released before the new one is loaded, so a layer still downloading
		// leaves layer null in the meantime.
		if (layer != null && !layer.isRecycled()) {
			layer.recycle();
			layer = null;
		}
		if (curFilterRes.getImageType() == WBRes.LocationType.ONLINE) {
			getImageBitmapFromUrl(curFilterRes.getImageFileName(), curFilterRes,
					position);
		} else {
			layer = curFilterRes.getLocalImageBitmap();
			londSuccessEvent();
		}
	}

	protected void onOkClick() {
		showProcessDialog();
		// Pauses the live preview before the off-screen render starts.
		filtered.onPause();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// Disables OK so a second tap cannot start another render.
				bt_ok.setEnabled(false);

				// With no overlay picked, or the picked one still downloading (its layer not
				// there yet), the unchanged source is returned.
				if (filtered.getFilter() == null || layer == null) {
					filteredToApp(src);
				} else {

					// A new filter is made rather than reusing the preview one, so the render onto
					// src is set apart from the view's filter but uses the same layer and
					// strength.
					GPUImageFilter gpuFilter = GPUFilter
							.createFilterForType(PhotoFeelingApplication.getContext(),
									curFilterRes.getFilterType(), layer);

					gpuFilter.setMix(filterPercent);

					// Rendering is asynchronous; filteredToApp runs when the bitmap is ready and
					// closes the screen.
					GPUFilter.filterBitmapAsync(src, gpuFilter,
							new OnPostFilteredListener() {

								public void postFiltered(Bitmap bitmap) {
									filteredToApp(bitmap);
								}
							});
					// Reports the overlay type and item position through mListener when an item
					// was picked.
					if (curIndex != -1) {
						mListener.onIndex(curOverlayMode, curIndex);
					}
				}
			}
		}, 50L);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Read again on every resume; a missing or recycled input closes the screen as cancelled
		// with a toast.
		src = BitmapHolder.input;
		if (src != null && !src.isRecycled()) {
			filtered.setImage(src);
		} else {
			setResult(Activity.RESULT_CANCELED, null);
			this.finish();
			Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image,
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Copies every resource from the manager into an array in list order, so list positions line
	 * up with resource indexes.
	 */
	public void setAdapter(ResManager resManager) {
		int resCount = resManager.getCount();
		WBRes[] res = new WBRes[resCount];
		for (int i = 0; i < resCount; i++) {
			res[i] = resManager.getRes(i);
		}
		layerIconAdapter = new FilterAdapter(
				PhotoFeelingApplication.getContext(), res);
		layerIconAdapter.setImageBorderViewLayout(70, 57, 70);
		layerIconScrollView.setAdapter(layerIconAdapter);
		layerIconScrollView.setOnItemClickListener(this);
	}
}
