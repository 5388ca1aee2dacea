/*
 * Applies one of the halo filters to the shared input bitmap, with an adjustable strength, and
 * exports it. onResume shows BitmapHolder.input in a GPUImageView and builds the filter list once.
 * Choosing a filter stores its type in gpuFilterType and resets the strength to full. The seek bar
 * sets haloPercent on the live filter. Holding a touch on the preview shows the unfiltered image,
 * and releasing it restores the filter. On accept, a new filter is built from gpuFilterType and
 * haloPercent, src is filtered asynchronously and renderToApp publishes the result.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.resource.adapter.FilterAdapter;
import com.miribex.PhotoFeeling.resource.manager.filtermanager.HaloFilterManager;

import java.util.LinkedList;
import java.util.List;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.bitmap.asset.AssetBitmapLoader;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.aurona.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilterGroup;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.holder.BitmapHolder;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.resource.widget.WBHorizontalListView;

/**
 * Halo filter editor. It previews a chosen GPU filter over BitmapHolder.input and lets the
 * user set its strength. On accept it renders src with that filter type and publishes the result.
 */
public class HaloFragment extends LidowFragmentFather implements
		View.OnTouchListener, AdapterView.OnItemClickListener {
	private FilterAdapter filterIconAdapter;

	private WBHorizontalListView filterIconScrollView;

	private HaloFilterManager haloManager;

	private GPUImageView filtered;

	private View bt_cancel;
	private View bt_ok;
	private FrameLayout toolBarLayout;

	private Bitmap src;
	private SeekBar percentSeekBar;

	private Bitmap blendBitmap;
	
	/**
	 * This is the filter strength as a fraction from 0 to 1. The preview, the touch release and
	 * the export all read it.
	 */
	private float haloPercent = 1f;

	private Bitmap bmp = null;
	private Bitmap display;
	private TextView seek_value;

	/**
	 * This value scales the seek bar reading. At 100 the progress maps straight to a percentage.
	 */
	private int mix = 100;
	private List<GPUImageFilter> filterList = new LinkedList<GPUImageFilter>();
	private GPUImageFilterGroup haloFilter = new GPUImageFilterGroup(filterList);
	private GPUFilterType gpuFilterType = GPUFilterType.NOFILTER;
	private int filteredMode;
	private GPUImageSaturationFilter saturationFilter;
	private GPUImageWhiteBalanceFilter whiteBalanceFilter;
	private float saturation = 1.0f;
	private float whiteBalance = 0.0f;

	protected void renderToApp(Bitmap dst) {

		// Only a bitmap distinct from src is published, and then the preview's image is cleared.
		if (dst != src && dst != null && !dst.isRecycled()) {
			BitmapHolder.result = dst;
			filtered.setImage((Bitmap) null);
		}
		setResult(Activity.RESULT_OK, null);
		dismissProcessDialog();
		finish();
	}

	protected void onOkClick() {
		showProcessDialog();
		filtered.onPause();

		// The export runs 50 ms later on the main thread, after the progress dialog has been
		// requested.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				bt_ok.setEnabled(false);

				// With no filter selected, src itself is passed on, so BitmapHolder.result is left unchanged
				// but RESULT_OK is still set.
				if (filtered.getFilter() == null) {
					renderToApp(src);
				} else {
					// The export uses a new filter of the selected type, given the same strength
					// as the preview, rather than the preview's own filter object.
					GPUImageFilter filter = GPUFilter.createFilterForType(
							PhotoFeelingApplication.getContext(), gpuFilterType);
					filter.setMix(haloPercent);
					GPUFilter.filterBitmapAsync(src, filter ,new OnPostFilteredListener() {
						@Override
						public void postFiltered(Bitmap bitmap) { 
							renderToApp(bitmap);
						}
					});
				}
			}
		}, 50);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		filterIconAdapter.setSelectPosition(position);
		// Choosing a filter resets the strength to 100% before the new filter is applied.
		haloPercent = 1f;
		percentSeekBar.setProgress(100);
		InstaFilterRes ifres = (InstaFilterRes) haloManager
				.getRes(position);
		adjustFilter(ifres);
	}

	private void adjustFilter(InstaFilterRes ifr) {
		gpuFilterType = ifr.getFilterType();
		filtered.setFilter(GPUFilter.createFilterForType(getActivity(),
				gpuFilterType));
	}

	@Override
	protected void initIntentParam() {
		haloManager = new HaloFilterManager(getActivity());
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.fragment_halo);

		filtered = (GPUImageView) findViewById(R.id.filtered);
		filtered.setOnTouchListener(this);

		toolBarLayout = (FrameLayout) findViewById(R.id.toolbar);

		filterIconScrollView = (WBHorizontalListView) findViewById(R.id.filterList);

		bt_cancel = findViewById(R.id.adjustBack);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HaloFragment.this.finish();
			}
		});

		bt_ok = findViewById(R.id.adjustAccept);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick();
			}
		});

		percentSeekBar = (SeekBar) findViewById(R.id.seekBarAdjust);
		percentSeekBar.setMax(100);
		percentSeekBar.setProgress(100);
		percentSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						if (filtered.getFilter() != null) { 
							 // For example, progress 60 with mix 100 gives 0.6 * 100 / 100 = 0.6.
							 // Progress is ignored while no filter is set.
							 haloPercent = 1f * progress/ 100f*mix/ 100f; 
							filtered.getFilter().setMix(haloPercent);
							filtered.requestRender();
							seek_value.setText(String.valueOf(progress));
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// This inverts the progress formula to show the current strength: 0.6 *
						// 100 * 100 / 100 = 60.
						seek_value.setText(String.valueOf((int)(haloPercent*100f*100f/mix)));
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

				});
		seek_value = (TextView) findViewById(R.id.seek_value);
	}

	@Override
	public boolean onBackPressed() {
		finish();
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any action other than release, including down and move, shows the image with no filter
		// for comparison. Release builds a fresh filter at the current strength. Returning true
		// keeps this view receiving the rest of the gesture.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GPUImageFilter filter = GPUFilter.createFilterForType(
					PhotoFeelingApplication.getContext(), gpuFilterType);
			filter.setMix(haloPercent);
			filtered.setFilter(filter);
		} else {
			filtered.setFilter(GPUFilter.createFilterForType(
					PhotoFeelingApplication.getContext(),
					GPUFilterType.NOFILTER));
		}
		return true;
	}

	@Override
	protected void measureNoAd() {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) toolBarLayout.getLayoutParams();
		// The toolbar drops to the bottom edge, the image area keeps a 100 dp bottom margin, and
		// the ad banner is hidden but still takes its space.
		param.bottomMargin = 0;

		toolBarLayout.setLayoutParams(param);
		FrameLayout img_fl = (FrameLayout) findViewById(R.id.image);

		RelativeLayout.LayoutParams imglp = (RelativeLayout.LayoutParams) img_fl.getLayoutParams();
		imglp.bottomMargin = ScreenUtil.dip2px(PhotoFeelingApplication.getContext(), 100f);

		img_fl.setLayoutParams(imglp);

		LinearLayout lin = (LinearLayout) findViewById(R.id.ad_banner);
		lin.setVisibility(View.INVISIBLE);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// When a result was published, src is recycled unless it is that same bitmap, and the
		// shared result slot is cleared.
		if (BitmapHolder.result != null) {
			if (null != src && !src.isRecycled() && src != BitmapHolder.result) {
				src.recycle();
				src = null;
			}
			BitmapHolder.result = null;
		}
		if (blendBitmap != null && !blendBitmap.isRecycled()) {
			blendBitmap.recycle();
		}

		if (null != filterIconAdapter) {
			filterIconAdapter.dispose();
		}
		// The list icon loaded in onResume is recycled here, along with the blend bitmap and the
		// adapter.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		bmp = null;
		if (display != null) {
			display = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		src = BitmapHolder.input;
		if (null != src && !src.isRecycled()) {
			filtered.setImage(src);
			// The adapter and its icon are built only on the first successful resume. Any earlier
			// icon is recycled before the asset is loaded again.
			if (null == filterIconAdapter) {
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
				bmp = null;
				bmp = AssetBitmapLoader.load(getActivity(), "filter_style/halo_icon.png");

				setDataAdapter(bmp);
			}
		} else {
			// With no usable input the screen finishes without setting a result code.
			finish();
			Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image,
					Toast.LENGTH_LONG).show();
		}
	}

	public void setDataAdapter(Bitmap bmp) {
		if (filterIconAdapter == null) {
			int count = haloManager.getCount();
			InstaFilterRes res[] = new InstaFilterRes[count];
			// The icon is scaled to 120x156 and shared as the thumbnail source of every filter
			// resource.
			Bitmap newBmp = BitmapUtil.resize(bmp, 120, 156);
			for (int i = 0; i < count; i++) {
				res[i] = (InstaFilterRes) haloManager.getRes(i);
				res[i].setSRC(newBmp);
			}
			filterIconAdapter = new FilterAdapter(PhotoFeelingApplication.getContext(), res);
			// The thumbnails are laid out with the given border sizes and centre-cropped to fill
			// their frames.
			filterIconAdapter.setImageBorderViewLayout(70, 57, 70);
			filterIconAdapter.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
			filterIconScrollView.setAdapter(filterIconAdapter);
			filterIconScrollView.setOnItemClickListener(this);
		}
	}
}
