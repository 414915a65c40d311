/*
 * Calls LoginActivity.refreshLoginButton after each change to the field it watches, so the login
 * button follows the current input. The before- and on-change callbacks do nothing.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LoginAccountWatcher implements TextWatcher {
    LoginAccountWatcher(LoginActivity loginActivity) {
      activity = loginActivity;
    }

    final LoginActivity activity;

    @Override // android.text.TextWatcher
	public void afterTextChanged(Editable editable) {
		this.activity.refreshLoginButton();
    }

    @Override // android.text.TextWatcher
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
