/*
 * A click listener that finishes the AboutActivity and plays the left-in, right-out slide
 * transition on API level 5 and above.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

class FinishClickListener implements View.OnClickListener
{
    final AboutActivity activity;

    FinishClickListener(AboutActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
        if(android.os.Build.VERSION.SDK_INT >= 5)
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
