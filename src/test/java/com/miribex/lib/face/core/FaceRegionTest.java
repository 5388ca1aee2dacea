/*
 * Tests two face steps on a 200 px square, using normalised landmarks held in the shared
 * FacePoints singleton. ForeheadDetection walks up a binary picture to find a hairline above the
 * brows. FaceRegionMaskGenerator paints the face area black with the eyes, nose and mouth cut out
 * in white. Landmarks go into the face array through put, are handed over with setPoints, and the
 * singleton is destroyed after each test so one test's points never reach the next.
 */
package com.miribex.lib.face.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceRegionTest {
    private static final int SIZE = 200;

    private final FacePoints points = FacePoints.getSingletonInstance();
    /**
     * 214 floats hold 107 landmarks as x,y pairs at 2i and 2i+1; landmarks a test does not set
     * stay at 0,0.
     */
    private final float[] face = new float[214];

    @After
    public void tearDown() {
        // points is taken from the singleton when each test instance is built, so destroying it
        // here gives the next test a fresh one.
        FacePoints.destroySingletonInstance();
    }

    private void put(int index, float x, float y) {
        face[index * 2] = x;
        face[index * 2 + 1] = y;
    }

    @Test
    public void foreheadPointsStopAtTheHairlineAboveTheBrows() {
        // Brow landmarks 33..42 on one row, face centre 43 above the nose points 46 and 49.
        for (int i = 33; i <= 42; i++) {
            // Brows run from x 0.30 to 0.66 in steps of 0.04, all at y 0.45, which is 90 px.
            put(i, 0.3f + (i - 33) * 0.04f, 0.45f);
        }
        put(32, 0.7f, 0.45f);
        put(43, 0.5f, 0.5f);
        put(46, 0.5f, 0.6f);
        put(49, 0.5f, 0.7f);
        points.setPoints(face);
        // A binary picture: black skin with a white hair band on rows 60..64.
        Bitmap binary = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(binary);
        canvas.drawColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // The rectangle's bottom edge is exclusive, so the band covers rows 60 to 64 and 64 is its
        // lowest white row.
        canvas.drawRect(0, 60, SIZE, 65, white);

        float[] forehead = ForeheadDetection.create(binary, points).getForeheadPoints();

        // Each walk goes straight up from 10 px above its landmark and stops on the band's
        // lowest row; point 5 starts above the centre instead.
        float[] expected = new float[22];
        // The brows run left to right with centre 43 in the middle slot, giving eleven points and
        // 22 floats.
        int[] sources = {33, 34, 35, 36, 37, 43, 38, 39, 40, 41, 42};
        for (int i = 0; i < 11; i++) {
            // (int) drops the fraction of the pixel position, so the expected x is the column the
            // walk ran in, normalised again; for example, 0.5 times 200 gives column 100 and x
            // 0.5.
            expected[i * 2] = (int) (face[sources[i] * 2] * SIZE) / (float) SIZE;
            // Every walk stops on row 64, which normalises to 64 / 200 = 0.32.
            expected[i * 2 + 1] = 64f / SIZE;
        }
        assertArrayEquals(expected, forehead, 1e-6f);
    }

    @Test
    public void regionMaskIsBlackOverTheFaceWithEyesMouthAndNoseCutOut() {
        for (int i = 0; i <= 8; i++) {
            // Contour landmarks 0, 4, ... 32 lie along y 0.8 (160 px), from x 0.2 to 0.8 in steps
            // of 0.075.
            put(i * 4, 0.2f + 0.6f * i / 8, 0.8f);
        }
        float[] forehead = new float[22];
        for (int i = 0; i <= 10; i++) {
            // Eleven forehead points along y 0.2 (40 px) from x 0.2 to 0.8; together with the
            // contour they close a face from 40 to 160 px both ways.
            forehead[i * 2] = 0.2f + 0.6f * i / 10;
            forehead[i * 2 + 1] = 0.2f;
        }
        // The left eye is a small diamond centred on 0.35, 0.4, which is pixel 70, 80.
        put(52, 0.3f, 0.4f); put(72, 0.35f, 0.35f); put(55, 0.4f, 0.4f); put(73, 0.35f, 0.45f);
        put(74, 0.35f, 0.4f);
        // The right eye is the same shape centred on pixel 130, 80.
        put(58, 0.6f, 0.4f); put(75, 0.65f, 0.35f); put(61, 0.7f, 0.4f); put(76, 0.65f, 0.45f);
        put(77, 0.65f, 0.4f);
        // The mouth is a ring of eight points around 0.5, 0.7, which is pixel 100, 140.
        put(84, 0.42f, 0.7f); put(86, 0.46f, 0.66f); put(87, 0.5f, 0.65f); put(88, 0.54f, 0.66f);
        put(90, 0.58f, 0.7f); put(92, 0.54f, 0.74f); put(93, 0.5f, 0.75f); put(94, 0.46f, 0.74f);
        // The nose points at 100,100, 90,120 and 110,120 enclose the checked pixel 100,110.
        put(46, 0.5f, 0.5f); put(82, 0.45f, 0.6f); put(83, 0.55f, 0.6f);
        points.setPoints(face);
        points.setForeheadPoints(forehead);

        Bitmap mask = new FaceRegionMaskGenerator(
                Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)).generateBitmap();

        assertEquals(Color.WHITE, mask.getPixel(100, 20));   // above the forehead
        assertEquals(Color.BLACK, mask.getPixel(60, 120));   // cheek
        assertEquals(Color.WHITE, mask.getPixel(70, 80));    // left eye
        assertEquals(Color.WHITE, mask.getPixel(130, 80));   // right eye
        assertEquals(Color.WHITE, mask.getPixel(100, 110));  // nose
        assertEquals(Color.WHITE, mask.getPixel(100, 140));  // mouth
    }
}
