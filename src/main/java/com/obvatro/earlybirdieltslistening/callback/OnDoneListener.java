/*
 * Callback with a single no-argument method that signals completion.
 */
package com.obvatro.earlybirdieltslistening.callback;

public interface OnDoneListener {
    public void onDone();
}
