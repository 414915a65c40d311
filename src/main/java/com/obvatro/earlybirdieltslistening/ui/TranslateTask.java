package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.bean.LrcTagBean;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up dialog.word through the Youdao open API and fills in the dialog's translation,
 * phonetic, explanation and web-phrase fields.
 */
class TranslateTask extends AsyncTask {
    final Dialog_lrcTag dialog;

    TranslateTask(Dialog_lrcTag dialog_lrctag) {
        dialog = dialog_lrctag;
    }

    protected String doInBackground(Object aobj[]) {
        return fetchTranslation((Void[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        handleTranslation((String) obj);
    }

    protected String fetchTranslation(Void avoid[]) {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("http://fanyi.youdao.com/openapi.do");
        stringbuilder.append("?keyfrom=").append("YOUR_KEYFROM");
        stringbuilder.append("&key=").append("YOUR_API_KEY");
        stringbuilder.append("&type=").append("data");
        stringbuilder.append("&doctype=").append("json");
        stringbuilder.append("&version=").append("1.1");
        // The one-argument URLEncoder.encode uses the platform's default charset.
        stringbuilder.append("&q=").append(URLEncoder.encode(dialog.word));
        return HttpRequestUtil.request(stringbuilder.toString(), null);
    }

    protected void handleTranslation(String s) {
        // A null or empty response is reported as a connection timeout, and no field is changed.
        if (s == null || s.equals("")) {
            Toast.makeText(dialog, "连接超时", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // 2.解析
            JSONObject jsonobject = new JSONObject(s);
            String s1 = jsonobject.optString("errorCode");
            if (s1 != null) {
                if (s1.equals("0")) {
                    // 2.1 通常翻译
                    JSONArray jsonarray = jsonobject.optJSONArray("translation");
                    if (jsonarray != null) {
                        StringBuffer stringbuffer = new StringBuffer();
                        // Each translation is followed by ";", so ["a","b"] becomes "a;b;".
                        for (int i = 0; i < jsonarray.length(); i++) {
                            stringbuffer.append(jsonarray.optString(i));
                            stringbuffer.append(";");
                        }
                        dialog.cnText.setText(stringbuffer == null ? "" : stringbuffer.toString());
                    }
                    // 2.2 智能翻译
                    JSONObject jsonobject1 = jsonobject.optJSONObject("basic");
                    if (jsonobject1 != null) {
                        String s3 = jsonobject1.optString("phonetic");
                        String s4 = jsonobject1.optString("uk-phonetic");
                        String s5 = jsonobject1.optString("us-phonetic");
                        // optString returns "" when the key is missing, so a missing phonetic is
                        // shown as "[]".
                        dialog.yinbiaoText.setText((new StringBuilder("[")).append(s3).append("]").toString());
                        dialog.enPhonetic = s4;
                        dialog.usPhonetic = s5;
                        JSONArray jsonarray1 = jsonobject1.optJSONArray("explains");
                        if (jsonarray1 != null) {
                            StringBuffer stringbuffer2 = new StringBuffer();
                            for (int k = 0; k < jsonarray1.length(); k++) {
                                stringbuffer2.append(jsonarray1.optString(k));
                                // Explanations are joined with "###", and a trailing separator is
                                // added as well, so ["n. x","v. y"] becomes "n. x###v. y###".
                                stringbuffer2.append("###");
                            }
                            dialog.explains = stringbuffer2 == null ? "" : stringbuffer2.toString();
                        }
                    }
                    // 3 网络翻译
                    JSONArray jsonarray2 = jsonobject.optJSONArray("web");
                    if (jsonarray2 != null) {
                        // Web phrases are appended to lrcTags, and existing entries are kept.
                        // Entries that are not objects are skipped.
                        for (int l = 0; l < jsonarray2.length(); l++) {
                            JSONObject jsonobject3 = jsonarray2.optJSONObject(l);
                            if (jsonobject3 == null) {
                                continue;
                            }
                            StringBuffer stringbuffer4 = new StringBuffer();
                            LrcTagBean lrctagbean = new LrcTagBean();
                            String s6 = jsonobject3.optString("key");
                            JSONArray jsonarray3 = jsonobject3.optJSONArray("value");
                            if (jsonarray3 != null) {
                                for (int j1 = 0; j1 < jsonarray3.length(); j1++) {
                                    stringbuffer4.append(jsonarray3.optString(j1));
                                    stringbuffer4.append(";");
                                }
                            }
                            lrctagbean.setStr_en(s6);
                            lrctagbean.setStr_cn(stringbuffer4 == null ? "" : stringbuffer4.toString());
                            dialog.lrcTags.add(lrctagbean);
                        }
                    }
                } else if (s1.equals("20")) {
                    // errorCode "20" means the text is too long. Any other non-zero code gets the
                    // generic message.
                    dialog.showToast("要翻译的文本过长");
                } else {
                    dialog.showToast("无法进行有效的翻译，请稍候再试");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
