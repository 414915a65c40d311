/*
 * Sends a password-change request to a prebuilt URL in the background and reports the JSON answer
 * through FindPwd3Activity. The activity's loadingDialog is dismissed as soon as any result
 * arrives, so the caller must create and show it before execute. ecode chooses between the success
 * and failure texts. eatype chooses whether emessage appears as a short toast or in the
 * Dialog_text_onebtn activity.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the activity and the URL for one request. As an AsyncTask, each instance can be executed
 * only once.
 */
class ChangeRequestTask extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... params) {
                return fetchChangeResponse(params);
            }

            /**
             * Runs on the worker thread. A null or empty result is sent by handleChangeResponse to
             * the else branch with a fixed toast.
             */
            protected String fetchChangeResponse(Void... params) {
                return HttpRequestUtil.request(url, null);
            }
            @Override
            protected void onPostExecute(String result) {
                handleChangeResponse(result);
            }

            protected void handleChangeResponse(String jsonString) {
                // Dismissing first means every branch below, including both catch blocks, leaves
                // the dialog closed.
                activity.loadingDialog.dismiss();
                if (jsonString != null && !jsonString.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String ecode = jsonObject.optString("ecode");
                        // ecode is compared as a string. optString gives an empty string for a
                        // missing key, so a missing ecode falls into the failure branch instead of
                        // throwing.
                        if (ecode.equals("0")) {
                            String txt = jsonObject
                                    .optString("emessage");
                            String style = jsonObject
                                    .optString("eatype");
                            // An empty emessage is replaced by a fixed success text before it is
                            // shown.
                            if (txt == null || txt.equals("")) {
                                txt = "修改成功";
                            }
                            // eatype "0" means a toast. Any other value, including a missing key,
                            // opens Dialog_text_onebtn. For example, {"ecode":"0","eatype":"1"}
                            // opens the dialog with flag 3 under request code 100, so its result
                            // returns to FindPwd3Activity.
                            if (style.equals("0")) {
                                Toast.makeText(activity, txt, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Intent intent = new Intent(activity,
                                        Dialog_text_onebtn.class);
                                intent.putExtra("content", txt);
                                intent.putExtra("flag", 3);
                                activity.startActivityForResult(intent, 100);
                            }

                        } else {
                            // The failure branch mirrors the success branch with a different
                            // default text. It uses flag 1 and plain startActivity, so no result
                            // comes back to the activity.
                            String txt = jsonObject
                                    .optString("emessage");
                            String style = jsonObject
                                    .optString("eatype");
                            if (txt == null || txt.equals("")) {
                                txt = "修改失败，请稍后重试";
                            }
                            if (style.equals("0")) {
                                Toast.makeText(activity, txt, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Intent intent = new Intent(activity,
                                        Dialog_text_onebtn.class);
                                intent.putExtra("content", txt);
                                intent.putExtra("flag", 1);
                                activity.startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }catch (RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
                }
            }
        

	/**
	 * Supplies loadingDialog and serves as the context for every toast and dialog intent above.
	 */
	final FindPwd3Activity activity;

ChangeRequestTask(FindPwd3Activity findpwd3activity, String url) {
	this.activity = findpwd3activity;
	this.url = url;
}
	private final String url;
        }
