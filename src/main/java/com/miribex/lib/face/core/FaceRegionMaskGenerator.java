/*
 * Paints a face-region mask from the landmarks in the shared FacePoints instance, so those points
 * must be set before drawing. onDrawMask ignores the points it is given. It clears any mask
 * filter, fills the canvas white and paints the face outline black. It then paints both eyes, the
 * mouth and the nose white on top, passing each shape to the parent's onDrawMask as a flat x,y
 * array. Later shapes cover earlier ones, so the black outline ends up with white holes.
 */
package com.miribex.lib.face.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FaceRegionMaskGenerator extends MaskGenerator {
    private FacePoints mFacePoints;
    public FaceRegionMaskGenerator(Bitmap baseBitmap) {
        super(baseBitmap);
        mFacePoints = FacePoints.getSingletonInstance();
    }

    private void drawContent(Canvas canvas, Paint paint) {
        // White goes first, so everything outside the contour stays white. The contour must come
        // before the features, or it would paint over them.
        canvas.drawColor(Color.WHITE);
        drawFaceContour(canvas, paint);
        drawLeftEye(canvas, paint);
        drawRightEye(canvas, paint);
        drawMouth(canvas, paint);
        drawNose(canvas, paint);
    }

    private void drawFaceForehead(Canvas canvas, Paint paint){
        // Landmarks 33 to 42 here are pushed 1.2 times farther from landmark 46, while landmarks
        // 0, 32 and 117 to 107 are used as they are. Example: a landmark at (110, 50) with 46 at
        // (100, 100) becomes (112, 40).
        int[] faceForeForhead = new int[]{0, 33, 34, 35, 40, 41, 42, 32,
                117, 115, 113, 111, 109, 107};
        float[] pointS = new float[faceForeForhead.length * 2];
        pointS[0] = mFacePoints.getPoint(faceForeForhead[0])[0];
        pointS[1] = mFacePoints.getPoint(faceForeForhead[0])[1];
        pointS[2] = 1.2f*(mFacePoints.getPoint(faceForeForhead[1])[0] - mFacePoints.getPoint(46)[0])+mFacePoints.getPoint(46)[0];
        pointS[3] = 1.2f*(mFacePoints.getPoint(faceForeForhead[1])[1] - mFacePoints.getPoint(46)[1])+mFacePoints.getPoint(46)[1];
        pointS[4] = 1.2f*(mFacePoints.getPoint(faceForeForhead[2])[0] - mFacePoints.getPoint(46)[0])+mFacePoints.getPoint(46)[0];
        pointS[5] = 1.2f*(mFacePoints.getPoint(faceForeForhead[2])[1] - mFacePoints.getPoint(46)[1])+mFacePoints.getPoint(46)[1];
        pointS[6] = 1.2f*(mFacePoints.getPoint(faceForeForhead[3])[0] - mFacePoints.getPoint(46)[0])+mFacePoints.getPoint(46)[0];
        pointS[7] = 1.2f*(mFacePoints.getPoint(faceForeForhead[3])[1] - mFacePoints.getPoint(46)[1])+mFacePoints.getPoint(46)[1];
        pointS[8] = 1.2f*(mFacePoints.getPoint(faceForeForhead[4])[0] - mFacePoints.getPoint(46)[0])+mFacePoints.getPoint(46)[0];
        pointS[9] = 1.2f*(mFacePoints.getPoint(faceForeForhead[4])[1] - mFacePoints.getPoint(46)[1])+mFacePoints.getPoint(46)[1];
        pointS[10] = 1.2f*(mFacePoints.getPoint(faceForeForhead[5])[0] - mFacePoints.getPoint(46)[0])+mFacePoints.getPoint(46)[0];
        pointS[11] = 1.2f*(mFacePoints.getPoint(faceForeForhead[5])[1] - mFacePoints.getPoint(46)[1])+mFacePoints.getPoint(46)[1];
        pointS[12] = 1.2f*(mFacePoints.getPoint(faceForeForhead[6])[0] - mFacePoints.getPoint(46)[0])+mFacePoints.getPoint(46)[0];
        pointS[13] = 1.2f*(mFacePoints.getPoint(faceForeForhead[6])[1] - mFacePoints.getPoint(46)[1])+mFacePoints.getPoint(46)[1];
        // Starts at array position 7 (landmark 32) because positions 0 to 6 are filled above.
        for (int i = 7; i < 14; i++) {
            float[] point = mFacePoints.getPoint(faceForeForhead[i]);
            pointS[i * 2] = point[0];
            pointS[i * 2 + 1] = point[1];
        }

        paint.setColor(Color.GREEN);
        super.onDrawMask(canvas,paint,pointS);
    }

    private void drawFaceContour(Canvas canvas, Paint paint) {
        paint.setColor(Color.BLACK);
        // Every fourth jaw landmark from 0 to 32, then the forehead landmarks from 117 back down
        // to 107. The sequence runs out along the jaw and returns across the forehead.
        int[] contourIndexes = new int[]{0, 4, 8, 12, 16, 20, 24, 28, 32,
                117,115,113,111,109,107};

        float[] pointS = parse(contourIndexes);
        super.onDrawMask(canvas, paint, pointS);
    }

    private void drawLeftEye(Canvas canvas, Paint paint) {
        int[] leftEyeIndexes = new int[]{52, 72, 55, 73};
        // Corners are scaled 1.35 times away from the eye centre, landmark 74, which enlarges the
        // white hole. A corner 10 px right of centre ends 13.5 px right.
        float scaleEye = 1.35f;
        float[] center = mFacePoints.getPoint(74);
        float[] pointS = new float[leftEyeIndexes.length * 2];
        for (int i = 0; i < leftEyeIndexes.length; i++) {
            float[] point = mFacePoints.getPoint(leftEyeIndexes[i]);
            pointS[i * 2] = scaleEye * (point[0] - center[0]) + center[0];
            pointS[i * 2 + 1] = scaleEye * (point[1] - center[1]) + center[1];
        }
        paint.setColor(Color.WHITE);
        super.onDrawMask(canvas,paint, pointS);
    }

    private void drawMouth(Canvas canvas, Paint paint) {
        paint.setColor(Color.WHITE);
        int[] mouthIndexes = new int[]{84, 86, 87, 88, 90, 92, 93, 94};
        float[] pointS = parse(mouthIndexes);
        super.onDrawMask(canvas,paint, pointS);
    }

    private void drawNose(Canvas canvas, Paint paint) {
        paint.setColor(Color.WHITE);
        // Shares landmarks 86 to 88 with the mouth, so the two white shapes touch.
        int[] noseIndexes = new int[]{46, 82, 86, 87, 88, 83};
        float[] pointS = parse(noseIndexes);
        super.onDrawMask(canvas,paint, pointS);
    }

    private void drawRightEye(Canvas canvas, Paint paint) {
        int[] rightEyeIndexes = new int[]{58, 75, 61, 76};
        float scaleEye = 1.35f;
        // Same enlargement as drawLeftEye, centred on landmark 77.
        float[] center = mFacePoints.getPoint(77);
        float[] pointS = new float[rightEyeIndexes.length * 2];
        for (int i = 0; i < rightEyeIndexes.length; i++) {
            float[] point = mFacePoints.getPoint(rightEyeIndexes[i]);
            pointS[i * 2] = scaleEye * (point[0] - center[0]) + center[0];
            pointS[i * 2 + 1] = scaleEye * (point[1] - center[1]) + center[1];
        }
        paint.setColor(Color.WHITE);
        super.onDrawMask(canvas,paint, pointS);
    }

    private float[] parse(int[] pointsIndex) {
        // Copies each landmark's x and y into consecutive slots, e.g. indexes {84, 86} give [x84,
        // y84, x86, y86]. An index outside FacePoints' ranges makes getPoint return null, and then
        // this throws.
        float[] pointS = new float[pointsIndex.length * 2];
        for (int i = 0; i < pointsIndex.length; i++) {
            float[] point = mFacePoints.getPoint(pointsIndex[i]);
            pointS[i * 2] = point[0];
            pointS[i * 2 + 1] = point[1];
        }
        return pointS;
    }

    @Override
    protected void onDrawMask(Canvas canvas, Paint paint, float[] points) {
        // Clears any MaskFilter left on the shared paint, so the shapes drawn next are painted
        // without it.
        paint.setMaskFilter(null);
        drawContent(canvas, paint);
    }
}
