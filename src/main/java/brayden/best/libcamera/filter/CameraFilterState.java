/*
 * Holds the camera filter in one static field shared across the process; the filter UI sets it,
 * each shot reads it, and it starts as NOFILTER.
 */
package brayden.best.libcamera.filter;

import org.aurona.lib.filter.gpu.GPUFilterType;

/**
 * The filter the camera applies to the next shots.
 */
public class CameraFilterState {

    private static GPUFilterType filterType = GPUFilterType.NOFILTER;

    public static void setFilterType(GPUFilterType type) {
        filterType = type;
    }

    public static GPUFilterType getFilterType() {
        return filterType;
    }
}
