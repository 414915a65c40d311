/*
 * Asks the server whether a newer app version exists, sending the installed version name in the
 * query. If the JSON status is "1", it opens Dialog_update with the message, new version, download
 * URL and button text from data. An empty response or any exception ends the check with no visible
 * effect.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;
import com.obvatro.earlybirdieltslistening.util.StringUtils;

import org.json.JSONObject;

class VersionCheckTask extends AsyncTask<Void, Void, String> {
    VersionCheckTask(MainActivity mainActivity) {
      activity = mainActivity;
    }

    final MainActivity activity;

    @Override // android.os.AsyncTask
	protected String doInBackground(Void... params) {
		return fetchVersionInfo(params);
    }

    protected String fetchVersionInfo(Void... params) {
		// The literal token versionnumber in the query is replaced with AppVersionUtil's name. For
		// example, a version name 2.1 becomes version=2.1 in the request.
		return HttpRequestUtil.request("http://test.listening-app.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=info&a=getversion_tl".replace("versionnumber", AppVersionUtil.getVersionName(this.activity)), null);
    }

    @Override // android.os.AsyncTask
	protected void onPostExecute(String response) {
		handleVersionInfo(response);
    }

    protected void handleVersionInfo(String response) {
		if (StringUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any other status, or a missing one, leaves the user undisturbed.
            if (jsonObject.optString("status").equals("1")) {
                // A missing data object makes the optString calls below throw, and the catch at
                // the end absorbs that.
                JSONObject data = jsonObject.optJSONObject("data");
                String version = data.optString("version");
                String appType = data.optString("apptype");
                String message = data.optString("message");
                String buttonText = data.optString("button");
                String apkUrl = data.optString("url");
                Intent intent = new Intent(this.activity, Dialog_update.class);
                intent.putExtra("content", message);
                intent.putExtra("newversion", version);
                intent.putExtra("apk_url", apkUrl);
                intent.putExtra("button_txt", buttonText);
                this.activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
