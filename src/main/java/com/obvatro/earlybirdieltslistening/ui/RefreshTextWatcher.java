/*
 * Text watcher that, after every edit to the field it is attached to, has FindPwd1Activity
 * re-evaluate its submit state; the other two callbacks do nothing.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RefreshTextWatcher implements TextWatcher {
      final FindPwd1Activity activity;
      RefreshTextWatcher(FindPwd1Activity activity1) 
      {
      	activity = activity1;
      }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
	}
	
	@Override
	public void afterTextChanged(Editable s) 
	{
		activity.refreshSubmitState();
	}

}
