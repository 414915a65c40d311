/*
 * Two pixel-by-pixel grayscale converters using the weighted sum 0.3 red + 0.59 green + 0.11 blue,
 * cast down to an int. For example, pure red 255 gives 76. toGrayscale keeps each pixel's alpha in
 * a mutable ARGB_8888 copy. toGrayscaleRgb565 reads all pixels into one array, forces them opaque,
 * and writes them into a new RGB_565 bitmap.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.graphics.Bitmap;

/**
 * 图片处理工具类
 */
public class GrayscaleUtils {

    /**
     * 将彩色图转换为黑白图
     *
     * @param bmp
     *            位图
     * @return 返回转换好的位图
     */
    public static Bitmap toGrayscale(Bitmap bmp) {
        // Works on a mutable copy so the caller's bitmap is untouched. copy returns null on
        // failure, which makes this method return null.
        Bitmap bmpGrayscale = bmp.copy(Bitmap.Config.ARGB_8888, true);
        if (null != bmpGrayscale) {
            // Calls getPixel and setPixel once per pixel, walking column by column.
            for (int i = 0; i < bmpGrayscale.getWidth(); i++) {
                for (int j = 0; j < bmpGrayscale.getHeight(); j++) {
                    int pixColor = bmpGrayscale.getPixel(i, j);
                    int red = 0xff & (pixColor >> 16);

                    int green = 0xff & (pixColor >> 8);
                    int blue = 0xff & (pixColor);
                    int gray = (int) ((float) green * 0.59 + (float) red * 0.3 + (float) blue * 0.11);

                    // 保留原像素的透明度
                    bmpGrayscale.setPixel(i, j, 0xff000000 & pixColor | (gray << 16)
                            | (gray << 8) | gray);
                }
            }
            return bmpGrayscale;
        }
        return null;
    }

    /**
     * 将彩色图转换为黑白图
     *
     * @param bmp
     *            位图
     * @return 返回转换好的位图
     */
    public static Bitmap toGrayscaleRgb565(Bitmap bmp) {
        Bitmap gray = null;
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // Row-major buffer: pixel (x, y) sits at index x + y * width, matching the stride passed
        // to getPixels and setPixels.
        int[] pixel = new int[width * height];
        bmp.getPixels(pixel, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixColor = pixel[x + y * width];
                int red = 0xff & (pixColor >> 16);
                int green = 0xff & (pixColor >> 8);
                int blue = 0xff & (pixColor);
                int grey = (int) ((float) green * 0.59 + (float) red * 0.3 + (float) blue * 0.11);
                // Alpha is forced to 0xff, so transparent areas become opaque.
                pixel[x + y * width] = 0xff000000 | (grey << 16) | (grey << 8) | grey;
            }
        }
        gray = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        gray.setPixels(pixel, 0, width, 0, 0, width, height);
        return gray;
    }

}
