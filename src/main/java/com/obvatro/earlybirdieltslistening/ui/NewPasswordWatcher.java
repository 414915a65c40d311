/*
 * Calls FindPwd3Activity.updateButtonState after each change to the field it watches, so the
 * activity rechecks its button from the current input. The other two TextWatcher callbacks are
 * empty.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.text.Editable;
import android.text.TextWatcher;

class NewPasswordWatcher implements TextWatcher {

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

NewPasswordWatcher(FindPwd3Activity findpwd3activity) {
	this.activity = findpwd3activity;
}
        }
