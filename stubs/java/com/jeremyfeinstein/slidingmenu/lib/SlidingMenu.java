// Stand-in for the SlidingMenu library: a menu behind the activity's content, which slides aside to show it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnPositionListener {
        void onPosition(float percentOpen, int offset);
    }

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final FrameLayout behind;
    private View content;
    private int behindOffset;
    private float fadeDegree;
    private float scrollScale = 1f;
    private float percent;
    private boolean showing;
    private CanvasTransformer transformer;
    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private OnPositionListener positionListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        addView(behind);
    }

    /**
     * Ignores the mode, so the menu always sits on the left, whereas the library's setMode picks
     * left, right or both sides.
     */
    public void setMode(int mode) {
    }

    /**
     * Ignored here: the menu never opens by dragging, only through toggle, whereas in the library
     * the touch mode sets where a drag can open it.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void setBehindOffsetRes(int res) {
        behindOffset = getResources().getDimensionPixelSize(res);
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setBehindScrollScale(float scale) {
        scrollScale = scale;
    }

    public void setBehindCanvasTransformer(CanvasTransformer t) {
        transformer = t;
    }

    public void setOnOpenListener(OnOpenListener l) {
        openListener = l;
    }

    public void setOnCloseListener(OnCloseListener l) {
        closeListener = l;
    }

    public void setOnPositionListener(OnPositionListener l) {
        positionListener = l;
    }

    /**
     * slideStyle is ignored and the content view is always wrapped; in the library SLIDING_WINDOW
     * moves the whole window decor instead.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        content = parent.getChildAt(0);
        parent.removeView(content);
        addView(content);
        parent.addView(this);
    }

    public void setMenu(int res) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(res, behind, true);
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void toggle() {
        showing = !showing;
        if (showing && openListener != null) openListener.onOpen();
        if (!showing && closeListener != null) closeListener.onClose();
        ValueAnimator a = ValueAnimator.ofFloat(percent, showing ? 1f : 0f).setDuration(250);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator va) {
                setPercent((Float) va.getAnimatedValue());
            }
        });
        a.start();
    }

    private void setPercent(float p) {
        percent = p;
        int width = getWidth() - behindOffset;
        content.setTranslationX(p * width);
        behind.setTranslationX((p - 1) * width * scrollScale);
        behind.setVisibility(p > 0 ? VISIBLE : INVISIBLE);
        invalidate();
        if (positionListener != null) positionListener.onPosition(p, (int) (p * width));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int menuWidth = MeasureSpec.getSize(widthSpec) - behindOffset;
        behind.getLayoutParams().width = menuWidth;
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && content != null) setPercent(percent);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long time) {
        if (child != behind) return super.drawChild(canvas, child, time);
        canvas.save();
        canvas.clipRect(0, 0, content.getTranslationX(), getHeight());
        if (transformer != null) transformer.transformCanvas(canvas, percent);
        boolean more = super.drawChild(canvas, child, time);
        canvas.drawColor(Color.argb((int) (255 * fadeDegree * (1 - percent)), 0, 0, 0));
        canvas.restore();
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return showing && ev.getX() >= content.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (showing && ev.getAction() == MotionEvent.ACTION_UP) toggle();
        return showing;
    }
}
