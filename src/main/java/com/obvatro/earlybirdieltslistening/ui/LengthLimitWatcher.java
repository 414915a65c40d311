/*
 * Keeps the activity's question text within maxLength. onTextChanged saves the latest text.
 * afterTextChanged shows how many characters remain and, when the saved text is over the limit,
 * deletes the character before the cursor and puts the cursor back there.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LengthLimitWatcher implements TextWatcher {

	private CharSequence currentText;

	private int selectionStart;

	private int selectionEnd;

	final CBLZhuanrenguihuaActivity activity;

	LengthLimitWatcher(CBLZhuanrenguihuaActivity cblzhuanrenguihuaactivity) {
		activity = cblzhuanrenguihuaactivity;
	}

	public void afterTextChanged(Editable editable) {
		// The remaining count goes negative while the text is over the limit. For example,
		// maxLength 100 with 101 characters shows -1 before the trim.
		int i = activity.maxLength - editable.length();
		activity.positionCountView.setText((new StringBuilder()).append(i).append("").toString());
		selectionStart = activity.questionEdit.getSelectionStart();
		selectionEnd = activity.questionEdit.getSelectionEnd();
		if (currentText.length() > activity.maxLength) {
			// Deletes from one before the selection start to the selection end, so one extra typed
			// character is dropped. currentText is read here, so onTextChanged must have run
			// first.
			editable.delete(selectionStart - 1, selectionEnd);
			i = selectionStart - 1;
			activity.questionEdit.setText(editable);
			activity.questionEdit.setSelection(i);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentText = s;
	}
}
