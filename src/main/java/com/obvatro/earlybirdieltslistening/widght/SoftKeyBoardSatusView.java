package com.obvatro.earlybirdieltslistening.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placed to fill a window that resizes for the soft keyboard: when it shrinks the keyboard has
 * opened, when it grows back it has closed, each by the keyboard's height.
 */
public class SoftKeyBoardSatusView extends View {

	public interface SoftKeyBoardListener {
		void onSoftKeyBoardLayout(int w, int h, int oldw, int oldh);

		void onSoftKeyBoardOpen(int softKeyBoardHeight);

		void onSoftKeyBoardClose(int softKeyBoardHeight);
	}

	private SoftKeyBoardListener listener;

	public SoftKeyBoardSatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSoftKeyBoardListener(SoftKeyBoardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener == null || oldh == 0 || w != oldw) {
			return;
		}
		listener.onSoftKeyBoardLayout(w, h, oldw, oldh);
		// Smaller changes than this are not a keyboard.
		int minHeight = (int) (100 * getResources().getDisplayMetrics().density);
		if (oldh - h > minHeight) {
			listener.onSoftKeyBoardOpen(oldh - h);
		} else if (h - oldh > minHeight) {
			listener.onSoftKeyBoardClose(h - oldh);
		}
	}
}
