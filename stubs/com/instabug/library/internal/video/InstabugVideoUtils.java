/*
 * Stands in for the SDK's video size helper: scales a size down, keeping its aspect ratio, until
 * it fits the encoder's largest width and height.
 */
package com.instabug.library.internal.video;

public class InstabugVideoUtils {

    public static double[] getDimensInBounded(double width, double height, Integer maxWidth, Integer maxHeight) {
        double scale = Math.min(1, Math.min(maxWidth / width, maxHeight / height));
        return new double[]{width * scale, height * scale};
    }
}
