/*
 * Camera screen built on TemplateCameraActivity. It tells the template which classes to use for
 * share, settings, photo picking and preview, and it toggles a filter bar in the shared toolbar.
 * The first tap on the filter button clears any other bottom bar and builds a FilterBarView from a
 * sample bitmap and the current filter index. It wires the bar's callbacks, adds the bar to the
 * toolbar and slides it in. A second tap disposes the bar. The callbacks change the live GPU
 * filter, toggle the current filter in a comma-separated "filter_like" preference, and run the
 * shutter with the same state resets as a capture. All of this works on fields inherited from the
 * template.
 */
package com.miribex.PhotoFeeling.activity.camera;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import brayden.best.libcamera.activity.TemplateCameraActivity;
import brayden.best.libcamera.filter.CameraFilterState;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.ShareActivity;
import com.miribex.PhotoFeeling.activity.camera.camerafilterbar.FilterBarView;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.resource.WBRes;

/*********************** 界面Activity  ************************/
public class SweetCameraActivity extends TemplateCameraActivity {

    /**
     * Non-null exactly while the filter bar is built; the toggle in onFilterBarClick tests this
     * reference.
     */
    private FilterBarView filter_bar;

    @Override
    public String getOriCacheName() {
        return super.getOriCacheName();
    }

    /**
     * These four getters only return classes; the template decides when to use them.
     */
    @Override
    public Class getCameraShareActivity() {
        return ShareActivity.class;
    }

    @Override
    public Class getCameraSettingActivity() {
        return SettingActivity.class;
    }

    @Override
    public Class getCameraPhotoSelectorActivity() {
        return CameraPhotoSelectorActivity.class;
    }

