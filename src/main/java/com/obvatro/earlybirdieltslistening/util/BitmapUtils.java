/*
 * Static helpers that build new Android bitmaps from existing ones: grayscale conversion, rounded
 * corners, overlaying, tiling several bitmaps in one direction, scaling, and conversion to and
 * from drawables and PNG bytes. They also save bitmaps to files as PNG or JPEG. Operations chain
 * by passing one result into the next. toGrayscaleRounded feeds toGrayscale into roundCorners,
 * mergeBitmaps folds its inputs pairwise through mergeTwo, and downsampleAndSaveJpeg decodes at
 * reduced size before handing off to saveAsJpeg. No state is kept between calls.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class BitmapUtils {
    /**
     * Direction codes that mergeTwo compares against; any other value, such as 2, matches no
     * branch and mergeTwo returns null.
     */
    public static final int MERGE_LEFT = 0;
    public static final int MERGE_RIGHT = 1;
    public static final int MERGE_TOP = 3;
    public static final int MERGE_BOTTOM = 4;

    /**
     * 将彩色图转换为黑白图
     *
     * @param bmpOriginal
     *            位图
     * @return 返回转换好的位图
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // The RGB_565 target has no alpha channel, so the result is fully opaque whatever
        // transparency the source had.
        Bitmap bmpGrayscale = Bitmap
                .createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every color to its luminance through the matrix, and the filter
        // applies that while drawing.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * 首先转换图片为黑白，再将图片修改为圆角矩形
     *
     * @param bmpOriginal
     *            原图
     * @param pixels
     *            角度的大小
     * @return 返回转换好的位图
     */
    public static Bitmap toGrayscaleRounded(Bitmap bmpOriginal, int pixels) {
        return roundCorners(toGrayscale(bmpOriginal), pixels);
    }

    /**
     * 返回拐角圆形图片
     *
     * @param bitmap
     *            原图
     * @param roundPx
     *            像素
     * @return
     */
    public static Bitmap roundCorners(Bitmap bitmap, int roundPx) {
        Bitmap output = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the opacity of this color matters, because the SRC_IN pass below replaces its RGB
        // with the source bitmap's pixels.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float rpx = roundPx;

        paint.setAntiAlias(true);
        // Clears the ARGB_8888 canvas to fully transparent, so the corners outside the rounded
        // rectangle stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, rpx, rpx, paint);

        // SRC_IN keeps source pixels only where the destination is already painted, which is
        // inside the rounded rectangle, so the bitmap is cut to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * 返回拐角圆形图片，为背景图用
     *
     * @param d
     *            Drawable原图
     * @param roundPx
     *            像素
     * @return
     */
    public static BitmapDrawable roundCornersDrawable(BitmapDrawable d,
                                                      int roundPx) {
        Bitmap bitmap = d.getBitmap();
        Bitmap roundBitmap = roundCorners(bitmap, roundPx);
        return new BitmapDrawable(roundBitmap);
    }

    /**
     * 缩小图片并保存
     *
     * @param imagePath
     *            图片路径
     */
    public static void downsampleAndSaveJpeg(String imagePath) {
        // Two-pass decode: the first pass reads only the dimensions into options, and the second
        // decodes the pixels at the chosen sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        // Aims for a height of about 200 px. For example, outHeight 1000 gives ratio 5, while
        // outHeight 150 gives 0, which is raised to 1 so the image is decoded at full size.
        int ratio = (int) (options.outHeight / (float) 200);
        if (ratio <= 0)
            ratio = 1;
        options.inSampleSize = ratio;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        System.out.println(width + " " + height);
        // Writes back to imagePath, overwriting the original file with the smaller JPEG.
        saveAsJpeg(bitmap, imagePath);
    }

    /**
     * 将位图保存为png格式
     *
     * @param bitmap
     *            图片
     * @param path
     *            保存路径
     */
    public static void saveAsPng(Bitmap bitmap, String path) {
        File file = new File(path);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is ignored for PNG because the format is lossless. Failures are only
            // printed, so callers get no signal that the save failed.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将位图保存为jpg格式
     *
     * @param bitmap
     *            图片
     * @param path
     *            保存路径
     */
    public static void saveAsJpeg(Bitmap bitmap, String path) {
        File file = new File(path);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. Errors are printed and swallowed, as in
            // saveAsPng.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片合成
     *
     * @param bitmap
     *            Bitmap 原图
     * @param bmp2
     *            Bitmap 要添加的图片
     * @return Bitmap
     */
    public static Bitmap overlayBitmap(Bitmap bitmap, Bitmap bmp2) {
        Bitmap bmOverlay = null;
        // A null base bitmap yields null. bmp2 is assumed non-null once the base is present.
        if (bitmap != null) {
            int bmp1w = bitmap.getWidth();
            int bmp1h = bitmap.getHeight();
            int bmp2w = bmp2.getWidth();
            int bmp2h = bmp2.getHeight();
            // The output takes the base bitmap's size, so any part of bmp2 beyond it is not kept.
            bmOverlay = Bitmap.createBitmap(bmp1w, bmp1h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            // Places bmp2 at the base's bottom-right corner, shifted 5 px right and down. For
            // example, a 100x100 base and a 20x20 overlay put the overlay at (85,85), so its last
            // 5 columns and rows lie outside the canvas.
            canvas.drawBitmap(bmp2, bmp1w - bmp2w + 5, bmp1h - bmp2h + 5,
                    null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return bmOverlay;
    }

    /**
     * 将所有bitmap合成一张bitmap,（横向或纵向,暂支持 0 left ，1 right ，3 top ，4 bottom）
     *
     * @param direction
     *            int 方向
     * @param bitmaps
     *            Bitmap[] 图片数组
     * @return Bitmap
     */
    public static Bitmap mergeBitmaps(int direction, Bitmap... bitmaps) {
        Bitmap bitmap = null;
        // An empty array returns null and a single element is returned as the same object, not
        // copied.
        if (bitmaps.length <= 0) {
            return null;
        } else if (bitmaps.length == 1) {
            return bitmaps[0];
        } else {
            bitmap = bitmaps[0];
            // Left fold: each step merges the accumulated result with the next bitmap. For
            // example, with MERGE_RIGHT, images A, B, C come out in the order A B C from left to
            // right.
            for (int i = 1; i < bitmaps.length; i++) {
                bitmap = mergeTwo(bitmap, bitmaps[i], direction);
            }
            return bitmap;
        }
    }

    /**
     * Joins two bitmaps edge to edge on a new ARGB_8888 canvas. Along the joining axis the sizes
     * add; across it the output takes the larger size, and the smaller image leaves transparent
     * space. A null bitmap1 returns null and a null bitmap2 returns bitmap1 unchanged.
     */
    private static Bitmap mergeTwo(Bitmap bitmap1, Bitmap bitmap2, int direction) {
        Bitmap bmOverlay = null;
        if (bitmap1 != null) {
            if (bitmap2 == null) {
                return bitmap1;
            }
            int bmp1w = bitmap1.getWidth();
            int bmp1h = bitmap1.getHeight();
            int bmp2w = bitmap2.getWidth();
            int bmp2h = bitmap2.getHeight();
            Canvas canvas = null;
            // 0 left
            if (direction == MERGE_LEFT) {
                bmOverlay = Bitmap.createBitmap(bmp1w + bmp2w,
                        bmp1h > bmp2h ? bmp1h : bmp2h, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bmOverlay);
                // For MERGE_LEFT, bitmap2 goes on the left, so bitmap1 is shifted right by
                // bitmap2's width.
                canvas.drawBitmap(bitmap1, bmp2w, 0, null);
                canvas.drawBitmap(bitmap2, 0, 0, null);
            } else if (direction == MERGE_RIGHT) {// 1 right
                bmOverlay = Bitmap.createBitmap(bmp1w + bmp2w,
                        bmp1h > bmp2h ? bmp1h : bmp2h, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bmOverlay);
                canvas.drawBitmap(bitmap1, 0, 0, null);
                canvas.drawBitmap(bitmap2, bmp1w, 0, null);
            } else if (direction == MERGE_TOP) {// 3 top
                bmOverlay = Bitmap.createBitmap(bmp1w > bmp2w ? bmp1w : bmp2w,
                        bmp1h + bmp2h, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bmOverlay);
                // For MERGE_TOP, bitmap2 is drawn above and bitmap1 is pushed down by bitmap2's
                // height.
                canvas.drawBitmap(bitmap1, 0, bmp2h, null);
                canvas.drawBitmap(bitmap2, 0, 0, null);
            } else if (direction == MERGE_BOTTOM) {// 4 bottom
                bmOverlay = Bitmap.createBitmap(bmp1w > bmp2w ? bmp1w : bmp2w,
                        bmp1h + bmp2h, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bmOverlay);
                canvas.drawBitmap(bitmap1, 0, 0, null);
                canvas.drawBitmap(bitmap2, 0, bmp1h, null);
            }
        }
        return bmOverlay;
    }

    public static Bitmap scaleBitmap(Bitmap backgroundBmp, int width,
                                     int height) {
        // Passing true enables bilinear filtering, which smooths the result when it is scaled.
        return Bitmap.createScaledBitmap(backgroundBmp, width, height, true);
    }

    /**
     * 将Drawable对象转换成Bitmap对象
     *
     * @param drawable
     *            Drawable对象
     * @return 返回转换好的Bitmap对象
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // Throws ClassCastException for any drawable that is not a BitmapDrawable.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * 将Bitmap对象转换成Drawable对象
     *
     * @param bitmap
     *            Bitmap对象
     * @return 返回转换好的Drawable对象
     */
    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * byte[] 转换成 bitmap
     *
     * @param b
     *            byte数组
     * @return Bitmap
     */
    public static Bitmap fromByteArray(byte[] b) {
        // An empty array returns null without calling the decoder. A null array throws on the
        // length check.
        return (b.length == 0) ? null : BitmapFactory.decodeByteArray(b, 0,
                b.length);
    }

    /**
     * bitmap转换成 byte[]
     *
     * @param bm
     *            位图
     * @return 返回byte[]
     */
    public static byte[] toByteArray(Bitmap bm) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // PNG is lossless, so these bytes decode through fromByteArray back to the same pixels.
        bm.compress(Bitmap.CompressFormat.PNG, 100, b);
        return b.toByteArray();
    }
}
