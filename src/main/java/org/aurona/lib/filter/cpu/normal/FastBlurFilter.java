/*
 * Blurs on the CPU: pixels are copied into an int array, blurred along rows into a second array
 * and along columns back, three times over, then written back. One routine serves both directions
 * by walking a flat array with a pixel step and a line step.
 */
package org.aurona.lib.filter.cpu.normal;

import android.graphics.Bitmap;

// box blur, three passes horizontally and vertically (close to a gaussian)
public class FastBlurFilter {

    // canReuseInBitmap: a mutable src may be blurred in place; false leaves src untouched and returns a new bitmap
    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        // Null or a radius below 1 returns src itself, even when canReuseInBitmap is false.
        if (src == null || radius < 1) {
            return src;
        }
        Bitmap bitmap;
        if (canReuseInBitmap && src.isMutable() && src.getConfig() == Bitmap.Config.ARGB_8888) {
            bitmap = src;
        } else {
            bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size int buffers are held at once, about 4 MB each for a 1000×1000 bitmap.
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, 1, w);
            // Columns reuse the row routine with length and count swapped: step w moves down a
            // column, lineStep 1 moves to the next one.
            boxBlur(tmp, pix, h, w, radius, w, 1);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // blurs each of `lines` lines of `len` pixels; step = distance between neighbours, lineStep = between lines
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            // Edges are clamped, so the first window repeats pixel 0: with r = 2 it sums pixels 0,
            // 0, 0, 1, 2.
            for (int i = -r; i <= r; i++) {
                int c = in[base + clamp(i, len) * step];
                // The unsigned shift keeps an alpha of 0xff positive instead of sign-extending it.
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates, so a channel sum of 1021 over div 5 gives 204.
                out[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one pixel: it gains i + r + 1 and loses i − r.
                int cIn = in[base + clamp(i + r + 1, len) * step];
                int cOut = in[base + clamp(i - r, len) * step];
                a += (cIn >>> 24) - (cOut >>> 24);
                red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
