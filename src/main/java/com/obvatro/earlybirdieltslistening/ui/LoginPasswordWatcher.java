/*
 * Calls LoginActivity.refreshLoginButton after every change to the password field it watches, so
 * the login button follows the current input. The other two callbacks are empty.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LoginPasswordWatcher implements TextWatcher {
    LoginPasswordWatcher(LoginActivity loginActivity) {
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
