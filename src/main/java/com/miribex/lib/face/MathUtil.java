/*
 * Stateless geometry helpers on android PointF for face landmark work, each independent of the
 * others. They cover a ray-casting point-in-polygon test, turning a two-point direction into a
 * clockwise screen angle, distance, building helper points around the eyes, placing a point on a
 * circle at such an angle, and percentage interpolation.
 */
package com.miribex.lib.face;

import android.graphics.PointF;

import java.util.HashMap;

/**
 * 数学工具类
 */
public class MathUtil
{
    /**
     * 判断某点是否在多边形范围内
     * @param point 需要判断的点
     * @param polygon 多边形范围
     * @return 是否在改范围内
     */
    public static boolean PtInPolygon(PointF point, PointF[] polygon) {
        // Counts how many polygon edges a horizontal ray from the point towards +x crosses. An
        // empty polygon skips the loop and returns false.
        int nCross = 0;
        for (int i = 0; i < polygon.length; i++) {
            PointF p1 = polygon[i];
            // The modulo joins the last vertex back to the first, which closes the polygon.
            PointF p2 = polygon[(i + 1) % polygon.length];
            // 判断点的位置是否在多边形两个点的y坐标之间
            if (p1.y == p2.y || point.y < Math.min(p1.y, p2.y)
                    || point.y >= Math.max(p1.y, p2.y)) {
                // Horizontal edges are skipped, which also avoids dividing by zero below. The
                // half-open range [min, max) makes a vertex shared by two edges count once.
                continue;
            }
            // 求解 y=p.y 与 p1p2 的焦点的 x 坐标
            double x = (double) (point.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
            if (x > point.x) {
                nCross++; // 只统计单边交点
            }
        }
        // 奇数，单数在内，返回true，双数在外，返回false
        return (nCross % 2 == 1);
    }


    public static double getAndroidRotate(PointF point1,PointF point2){
        double z = Math.atan2(point2.y - point1.y,point2.x - point1.x);
        // Negating atan2 in y-down screen coordinates, then remapping, gives [0,360) measured
        // clockwise from straight up. point2 directly above gives atan2 -90 and result 0; to the
        // right gives 90; below gives 180; left gives 270.
        double angle = -Math.toDegrees(z);
        double result = angle;
        if (angle >= 0 && angle <=90) {
            result = 90 - angle;
        }else if(angle > 90 && angle <= 180 ){
            result = 90 + (360 - angle);
        }else if(angle < 0 && angle >= -90 ){
            result = 90 + -angle;
        }else if(angle < -90 && angle >= -180){
            result = 90 + -angle;
        }
        return result;
    }


    /**
     * 计算两个点之间的距离
     * @param button 点1
     * @param center 点2
     * @return 返回两点之间的距离
     */
    public static float getDistanceTwoPoints(PointF button,PointF center){
        double dx = button.x - center.x;
        double dy = button.y - center.y;
        // Euclidean distance, worked in double and then narrowed to float.
        float distance = (float)Math.sqrt(dx * dx + dy * dy);
        return distance;
    }

    /**
     * 获取眼睛周围一圈辅助点的坐标
     * @param leftTopPointF 眼睛左上角的点
     * @param leftBottomPointF 眼睛左下角的点
     * @param eyeBrowleft 左眉毛最外侧的点
     * @param eyeBrowRight 右眉毛最外侧的点
     * @param topPointF 上眼睑最顶端的点
     * @param bottomPointF 下眼睑最低端的点
     * @return 返回集合
     */
    public static HashMap getEyeAroundArea(PointF leftTopPointF, PointF leftBottomPointF, PointF eyeBrowleft, PointF eyeBrowRight, PointF topPointF, PointF bottomPointF) {
        HashMap map = new HashMap();
        //鼻梁点
        PointF noseCenterPointF = new PointF((leftTopPointF.x + leftBottomPointF.x) / 2, (leftTopPointF.y + leftBottomPointF.y) / 2);
        //眉毛中心
        PointF eyeBrowPointF = new PointF((eyeBrowleft.x + eyeBrowRight.x) / 2, (eyeBrowleft.y + eyeBrowRight.y) / 2);

        float startX = 2.0f;
        //从鼻梁点向眉毛中心方向延长后的眉心点
        PointF eyeBrowPointF2 = new PointF(((eyeBrowPointF.x - noseCenterPointF.x) * startX) + noseCenterPointF.x, ((eyeBrowPointF.y - noseCenterPointF.y) * startX) + noseCenterPointF.y);

        //左上角的点
        PointF newTopPointF = new PointF((topPointF.x - eyeBrowPointF2.x) * startX + noseCenterPointF.x, ((topPointF.y - eyeBrowPointF2.y) * startX) + eyeBrowPointF2.y);
        PointF newBottomPointF = new PointF((newTopPointF.x + noseCenterPointF.x - eyeBrowPointF2.x), (newTopPointF.y + noseCenterPointF.y - eyeBrowPointF2.y));


        //右上角的点
        PointF newRightTopPointF = new PointF((bottomPointF.x - eyeBrowPointF2.x) * startX + noseCenterPointF.x, ((bottomPointF.y - eyeBrowPointF2.y) * startX) + eyeBrowPointF2.y);
        PointF newRightBottomPointF = new PointF(newRightTopPointF.x + noseCenterPointF.x - eyeBrowPointF2.x, newRightTopPointF.y + noseCenterPointF.y - eyeBrowPointF2.y);

        map.put("noseCenter", noseCenterPointF);
        map.put("eyebrowCenter", eyeBrowPointF2);
        map.put("leftEyeTop", newTopPointF);

        float rate1 = 0.333f, rate2 = 0.666f;
        PointF leftEyeTop1Point = new PointF(((newTopPointF.x - eyeBrowPointF2.x) * rate1) + eyeBrowPointF2.x, ((newTopPointF.y - eyeBrowPointF2.y) * rate1) + eyeBrowPointF2.y);
        PointF leftEyeTop2Point = new PointF(((newTopPointF.x - eyeBrowPointF2.x) * rate2) + eyeBrowPointF2.x, ((newTopPointF.y - eyeBrowPointF2.y) * rate2) + eyeBrowPointF2.y);

        map.put("leftEyeTop_1", leftEyeTop1Point);
        map.put("leftEyeTop_2", leftEyeTop2Point);

        map.put("leftEyeBottom", newBottomPointF);

        PointF leftEyeBottom1Point = new PointF(((newBottomPointF.x - noseCenterPointF.x) * rate1) + noseCenterPointF.x, ((newBottomPointF.y - noseCenterPointF.y) * rate1) + noseCenterPointF.y);
        PointF leftEyeBottom2Point = new PointF(((newBottomPointF.x - noseCenterPointF.x) * rate2) + noseCenterPointF.x, ((newBottomPointF.y - noseCenterPointF.y) * rate2) + noseCenterPointF.y);

        map.put("leftEyeBottom_1", leftEyeBottom1Point);
        map.put("leftEyeBottom_2", leftEyeBottom2Point);

        map.put("rightEyeTop", newRightTopPointF);
        PointF rightEyeTop1Point = new PointF(((newRightTopPointF.x - eyeBrowPointF2.x) * rate1) + eyeBrowPointF2.x, ((newRightTopPointF.y - eyeBrowPointF2.y) * rate1) + eyeBrowPointF2.y);
        PointF rightEyeTop2Point = new PointF(((newRightTopPointF.x - eyeBrowPointF2.x) * rate2) + eyeBrowPointF2.x, ((newRightTopPointF.y - eyeBrowPointF2.y) * rate2) + eyeBrowPointF2.y);
        map.put("rightEyeTop_1", rightEyeTop1Point);
        map.put("rightEyeTop_2", rightEyeTop2Point);

        map.put("rightEyeBottom", newRightBottomPointF);
        PointF rightEyeBottom1Point = new PointF(((newRightBottomPointF.x - noseCenterPointF.x) * rate1) + noseCenterPointF.x, ((newRightBottomPointF.y - noseCenterPointF.y) * rate1) + noseCenterPointF.y);
        PointF rightEyeBottom2Point = new PointF(((newRightBottomPointF.x - noseCenterPointF.x) * rate2) + noseCenterPointF.x, ((newRightBottomPointF.y - noseCenterPointF.y) * rate2) + noseCenterPointF.y);
        map.put("rightEyeBottom_1", rightEyeBottom1Point);
        map.put("rightEyeBottom_2", rightEyeBottom2Point);

        return map;
    }

    //获取贴纸坐标
    public static PointF getStickerXY(PointF o, float radius, float angle) {
        PointF p = null;
        // The radius is enlarged by 15% before placing, so 100 becomes 115.
        radius = radius * 1.15f;
        // Every branch reduces to (o.x + r·sin a, o.y − r·cos a), with the angle clockwise from up
        // as in getAndroidRotate. Angle 90 with r 115 gives (o.x+115, o.y).
        if (angle >= 270F && angle <= 360F) {
            // The 0° and 360° cases are handled directly, because tan of 90° would be undefined
            // there.
            if (angle == 360F) {
                p = new PointF(o.x, o.y - radius);
            } else {
                float currentAngle = (float) ((angle - 270) * (Math.PI / 180));
                float vX = (float) (radius * Math.cos(currentAngle));
                float vY = (float) (vX * Math.tan(currentAngle));
                p = new PointF(o.x - vX, o.y - vY);
            }

        } else if (angle >= 0F && angle <= 90F) {
            if (angle == 0F) {
                p = new PointF(o.x, o.y - radius);
            } else {
                //角度转弧度
                float currentAngle = (float) ((90 - angle) * (Math.PI / 180));
                float vX = (float) (radius * Math.cos(currentAngle));
                float vY = (float) (vX * Math.tan(currentAngle));
                p = new PointF(o.x + vX, o.y - vY);
            }

        } else if (angle > 90F && angle <= 180F) {
            float currentAngle = (float) ((angle - 90) * (Math.PI / 180));
            float vX = (float) (radius * Math.cos(currentAngle));
            float vY = (float) (radius * Math.sin(currentAngle));
            p = new PointF(o.x + vX, o.y + vY);
        } else if (angle > 180F && angle < 270F) {
            float currentAngle = (float) ((270 - angle) * (Math.PI / 180));
            float vX = (float) (radius * Math.cos(currentAngle));
            float vY = (float) (vX * Math.tan(currentAngle));
            p = new PointF(o.x - vX, o.y + vY);
        }

        // An angle below 0, above 360 or NaN matches no branch, so p stays null and this line
        // throws NullPointerException.
        return new PointF(p.x, p.y);
    }

    public static float range(final int percentage, final float start, final float end) {
        // Linear interpolation: percentage 0 gives start and 100 gives end. For example, range(25,
        // 0.2f, 1.0f) = 0.8·25/100 + 0.2 = 0.4. Values outside 0..100 are not clamped.
        return (end - start) * percentage / 100.0f + start;
    }
}
