/*
 * Starts Dialog_text for a result with extra flag 5. The reply returns to the activity's result
 * callback tagged with REQUEST_CLEAR_CACHE, which tells it apart from other requests.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the confirm dialog for clearing the cache; PersonCenterActivity gets the answer.
 */
class ClearCacheClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

	ClearCacheClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, Dialog_text.class);
        intent.putExtra("flag", 5);
        this.activity.startActivityForResult(intent, PersonCenterActivity.REQUEST_CLEAR_CACHE);
    }
}
