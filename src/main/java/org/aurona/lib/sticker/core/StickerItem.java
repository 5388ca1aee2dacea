/*
 * Places a Sticker by combining three matrices into one draw matrix, used for drawing, hit tests,
 * corners and centre. Only scaleAndRotate changes the base matrix here. The translate and scale
 * matrices are kept as the objects passed in and read on every call.
 */
package org.aurona.lib.sticker.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A sticker placed on the canvas. It is drawn through its base matrix (scale and rotation made
 * by gestures), then the scale matrix, then the translate matrix.
 */
public class StickerItem {

    private Sticker sticker;
    private Matrix matrix;
    private Matrix translateMatrix;
    private Matrix scaleMatrix;

    public StickerItem(Sticker sticker, Matrix matrix, Matrix translateMatrix, Matrix scaleMatrix) {
        this.sticker = sticker;
        this.matrix = matrix;
        this.translateMatrix = translateMatrix;
        this.scaleMatrix = scaleMatrix;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Matrix getTranslateMatrix() {
        return translateMatrix;
    }

    public Matrix getDrawMatrix() {
        // postConcat applies each later matrix after the earlier ones, so a point goes through
        // matrix, then scaleMatrix, then translateMatrix.
        Matrix drawMatrix = new Matrix(matrix);
        drawMatrix.postConcat(scaleMatrix);
        drawMatrix.postConcat(translateMatrix);
        return drawMatrix;
    }

    /**
     * The four corners of the sticker on the canvas: top-left, top-right, bottom-right,
     * bottom-left, as x, y pairs.
     */
    public float[] getCorners() {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float[] corners = new float[]{0, 0, w, 0, w, h, 0, h};
        getDrawMatrix().mapPoints(corners);
        return corners;
    }

    public float[] getCenter() {
        float[] center = new float[]{sticker.getWidth() / 2.0f, sticker.getHeight() / 2.0f};
        getDrawMatrix().mapPoints(center);
        return center;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale can't be inverted, so such a sticker contains no point.
        if (!getDrawMatrix().invert(inverse)) {
            return false;
        }
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        // Edges count as inside: for a 100 by 50 sticker, the mapped point (100, 50) is contained.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight();
    }

    /**
     * Scales by scale and rotates by degrees around the sticker's centre.
     */
    public void scaleAndRotate(float scale, float degrees) {
        float[] center = new float[]{sticker.getWidth() / 2.0f, sticker.getHeight() / 2.0f};
        // The centre is mapped through the base matrix alone, so the pivot ignores the scale and
        // translate matrices.
        matrix.mapPoints(center);
        matrix.postScale(scale, scale, center[0], center[1]);
        matrix.postRotate(degrees, center[0], center[1]);
    }

    public void draw(Canvas canvas) {
        // Overwrites the sticker's own matrix on every draw.
        sticker.matrix.set(getDrawMatrix());
        sticker.draw(canvas);
    }
}
