/*
 * Sends the SMS-code request to the given URL in the background. Afterwards it dismisses the
 * loading dialog, re-enables the send button and toasts the outcome.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeSendTask extends AsyncTask<Object, Object, Object> {

	final FindPwd1Activity activity;
	private final String url;

	SmsCodeSendTask(FindPwd1Activity activity,String url) {
		this.activity = activity;
		this.url=url;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object o) {
		onPostExecute((String) o);
	}

	protected String doInBackground(Void... voids) {
		return HttpRequestUtil.request(this.url, null);
	}

	protected void onPostExecute(String result) {
		activity.loadingDialog.dismiss();
		FindPwd1Activity.sendCodeButton.setEnabled(true);
		// A null or empty reply is reported as a connection timeout.
		if (result == null || result.equals(""))
			Toast.makeText(activity,"连接超时",Toast.LENGTH_SHORT).show();
		else {
			Logger.debug("lrm","短信验证返回值:"+result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String message = jsonObject.optString("emessage");
				// An empty or missing emessage is shown as success; any non-empty emessage is
				// shown as it is, whether it reports an error or not.
				if (message == null || message.equals(""))
					Toast.makeText(activity,"发送成功",Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
