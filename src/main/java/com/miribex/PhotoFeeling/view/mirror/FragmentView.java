/*
 * Shows a collage template (PuzzleLayout) scaled into this view and renders the same collage
 * off-screen at any width. setPuzzle builds the view tree once the view size is known: a
 * background view, a frame of photo views tagged photo plus index (with optional photo plus index
 * plus background views), block views tagged image plus index, and a foreground overlay, stacked
 * in that order. Photo bitmaps, their uris, the filter baked into each bitmap and its quarter-turn
 * count are parallel per-index state. setPhotoUris or setPhotos fills this state before setPuzzle,
 * and the selected-photo methods (filter, rotate, flip, replace, swap) update it in step with the
 * views. A drag or rotation on one photo is replayed on every photo view with per-view mirror
 * correction, and renderPuzzle reads each view's image rect, mirror flags and colour filter back
 * to draw the output bitmap.
 */
package com.miribex.PhotoFeeling.view.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.bitmap.AsyncBitmapCropper;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.border.res.WBBorderRes;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.io.FileLocation;
import org.aurona.lib.view.superimage.SuperImageView;
import org.aurona.lib.view.superimage.TransformedListener;
import org.aurona.lib.view.superimage.UIPath;
import org.aurona.lib.view.superimage.ViewTouchedListener;

public class FragmentView extends FrameLayout implements ViewTouchedListener {
    /**
     * Added before truncating photo cell sizes in setPuzzle, so a scaled width of 299.3 becomes
     * 300 rather than 299. Only fractions below 0.2 are dropped, so neighbouring cells do not come
     * out a pixel short.
     */
    final private float roundingOffset = 0.8F;
    /**
     * True until onSizeChanged first sees a usable size. It is flipped once, so later size changes
     * keep the first measured viewWidth and viewHeight.
     */
    private boolean sizeUnset = true;
    /**
     * Holds the photo views and their optional background views. setPuzzle creates it anew for
     * each layout, nested one level inside contentFrame, and findPhotoView descends into it.
     */
    private FrameLayout photoFrame;

    /**
     * Index of the selected photo, parsed from its tag in onViewTouched. The same index addresses
     * photoBitmaps, photoUris, filterTypes and filterRotations.
     */
    private int selectedIndex;

    /**
     * Inflated from the layout resource. Its child order gives the stacking: background,
     * photoFrame, blocks, foreground. setPuzzle resizes it to the fitted collage size and centres
     * it.
     */
    private FrameLayout contentFrame;

    private SuperImageView backgroundView;

    /**
     * waitingView and pendingIndex are the photo marked by setSelectedPhotoWaitingChange.
     * setSelectedPhotoChange swaps that photo with the selected one and then drops waitingView.
     */
    private SuperImageView selectedView;
    private SuperImageView waitingView;
    private int pendingIndex;


    /**
     * Overlay that is added last to contentFrame and drawn last by renderPuzzle, so its image
     * covers photos and blocks.
     */
    private SuperImageView foregroundView;

    /**
     * Size limit for every decode of a user photo: in setPhotoUris and in the crops that reload a
     * photo for filtering or replacement.
     */
    private int maxPhotoSize = 960;

    /**
     * Parallel to photoBitmaps, filterTypes and filterRotations by index. Filtering and swapping
     * read uris at the selected index, because the uri is the unfiltered, unrotated source.
     */
    private List<Uri> photoUris = new ArrayList<Uri>();

    /**
     * When the template has more cells than this list has bitmaps, setPuzzle and renderPuzzle
     * reuse the bitmap at index 0 for the extra cells.
     */
    private List<Bitmap> photoBitmaps = new ArrayList<Bitmap>();

    private PuzzleLayout puzzle;

    /**
     * filterTypes records the filter currently baked into each bitmap. filterRotations counts the
     * quarter turns applied to it, kept in 0 to 3. A reload from the uri reapplies 90 times that
     * count in degrees, so the photo keeps its orientation.
     */
    private GPUFilterType[] filterTypes;
    private int[] filterRotations;

    /**
     * View size rounded down to multiples of ten, so 1083 x 1917 becomes 1080 x 1910, plus its
     * width-to-height ratio used to choose the fit in setPuzzle.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private float viewRatio = 0;

    /**
     * Template width stretched by photoScale and rounded, and the template height. renderPuzzle
     * derives its output scale from puzzleWidth.
     */
    private int puzzleWidth = 0;
    private int puzzleHeight = 0;
    private float puzzleRatio = 0;

    /**
     * Size given to contentFrame: the template fitted into the view, in layout pixels.
     */
    private int layoutWidth = 0;
    private int layoutHeight = 0;

    /**
     * Layout pixels per template unit, set by setPuzzle. renderPuzzle also uses it to turn
     * cornerRadius back into template units.
     */
    private float scale = 1;

    /**
     * Downsampling factor for template images, at least 1. In renderPuzzle a value of 1 means the
     * images held by the views are full size and are reused; larger values make it reload them
     * from the template files.
     */
    private int sampleSize = 1;
    /**
     * Measured in layout pixels. renderPuzzle divides it by scale and multiplies by the output
     * ratio, so a 12 px radius at scale 1.5 becomes 16 px in an output drawn at ratio 2.
     */
    private float cornerRadius = 0;

    /**
     * Percent values. outerWidth shrinks the whole photo area about its centre by half its value,
     * so 20 gives a 0.9 factor. innerWidth divided by 100 sets how far each cell moves from its
     * first rect toward its second.
     */
    private int outerWidth = 0;
    private int innerWidth = 0;

    /**
     * Horizontal-only stretch: it multiplies x positions and widths of cells, paths and
     * puzzleWidth, but never heights or y positions.
     */
    private float photoScale = 1;


    private Context context;

    /**
     * Receives the index of a touched photo, or -1 with false when a touch reaches this view while
     * no photo has focus.
     */
    public PhotoTouchListener photoTouchListener;
    public TextClickListener textClickListener;
    SizeChangedListener sizeChangedListener;


    /**
     * Mask modes for renderPuzzle. SRC_IN keeps later drawing only where a path shape was filled;
     * DST_IN keeps what is already drawn only where an image mask is opaque.
     */
    private PorterDuffXfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public interface PhotoTouchListener {
        public void onPhotoTouched(int index, boolean touched);
    }

    public interface TextClickListener {
    }

    public interface SizeChangedListener {
    }

    public void setOnPhotoViewClickListener(PhotoTouchListener photoTouchListener) {
        this.photoTouchListener = photoTouchListener;
    }

