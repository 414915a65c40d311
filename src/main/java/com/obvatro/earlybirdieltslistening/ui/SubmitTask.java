/*
 * Sends a request built by a CBLZhuanrenguihuaActivity in the background and first dismisses the
 * activity's loading dialog when the reply arrives. On ecode "0" it clears the saved draft and
 * closes the screen. Every other outcome saves the draft and shows a toast: another ecode, a reply
 * that fails to parse, or an empty reply.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;
import com.obvatro.earlybirdieltslistening.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitTask extends AsyncTask {

	private final String url;

	private final CBLZhuanrenguihuaActivity activity;

	SubmitTask(CBLZhuanrenguihuaActivity activity, String url) {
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
		activity.loadingDialog.dismiss();
		if (!StringUtils.isEmpty(response)) {
			try {
				JSONObject jsonobject = new JSONObject(response);
				if (jsonobject.optString("ecode").equals("0")) {
					// The draft is cleared only on success, so a failed submission keeps what was
					// entered for the next try.
					activity.clearCrmDraft();
					Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					activity.saveCrmDraft();
					// The server's "emessage" is shown when it is present; otherwise a generic
					// try-again-later text is shown.
					String message = jsonobject.optString("emessage");
					if (message != null && !message.equals("")) {
						Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				// A parse failure also saves the draft, so the entered text is not lost when the
				// reply is malformed.
				activity.saveCrmDraft();
				Toast.makeText(activity, "解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
			} catch (RuntimeException runtimeexception) {
				runtimeexception.printStackTrace();
				activity.saveCrmDraft();
				Toast.makeText(activity, "解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			activity.saveCrmDraft();
			Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
		}
	}
}
