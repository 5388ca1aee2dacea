package com.miribex.PhotoFeeling.collage;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.PhotoFeeling.R;
import org.aurona.lib.util.ScreenUtil;

//该对象存放一列或一行Cell之间， 可进行拖放的线条
public class StartToEndView extends FrameLayout {
    private boolean vertical = false;//为true时线条为水平方向，沿垂直方向拖动
    int dotThickness = 15;//对象的固定宽度
    int dotInset = 4;
    int canvasWidth, canvasHeight;
    private EdgePoints oriPoint;//该对象初始状态时所指向cells之间所共有的边的两个端点
    private EdgePoints curPoint;//该对象当前状态时所指向cells之间所共有的边的两个端点
    RelativeLayout.LayoutParams layoutParams;
    private Context context;

    public StartToEndView(Context context) {
        super(context);
        this.context = context;
    }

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
            layoutParams = new RelativeLayout.LayoutParams(120, 160);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        int xCenter = (curPoint.start.x + curPoint.end.x) / 2;
        int yCenter = (curPoint.start.y + curPoint.end.y) / 2;

        // Positions are kept in a fixed 3060-unit space and scaled to the canvas here, e.g.
        // xCenter 1530 on a 1020 px width gives a 510 px margin.
        int leftMargin = xCenter * width / 3060;
        int topMargin = yCenter * height / 3060;

        if (this.vertical) {
            int w = Math.abs((curPoint.start.x - curPoint.end.x)) * width / 3060;
            layoutParams.width = w;
            layoutParams.height = ScreenUtil.dip2px(context, dotThickness);
            // Half the strip size is subtracted so the strip is centred on the edge midpoint;
            // dotThickness / 2 is 7 in integer math, so that side uses 7 dp.
            layoutParams.leftMargin = leftMargin - w / 2;
            layoutParams.topMargin = topMargin - ScreenUtil.dip2px(context, dotThickness / 2);
            setLayoutParams(layoutParams);
            ImageView image1 = new ImageView(context);
            LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            image1.setImageDrawable(StartToEndView.this.getResources().getDrawable(R.drawable.img_move_dot_v));
            addView(image1);
        } else {
            int h = Math.abs((curPoint.start.y - curPoint.end.y)) * height / 3060;
            layoutParams.width = ScreenUtil.dip2px(context, dotThickness);
            layoutParams.height = h;
            layoutParams.leftMargin = leftMargin - ScreenUtil.dip2px(context, dotThickness / 2);
            layoutParams.topMargin = topMargin - h / 2;
            setLayoutParams(layoutParams);
            ImageView image1 = new ImageView(context);
            LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            image1.setImageDrawable(StartToEndView.this.getResources().getDrawable(R.drawable.img_move_dot_h));
            addView(image1);

        }
    }

    //将该dot距离canvasTopLeft距离的为offset位移
    public void dragEndpoint(EdgePoints cell, int widthOffset, int heightOffset) {
        // layoutParams stays null until updateDotLayout has stored the canvas size, so returning
        // here keeps the divisions below off a zero width or height.
        if (layoutParams == null)
            return;
        // Ends are matched against oriPoint, the edge's initial position, while the move goes to
        // curPoint. Pixel offsets convert back to 3060 units with truncation: 1 px on a 1020 px
        // canvas is 3 units.
        if (EdgePoints.matchesEndpoint(cell.start, cell.end, oriPoint.start)) {
            curPoint.start.x += 3060 * (widthOffset) / this.canvasWidth;
            curPoint.start.y += 3060 * (heightOffset) / this.canvasHeight;
            updateDotLayout(this.canvasWidth, this.canvasHeight);
        } else if (EdgePoints.matchesEndpoint(cell.start, cell.end, oriPoint.end)) {
            curPoint.end.x += 3060 * (widthOffset) / this.canvasWidth;
            curPoint.end.y += 3060 * (heightOffset) / this.canvasHeight;
            updateDotLayout(this.canvasWidth, this.canvasHeight);
        }

    }

    public void translatePoints(int dX, int dY) {
        // Divides by the canvas size stored by updateDotLayout, which must have run first; both
        // ends shift by the same amount, so the edge keeps its length.
        int canvasHeight = this.canvasHeight;
        curPoint.start.y += (3060 * dY) / canvasHeight;
        curPoint.end.y += (3060 * dY) / canvasHeight;

        int canvasWidth = this.canvasWidth;
        curPoint.start.x += (3060 * dX) / canvasWidth;
        curPoint.end.x += (3060 * dX) / canvasWidth;
        updateDotLayout(this.canvasWidth, this.canvasHeight);
    }


    public boolean isVertical() {
        return vertical;
    }

    public EdgePoints getOriPoint() {
        return oriPoint;
    }

    public void setCurPoint(EdgePoints curPoint) {
        this.curPoint = null;
        this.curPoint = curPoint.copy();
    }

    public void setPoint(EdgePoints point) {
        this.oriPoint = point;
        this.curPoint = point.copy();
        // Equal x means the edge runs vertically, so the strip is dragged sideways and vertical is
        // false. If neither coordinate matches, the previous flag is kept.
        if (point.start.x == point.end.x) {
            this.vertical = false;
        } else if (point.start.y == point.end.y) {
            this.vertical = true;
        }
    }

}