    @Override
    public Class getPreviewActivity() {
        return CameraPreviewActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFilterBarClick() {
        // The toolbar is emptied and the frame-border bar is disposed before the toggle. The
        // mirror and fisheye references are only dropped.
        toolbar.removeAllViews();
        if (frameBorderItems != null) {
            frameBorderItems.dispose();
            frameBorderItems = null;
        }
        if (mirrorBottomBar != null) {
            mirrorBottomBar = null;
        }
        if (fisheyeBottomBar != null) {
            fisheyeBottomBar = null;
        }
        // Tapping while the bar exists closes it and marks the toolbar hidden, so the next tap
        // rebuilds the bar and animates it in again.
        if (filter_bar != null) {
            filter_bar.dispose();
            filter_bar = null;
            show_toolbar = false;
        } else {
            // The sample bitmap is decoded once and reused unless it is missing or has been
            // recycled.
            if (filterBmp == null || filterBmp.isRecycled()) {
                filterBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.camera_filter_sample);
            }
            filter_bar = new FilterBarView(getApplicationContext(), filterBmp, curFilterIndex, bottombar_height);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filter_bar != null) {
                        filter_bar.dispose();
                    }
                    filter_bar = null;
                }
            };
            // Clicks routed through this listener dispose the bar and clear the reference without
            // changing show_toolbar.
            filter_bar.mClickListener = clickListener;
            filter_bar.setOnFilterBarViewListener(new FilterBarView.OnFilterBarViewListener() {
                @Override
                public void resourceFilterChanged(WBRes res, String _filterName, int intValue, int value) {
                    if (res != null) {
                        // The cast assumes every resource sent here is an InstaFilterRes.
                        InstaFilterRes filterRes = (InstaFilterRes) res;
                        if (filterRes != null) {
                            // The filter type goes into CameraFilterState and mGPUFilterType
                            // before a new GPUFilter replaces mFilter. Only then do resetFilter
                            // and changeFilterImage run.
                            mGPUFilterType = filterRes.getFilterType();
                            CameraFilterState.setFilterType(mGPUFilterType);
                            showCurFilterName(res.getName());
                            mCurrentFilterName = res.getName();
                            mFilter = GPUFilter.createFilterForType(getApplicationContext(), filterRes.getFilterType());
                            resetFilter();
                            changeFilterImage();
                        }
                    }
                }

                @Override
                public void onFilterBarLikeWhich() {

                    // The preference holds the liked filter names as one comma-separated string
                    // under the "setting" store.
                    String filterlike = SettingsStore.getString(getApplicationContext(), "setting", "filter_like");
                    // Nothing is saved until a filter has been picked and mCurrentFilterName is
                    // set.
                    if (mCurrentFilterName != null) {

                        if (filterlike == null || "".equals(filterlike)) {
                            filterlike = mCurrentFilterName;
                            SettingsStore.putString(getApplicationContext(), "setting", "filter_like", filterlike);
                        } else {
                            // Removal tries "name," first, then ",name", then the bare name. For
                            // example, "A,B" minus B becomes "A", and "A" minus A becomes "".
                            // Adding C to "A,B" gives "A,B,C".
                            if (filterlike.contains(mCurrentFilterName)) {
                                //移除
                                filterlike = filterlike.replace(mCurrentFilterName + ",", "");
                                filterlike = filterlike.replace("," + mCurrentFilterName, "");
                                filterlike = filterlike.replace(mCurrentFilterName, "");
                                SettingsStore.putString(getApplicationContext(), "setting", "filter_like", filterlike);
                            } else {
                                //添加
                                filterlike = filterlike + "," + mCurrentFilterName;
                                SettingsStore.putString(getApplicationContext(), "setting", "filter_like", filterlike);
                            }

                        }
                    }
                }

                @Override
                public void onFilterBarShutter() {
                    // The bar's shutter is ignored while the real shutter button is disabled.
                    if (findViewById(R.id.camera_shutter).isEnabled()) {

                        removeToolBar();
                        // The capture lists and counter are reset only when no capture is in
                        // progress, and mPicCount is then taken from the current border. A
                        // multi-shot sequence keeps its earlier shots.
                        if (!takePicing) {
                            picSrcList.clear();
                            bmpFilterType.clear();
                            vignetteList.clear();
                            beautyList.clear();
                            curPicCount = 0;
                            mPicCount = mBorderInfo.getPicCount();
                        }
                        // With more than one picture per border, the filter bar and frame items
                        // are disposed for the rest of the capture.
                        if (mPicCount > 1 && filter_bar != null) {
                            filter_bar.dispose();
                            filter_bar = null;
                        }
                        if (mPicCount > 1 && frameBorderItems != null) {
                            frameBorderItems.dispose();
                            frameBorderItems = null;
                        }

                        takePicing = true;

                        // Both branches disable the views and then start the countdown or take the
                        // picture at once. Only the zero-timer branch also disables the shutter
                        // button itself.
                        if (mTimerFlag != 0.0f) {
                            setDisableView();
                            if (countdown != 0) {
                                setCountDownTimer();

                            } else {
                                preTakePicture();
                            }

                        } else {
                            setDisableView();
                            findViewById(R.id.camera_shutter).setEnabled(false);
                            if (countdown != 0) {
                                setCountDownTimer();

                            } else {
                                preTakePicture();
                            }
                        }
                    }

                }

                @Override
                public void onFilterBarDisappear() {
                    if (filter_bar != null) {
                        // The slide-in values are swapped here (0 to bottombar_height), so the bar
                        // slides out by its own height.
                        performAnimate(filter_bar, 0, bottombar_height, bottombarAnimationDuration);
                    }
                }
				

            });
            // The bar's existing layout params are reused; otherwise the bar gets full width and
            // bottombar_height.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filter_bar.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, bottombar_height);
            }
            // The bar is added only if the toolbar does not already hold it, which avoids adding
            // the same child twice.
            if (toolbar.indexOfChild(filter_bar) < 0) {
                toolbar.addView(filter_bar, params);
            }

            // The container is shown and the bar animated in only when the toolbar is flagged
            // hidden; the flag is then set so a rebuild does not animate again.
            if (!show_toolbar) {
                mToolbarContainer.setVisibility(View.VISIBLE);
                performAnimate(filter_bar, bottombar_height, 0, bottombarAnimationDuration);
                show_toolbar = true;
            }
            
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
