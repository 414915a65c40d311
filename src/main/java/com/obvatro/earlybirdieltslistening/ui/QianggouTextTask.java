/*
 * Fetches a value for a CBLQianggouActivity in the background. Once the fetch is done, it
 * dismisses the loading dialog and, when ecode is "0", puts the reply's "edata" into
 * topServiceNumberText.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import org.json.JSONObject;

class QianggouTextTask extends AsyncTask {

	private final String url;

	private final CBLQianggouActivity activity;

	QianggouTextTask(CBLQianggouActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	protected String doInBackground(Object params[]) {
		return fetchData((Void[]) params);
	}

	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	protected String fetchData(Void params[]) {
		return HttpRequestUtil.request(url, null);
	}

	protected void handleResponse(String response) {
		activity.dismissLoadingDialog();
		String value;
		// Any failure, including a reply that is not JSON, is only logged, and the text view keeps
		// its old value.
		try {
			JSONObject jsonobject = new JSONObject(response);
			value = jsonobject.optString("ecode");
			if (value != null && value.equals("0")) {
				value = jsonobject.optString("edata");
				activity.topServiceNumberText.setText(value);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
