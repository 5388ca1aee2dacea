/*
 * Filter resource for a halo preview. It keeps temperature, saturation and intensity settings plus
 * a source bitmap, and getAsyncIconBitmap runs filterGroup over the source asynchronously on the
 * GPU. The first result is cached and reused until dispose recycles and clears it.
 */
package com.miribex.PhotoFeeling.resource.res;

import android.graphics.Bitmap;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.FilterValueConverter;
import org.aurona.lib.filter.gpu.father.GPUImageFilterGroup;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.AsyncIconListener;
import org.aurona.lib.resource.WBImageRes;

public class HaloRes extends WBImageRes {
    private float temperature;
    private float saturation;
    private float intensity;
    private Bitmap src;

    private GPUImageFilterGroup filterGroup;

    private Bitmap filtered;


    public float getTemperature() {
        return temperature;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setSrc(Bitmap src) {
        this.src = src;
    }

    /**
     * The caller's int is converted by FilterValueConverter before it is stored, so getTemperature
     * returns the converted float, not the value that was passed in.
     */
    public void setTemperature(int temperature) {
        this.temperature = FilterValueConverter.convertTemperature(temperature);
    }

    @Override
    public void getAsyncIconBitmap(AsyncIconListener listener) {
        // A recycled cache counts as absent, so the filter runs again. Any Throwable while
        // starting the filter is swallowed, and the listener then receives nothing.
        if (filtered == null || filtered.isRecycled()) {
            try {
                synchronized (this) {
                    final AsyncIconListener f_listener = listener;
                    GPUFilter.filterBitmapAsync(src, filterGroup, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bitmap) {
                            filtered = bitmap;
                            f_listener.postIcon(filtered);
                        }
                    });
                }

            } catch (Throwable t) {

            }
        } else {
            listener.postIcon(filtered);
        }
    }

    public void dispose() {
        if (filtered != null && !filtered.isRecycled()) {
            filtered.recycle();
        }
        filtered = null;
    }
}
