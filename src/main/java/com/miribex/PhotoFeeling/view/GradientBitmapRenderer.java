/*
 * Renders a two- or three-color gradient into a new ARGB_8888 bitmap, either as a linear gradient
 * turned by an angle or as a radial gradient in a bitmap reshaped to a width/height proportion.
 * createGradient takes the two-color path when the resource's third color is -1 and the
 * three-color path otherwise. Both paths size the bitmap from canvasRect, turn location and spread
 * into color stops, build a shader and fill a canvasRect-sized rectangle with the shared Paint.
 * The color arrays, offset arrays and Paint are fields that each call overwrites.
 */
package com.miribex.PhotoFeeling.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.miribex.PhotoFeeling.resource.res.GradientRes;

public class GradientBitmapRenderer {
    /**
     * base canvas rect (left, top, right, bottom)
     */
    private float[] canvasRect = new float[]{0.0f, 0.0f, 300f, 300f};
    /**
     * Holds color1 and color2 for the current call and is overwritten each time.
     */
    private int[] twoColors;
    /**
     * two color gradient color stops
     */
    float[] twoColorOffsets = new float[]{0.0f, 1.0f};
    /**
     * three color gradient color stops
     */
    float[] threeColorOffsets = new float[]{0.0f, 0.5f, 1.0f};
    /**
     * three color gradient colors
     */
    private int[] threeColors;
    /**
     * gradient paint
     */
    private Paint paint;

    public GradientBitmapRenderer() {
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        twoColors = new int[2];
        // Four slots because the three-color path repeats the middle color, which gives a flat
        // band of it between two blends.
        threeColors = new int[4];
    }

    /**
     * For radial gradients prop is width over height and reshapes the bitmap; for linear gradients
     * the bitmap stays 300x300 and only the gradient endpoints rotate.
     */
    private Bitmap createTwoColorGradient(int color1, int color2, int angle, float location, float spread, float prop, boolean radialGradOrLenearGrad) {
        twoColors[0] = color1;
        twoColors[1] = color2;

        Matrix matrix = new Matrix();
        float[] pt = new float[]{canvasRect[0], canvasRect[1], canvasRect[2], canvasRect[3]};
        if (radialGradOrLenearGrad) {
            // A wide proportion shrinks the height and a tall one shrinks the width. For example,
            // prop 2 gives 300x150 and prop 0.5 gives 150x300. prop 1.0 takes the else branch and
            // keeps 300x300.
            if (prop > 1.0) {
                pt[3] = canvasRect[2] / prop;
            } else {
                pt[2] = canvasRect[3] * prop;
            }

        }
        // Sizes are truncated to int. A prop of 0 gives width 0, which Bitmap.createBitmap rejects
        // with an IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap((int) pt[2], (int) pt[3],
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        if (!radialGradOrLenearGrad) {
            // angle
            matrix.postRotate(angle + 45, (float) canvasRect[2] / (float) 2.0,
                    (float) canvasRect[3] / (float) 2.0);
            // Rotates the diagonal endpoints (0,0) and (300,300) about the center by angle+45.
            // With angle 0 they become about (150,-62) and (150,362), so the gradient runs
            // straight from top to bottom.
            matrix.mapPoints(pt);

        }
        // Color1 holds up to location minus half the spread and blends into color2 by location
        // plus half the spread. For example, location 0.5 and spread 0.2 give stops {0.4, 0.6}.
        twoColorOffsets = new float[]{location - spread / 2.0f, location + spread / 2.0f};
        Shader gradShader;
        if (radialGradOrLenearGrad) {
            // Centered on the bitmap with a radius of half its longer side. A 300x150 bitmap gives
            // center (150,75) and radius 150.
            gradShader = new RadialGradient(pt[2] / 2, pt[3] / 2,
                    pt[2] > pt[3] ? pt[2] / 2 : pt[3] / 2, twoColors, twoColorOffsets, Shader.TileMode.CLAMP);
        } else {
            gradShader = new LinearGradient(pt[0], pt[1], pt[2], pt[3],
                    twoColors, twoColorOffsets, Shader.TileMode.MIRROR);
        }
        // Replaces whatever shader the shared paint held from the previous call.
        paint.setShader(gradShader);
        // fill the canvas
        canvas.drawRect(new Rect(0, 0, (int) canvasRect[2],
                (int) canvasRect[3]), paint);
        return bmp;
    }

