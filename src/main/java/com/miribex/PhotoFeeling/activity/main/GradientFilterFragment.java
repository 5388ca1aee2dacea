/*
 * Overlays a colour gradient on the shared input bitmap and exports it with a soft-light blend.
 * onResume takes BitmapHolder.input as src. On the first pass it shows src, applies gradient 0 and
 * builds the thumbnail list. Picking a list item, moving the adjust sliders or changing a colour
 * all update the GradientFilterView, which holds the current gradient parameters. On accept, a
 * gradient bitmap is built from those parameters and blended onto src off the preview. The result
 * is published through BitmapHolder.result.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.resource.manager.GradientManager;
import com.miribex.PhotoFeeling.resource.res.GradientRes;
import com.miribex.PhotoFeeling.view.GradientBitmapRenderer;
import com.miribex.PhotoFeeling.view.GradientFilterView;
import com.miribex.PhotoFeeling.widget.GradientAdapter;
import com.miribex.PhotoFeeling.widget.GradientAdjustView;
import com.miribex.PhotoFeeling.widget.GradientColorsView;
import com.miribex.PhotoFeeling.widget.InterceptTouchRLayout;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.bitmap.asset.AssetBitmapLoader;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.holder.BitmapHolder;
import org.aurona.lib.resource.widget.WBHorizontalListView;

/**
 * Gradient overlay editor. It previews a colour gradient over BitmapHolder.input. Rotation,
 * position, scale and three colours can be adjusted. On accept it blends the gradient onto src
 * with soft light and publishes the result.
 */
