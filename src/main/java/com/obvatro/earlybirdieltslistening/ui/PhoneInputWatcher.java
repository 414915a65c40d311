/*
 * Watches the phone field of FindPwd1Activity. After each edit it enables the static send-code
 * control only when the text is exactly 11 characters, then has the activity recompute its submit
 * state.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneInputWatcher implements TextWatcher {
     final FindPwd1Activity activity;
     PhoneInputWatcher(FindPwd1Activity activity1) 
     {
     	activity = activity1;
     }

 	@Override
 	public void onTextChanged(CharSequence s, int start, int before, int count) 
 	{
 	}
 	
 	@Override
 	public void beforeTextChanged(CharSequence s, int start, int count,
 			int after) 
 	{
 	}
 	
 	@Override
 	public void afterTextChanged(Editable s) 
 	{
 		// Only the length decides: a 10-character entry disables sending and any 11 characters
 		// enable it, digits or not.
 		if (s.length() != 11)
        {
            FindPwd1Activity.setSendCodeEnabled(false);
        }
        else
        {
            FindPwd1Activity.setSendCodeEnabled(true);
        }
 		activity.refreshSubmitState();
 	}
}
