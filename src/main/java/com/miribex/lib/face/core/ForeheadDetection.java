/*
 * Finds forehead boundary points on a black-and-white bitmap from normalized face landmarks in
 * FacePoints, scaled by the bitmap's width and height. The constructor builds a bounding rectangle
 * and eleven start points in pixels. getForeheadPoints walks each start point along the direction
 * from landmark 49 toward landmark 43 until it meets a long white stroke, which the code treats as
 * hair, or leaves the rectangle. getForeheadPointsCircle lays out eleven points on an arc between
 * landmarks 1 and 31 with no pixel tests, and markForeheadByRed paints the walked points red on a
 * copy of the bitmap. Results are interleaved x, y pairs divided by the bitmap size.
 */
package com.miribex.lib.face.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Region;

import com.miribex.lib.face.MathUtil;

/**
 * The bitmap and landmarks are kept for the object's whole life. Each getter reads them again, so
 * a second call recomputes the points and replaces the array the first call returned as the stored
 * field.
 */
public class ForeheadDetection {

    /**
     * Eleven start points in pixel coordinates, filled once by the constructor. Its length sets
     * the size of the getForeheadPoints array.
     */
    private PointF[] mInputPoints;
    private FacePoints mFacePoints;

    /**
     * Pixel rectangle that bounds every search walk in getForeheadPoints. It is built before the
     * start points and never changes afterwards.
     */
    private Region mGeneralForeheadRegion;
    private Bitmap mBinaryBmp;
    private int mBinaryBmpWidth, mBinaryBmpHeight;

    /**
     * Latest getForeheadPoints result: 22 floats ordered x0, y0, x1, y1 and so on, as fractions of
     * width and height.
     */
    private float[] mForheadPoints;
    /**
     * Latest getForeheadPointsCircle result, with the same 22-float interleaved layout.
     */
    private float[] mForheadPointsCircle;

    public static ForeheadDetection create(Bitmap tempBinaryBmp, FacePoints facePoints) {
        return new ForeheadDetection(tempBinaryBmp, facePoints);
    }

    public ForeheadDetection(Bitmap tempBinaryBmp, FacePoints facePoints) {
        mBinaryBmp = tempBinaryBmp;
        // Width and height are cached first because configureGeneralForeheadRegion and every parse
        // call below scale landmarks by them.
        mBinaryBmpWidth = mBinaryBmp.getWidth();
        mBinaryBmpHeight = mBinaryBmp.getHeight();

        // Must be assigned before any parse call, since parse reads landmarks 43 and 49 through
        // this field.
        this.mFacePoints = facePoints;

        configureGeneralForeheadRegion(facePoints);

        // Slots 0-4 and 6-10 take landmarks 33-37 and 38-42, shifted by parse. Slot 5 is computed
        // directly and gets no shift.
        mInputPoints = new PointF[11];
        mInputPoints[0] = parse(facePoints.getPoint(33));
        mInputPoints[1] = parse(facePoints.getPoint(34));
        mInputPoints[2] = parse(facePoints.getPoint(35));
        mInputPoints[3] = parse(facePoints.getPoint(36));
        mInputPoints[4] = parse(facePoints.getPoint(37));
        // 鼻子那一点
        float[] nosePoint = facePoints.getPoint(43);
        float[] intercalation = facePoints.getPoint(46); // 插值组
        // Mirrors landmark 46 vertically about landmark 43. For example, 43 at y 0.4 and 46 at y
        // 0.5 give y = 2 × 0.4 − 0.5 = 0.3, which is 300 px when the height is 1000.
        mInputPoints[5] = new PointF(nosePoint[0] * mBinaryBmpWidth, (nosePoint[1] * 2 - intercalation[1]) * mBinaryBmpHeight);
        mInputPoints[6] = parse(facePoints.getPoint(38));
        mInputPoints[7] = parse(facePoints.getPoint(39));
        mInputPoints[8] = parse(facePoints.getPoint(40));
        mInputPoints[9] = parse(facePoints.getPoint(41));
        mInputPoints[10] = parse(facePoints.getPoint(42));
    }

