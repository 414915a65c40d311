/*
 * Looks up dialog.word with a translation web API in the background. Back on the main thread, it
 * copies the JSON result into a Dialog_lrcTag: translations into cnText, phonetics and
 * explanations into the dialog's fields, and web phrases into lrcTags. fetchTranslation builds the
 * URL and handleTranslation parses the reply. dialog.word must be set before execute, since it is
 * read on the background thread.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.bean.LrcTagBean;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TranslateTask extends AsyncTask {
    final Dialog_lrcTag dialog;

    TranslateTask(Dialog_lrcTag dialog) {
        this.dialog = dialog;
    }

    protected String doInBackground(Object params[]) {
        return fetchTranslation((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        handleTranslation((String) result);
    }

    protected String fetchTranslation(Void params[]) {
        StringBuilder url = new StringBuilder();
        url.append("http://fanyi.youdao.com/openapi.do");
        url.append("?keyfrom=").append("YOUR_KEYFROM");
        url.append("&key=").append("YOUR_API_KEY");
        url.append("&type=").append("data");
        url.append("&doctype=").append("json");
        url.append("&version=").append("1.1");
        // The word is URL-encoded so that spaces and symbols survive in the query; for example,
        // "ice cream" becomes "ice+cream".
        url.append("&q=").append(URLEncoder.encode(dialog.word));
        return HttpRequestUtil.request(url.toString(), null);
    }

    protected void handleTranslation(String response) {
        if (response == null || response.equals("")) {
            Toast.makeText(dialog, "连接超时", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // 2.解析
            JSONObject json = new JSONObject(response);
            // optString returns "" for a missing key, so a reply without errorCode falls through
            // to the general failure toast.
            String errorCode = json.optString("errorCode");
            if (errorCode != null) {
                if (errorCode.equals("0")) {
                    // 2.1 通常翻译
                    JSONArray translationList = json.optJSONArray("translation");
                    if (translationList != null) {
                        StringBuffer translationText = new StringBuffer();
                        // Each translation is followed by ";", so ["apple"] gives "apple;".
                        for (int i = 0; i < translationList.length(); i++) {
                            translationText.append(translationList.optString(i));
                            translationText.append(";");
                        }
                        dialog.cnText.setText(translationText.toString());
                    }
                    // 2.2 智能翻译
                    JSONObject basic = json.optJSONObject("basic");
                    if (basic != null) {
                        String phonetic = basic.optString("phonetic");
                        String ukPhonetic = basic.optString("uk-phonetic");
                        String usPhonetic = basic.optString("us-phonetic");
                        // Only the general phonetic is shown, in brackets. The UK and US phonetics
                        // are stored on the dialog.
                        dialog.yinbiaoText.setText("[" + phonetic + "]");
                        dialog.enPhonetic = ukPhonetic;
                        dialog.usPhonetic = usPhonetic;
                        JSONArray explainList = basic.optJSONArray("explains");
                        if (explainList != null) {
                            StringBuffer explainText = new StringBuffer();
                            // Each explanation is followed by "###", so two items "a" and "b" give
                            // "a###b###".
                            for (int i = 0; i < explainList.length(); i++) {
                                explainText.append(explainList.optString(i));
                                explainText.append("###");
                            }
                            dialog.explains = explainText.toString();
                        }
                    }
                    // 3 网络翻译
                    JSONArray webList = json.optJSONArray("web");
                    if (webList != null) {
                        // Each web entry becomes one LrcTagBean holding the English key and its
                        // meanings joined with ";". Entries that are not objects are skipped.
                        // lrcTags is not cleared here, so a second lookup adds to it.
                        for (int i = 0; i < webList.length(); i++) {
                            JSONObject phrase = webList.optJSONObject(i);
                            if (phrase == null) {
                                continue;
                            }
                            StringBuffer valueText = new StringBuffer();
                            LrcTagBean tag = new LrcTagBean();
                            String key = phrase.optString("key");
                            JSONArray valueList = phrase.optJSONArray("value");
                            if (valueList != null) {
                                for (int j = 0; j < valueList.length(); j++) {
                                    valueText.append(valueList.optString(j));
                                    valueText.append(";");
                                }
                            }
                            tag.setStr_en(key);
                            tag.setStr_cn(valueText.toString());
                            dialog.lrcTags.add(tag);
                        }
                    }
                } else if (errorCode.equals("20")) {
                    // errorCode "20" gets its own message saying the text to translate is too
                    // long. Any other non-zero code shows a general failure toast.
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
