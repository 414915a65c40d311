/*
 * Message center payload: an error code plus a list of message items whose fields are all strings.
 */
package com.obvatro.earlybirdieltslistening.bean;

import java.util.List;

/**
 * 消息中心
 * 
 */
public class MessageCenter {

	public String ecode;// 错误码
	public List<MessageItem> edata;

	/**
	 * An inner, non-static class, so each item instance belongs to an enclosing MessageCenter.
	 */
	public class MessageItem {
		public String m_share;
		public String share_content;
		public String m_new;
		public String share_title;
		public String share_url;
		public String title;
		public String content;
		public String url;
		public String id;
		public String shareimg_url;
		public String is_look;
		public String time;
	}
}
