/*
 * Shows the user's messages in a swipe-menu list and lets rows be deleted. onCreate sets the
 * layout, registers with the application, sets up the views and listeners, and then
 * buildRequestUrl builds the request URL. A load starts only when the network is available.
 * fetchMessages and requestDeleteMessage each show a loading dialog, store it in progressDialog
 * and start a background task. parseMessages turns a JSON reply into the messages list and
 * installs a new MessageAdapter, which reads that same list field whenever it draws rows.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.bean.MessageCenter;
import com.obvatro.earlybirdieltslistening.bean.MessageCenter.MessageItem;
import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.LoadingDialogFactory;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.widght.listview.SwipeMenuListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends Activity {

	private ImageView backView;
	private TextView titleView;

	private SwipeMenuListView listView;
	private MessageCenter messageCenter;

	MyApplication app;
	/**
	 * Stays empty until buildRequestUrl fills it.
	 */
	String url = "";

	/**
	 * Holds the current loading dialog. Each new request replaces it, and dismissDialog closes it
	 * and sets it back to null.
	 */
	private Dialog progressDialog = null;

	/**
	 * The list the adapter reads directly. parseMessages replaces it with the parsed list, or with
	 * a new empty list when the reply carries none.
	 */
	List<MessageItem> messages = new ArrayList<MessageItem>();
	MessageAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_center);
		app = MyApplication.getInstance();
		app.addActivity(this);
		new PushInitializer(this);
		initViews();
		// initViews runs first so that listView exists before any load started here can fill it.
		buildRequestUrl();
		bindListeners();
	}

	protected void initViews() {
		backView = (ImageView) findViewById(R.id.imv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("消息中心");
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		// create a MenuCreator
		MessageSwipeMenuCreator creator = new MessageSwipeMenuCreator(this);
		// set creator
		listView.setMenuCreator(creator);
	}

	protected void bindListeners() {
		backView.setOnClickListener(new MessageCenterBackClickListener(this));
		listView.setOnMenuItemClickListener(new MessageMenuItemClickListener(this));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
	}

	/**
	 * The version name replaces the "versionnumber" token in the query. The mobile parameter is
	 * added only when the stored number is non-null and non-empty; otherwise the same base URL is
	 * used without it.
	 */
	private void buildRequestUrl() {
		String mobile = app.getMobile(MessageCenterActivity.this);
		if (mobile != null && !mobile.equals("")) {
			url = "http://test.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=message&a=listmessage"
					.replace("versionnumber", AppVersionUtil.getVersionName(this));
			url += "&mobile=" + mobile;
		}
		else {
			url = "http://test.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=message&a=listmessage"
					.replace("versionnumber", AppVersionUtil.getVersionName(this));
		}
		// With no network, no request is made and no dialog is shown. No adapter is ever set, so
		// the list stays blank.
		if (NetworkUtil.isNetworkAvailable(this)) {
			fetchMessages();
		}
	}

	private void fetchMessages() {
		progressDialog = LoadingDialogFactory.createLoadingDialog(this, "请稍候..",
				getAssets());
		progressDialog.show();
		new LoadMessagesTask(this).execute(new Void[0]);
	}

	/**
	 * The row position and message id are both handed to DeleteMessageTask along with the
	 * activity.
	 */
	final void requestDeleteMessage(int position, String messageId) {
		progressDialog = LoadingDialogFactory.createLoadingDialog(this, "请稍候..",
				getAssets());
		progressDialog.show();
		new DeleteMessageTask(this,messageId,position).execute(new Void[0]);
	}

	protected void showToast(String message) {
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Gson maps the JSON onto MessageCenter, and edata becomes the row list. A null edata is
	 * swapped for an empty list so that getCount never dereferences null. The adapter is rebuilt
	 * on every parse rather than notified of the change.
	 */
	final void parseMessages(String json) {
		messageCenter = new Gson().fromJson(json, MessageCenter.class);
		messages = messageCenter.edata;
		if (messages == null) {
			messages = new ArrayList<MessageItem>();
		}
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * With a display density of 2.0, dpToPx(15) gives 30.0, which becomes 30. Any fractional
	 * result is truncated toward zero by the cast.
	 */
	int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Does nothing when there is no dialog or it is already hidden.
	 */
	final void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 boolean result;
	 
		
		 switch (keyCode) {
		 case KeyEvent.KEYCODE_BACK:
			  this.finish();
			 if (Build.VERSION.SDK_INT >= 5) {
			  this.overridePendingTransition(R.anim.in_from_left,
			  R.anim.out_to_right);
			  }
			  result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	/**
	 * Reads the outer messages field on every call, so it shows whichever list is currently
	 * assigned there.
	 */
	class MessageAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getMessage(position);
		}

		private Activity activity;

		public MessageAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		public MessageItem getMessage(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (RelativeLayout) getLayoutInflater().inflate(
						R.layout.activity_message_center_item, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.moreView = (TextView) convertView
						.findViewById(R.id.tv_more);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			MessageItem m = getMessage(position);
			holder.titleView.setText(m.title);
			holder.dateView.setText(m.time);
			holder.contentView.setText(m.content);
			// The "more" view is shown only when the item has a non-empty url. Both branches set
			// visibility, because a recycled row keeps whatever state its previous item left.
			if (m.url != null && !m.url.equals("")) {
				holder.moreView.setVisibility(View.VISIBLE);
			}
			else {
				holder.moreView.setVisibility(View.GONE);
			}
			
			// An is_look value of "2" greys the content text, and any other value gives dark text.
			// Both colours are set each time because rows are recycled.
			if (m.is_look.equals("2")) {
				holder.contentView.setTextColor(Color.parseColor("#aaaaaa"));
			}
			else {
				holder.contentView.setTextColor(Color.parseColor("#242424"));
			}
			
			// The custom typeface is applied only when FontUtil returns one; otherwise the
			// layout's fonts remain.
			if (FontUtil.getContentTypeface(activity) != null) {
				holder.titleView.setTypeface(FontUtil.getContentTypeface(activity));
				holder.dateView.setTypeface(FontUtil.getContentTypeface(activity));
				holder.contentView.setTypeface(FontUtil.getContentTypeface(activity));
			}
			
			return convertView;
		}

		class ViewHolder {
			TextView titleView;
			TextView dateView;
			TextView contentView;
			TextView moreView;
		}

	}

}
