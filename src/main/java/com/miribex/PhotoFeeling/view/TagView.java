/*
 * Frame layout inflated from view_tag that layers a TagStickerCanvasView of text tags over a photo
 * in a TagImageView, so the user can place, flip and delete tags and then flatten them into the
 * photo. Touches on the canvas record the last touch point, and addTag uses it to anchor the next
 * tag. Tapping a tag asks the fragment's tag view factory for the mirrored layout and shifts the
 * tag sideways. A remove request opens a confirmation dialog. setTagFragment must be called before
 * taps reach onStickerClick or onNoStickerSelected, since both call into the fragment.
 */
package com.miribex.PhotoFeeling.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.main.TagFragment;
import com.miribex.PhotoFeeling.tagcore.TagLayoutHelper;
import com.miribex.PhotoFeeling.tagcore.TagSticker;
import com.miribex.PhotoFeeling.tagcore.TagStickerCanvasView;
import com.miribex.PhotoFeeling.tagcore.TagTextDrawer;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.core.StickerItem;
import org.aurona.lib.sticker.util.StickerCallBack;

public class TagView extends FrameLayout implements StickerCallBack {

    private TagImageView imageView;
    private TagStickerCanvasView stickerCanvasView;
    /**
     * Last touch position in canvas coordinates, written by the touch listener and read by addTag.
     */
    private PointF touchPoint;

    private Bitmap image;
    /**
     * One fortieth of the screen width, for example 27 px on a 1080 px screen.
     */
    private float unitSize;

