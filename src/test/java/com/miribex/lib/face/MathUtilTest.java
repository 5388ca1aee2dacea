/*
 * Checks the extra points getEyeAroundArea adds between the brow centre or nose centre and each
 * eye's top or bottom. For each of four edges, the keys named after the edge's end plus _1 and _2
 * must lie one and two thirds of the way from start to end, within 0.1 px.
 */
package com.miribex.lib.face;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MathUtilTest {

    @Test
    public void theInBetweenEyePointsLieAThirdAndTwoThirdsAlongTheirEdges() {
        // a made-up eye from y 170 to 190 under brows at y 150
        HashMap map = MathUtil.getEyeAroundArea(new PointF(100, 170), new PointF(100, 190),
                new PointF(80, 150), new PointF(120, 150), new PointF(90, 172), new PointF(110, 188));
        String[][] edges = {{"eyebrowCenter", "leftEyeTop"}, {"noseCenter", "leftEyeBottom"},
                {"eyebrowCenter", "rightEyeTop"}, {"noseCenter", "rightEyeBottom"}};
        for (String[] edge : edges) {
            PointF from = (PointF) map.get(edge[0]);
            PointF to = (PointF) map.get(edge[1]);
            // i = 1 gives from + (to - from) / 3 and i = 2 gives from + 2(to - from) / 3; for an
            // edge from y 150 to y 171 that is 157 and 164.
            for (int i = 1; i <= 2; i++) {
                PointF point = (PointF) map.get(edge[1] + "_" + i);
                assertEquals(edge[1] + "_" + i, from.x + (to.x - from.x) * i / 3, point.x, 0.1);
                assertEquals(edge[1] + "_" + i, from.y + (to.y - from.y) * i / 3, point.y, 0.1);
            }
        }
    }
}
