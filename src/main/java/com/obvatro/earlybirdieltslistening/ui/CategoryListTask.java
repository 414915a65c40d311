/*
 * Fetches the category list from the URL given at construction on a worker thread. Back on the UI
 * thread it replaces the single cached row in the Mulu table with the raw response and asks
 * MainActivity to rebuild its list from the database. The network call and the database work are
 * split between doInBackground and onPostExecute, so the activity's views and DAO are touched only
 * from the UI-thread half.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;

import com.obvatro.earlybirdieltslistening.IdNameBean;
import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

/**
 * Loads the category list and caches the raw response as a single database row.
 */
class CategoryListTask extends AsyncTask<Void, Void, String> {
    CategoryListTask(MainActivity mainActivity, String url) {
      activity = mainActivity;
      this.url = url;
    }

    final MainActivity activity;
    private final String url;

    @Override // android.os.AsyncTask
	protected String doInBackground(Void... params) {
		return fetchCategoryList(params);
    }

    protected String fetchCategoryList(Void... params) {
		return HttpRequestUtil.request(this.url, null);
    }

    @Override // android.os.AsyncTask
	protected void onPostExecute(String response) {
		handleCategoryList(response);
    }

    protected void handleCategoryList(String response) {
		// A null or empty response shows a fixed toast and leaves both the cached row and the
		// current views as they were.
		if (response == null || response.equals("")) {
            this.activity.showToast("连接超时");
            return;
        }
        // The old views are cleared before the database swap. If the delete, insert or reload
        // throws, the scroll area stays empty until a later load succeeds.
        this.activity.linScroll.removeAllViews();
        try {
            // replace the cached list with the fresh response
            MyApplication.getDaoSession(this.activity).getMuluDao().deleteAll();
            MyApplication.getDaoSession(this.activity).getMuluDao().insert(new IdNameBean(null, response));
            // loadCategoriesFromDb reads back the row inserted just above, so it must run after
            // the insert.
            this.activity.loadCategoriesFromDb();
        } catch (RuntimeException e) {
            e.printStackTrace();
            this.activity.logError(e.getMessage());
        }
    }
}
