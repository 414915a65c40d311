/*
 * Click handler that hides the soft keyboard for both the phone and code inputs of
 * FindPwd1Activity, then finishes that activity with a slide-out transition. Keyboard errors are
 * caught and printed, so the activity is still finished if the input method call throws.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvatro.earlybirdieltslistening.R;

class HideKeyboardBackListener implements View.OnClickListener {
    final FindPwd1Activity activity;

    HideKeyboardBackListener(FindPwd1Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                imm.hideSoftInputFromWindow(
                    FindPwd1Activity.phoneInput.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(activity.codeInput.getWindowToken(),
                    0);
            }

        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        activity.finish();
        // On SDK versions above 5 this replaces the default exit animation, so it has to run right
        // after finish().
        if (Build.VERSION.SDK_INT > 5)
        {
            // 覆盖动画 即将进入的动画、即将出去的动画
            activity.overridePendingTransition(R.anim.in_from_left,
                                               R.anim.out_to_right);
        }
    }

}
