/*
 * Runs one HTTP request to the given URL off the main thread, then handles its JSON reply on the
 * main thread. If ecode is "0" and the network is up, it stores the phone input text, starts a
 * 60-second countdown on the activity's static timer and asks the activity to send the SMS code.
 * Otherwise it re-enables the send button and shows the server's message as a toast or a dialog.
 * The raw AsyncTask overrides only cast their arguments and pass them to the typed methods.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FindPwdSubmitTask extends AsyncTask
{
    final FindPwd1Activity activity;
	private final String url;

    FindPwdSubmitTask(FindPwd1Activity activity,String url)
    {
        super();
        this.activity = activity;
		this.url=url;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return doInBackground((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onPostExecute((String)result);
    }


    protected String doInBackground(Void voids[])
    {
        // No request parameters are passed; a null or empty reply is treated as a timeout in
        // onPostExecute.
        return HttpRequestUtil.request(this.url, null);
    }

    protected void onPostExecute(String result)
    {
        // The button is re-enabled first so it works again after every outcome; only the success
        // path disables it again, just before the countdown starts.
        FindPwd1Activity.sendCodeButton.setEnabled(true);
        activity.loadingDialog.dismiss();
        if(result != null && !result.equals(""))
        {
            try
            {
                JSONObject jsonobject = new JSONObject(result);
                // optString returns "" for a missing key, so a reply with no ecode takes the
                // failure branch.
                if(jsonobject.optString("ecode").equals("0"))
                {
                    activity.app.setCurrentBook(FindPwd1Activity.phoneInput
                            .getText().toString());

                    if(NetworkUtil.isNetworkAvailable(activity))
                    {
                        // Reset to 60 before scheduling, because CountdownTimerTask posts the
                        // value and then decrements it, so the ticks show 60, 59, 58 and onward.
                        activity.secondsLeft = 60;
                        FindPwd1Activity.sendCodeButton.setEnabled(false);
                        activity.startCountdown();
                        // Timer.schedule throws IllegalStateException if the timer or task was
                        // cancelled or the task is already scheduled. The exception is logged
                        // here, so the SMS code is still requested.
                        try{
                            // Tick once per second
                            FindPwd1Activity.countdownTimer.schedule(FindPwd1Activity.countdownTask, 0,1000);
                            Logger.debug("lrmjishi", "find2.settrue2");
                        }catch(RuntimeException e){
                            e.printStackTrace();
                        }

                        activity.sendSmsCode();
                    }
                    else
                    {
                        FindPwd1Activity.sendCodeButton.setEnabled(true);
                        Toast.makeText(activity, "网络不给力哦~", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    FindPwd1Activity.sendCodeButton.setEnabled(true);
                    String emessage = jsonobject.optString("emessage");
                    String eatype = jsonobject.optString("eatype");
                    if(emessage == null || emessage.equals(""))
                    {
                        emessage = "登录失败";
                    }
                    // An eatype of "0" shows a toast; any other value, including "" for a missing
                    // key, opens Dialog_text_onebtn with the message and flag 1.
                    if(eatype.equals("0"))
                        Toast.makeText(activity, emessage, Toast.LENGTH_SHORT).show();
                    else
                    {
                        Intent intent1 = new Intent(activity, Dialog_text_onebtn.class);
                        intent1.putExtra("content", emessage);
                        intent1.putExtra("flag", 1);
                        activity.startActivity(intent1);
                    }
                }
            }
            catch(JSONException jsonexception)
            {
                FindPwd1Activity.sendCodeButton.setEnabled(true);
                jsonexception.printStackTrace();
            }
            catch(RuntimeException runtimeexception)
            {
                FindPwd1Activity.sendCodeButton.setEnabled(true);
                runtimeexception.printStackTrace();
            }
        } else
        {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
        }
    }

}
