/*
 * Fetches the recommendation list for RecommendGridController off the main thread and fills the
 * controller's shared state with the result. doInBackground builds the request URL and calls
 * HttpRequestUtil. onPostExecute, which runs on the UI thread, parses the JSON and appends one
 * JingpintuijianBean per entry to controller.items, the list the grid adapter displays. It also
 * shows or hides controller.container, sets the title, and then calls layoutColumns so the grid
 * width matches the new item count.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.os.AsyncTask;
import android.view.View;

import com.obvatro.earlybirdieltslistening.bean.JingpintuijianBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadRecommendTask extends AsyncTask<Void, Void, String> {
    final RecommendGridController controller;

    LoadRecommendTask(RecommendGridController controller) {
        this.controller = controller;
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestRecommendJson(params);
    }

    @Override
    protected void onPostExecute(String result) {
        parseRecommendations(result);
    }

    protected String requestRecommendJson(Void... params) {
        // The literal versionnumber is a placeholder that the next statement replaces with the
        // app's version name.
        String requestUrl = "http://test.api.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=Advert&a=index";
        requestUrl = requestUrl.replace("versionnumber",
                AppVersionUtil.getVersionName(controller.activity));
        requestUrl += "&mobile=" + controller.app.getMobile(controller.activity);
        return HttpRequestUtil.request(requestUrl, null);
    }

    protected void parseRecommendations(String result) {

        if (result != null && !result.equals("")) {
            try {
                JSONObject jobj = new JSONObject(result);
                String ecode = jobj.optString("ecode");
                // optString returns "" rather than null for a missing key, so only an explicit
                // ecode of "0" shows the container.
                if (ecode != null && ecode.equals("0")) {
                    controller.container.setVisibility(View.VISIBLE);

                    String title = jobj.optString("title");
                    if (title != null && !title.equals("")) {
                        controller.title.setText(title);
                    }

                    // If edata is missing, earr is null and the length call throws. The
                    // RuntimeException catch below handles that, leaving the container visible
                    // with no items added.
                    JSONArray earr = jobj.optJSONArray("edata");
                    for (int i = 0; i < earr.length(); i++) {
                        JSONObject eo = earr.getJSONObject(i);
                        String id = eo.optString("id");
                        String name = eo.optString("title");
                        String packagename = eo.optString("backname");
                        String url_pic = eo.optString("img");
                        String url_target = eo.optString("url");

                        String is_share = eo.optString("is_share");
                        String share_title = eo.optString("share_title");
                        String share_url = eo.optString("share_url");
                        String share_img = eo.optString("share_img");
                        String share_content = eo.optString("share_content");

                        JingpintuijianBean jtb = new JingpintuijianBean();
                        jtb.setId(id);
                        jtb.setName(name);
                        jtb.setPackagename(packagename);
                        jtb.setUrl_pic(url_pic);
                        jtb.setUrl_target(url_target);
                        jtb.setIs_share(is_share);
                        jtb.setShare_title(share_title);
                        jtb.setShare_url(share_url);
                        jtb.setShare_img(share_img);
                        jtb.setShare_content(share_content);
                        // Appends to the list the adapter is bound to. The controller clears the
                        // list before starting this task, so entries are not duplicated across
                        // loads.
                        controller.items.add(jtb);
                    }
                    if(controller.items.size() == 0){
                        controller.container.setVisibility(View.GONE);
                    }
                } else {
                    controller.container.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Runs after both success and failure, but only when a non-empty response arrived. It
            // sizes the grid to the final item count using 75 dp columns.
            controller.layoutColumns(75);
        }
    }

}
