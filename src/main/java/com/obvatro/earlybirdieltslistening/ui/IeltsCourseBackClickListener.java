/*
 * Closes IELTSCourseActivity on click. On API level 5 or higher, it uses a slide in from the left
 * and out to the right as the exit animation.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Build;
import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

class IeltsCourseBackClickListener
  implements View.OnClickListener
{
  final IELTSCourseActivity activity;

  IeltsCourseBackClickListener(IELTSCourseActivity ieltsCourseActivity)
  {
    this.activity = ieltsCourseActivity;
  }

  public void onClick(View view)
  {
    // finish() must come before overridePendingTransition for the override to apply to this close.
    this.activity.finish();
    if (Build.VERSION.SDK_INT >= 5)
      this.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
  }
}
