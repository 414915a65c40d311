package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpUtils2;
import com.obvatro.earlybirdieltslistening.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits the form and decides whether the saved draft is cleared or kept.
 */
class SubmitTask extends AsyncTask {

	private final String url;

	private final CBLZhuanrenguihuaActivity activity;

	SubmitTask(CBLZhuanrenguihuaActivity cblzhuanrenguihuaactivity, String s) {
		activity = cblzhuanrenguihuaactivity;
		url = s;
	}

	protected String doInBackground(Object aobj[]) {
		return fetchData((Void[]) aobj);
	}

	protected void onPostExecute(Object obj) {
		handleResponse((String) obj);
	}

	protected String fetchData(Void avoid[]) {
		return HttpUtils2.request(url, null);
	}

	/**
	 * The draft is cleared only when ecode is "0". Every failure path, including an empty response
	 * and parse errors, saves the draft so the input is not lost.
	 */
	protected void handleResponse(String s) {
		activity.loadingDialog.dismiss();
		if (!StringUtils.isEmpty(s)) {
			try {
				JSONObject jsonobject = new JSONObject(s);
				if (jsonobject.optString("ecode").equals("0")) {
					activity.clearCrmDraft();
					Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					activity.saveCrmDraft();
					s = jsonobject.optString("emessage");
					if (s != null && !s.equals("")) {
						Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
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
