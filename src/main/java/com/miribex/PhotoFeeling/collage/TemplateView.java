/*
 * Lays out a photo collage: a TemplateRes supplies CollagePolygon cells, each driving one view of
 * a fixed pool of masked touch image views, and a PicLayoutSelector supplies the edges shown as
 * draggable StartToEndView dots. setCollageStyle with a size must run before any dot is dragged,
 * because it stores collageWidth and collageHeight and runs layoutCollage, which registers this
 * view as each polygon's EdgeMoveListener and rebuilds the dots. Dragging a dot moves the dots
 * that cross it and recomputes every cell through updateLayout. A tap selects a cell and shows its
 * edge dots. A long press then a drag swaps two cells' bitmaps inside bitmapList, which is the
 * caller's own list. Stickers sit on a StickerCanvasView whose events go to registered callbacks,
 * and getOutputBitmap renders the whole collage into one bitmap.
 */
package com.miribex.PhotoFeeling.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.collage.selectpic.PicLayoutSelector;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.instatextview.textview.ShowTextStickerView3;
import org.aurona.lib.collagelib.resource.TemplateRes;
import org.aurona.lib.collagelib.resource.collage.LibCollagePoint;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.drawonview.StickerCanvasView;
import org.aurona.lib.sticker.util.StickerCallBack;

/**
 * Collage editor that lays out up to maxImageCount masked image cells from a TemplateRes, draws
 * draggable edge dots over them, and hosts a sticker canvas. Template geometry is in a space 3060
 * units wide, scaled to the view's pixel size on every layout.
 */
public class TemplateView extends RelativeLayout implements EdgeMoveListener {
    /**
     * Rebuilt by initPointViews for the current style name and cell count.
     */
    private PicLayoutSelector pointLoader;
    /**
     * Current template; while it is null, layoutCollage and initPointViews do nothing.
     */
    TemplateRes collageStyle;
    /**
     * The style's image frames; cell i drives imageViews[i], so a template is expected to have at
     * most maxImageCount cells.
     */
    List<CollagePolygon> collageCells;
    /**
     * Pixel size given to setCollageStyle(style, h, w). A drag step is divided by these values, so
     * they must be set before any dot is dragged.
     */
    int collageHeight;
    int collageWidth;
    /**
     * Receives ViewTemplateAdjust.MODE_EDIT when a cell is framed by a tap and MODE_RESTORE when a
     * tap unframes it.
     */
    public OnSelectListener selectListener;
    /**
     * Created at the end of initSticker; addShowTextView adds to it, and every sticker event
     * except press and move is forwarded to each entry.
     */
    private List<StickerCallBack> stickerCallbacks;
    /**
     * Staging slot for swaps: setOriginalView loads the long-pressed cell's bitmap into it, and
     * setExchangeViewBitmap writes it into another cell's bitmapList slot.
     */
    public Bitmap tempBitmap;
    /**
     * When it is 1, setCollageImages turns off long click on the first cell; any other value turns
     * it on.
     */
    public int collageMode = 1;
    /**
     * Size of the view pool and of imagePaths. initView reads it once, during construction, so the
     * pool holds nine views.
     */
    public int maxImageCount = 9;
    public String[] imagePaths;
    StickerCanvasView facialView;// sticker
    int rotationDegree = 0;
    /**
     * Target of rotate, flip, setViewBitmap and the ghost image; set by a tap, a long press, a
     * swap drop or setSelectedIndex.
     */
    CollageLibMaskImageViewTouch selectedView;
    /**
     * Cell where the current long press began; it is the source side of swapView.
     */
    CollageLibMaskImageViewTouch originalView;
    FrameLayout imageContainer;// images
    ImageView foregroundView;
    ImageView moveImageView;
    /**
     * Entry i is the photo shown in imageViews[i]. Its size limits hit-testing and frame
     * colouring, and swaps write into it directly.
     */
    private List<Bitmap> bitmapList = null;    //真实单图
    /**
     * Corner radius in pixels; setViewBitmap applies it again after each bitmap change.
     */
    private float radius = 0;
    private float imageScale = 2.5f;
    /**
     * Source cell of the long press; findViewIndexAt skips it, so dropping back onto the source
     * swaps nothing.
     */
    private int longPressIndex = -1;
    CollageLibMaskImageViewTouch[] imageViews;
    /**
     * Last move step of a dot in pixels, after axis locking and the move limits have been applied.
     */
    int dragDx;
    int dragDy;
    Context context;
    /**
     * Set by a long click and cleared by onTouchEnd; only while it is true does
     * onInterceptTouchEvent track drag-to-swap.
     */
    private boolean isLongPressing = false;
    List<CollageLibMaskImageViewTouch> imageViewList = new ArrayList<>();
    /**
     * Border width and padding in template units. layoutCollage takes them from the first cell,
     * and updateLayout keeps them when it is passed -1.
     */
    int innerWidth = 5;
    int outerWidth = 5;
    /**
     * Sticker bitmaps this view owns; each is recycled when its sticker is removed.
     */
    private List<Bitmap> recycleBitmaps = new ArrayList<>();
    /**
     * Padding that setShadow(boolean) uses.
     */
    int shadowValue = 10;
    /**
     * Half the width of the last non-null bitmap set through setBitmapForView.
     */
    int bitmapHalfWidth = 720;
    /**
     * Edge cells from pointLoader; initPointViews builds one dot per entry.
     */
    List<CollageCell> points = new ArrayList<>();
    /**
     * Dot views; each dot's tag is its index in this list.
     */
    List<StartToEndView> pointViews = new ArrayList<>();
    int pointViewCount = 0;
    /**
     * Sticker last clicked or pressed; onStickerRemove acts on it.
     */
    Sticker currentSticker;
    public OnItemSelectListener itemSelectListener;
    public OnStickerRemoveListener stickerRemoveListener;
    /**
     * Screen position of the tapped cell's bottom-left corner, stored before
     * itemSelectListener.onItemSelected so the listener can read it.
     */
    public int selectedItemX;
    public int selectedItemY;
    public Object cachedStyle;
    public Object cachedSelection;
    public int photoCount;
    /**
     * Alias of bitmapList; both setters assign the same list to it.
     */
    public List<Bitmap> photoBitmaps;
    /**
     * Stored by setBackgroundResource; refreshBackground applies it.
     */
    private WBRes backgroundRes;
    private TextView emptyTextView;

