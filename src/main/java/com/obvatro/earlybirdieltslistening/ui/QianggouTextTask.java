package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import org.json.JSONObject;

/**
 * Fetches a single value from the server and shows it in topServiceNumberText.
 */
class QianggouTextTask extends AsyncTask {

	private final String url;

	private final CBLQianggouActivity activity;

	QianggouTextTask(CBLQianggouActivity activity2, String s) {
		activity = activity2;
		url = s;
	}

	protected String doInBackground(Object aobj[]) {
		return fetchData((Void[]) aobj);
	}

	protected void onPostExecute(Object obj) {
		handleResponse((String) obj);
	}

	protected String fetchData(Void avoid[]) {
		return HttpRequestUtil.request(url, null);
	}

	/**
	 * The loading dialog is closed first, so it goes away even when parsing fails. Any failure,
	 * including a null response, is caught, and the text keeps its old value.
	 */
	protected void handleResponse(String s) {
		activity.dismissLoadingDialog();
		String s2;
		try {
			JSONObject jsonobject = new JSONObject(s);
			s2 = jsonobject.optString("ecode");
			if (s2 != null && s2.equals("0")) {
				s2 = jsonobject.optString("edata");
				activity.topServiceNumberText.setText(s2);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
