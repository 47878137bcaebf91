/*
 * Stands in for the SDK's bitmap effects for annotations, done on the pixels: applyEffect blurs
 * (a box blur of the given radius, run across then down), zoomBitmap magnifies the centre by a
 * percentage into a bitmap of the same size, cropToCircle clears everything outside the largest
 * centred circle.
 */
package com.instabug.library.annotation.geometry;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtils {

    public static Bitmap applyEffect(Bitmap bitmap, int radius, Context context) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = boxBlur(boxBlur(pixels, w, h, radius, 1, w), w, h, radius, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each channel over 2 * radius + 1 pixels along one direction: step is the index
     * distance between neighbours on a line, lineStep between lines (1, w across; w, 1 down).
     */
    private static int[] boxBlur(int[] src, int w, int h, int radius, int step, int lineStep) {
        int length = step == 1 ? w : h;
        int lines = step == 1 ? h : w;
        int[] out = new int[src.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int j = from; j <= to; j++) {
                    int p = src[start + j * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int n = to - from + 1;
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int percent) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        float factor = percent / 100f;
        for (int y = 0; y < h; y++) {
            int sy = (int) (h / 2f + (y - h / 2f) / factor);
            for (int x = 0; x < w; x++) {
                int sx = (int) (w / 2f + (x - w / 2f) / factor);
                out[y * w + x] = src[sy * w + sx];
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap cropToCircle(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float radius = Math.min(w, h) / 2f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = x + 0.5f - w / 2f;
                float dy = y + 0.5f - h / 2f;
                if (dx * dx + dy * dy > radius * radius) {
                    pixels[y * w + x] = 0;
                }
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
