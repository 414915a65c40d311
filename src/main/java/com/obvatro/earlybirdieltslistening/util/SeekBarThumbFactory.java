/*
 * Renders a text label from the layout_seekbar_thumb layout into a bitmap and returns it as a
 * drawable for use as a seek bar thumb. The last text and its drawable are cached in static
 * fields, so asking again for the same text returns the same Drawable object without inflating the
 * layout. The method is synchronized because these fields are shared across all callers.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.R;

/**
 * SeekBar上的标牌Drawable 工厂
 */
public class SeekBarThumbFactory {
    /**
     * 上次生成的Drawable缓存在这里
     */
    private static Drawable cachedDrawable = null;
    /**
     * 上次进度条的等级缓存在这里
     */
    private static String lastText = "";

    /**
     * 返回Drawable对象
     *
     * @param activity
     * @param text     等级
     * @return Drawable
     */
    public synchronized static Drawable getThumbDrawable(Activity activity,
                                                         String text) {
        // Returns null when activity or text is null, and the cache is left unchanged in that
        // case.
        Drawable dw = null;
        if (activity != null && text != null) {
            if (lastText != null && lastText.equals(text)
                    && cachedDrawable != null) {
                dw = cachedDrawable;
            } else {
                lastText = text;
                LayoutInflater inflater = activity.getLayoutInflater();
                View contentView = inflater.inflate(
                        R.layout.layout_seekbar_thumb, null);
                TextView kedu = (TextView) contentView
                        .findViewById(R.id.tv_kedu);
                kedu.setText(text);
                // Width is derived from the label's character count rather than its measured
                // width. For example, "12" renders 126 px wide.
                Bitmap bitmap = renderToBitmap(contentView, kedu.getText()
                        .length());
                dw = new BitmapDrawable(bitmap);
                cachedDrawable = dw;
            }
        }
        return dw;
    }

    /**
     * Measures with UNSPECIFIED so the view reports its natural height, lays it out at 63 px per
     * character, and returns the view's drawing cache as the bitmap.
     */
    private static Bitmap renderToBitmap(View view, int textLength) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(
                0,
                0,
                (textLength * 63),
                view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
