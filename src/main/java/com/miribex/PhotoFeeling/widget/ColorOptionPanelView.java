/*
 * Shows a grid of colors and three marker views. Clicking a grid cell looks up the color at that
 * position in GradientManager.GradientColos and passes it to the listener set through
 * setOnSelectorColor. updateMarkers decides which marker is shown and which markers keep or give
 * up their space. Every visibility change of the panel plays a fade animation.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.manager.GradientManager;

public class ColorOptionPanelView extends FrameLayout implements
        AdapterView.OnItemClickListener {

    private GridView colorGrid;

    private ColorOptionAdapter colorAdapter;

    private ColorSelectListener selectorListener;

    private View marker1Layout;
    private View marker2Layout;
    private View marker3Layout;

    public interface ColorSelectListener {
        public void onColorSelected(int color);
    }

    public ColorOptionPanelView(Context context) {
        super(context);

        initViews();

    }

    public ColorOptionPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_color_qption_panel, this, true);

        // Grid positions are used directly as indexes into GradientManager.GradientColos. A click
        // therefore yields the matching color only if adapter position N shows entry N of that
        // array, and a position past the array's end throws.
        colorAdapter = new ColorOptionAdapter(getContext());
        colorGrid = (GridView) this.findViewById(R.id.color_option_grid);
        colorGrid.setOnItemClickListener(this);
        colorGrid.setAdapter(colorAdapter);

        marker1Layout = findViewById(R.id.marker1_fl);
        marker2Layout = findViewById(R.id.marker2_fl);
        marker3Layout = findViewById(R.id.marker3_fl);

    }

    /**
     * id picks the marker to show, and pos sets how many markers take up space: hidden markers
     * within pos are INVISIBLE and keep their space, while those beyond it are GONE. For example,
     * id 0 with pos 2 shows marker1, hides marker2 in place and removes marker3. id 1 with a pos
     * other than 2 or 3 changes nothing, id 2 ignores pos, and any other id hides all three
     * markers in place.
     */
    public void updateMarkers(int id, int pos) {
        if (id == 0) {
            if (pos == 1) {
                marker1Layout.setVisibility(View.VISIBLE);
                marker2Layout.setVisibility(View.GONE);
                marker3Layout.setVisibility(View.GONE);
            } else if (pos == 2) {
                marker1Layout.setVisibility(View.VISIBLE);
                marker2Layout.setVisibility(View.INVISIBLE);
                marker3Layout.setVisibility(View.GONE);
            } else if (pos == 3) {
                marker1Layout.setVisibility(View.VISIBLE);
                marker2Layout.setVisibility(View.INVISIBLE);
                marker3Layout.setVisibility(View.INVISIBLE);
            }
        } else if (id == 1) {
            if (pos == 2) {
				marker1Layout.setVisibility(View.INVISIBLE);
				marker2Layout.setVisibility(View.VISIBLE);
				marker3Layout.setVisibility(View.GONE);
			} else if (pos == 3) {
				marker1Layout.setVisibility(View.INVISIBLE);
				marker2Layout.setVisibility(View.VISIBLE);
				marker3Layout.setVisibility(View.INVISIBLE);
			}
        } else if (id == 2) {
            marker1Layout.setVisibility(View.INVISIBLE);
            marker2Layout.setVisibility(View.INVISIBLE);
            marker3Layout.setVisibility(View.VISIBLE);
        } else {
            marker1Layout.setVisibility(View.INVISIBLE);
            marker2Layout.setVisibility(View.INVISIBLE);
            marker3Layout.setVisibility(View.INVISIBLE);
        }
    }

    public ColorSelectListener getOnSelectorColor() {
        return selectorListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectorListener != null) {
            selectorListener.onColorSelected(GradientManager.GradientColos[position]);
        }
    }

    public void setOnSelectorColor(ColorSelectListener onClickListener) {
        this.selectorListener = onClickListener;
    }

    @Override
    public void setVisibility(int v) {
        // Both branches clear any running animation first, so a fade in replaces a fade out that
        // is still playing. An animation is set on every call, even when the visibility does not
        // change.
        if (v == VISIBLE) {
            this.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            this.setAnimation(animation);
        } else {
            this.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            this.setAnimation(animation);
        }
        super.setVisibility(v);
    }
}
