/*
 * Calls the register screen's updateRegisterButton after each change to the field it watches, even
 * a change that clears it; the other two callbacks are empty.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterPasswordWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterPasswordWatcher(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called once the change is in the field, so updateRegisterButton reads the current text,
        // not the text from before the edit.
        activity.updateRegisterButton();
    }
}
