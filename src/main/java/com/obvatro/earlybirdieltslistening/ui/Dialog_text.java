/*
 * A confirm dialog whose "flag" extra (1 to 5) selects the title, message and button texts. On OK,
 * type 1 logs out on the spot: it stores an empty mobile value, saves a CRM record, releases and
 * stops the media service, and opens LoginActivity. Types 2 to 5 return RESULT_CONFIRMED, and type
 * 2 echoes the item extras back. Cancel finishes without a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.bean.CrmBean;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

public class Dialog_text extends Activity implements OnClickListener {

	/**
	 * Equal to Activity.RESULT_FIRST_USER, so it is distinct from RESULT_OK and RESULT_CANCELED.
	 */
	public static final int RESULT_CONFIRMED = 1;
	private TextView titleText, contentText;
	private Button cancelButton, okButton;
	private Intent intent;
	/**
	 * Stays -1 when the flag extra is missing; an unknown type keeps the layout's own texts and
	 * makes OK do nothing.
	 */
	private int dialogType = -1;
	private int position = -1;
	private String bookId = "";
	private String category = "";
	private String bookFirstName = "";
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_text);
		app = MyApplication.getInstance();
		app.addActivity(this);

		try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		bindViews();

		if (FontUtil.getTypeface(this) != null) {
			titleText.setTypeface(FontUtil.getTypeface(this));
			contentText.setTypeface(FontUtil.getTypeface(this));
			cancelButton.setTypeface(FontUtil.getTypeface(this));
			okButton.setTypeface(FontUtil.getTypeface(this));
		}

		intent = getIntent();
		dialogType = intent.getIntExtra("flag", -1);
		position = intent.getIntExtra("position", -1);
		// getStringExtra returns null for a missing key, replacing the empty defaults; type 2 then
		// sends those nulls back.
		bookId = intent.getStringExtra("bookid");
		category = intent.getStringExtra("leibie");
		bookFirstName = intent.getStringExtra("bookfirstname");

		switch (dialogType) {
		case 1:// 退出登录
			cancelButton.setText("取消");
			okButton.setText("退出");
			titleText.setText("退出登录");
			contentText.setText("你确定要退出吗？");
			break;
		case 2:// 下载提示
			cancelButton.setText("取消");
			okButton.setText("确定");
			titleText.setText("温馨提示");
			contentText.setText("你当前不在wifi的环境下，确定要下载吗？");
			break;
		case 3:// 取消录音
			cancelButton.setText("取消");
			okButton.setText("确定");
			titleText.setText("取消录音");
			contentText.setText("你确定要取消录音吗？");
			break;
		case 4:// 放弃录音
			cancelButton.setText("取消");
			okButton.setText("确定");
			titleText.setText("放弃录音");
			contentText.setText("如果返回，你的录音将丢失，你确定要放弃录音吗？");
			break;
		case 5:// 清除缓存
			cancelButton.setText("取消");
			okButton.setText("确定");
			titleText.setText("清除缓存");
			contentText.setText("你确定要删除已下载的文件吗？");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			switch (dialogType) {
			case 1:// 退出登录
				// Logout happens here rather than in the caller, and the dialog finishes without
				// setting a result.
				app.saveMobile(Dialog_text.this, "");
				submitCrmRecord();
				try {
				// The null check covers a service that was never started, and the catch keeps a
				// failing release or stop from blocking the jump to the login screen.
				if (AppConstants.mediaService != null) {
					AppConstants.mediaService.release();
					AppConstants.mediaService.getService().stopSelf();
				}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(Dialog_text.this,LoginActivity.class));
				finish();
				break;
			case 2:// 下载提示
				// Echoes the item details received in onCreate, so the caller knows which item the
				// confirmation belongs to.
				Intent intent = new Intent();
				intent.putExtra("position", position);
				intent.putExtra("bookid", bookId);
				intent.putExtra("leibie", category);
				intent.putExtra("bookfirstname", bookFirstName);
				setResult(RESULT_CONFIRMED, intent);
				finish();
				break;
			case 3:// 取消录音
				// Types 3 to 5 only confirm and carry no extras.
				setResult(RESULT_CONFIRMED, new Intent());
				finish();
				break;
			case 4:// 放弃录音
				setResult(RESULT_CONFIRMED, new Intent());
				finish();
				break;
			case 5:// 清除缓存
				setResult(RESULT_CONFIRMED, new Intent());
				finish();
				break;
			default:
				break;
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/*** 初始化子view控件 **/
	private void bindViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		contentText = (TextView) findViewById(R.id.tv_content);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 提交crm记录
	 */
	protected void submitCrmRecord() {

		// 提交crm的数据
		CrmBean record = new CrmBean();
		// Type "0" with every other field empty, handed to the application to save.
		record.setTime("");
		record.setType("0");
		record.setContent("");
		record.setOldScore("");
		record.setWillScore("");
		app.saveCrm(Dialog_text.this, record);
	}
}
