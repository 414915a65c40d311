/*
 * ListView subclass that only forwards the three standard constructors, so it behaves like
 * ListView and can be inflated from layout XML.
 */
package com.obvatro.earlybirdieltslistening.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MuluListView extends ListView {

	public MuluListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MuluListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MuluListView(Context context) {
		super(context);
	}
	
}
