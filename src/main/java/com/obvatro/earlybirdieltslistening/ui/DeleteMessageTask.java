/*
 * Background task that asks the server to delete one message and, on success, removes it from the
 * message center's list. deleteMessage fills the URL with the mobile number, the message id and
 * the app version, then returns the raw reply. handleDeleteResult runs on the UI thread: it closes
 * the progress dialog and parses the reply. The row is removed at the position captured when the
 * task was built, so the list order must not change before the reply arrives.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;

import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import org.json.JSONObject;

/**
 * @Description: 删除消息的异步任务
 */
@SuppressWarnings("rawtypes")
class DeleteMessageTask extends AsyncTask {
    private final String messageId;
    private final int position;
    final MessageCenterActivity activity;

    DeleteMessageTask(MessageCenterActivity activity, String messageId, int position) {
        this.activity = activity;
        this.messageId = messageId;
        this.position = position;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return deleteMessage((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleDeleteResult((String) result);
    }

    protected String deleteMessage(Void... params) {
        String url = "http://api.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=message&a=delmessage&mobile=mobilenumber&id=idnumber";
        url = url.replace("mobilenumber", this.activity.app.getMobile(this.activity));
        // The id is put into the URL as it was given, by the same token replacement used for the
        // other values.
        url = url.replace("idnumber", this.messageId);
        url = url.replace("versionnumber", AppVersionUtil.getVersionName(this.activity));
        return HttpRequestUtil.request(url, null);
    }

    /**
     * 处理删除结果的方法
     */
    protected void handleDeleteResult(String result) {
        String emsg;
        // The dialog is dismissed before the reply is checked, so it closes even when the reply is
        // null or empty.
        this.activity.dismissDialog();
        if (!(result == null || result.equals(""))) {
            try {
                JSONObject jobj = new JSONObject(result);
                String ecode = jobj.optString("ecode");
                if (ecode.equals("0")) {
                    emsg = jobj.optString("emessage");
                    // Only a non-empty emessage shows the toast and removes the row. An ecode of
                    // "0" with an empty message changes nothing on screen.
                    if (emsg != null && !emsg.equals("")) {
                        this.activity.showToast(emsg);
                        try {
                            this.activity.messages.remove(this.position);
                            this.activity.adapter.notifyDataSetChanged();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reply text that is not valid JSON ends up here and shows the retry toast, while
                // an empty reply shows nothing at all.
                this.activity.showToast("解析失败，请稍后重试");
            }
        }
    }
}
