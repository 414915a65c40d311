/*
 * Sends the login request URL built by LoginActivity in the background and handles the JSON answer
 * on the UI thread. The loading dialog is dismissed first in every case. When ecode is "0", the
 * typed account is saved as the app's mobile number, MainActivity opens and the login screen
 * finishes. Otherwise emessage is shown as a toast when eatype is "0", or in Dialog_text_onebtn
 * for any other eatype.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<Void, Void, String> {
    LoginTask(LoginActivity loginActivity, String url) {
      activity = loginActivity;
      this.url = url;
    }

    final LoginActivity activity;
    private final String url;

    @Override // android.os.AsyncTask
	protected String doInBackground(Void... params) {
		return fetchLoginResponse(params);
    }

    protected String fetchLoginResponse(Void... params) {
		return HttpRequestUtil.request(this.url, null);
    }

    @Override // android.os.AsyncTask
	protected void onPostExecute(String result) {
		handleLoginResponse(result);
    }

    protected void handleLoginResponse(String result) {
		this.activity.loadingDialog.dismiss();
        if (result == null || result.equals("")) {
            Toast.makeText(this.activity, "连接超时", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optString("ecode").equals("0")) {
                // A success response without edata throws here. The RuntimeException catch below
                // shows the failure.
                JSONObject data = jsonObject.optJSONObject("edata");
                data.optString("caname");
                data.optString("nickname");
                data.optString("uid");
                data.optString("mobile");
                // The saved value is the account field's text. H5ActionClickListener and
                // MenuItemClickListener read it back through getMobile to decide whether a user is
                // logged in.
                this.activity.application.saveMobile(this.activity, this.activity.accountInput.getText().toString());
                this.activity.startActivity(new Intent(this.activity, MainActivity.class));
                this.activity.finish();
                // The slide animation is set after startActivity and finish so that it covers this
                // switch to MainActivity.
                if (Build.VERSION.SDK_INT > 5) {
                    this.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                return;
            }
			String message = jsonObject.optString("emessage");
			Logger.debug("lrm", "emessage=" + message);
            String type = jsonObject.optString("eatype");
            // An empty emessage is replaced with a fixed failure text.
            if (message == null || message.equals("")) {
                message = "登录失败";
            }
            if (type.equals("0")) {
                Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Any eatype other than "0", including a missing one, opens the one-button dialog with
            // flag 1.
            Intent intent = new Intent(this.activity, Dialog_text_onebtn.class);
            intent.putExtra("content", message);
            intent.putExtra("flag", 1);
            this.activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.activity, "登录失败", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this.activity, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }
}
