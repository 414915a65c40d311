/*
 * Maps animation progress t to 1 + (t − 1)³, an ease-out cubic. For example, 0 gives 0, 0.5 gives
 * 0.875 and 1 gives 1.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator
  implements Interpolator
{
  public float getInterpolation(float input)
  {
    return 1.0F + (-1.0F + input) * ((-1.0F + input) * (-1.0F + input));
  }
}
