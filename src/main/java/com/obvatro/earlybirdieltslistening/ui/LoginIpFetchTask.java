/*
 * Fetches a short string from a fixed endpoint in the background. On the UI thread it either
 * passes that string with a brand_model label to LoginActivity.requestLogin, or closes the loading
 * dialog and shows a toast. After a successful fetch the dialog stays open for requestLogin.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

class LoginIpFetchTask extends AsyncTask<Void, Void, String> {
    LoginIpFetchTask(LoginActivity loginActivity) {
      activity = loginActivity;
    }

    final LoginActivity activity;

    @Override // android.os.AsyncTask
	protected String doInBackground(Void... params) {
		return fetchLoginIpAddress(params);
    }

    protected String fetchLoginIpAddress(Void... params) {
		return HttpRequestUtil.request("http://www.listening-app.example/api.php?op=get_ip", null);
    }

    @Override // android.os.AsyncTask
	protected void onPostExecute(String result) {
		verifyLoginIpAddress(result);
    }

    protected void verifyLoginIpAddress(String ip) {
		if (ip == null || ip.equals("")) {
            // This path dismisses the dialog only if it exists and is still showing.
            if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismiss();
            }
            Toast.makeText(this.activity, "连接超时", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (ip.length() <= 3) {
                this.activity.loadingDialog.dismiss();
                Toast.makeText(this.activity, "登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            String model = Build.MODEL;
            this.activity.requestLogin(ip, Build.BRAND + "_" + model.replace(" ", ""));
        } catch (RuntimeException e) {
            this.activity.loadingDialog.dismiss();
            e.printStackTrace();
        }
    }
}
