/*
 * ListView that measures itself tall enough for all its rows rather than a limited height, by
 * passing a very large AT_MOST height; errors during measuring are printed and swallowed.
 */
package com.obvatro.earlybirdieltslistening.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListView_qiantao extends ListView {

	public ListView_qiantao(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListView_qiantao(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListView_qiantao(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try{
			// Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
			// measure spec.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
			}
	}

}
