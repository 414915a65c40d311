/*
 * Fetches a short string from a fixed endpoint in the background. On the UI thread it either hands
 * that string, with a brand_model device label, to FindPwd3Activity.updatePassword, or closes the
 * loading dialog. The dialog is dismissed only on the failure paths, so after a successful fetch
 * it stays open while updatePassword continues the flow.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

class FindPwdIpFetchTask extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... params) {
                return fetchIpAddress(params);
            }

            protected String fetchIpAddress(Void... params) {
                return HttpRequestUtil.request("http://www.listening-app.example/api.php?op=get_ip", null);
            }
            @Override
            protected void onPostExecute(String result) {
                verifyIpAddress(result);
            }

            protected void verifyIpAddress(String ip) {
                // A null or empty body counts as a timeout: the dialog closes and a toast is shown.
                if (ip != null && !ip.equals("")) {
                    try {
                        if (ip.length()>3) {
                            String model = Build.MODEL;
                            String brand = Build.BRAND;

                            // Spaces are stripped from the model only, not from the brand. Brand
                            // "X" with model "A 1" gives the label "X_A1".
                            activity.updatePassword(ip, brand+"_"+model.replace(" ", ""));
                        } else {
                            activity.loadingDialog.dismiss();
                            Toast.makeText(activity, "验证失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        activity.loadingDialog.dismiss();
                    }
                } else {
                    activity.loadingDialog.dismiss();
                    Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
                }
            }

	final FindPwd3Activity activity;

FindPwdIpFetchTask(FindPwd3Activity findpwd3activity) {
	this.activity = findpwd3activity;
}
        }
