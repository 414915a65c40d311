/*
 * Downloads a BookFragment's lesson list off the main thread. Back on the main thread, it stops
 * the pull-to-refresh spinner, parses the JSON reply and refills the fragment's items from its
 * stored book items. doInBackground only fetches the URL, and all parsing and UI work happens in
 * handleResponse through onPostExecute. On ecode "0" the stored rows for the book first name,
 * category id, kind and number are rewritten from "edata" and then read back. On any other ecode
 * the stored rows are shown unchanged and "emessage" may be displayed.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * BookFragment 处获取教材数据
 *
 */
class LessonListTask extends AsyncTask<Void, Void, String> {
	/**
	 * Loads the lesson list for one book, category id, kind and number, caches it through the
	 * fragment, then refreshes the fragment's list.
	 */
	private final String url, bookFirstName, categoryId, kind, number;

	private final BookFragment fragment;// 当前BookFragment

	LessonListTask(BookFragment fragment, String url, String bookFirstName, String categoryId, String kind, String number) {
		this.fragment = fragment;
		this.url = url;
		this.bookFirstName = bookFirstName;
		this.categoryId = categoryId;
		this.kind = kind;
		this.number = number;
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	protected String fetchData(Void... params) {
		return HttpRequestUtil.request(url, null);
	}

	protected void handleResponse(String result) {
		Logger.debug("tiaoshi4", fragment.content + "球准备消失" + System.currentTimeMillis());
		// The spinner is stopped before any branch, so an empty reply or a parse failure also ends
		// it.
		if (fragment.refreshLayout.isRefreshing()) {
			// 停止下拉刷新
			fragment.refreshLayout.setRefreshing(false);
		}
		// A null or empty reply is treated as a connection timeout.
		if (result != null && !result.equals("")) {

			try {
				if (result != null && !result.equals("")) {
					JSONObject jsonObject = new JSONObject(result);
					String ecode = jsonObject.optString("ecode");

					if (ecode.equals("0")) {
						JSONArray edata = jsonObject.optJSONArray("edata");
						// the stored lessons are replaced only by a list that came back
						if (edata != null) {
							fragment.deleteBookItems(bookFirstName, categoryId, kind, number);
						}

						// Each element of edata becomes one stored book item, read field by field
						// with optString, which gives "" for a missing key.
						for (int i = 0; i < edata.length(); i++) {
							JSONObject json = edata.optJSONObject(i);

							String id = json.optString("id");
							String bookname = json.optString("bookname");
							String bookurl = json.optString("bookurl");
							String time = json.optString("time");
							String sentence = json.optString("sentence");
							String booken = json.optString("booken");
							String newflg = json.optString("newflg");
							String bookid = json.optString("bookid");
							String memo = json.optString("memmo");
							String memo1 = json.optString("memmo1");
							String memo2 = json.optString("memmo2");

							String test = json.optString("test");
							String section = json.optString("section");
							// The insert takes the row's own booken, test and section, together
							// with the task's categoryId and number. The memo values come from the
							// JSON keys "memmo", "memmo1" and "memmo2".
							fragment.insertBookItem(booken, categoryId, "", test, section, number, id, bookname, bookurl, time, sentence, newflg, bookid, memo, memo1, memo2);

						}
						// addAll appends to whatever fragment.items already holds; this method
						// does not clear it.
						fragment.items.addAll(fragment.queryBookItems(bookFirstName, categoryId, kind, number));

						// The adapter may still be null, in which case only the list data changes.
						if (fragment.adapter != null) {
							fragment.adapter.notifyDataSetChanged();
						}
					} else {
						fragment.items.addAll(fragment.queryBookItems(bookFirstName, categoryId, kind, number));

						if (fragment.adapter != null) {
							fragment.adapter.notifyDataSetChanged();
						}

						String message = jsonObject.optString("emessage");
						// An eatype of "0" shows the message through showMessage. Any other value
						// opens Dialog_text_onebtn with the message, but only while the app's
						// notice-shown flag is false.
						String eatype = jsonObject.optString("eatype");
						if (message != null && !message.equals("")) {
							if (fragment.getActivity() != null) {
								// getActivity() is checked before each UI step because the
								// fragment can be detached while the request runs.
								ActivityManager am = (ActivityManager) fragment.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
								// getRunningTasks(1) returns only the front task, none while the app
								// has no task. The message is shown only while MainListActivity is
								// on top.
								List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
								ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
								String className = cn == null ? "" : cn.getClassName();
								if (className.equals("com.obvatro.earlybirdieltslistening.ui.MainListActivity")) {
									// 当前处于main状态
									if (eatype.equals("0")) {
										if (fragment.getActivity() != null) {
											fragment.showMessage(message);
										}
									} else {
										// 弹框
										if (!fragment.app.isNoticeShown()) {
											if (fragment.getActivity() != null) {
												Intent intent = new Intent(fragment.getActivity(), Dialog_text_onebtn.class);
												intent.putExtra("content", message);
												intent.putExtra("flag", 1);
												fragment.startActivity(intent);
												// The flag is set after the pop-up starts, so later
												// replies skip it until the flag is reset.
												fragment.app.setNoticeShown(true);
											}
										}
									}
								}
							}

						}
					}
				} else {//获取失败
					if (fragment.getActivity() != null) {
						fragment.showMessage("获取失败");
					}
				}

			} catch (JSONException e) {
				// A reply that fails to parse is only logged, and no message is shown to the user.
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} else {
			if (fragment.getActivity() != null) {
				fragment.showMessage("连接超时");
			}
		}
	}

}
