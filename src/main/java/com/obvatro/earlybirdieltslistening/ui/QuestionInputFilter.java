/*
 * Caps what can be typed in the activity's field at its maxLength characters, counting pasted text
 * as well as single keystrokes.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 问题输入框最多输入maxLength个字
 */
class QuestionInputFilter implements InputFilter {
    final CBLZhuanrenguihuaActivity activity;

    QuestionInputFilter(CBLZhuanrenguihuaActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is freed. Example: maxLength 10, 8 chars present,
        // nothing selected, 5 pasted gives keep 2, so only the first 2 go in.
        int keep = activity.maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // Returning null accepts the input unchanged.
            return null;
        }
        return keep <= 0 ? "" : source.subSequence(start, start + keep);
    }
}
