/*
 * Clickable span for one lyric word. A tap reads the word from the TextView's selection, strips
 * characters matching the adapter's punctPattern and moves the tap highlight from the previously
 * tapped view to this one. Only when the network is available and the stripped word is non-empty
 * does it open Dialog_lrcTag with the word as the name extra.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.ui.Dialog_lrcTag;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;

class LrcTagSpan extends ClickableSpan {
	final LrcAdapter owner;
	
	LrcTagSpan(LrcAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		final TextView tv = (TextView) view;
		// LinkMovementMethod selects the span's range on touch, so the selection bounds are this
		// word's bounds.
		String name = tv.getText()
				.subSequence(tv.getSelectionStart(), tv.getSelectionEnd())
				.toString();
		Logger.debug("lrm", "去标点前为" + name);
		try {
			name = owner.punctPattern.matcher(name).replaceAll("");
			Logger.debug("lrm", "去标点后为" + name);
			if (owner.lastClickedView != null) {
				owner.lastClickedView.setHighlightColor(Color.TRANSPARENT);
			}
			tv.setHighlightColor(owner.activity.getResources().getColor(
					R.color.lrcSelectBG));
			owner.lastClickedView = tv;
			if (NetworkUtil.isNetworkAvailable(owner.activity)) {
				if(name!=null && !name.equals("")){
					Intent intent = new Intent(owner.activity,
							Dialog_lrcTag.class);
					intent.putExtra("name", name);
					owner.activity.startActivity(intent);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// Super is not called, so the word keeps the TextView's text color and only the underline
		// is turned off.
		ds.setUnderlineText(false);
	}
}
