package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;

import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import org.json.JSONObject;

/**
 * @Description: 检查新消息的异步任务
 */
@SuppressWarnings("rawtypes")
class CheckNewMessageTask extends AsyncTask {
    final MainActivity activity;

    CheckNewMessageTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return checkNewMessage((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showNewMessageCount((String) result);
    }

    protected String checkNewMessage(Void... params) {
        String result = null;
        String url = "http://api.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=message&a=is_new&mobile=mobilenumber";
        
        url = url.replace("mobilenumber", this.activity.app.getMobile(this.activity));
        url = url.replace("versionnumber", AppVersionUtil.getVersionName(this.activity));
        result = HttpRequestUtil.request(url, null);
        return result;
    }

    protected void showNewMessageCount(String result) {
        if (!(result == null || result.equals(""))) {
            try {
                JSONObject jobj = new JSONObject(result);
                String ecode = jobj.optString("ecode");
                if (ecode.equals("0")) {
                    JSONObject jobj_data = jobj.optJSONObject("edata");
                    String num = jobj_data.optString("num");
                    jobj_data.optString("message");
                    if (num != null && !num.equals("")) {
                        try {
                            int msgNum = Integer.parseInt(num);
                            this.activity.app.setProgress(msgNum);
                            if (msgNum > 0) {
                                this.activity.imvRedpointMenu.setVisibility(0);
                                this.activity.imvRedpointMain.setVisibility(0);
                            } else {
                                this.activity.imvRedpointMenu.setVisibility(8);
                                this.activity.imvRedpointMain.setVisibility(8);
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    this.activity.app.setProgress(0);
                    this.activity.imvRedpointMenu.setVisibility(8);
                    this.activity.imvRedpointMain.setVisibility(8);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
