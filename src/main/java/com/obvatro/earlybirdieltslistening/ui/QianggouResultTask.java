/*
 * Sends a request for a CBLQianggouActivity and acts on the JSON reply according to its ecode. It
 * shows toasts and, for type "zrgh", opens CBLZhuanrenguihuaActivity with the current count and
 * finishes the current screen. The request runs in doInBackground; every UI step runs in
 * handleResponse, through onPostExecute, after the loading dialog is dismissed.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;
import com.obvatro.earlybirdieltslistening.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class QianggouResultTask extends AsyncTask {

	private final String url;

	private final String type;

	private final CBLQianggouActivity activity;

	QianggouResultTask(CBLQianggouActivity activity, String url, String type) {
		this.activity = activity;
		this.url = url;
		this.type = type;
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
		if (!StringUtils.isEmpty(response)) {
			try {
				JSONObject jsonobject = new JSONObject(response);
				String value = jsonobject.optString("ecode");
				if (value.equals("0")) {
					// For ecode "0", every type except "yyjz" first gets a toast built from
					// "emessage" and "edata". For example, "5" and "3" read as 5 daily places,
					// with this user in position 3.
					if (!type.equals("yyjz")) {
						value = jsonobject.optString("emessage");
						String edata = jsonobject.optString("edata");
						activity.showToast((new StringBuilder("恭喜你，我们每天只有")).append(value).append("个名额，你是第").append(edata).append("位!").toString());
					}
					// Only "zrgh" has a next screen. Any other type, "yyjz" included, ends with
					// the toast saying the category could not be fetched.
					switch (type) {
						case "zrgh":
							Intent intent = new Intent(activity, CBLZhuanrenguihuaActivity.class);
							// The count is the text the view holds at this moment, such as the
							// value QianggouTextTask puts there.
							intent.putExtra("count", activity.topServiceNumberText.getText().toString());
							activity.startActivity(intent);
							activity.finish();
							break;

						default:
							activity.showToast("类别获取失败，请返回重试");
							break;
					}
				} else {
					if (value.equals("1")) {
						value = jsonobject.optString("emessage");
						if (value != null && !value.equals("")) {
							// mode 2 guards the toast, so an ecode "1" message is shown once and
							// later ones are skipped while mode stays 2.
							if (activity.mode != 2) {
								activity.mode = 2;
								activity.showToast(value);
							}
						} else {
							activity.showToast("你今天已经抢过喽");
						}
						return;
					}
					// ecode "11" shows a message but still opens the next screen for "zrgh", with
					// the count shown, as for ecode "0".
					if (value.equals("11")) {
						value = jsonobject.optString("emessage");
						if (value != null && !value.equals("")) {
							activity.showToast(value);
						} else {
							activity.showToast("你今天已经抢过喽");
						}
						switch (type) {
							case "zrgh":
								Intent intent = new Intent(activity, CBLZhuanrenguihuaActivity.class);
								intent.putExtra("count", activity.topServiceNumberText.getText().toString());
								activity.startActivity(intent);
								activity.finish();
								break;

							default:
								activity.showToast("类别获取失败，请返回重试");
								break;

						}

						return;
					}
					// For any other ecode, a non-empty "elabel" takes precedence over "emessage".
					// With neither set, the fixed sold-out text is shown.
					value = jsonobject.optString("elabel");
					if (value != null && !value.equals("")) {
						activity.showToast(value);
						return;
					}
					value = jsonobject.optString("emessage");
					if (value != null && !value.equals("")) {
						activity.showToast((new StringBuilder("很遗憾！你来晚了一步，")).append(value).append("个名额已经被抢光了，明天早点来吧~").toString());
					} else {
						activity.showToast("很遗憾！你来晚了一步，今天的名额已经被抢光了，明天早点来吧~");
					}
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			} catch (RuntimeException runtimeexception) {
				runtimeexception.printStackTrace();
			}
		} else {
			// A null or empty reply shows the connection-timeout toast.
			activity.showToast("连接超时");
		}
	}
}
