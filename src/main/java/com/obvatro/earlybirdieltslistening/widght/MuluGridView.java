/*
 * GridView that measures itself tall enough for all its cells rather than a limited height, by
 * passing a very large AT_MOST height; errors during measuring are printed and swallowed.
 */
package com.obvatro.earlybirdieltslistening.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MuluGridView extends GridView {

	public MuluGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MuluGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MuluGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try
		{
			// The shift keeps the size within the bits a measure spec leaves free for size.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
		}
	}

}
