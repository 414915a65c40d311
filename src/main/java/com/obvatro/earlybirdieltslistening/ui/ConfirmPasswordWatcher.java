/*
 * Forwards each finished edit of the field it watches to FindPwd3Activity.updateButtonState, which
 * rechecks the button from the current input. The before- and on-change callbacks are empty, so
 * the state is recalculated once per change, after the text has been updated.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Same role as NewPasswordWatcher, for the second field. Every edit re-evaluates the button state.
 */
class ConfirmPasswordWatcher implements TextWatcher {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.updateButtonState();
            }

	final FindPwd3Activity activity;

ConfirmPasswordWatcher(FindPwd3Activity findpwd3activity) {
	this.activity = findpwd3activity;
}
        }
