/*
 * Adjustment panel for a collage, where one SeekBar serves the spacing, shadow, fillet and ratio
 * modes, each keeping its own last value. Mode buttons switch curMode, put that mode's value back
 * on the bar and call CropSeekBarListener.onModeChanged. After the first touch, bar moves are
 * stored for the current mode and passed to onProgressChanged2. Ratio values within two of a
 * multiple of ten snap to it and show the matching one of seven labels. MODE_EDIT swaps the bar
 * for a panel whose flip and rotate buttons call EditImgListener, and MODE_RESTORE returns to the
 * mode saved on entering edit.
 */
package com.miribex.PhotoFeeling.collage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.screen.ScreenUtil;

public class ViewTemplateAdjust extends RelativeLayout{
	static String TAG = "ResizeBarView";
	
	private SeekBar seekBar;
	/**
	 * Set true on the first touch and never cleared by the touch callbacks. From then on, every
	 * progress change, including setProgress calls, is treated as a user value.
	 */
	private boolean isTracking = false;
	
	public static int MODE_EDIT = 0;
	public static int MODE_SPACING = 1; //间距
	public static int MODE_SHADOW = 2; //阴影
	public static int MODE_FILLET = 3; //圆角
	public static int MODE_RATIO = 4; //图片比例
	public static int MODE_RESTORE = 5; //恢复上次编辑模式
	
	private int curMode = MODE_SPACING;
	/**
	 * Mode saved when MODE_EDIT is entered and reused by MODE_RESTORE.
	 */
	private int lastMode = curMode;
	
	/**
	 * Per-mode values put back on the bar when a mode button is tapped; spacing starts at 15 to
	 * match the bar's initial progress.
	 */
	private int spacingValue = 15;
	private int shadowValue = 30;
	private int ratioValue = 50;
	/**
	 * Stores the ratio without moving the bar or notifying listeners, and leaves the labels hidden
	 * until showRatioLabel runs again.
	 */
	public void setRatioProgress(int value)
	{
		ratioValue = value;
		hideValueLabels();
	}
	private int filletValue;
	
	// 可拖动七个刻度的 value text views
	private TextView valueText1;
	private TextView valueText2;
	private TextView valueText3;
	private TextView valueText4;
	private TextView valueText5;
	private TextView valueText6;
	private TextView valueText7;
	
	public ViewTemplateAdjust(Context context) {
		super(context);
		initView(context);
	}
	