    private TagFragment tagFragment;


    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tag, this, true);
        imageView = (TagImageView) findViewById(R.id.tag_image_view);
        stickerCanvasView = (TagStickerCanvasView) findViewById(R.id.sticker_canvas_view);
        stickerCanvasView.initRender();
        stickerCanvasView.setStickerCallBack(this);
        stickerCanvasView.setVisibility(View.VISIBLE);
        stickerCanvasView.startRender();

        touchPoint = new PointF();
        stickerCanvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchPoint.set(event.getX(), event.getY());
                // Returning false leaves the event to the canvas's own handling; the listener only
                // records the position.
                return false;
            }
        });

        unitSize = ScreenUtil.getScreenWidth(getContext()) / 40.0f;

        // Bound to the thread that runs initView; used to post the redraw after a removal.
        handler = new Handler();
    }

    @Override
    public void onStickerRemove() {
        // Removal is deferred until the user confirms in the dialog.
        showRemoveDialog();
    }

    /**
     * Ignores stickers that are not TagSticker. The orientation flips at once, while the new view
     * arrives later through the factory callback.
     */
    @Override
    public void onStickerClick(Sticker sticker) {
        if (sticker instanceof TagSticker) {
            final TagSticker tagSticker = (TagSticker)sticker;
            if (tagSticker.getOrientation() == TagTextDrawer.TagOrientation.Left) {
                tagSticker.setOrientation(TagTextDrawer.TagOrientation.Right);
                tagFragment.getTagViewFactory().showLeftTag(tagSticker.getText(), new TagLayoutHelper.ResultCallback() {

                    @Override
                    public void resultView(View view) {
                        for (StickerItem stickerItem : stickerCanvasView.getStickers()) {
                            Sticker sticker = stickerItem.getSticker();
                            if (sticker == tagSticker) {

                                // Maps the point (tag width, 8 dp) through the item matrix and
                                // shifts the tag right by the mapped x minus the mapped y. With an
                                // identity matrix, a 300 px tag and 8 dp = 24 px, the shift is 276
                                // px.
                                float[] tempVlues = new float[]{tagSticker.getWidth(), ScreenUtil.dip2px(getContext(), 8.0f)};
                                stickerItem.getMatrix().mapPoints(tempVlues);
                                stickerItem.getTranslateMatrix().postTranslate(tempVlues[0] - tempVlues[1], 0);
                            }
                        }
                        if (tagSticker != null && stickerCanvasView != null) {
                            // The old snapshot is recycled before the new view is set and a fresh
                            // snapshot is built; invalidate then redraws the canvas.
                            tagSticker.recycleSnapshot();
                            tagSticker.setView(view);
                            tagSticker.updateSnapshot();
                            stickerCanvasView.invalidate();
                        }
                    }
                });
            } else {
                tagSticker.setOrientation(TagTextDrawer.TagOrientation.Left);
                tagFragment.getTagViewFactory().showRightTag(tagSticker.getText(), new TagLayoutHelper.ResultCallback() {

                    @Override
                    public void resultView(View view) {
                        for (StickerItem stickerItem : stickerCanvasView.getStickers()) {
                            Sticker sticker = stickerItem.getSticker();
                            if (sticker == tagSticker) {
                                float[] tempVlues = new float[]{tagSticker.getWidth(), ScreenUtil.dip2px(getContext(), 8.0f)};
                                stickerItem.getMatrix().mapPoints(tempVlues);
                                // Shifts by the negative of the same difference that the other
                                // branch uses.
                                stickerItem.getTranslateMatrix().postTranslate(-tempVlues[0] + tempVlues[1], 0);
                            }
                        }
                        if (tagSticker != null && stickerCanvasView != null) {
                            tagSticker.recycleSnapshot();
                            tagSticker.setView(view);
                            tagSticker.updateSnapshot();
                            stickerCanvasView.invalidate();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onStickerPress(Sticker sticker) {

    }

    @Override
    public void onNoStickerSelected() {
        // Needs tagFragment to be set; tapping empty space opens the fragment's edit view.
        tagFragment.showEditView();
    }

    @Override
    public void onStickerMove() {

    }

    @Override
    public void onStickerRelease() {

    }

    protected void showRemoveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_tag_message);
        builder.setTitle(R.string.prompt);

        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cast requires every sticker on this canvas to be a TagSticker; its snapshot
                // is recycled before removal.
                TagSticker sticker = (TagSticker) stickerCanvasView.getCurRemoveSticker();
                if (sticker != null) {
                    sticker.recycleSnapshot();
                }
                stickerCanvasView.removeCurSticker();
                // Posting the redraw lets it run on a later pass of the message loop, after the
                // removal and the dialog click have finished.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        stickerCanvasView.invalidate();
                    }
                });
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Recycles every tag snapshot and drops the photo reference without recycling the photo.
     */
    public void clearTags() {
        for (StickerItem stickerItem : stickerCanvasView.getStickers()) {
            Sticker sticker = stickerItem.getSticker();
            if (sticker instanceof TagSticker) {
                ((TagSticker) sticker).recycleSnapshot();
            }
        }

        image = null;
    }

    public void addTag(View tagView, CharSequence text) {
        // A null view adds nothing, but the canvas is still made visible and redrawn.
        if (tagView != null) {
            int surfaceW = stickerCanvasView.getWidth();
            stickerCanvasView.getHeight();

            TagSticker sticker = new TagSticker(getContext(), tagView);
            sticker.setText(text);
            sticker.updateSnapshot();

            float width = sticker.getWidth();
            float height = sticker.getHeight();
            Matrix m1 = new Matrix();
            Matrix m2 = new Matrix();
            Matrix m3 = new Matrix();

            if (width != 0 && height != 0) {

                float intrinsicProportion = width / height;
                // Example with a 1080 px canvas: the limit is 900, and a 1000x200 tag shrinks in 6
                // px steps to 898. The height keeps the ratio: 898/5 = 179.6, truncated to 179.
                float maxWidth = surfaceW - surfaceW / 6.0f;
                // shrink the tag until it fits into five sixths of the canvas width
                while (width > maxWidth) {
                    width = width - 6.0f;
                }

                height = (int) (width / intrinsicProportion);
            }

            // The tag's left edge sits at the touch x, and the tag is centered vertically on the
            // touch y.
            float startX1 = touchPoint.x;
            float startY1 = touchPoint.y - height / 2.0f;
            // Scale from the natural width to the fitted width, for example 898/1000 = 0.898; m2
            // carries both the scale and the position.
            float s = width / sticker.getWidth();
            m2.setScale(s, s);
            m2.postTranslate(startX1, startY1);

            stickerCanvasView.addSticker(sticker, m1, m2, m3);
            stickerCanvasView.setFocusable(true);
            // Marks the new tag as touched and selected so it is immediately active.
            stickerCanvasView.setTouchResult(true);
            stickerCanvasView.updateSelection();
        }

        if (stickerCanvasView.getVisibility() != View.VISIBLE) {
            stickerCanvasView.setVisibility(View.VISIBLE);
        }
        stickerCanvasView.startRender();
        stickerCanvasView.invalidate();
    }

    private Handler handler;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stickerCanvasView == null || imageView == null) {
                    return;
                }
                imageView.invalidate();
                // The cast requires the sticker layer's parent to be a RelativeLayout; the size is
                // rounded as in the other overlay views.
                android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) stickerCanvasView.getLayoutParams();
                if (lp != null) {
                    RectF imageRect = imageView.getDrawImageRect();
                    lp.height = (int) (imageRect.height() + 0.5F);
                    lp.width = (int) (imageRect.width() + 0.5F);
                    stickerCanvasView.setLayoutParams(lp);
                }
            }
        }, 100);

    }

    public void setImage(Bitmap img) {
        image = img;

        imageView.setImageBitmap(image);

        // Invalidate refreshes the drawn rectangle that onSizeChanged later reads.
        imageView.invalidate();

    }

    /**
     * Returns null with no tags or no live photo. Otherwise it copies the photo, recycles the
     * original, stretches the sticker layer over the whole copy, and recycles that layer.
     */
    public Bitmap getResultBitmap() {
        Bitmap resultBitmap = null;
        if (stickerCanvasView.getStickersCount() > 0) {
            if (image != null && !image.isRecycled()) {
                resultBitmap = image.copy(Bitmap.Config.ARGB_8888, true);
                imageView.setImageBitmap(null);
                image.recycle();
                image = null;
                Bitmap stickerBitmap = stickerCanvasView.getResultBitmap();
                Canvas canvas = new Canvas(resultBitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(stickerBitmap, null, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), null);
                if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
                    stickerBitmap.recycle();
                }
            }
        }
        return resultBitmap;
    }

    /**
     * Must be set before tag clicks or empty-area taps, which call into the fragment.
     */
    public void setTagFragment(TagFragment tagFragment) {
        this.tagFragment = tagFragment;
    }

    public TagFragment getTagFragment() {
        return tagFragment;
    }
}