public class GradientFilterFragment extends LidowFragmentFather implements
		AdapterView.OnItemClickListener, GradientAdjustView.AdjustChangeListener,
		GradientColorsView.ColorChangeListener,
		InterceptTouchRLayout.TouchEventCallback, GradientAdapter.GradientActionListener {

	private WBHorizontalListView layerIconScrollView = null;
	private View gradientAdjustLayout = null;
	private View bt_cancel;
	private View bt_ok;
	private GradientManager manager;
	private GradientFilterView filterView;
	private GradientAdapter filterIconAdapter;
	private GradientAdjustView adjustView;
	private GradientColorsView colorsView;
	private Bitmap src;
	/**
	 * This flag stays true until the first successful onResume, so the preview and adapter are set
	 * up only once.
	 */
	private boolean iniFlag = true;

	@Override
	protected void initIntentParam() {
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_gradient_filter);

		filterView = (GradientFilterView) findViewById(R.id.img_src);
		InterceptTouchRLayout rootlayer = (InterceptTouchRLayout) findViewById(R.id.rootLayout);
		// Touches caught by the root layout are forwarded to onTouchEvent, which passes them to
		// the preview.
		rootlayer.setTouchEventCall(this);
		manager = new GradientManager(getActivity());
		layerIconScrollView = (WBHorizontalListView) findViewById(R.id.hrzListView);

		bt_cancel = findViewById(R.id.light_leak_back);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		bt_ok = findViewById(R.id.overlayAccept);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick();
			}
		});

		gradientAdjustLayout = findViewById(R.id.gradient_adjust_view_fl);
		adjustView = (GradientAdjustView) findViewById(R.id.gradient_adjust_view);
		adjustView.setGradientAdjustChangeListener(this);
		colorsView = (GradientColorsView) findViewById(R.id.gradient_colors_view);
		colorsView.setOnColorChangeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks arriving before the content view and manager exist are ignored.
		if (filterView == null || manager == null) {
			return;
		}
		filterIconAdapter.setSelectedPosition(position);
		GradientRes res = (GradientRes) manager.getRes(position);
		// Selecting a gradient resets the sliders to that gradient's own rotate, move and scale
		// values and closes both panels.
		adjustView.setValues(res.getRotate(), res.getMove(), res.getScale());
		filterView.setGradientColorRes(res);
		gradientAdjustLayout.setVisibility(View.INVISIBLE);
		colorsView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onBackPressed() {
		setResult(Activity.RESULT_CANCELED, null);
		finish();
		return true;
	}

	protected void onOkClick() {
		showProcessDialog();
		// The preview is paused before the export is queued.
		filterView.onPause();
		// post queues the export on the main thread, so it runs after this click handler returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Disabling accept prevents a second click from starting another export while one
				// is running.
				bt_ok.setEnabled(false);

				final GPUImageSoftLightBlendFilter sf = new GPUImageSoftLightBlendFilter();
				// The rotation offset is truncated to whole degrees, so 89.9 becomes 89. The
				// gradient is rendered with the same move, scale, aspect and looping settings the
				// preview shows.
				final Bitmap colorBitmap = new GradientBitmapRenderer()
						.createGradient(filterView.getGradientRes(),
								(int) (filterView.getRotateOffset()),
								filterView.getMoveOffset(),
								filterView.getScaleOffset(),
								filterView.getImgWHScale(),
								filterView.isLooping());
				sf.setBitmap(colorBitmap);
				// The preview's alpha offset becomes the blend strength.
				sf.setMix(filterView.getAlphaOffset());
				GPUFilter.filterBitmapAsync(src, sf,new OnPostFilteredListener() {
					@Override
					public void postFiltered(Bitmap bitmap) { 
						filteredToApp(bitmap);
						// The gradient bitmap is recycled only after the blend has delivered its
						// output, because the filter uses it until then.
						if (colorBitmap != null && !colorBitmap.isRecycled()) {
							colorBitmap.recycle();
						}
					}
				});
			}
		});
	}

	@Override
	public void onAdjustChangeListener(GradientAdjustView.GradientAdjustType type) {
		switch (type) {
		case ROTATE: {
			// Progress 0..100 maps to 0..360 degrees, so progress 25 gives 90 degrees.
			float rotate = type.getProgress() * 360f / 100;
			filterView.applyRotate(rotate);
		}
			break;
		case GRADIENT:
			// GRADIENT progress sets the scale and RATIO progress sets the move. Both map 0..100
			// to 0..1, so progress 50 gives 0.5.
			filterView.applyScale(type.getProgress() / 100f);
			break;
		case RATIO:
			filterView.applyMove(type.getProgress() / 100f);
			break;
		default:
			break;
		}
	}

	@Override
	public void clickAdjust() {
		// Each panel button toggles its own panel and always hides the other, so at most one panel
		// is visible at a time.
		if (gradientAdjustLayout.getVisibility() == View.VISIBLE){
			gradientAdjustLayout.setVisibility(View.INVISIBLE);
		}
		else{
			gradientAdjustLayout.setVisibility(View.VISIBLE);
		}
		colorsView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void clickColors() {
		if (colorsView.getVisibility() == View.VISIBLE){
			colorsView.setVisibility(View.INVISIBLE);
		}
		else{
			colorsView.setVisibility(View.VISIBLE);

			// The colour panel is loaded with the current gradient's colours each time it opens,
			// so it shows any edits made earlier.
			GradientRes res = filterView.getGradientRes();
			colorsView.setColors(res.getColor1(), res.getColor2(), res.getColor3());
		}
		gradientAdjustLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onColorChange(GradientColorsView.ColorsMode mode) {
		GradientRes res = filterView.getGradientRes();
		int color = 0;
		// Only the chosen colour slot changes, and the other two are copied from the current
		// gradient so they are kept.
		switch (mode) {
		case Color1:
			color = mode.getColor();
			filterView.setColor(color, res.getColor2(), res.getColor3());
			break;
		case Color2:
			color = mode.getColor();
			filterView.setColor(res.getColor1(), color, res.getColor3());
			break;
		case Color3:
			color = mode.getColor();
			filterView.setColor(res.getColor1(), res.getColor2(), color);
			break;
		default:
			break;
		}
	}

	@Override
	protected void measureNoAd() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (filterIconAdapter != null) {
			filterIconAdapter.releaseAll();
		}
	}

	@Override
	public void onTouchEvent(MotionEvent e) {
        if (filterView != null) {
        	filterView.handleTouch(e);
        }
	}

	protected void filteredToApp(Bitmap dst) {
		// Only a bitmap distinct from src is published, and the preview's image is cleared at the
		// same time. RESULT_OK is sent even when nothing was published.
		if (dst != src && dst != null && !dst.isRecycled()) {
			BitmapHolder.result = dst;
			filterView.setImage(null);
		}
		setResult(Activity.RESULT_OK, null);
		dismissProcessDialog();
		finish();
	}

	public void setDataAdapter(Bitmap bmp) {
		// The adapter is built once. Every gradient resource gets the same icon, scaled to
		// 110x136, as its thumbnail source.
		if (filterIconAdapter == null) {
			int count = manager.getCount();
			GradientRes res[] = new GradientRes[count];
			Bitmap newBmp = BitmapUtil.resize(bmp, 110, 136);
			for (int i = 0; i < count; i++) {
				res[i] = (GradientRes) manager.getRes(i);
				res[i].setSRC(newBmp);
			}
			filterIconAdapter = new GradientAdapter(PhotoFeelingApplication.getContext(),
					manager);
			filterIconAdapter.setListener(this);
			layerIconScrollView.setAdapter(filterIconAdapter);
			layerIconScrollView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		src = BitmapHolder.input;
		// With no usable input the screen cancels at once, and the toast is shown after finish is
		// requested.
		if (null == src || src.isRecycled()) {
			setResult(Activity.RESULT_CANCELED, null);
			finish();
			Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image,
					Toast.LENGTH_LONG).show();
			return;
		}
		if (iniFlag) {
			filterView.setImage(src);
			GradientRes res = (GradientRes) manager.getRes(0);
			filterView.setGradientColorRes(res);

			setDataAdapter(AssetBitmapLoader.load(getActivity(), "filter_style/grad_icon.png"));
			iniFlag = false;
		}
	}
}