    private boolean checkIsInBmp(int x, int y) {
        // Half-open bounds: a pixel at x equal to the width is outside, matching the valid
        // getPixel and setPixel range.
        return x >= 0 && x < mBinaryBmpWidth && y >= 0 && y < mBinaryBmpHeight;
    }

    private void setPixelIfInBmp(Bitmap bmp, int x, int y, int color) {
        // Points off the bitmap are skipped silently, so marks near an edge are just clipped.
        if (checkIsInBmp(x, y))
            bmp.setPixel(x, y, color);
    }

    /**
     * Left and right come from landmarks 33 and 32, bottom from landmark 43's y, and top from
     * landmark 43 pushed 2.3 times its vertical gap to landmark 46, in the direction away from 46.
     */
    private void configureGeneralForeheadRegion(FacePoints facePoints) {
        mGeneralForeheadRegion = new Region();

        float[] leftFaceSide = facePoints.getPoint(33);
        float[] rightFaceSide = facePoints.getPoint(32);
        float[] topMidFace = facePoints.getPoint(43);
        float[] noseBottomPoint = facePoints.getPoint(46);

        // The factors scale x about the image's left edge, not about the face. With width 1000, x
        // 0.3 becomes 270 and x 0.7 becomes 770, so the box widens only when point 33 lies left of
        // point 32.
        int offsetLeft = (int) (leftFaceSide[0] * mBinaryBmpWidth * 0.90);
        int offsetRight = (int) (rightFaceSide[0] * mBinaryBmpWidth * 1.10);
        // Example with height 1000, landmark 43 at y 0.4 and landmark 46 at y 0.5: top = 1000 ×
        // (0.4 − 0.1 × 2.3) = 170, and bottom = 400.
        int offsetTop = (int) (mBinaryBmpHeight * (topMidFace[1] + (topMidFace[1] - noseBottomPoint[1]) * 2.30));
        int offsetBottom = (int) (topMidFace[1] * mBinaryBmpHeight);
        mGeneralForeheadRegion.set(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    /**
     * A pixel counts as hair only if it is white and part of a long white stroke. The stroke is
     * traced up to 60 steps in each of four directions; the horizontal pair of lengths or the
     * vertical pair of lengths must sum to 60 or more.
     */
    private boolean isHair(int x, int y) {
        if (!checkIsInBmp(x, y))
            return false;

        if (!isWhite(mBinaryBmp.getPixel(x, y)))
            return false;

        // Each left step moves exactly one column left. It lands on the first white pixel among
        // row offsets 0, −1, +1, −2, +2, −3, +3, −4, +4, so the trace follows strokes that drift
        // up to four rows per column. It stops at the first column with no such pixel.
        int sXLeft = 0, sYLeft = 0, len1 = 0; // to left
        for (int i = 0; i < 60; i++) {
            // On the first pass the tracer starts at the tested pixel itself.
            if (i == 0) {
                sYLeft = y;
                sXLeft = x;
            }
            if (checkIsInBmp(sXLeft - 1, sYLeft) && isWhite(mBinaryBmp.getPixel(sXLeft - 1, sYLeft))) {
                len1++;
                sXLeft--;
            } else if (checkIsInBmp(sXLeft - 1, sYLeft - 1) && isWhite(mBinaryBmp.getPixel(sXLeft - 1, sYLeft - 1))) {
                len1++;
                sXLeft--;
                sYLeft--;
            } else if (checkIsInBmp(sXLeft - 1, sYLeft + 1) && isWhite(mBinaryBmp.getPixel(sXLeft - 1, sYLeft + 1))) {
                len1++;
                sXLeft--;
                sYLeft++;
            } else if (checkIsInBmp(sXLeft - 1, sYLeft - 2) && isWhite(mBinaryBmp.getPixel(sXLeft - 1, sYLeft - 2))) {
                len1++;
                sXLeft--;
                sYLeft = sYLeft - 2;
            } else if (checkIsInBmp(sXLeft - 1, sYLeft + 2) && isWhite(mBinaryBmp.getPixel(sXLeft - 1, sYLeft + 2))) {
                len1++;
                sXLeft--;
                sYLeft = sYLeft + 2;
            } else if (checkIsInBmp(sXLeft - 1, sYLeft + 1) && isWhite(mBinaryBmp.getPixel(sXLeft - 1, sYLeft + 1))) {
                len1++;
                sXLeft--;
                sYLeft++;
            } else if (checkIsInBmp(sXLeft - 1, sYLeft - 3) && isWhite(mBinaryBmp.getPixel(sXLeft - 1, sYLeft - 3))) {
                len1++;
                sXLeft--;
                sYLeft = sYLeft - 3;
            } else if (checkIsInBmp(sXLeft - 1, sYLeft + 3) && isWhite(mBinaryBmp.getPixel(sXLeft - 1, sYLeft + 3))) {
                len1++;
                sXLeft--;
                sYLeft = sYLeft + 3;
            } else if (checkIsInBmp(sXLeft - 1, sYLeft - 4) && isWhite(mBinaryBmp.getPixel(sXLeft - 1, sYLeft - 4))) {
                len1++;
                sXLeft--;
                sYLeft = sYLeft - 4;
            } else if (checkIsInBmp(sXLeft - 1, sYLeft + 4) && isWhite(mBinaryBmp.getPixel(sXLeft - 1, sYLeft + 4))) {
                len1++;
                sXLeft--;
                sYLeft = sYLeft + 4;
            } else {
                break;
            }
        }

        // The same trace to the right, one column per step, with the same row-offset order.
        int sXRight = 0, sYRight = 0, len2 = 0; // to right
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                sYRight = y;
                sXRight = x;
            }
            if (checkIsInBmp(sXRight + 1, sYRight) && isWhite(mBinaryBmp.getPixel(sXRight + 1, sYRight))) {
                len2++;
                sXRight++;
            } else if (checkIsInBmp(sXRight + 1, sYRight - 1) && isWhite(mBinaryBmp.getPixel(sXRight + 1, sYRight - 1))) {
                len2++;
                sXRight++;
                sYRight--;
            } else if (checkIsInBmp(sXRight + 1, sYRight + 1) && isWhite(mBinaryBmp.getPixel(sXRight + 1, sYRight + 1))) {
                len2++;
                sXRight++;
                sYRight++;
            } else if (checkIsInBmp(sXRight + 1, sYRight - 2) && isWhite(mBinaryBmp.getPixel(sXRight + 1, sYRight - 2))) {
                len2++;
                sXRight++;
                sYRight = sYRight - 2;
            } else if (checkIsInBmp(sXRight + 1, sYRight + 2) && isWhite(mBinaryBmp.getPixel(sXRight + 1, sYRight + 2))) {
                len2++;
                sXRight++;
                sYRight = sYRight + 2;
            } else if (checkIsInBmp(sXRight + 1, sYRight - 3) && isWhite(mBinaryBmp.getPixel(sXRight + 1, sYRight - 3))) {
                len2++;
                sXRight++;
                sYRight = sYRight - 3;
            } else if (checkIsInBmp(sXRight + 1, sYRight + 3) && isWhite(mBinaryBmp.getPixel(sXRight + 1, sYRight + 3))) {
                len2++;
                sXRight++;
                sYRight = sYRight + 3;
            } else if (checkIsInBmp(sXRight + 1, sYRight - 4) && isWhite(mBinaryBmp.getPixel(sXRight + 1, sYRight - 4))) {
                len2++;
                sXRight++;
                sYRight = sYRight - 4;
            } else if (checkIsInBmp(sXRight + 1, sYRight + 4) && isWhite(mBinaryBmp.getPixel(sXRight + 1, sYRight + 4))) {
                len2++;
                sXRight++;
                sYRight = sYRight + 4;
            } else {
                break;
            }
        }

        // Upward trace: each step climbs one row and takes the first white pixel at column offsets
        // 0, −1, +1, up to ±4. The down trace below mirrors it.
        int sXUp = 0, sYUp = 0, len3 = 0;
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                sYUp = y;
                sXUp = x;
            }
            if (checkIsInBmp(sXUp, sYUp - 1) && isWhite(mBinaryBmp.getPixel(sXUp, sYUp - 1))) {
                len3++;
                sYUp--;
            } else if (checkIsInBmp(sXUp - 1, sYUp - 1) && isWhite(mBinaryBmp.getPixel(sXUp - 1, sYUp - 1))) {
                len3++;
                sXUp--;
                sYUp--;
            } else if (checkIsInBmp(sXUp + 1, sYUp - 1) && isWhite(mBinaryBmp.getPixel(sXUp + 1, sYUp - 1))) {
                len3++;
                sXUp++;
                sYUp--;
            } else if (checkIsInBmp(sXUp - 2, sYUp - 1) && isWhite(mBinaryBmp.getPixel(sXUp - 2, sYUp - 1))) {
                len3++;
                sXUp = sXUp - 2;
                sYUp--;
            } else if (checkIsInBmp(sXUp + 2, sYUp - 1) && isWhite(mBinaryBmp.getPixel(sXUp + 2, sYUp - 1))) {
                len3++;
                sXUp = sXUp + 2;
                sYUp--;
            } else if (checkIsInBmp(sXUp - 3, sYUp - 1) && isWhite(mBinaryBmp.getPixel(sXUp - 3, sYUp - 1))) {
                len3++;
                sXUp = sXUp - 3;
                sYUp--;
            } else if (checkIsInBmp(sXUp + 3, sYUp - 1) && isWhite(mBinaryBmp.getPixel(sXUp + 3, sYUp - 1))) {
                len3++;
                sXUp = sXUp + 3;
                sYUp--;
            } else if (checkIsInBmp(sXUp - 4, sYUp - 1) && isWhite(mBinaryBmp.getPixel(sXUp - 4, sYUp - 1))) {
                len3++;
                sXUp = sXUp - 4;
                sYUp--;
            } else if (checkIsInBmp(sXUp + 4, sYUp - 1) && isWhite(mBinaryBmp.getPixel(sXUp + 4, sYUp - 1))) {
                len3++;
                sXUp = sXUp + 4;
                sYUp--;
            } else {
                break;
            }
        }

        int sXDown = 0, sYDown = 0, len4 = 0;
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                sYDown = y;
                sXDown = x;
            }
            if (checkIsInBmp(sXDown, sYDown + 1) && isWhite(mBinaryBmp.getPixel(sXDown, sYDown + 1))) {
                len4++;
                sYDown++;
            } else if (checkIsInBmp(sXDown - 1, sYDown + 1) && isWhite(mBinaryBmp.getPixel(sXDown - 1, sYDown + 1))) {
                len4++;
                sXDown--;
                sYDown++;
            } else if (checkIsInBmp(sXDown + 1, sYDown + 1) && isWhite(mBinaryBmp.getPixel(sXDown + 1, sYDown + 1))) {
                len4++;
                sXDown++;
                sYDown++;
            } else if (checkIsInBmp(sXDown - 2, sYDown + 1) && isWhite(mBinaryBmp.getPixel(sXDown - 2, sYDown + 1))) {
                len4++;
                sXDown = sXDown - 2;
                sYDown++;
            } else if (checkIsInBmp(sXDown + 2, sYDown + 1) && isWhite(mBinaryBmp.getPixel(sXDown + 2, sYDown + 1))) {
                len4++;
                sXDown = sXDown + 2;
                sYDown++;
            } else if (checkIsInBmp(sXDown - 3, sYDown + 1) && isWhite(mBinaryBmp.getPixel(sXDown - 3, sYDown + 1))) {
                len4++;
                sXDown = sXDown - 3;
                sYDown++;
            } else if (checkIsInBmp(sXDown + 3, sYDown + 1) && isWhite(mBinaryBmp.getPixel(sXDown + 3, sYDown + 1))) {
                len4++;
                sXDown = sXDown + 3;
                sYDown++;
            } else if (checkIsInBmp(sXDown - 4, sYDown + 1) && isWhite(mBinaryBmp.getPixel(sXDown - 4, sYDown + 1))) {
                len4++;
                sXDown = sXDown - 4;
                sYDown++;
            } else if (checkIsInBmp(sXDown + 4, sYDown + 1) && isWhite(mBinaryBmp.getPixel(sXDown + 4, sYDown + 1))) {
                len4++;
                sXDown = sXDown + 4;
                sYDown++;
            } else {
                break;
            }
        }
        // Each length is capped at 60, so one direction alone can qualify. A stroke reaching 35 px
        // left and 25 px right gives 60 and counts as hair; 30 up and 29 down gives 59 and does
        // not.
        return len1 + len2 >= 60 || len3 + len4 >= 60;
    }

    private boolean isInGeneralForeheadRegion(int x, int y) {
        return mGeneralForeheadRegion.contains(x, y);
    }

    private boolean isWhite(int pixel) {
        // Only the red channel is tested, which is enough for a black-and-white bitmap. A red
        // value of exactly 128 counts as black.
        return Color.red(pixel) > 128;
    }

    /**
     * Shifts a landmark by a quarter of the vector from landmark 49 to landmark 43, in pixels, and
     * truncates both coordinates to whole pixels. Example: 43 at y 0.4, 49 at y 0.6 and height
     * 1000 give deltaY = −0.2 × 1000 × 0.25 = −50, so a landmark at y 0.35 maps to 350 − 50 = 300.
     */
    private PointF parse(float[] ps) {
        int deltaX = (int) ((mFacePoints.getPoint(43)[0] - mFacePoints.getPoint(49)[0]) * mBinaryBmpWidth * 0.25f);
        int deltaY = (int) ((mFacePoints.getPoint(43)[1] - mFacePoints.getPoint(49)[1]) * mBinaryBmpHeight * 0.25f);

        int x = (int) (deltaX + ps[0] * mBinaryBmpWidth);
        int y = (int) (deltaY + ps[1] * mBinaryBmpHeight);
        return new PointF(x, y);
    }

    /**
     * Walks each start point in fixed steps until isHair succeeds or the point leaves the general
     * forehead rectangle, then records where the walk ended as width and height fractions.
     */
    public float[] getForeheadPoints() {
        mForheadPoints = new float[mInputPoints.length * 2];


        // The step is 2% of the vector from landmark 49 to landmark 43, truncated. With the parse
        // example it is deltaY = −0.2 × 1000 × 0.02 = −4 px, so each step moves up 4 rows.
        int deltaX = (int) ((mFacePoints.getPoint(43)[0] - mFacePoints.getPoint(49)[0]) * mBinaryBmpWidth * 0.02f);
        int deltaY = (int) ((mFacePoints.getPoint(43)[1] - mFacePoints.getPoint(49)[1]) * mBinaryBmpHeight * 0.02f);
        // A gap under 50 px truncates the step to 0. With deltaX also 0, the loop would never
        // leave the rectangle, so a one-row step upward is forced.
        if (deltaY == 0) deltaY = -1;

        for (int i = 0; i < mInputPoints.length; i++) {
            int x = (int) mInputPoints[i].x;
            int y = (int) mInputPoints[i].y;
            boolean found = false;
            // A start point already outside the rectangle runs no steps and falls through to the
            // not-found branch with its own position.
            while (isInGeneralForeheadRegion(x, y)) {
                if (isHair(x, y)) {
                    mForheadPoints[i * 2 + 0] = x * 1.0f / mBinaryBmpWidth;
                    mForheadPoints[i * 2 + 1] = y * 1.0f / mBinaryBmpHeight;
                    found = true;
                    break;
                }
                x += deltaX;
                y += deltaY;
            }

            // Without a hair hit, the stored point is the first position outside the rectangle,
            // which can lie slightly past its edge.
            if (!found) {
                mForheadPoints[i * 2 + 0] = x * 1.0f / mBinaryBmpWidth;
                mForheadPoints[i * 2 + 1] = y * 1.0f / mBinaryBmpHeight;
            }
        }
        return mForheadPoints;
    }

    /**
     * Computes an arc from geometry alone, with no pixel tests. Points 0 and 10 are landmarks 1
     * and 31, and every other point is pushed away from the chord by a multiple of mR along the
     * landmark 49 to 43 direction.
     */
    public float[] getForeheadPointsCircle() {
        mForheadPointsCircle = new float[(mInputPoints.length) * 2];

        // mR is 1.2 times half the distance from landmark 1 to landmark 31. With width 1000 and
        // those landmarks at x 0.3 and 0.7 on one row, mR = 1.2 × 400 / 2 = 240 px.
        float mR = 1.2f * MathUtil.getDistanceTwoPoints(
                new PointF(mFacePoints.getPoint(1)[0] * mBinaryBmpWidth, mFacePoints.getPoint(1)[1] * mBinaryBmpHeight),
                new PointF(mFacePoints.getPoint(31)[0] * mBinaryBmpWidth, mFacePoints.getPoint(31)[1] * mBinaryBmpHeight)) / 2;

        float deltaX1 = (mFacePoints.getPoint(43)[0] - mFacePoints.getPoint(1)[0]) * mBinaryBmpWidth;
        float deltaY1 = (mFacePoints.getPoint(43)[1] - mFacePoints.getPoint(1)[1]) * mBinaryBmpHeight;

        float deltaX2 = (mFacePoints.getPoint(31)[0] - mFacePoints.getPoint(43)[0]) * mBinaryBmpWidth;
        float deltaY2 = (mFacePoints.getPoint(31)[1] - mFacePoints.getPoint(43)[1]) * mBinaryBmpHeight;

        float deltaX3 = (mFacePoints.getPoint(43)[0] - mFacePoints.getPoint(49)[0]) * mBinaryBmpWidth;
        float deltaY3 = (mFacePoints.getPoint(43)[1] - mFacePoints.getPoint(49)[1]) * mBinaryBmpHeight;
        // k rescales the landmark 49 to 43 vector so that deltaX3 × k, deltaY3 × k has length mR.
        // With 43 at (500, 500) and 49 at (500, 700), k = 240 / 200 = 1.2, giving the offset (0,
        // −240).
        float k = mR / MathUtil.getDistanceTwoPoints(
                new PointF(mFacePoints.getPoint(43)[0] * mBinaryBmpWidth, mFacePoints.getPoint(43)[1] * mBinaryBmpHeight),
                new PointF(mFacePoints.getPoint(49)[0] * mBinaryBmpWidth, mFacePoints.getPoint(49)[1] * mBinaryBmpHeight));

        // Points 1-4 move from landmark 1 toward landmark 43 by fractions 0.049, 0.191, 0.413 and
        // 0.691 of deltaX1, deltaY1. Their lift factors rise 0.309, 0.587, 0.809 and 0.951 toward
        // the middle.
        for (int i = 0; i < 5; i++) {
            float circlePoint_x = 0, circlePoint_y = 0;
            switch (i) {
                case 0:
                    circlePoint_x = (int) (mFacePoints.getPoint(1)[0] * mBinaryBmpWidth);
                    circlePoint_y = (int) (mFacePoints.getPoint(1)[1] * mBinaryBmpHeight);
                    break;
                case 1:
                    // Only the landmark-plus-fraction part is truncated to an int; the lift term
                    // is added as a float afterwards. Using the numbers above, point 1 gets x =
                    // (int) 309.8 = 309 and y = 500 − 240 × 0.309 = 425.84.
                    circlePoint_x = (int) (mFacePoints.getPoint(1)[0] * mBinaryBmpWidth + 0.049000025f * deltaX1)
                            + deltaX3 * k * 0.309f;
                    circlePoint_y = (int) (mFacePoints.getPoint(1)[1] * mBinaryBmpHeight + 0.049000025f * deltaY1)
                            + deltaY3 * k * 0.309f;
                    break;
                case 2:
                    circlePoint_x = (int) (mFacePoints.getPoint(1)[0] * mBinaryBmpWidth + 0.19099998f * deltaX1)
                            + deltaX3 * k * 0.587f;
                    circlePoint_y = (int) (mFacePoints.getPoint(1)[1] * mBinaryBmpHeight + 0.19099998f * deltaY1)
                            + deltaY3 * k * 0.587f;
                    break;
                case 3:
                    circlePoint_x = (int) (mFacePoints.getPoint(1)[0] * mBinaryBmpWidth + 0.413f * deltaX1)
                            + deltaX3 * k * 0.809f;
                    circlePoint_y = (int) (mFacePoints.getPoint(1)[1] * mBinaryBmpHeight + 0.413f * deltaY1)
                            + deltaY3 * k * 0.809f;
                    break;
                case 4:
                    circlePoint_x = (int) (mFacePoints.getPoint(1)[0] * mBinaryBmpWidth + 0.691f * deltaX1)
                            + deltaX3 * k * 0.951f;
                    circlePoint_y = (int) (mFacePoints.getPoint(1)[1] * mBinaryBmpHeight + 0.691f * deltaY1)
                            + deltaY3 * k * 0.951f;
                    break;
            }

            mForheadPointsCircle[i * 2] = circlePoint_x * 1.0f / mBinaryBmpWidth;
            mForheadPointsCircle[i * 2 + 1] = circlePoint_y * 1.0f / mBinaryBmpHeight;
        }

        // Points 6-9 move from landmark 43 toward landmark 31 by fractions 0.309, 0.5877, 0.809
        // and 0.951 of deltaX2, deltaY2. Their lifts fall 0.951, 0.809, 0.587 and 0.309, mirroring
        // the first half.
        for (int i = 5; i < 11; i++) {
            float circlePoint_x = 0, circlePoint_y = 0;
            switch (i) {
                case 5:
                    // The apex is landmark 43 plus the full mR offset and has no truncation. With
                    // the numbers above it is (500, 260), stored as 0.5 and 0.26.
                    circlePoint_x = deltaX3 * k
                            + mFacePoints.getPoint(43)[0] * mBinaryBmpWidth;
                    circlePoint_y = mFacePoints.getPoint(43)[1] * mBinaryBmpHeight
                            + deltaY3 * k;
                    break;
                case 6:
                    circlePoint_x = (int) (mFacePoints.getPoint(43)[0] * mBinaryBmpWidth + 0.309f * deltaX2)
                            + deltaX3 * k * 0.951f;
                    circlePoint_y = (int) (mFacePoints.getPoint(43)[1] * mBinaryBmpHeight + 0.309f * deltaY2)
                            + deltaY3 * k * 0.951f;
                    break;
                case 7:
                    circlePoint_x = (int) (mFacePoints.getPoint(43)[0] * mBinaryBmpWidth + 0.5877f * deltaX2)
                            + deltaX3 * k * 0.809f;
                    circlePoint_y = (int) (mFacePoints.getPoint(43)[1] * mBinaryBmpHeight + 0.5877f * deltaY2)
                            + deltaY3 * k * 0.809f;
                    break;
                case 8:
                    circlePoint_x = (int) (mFacePoints.getPoint(43)[0] * mBinaryBmpWidth + 0.809f * deltaX2)
                            + deltaX3 * k * 0.587f;
                    circlePoint_y = (int) (mFacePoints.getPoint(43)[1] * mBinaryBmpHeight + 0.809f * deltaY2)
                            + deltaY3 * k * 0.587f;
                    break;
                case 9:
                    circlePoint_x = (int) (mFacePoints.getPoint(43)[0] * mBinaryBmpWidth + 0.951f * deltaX2)
                            + deltaX3 * k * 0.309f;
                    circlePoint_y = (int) (mFacePoints.getPoint(43)[1] * mBinaryBmpHeight + 0.951f * deltaY2)
                            + deltaY3 * k * 0.309f;
                    break;
                case 10:
                    // The last point is landmark 31 unchanged, so the arc ends where it started in
                    // scale, at a landmark.
                    circlePoint_x = (int) (mFacePoints.getPoint(31)[0] * mBinaryBmpWidth);
                    circlePoint_y = (int) (mFacePoints.getPoint(31)[1] * mBinaryBmpHeight);
                    break;
            }

            mForheadPointsCircle[i * 2] = circlePoint_x * 1.0f / mBinaryBmpWidth;
            mForheadPointsCircle[i * 2 + 1] = circlePoint_y * 1.0f / mBinaryBmpHeight;
        }

        return mForheadPointsCircle;
    }

    /**
     * Runs getForeheadPoints again, then marks each result on a copy of the binary bitmap.
     */
    public Bitmap markForeheadByRed() {
        float[] markPoints = getForeheadPoints();

        Bitmap copy = Bitmap.createBitmap(mBinaryBmp);
        final int len = markPoints.length / 2;
        for (int i = 0; i < len; i++) {
            // Each point gets a seven-pixel mark: the centre, its four direct neighbours and the
            // two diagonals at (+1, +1) and (−1, −1). Bounds are checked against mBinaryBmp, whose
            // size the copy shares.
            setPixelIfInBmp(copy, (int)(mBinaryBmp.getWidth() * markPoints[i * 2 + 0]), (int)(mBinaryBmp.getHeight() * markPoints[i * 2 + 1]), Color.RED);
            setPixelIfInBmp(copy, (int)(mBinaryBmp.getWidth() * markPoints[i * 2 + 0]) + 1, (int)(mBinaryBmp.getHeight() * markPoints[i * 2 + 1]), Color.RED);
            setPixelIfInBmp(copy, (int)(mBinaryBmp.getWidth() * markPoints[i * 2 + 0]) - 1, (int)(mBinaryBmp.getHeight() * markPoints[i * 2 + 1]), Color.RED);
            setPixelIfInBmp(copy, (int)(mBinaryBmp.getWidth() * markPoints[i * 2 + 0]), (int)(mBinaryBmp.getHeight() * markPoints[i * 2 + 1]) + 1, Color.RED);
            setPixelIfInBmp(copy, (int)(mBinaryBmp.getWidth() * markPoints[i * 2 + 0]), (int)(mBinaryBmp.getHeight() * markPoints[i * 2 + 1]) - 1, Color.RED);
            setPixelIfInBmp(copy, (int)(mBinaryBmp.getWidth() * markPoints[i * 2 + 0]) + 1, (int)(mBinaryBmp.getHeight() * markPoints[i * 2 + 1]) + 1, Color.RED);
            setPixelIfInBmp(copy, (int)(mBinaryBmp.getWidth() * markPoints[i * 2 + 0]) - 1, (int)(mBinaryBmp.getHeight() * markPoints[i * 2 + 1]) - 1, Color.RED);
        }

        return copy;
    }
}
