/*
 * Draws a lens flare built from bitmap pieces loaded out of an asset folder, both on screen and
 * into an off-screen bitmap through the same drawFlare. The light source is kept as fractions of
 * the view size and set by touch, and the piece positions are worked out from it on every draw.
 * The view owns the loaded pieces: setFlareGroup and dispose recycle them. getResultBitmap returns
 * a new bitmap, so those calls leave it untouched.
 */
package com.miribex.PhotoFeeling.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lens flare layer. A flare group is an asset folder of pieces; the first piece sits on the light
 * source, the others are spread along the line from the source through the view centre. A drag
 * moves the light source.
 */
public class FlareView extends View {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener sizeChangedListener;
    private List<Bitmap> pieces = new ArrayList<Bitmap>();
    /**
     * Bitmap filtering smooths the pieces as they are drawn. The paint's alpha, set by
     * setGroupAlpha, applies to every piece.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // Light source as a fraction of the view size, so a resize keeps its place.
    private float sourceX = 0.25f;
    private float sourceY = 0.25f;

    public FlareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Loads the pieces of the group in the folder flarePath (file names in order).
     */
    public void setFlareGroup(String flarePath) {
        // Old pieces are recycled first, so a failed load leaves an empty group rather than the
        // previous one.
        recyclePieces();
        try {
            String[] names = getContext().getAssets().list(flarePath);
            // Sorted so that the piece order follows the file names. The first name becomes the
            // piece on the light source.
            Arrays.sort(names);
            for (String name : names) {
                InputStream in = getContext().getAssets().open(flarePath + "/" + name);
                Bitmap piece = BitmapFactory.decodeStream(in);
                in.close();
                // Files that fail to decode are skipped, so the spacing is spread over the pieces
                // that did load.
                if (piece != null) {
                    pieces.add(piece);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * progress 0..255 is the alpha of the whole group.
     */
    public void setGroupAlpha(int progress) {
        paint.setAlpha(progress);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a size the fractions would divide by zero, so the touch is refused.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Down and move both put the source directly under the finger.
        sourceX = event.getX() / getWidth();
        sourceY = event.getY() / getHeight();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFlare(canvas);
    }

    private void drawFlare(Canvas canvas) {
        int count = pieces.size();
        float x = sourceX * getWidth();
        float y = sourceY * getHeight();
        // The last piece lands opposite the source, mirrored through the centre.
        float dx = getWidth() - 2 * x;
        float dy = getHeight() - 2 * y;
        for (int i = 0; i < count; i++) {
            Bitmap piece = pieces.get(i);
            // t runs from 0 at the source to 1 at the mirrored point. With 5 pieces, a source at
            // (100,100) in a 600x400 view gives dx=400 and dy=200, so piece 2 (t=0.5) is centred
            // at (300,200), the view centre. A single piece stays on the source.
            float t = count > 1 ? (float) i / (count - 1) : 0;
            // Half of each piece's size is subtracted so that the piece is centred on its point.
            canvas.drawBitmap(piece, x + dx * t - piece.getWidth() / 2f,
                    y + dy * t - piece.getHeight() / 2f, paint);
        }
    }

    /**
     * The flare layer alone, at view size; null before the view has a size.
     */
    public Bitmap getResultBitmap() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // A new transparent ARGB bitmap, so only flare pixels are set. The caller owns it.
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawFlare(new Canvas(result));
        return result;
    }

    private void recyclePieces() {
        for (Bitmap piece : pieces) {
            piece.recycle();
        }
        pieces.clear();
    }

    /**
     * After dispose the view draws nothing until a new group is set.
     */
    public void dispose() {
        recyclePieces();
    }
}
