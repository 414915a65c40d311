/*
 * Closes H5Activity on click. On API level 5 or higher, it replaces the default exit animation
 * with a slide in from the left and out to the right.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Build;
import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

class H5BackClickListener
  implements View.OnClickListener
{
  final H5Activity activity;

  H5BackClickListener(H5Activity h5Activity)
  {
    this.activity = h5Activity;
  }

  public void onClick(View view)
  {
    // overridePendingTransition is called right after finish() so that it applies to this closing
    // transition.
    this.activity.finish();
    if (Build.VERSION.SDK_INT >= 5)
      this.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
  }
}
