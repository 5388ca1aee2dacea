/*
 * Draggable handle laid over the shared edge between adjacent collage cells. setPoint records the
 * edge's original endpoints, keeps a separate copy as the current position and picks the
 * orientation. updateDotLayout converts the current endpoints from a 3060-unit coordinate space
 * into pixel margins on the canvas and attaches one arrow image. dragEndpoint and translatePoints
 * shift the current endpoints by pixel offsets converted back into those units and then relayout,
 * while resetCurPoint returns to the original edge. setPoint must run before the other methods,
 * and updateDotLayout before the two move methods, because they rely on curPoint and the stored
 * canvas size.
 */
package com.miribex.PhotoFeeling.collage;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.PhotoFeeling.R;
import org.aurona.lib.screen.ScreenUtil;

//该对象存放一列或一行Cell之间， 可进行拖放的线条
public class StartToEndView extends FrameLayout {
    private boolean vertical = false;//为true时线条为水平方向，沿垂直方向拖动
    int dotThickness = 15;//对象的固定宽度
    int dotInset = 4;
    int canvasWidth, canvasHeight;
    private CollageCell oriPoint;//该对象初始状态时所指向cells之间所共有的边的两个端点
    private CollageCell curPoint;//该对象当前状态时所指向cells之间所共有的边的两个端点
    RelativeLayout.LayoutParams layoutParams;
    private Context context;

    public StartToEndView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Copies the original so later moves of curPoint leave oriPoint unchanged.
     */
    public void resetCurPoint(){
        curPoint = null;
        curPoint = oriPoint.copy();
    }

    //根据当前curPoint的位置和比例刷新布局
    //同时给canvasWidth和canvasHeight赋值
    public void updateDotLayout(int width, int height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
        if (layoutParams == null) {
            // The 120x160 size is overwritten below on every call; the two rules pin the view to
            // the parent's top-left so the margins act as absolute offsets.
            layoutParams = new RelativeLayout.LayoutParams(120, 160);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        int xCenter = (curPoint.startPoint.x + curPoint.endPoint.x) / 2;
        int yCenter = (curPoint.startPoint.y + curPoint.endPoint.y) / 2;

        // Scales the edge midpoint from 3060 units to pixels, e.g. xCenter 1530 on a 1080-pixel
        // canvas gives 1530*1080/3060 = 540.
        int leftMargin = xCenter * width / 3060;
        int topMargin = yCenter * height / 3060;

        if (this.vertical) {
            // The handle spans the edge's x length and is dotThickness dp tall, centred on the
            // midpoint; dotThickness / 2 is integer division, so 15 / 2 gives 7 dp.
            int w = Math.abs((curPoint.startPoint.x - curPoint.endPoint.x)) * width / 3060;
            layoutParams.width = w;
            layoutParams.height = ScreenUtil.dip2px(context, dotThickness);
            layoutParams.leftMargin = leftMargin - w / 2;
            layoutParams.topMargin = topMargin - ScreenUtil.dip2px(context, dotThickness / 2);
            setLayoutParams(layoutParams);
            ImageView image1 = new ImageView(context);
            LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            image1.setImageDrawable(StartToEndView.this.getResources().getDrawable(R.drawable.img_move_dot_v));
            // A new ImageView is built on each call but only added while the frame has no child,
            // so the arrow from the first call is the one kept.
            if (getChildCount() == 0) {
                addView(image1, lp);
            }
        } else {
            // Mirror of the branch above for an edge with equal x coordinates: the height spans
            // the y length and the width is dotThickness dp.
            int h = Math.abs((curPoint.startPoint.y - curPoint.endPoint.y)) * height / 3060;
            layoutParams.width = ScreenUtil.dip2px(context, dotThickness);
            layoutParams.height = h;
            layoutParams.leftMargin = leftMargin - ScreenUtil.dip2px(context, dotThickness / 2);
            layoutParams.topMargin = topMargin - h / 2;
            setLayoutParams(layoutParams);
            ImageView image1 = new ImageView(context);
            LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            image1.setImageDrawable(StartToEndView.this.getResources().getDrawable(R.drawable.img_move_dot_h));
            if (getChildCount() == 0) {
                addView(image1, lp);
            }

        }
    }

    //将该dot距离canvasTopLeft距离的为offset位移
    public void dragEndpoint(CollageCell cell, int widthOffset, int heightOffset) {
        // layoutParams is only assigned in updateDotLayout, so this guard also ensures canvasWidth
        // and canvasHeight are set before they are used as divisors below.
        if (layoutParams == null)
            return;
        // Tests the original endpoints, not the current ones, against the dragged cell's edge; if
        // both lie on it only startPoint moves, and if neither does nothing changes.
        if (CollageCell.isPointOnLine(cell.startPoint, cell.endPoint, oriPoint.startPoint)) {
            // Converts a pixel offset to units, multiplying first to keep precision: 108 px on a
            // 1080-pixel width gives 3060*108/1080 = 306; integer division truncates toward zero.
            curPoint.startPoint.x += 3060 * (widthOffset) / this.canvasWidth;
            curPoint.startPoint.y += 3060 * (heightOffset) / this.canvasHeight;
            updateDotLayout(this.canvasWidth, this.canvasHeight);
        } else if (CollageCell.isPointOnLine(cell.startPoint, cell.endPoint, oriPoint.endPoint)) {
            curPoint.endPoint.x += 3060 * (widthOffset) / this.canvasWidth;
            curPoint.endPoint.y += 3060 * (heightOffset) / this.canvasHeight;
            updateDotLayout(this.canvasWidth, this.canvasHeight);
        }

    }

    /**
     * Moves both endpoints by the same offset, so the edge shifts without changing length; this
     * needs a prior updateDotLayout with a nonzero size, since it divides by the stored canvas
     * dimensions.
     */
    public void translatePoints(int dX, int dY) {
        int canvasHeight = this.canvasHeight;
        curPoint.startPoint.y += (3060 * dY) / canvasHeight;
        curPoint.endPoint.y += (3060 * dY) / canvasHeight;

        int canvasWidth = this.canvasWidth;
        curPoint.startPoint.x += (3060 * dX) / canvasWidth;
        curPoint.endPoint.x += (3060 * dX) / canvasWidth;
        updateDotLayout(this.canvasWidth, this.canvasHeight);
    }


    public boolean isVertical() {
        return vertical;
    }

    /**
     * Returns the stored reference itself, so changes made through it also change what
     * resetCurPoint copies.
     */
    public CollageCell getOriPoint() {
        return oriPoint;
    }

    public void setCurPoint(CollageCell curPoint) {
        this.curPoint = null;
        this.curPoint = curPoint.copy();
    }

    /**
     * Keeps the given cell as oriPoint by reference and a copy as curPoint. Equal x values mean a
     * vertically running edge, so vertical is false, and equal y values set it true. If neither
     * holds, the previous value is kept; a zero-length edge counts as equal x.
     */
    public void setPoint(CollageCell point) {
        this.oriPoint = point;
        this.curPoint = point.copy();
        if (point.startPoint.x == point.endPoint.x) {
            this.vertical = false;
        } else if (point.startPoint.y == point.endPoint.y) {
            this.vertical = true;
        }
    }

}
