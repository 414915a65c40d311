/*
 * Requests an SMS verification code in the background and reports the outcome on the UI thread.
 * The progress dialog is dismissed first. A null or empty reply shows a timeout toast; otherwise
 * the raw reply is logged and its emessage is shown, or a default sent toast appears when emessage
 * is empty. Parse and runtime errors are only logged, without a toast.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeTask extends AsyncTask<Void, Void, String> {
    final RegisterActivity activity;
    private final String requestUrl;

    SmsCodeTask(RegisterActivity registerActivity, String url) {
        activity = registerActivity;
        requestUrl = url;
    }

    protected String sendSmsRequest(Void... params) {
        return HttpRequestUtil.request(requestUrl, null);
    }

    protected void handleSmsResponse(String result) {
        activity.progressDialog.dismiss();
        if (result == null || result.equals("")) {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.debug("lrm", "短信验证返回值:" + result);
        try {
            JSONObject json = new JSONObject(result);
            String emessage = json.optString("emessage");
            // Success is not read from ecode: any JSON reply with an empty or missing emessage
            // counts as sent.
            if (emessage == null || emessage.equals("")) {
                Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, emessage, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendSmsRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleSmsResponse(result);
    }
}