    /**
     * Each constructor stores context before initView, because createImageView and the dot views
     * are built with it.
     */
    public TemplateView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Finds v in the pool by identity, comparing only the first bitmapList.size() cells. Returns
     * null when either array is unset, v is null, or v has no slot.
     */
    private Bitmap getBitmapForView(View v) {
        if (imageViews == null)
            return null;
        if (bitmapList != null) {
            for (int i = 0; i < bitmapList.size(); i++) {

                if (v == imageViews[i]) {
                    return bitmapList.get(i);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Changes the displayed bitmap and the bitmapList entry together so they stay matched.
     * bitmapList needs an entry at the cell's index.
     */
    private void setBitmapForView(View view, Bitmap bm, String filepath) {
        for (int i = 0; i < maxImageCount; i++) {
            if (imageViews[i] == view) {
                imageViews[i].setImageBitmap(bm);
                bitmapList.set(i, bm);
                if (bm != null)
                    bitmapHalfWidth = bm.getWidth() / 2;
                break;
            }
        }
    }

    /**
     * Sizes and masks one pool view per template cell, hides the rest, and rebuilds the dots.
     */
    private void layoutCollage(int screenHeight, int screenWidth) {

        if (collageStyle != null) {
            // template coordinates are based on a width of 3060
            float aspectRatio = screenHeight / (screenWidth * 1.0f);
            float fScreenScale = screenWidth / 3060.0f;
            float fScreenScale_h = screenHeight / (3060.0f * aspectRatio);
            // Needs at least one cell; the first cell's border and padding become the view-wide
            // values.
            innerWidth = collageCells.get(0).getBorderWidth();
            outerWidth = collageCells.get(0).getPadding();

            for (int i = 0; i < collageCells.size(); i++) {
                if (collageCells.size() >= 1) {
                    CollagePolygon poly = collageCells.get(i);
                    poly.setEdgeListener(this);
                    poly.initOffsets();
                    // Bounds are in template units and are rounded to pixels by adding 0.5. At
                    // 0.3529, a left of 1530 becomes a 540 px margin.
                    Rect computedBounds = poly.computeBounds(aspectRatio);
                    int left = (int) (computedBounds.left * 1.0f * fScreenScale + 0.5f);
                    int top = (int) (computedBounds.top * 1.0f * fScreenScale_h + 0.5f);
                    int mrgwidth = (int) ((computedBounds.right - computedBounds.left) * 1.0f * fScreenScale + 0.5f);
                    int mrgheight = (int) ((computedBounds.bottom - computedBounds.top) * 1.0f * fScreenScale_h + 0.5f);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mrgwidth, mrgheight);
                    params.setMargins(left, top, 0, 0);
                    params.gravity = Gravity.LEFT;
                    // The path is built relative to the cell's top-left corner so it fits the
                    // view's own coordinates.
                    Path path = poly.buildPath(fScreenScale, fScreenScale_h, computedBounds.left, computedBounds.top, aspectRatio);
                    // A cell gets a mask bitmap only when its polygon names an image path;
                    // otherwise an earlier mask is cleared.
                    if (poly.getImagePath() != null) {
                        imageViews[i].setMask(poly.loadBitmap(getContext()));
                    } else {
                        imageViews[i].setMask(null);
                    }
                    imageViews[i].setIsCanCorner(poly.isEndFlag());
                    imageViews[i].setIsShowFrame(poly.isLocked());
                    imageViews[i].setLayoutParams(params);
                    imageViews[i].setPath(path);
                    // The view's size may have changed, so the image is fitted again.
                    imageViews[i].resetImageMatrix(); //重置
                    imageViews[i].setFitToScreen(true);
                    imageViews[i].setVisibility(VISIBLE);
                    imageViews[i].invalidate();
                }
            }
            // Pool views with no cell in this template stay hidden.
            for (int i = collageCells.size(); i < maxImageCount; i++) {
                imageViews[i].setVisibility(INVISIBLE);
            }

            // The edge dots are built again for every style.
            initPointViews();
        }
    }

    /**
     * Swaps the photos of originalView and v. The source bitmap, already staged in tempBitmap, is
     * shown in v and written to v's slot. Then v's former bitmap is staged, shown in the source
     * and written back. bm is read before v's slot is overwritten, which keeps the exchange from
     * losing it. A drop back onto the source does nothing.
     */
    private void swapView(View v) {
        if (v != originalView) {
            CollageLibMaskImageViewTouch touchImageView = (CollageLibMaskImageViewTouch) v;

            CollageLibMaskImageViewTouch orgView = originalView;
            getResources();
            tempBitmap = getBitmapForView(orgView);
            Bitmap bm = getBitmapForView(v);

            if (tempBitmap != null) {
                touchImageView.setImageBitmap(tempBitmap, true, null, imageScale);
            }
            setExchangeViewBitmap(v);

            if (bm != null) {
                orgView.setImageBitmap(bm, true, null, imageScale);
            }
            tempBitmap = bm;
            setExchangeViewBitmap(orgView);
            // A red frame marks the drop target as the new selection.
            touchImageView.setDrawLineMode(Color.RED);
        }
    }

    /**
     * Inflates the layout, builds the view pool in child order, attaches tap and long-press
     * listeners, and starts the sticker canvas.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_template_realimage, this, true);
        imagePaths = new String[maxImageCount];

        imageContainer = (FrameLayout) findViewById(R.id.imgvwlayout);
        foregroundView = (ImageView) findViewById(R.id.img_fg);
        imageViewList.clear();
        moveImageView = (ImageView) findViewById(R.id.move_img_view);
        emptyTextView = (TextView) findViewById(R.id.collage_empty_text);
        // The pool is created once. Later templates only resize it and change visibility.
        imageViews = new CollageLibMaskImageViewTouch[maxImageCount];
        for (int i = 0; i < maxImageCount; i++) {
            final CollageLibMaskImageViewTouch touchImageView = createImageView();
            // The tag and index carry the pool position that the callbacks below and
            // setSelectIndexRectColor rely on.
            touchImageView.setTag(i);
            imageViews[i] = touchImageView;
            imageViews[i].setIndex(i);
            // A tap toggles: on a framed cell it removes the frame and reports restore, and on an
            // unframed cell it frames the cell red, shows that cell's edge dots and reports edit.
            touchImageView.indexTouchListener = new LibMaskImageViewTouch.OnIndexTouchListener() {
                @Override
                public void onClickIndex(int index) {
                    // All dots are hidden first so only the tapped cell's dots can reappear.
                    setImageViewAllHide();
                    selectedView = imageViews[index];
                    // A draw-line mode of -1 means no frame; setSelectIndexRectColor writes -1
                    // into every cell it does not frame.
                    if (selectedView.getDrawLineMode() != -1) {
                        selectedView.setDrawLineMode(-1);
                        selectedView.invalidate();
                        if (selectListener != null) {
                            selectListener.onItemSelected(ViewTemplateAdjust.MODE_RESTORE);
                        }
                        if (itemSelectListener != null) {
                            itemSelectListener.onItemUnselected();
                        }
                    } else {
                        setSelectIndexRectColor(index, Color.RED);
                        // Pool views past the template's cell count have no polygon, so no dots
                        // are shown for them.
                        if (collageCells != null && collageCells.size() > index) {
                            CollagePolygon collagePoly = collageCells.get(index);
                            List<LibCollagePoint> curPoints = collagePoly.getPoints();
                            List<Point> adjPoints = collagePoly.getAdjustedPoints();
                            setImageViewHide(curPoints, adjPoints);
                        }

                        if (selectListener != null) {
                            selectListener.onItemSelected(ViewTemplateAdjust.MODE_EDIT);
                        }
                        if (itemSelectListener != null) {
                            int[] location = new int[2];
                            selectedView.getLocationOnScreen(location);
                            selectedItemX = location[0];
                            // The y value is the cell's bottom edge on screen, not its top.
                            selectedItemY = location[1] + selectedView.getHeight();
                            itemSelectListener.onItemSelected(index);
                        }
                    }
                }

                @Override
                public void onTouchEnd(int index) {
                    isLongPressing = false;
                }
            };
            // A long press records the source cell, stages its bitmap through setOriginalView and
            // frames it green, starting the drag-to-swap that onInterceptTouchEvent handles.
            touchImageView.setCustomeLongClickListener(new LibMaskImageViewTouch.OnCustomLongClickListener() {
                @Override
                public void onLongClick(int index) {
                    isLongPressing = true;
                    longPressIndex = index;
                    selectedView = imageViews[index];
                    setOriginalView();
                    setSelectIndexRectColor(index, Color.GREEN);
                }
            });

            // Adding at index i keeps the container's child order equal to the pool order.
            imageContainer.addView(touchImageView, i);
        }

        initSticker();
    }

    private CollageLibMaskImageViewTouch createImageView() {
        // New views start hidden; layoutCollage shows the ones that have a cell.
        final CollageLibMaskImageViewTouch touchImageView = new CollageLibMaskImageViewTouch(context);
        touchImageView.setFitToScreen(true);
        touchImageView.setVisibility(View.INVISIBLE);
        return touchImageView;
    }


    /**
     * Connects the sticker canvas and forwards its events, tracking the active sticker in
     * currentSticker.
     */
    private void initSticker() {
        facialView = (StickerCanvasView) findViewById(R.id.img_facial);
        facialView.initRender();
        facialView.startRender();
        facialView.setStickerCallBack(new StickerCallBack() {
            @Override
            public void onStickerClick(Sticker sticker) {
                currentSticker = sticker;
                if (stickerCallbacks != null) {
                    for (StickerCallBack cb : stickerCallbacks) {
                        cb.onStickerClick(sticker);
                    }
                }
            }

            @Override
            public void onStickerPress(Sticker sticker) {
                currentSticker = sticker;
            }

            @Override
            public void onNoStickerSelected() {
                currentSticker = null;
                if (stickerCallbacks != null) {
                    for (StickerCallBack cb : stickerCallbacks) {
                        cb.onNoStickerSelected();
                    }
                }
            }

            // Removes the current sticker. Its bitmap is recycled only when it is in
            // recycleBitmaps, so bitmaps added with owned false stay with their caller. Listeners
            // are told even when no sticker was current.
            @Override
            public void onStickerRemove() {
                if (currentSticker != null) {
                    facialView.removeCurSticker();
                    Bitmap bitmap = currentSticker.getBitmap();
                    for (int j = 0; j < recycleBitmaps.size(); j++) {
                        if (bitmap == recycleBitmaps.get(j)) {
                            recycleBitmaps.remove(bitmap);
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                    currentSticker = null;
                }
                if (stickerCallbacks != null) {
                    for (StickerCallBack cb : stickerCallbacks) {
                        cb.onStickerRemove();
                    }
                }
                if (stickerRemoveListener != null) {
                    stickerRemoveListener.onStickerRemove();
                }
            }

            @Override
            public void onStickerMove() {

            }

            @Override
            public void onStickerRelease() {
                if (stickerCallbacks != null) {
                    for (StickerCallBack cb : stickerCallbacks) {
                        cb.onStickerRelease();
                    }
                }
            }
        });
        // addShowTextView adds to this list, so it must exist before any text view is registered.
        stickerCallbacks = new ArrayList<>();
    }

    /**
     * Math.random gives 1..10, capped at 9, and 1 maps to 3, so the result lies in 2..9 and 3 is
     * twice as likely as other values.
     */
    private int getRandomNum() {
        int num = 1 + (int) (Math.random() * 10);
        num = num >= 9 ? 9 : num;
        return num <= 1 ? 3 : num;
    }

    /**
     * Writes tempBitmap into the slot of view, but only when that slot exists in bitmapList.
     */
    private void setExchangeViewBitmap(View view) {
        for (int i = 0; i < maxImageCount; i++) {
            if (view == imageViews[i]) {
                if (i < bitmapList.size()) {
                    bitmapList.set(i, tempBitmap);
                }
                break;
            }
        }
    }

    /**
     * Stages view's bitmap in tempBitmap; a view with no slot stages null.
     */
    private void setOriginalBitmap(View view) {
        if (imageViews == null || bitmapList == null)
            return;
        for (int i = 0; i < maxImageCount; i++) {
            if (view == imageViews[i]) {
                if (i < bitmapList.size()) {
                    tempBitmap = bitmapList.get(i);
                } else {
                    tempBitmap = null;
                }
                return;
            }
        }

    }

    /**
     * Returns the first cell with a bitmap whose containsPoint accepts the point, skipping the
     * long-pressed source; -1 when no cell matches. onInterceptTouchEvent passes coordinates local
     * to this view.
     */
    public int findViewIndexAt(int screenX, int screenY) {
        for (int i = 0; i < bitmapList.size(); i++) {
            if (imageViews[i].containsPoint((float) screenX, (float) screenY) && i != longPressIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取所有的点
     */
    public void initPointViews() {
        // Dots of the previous style are removed from this layout before the new ones are built.
        for (StartToEndView oldView : pointViews) {
            removeView(oldView);
        }
        pointViews.clear();
        pointViewCount = 0;
        if (collageStyle != null) {
            String curStyleName = collageStyle.getName();
            int numberOfCuts = collageCells.size();
            // The dot positions depend on both the style name and how many cells it cuts.
            pointLoader = new PicLayoutSelector(context, numberOfCuts, curStyleName);
            if (pointLoader != null) {
                points = pointLoader.getCells();
            }

            for (int i = 0; i < points.size(); i++) {
                CollageCell point = points.get(i);
                StartToEndView pointView = new StartToEndView(context);
                pointView.setPoint(point);
                // The tag is the dot's index in pointViews; updatePointViews uses it to skip the
                // dragged dot.
                pointView.setTag(pointViewCount);
                pointViews.add(pointView);
                // setupPointTouch sizes the dot from collageWidth and collageHeight, so
                // setCollageStyle sets those before this runs.
                setupPointTouch(pointView);
                addView(pointView);
                pointViewCount++;
            }
            // New dots start hidden and appear only when a cell is tapped.
            setImageViewAllHide();
        }
    }

    /**
     * Makes a rotated copy of the selected cell's bitmap, installs it through setViewBitmap, then
     * recycles the old one. Installing first keeps the cell from ever holding a recycled bitmap.
     */
    public void rotateSelected(float rotation) {
        Bitmap bitmap = getBitmapForView(selectedView);
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation, getWidth() / 2, getHeight() / 2);
            Bitmap newImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            setViewBitmap(newImg, "");
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Applies the radius to the whole pool, hidden views included.
     */
    public void setRadius(int r) {
        for (int i = 0; i < maxImageCount; i++) {
            imageViews[i].setCornerRadius(r);
        }

        radius = r;
    }

    /**
     * Recomputes every cell's border, padding, optional edge drag and pixel layout. A width of -1
     * keeps the current value, and a null startPoint skips the drag.
     */
    public void updateLayout(int screenHeight, int screenWidth, int innerWidth, int outerWidth, int dx, int dy, CollageCell startPoint) {
        float fScreenScale = screenWidth / 3060.0f;
        // Equals screenWidth / 3060, the same as fScreenScale.
        float fScreenScale_h = screenHeight / (3060.0f * (screenHeight * 1.0f / screenWidth));
        float aspectRatio = screenHeight / (screenWidth * 1.0f);
        for (int i = 0; i < collageCells.size(); i++) {
            if (collageCells.size() >= 1) {
                CollagePolygon collagePoly = collageCells.get(i);
                if (innerWidth != -1) {
                    collagePoly.setBorderWidth(innerWidth);
                    this.innerWidth = innerWidth;
                }
                if (outerWidth != -1) {
                    collagePoly.setPadding(outerWidth);
                    this.outerWidth = outerWidth;
                }

                if (startPoint != null) {
                    // dx and dy are already in template units; each polygon applies the drag to
                    // its own points.
                    collagePoly.dragEdge(dx, dy, startPoint, aspectRatio);
                }

                Rect computedBounds = collagePoly.computeBounds(aspectRatio);
                Path path = collagePoly.buildPath(fScreenScale, fScreenScale_h, computedBounds.left, computedBounds.top, aspectRatio);
                int left = (int) (computedBounds.left * fScreenScale * 1.0f + 0.5f);
                int top = (int) (computedBounds.top * fScreenScale_h * 1.0f + 0.5f);
                // Size is the rounded right or bottom edge minus the rounded left or top, not the
                // rounded span. Example at 0.3529: left 1000 and right 1530 give 353 and 540,
                // width 187, so a neighbour starting at 1530 begins on the same pixel.
                int mrgwidth = (int) (computedBounds.right * fScreenScale * 1.0f + 0.5f) - left;
                int mrgheight = (int) (computedBounds.bottom * fScreenScale_h * 1.0f + 0.5f) - top;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mrgwidth, mrgheight);
                params.setMargins(left, top, 0, 0);
                params.gravity = Gravity.LEFT;
                imageViews[i].setLayoutParams(params);
                imageViews[i].setPath(path);
                // Masks and visibility are left as layoutCollage set them; only size, path and
                // image fit change.
                imageViews[i].resetImageMatrix();
                imageViews[i].setFitToScreen(true);
                imageViews[i].invalidate();
            }
        }
    }

    /**
     * Passes the drag on to every other dot whose orientation differs from the dragged one,
     * meaning the edges that cross it. Dots of the same orientation stay where they are.
     */
    public void updatePointViews(int viewIndex, CollageCell startPoint, int dx, int dy) {
        for (int i = 0; i < pointViews.size(); i++) {
            boolean isVerticalSelected = pointViews.get(viewIndex).isVertical();
            if (i == viewIndex)
                continue;
            StartToEndView toEndView = pointViews.get(i);
            boolean isVerticalOther = toEndView.isVertical();
            if (isVerticalOther != isVerticalSelected) {
                toEndView.dragEndpoint(startPoint, dx, dy);
            }

        }
    }

    public void setupPointTouch(final StartToEndView pointView) {
        // These points are shared by all events of this dot's gestures. dragDx and dragDy are
        // measured on the screen from the previous move, as the dot itself moves with the edge.
        final PointF downPoint = new PointF();
        final PointF movePoint = new PointF();
        final CollageCell oriPoint = pointView.getOriPoint();
        // Sizes the dot from the collage size known when it was built.
        pointView.updateDotLayout(collageWidth, collageHeight);
        pointView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downPoint.set(event.getRawX(), event.getRawY());
                        movePoint.set(event.getRawX(), event.getRawY());
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing the dot lifts every move limit, so the next drag starts
                        // unconstrained.
                        resetMoveLimits();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        movePoint.set(event.getRawX(), event.getRawY());
                        dragDx = (int) (movePoint.x - downPoint.x);
                        dragDy = (int) (movePoint.y - downPoint.y);
                        downPoint.offset(dragDx, dragDy);

                        // Equal start and end x mean a vertical edge, which may move only
                        // sideways; any other edge moves only up or down.
                        if (oriPoint.startPoint.x == oriPoint.endPoint.x) {
                            dragDy = 0;// vertical
                        } else {
                            dragDx = 0;
                        }

                        // The limits come from the polygons through the EdgeMoveListener setters
                        // during earlier updateLayout calls.
                        if ((!canMoveLeft && dragDx < 0) || (!canMoveRight && dragDx > 0)) {
                            dragDx = 0;
                        }

                        if ((!canMoveUp && dragDy < 0) || (!canMoveDown && dragDy > 0)) {
                            dragDy = 0;
                        }

                        pointView.translatePoints(dragDx, dragDy);
                        int curStartPointViewIndex = (int) pointView.getTag();
                        updatePointViews(curStartPointViewIndex, oriPoint, dragDx, dragDy);
                        // Pixel steps become template units by integer division. On a 1080x1440
                        // collage, 10 px gives 28 units across and 21 down, and a 1 px step gives
                        // 2 across.
                        updateLayout(collageHeight, collageWidth, innerWidth, outerWidth, (dragDx * 3060 / collageWidth), (dragDy * 3060 / collageHeight), oriPoint);
                        break;
                }
                // Returning true consumes the gesture so the dot keeps getting move and up events.
                return true;
            }
        });

    }

    /**
     * Movement limits for the dot being dragged; the EdgeMoveListener setters switch them and
     * resetMoveLimits restores them.
     */
    boolean canMoveLeft = true;
    boolean canMoveRight = true;
    boolean canMoveUp = true;
    boolean canMoveDown = true;

    public void resetMoveLimits() {
        canMoveLeft = true;
        canMoveRight = true;
        canMoveUp = true;
        canMoveDown = true;
    }

    /**
     * Mirrors the selected bitmap top to bottom, then rotates it by rotation. With 180 the two
     * steps map (x, y) to (-x, y), a left-right mirror; with 0 the result stays a top-to-bottom
     * mirror.
     */
    public void flipSelected(float rotation) {

        Bitmap bitmap = getBitmapForView(selectedView);
        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix m = new Matrix();
            m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
            m.postRotate(rotation, getWidth() / 2, getHeight() / 2);
            Bitmap newImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            setViewBitmap(newImg, "");
        }
    }

    public int getCollageHeight() {
        return collageHeight;
    }

    public int getCollageWidth() {
        return collageWidth;
    }

    public float getInnerWidth() {
        return innerWidth;
    }

    public float getOuterWidth() {
        return outerWidth;
    }

    public float getRadius() {
        return radius;
    }

    public int getRotaitonDegree() {
        return rotationDegree;
    }

    /**
     * Null when nothing is selected or the selection has no bitmap slot.
     */
    public Bitmap getSelBitmap() {
        return getBitmapForView(selectedView);
    }

    public CollageLibMaskImageViewTouch getSelView() {
        return selectedView;
    }

    public StickerCanvasView getSfcView_faces() {
        return facialView;
    }

    public int getShadowValue() {
        return shadowValue;
    }

    /**
     * 0 when there is no sticker canvas.
     */
    public int getStickerCount() {
        return facialView != null ? facialView.getStickersCount() : 0;
    }

    /**
     * Watches a long-press drag without ever taking the gesture, so the cells still get their
     * events. On release the cell under the finger swaps with the source and becomes selected. On
     * move a ghost follows the finger and the hovered cell is framed blue; with no hovered cell,
     * index -1 clears every frame.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        if (isLongPressing) {
            switch (action) {
                case MotionEvent.ACTION_UP:
                    int newSelectViewIndex = findViewIndexAt(x, y);
                    moveImageView.setVisibility(View.INVISIBLE);
                    if (newSelectViewIndex != -1) {
                        swapView(imageViews[newSelectViewIndex]);
                        selectedView = imageViews[newSelectViewIndex];
                        setSelectIndexRectColor(newSelectViewIndex, Color.RED);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        setCurMoveView(x, y);
                        int index = findViewIndexAt(x, y);
                        setSelectIndexRectColor(index, Color.BLUE);
                    } catch (Exception e) {
                    } catch (Throwable e) {
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Stores the caller's list itself, so swaps and rotations change the caller's list too.
     */
    public void setBitmapList(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
        this.photoBitmaps = bitmapList;
    }

    /**
     * Listener callbacks that switch the drag limits for the current dot gesture.
     */
    @Override
    public void setCanToBottom(boolean canMove) {
        this.canMoveDown = canMove;
    }

    @Override
    public void setCanToLeft(boolean canMove) {
        this.canMoveLeft = canMove;
    }

    @Override
    public void setCanToRight(boolean canMove) {
        this.canMoveRight = canMove;
    }

    @Override
    public void setCanToTop(boolean canMove) {
        this.canMoveUp = canMove;
    }

    //设置图片数据
    public void setCollageImages(List<Bitmap> bmpList, boolean full) {
        bitmapList = bmpList;
        photoBitmaps = bmpList;
        if (collageMode == 1) {
            imageViews[0].setIsLongclick(false);
        } else {
            imageViews[0].setIsLongclick(true);
        }
        for (int i = 0; i < maxImageCount; i++) {
            imageViews[i].setTag(i);
            imageViews[i].setIndex(i);
            if (i < bmpList.size()) {
                imageViews[i].setImageBitmap(bmpList.get(i), full, null, 4.f);
                imageViews[i].setSampleBitmapFlag(false);
                imageViews[i].setHasImage(true);
            }
        }
    }

    /**
     * Stores the style without laying out cells or building dots; the sized overload does both.
     */
    public void setCollageStyle(TemplateRes style) {
        collageStyle = style;
        collageCells = style.getImageFrames();
        invalidate();
    }

    /**
     * Resets and resizes the existing dots, installs the style and its radius, resizes this view,
     * then lays out the cells. A null style keeps the current one but still applies the new size.
     */
    public void setCollageStyle(TemplateRes style, int screenHeight, int screenWidth) {
        collageHeight = screenHeight;
        collageWidth = screenWidth;
        if (pointViews != null) {
            for (int i = 0; i < pointViews.size(); i++) {
                StartToEndView temp = pointViews.get(i);
                temp.resetCurPoint();
                temp.updateDotLayout(screenWidth, screenHeight);
            }
        }

        if (style != null) {
            collageStyle = style;
            collageCells = style.getImageFrames();
            radius = style.getRadius();
        }
        // This view must already have layout params from its parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = screenHeight;
        lp.width = screenWidth;
        setLayoutParams(lp);
        layoutCollage(screenHeight, screenWidth);
        requestLayout();
    }

    /**
     * Centres a translucent copy of the selected bitmap on (x, y), 160 dp wide with height from
     * its aspect ratio. Example: a 1000x750 bitmap at 3x density is 480x360 px, with margins x-240
     * and y-180.
     */
    public void setCurMoveView(int x, int y) {
        Bitmap bm = selectedView.getSrcBitmap();
        if (bm != null) {
            float heightRadio = bm.getHeight() * 1.0f / bm.getWidth();  //宽高比例
            float width = ScreenUtil.dip2px(context, 160f);
            float height = width * heightRadio;
            moveImageView.getLayoutParams().width = (int) width;
            moveImageView.getLayoutParams().height = (int) height;

            // In a RelativeLayout subclass, LayoutParams is RelativeLayout.LayoutParams, so the
            // ghost's parent must be a RelativeLayout.
            LayoutParams params = (LayoutParams) moveImageView.getLayoutParams();
            params.leftMargin = x - (int) width / 2;
            params.topMargin = y - (int) height / 2;

            moveImageView.setAlpha(160);
            moveImageView.setVisibility(View.VISIBLE);
            moveImageView.setImageBitmap(bm);
            moveImageView.requestLayout();
            moveImageView.invalidate();
        }
    }

    /**
     * Hides every edge dot; the image cells are not changed.
     */
    public void setImageViewAllHide() {
        for (int i = 0; i < pointViews.size(); i++) {
            StartToEndView view = pointViews.get(i);
            view.setVisibility(INVISIBLE);
        }
    }

    /**
     * For a four-corner cell, treats each side from corner i to corner (i+1) % 4, so side 3 wraps
     * back to corner 0. Every dot whose original edge contains both template corners is shown and
     * moved to the side's adjusted corners. Cells with any other corner count show no dots.
     */
    public void setImageViewHide(List<LibCollagePoint> curPoints, List<Point> adjPoints) {
        if (curPoints.size() == 4) {
            for (int i = 0; i < curPoints.size(); i++) {
                int j = (i + 1) % curPoints.size();

                Point begin = new Point(curPoints.get(i).point.x, curPoints.get(i).point.y);
                Point end = new Point(curPoints.get(j).point.x, curPoints.get(j).point.y);
                Point startNew = new Point(adjPoints.get(i).x, adjPoints.get(i).y);
                Point endNew = new Point(adjPoints.get(j).x, adjPoints.get(j).y);
                for (int k = 0; k < pointViews.size(); k++) {
                    StartToEndView view = pointViews.get(k);
                    CollageCell viewPoint = view.getOriPoint();
                    boolean containFirst = CollageCell.isPointOnLine(viewPoint.startPoint, viewPoint.endPoint, begin);
                    boolean containSecond = CollageCell.isPointOnLine(viewPoint.startPoint, viewPoint.endPoint, end);
                    if (containFirst && containSecond) {
                        view.setVisibility(VISIBLE);
                        CollageCell newPoint = new CollageCell();
                        newPoint.startPoint = CollageCell.getStartPoint(startNew, endNew);
                        newPoint.endPoint = CollageCell.getEndPoint(startNew, endNew);
                        view.setCurPoint(newPoint);
                        view.updateDotLayout(collageWidth, collageHeight);
                    }

                }

            }
        }
    }

    /**
     * Takes the current selection as the swap source and stages its bitmap.
     */
    public void setOriginalView() {
        originalView = selectedView;
        setOriginalBitmap(originalView);
    }

    /**
     * Undoes the selected cell's mirrors and rotation and resets zoom to 1. flip(180) undoes a
     * left-right mirror and flip(0) a top-to-bottom one. A rotation of 90 is undone by rotating
     * 270.
     */
    public void setOrignial() {
        if (selectedView.isHasImage()) {
            Bitmap tempBm = selectedView.getImageBitmap();
            selectedView.setImageBitmap(tempBm);
            if (!selectedView.isHMirrorIsCorrect()) {
                flipSelected(180);
                selectedView.setHMirrorIsCorrect(true);
            }
            if (!selectedView.isVMirrorIsCorrect()) {
                flipSelected(0);
                selectedView.setVMirrorIsCorrect(true);
            }

            float oldRotation = selectedView.getCurRotation();
            if (oldRotation != 0) {
                rotateSelected(360 - oldRotation);
                selectedView.setCurRotation(0);
            }
            selectedView.setZoom(1);
        }
    }

    /**
     * Clears the kept image state, then shows addBitmap with false passed as the second argument.
     */
    public void setPictureImageBitmapNoReset(Bitmap addBitmap) {
        selectedView.setImageBitmapWithStatKeep(null);
        selectedView.setImageBitmap(addBitmap, false);
        this.selectedView.invalidate();
    }

    /**
     * Applies one rotation degree to every cell that has a template cell and makes each visible.
     */
    public void setRotationDegree(int degree) {
        for (int i = 0; i < collageCells.size(); i++) {
            if (collageCells.size() >= 1) {
                rotationDegree = degree;
                imageViews[i].setRotationDegree(degree);
                imageViews[i].invalidate();
                imageViews[i].setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Frames cell index with color and sets -1 on every other cell, checking only the first
     * bitmapList.size() cells. An index of -1 clears every frame.
     */
    public void setSelectIndexRectColor(int index, int color) {
        for (int i = 0; i < bitmapList.size(); i++) {
            if (i == index) {
                imageViews[i].setDrawLineMode(color);
            } else {
                imageViews[i].setDrawLineMode(-1);
            }
            imageViews[i].invalidate();
        }
    }

    /**
     * Padding changes on every template cell, but only cells whose polygon has its start flag get
     * the shadow turned on.
     */
    public void setShadow(boolean isUsingShadow, int shadowDegree) {
        if (collageStyle != null) {
            for (int i = 0; i < collageCells.size(); i++) {
                imageViews[i].setChangePadding(shadowDegree);
                if (!collageCells.get(i).isStartFlag()) {  //是否为起始辩
                    imageViews[i].setIsUsingShadow(false);
                } else {
                    imageViews[i].setIsUsingShadow(isUsingShadow);
                }
                imageViews[i].invalidate();
            }
        }
    }

    /**
     * Stores the value and applies it as padding to every template cell.
     */
    public void setShadowValue(int shadowValue) {
        for (int i = 0; i < collageCells.size(); i++) {
            if (collageCells.size() >= 1) {
                this.shadowValue = shadowValue;
                imageViews[i].setChangePadding(shadowValue);
                imageViews[i].invalidate();
                imageViews[i].setVisibility(VISIBLE);
            } else {
                imageViews[i].setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Does nothing without a selection. The radius is applied again because the cell's bitmap
     * changed.
     */
    public void setViewBitmap(Bitmap bm, String filepath) {
        if (selectedView != null) {
            if (bm == null)
                filepath = "";
            setBitmapForView(selectedView, bm, filepath);
            setRadius((int) radius);
        }
    }

    /**
     * Shows the whole pool, including views with no template cell.
     */
    public void setViewsVisible() {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setVisibility(VISIBLE);
        }
    }

    public interface OnSelectListener {
        void onItemSelected(int mode);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);

        void onItemUnselected();
    }

    public interface OnStickerRemoveListener {
        void onStickerRemove();
    }

    public interface OnOutputBitmapListener {
        void onOutputBitmap(Bitmap bitmap);
    }

    /**
     * Uses the stored shadowValue as the padding.
     */
    public void setShadow(boolean isUsingShadow) {
        setShadow(isUsingShadow, shadowValue);
    }

    /**
     * index must lie in 0..maxImageCount-1.
     */
    public void setSelectedIndex(int index) {
        selectedView = imageViews[index];
    }

    /**
     * Shows the cells that have both a template cell and a bitmap, and hides the others.
     */
    public void refreshView() {
        // Example: with 4 template cells and 3 bitmaps, cells 0-2 are shown and the rest are
        // hidden.
        for (int i = 0; i < maxImageCount; i++) {
            boolean shown = collageCells != null && i < collageCells.size() && bitmapList != null && i < bitmapList.size();
            imageViews[i].setVisibility(shown ? VISIBLE : INVISIBLE);
            imageViews[i].invalidate();
        }
        setImageViewAllHide();
    }

    /**
     * Shows or hides the hint of an empty collage; the colours are resource ids.
     */
    public void setEmptyTextShow(boolean show, int textColorRes, int bgColorRes) {
        if (show) {
            emptyTextView.setTextColor(getResources().getColor(textColorRes));
            emptyTextView.setBackgroundColor(getResources().getColor(bgColorRes));
            emptyTextView.setVisibility(VISIBLE);
        } else {
            // GONE, rather than INVISIBLE, frees the hint's layout space.
            emptyTextView.setVisibility(GONE);
        }
    }

    /**
     * Routes the text layer's sticker events through this view's sticker canvas.
     */
    public void addShowTextView(ShowTextStickerView3 showTextView) {
        // The text view is passed as a StickerCallBack, so it receives click, no-selection, remove
        // and release events but not press or move.
        stickerCallbacks.add(showTextView);
    }

    /**
     * Adds bm as a sticker a third of the collage wide; an owned bitmap is recycled when the
     * sticker is removed.
     */
    public void addSticker(Bitmap bm, boolean owned) {
        // A null bitmap is ignored.
        if (bm == null) {
            return;
        }
        if (owned) {
            recycleBitmaps.add(bm);
        }
        Sticker sticker = new Sticker(getWidth());
        sticker.setBitmap(bm);
        // Example: on a 1080x1080 view a 540x270 bitmap scales by 0.667 to 360x180 and is placed
        // at (360, 450), centred on both axes.
        float scale = getWidth() / 3.0f / bm.getWidth();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        Matrix translateMatrix = new Matrix();
        translateMatrix.postTranslate(getWidth() / 3.0f, (getHeight() - bm.getHeight() * scale) / 2.0f);
        facialView.addSticker(sticker, new Matrix(), translateMatrix, scaleMatrix);
        facialView.updateSelection();
    }

    /**
     * Draws the collage without dots, frames and sticker selection into a bitmap whose longer side
     * is maxSize.
     */
    public void getOutputBitmap(int maxSize, OnOutputBitmapListener listener) {
        // Scale fits the longer side to maxSize. Example: a 1080x1440 view with maxSize 2000 gives
        // scale 1.389 and a 1500x2000 output.
        float scale = maxSize * 1.0f / Math.max(getWidth(), getHeight());
        Bitmap output = Bitmap.createBitmap(Math.round(getWidth() * scale), Math.round(getHeight() * scale),
                Bitmap.Config.ARGB_8888);
        // Dots stay hidden and frames stay cleared after this call. Frames are cleared only when
        // bitmapList is set, since setSelectIndexRectColor loops over it.
        setImageViewAllHide();
        if (bitmapList != null) {
            setSelectIndexRectColor(-1, -1);
        }
        output.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(output);
        // After scaling, draw() at view size fills the whole output.
        canvas.scale(scale, scale);
        // the stickers and texts without the selected one's frame and handle
        facialView.setVisibility(INVISIBLE);
        // The sticker canvas is hidden here so draw() skips it; it is made visible again before
        // drawResult.
        draw(canvas);
        facialView.setVisibility(VISIBLE);
        facialView.drawResult(canvas);
        if (listener != null) {
            // The listener is called synchronously, before this method returns.
            listener.onOutputBitmap(output);
        }
    }

    /**
     * Shows every photo through the filter; the photos themselves stay unfiltered.
     */
    public void setAllFilter(InstaFilterRes filter) {
        // Starts one asynchronous filter per photo that has a cell; does nothing without a bitmap
        // list.
        if (bitmapList == null) {
            return;
        }
        for (int i = 0; i < bitmapList.size() && i < maxImageCount; i++) {
            // The cell is captured in each iteration so every callback updates the cell its photo
            // came from, whatever order the filters finish in.
            final CollageLibMaskImageViewTouch cell = imageViews[i];
            GPUFilter.asyncFilterForType(context, bitmapList.get(i), filter.getFilterType(), new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap bitmap) {
                    cell.setImageBitmapWithStatKeep(bitmap);
                }
            });
        }
    }

    /**
     * Only stores the resource; refreshBackground applies it.
     */
    public void setBackgroundResource(WBRes res) {
        backgroundRes = res;
    }

    /**
     * Shows the background resource: a colour, or the image of an image resource.
     */
    public void refreshBackground() {
        // A null resource or any other resource type leaves the background as it is.
        if (backgroundRes instanceof WBColorRes) {
            setBackgroundColor(((WBColorRes) backgroundRes).getColorValue());
        } else if (backgroundRes instanceof WBImageRes) {
            setBackgroundBitmap(((WBImageRes) backgroundRes).getLocalImageBitmap());
        }
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        // A null bitmap leaves the background unchanged.
        if (bitmap != null) {
            setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    public void resetBackground() {
        // Clears the stored resource so a later refreshBackground leaves the white background.
        backgroundRes = null;
        setBackgroundColor(Color.WHITE);
    }
}
