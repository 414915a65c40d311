// Stand-in for the Umeng push SDK's UMessage: read from the message JSON (its "body" object when there is one).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
	public String title;
	public String text;
	public String custom;
	public String url;
	public String activity;
	public int builder_id;

	public UMessage(JSONObject json) {
		JSONObject body = json.has("body") ? json.optJSONObject("body") : json;
		title = body.optString("title");
		text = body.optString("text");
		custom = body.optString("custom");
		url = body.optString("url");
		activity = body.optString("activity");
		builder_id = body.optInt("builder_id");
	}
}