	public ViewTemplateAdjust(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Moves a value within 2 of the nearest multiple of ten onto it: 48 and 52 become 50, while 47
	 * and 55 stay. A multiple of ten comes back unchanged.
	 */
	private int snapToTen(int value) {
		int nearest = (value + 5) / 10;  // 四舍五入
		if (value >= nearest * 10 - 2 && value <= nearest * 10 + 2) {
			value = nearest * 10;
		}
		return value;
	}

	/** A new max refreshes the progress; that refresh is not the user's value for the new mode. */
	private void setMaxQuietly(int max) {
		// Callers change curMode before this call. So if setMax lowered the progress, the clamp
		// would be stored under the new mode; switching to ratio with the bar at 80 would save 60
		// as ratioValue. The previous flag is restored afterwards.
		boolean tracking = isTracking;
		isTracking = false;
		seekBar.setMax(max);
		isTracking = tracking;
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_collage_adjust, this, true);
		seekBar = (SeekBar) this.findViewById(R.id.blurSeekBar);
		seekBar.setOnSeekBarChangeListener(new ProgressListener());
		
		// Matches spacingValue, the value of the starting mode.
		seekBar.setProgress(15);  // 默认位置
		
		setCurMode(MODE_SPACING);  // 默认为间距
	
		// Each mode button sets the mode, redraws the buttons, quietly sets the bar's range and
		// only then restores the mode's value, which after the first touch also reaches
		// onProgressChanged2.
		findViewById(R.id.v_spacing).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurMode(MODE_SPACING);
				updateModeButtons();
				setMaxQuietly(100);
				seekBar.setProgress(spacingValue);
				if(cropListener!=null)cropListener.onModeChanged();
			}
		});
		
		findViewById(R.id.v_shadow).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurMode(MODE_SHADOW);
				updateModeButtons();
				setMaxQuietly(100);
				seekBar.setProgress(shadowValue);
				if(cropListener!=null)cropListener.onModeChanged();
			}
		});
		
		findViewById(R.id.v_fillet).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurMode(MODE_FILLET);
				updateModeButtons();
				setMaxQuietly(100);
				seekBar.setProgress(filletValue);
				if(cropListener!=null)cropListener.onModeChanged();
			}
		});
		
		findViewById(R.id.v_ratio).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurMode(MODE_RATIO);
				updateModeButtons();
				// Ratio uses a 0 to 60 range: seven ticks ten apart, one per value label.
				setMaxQuietly(60);
				showRatioLabel();
				seekBar.setProgress(ratioValue);
				if(cropListener!=null)cropListener.onModeChanged();
			}
		});
		
		// Flip and rotate go straight to editImgListener, so it must be set before these buttons
		// can be tapped.
		findViewById(R.id.v_left_right).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				editImgListener.flipLeftRight();
			}
		});
		
		findViewById(R.id.v_top_bottom).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				editImgListener.flipTopBottom();
			}
		});
		
		findViewById(R.id.v_right90).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				editImgListener.rotate90();
			}
		});
		
		// 可拖动seekbar的刻度值 根据实际大小动态计算调整
		LinearLayout lyValue = (LinearLayout) findViewById(R.id.ly_seek_value);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lyValue.getLayoutParams();
		
		// The value row is seven sixths of the width left after 115dp, so seven equal slots place
		// the first and last label centres that width apart, one sixth per tick. For example, 735
		// px left gives 122 per slot (integer division) and a row of 854 px.
		int w2 = (ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(getContext(), 115.0F)) / 6 * 7;
        lp.width = w2;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lyValue.setLayoutParams(lp);
        
        valueText1 = (TextView) findViewById(R.id.seekBar_value_1);
        valueText2 = (TextView) findViewById(R.id.seekBar_value_2);
        valueText3 = (TextView) findViewById(R.id.seekBar_value_3);
        valueText4 = (TextView) findViewById(R.id.seekBar_value_4);
        valueText5 = (TextView) findViewById(R.id.seekBar_value_5);
        valueText6 = (TextView) findViewById(R.id.seekBar_value_6);
        valueText7 = (TextView) findViewById(R.id.seekBar_value_7);
	}

    private void hideValueLabels() {
        valueText1.setVisibility(INVISIBLE);
        valueText2.setVisibility(INVISIBLE);
        valueText3.setVisibility(INVISIBLE);
        valueText4.setVisibility(INVISIBLE);
        valueText5.setVisibility(INVISIBLE);
        valueText6.setVisibility(INVISIBLE);
        valueText7.setVisibility(INVISIBLE);
    }

    /**
     * Shows only the label for an exact multiple of ten from 0 to 60 (0 for the first label, 60
     * for the seventh); any other value leaves all labels hidden.
     */
    private void showRatioLabel() {
        hideValueLabels();
        switch (ratioValue) {
        case 0:
            valueText1.setVisibility(VISIBLE);
            break;
        case 10:
            valueText2.setVisibility(VISIBLE);
            break;
        case 20:
            valueText3.setVisibility(VISIBLE);
            break;
        case 30:
            valueText4.setVisibility(VISIBLE);
            break;
        case 40:
            valueText5.setVisibility(VISIBLE);
            break;
        case 50:
            valueText6.setVisibility(VISIBLE);
            break;
        case 60:
            valueText7.setVisibility(VISIBLE);
            break;
        default:
            break;
        }
    }
	
    /**
     * Resets all four buttons to normal icons and black text, then highlights the one matching
     * curMode, so edit mode highlights none. It hides the value labels last, which is why the
     * ratio button calls showRatioLabel after it.
     */
    protected void updateModeButtons() {
		ImageView spacingImg = (ImageView)findViewById(R.id.spacingImg);
		ImageView shadowImg = (ImageView)findViewById(R.id.shadowImg);
		ImageView filletImg = (ImageView)findViewById(R.id.filletImg);
		ImageView ratioImg = (ImageView)findViewById(R.id.ratioImg);
		
		TextView spacingTxt = (TextView)findViewById(R.id.spacingTxt);
		TextView shadowTxt = (TextView)findViewById(R.id.shadowTxt);
		TextView filletTxt = (TextView)findViewById(R.id.filletTxt);
		TextView ratioTxt = (TextView)findViewById(R.id.ratioTxt);
		
		spacingImg.setImageResource(R.drawable.img_spacing);
		shadowImg.setImageResource(R.drawable.img_shadow);
		filletImg.setImageResource(R.drawable.img_fillet);
		ratioImg.setImageResource(R.drawable.img_ratio);
		
		spacingTxt.setTextColor(Color.BLACK);
		shadowTxt.setTextColor(Color.BLACK);
		filletTxt.setTextColor(Color.BLACK);
		ratioTxt.setTextColor(Color.BLACK);
		
		if(curMode == MODE_SPACING){
			spacingImg.setImageResource(R.drawable.img_spacing_press);
			spacingTxt.setTextColor(Color.rgb(255, 54, 92));
		}else if(curMode == MODE_SHADOW){
			shadowImg.setImageResource(R.drawable.img_shadow_press);
			shadowTxt.setTextColor(Color.rgb(255, 54, 92));
		}else if(curMode == MODE_FILLET){
			filletImg.setImageResource(R.drawable.img_fillet_press);
			filletTxt.setTextColor(Color.rgb(255, 54, 92));
		}else if(curMode == MODE_RATIO){
			ratioImg.setImageResource(R.drawable.img_ratio_press);
			ratioTxt.setTextColor(Color.rgb(255, 54, 92));
		}
		
		hideValueLabels();
	}
	
	public interface CropSeekBarListener {
	    public void onModeChanged();
	    public void onProgressChanged2(int mode,int value);
	}
	public CropSeekBarListener cropListener;
	public void setOnCropSeekBarChangeListener(CropSeekBarListener listener) {
		this.cropListener = listener;
	}
	
	/**
	 * Entering MODE_EDIT saves the current mode first, and MODE_RESTORE replaces itself with the
	 * saved mode. Every mode except edit shows the bar and value row. Buttons are not redrawn
	 * here, so callers follow with updateModeButtons.
	 */
	public void setCurMode(int mode){
		if(mode == MODE_EDIT){
			lastMode = curMode;
		}
		
		curMode = mode;
		
		if(mode == MODE_RESTORE) curMode = lastMode;
		
		if(mode == MODE_EDIT){
			this.findViewById(R.id.v_edit).setVisibility(VISIBLE);
			this.findViewById(R.id.v_seekbar).setVisibility(INVISIBLE);
			this.findViewById(R.id.ly_seek_value).setVisibility(INVISIBLE);
		}else{
			this.findViewById(R.id.v_edit).setVisibility(INVISIBLE);
			this.findViewById(R.id.v_seekbar).setVisibility(VISIBLE);
			this.findViewById(R.id.ly_seek_value).setVisibility(VISIBLE);
		}
	}
	
	class ProgressListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Values are stored and reported only once a listener is set and a touch has started.
			if (cropListener != null && isTracking) {
                if(curMode == MODE_SPACING){
                	spacingValue = progress;
                }else if(curMode == MODE_SHADOW){
                	shadowValue = progress;
                }else if(curMode == MODE_FILLET){
                	filletValue = progress;
                } else if (curMode == MODE_RATIO) {
                    progress = snapToTen(progress);  // 拖动按钮移动到大概刻度线时，吸附到对应刻度
                    ratioValue = progress;
                    // Moving the bar to the snapped value re-enters this method. snapToTen leaves
                    // a multiple of ten unchanged, so the nested call settles on the same value.
                    seekBar.setProgress(progress);
                    showRatioLabel();
                }

                // In ratio mode the reported value is the snapped one.
                cropListener.onProgressChanged2(curMode, progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isTracking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}

	}
	
	public EditImgListener editImgListener;
	public void setOnEditCurImgListener(EditImgListener listener) {
		this.editImgListener = listener;
	}
	
	public interface EditImgListener {
		public void flipLeftRight();
		public void flipTopBottom();
		public void rotate90();
	}
}