    public void setOnTextViewClickListener(TextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    public void setFragmentSizeChanged(SizeChangedListener listener){
        this.sizeChangedListener = listener;
    }


    /**
     * Inflates the content frame into this layout. setWillNotDraw(false) turns off the ViewGroup
     * default that skips drawing the container itself.
     */
    public FragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_fragment, this, true);
        contentFrame = (FrameLayout) findViewById(R.id.mainview);
        setWillNotDraw(false);

    }

    /**
     * Used by setPuzzle with keep set. It releases only the photo views, then detaches everything
     * from contentFrame. The backgroundView and foregroundView references stay, so the next layout
     * re-adds the same background and overlay with their current look.
     */
    private void clearPhotoViews(){
        if (photoFrame != null) {
            int photoCount = photoFrame.getChildCount();
            for (int i = 0; i < photoCount; i++) {
                View view = photoFrame.getChildAt(i);
                if (view instanceof SuperImageView) {
                    ((SuperImageView) photoFrame.getChildAt(i)).release();
                }
            }
            photoFrame.removeAllViews();
        }
        int childCount = contentFrame.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < contentFrame.getChildCount(); i++) {
                View chileView = contentFrame.getChildAt(i);
                if (chileView instanceof SuperImageView) {
                    SuperImageView imageView = (SuperImageView) contentFrame.getChildAt(i);

                }
            }
            contentFrame.removeAllViews();
        }
    }

    /**
     * Clears the filter and quarter-turn records for one index and removes any mirroring from its
     * view. It serves a photo that was just replaced by an unfiltered, unrotated bitmap.
     */
    private void resetSelectedPhoto(int index, SuperImageView view) {
        filterTypes[index] = GPUFilterType.NOFILTER;
        filterRotations[index] = 0;
        if (view != null && (view.getImageMirrorHorizintal() || view.getImageMirrorVertical())) {
            view.setImageMirror(false, false);
        }
    }

    /**
     * Draws the collage into a new ARGB bitmap that is width pixels wide, in this order:
     * background, then each cell with its background image, masked photo and mask, then block
     * images, then the foreground. Cell positions come from template units through ratio, the
     * outerWidth shrink and photoScale. At sampleSize 1 it reuses images the views hold; otherwise
     * it reloads template images and recycles them after drawing. Returns null when no template
     * has been set.
     */
    public Bitmap renderPuzzle(int width) {
        if (puzzle == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Example: puzzleWidth 600, puzzleHeight 800 and width 1200 give ratio 2 and a 1200 x 1600
        // output. Float rounding can leave resultWidth one below width.
        float ratio = (float) width / puzzleWidth;
        int resultWidth = (int) (puzzleWidth * ratio);
        int resultHeight = (int) (puzzleHeight * ratio);
        Bitmap resultBitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(puzzle.getBackgroundColor());
        // With no template background image, or at sampleSize 1, the background view's own colour,
        // gradient or pattern is drawn. Otherwise the template image is reloaded from its asset or
        // file instead of enlarging the downsampled copy the view holds.
        if (puzzle.getBackgroundImageName().equals("") || sampleSize <= 1) {
            backgroundView.drawBackground(canvas);
            // The view's image layer is drawn only when its image rect differs from the empty
            // rect, and it is stretched over the whole output.
            if (!backgroundView.getImageRect().equals(new Rect(0, 0, 0, 0))) {
                backgroundView.drawImage(canvas, new Rect(0, 0, resultWidth, resultHeight));
            }
        } else {
            Bitmap bmp = null;
            if (puzzle.getFileLocation() == FileLocation.ASSERT) {
                bmp = BitmapUtil.loadAssetBitmap(getResources(), puzzle.getRootPath() + puzzle.getBackgroundImageName());
            } else if (puzzle.getFileLocation() == FileLocation.SDCARD) {
                bmp = BitmapUtil.decodeFile(puzzle.getRootPath() + puzzle.getBackgroundImageName());
            }
            if (bmp != null && !bmp.isRecycled()) {
                canvas.drawBitmap(bmp, null, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), paint);
                bmp.recycle();
            }
        }
        int offsetX;
        int offsetY;
        float scaleSize;
        int maxCount;
        float util;

        // outerWidth 20 gives scaleSize (100 - 10) / 100 = 0.9. With a 1200 px output, offsetX is
        // (1200 - 1080) / 2 = 60, which centres the shrunk photo area.
        scaleSize = (float) (100 - (float) outerWidth / 2) / 100;
        offsetX = (resultWidth - (int) (scaleSize * resultWidth)) / 2;
        offsetY = (resultHeight - (int) (scaleSize * resultHeight)) / 2;

        // The spacing factor is damped by photo count. innerWidth 40 gives 0.4, which becomes 0.26
        // for 4 to 8 photos, 0.1 for fewer than 4, and stays 0.4 for 9 or more.
        util = (float) innerWidth / 100;
        if (puzzle.getPhotoNumber() >= 4 && puzzle.getPhotoNumber() <= 8) {
            util = util * 0.65f;
        } else if (puzzle.getPhotoNumber() < 9) {
            util = util * 0.25f;
        }

        // Cells are drawn in template order, so a later cell covers an earlier one where they
        // overlap.
        for (int i = 0; i < puzzle.getPhotos().size(); i++) {
            PuzzlePhoto puzzlePhoto = (PuzzlePhoto) puzzle.getPhotos().get(i);
            PuzzleRect rect1 = (PuzzleRect) puzzlePhoto.getRects().get(0);
            // rect2 defaults to a copy of rect1, so interpolation moves nothing when util is 0 or
            // the cell has only one rect.
            PuzzleRect rect2 = rect1.copy();
            if (util != 0) {
                if (puzzlePhoto.getRects().size() > 1) {
                    rect2 = (PuzzleRect) puzzlePhoto.getRects().get(1);
                }
            }
            // Each edge moves linearly from rect1 toward rect2 by util, then is scaled and offset.
            // Example: ratio 2, scaleSize 0.9, offsetX 60, photoScale 1, rect1.x 300, rect2.x 320
            // and util 0.25 give 305 in template units, and x = 60 + (int)(549.0 + 0.5) = 609.
            PuzzleRect canvasRect = new PuzzleRect(offsetX + (int) ((rect1.x - (rect1.x - rect2.x) * util) * ratio * scaleSize * photoScale + 0.5f), offsetY + (int) ((rect1.y - (rect1.y - rect2.y) * util) * ratio * scaleSize + 0.5f), (int) (((rect1.width - (rect1.width - rect2.width) * util) * ratio * scaleSize * photoScale + 0.5f)), (int) (((rect1.height - (rect1.height - rect2.height) * util) * ratio * scaleSize + 0.5f)));
            Bitmap bitmap;
            // A cell's background image is drawn before the cell's layer is opened, so the shape
            // mask does not clip it. Its rect is relative to the cell and scaled the same way as
            // canvasRect.
            if (!puzzlePhoto.getBackgroundImageName().equals("")) {
                bitmap = null;
                if (sampleSize == 1) {
                    SuperImageView back_iv = findPhotoView("photo" + i + "background");
                    bitmap = back_iv.getBackgroundImage();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        PuzzleRect puzzleRect = puzzlePhoto.getBackgroundRect().copy();
                        puzzleRect.x = (int) (puzzleRect.x * (ratio * scaleSize * photoScale));
                        puzzleRect.y = (int) (puzzleRect.y * (ratio * scaleSize));
                        puzzleRect.width = (int) (puzzleRect.width * (ratio * scaleSize * photoScale));
                        puzzleRect.height = (int) (puzzleRect.height * (ratio * scaleSize));
                        Rect rect = new Rect();
                        rect.left = puzzleRect.x + canvasRect.x;
                        rect.top = puzzleRect.y + canvasRect.y;
                        rect.right = rect.left + puzzleRect.width;
                        rect.bottom = rect.top + puzzleRect.height;
                        canvas.drawBitmap(bitmap, null, rect, paint);
                    }
                } else {
                    bitmap = null;
                    if (puzzle.getFileLocation() == FileLocation.ASSERT) {
                        bitmap = BitmapUtil.loadAssetBitmap(getResources(), puzzle.getRootPath() + puzzlePhoto.getBackgroundImageName());
                    } else if (puzzle.getFileLocation() == FileLocation.SDCARD) {
                        bitmap = BitmapUtil.decodeFile(puzzle.getRootPath() + puzzlePhoto.getBackgroundImageName());
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        PuzzleRect puzzleRect = puzzlePhoto.getBackgroundRect().copy();
                        puzzleRect.x = (int) (puzzleRect.x * (ratio * scaleSize * photoScale));
                        puzzleRect.y = (int) (puzzleRect.y * (ratio * scaleSize));
                        puzzleRect.width = (int) (puzzleRect.width * (ratio * scaleSize * photoScale));
                        puzzleRect.height = (int) (puzzleRect.height * (ratio * scaleSize));
                        Rect rect = new Rect();
                        rect.left = puzzleRect.x + canvasRect.x;
                        rect.top = puzzleRect.y + canvasRect.y;
                        rect.right = rect.left + puzzleRect.width;
                        rect.bottom = rect.top + puzzleRect.height;
                        canvas.drawBitmap(bitmap, null, rect, paint);
                        bitmap.recycle();
                    }
                }
                bitmap = null;
            }


            PorterDuffXfermode oldXfermode = null;
            // Each cell is drawn into its own layer so the SRC_IN and DST_IN masks act only on
            // that cell's pixels. restoreToCount below composites the layer over the background
            // and earlier cells.
            maxCount = canvas.saveLayer(0, 0, resultWidth, resultHeight, null, Canvas.ALL_SAVE_FLAG);

            // A shape string containing a colon is a path. The filled path becomes the layer's
            // only content, and the SRC_IN mode set afterwards keeps later drawing inside it. The
            // path is built in template units from the first rect, plus the second when a target
            // shape exists, then scaled like canvasRect and interpolated by util.
            if (puzzlePhoto.getShape().contains(":")) {
                UIPath path = null;
                if (puzzlePhoto.getTargetShape().equals("")) {
                    path = new UIPath(puzzlePhoto.getShape(), rect1.width, rect1.height);
                } else {
                    path = new UIPath(puzzlePhoto.getShape(), puzzlePhoto.getTargetShape(), rect1.width, rect1.height, rect2.width, rect2.height);
                }
                path.scale(ratio * scaleSize * photoScale, ratio * scaleSize);
                path.setInterpolation(util);
                paint.setStyle(Paint.Style.FILL);
                if (cornerRadius != 0) {
                    // The radius is in layout pixels, so it is divided by scale into template
                    // units and multiplied by ratio into output pixels.
                    PathEffect effect = new CornerPathEffect((cornerRadius / scale) * ratio);
                    paint.setPathEffect(effect);
                }
                canvas.drawPath(path.getPath(canvasRect.toRect()), paint);
                paint.setPathEffect(null);
                oldXfermode = srcInXfermode;
                paint.setXfermode(oldXfermode);
                path = null;
            } else if (puzzlePhoto.getShape().equals("")) {
                paint.setStyle(Paint.Style.FILL);
                if (cornerRadius != 0) {
                    PathEffect effect = new CornerPathEffect((cornerRadius / scale) * ratio);
                    paint.setPathEffect(effect);
                }
                Path path = new Path();
                path.addRect(canvasRect.x, canvasRect.y, canvasRect.getRight(), canvasRect.getBottom(), Path.Direction.CW);
                path.close();
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
                oldXfermode = srcInXfermode;
                paint.setXfermode(oldXfermode);
                path = null;
            }
            // Gray base under the photo. For path and rectangle shapes, SRC_IN limits it to the
            // filled area; for image masks it covers the whole cell until DST_IN trims it below.
            paint.setColor(Color.GRAY);
            canvas.drawRect(canvasRect.toRect(), paint);

            // Falls back to the first bitmap when the list is shorter than the template's photo
            // count, matching setPuzzle.
            bitmap = photoBitmaps.get(i < photoBitmaps.size() ? i : 0);

            if (bitmap != null && !bitmap.isRecycled()) {
                SuperImageView view = findPhotoView("photo" + i);
                if (view != null) {
                    // The source is the bitmap region the view reports as its image rect,
                    // stretched over the whole cell, so the output uses the same region as the
                    // view.
                    Rect src = view.getImageRect();
                    Rect dst = canvasRect.toRect();
                    PointF p = new PointF();
                    p.x = dst.left + canvasRect.width / (float) 2;
                    p.y = dst.top + canvasRect.height / (float) 2;
                    // Mirroring flips the canvas about the cell centre p before drawing. The flips
                    // are undone in reverse order afterwards, so later cells are drawn unflipped.
                    if (view.getImageMirrorHorizintal()) {
                        canvas.scale(-1, 1, p.x, p.y);
                    }
                    if (view.getImageMirrorVertical()) {
                        canvas.scale(1, -1, p.x, p.y);
                    }
                    // Applies the saturation or multiply filter that setPuzzle gave the view, then
                    // removes it so masks and block images are drawn unfiltered.
                    paint.setColorFilter(view.getColorFilter());
                    canvas.drawBitmap(bitmap, src, dst, paint);
                    paint.setColorFilter(null);
                    if (view.getImageMirrorVertical()) {
                        canvas.scale(1, -1, p.x, p.y);
                    }
                    if (view.getImageMirrorHorizintal()) {
                        canvas.scale(-1, 1, p.x, p.y);
                    }
                }
            }

            // shapes given as an image mask the photo
            if (puzzlePhoto.getShape().contains(":")) {

            } else if (!puzzlePhoto.getShape().equals("")) {
                bitmap = null;
                // The image mask is drawn with DST_IN, so the photo stays only where the mask is
                // opaque. At sampleSize 1 the view already holds the mask at full size; otherwise
                // the file is reloaded and recycled after drawing.
                if (sampleSize == 1) {
                    SuperImageView iv_shape = findPhotoView("photo" + i);
                    bitmap = iv_shape.getShapeImage();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        oldXfermode = dstInXfermode;
                        paint.setXfermode(oldXfermode);
                        canvas.drawBitmap(bitmap, null, canvasRect.toRect(), paint);
                    }
                } else {
                    bitmap = null;
                    if (puzzle.getFileLocation() == FileLocation.ASSERT) {
                        bitmap = BitmapUtil.loadAssetBitmap(getResources(), puzzle.getRootPath() + puzzlePhoto.getShape());
                    } else if (puzzle.getFileLocation() == FileLocation.SDCARD) {
                        bitmap = BitmapUtil.decodeFile(puzzle.getRootPath() + puzzlePhoto.getShape());
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        oldXfermode = dstInXfermode;
                        paint.setXfermode(oldXfermode);
                        canvas.drawBitmap(bitmap, null, canvasRect.toRect(), paint);
                        bitmap.recycle();
                    }
                }
            }


            // Clearing the mode leaves a plain paint for the next cell's background image and mask
            // fill.
            paint.setXfermode(null);
            oldXfermode = null;
            canvas.restoreToCount(maxCount);
        }
        // Blocks are drawn over all cells and scaled only by ratio, without the outerWidth shrink,
        // offset or photoScale applied to cells. Here only a block's background image is drawn.
        for (int k = 0; k < puzzle.getBlocks().size(); k++) {
            PuzzleBlock block = (PuzzleBlock) puzzle.getBlocks().get(k);
            PuzzleRect puzzleRect = (PuzzleRect) block.getRects().get(0);
            Rect rect = puzzleRect.toRect();
            Rect scaledRect = new Rect();
            scaledRect.left = (int) (rect.left * ratio + 0.5f);
            scaledRect.right = (int) (rect.right * ratio + 0.5f);
            scaledRect.bottom = (int) (rect.bottom * ratio + 0.5f);
            scaledRect.top = (int) (rect.top * ratio + 0.5f);
            if (!block.getBackgroundImageName().equals("")) {
                Bitmap blockBitmap = null;
                if (sampleSize == 1) {
                    SuperImageView iv = findPhotoView("image" + k);
                    blockBitmap = iv.getBackgroundImage();
                    if (blockBitmap != null && !blockBitmap.isRecycled()) {
                        canvas.drawBitmap(blockBitmap, null, scaledRect, paint);
                    }
                } else {
                    blockBitmap = null;
                    if (puzzle.getFileLocation() == FileLocation.ASSERT) {
                        blockBitmap = BitmapUtil.loadAssetBitmap(getResources(), puzzle.getRootPath() + block.getBackgroundImageName());
                    } else if (puzzle.getFileLocation() == FileLocation.SDCARD) {
                        blockBitmap = BitmapUtil.decodeFile(puzzle.getRootPath() + block.getBackgroundImageName());
                    }
                    if (blockBitmap != null && !blockBitmap.isRecycled()) {
                        canvas.drawBitmap(blockBitmap, null, scaledRect, paint);
                        blockBitmap.recycle();
                    }
                }
                blockBitmap = null;
            }
        }

        for (int k = 0; k < puzzle.getTexts().size(); k++) {

        }
        // The foreground overlay is drawn last, over everything, matching its top place in
        // contentFrame.
        foregroundView.drawBackground(canvas);
        return resultBitmap;
    }

    /**
     * Searches contentFrame's children, and one level into photoFrame, for the first view whose
     * tag equals ivTag; returns null if none matches. Photo tags live inside photoFrame, while
     * block tags (image plus index) sit directly in contentFrame. The match is cast to
     * SuperImageView.
     */
    public SuperImageView findPhotoView(String ivTag) {
        for (int i = 0; i < contentFrame.getChildCount(); i++) {
            View child = contentFrame.getChildAt(i);
            if (child == photoFrame) {
                FrameLayout layout = (FrameLayout) child;
                for (int j = 0; j < layout.getChildCount(); j++) {
                    View v = layout.getChildAt(j);
                    if (v.getTag() != null && v.getTag().equals(ivTag)) {
                        return (SuperImageView) v;
                    }
                }
            } else if (child.getTag() != null && child.getTag().equals(ivTag)) {
                return (SuperImageView) child;
            }
        }
        return null;
    }

    /**
     * Besides clearing the tree, it also drops a background view that was never attached and
     * recycles every photo bitmap. The photos must therefore be supplied again before the next
     * layout.
     */
    public void reset() {
        clearViews();
        backgroundView = null;
        recycleBitmaps();
    }

    /**
     * Applies one scale factor to every tagged SuperImageView in photoFrame, including the
     * photo-plus-background views. Does nothing before the first layout.
     */
    public void scalePhotos(float scale) {
        if (photoFrame != null) {
            for (int i = 0; i < photoFrame.getChildCount(); i++) {
                View v = photoFrame.getChildAt(i);
                if (v.getTag() != null && v instanceof SuperImageView) {
                    ((SuperImageView) v).scaleImage(scale);
                }
            }
        }
    }

    /**
     * Replays one photo's drag on every tagged view in photoFrame. photoFrame must exist; the call
     * comes from onMoved of a view that setPuzzle placed in it.
     */
    public void movePhotos(float dx, float dy) {
        for (int i = 0; i < photoFrame.getChildCount(); i++) {
            View v = photoFrame.getChildAt(i);
            if (v.getTag() != null && v instanceof SuperImageView) {
                SuperImageView iv = (SuperImageView) v;
                float offsetX = 0;
                float offsetY = 0;
                // Offsets are negated on each mirrored axis. dx 10 and dy 5 become (-10, 5) for a
                // horizontally mirrored view, (10, -5) for a vertical one and (-10, -5) for both.
                // Each view gets exactly one moveImage call.
                if (iv.getImageMirrorHorizintal() || iv.getImageMirrorVertical()) {
                    if (iv.getImageMirrorHorizintal() && iv.getImageMirrorVertical()) {
                        offsetX = -dx;
                        offsetY = -dy;
                        iv.moveImage(offsetX, offsetY);
                    } else {
                        if (iv.getImageMirrorHorizintal()) {
                            offsetX = -dx;
                            offsetY = dy;
                            iv.moveImage(offsetX, offsetY);
                        }
                        if (iv.getImageMirrorVertical()) {
                            offsetX = dx;
                            offsetY = -dy;
                            iv.moveImage(offsetX, offsetY);
                        }
                    }
                } else {
                    offsetX = dx;
                    offsetY = dy;
                    iv.moveImage(offsetX, offsetY);
                }
            }
        }
    }

    /**
     * Forwards one photo's rotation, with its pivot and source view, to every tagged view in
     * photoFrame.
     */
    public void transformPhotos(float angle, PointF p, View view) {
        if (photoFrame != null) {
            for (int i = 0; i < photoFrame.getChildCount(); i++) {
                View v = photoFrame.getChildAt(i);
                if (v.getTag() != null && v instanceof SuperImageView) {
                    // A photo mirrored on one axis turns the other way inside its view.
                    SuperImageView iv = (SuperImageView) v;
                    iv.transformImage(iv.getImageMirrorHorizintal() != iv.getImageMirrorVertical() ? -angle : angle, p, view);
                }
            }
        }
    }

    @Override
    public void onViewTouched(boolean touching, SuperImageView imageView) {
        // Photo views call this. Every other tagged view loses its touching state, the reporting
        // view becomes the selection, and the listener hears the view's own touching state only
        // when touching is true.
        for (int i = 0; i < photoFrame.getChildCount(); i++) {
            View v = photoFrame.getChildAt(i);
            if (v.getTag() != null && v instanceof SuperImageView) {
                SuperImageView iv = (SuperImageView) v;
                if (iv != imageView) {
                    iv.setTouchingState(false);
                } else {
                    this.selectedView = imageView;
                    // Tags are photo followed by the index, and photo has five characters, so
                    // photo3 gives index 3.
                    this.selectedIndex = Integer.parseInt(((String) selectedView.getTag()).substring(5));
                    if (touching && this.photoTouchListener != null) {
                        this.photoTouchListener.onPhotoTouched(selectedIndex, imageView.getTouchingState());
                    }
                }
            }
        }
    }

    /**
     * Recycles every live bitmap and empties the list. After setPhotos the list object is the
     * caller's own, so the caller sees it emptied too.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < photoBitmaps.size(); i++) {
            Bitmap bitmap = (Bitmap) photoBitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        photoBitmaps.clear();
    }

    /**
     * Releases and removes both the photo cells and every SuperImageView directly in contentFrame.
     * A released background view is dropped, so the next layout builds a new one; a background
     * set before any layout is not in the tree and stays.
     */
    public void clearViews() {
        if (photoFrame != null) {
            int photoCount = photoFrame.getChildCount();
            for (int i = 0; i < photoCount; i++) {
                View view = photoFrame.getChildAt(i);
                if (view instanceof SuperImageView) {
                    ((SuperImageView) photoFrame.getChildAt(i)).release();
                }
            }
            photoFrame.removeAllViews();
        }
        int childCount = contentFrame.getChildCount();
        if (childCount > 0) {
            // Views are released inside the loop and removed afterwards in one removeAllViews, so
            // the indices stay valid while iterating.
            for (int i = 0; i < contentFrame.getChildCount(); i++) {
                View chileView = contentFrame.getChildAt(i);
                if (chileView instanceof SuperImageView) {
                    ((SuperImageView) contentFrame.getChildAt(i)).release();
                }
                if (chileView == backgroundView) {
                    backgroundView = null;
                }
            }
            contentFrame.removeAllViews();
        }
    }

    /**
     * Clears the touching state of every tagged photo view and restores the touching colour. It
     * runs when a touch misses all photos and after a swap.
     */
    public void resetTouchingState() {
        if (photoFrame != null) {
            for (int i = 0; i < photoFrame.getChildCount(); i++) {
                View v = photoFrame.getChildAt(i);
                if (v.getTag() != null && v instanceof SuperImageView) {
                    SuperImageView iv = (SuperImageView) v;
                    iv.setTouchingColor(Color.rgb(0, 200, 0));
                    iv.setTouchingState(false);
                }
            }
        }
    }

    public int getInnerWidth() {
        return innerWidth;
    }

    public int getOuterWidth() {
        return outerWidth;
    }

    public float getRadius() {
        return this.cornerRadius;
    }

    public SizeChangedListener getSizeChanged() {
        return this.sizeChangedListener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeUnset && w > 0 && h > 0) {
            // Rounded down to a multiple of ten, so 1083 becomes 1080. A size below 10 gives 0 and
            // is ignored until a later call.
            viewWidth = w / 10 * 10;
            viewHeight = h / 10 * 10;
            if (viewWidth != 0 && viewHeight != 0) {
                viewRatio = (float) viewWidth / (float) viewHeight;
                sizeUnset = !sizeUnset;
                // A puzzle set before the size was known has only been stored; lay it out now.
                if (puzzle != null && contentFrame.getChildCount() == 0) {
                    // post runs the layout on a later turn of the UI thread, after this size
                    // callback returns. The same template object is passed, so setPuzzle clears
                    // nothing and only builds the views.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setPuzzle(puzzle);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called for touches that no child handled. With no focused photo, all highlights are
        // cleared and -1 is reported. Any waiting look is turned off, although waitingView keeps
        // its reference. Returning false leaves the event unconsumed.
        if (photoFrame != null) {
            if (photoFrame.getFocusedChild() == null) {
                resetTouchingState();
                if (photoTouchListener != null) {
                    photoTouchListener.onPhotoTouched(-1, false);
                }
            }
            if (waitingView != null) {
                waitingView.setWaitingState(false);
            }
        }
        return false;
    }

    /**
     * Each background setter creates the background view on demand and resets the foreground
     * overlay to transparent so the new background shows. A view created before the first layout
     * is attached only when setPuzzle adds it, and setPuzzle then keeps it instead of loading the
     * template background.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (backgroundView == null) {
            backgroundView = new SuperImageView(context);
        }
        if (foregroundView != null) {
            foregroundView.setBackgroundImage(null);
            foregroundView.setBackgroundColor(Color.TRANSPARENT);
        }
        backgroundView.setBackgroundColor(color);
    }

    public void setBackgroundGradient(GradientDrawable gradient) {
        if (backgroundView == null) {
            backgroundView = new SuperImageView(context);
        }
        if (foregroundView != null) {
            foregroundView.setBackgroundImage(null);
            foregroundView.setBackgroundColor(Color.TRANSPARENT);
        }
        backgroundView.setBackgroundGradient(gradient);
    }

    /**
     * Sets the view's image rather than its background layer. renderPuzzle draws this image only
     * when sampleSize is 1 or the template names no background image.
     */
    public void setBackgroundImage(Bitmap bitmap) {
        if (backgroundView == null) {
            backgroundView = new SuperImageView(context);
        }
        if (foregroundView != null) {
            foregroundView.setBackgroundImage(null);
            foregroundView.setBackgroundColor(Color.TRANSPARENT);
        }
        backgroundView.setImageBitmap(bitmap);
    }

    public void setBackgroundPattern(Bitmap bitmap) {
        if (backgroundView == null) {
            backgroundView = new SuperImageView(context);
        }
        if (foregroundView != null) {
            foregroundView.setBackgroundImage(null);
            foregroundView.setBackgroundColor(Color.TRANSPARENT);
        }
        backgroundView.setBackgroundPattern(bitmap);
    }

    public void setBorderRes(WBBorderRes res, boolean showBorder) {


    }

    /**
     * Creates the overlay on demand; a null bitmap also resets its colour to transparent.
     * setPuzzle attaches the view above photos and blocks.
     */
    public void setForeground(Bitmap background) {
        if (foregroundView == null) {
            foregroundView = new SuperImageView(context);
        }
        if (background == null) {
            foregroundView.setBackgroundImage(null);
            foregroundView.setBackgroundColor(Color.TRANSPARENT);
        }
        foregroundView.setBackgroundImage(background);
    }

    /**
     * Decodes every uri on the calling thread, each limited by maxPhotoSize, after recycling the
     * previous bitmaps. The uri list is kept by reference, and the listener is called before
     * returning. A null list changes nothing and skips the listener.
     */
    public void setPhotoUris(List<Uri> photoUris, CompletionListener listener) {
        if (photoUris == null) {
            return;
        }
        recycleBitmaps();
        this.photoUris = photoUris;
        filterTypes = new GPUFilterType[photoUris.size()];
        filterRotations = new int[photoUris.size()];
        for (int i = 0; i < photoUris.size(); i++) {
            Uri uri = photoUris.get(i);
            filterTypes[i] = GPUFilterType.NOFILTER;
            filterRotations[i] = 0;
            // Each decoded bitmap goes in at the same index as its uri and its filter and rotation
            // entries, which all later index lookups rely on.
            Bitmap bitmap = BitmapUtil.decodeBitmapFromUri(context, uri, maxPhotoSize);
            photoBitmaps.add(bitmap);
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Adopts the caller's list without recycling the old bitmaps or changing photoUris. Filtering
     * and swapping read photoUris at the same indices, so matching uris must already be set.
     */
    public void setPhotos(List<Bitmap> photoBitmaps){
        this.photoBitmaps = photoBitmaps;
        filterTypes = new GPUFilterType[photoBitmaps.size()];
        for(int i=0;i<photoBitmaps.size();i++){
            filterTypes[i] = GPUFilterType.NOFILTER;
        }
        filterRotations = new int[photoBitmaps.size()];
        for(int i=0;i<photoBitmaps.size();i++){
            filterRotations[i] = 0;
        }
    }

    /**
     * 重置布局图片
     * @param photoBitmaps
     * @param photoUris
     * @param isRecycle
     */
    public void setPhotos(List<Bitmap> photoBitmaps,List<Uri> photoUris,boolean isRecycle){
        if (photoUris == null) {
            return;
        }
        // Pass false when the new list shares bitmaps with the current one, because recycling
        // would invalidate them. A null uri list returns before any change.
        if(isRecycle){
            recycleBitmaps();
        }
        this.photoUris = photoUris;
        this.photoBitmaps = photoBitmaps;
        filterTypes = new GPUFilterType[photoBitmaps.size()];
        for(int i=0;i<photoBitmaps.size();i++){
            filterTypes[i] = GPUFilterType.NOFILTER;
        }
        filterRotations = new int[photoBitmaps.size()];
        for(int i=0;i<photoBitmaps.size();i++){
            filterRotations[i] = 0;
        }
    }

    /**
     * Affects only decodes made after this call, not bitmaps already loaded.
     */
    public void setPhotosMaxSize(int maxSize) {
        this.maxPhotoSize = maxSize;
    }

    public void setPuzzle(PuzzleLayout puzzle) {
        setPuzzle(puzzle, false);
    }

    /**
     * keep set to true preserves the current background and overlay views through clearPhotoViews;
     * false releases the whole tree through clearViews. Before the first size is known the
     * template is only stored, and onSizeChanged lays it out later. Any exception is printed and
     * stops the build where it occurred.
     */
    public void setPuzzle(PuzzleLayout puzzle, boolean keep) {
        if (puzzle == null) {
            return;
        }
        // Views are cleared only for a different template. With the same object nothing is
        // cleared, which is why onSizeChanged calls this only while contentFrame is empty.
        if (this.puzzle != puzzle) {
            if (keep) {
                clearPhotoViews();
            } else {
                clearViews();
            }
            this.puzzle = puzzle;
        }
        if (viewWidth < 1 || viewHeight < 1) {
            return;
        }
        try {
            // Width is stretched by photoScale. puzzleRatio uses the unrounded stretched width,
            // while puzzleWidth is rounded.
            puzzleWidth = (int) ((puzzle.getWidth() * photoScale) + 0.5f);
            puzzleHeight = puzzle.getHeight();
            puzzleRatio = (puzzle.getWidth() * photoScale) / puzzleHeight;
            layoutWidth = viewWidth;
            layoutHeight = viewHeight;
            // A template as wide as the view, or wider, fits the width. View 1080 x 1600 (ratio
            // 0.675) with a 600 x 600 template gives scale 1.8 and layoutHeight 1080.
            if (this.puzzleRatio == this.viewRatio) {
                scale = viewWidth / (puzzle.getWidth() * photoScale);
                layoutHeight = (int) ((puzzleHeight * scale) + 0.5f);
            } else if (this.puzzleRatio > this.viewRatio) {
                scale = viewWidth / (puzzle.getWidth() * photoScale);
                layoutHeight = (int) (puzzleHeight * scale + 0.5f);
            } else if (this.puzzleRatio < this.viewRatio) {
                // A narrower template fits 90 percent of the height. View 1080 x 1200 (ratio 0.9)
                // with a 600 x 900 template gives layoutHeight 1080, scale 1.2 and layoutWidth
                // 720.
                layoutHeight = (int) ((viewHeight * 0.9f) + 0.5f);
                scale = (viewHeight * 0.9f) / puzzleHeight;
                layoutWidth = (int) ((puzzleWidth * scale) + 0.5f);
            }
            // contentFrame is centred in this view, and every child below is placed from its
            // top-left corner.
            LayoutParams layoutParams = new LayoutParams(layoutWidth, layoutHeight);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER;
            contentFrame.setLayoutParams(layoutParams);
            // Scale 1.8 gives 0, raised to 1; scale 0.4 gives 2, so template images load at half
            // size when the layout is under half the template size.
            sampleSize = (int) (1f / scale);
            if (sampleSize < 1) {
                sampleSize = 1;
            }
            Bitmap bitmap;
            // The template's background colour and image are loaded only when no background view
            // exists, so a background the user set earlier is kept.
            if (backgroundView == null) {
                backgroundView = new SuperImageView(context);
                backgroundView.setBackgroundColor(puzzle.getBackgroundColor());
                bitmap = null;
                if (puzzle.getFileLocation() == FileLocation.ASSERT) {
                    bitmap = BitmapUtil.loadSampledFromAsset(getResources(), puzzle.getRootPath() + puzzle.getBackgroundImageName(), sampleSize);
                }
                if (puzzle.getFileLocation() == FileLocation.SDCARD) {
                    bitmap = BitmapUtil.loadSampledFromSdCard(getContext(), puzzle.getRootPath() + puzzle.getBackgroundImageName(), sampleSize);
                }
                if (bitmap != null) {
                    backgroundView.setBackgroundImage(bitmap);
                }
            }
            layoutParams = new LayoutParams(layoutWidth, layoutHeight);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.TOP;
            backgroundView.setLayoutParams(layoutParams);
            // Background and photoFrame share one layout params object that fills the whole
            // layout; blocks and the foreground are added after them and so stack above.
            contentFrame.addView(backgroundView);
            photoFrame = new FrameLayout(context);
            photoFrame.setLayoutParams(layoutParams);
            contentFrame.addView(photoFrame);
            int photoCount;
            photoCount = puzzle.getPhotos().size();
            for (int i = 0; i < photoCount; i++) {
                PuzzlePhoto puzzlePhoto = (PuzzlePhoto) puzzle.getPhotos().get(i);

                SuperImageView view = new SuperImageView(context);
                view.setTag("photo" + i);
                SuperImageView iv_shape;
                PuzzleRect puzzleRect = (PuzzleRect) puzzlePhoto.getRects().get(0);
                // The cell's width 301 at scale 1.2 gives 361.2 + 0.8 = 362.
                int width = (int) ((puzzleRect.width * scale * photoScale) + roundingOffset);
                int height = (int) ((puzzleRect.height * scale) + roundingOffset);
                int x = (int) (puzzleRect.x * scale * photoScale + 0.5f);
                int y = (int) (puzzleRect.y * scale + 0.5f);

                // A cell touching the template's right or bottom edge is pinned to the layout
                // edge, so rounding of x or y cannot leave a gap there.
                if (puzzleRect.getRight() == puzzle.getWidth()) {
                    x = layoutWidth - width;
                }
                if (puzzleRect.getBottom() == puzzle.getHeight()) {
                    y = layoutHeight - height;
                }
                bitmap = null;
                if (puzzle.getFileLocation() == FileLocation.ASSERT) {
                    bitmap = BitmapUtil.loadSampledFromAsset(getResources(), puzzle.getRootPath() + puzzlePhoto.getBackgroundImageName(), sampleSize);
                }
                if (puzzle.getFileLocation() == FileLocation.SDCARD) {
                    bitmap = BitmapUtil.loadSampledFromSdCard(getContext(), puzzle.getRootPath() + puzzlePhoto.getBackgroundImageName(), sampleSize);
                }
                // A per-photo background image gets its own view, tagged photo plus index plus
                // background and added before the photo so it sits underneath. Its rect is
                // relative to the cell.
                if (bitmap != null) {
                    iv_shape = new SuperImageView(context);
                    iv_shape.setBackgroundImage(bitmap);
                    iv_shape.setTag("photo" + i + "background");
                    PuzzleRect rect = puzzlePhoto.getBackgroundRect();
                    int width_shape = (int) ((rect.width * scale * photoScale) + 0.5f);
                    int height_shape = (int) ((rect.height * scale) + 0.5f);
                    int x_shape = (int) ((rect.x + puzzleRect.x) * scale * photoScale + 0.5f);
                    int y_shape = (int) ((rect.y + puzzleRect.y) * scale + 0.5f);
                    if (x_shape + width_shape == puzzle.getWidth()) {
                        x_shape = (layoutWidth - width_shape);
                    }
                    if (y_shape + height_shape == puzzle.getHeight()) {
                        y_shape = (layoutHeight - height_shape);
                    }
                    layoutParams = new LayoutParams(width_shape, height_shape);
                    layoutParams.setMargins(x_shape, y_shape, 0, 0);
                    layoutParams.gravity = Gravity.TOP;
                    iv_shape.setLayoutParams(layoutParams);
                    photoFrame.addView(iv_shape);
                }

                // Falls back to the first bitmap when there are fewer bitmaps than cells.
                view.setImageBitmap(photoBitmaps.get(i < photoBitmaps.size() ? i : 0));


                view.setImageScrollable(true);
                view.setDrawTouchingFrame(false);
                // The template's mirror flags start the view mirrored. movePhotos,
                // transformPhotos, rotation and renderPuzzle all read these flags back.
                view.setImageMirror(puzzlePhoto.isMirrorHorizontal(), puzzlePhoto.isMirrorVertical());
                // A saturation other than -1 takes precedence. The multiply colour is used only
                // without it, and not at all when it is transparent.
                if (puzzlePhoto.getSaturation() != -1) {
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(puzzlePhoto.getSaturation());
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    view.setColorFilter(filter);
                    filter = null;
                } else if (puzzlePhoto.getMultiplyColor() != Color.TRANSPARENT) {
                    PorterDuffColorFilter filter = new PorterDuffColorFilter(puzzlePhoto.getMultiplyColor(), PorterDuff.Mode.MULTIPLY);
                    view.setColorFilter(filter);
                    filter = null;
                }
                bitmap = null;
                // A path shape is scaled from template units to layout pixels. Any other shape
                // value is tried as an image mask file loaded at sampleSize.
                if (puzzlePhoto.getShape().contains(":")) {
                    UIPath path = null;
                    if (puzzlePhoto.getTargetShape().equals("")) {
                        path = new UIPath(puzzlePhoto.getShape(), puzzleRect.width, puzzleRect.height);
                    } else {
                        PuzzleRect rect1 = puzzleRect;
                        PuzzleRect rect2 = rect1.copy();
                        if (puzzlePhoto.getRects().size() > 1) {
                            rect2 = (PuzzleRect) puzzlePhoto.getRects().get(1);
                        }
                        path = new UIPath(puzzlePhoto.getShape(), puzzlePhoto.getTargetShape(), rect1.width, rect1.height, rect2.width, rect2.height);
                    }
                    path.scale(scale * photoScale, scale);
                    view.setShapePath(path, false);
                    path = null;
                } else {
                    bitmap = null;
                    if (puzzle.getFileLocation() == FileLocation.ASSERT) {
                        bitmap = BitmapUtil.loadSampledFromAsset(getResources(), puzzle.getRootPath() + puzzlePhoto.getShape(), sampleSize);
                    }
                    if (puzzle.getFileLocation() == FileLocation.SDCARD) {
                        bitmap = BitmapUtil.loadSampledFromSdCard(getContext(), puzzle.getRootPath() + puzzlePhoto.getShape(), sampleSize);
                    }
                    if (bitmap != null) {
                        view.setShapeImage(bitmap, false);
                        bitmap = null;
                    }
                }
                layoutParams = new LayoutParams(width, height);
                layoutParams.setMargins(x, y, 0, 0);
                layoutParams.gravity = Gravity.TOP;
                view.setLayoutParams(layoutParams);
                // Touches report to onViewTouched, and each photo's drag and rotation are replayed
                // on all photos; scaling is not forwarded.
                view.setViewTouchedListener(this);
                view.setTransformedListener(new TransformedListener() {

                    @Override
                    public void onScaled(float scale) {


                    }

                    @Override
                    public void onMoved(float offsetX, float offsetY) {
                        movePhotos(offsetX, offsetY);
                    }

                    @Override
                    public void onTransformed(float angle, PointF p, View v) {
                        transformPhotos(angle, p, v);
                    }

                });
                photoFrame.addView(view);
            }
            // Blocks go straight into contentFrame above photoFrame, tagged image plus index, with
            // their own colour, optional image and shape.
            photoCount = puzzle.getBlocks().size();
            for (int i = 0; i < photoCount; i++) {
                PuzzleBlock puzzleBlock = (PuzzleBlock) puzzle.getBlocks().get(i);
                SuperImageView v = new SuperImageView(context);
                v.setTag("image" + i);
                v.setBackgroundColor(puzzleBlock.getBackgroundColor());

                bitmap = null;
                if (puzzle.getFileLocation() == FileLocation.ASSERT) {
                    bitmap = BitmapUtil.loadSampledFromAsset(getResources(), puzzle.getRootPath() + puzzleBlock.getBackgroundImageName(), sampleSize);
                }
                if (puzzle.getFileLocation() == FileLocation.SDCARD) {
                    bitmap = BitmapUtil.loadSampledFromSdCard(getContext(), puzzle.getRootPath() + puzzleBlock.getBackgroundImageName(), sampleSize);
                }
                if (bitmap != null) {
                    v.setBackgroundImage(bitmap);
                    bitmap = null;
                }
                PuzzleRect maxRect = (PuzzleRect) puzzleBlock.getRects().get(0);
                if (puzzleBlock.getShape().contains(":")) {
                    UIPath path = new UIPath(puzzleBlock.getShape(), maxRect.width, maxRect.height);
                    path.scale(scale * photoScale, scale);
                    v.setShapePath(path, false);
                    path = null;
                } else {
                    bitmap = null;
                    if (puzzle.getFileLocation() == FileLocation.ASSERT) {
                        bitmap = BitmapUtil.loadSampledFromAsset(getResources(), puzzle.getRootPath() + puzzleBlock.getShape(), sampleSize);
                    }
                    if (puzzle.getFileLocation() == FileLocation.SDCARD) {
                        bitmap = BitmapUtil.loadSampledFromSdCard(getContext(), puzzle.getRootPath() + puzzleBlock.getShape(), sampleSize);
                    }
                    if (bitmap != null) {
                        v.setShapeImage(bitmap, false);
                        bitmap = null;
                    }
                }
                int width = (int) (maxRect.width * scale * photoScale + 0.5f);
                int height = (int) (maxRect.height * scale + 0.5f);
                int x = (int) (maxRect.x * scale * photoScale + 0.5f);
                int y = (int) (maxRect.y * scale + 0.5f);
                // Same edge pinning as for photo cells.
                if (maxRect.getRight() == puzzle.getWidth()) {
                    x = layoutWidth - width;
                }
                if (maxRect.getBottom() == puzzle.getHeight()) {
                    y = layoutHeight - height;
                }
                layoutParams = new LayoutParams(width, height);
                layoutParams.setMargins(x, y, 0, 0);
                layoutParams.gravity = Gravity.TOP;
                v.setLayoutParams(layoutParams);
                contentFrame.addView(v);
            }

            // The overlay is reused across layouts and added last so it covers everything.
            if (foregroundView == null) {
                foregroundView = new SuperImageView(context);
            }
            layoutParams = new LayoutParams(layoutWidth, layoutHeight);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.gravity = Gravity.TOP;
            foregroundView.setLayoutParams(layoutParams);
            contentFrame.addView(foregroundView);
        } catch (Exception e) {
            // A failure partway through leaves the views added so far in place.
            e.printStackTrace();
        }
    }

    /**
     * 将待切换图片与选定的图片进行切换
     * @param pendingIndex
     */
    public void setSelectedPhotoChange(int pendingIndex){
        // Swaps uri, bitmap, filter and quarter turns between the waiting slot this.pendingIndex and the argument
        // index. selectedView receives the waiting slot's bitmap, so the argument is expected to
        // be selectedView's index. waitingView must have been set by
        // setSelectedPhotoWaitingChange.
        if(selectedView!=null){
            Uri temUri = photoUris.get(this.pendingIndex);
            Uri tempUri2 = photoUris.get(pendingIndex);
            photoUris.set(this.pendingIndex,tempUri2);
            photoUris.set(pendingIndex,temUri);

            Bitmap pendingBitmap = photoBitmaps.get(this.pendingIndex);
            Bitmap selectedBitmap = photoBitmaps.get(pendingIndex);
            photoBitmaps.set(this.pendingIndex,selectedBitmap);
            photoBitmaps.set(pendingIndex,pendingBitmap);

            GPUFilterType temFilter = filterTypes[this.pendingIndex];
            GPUFilterType tempFilter2 = filterTypes[pendingIndex];
            filterTypes[this.pendingIndex] = tempFilter2;
            filterTypes[pendingIndex] = temFilter;
            int temRotation = filterRotations[this.pendingIndex];
            filterRotations[this.pendingIndex] = filterRotations[pendingIndex];
            filterRotations[pendingIndex] = temRotation;

            if(waitingView.getImageMirrorHorizintal()){
                waitingView.setImageMirrorHorizintal();
                selectedView.setImageMirrorHorizintal();
            }
            if(waitingView.getImageMirrorVertical()){
                waitingView.setImageMirrorVertical();
                selectedView.setImageMirrorVertical();
            }

            // Each view shows the other's former bitmap. The lists were already swapped above, so
            // each view agrees with the list at its index.
            waitingView.setImageBitmap(selectedBitmap);
            selectedView.setImageBitmap(pendingBitmap);

            // Ends the swap. The waiting look and all highlights are cleared, waitingView is
            // dropped so a new swap needs setSelectedPhotoWaitingChange again, and the selected
            // view is highlighted.
            waitingView.setWaitingState(false);

            resetTouchingState();
            waitingView = null;
            selectedView.setTouchingState(true);
        }
    }

    /**
     * Applies a filter to the selected photo. The callbacks run later and act on the photo that
     * was selected when this method was called. The listener is called on every path except the case where the filter
     * returns the same bitmap from an unfiltered photo.
     */
    public void setSelectedPhotoFilter(final GPUFilterType filterType, final CompletionListener listener) {
        if (selectedView != null) {
            GPUFilterType oldFilterType = filterTypes[selectedIndex];
            // The quarter-turn count is read now and reapplied to any reload from the uri, because
            // the uri holds the unrotated image.
            final int rotation = filterRotations[selectedIndex];
            final int targetIndex = selectedIndex;
            final SuperImageView targetView = selectedView;
            // Choosing the same filter again, including NOFILTER twice, completes at once without
            // work.
            if (oldFilterType == filterType) {
                if (listener != null) {
                    listener.onComplete();
                }
                return;
            }
            // The uri is read on every remaining path, so photoUris must cover the selected index.
            final Uri uri = photoUris.get(selectedIndex);
            // Removing a filter reloads the original from the uri, because the filter was baked
            // into the bitmap. The shown bitmap is recycled and replaced.
            if (filterType == GPUFilterType.NOFILTER) {
                AsyncBitmapCropper.crop(context, uri, maxPhotoSize, new OnBitmapCropListener() {

                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (bitmap == null) {
                            if (listener != null) {
                                listener.onComplete();
                            }
                            return;
                        }
                        try {
                            Bitmap oldBitmap = photoBitmaps.get(targetIndex);
                            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                                oldBitmap.recycle();
                                oldBitmap = null;
                            }
                            // The recorded turns are reapplied: a count of 3 rotates the reload by
                            // 270 degrees.
                            if (rotation != 0) {
                                Matrix matrix = new Matrix();
                                matrix.setRotate(90 * rotation);
                                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                bitmap.recycle();
                                bitmap = null;
                                photoBitmaps.set(targetIndex, newBitmap);
                                targetView.setImageBitmapKeepState(newBitmap);
                                newBitmap = null;
                            } else {
                                photoBitmaps.set(targetIndex, bitmap);
                                targetView.setImageBitmapKeepState(bitmap);
                                bitmap = null;
                            }
                            filterTypes[targetIndex] = filterType;
                            if (listener != null) {
                                listener.onComplete();
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onComplete();
                            }
                            return;
                        }
                    }

                });
            } else if (oldFilterType == GPUFilterType.NOFILTER) {
                // From an unfiltered photo, the current bitmap, already rotated, is filtered
                // directly with no reload.
                Bitmap bitmap = photoBitmaps.get(selectedIndex);
                GPUFilter.asyncFilterForType(context, bitmap, filterType, new OnPostFilteredListener() {


                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        Bitmap _oldBitmap = photoBitmaps.get(targetIndex);
                        // Getting the same object back means nothing changed, so the old bitmap,
                        // the records and the view all stay as they were.
                        if (bitmap != _oldBitmap) {
                            _oldBitmap.recycle();
                            _oldBitmap = null;
                            photoBitmaps.set(targetIndex, bitmap);
                            filterTypes[targetIndex] = filterType;
                            targetView.setImageBitmapKeepState(bitmap);
                            if (listener != null) {
                                listener.onComplete();
                            }
                        }
                    }

                });
            } else {
                // Switching between two filters reloads the original from the uri and rotates it
                // first, so filters never stack on an already filtered bitmap.
                AsyncBitmapCropper.crop(context, uri, maxPhotoSize, new OnBitmapCropListener() {


                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (bitmap == null) {
                            if (listener != null) {
                                listener.onComplete();
                            }
                            return;
                        }
                        // The bitmap currently shown, which is already filtered. It is recycled
                        // only once the view shows the new one.
                        final Bitmap shownBitmap = photoBitmaps.get(targetIndex);
                        try {
                            if (rotation != 0) {
                                Matrix matrix = new Matrix();
                                matrix.setRotate(90 * rotation);
                                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                bitmap.recycle();
                                bitmap = newBitmap;
                                newBitmap = null;
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onComplete();
                            }
                        }
                        final Bitmap oldBitmap = bitmap;
                        GPUFilter.asyncFilterForType(context, bitmap, filterType, new OnPostFilteredListener() {

                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                // A new object means the filter produced output: the rotated
                                // reload is recycled and the new filter is recorded.
                                if (bitmap != oldBitmap) {
                                    oldBitmap.recycle();
                                    photoBitmaps.set(targetIndex, bitmap);
                                    filterTypes[targetIndex] = filterType;
                                    targetView.setImageBitmapKeepState(bitmap);
                                } else {
                                    // The filter handed back its input, so the photo is recorded
                                    // and shown as unfiltered.
                                    photoBitmaps.set(targetIndex, bitmap);
                                    filterTypes[targetIndex] = GPUFilterType.NOFILTER;
                                    targetView.setImageBitmapKeepState(bitmap);
                                }
                                // Recycled after the view has switched, so the view is never left
                                // holding a recycled bitmap.
                                if (shownBitmap != null && !shownBitmap.isRecycled()) {
                                    shownBitmap.recycle();
                                }
                                if (listener != null) {
                                    listener.onComplete();
                                }
                            }
                        });
                    }

                });
            }
        }
    }

    /**
     * Mirroring lives only in the view's flags. The bitmap and filterRotations stay unchanged, and
     * movePhotos, transformPhotos, rotation and renderPuzzle read the flags back.
     */
    public void setSelectedPhotoHorizintalFlip() {
        if (selectedView != null) {
            selectedView.setImageMirrorHorizintal();
        }
    }

    /**
     * Rotates the bitmap itself, not just the view, and records the turn so a later reload from
     * the uri can restore the same orientation.
     */
    public void setSelectedPhotoRotate90() {
        if (selectedView != null) {
            Bitmap oldBitmap = photoBitmaps.get(selectedIndex);
            int rotation = filterRotations[selectedIndex];

            try {
                Matrix matrix = new Matrix();
                // One-axis mirroring reverses the visible turn, so the bitmap turns -90 degrees
                // and the count grows by 3, which equals -1 modulo 4; a count of 2 becomes 5, then
                // 1. With no mirroring or both axes mirrored, it turns +90 and adds 1.
                if (selectedView.getImageMirrorHorizintal() != selectedView.getImageMirrorVertical()) {
                    matrix.setRotate(-90);
                    rotation += 3;
                } else {
                    matrix.setRotate(90);
                    rotation += 1;
                }

                Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
                oldBitmap.recycle();
                oldBitmap = null;
                matrix = null;
                // Keeps the recorded count within 0 to 3.
                if (rotation >= 4) {
                    rotation = rotation % 4;
                }
                filterRotations[selectedIndex] = rotation;
                photoBitmaps.set(selectedIndex, newBitmap);
                selectedView.setImageBitmap(newBitmap);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces the selected photo with a new image, cropped asynchronously to maxPhotoSize. The
     * callback targets the index and view captured now. A null result changes nothing but still
     * calls the listener.
     */
    public void setSelectedPhotoUri(final Uri uri,final CompletionListener listener) {
        if (selectedView != null&&uri!=null) {
            final int targetIndex = selectedIndex;
            final SuperImageView targetView = selectedView;
            AsyncBitmapCropper.crop(context, uri, maxPhotoSize, new OnBitmapCropListener() {


                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    if (bitmap == null) {
                        if (listener != null) {
                            listener.onComplete();
                        }
                        return;
                    }
                    Bitmap oldBitmap = photoBitmaps.get(targetIndex);
                    if (oldBitmap != null && !oldBitmap.isRecycled()) {
                        oldBitmap.recycle();
                        oldBitmap = null;
                    }
                    photoUris.set(targetIndex, uri);
                    photoBitmaps.set(targetIndex, bitmap);
                    // The new bitmap is unfiltered and unrotated, so the filter and quarter-turn
                    // records and the view's mirroring are reset to match.
                    resetSelectedPhoto(targetIndex, targetView);
                    targetView.setImageBitmap(bitmap);
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

            });
        }
    }

    public void setSelectedPhotoVerticalFlip() {
        if (selectedView != null) {
            selectedView.setImageMirrorVertical();
        }
    }

    /**
     * 设置将要改变的视图
     * @param selected
     */

    public void setSelectedPhotoWaitingChange(boolean selected){
        // First step of a swap: remembers the selected view and its index as the waiting photo.
        // The argument only sets the waiting look, and waitingView is set even when it is false.
        if(selectedView!=null){
            waitingView = selectedView;
            pendingIndex = selectedIndex;
            waitingView.setWaitingState(selected);
        }
    }

    /**
     * Completion callback for photo loading and selected-photo edits. setPhotoUris calls it before
     * returning; the crop and filter paths call it from their callbacks.
     */
    public interface CompletionListener {
        public void onComplete();
    }
}
