/*
 * Renders a string as a bitmap sized to its longest line and its number of lines, with a small
 * padding on every side.
 */
package org.aurona.lib.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a text, one line per line break, in white with a dark shadow on a transparent bitmap.
 */
public class TextDrawer {

    protected Context context;
    protected String text;

    public TextDrawer(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public Bitmap getTextBitmap() {
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32 * density);
        paint.setShadowLayer(2 * density, density, density, Color.DKGRAY);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this is the full height of one line.
        float lineHeight = metrics.descent - metrics.ascent;
        float pad = 4 * density;

        String[] lines = text.split("\n");
        // Starting at 1 keeps the bitmap at least one pixel plus padding wide when the text is
        // empty.
        float width = 1;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Bitmap bitmap = Bitmap.createBitmap((int) (width + 2 * pad + 0.5f), (int) (lineHeight * lines.length + 2 * pad + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // The baseline of line i is pad plus i line heights minus the ascent; with pad 8 and
            // ascent -60, the first baseline is at 68.
            canvas.drawText(lines[i], pad, pad + i * lineHeight - metrics.ascent, paint);
        }
        return bitmap;
    }
}
