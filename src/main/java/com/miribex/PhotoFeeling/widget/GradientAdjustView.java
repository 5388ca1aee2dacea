/*
 * Uses one seek bar to adjust three gradient values, rotate, gradient and ratio, with three
 * buttons choosing which one it controls. Each value lives in the progress field of its
 * GradientAdjustType constant. Picking a button makes that constant current and moves the seek bar
 * to its stored value. Moving the bar writes back into the current constant and passes it to the
 * listener. setValues loads all three values at once and selects rotate.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.miribex.PhotoFeeling.R;

public class GradientAdjustView extends FrameLayout {

    /**
     * Each enum constant exists once per process, so these progress values are shared by every
     * GradientAdjustView and outlive the view itself; they start at 0, 50 and 50.
     */
    public enum GradientAdjustType {
        ROTATE(0), GRADIENT(50), RATIO(50);

        private int progress;

        private GradientAdjustType(int progress) {
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    private GradientAdjustType adjustType = GradientAdjustType.ROTATE;

    private AdjustChangeListener adjustListener;
    private SeekBar seekBar;

    private View rotateButton;
    private View gradientButton;
    private View ratioButton;

    public interface AdjustChangeListener {
        public void onAdjustChangeListener(GradientAdjustType type);
    }

    /**
     * Only this constructor exists, so the view must be inflated from a layout or built with an
     * AttributeSet.
     */
    public GradientAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_gradient_adjust, this, true);
        seekBar = (SeekBar) findViewById(R.id.gradient_adjust_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made while the view is not VISIBLE neither store the value nor notify,
                // so setValues on a hidden view only moves the bar.
                if (getVisibility() == View.VISIBLE) {
                    adjustType.setProgress(progress);
                    if (adjustListener != null) {
                        adjustListener.onAdjustChangeListener(adjustType);
                    }
                }
            }
        });

        rotateButton = findViewById(R.id.btn_rotate_fl);
        gradientButton = findViewById(R.id.btn_gradient_fl);
        ratioButton = findViewById(R.id.btn_ratio_fl);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustType = GradientAdjustType.ROTATE;
                rotateButton.setSelected(true);
                gradientButton.setSelected(false);
                ratioButton.setSelected(false);
                // When the stored value differs from the bar's position, setProgress triggers
                // onProgressChanged, which stores the value again and notifies the listener with
                // the newly chosen type.
                seekBar.setProgress(adjustType.getProgress());
            }
        });

        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustType = GradientAdjustType.GRADIENT;
                rotateButton.setSelected(false);
                gradientButton.setSelected(true);
                ratioButton.setSelected(false);
                seekBar.setProgress(adjustType.getProgress());
            }
        });

        ratioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustType = GradientAdjustType.RATIO;
                rotateButton.setSelected(false);
                gradientButton.setSelected(false);
                ratioButton.setSelected(true);
                seekBar.setProgress(adjustType.getProgress());
            }
        });
    }

    /**
     * rotate is in degrees, scaled so that 360 maps to 100 with integer division: 90 gives 25 and
     * 100 gives 27. ratio and gradient are multiplied by 100 and truncated, so 0.25 gives 25.
     */
    public void setValues(int rotate, float ratio, float gradient) {
        GradientAdjustType.GRADIENT.setProgress((int) (gradient * 100));
        GradientAdjustType.ROTATE.setProgress((int) (rotate * 100 / 360));
        GradientAdjustType.RATIO.setProgress((int) (ratio * 100));
        adjustType = GradientAdjustType.ROTATE;
        seekBar.setProgress(adjustType.getProgress());
        rotateButton.setSelected(true);
        gradientButton.setSelected(false);
        ratioButton.setSelected(false);
    }

    public AdjustChangeListener getGradientAdjustChangeListener() {
        return adjustListener;
    }

    public void setGradientAdjustChangeListener(AdjustChangeListener adjustChangeListener) {
        adjustListener = adjustChangeListener;
    }
}
