/*
 * Lazily created shared holder for face landmark coordinates, stored as flat x,y arrays. getPoint
 * picks the array that matches the index's range. destroySingletonInstance drops the instance, so
 * the next getSingletonInstance call starts with all arrays unset.
 */
package com.miribex.lib.face.core;

public class FacePoints {
    private float[] mPoints;
    private float[] mForeheadPoints;
    private float[] mForeheadPointsCircle;
    private static FacePoints sInstance;

    public static FacePoints getSingletonInstance() {
        if (sInstance == null) {
            sInstance = new FacePoints();
        }
        return sInstance;
    }

    public static void destroySingletonInstance(){
        sInstance = null;
    }

    private FacePoints() {

    }

    /**
     * 获取特征点的坐标
     *
     * 特征点的下标值：
     * --0-106点：人脸特征点；
     * --107-117点：额头特征点；
     * --207-217点：额头圆形特征点
     *
     * @param index 特征点的下标
     * @return 返回坐标,长度为2。如果没有该点，则为空
     */
    public float[] getPoint(int index) {
        // Example: index 110 lies in 107..117, so it reads mForeheadPoints[6] and [7]. Index 150
        // falls in no range and returns null. The array for a range must be set before its indexes
        // are queried, or this throws.
        float[] results = new float[2];

        if (index >= 0 && index <= 106) {
            results[0] = mPoints[index * 2];
            results[1] = mPoints[index * 2 + 1];
        } else if (index >= 107 && index <= 117) {
            results[0] = mForeheadPoints[(index - 107) * 2];
            results[1] = mForeheadPoints[(index - 107) * 2 + 1];
        } else if (index >= 207 && index <= 217) {
            results[0] = mForeheadPointsCircle[(index - 207) * 2];
            results[1] = mForeheadPointsCircle[(index - 207) * 2 + 1];
        } else {
            return null;
        }
        return results;
    }

    /**
     * 获取所有的特征点
     * @return float数组
     */
    public float[] getPoints() {
        // Returns the stored array itself, so a caller's changes to it affect this holder.
        return mPoints;
    }

    public void setPoints(float[] points) {
        mPoints = points;
    }

    public void setForeheadPoints(float[] forehead) {
        mForeheadPoints = forehead;
    }

    public void setForeheadPointsCircle(float[] forehead) {
        mForeheadPointsCircle = forehead;
    }
}