    /**
     * Spreads the stops over thirds: location is scaled by 2/3 and a third of the half-spread
     * widens each blend. For example, location 0.5 and spread 0.3 give stops about {0.283, 0.383,
     * 0.617, 0.717}. Color1 blends into color2, color2 stays flat, then color2 blends into color3.
     */
    private Bitmap createThreeColorGradient(int color1, int color2, int color3, int angle, float location, float spread, float prop, boolean radialGradOrLenearGrad) {
        float spreadHalf = spread * 0.5f;
        float locationThird = location * 0.6666666666f;
        threeColors[0] = color1;
        threeColors[1] = color2;
        threeColors[2] = color2;
        threeColors[3] = color3;
        Matrix matrix = new Matrix();
        float[] pt = new float[]{canvasRect[0], canvasRect[1], canvasRect[2], canvasRect[3]};
        if (radialGradOrLenearGrad) {
            if (prop > 1.0) {
                pt[3] =  canvasRect[2] / prop;
            } else {
                pt[2] =  canvasRect[3] * prop;
            }
        }
        Bitmap bmp = Bitmap.createBitmap((int) pt[2], (int) pt[3],
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        if (!radialGradOrLenearGrad) {
            // angle
            matrix.postRotate(angle + 45, (float) canvasRect[2] / (float) 2.0,
                    (float) canvasRect[3] / (float) 2.0);
            matrix.mapPoints(pt);
        }

        float loc2 = locationThird + spreadHalf / 3.0f;
        float loc3 = 0.3333333333f + locationThird - spreadHalf / 3.0f;
        // A large spread can push the second band stop below the first. The clamp keeps the stops
        // nondecreasing by collapsing the flat band. For example, location 0.5 and spread 2 give
        // loc2 0.667 and loc3 0.333, so loc3 becomes 0.667.
        if (loc3 - loc2 < 0.0f) {
            loc3 = loc2;
        }

        threeColorOffsets = new float[]{locationThird - spreadHalf / 3.0f, loc2, loc3,
                0.3333333333f + locationThird + spreadHalf / 3.0f};
        Shader gradShader;
        if (radialGradOrLenearGrad) {
            gradShader = new RadialGradient(pt[2] / 2, pt[3] / 2,
                    pt[2] > pt[3] ? pt[2] / 2 : pt[3] / 2, threeColors, threeColorOffsets,
                    Shader.TileMode.CLAMP);
        } else {
            gradShader = new LinearGradient(pt[0], pt[1], pt[2], pt[3],
                    threeColors, threeColorOffsets, Shader.TileMode.MIRROR);
        }
        paint.setShader(gradShader);
        // fill the canvas
        canvas.drawRect(new Rect(0, 0, (int) canvasRect[2],
                (int) canvasRect[3]), paint);
        return bmp;
    }


    /**
     * Returns null for a null resource; a third color of -1 marks a two-color gradient.
     */
    public Bitmap createGradient(GradientRes gradinet,int angle, float location, float spread, float prop, boolean radialGradOrLenearGrad) {
        if (gradinet == null) {
            return null;
        }

        if (gradinet.getColor3() == -1) {
            return createTwoColorGradient(gradinet.getColor1(), gradinet.getColor2(), angle, location, spread, prop, radialGradOrLenearGrad);
        } else {
            return createThreeColorGradient(gradinet.getColor1(),
                    gradinet.getColor2(), gradinet.getColor3(), angle, location, spread, prop, radialGradOrLenearGrad);
        }
    }
}
