/*
 * Form screen that collects a last and a target speaking score through Dialog_listview, an exam
 * date through RiliActivity, an exam type, a service time and a free-text question, then submits
 * them. Picker buttons keep their placeholder text until onActivityResult writes a value, and
 * onClick treats a placeholder as an unfilled field. Once every check passes, submitInfo builds a
 * GET URL and hands it to SubmitTask behind a loading dialog. A draft of the form can be written
 * with saveCrmDraft, reset with clearCrmDraft, and read back into the views by restoreCrmDraft
 * during onCreate.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.bean.CrmBean;
import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.LoadingDialogFactory;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CBLZhuanrenguihuaActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
	 * picker is answering.
	 */
	private static final int REQUEST_DAY = 0;
	private static final int REQUEST_LAST_SCORE = 1;
	private static final int REQUEST_WILL_SCORE = 2;
	RadioButton inServiceRadio;
	RadioButton inSchoolRadio;
	private Button dayButton;
	private Button okButton;
	private Button lastScoreButton;
	private Button willScoreButton;

	/**
	 * 问题输入框
	 */
	EditText questionEdit;

	TextView positionCountView;

	InputFilter[] inputFilters = { new QuestionInputFilter(this) };

	int maxLength = 350;

	// used for show loading
	Dialog loadingDialog;
	private RadioGroup serviceTimeGroup;
	RadioButton serviceTime1Radio;
	RadioButton serviceTime2Radio;
	private RadioGroup examTypeGroup;

	private TextWatcher textWatcher = new LengthLimitWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Soft input mode is set before super.onCreate, so the keyboard stays hidden on entry and
		// the window resizes when the keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);

		new PushInitializer(this);

		// Looks views up by id, so the layout must already be inflated by this point.
		initTopServiceViews();

		// A runtime failure while restoring the draft is only logged, so the screen still opens
		// and the form keeps its layout text.
		try {
			restoreCrmDraft();
		} catch (RuntimeException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_zhuanrenguihua);
	}

	@Override
	protected void initData() {
		backButton = (ImageView) findViewById(R.id.imv_back);
		inServiceRadio = (RadioButton) this.findViewById(R.id.btn_zaizhi);
		inSchoolRadio = (RadioButton) this.findViewById(R.id.btn_zaidu);
		dayButton = (Button) this.findViewById(R.id.btn_day);
		okButton = (Button) this.findViewById(R.id.btn_ok);
		questionEdit = (EditText) findViewById(R.id.edt_question);
		// The filters and the watcher are attached before any text is set, so text that
		// restoreCrmDraft puts in later also passes through them.
		questionEdit.setFilters(inputFilters);
		questionEdit.addTextChangedListener(textWatcher);
		questionEdit.setSelection(questionEdit.length());// 光标位置
		positionCountView = (TextView) findViewById(R.id.edt_position_count);
		examTypeGroup = (RadioGroup) findViewById(R.id.group1);
		lastScoreButton = (Button) findViewById(R.id.btn_lastscore);
		willScoreButton = (Button) findViewById(R.id.btn_willscore);

		// One local reference is reused to give each static label the default typeface.
		TextView textview_name = (TextView) findViewById(R.id.tv_info);
		textview_name.setTypeface(FontUtil.getDefaultTypeface(this));
		textview_name = (TextView) findViewById(R.id.tv_info1);
		textview_name.setTypeface(FontUtil.getDefaultTypeface(this));
		textview_name = (TextView) findViewById(R.id.tv_info2);
		textview_name.setTypeface(FontUtil.getDefaultTypeface(this));
		textview_name = (TextView) findViewById(R.id.tv_info3);
		textview_name.setTypeface(FontUtil.getDefaultTypeface(this));
		textview_name = (TextView) findViewById(R.id.textView1);
		textview_name.setTypeface(FontUtil.getDefaultTypeface(this));
		textview_name = (TextView) findViewById(R.id.top_service_time_title);
		textview_name.setTypeface(FontUtil.getDefaultTypeface(this));
		dayButton.setTypeface(FontUtil.getDefaultTypeface(this));
		lastScoreButton.setTypeface(FontUtil.getDefaultTypeface(this));
		willScoreButton.setTypeface(FontUtil.getDefaultTypeface(this));
		inServiceRadio.setTypeface(FontUtil.getDefaultTypeface(this));
		inSchoolRadio.setTypeface(FontUtil.getDefaultTypeface(this));
		okButton.setTypeface(FontUtil.getDefaultTypeface(this));
		questionEdit.setTypeface(FontUtil.getDefaultTypeface(this));
		serviceTimeGroup = (RadioGroup) findViewById(R.id.top_service_time_group);
		serviceTime1Radio = (RadioButton) findViewById(R.id.top_service_time_time1);
		serviceTime2Radio = (RadioButton) findViewById(R.id.top_service_time_time2);

		serviceTime1Radio.setTypeface(FontUtil.getDefaultTypeface(this));
		serviceTime2Radio.setTypeface(FontUtil.getDefaultTypeface(this));
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		dayButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		lastScoreButton.setOnClickListener(this);
		willScoreButton.setOnClickListener(this);
		examTypeGroup
				.setOnCheckedChangeListener(new ZaizhiZaiduCheckListener(this));
		serviceTimeGroup
				.setOnCheckedChangeListener(new TimeRadioCheckListener(this));
	}

	/**
	 * Fills the header block. The count label shows the launching intent's "count" extra as it is,
	 * which can be null. The third title takes the accent typeface and the others take the
	 * default.
	 */
	private void initTopServiceViews() {
		TextView tv_topservice_title1 = (TextView) this
				.findViewById(R.id.tv_topservice1);
		TextView tv_topservice_title2 = (TextView) this
				.findViewById(R.id.tv_topservice2);
		TextView tv_topservice_title3 = (TextView) this
				.findViewById(R.id.tv_topservice3);
		TextView tv_topservice_count = (TextView) this
				.findViewById(R.id.tv_topservice_number);

		tv_topservice_count.setText(getIntent().getStringExtra("count"));
		tv_topservice_title1.setTypeface(FontUtil.getDefaultTypeface(this));
		tv_topservice_title2.setTypeface(FontUtil.getDefaultTypeface(this));
		tv_topservice_title3.setTypeface(FontUtil.getAccentTypeface(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The back arrow closes the screen with the same slide animation that onKeyDown uses for
		// the hardware back key.
		case R.id.imv_back:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		// Checks run in a fixed order and stop at the first failure with a single toast: last
		// score, target score, date, exam type, service time, login, then network. A picker field
		// counts as empty while its text still equals its placeholder string.
		case R.id.btn_ok:
			// 判断上次口语成绩
			if (lastScoreButton.getText().toString()
					.equals(getResources().getString(R.string.lastscore))) {
				Toast.makeText(this, "请填写上次口语成绩", Toast.LENGTH_SHORT).show();
			} else {
				// 判断目标口语成绩
				if (willScoreButton.getText().toString()
						.equals(getResources().getString(R.string.willscore))) {
					Toast.makeText(this, "请填写目标口语成绩", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 判断考试日期
					if (dayButton.getText().toString()
							.equals(getResources().getString(R.string.ri))) {
						Toast.makeText(this, "请把日期填写完整", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 判断考试方式
						if (inServiceRadio.isChecked() == false
								&& inSchoolRadio.isChecked() == false) {
							Toast.makeText(this, "请选择考试方式", Toast.LENGTH_SHORT)
									.show();
						} else {
							if (!serviceTime1Radio.isChecked()
									&& !serviceTime2Radio.isChecked()) {
								Toast.makeText(this, "请选择服务时间",
										Toast.LENGTH_SHORT).show();
								return;
							}
							// An empty stored mobile number is treated as not logged in; otherwise
							// the same number is sent as the request's mobile parameter.
							if (StringUtils
									.isEmpty(app.getMobile(this))) {
								Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT)
										.show();
								return;

							}
							// 判断网络
							if (NetworkUtil.isNetworkAvailable(this)) {
								try {
									// Exam type goes out as "0" for in-service and "1" otherwise,
									// and the service time as level, the same coding that
									// saveCrmDraft stores.
									submitInfo(dayButton.getText().toString()
											.trim(), inServiceRadio
											.isChecked() ? "0" : "1",
											questionEdit.getText().toString()
													.trim(), lastScoreButton
													.getText().toString()
													.trim(), willScoreButton
													.getText().toString()
													.trim(), serviceTime1Radio
											.isChecked() ? "0" : "1");
								} catch (UnsupportedEncodingException e) {
									// URLEncoder throws this only when the encoding name is not
									// supported; the user is asked to retry.
									e.printStackTrace();
									Toast.makeText(this, "转码错误 请重试",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(this, "网络不给力哦~",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}

			break;
		case R.id.btn_lastscore:
			// Each score picker gets the list kind in "flag" (1 for the last score, 2 for the
			// target) and the button's current text in "oldtxt", so the matching entry can be
			// marked.
			Intent intent = new Intent(this, Dialog_listview.class);
			intent.putExtra("flag", 1);
			intent.putExtra("oldtxt", lastScoreButton.getText().toString());
			startActivityForResult(intent, REQUEST_LAST_SCORE);
			break;
		case R.id.btn_willscore:
			Intent intent2 = new Intent(this, Dialog_listview.class);
			intent2.putExtra("flag", 2);
			intent2.putExtra("oldtxt", willScoreButton.getText().toString());
			startActivityForResult(intent2, REQUEST_WILL_SCORE);
			break;
		case R.id.btn_day:
			// The date picker gets no extras; the year, month and day come back through
			// onActivityResult.
			Intent i = new Intent(this, RiliActivity.class);
			startActivityForResult(i, REQUEST_DAY);
			break;
		}

	}

	/**
	 * Builds the request URL and starts the submit. The caller must already have checked login and
	 * network.
	 */
	private void submitInfo(String testdate, String plantype, String question,
			String oldscore, String targetscore, String level)
			throws UnsupportedEncodingException {

		// The versionnumber and level (hhh) tokens in the template are replaced before the user
		// fields are appended.
		String url = "http://test.api.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=activity&a=updateinfo&en_name=zrgh&level=hhh&mediaurl=nil"
				.replace("versionnumber", AppVersionUtil.getVersionName(this))
				.replace("hhh", level);

		// Scores and the question go through UTF-8 URL encoding because they can hold characters
		// that are not allowed in a query string. Mobile, plantype and testdate are appended as
		// they are.
		url += "&mobile=" + app.getMobile(this) + "&plantype=" + plantype
				+ "&oldscore=" + URLEncoder.encode(oldscore, "utf-8")
				+ "&targetscore="
				+ URLEncoder.encode(targetscore, "utf-8") + "&testdate="
				+ testdate + "&question="
				+ URLEncoder.encode(question, "utf-8");
		// The dialog is kept in a field so that onDestroy can dismiss it if the activity goes away
		// while the dialog is still showing.
		loadingDialog = LoadingDialogFactory.createLoadingDialog(this, "请稍候",
				getAssets());
		loadingDialog.show();
		new SubmitTask(this, url).execute(new Void[0]);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_DAY) {
			if (resultCode == RiliActivity.RESULT_PICKED) {
				if (data != null) {
					int day = data.getIntExtra("day", -1);
					int month = data.getIntExtra("month", -1);
					int year = data.getIntExtra("year", -1);
					// A missing extra reads as -1, so the date is set only when all three parts
					// arrived. Month and day are zero-padded: month 3 and day 7 give "-03-07" at
					// the end.
					if (day > -1 && month > -1 && year > -1) {
						String monthStr = String.valueOf(month);
						if (monthStr.length() == 1) {
							monthStr = "0" + monthStr;
						}
						String dayStr = String.valueOf(day);
						if (dayStr.length() == 1) {
							dayStr = "0" + dayStr;
						}
						dayButton.setText(String.valueOf(year) + "-" + monthStr
								+ "-" + dayStr);
					}
				}
			}
		} else if (requestCode == REQUEST_LAST_SCORE) {
			// Both score pickers answer with result code 1. An empty or missing name puts the
			// placeholder back, and the OK check then reports that field as unfilled.
			if (resultCode == 1) {
				if (data != null) {
					String name = data.getStringExtra("name");
					if (name == null || name.equals(""))
						name = getResources().getString(R.string.lastscore);
					lastScoreButton.setText(name);
				}
			}
		} else if (requestCode == REQUEST_WILL_SCORE) {
			if (resultCode == 1) {
				if (data != null) {
					String name = data.getStringExtra("name");
					if (name == null || name.equals(""))
						name = getResources().getString(R.string.willscore);
					willScoreButton.setText(name);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// Consuming the back key here makes the screen close with the slide animation instead of
		// the default transition.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps its window from outliving the activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Stores the form using the same coding that submitInfo sends: type "0" means in-service and
	 * servicetime "0" means the first time slot. Placeholder texts are stored exactly as the
	 * buttons show them.
	 */
	protected void saveCrmDraft() {
		CrmBean crm = new CrmBean();
		crm.setTime(dayButton.getText().toString());
		crm.setType(inServiceRadio.isChecked() ? "0" : "1");
		crm.setOldScore(lastScoreButton.getText().toString());
		crm.setWillScore(willScoreButton.getText().toString());
		crm.setContent(questionEdit.getText().toString());
		crm.setServicetime(serviceTime1Radio.isChecked() ? "0" : "1");
		app.saveCrm(this, crm);
	}

	/**
	 * Writes an empty draft. Type and servicetime are "0" rather than empty, so a later restore
	 * still checks the in-service radio and the first service-time radio.
	 */
	protected void clearCrmDraft() {
		CrmBean crm = new CrmBean();
		crm.setTime("");
		crm.setType("0");
		crm.setContent("");
		crm.setOldScore("");
		crm.setWillScore("");
		crm.setServicetime("0");
		app.saveCrm(this, crm);
	}

	/**
	 * Copies each non-empty draft field into its view and leaves empty fields at their layout
	 * text. For type and servicetime, only "1" selects the second radio; any other non-empty value
	 * selects the first.
	 */
	protected void restoreCrmDraft() {
		CrmBean crm = app.loadCrm(this);
		if (StringUtils.isNotEmpty(crm.getTime())) {
			dayButton.setText(crm.getTime());
		}
		if (StringUtils.isNotEmpty(crm.getType())) {
			if (crm.getType().equals("1"))
				inSchoolRadio.setChecked(true);
			else
				inServiceRadio.setChecked(true);
		}
		if (StringUtils.isNotEmpty(crm.getOldScore())) {
			lastScoreButton.setText(crm.getOldScore());
		}
		if (StringUtils.isNotEmpty(crm.getWillScore())) {
			willScoreButton.setText(crm.getWillScore());
		}
		if (StringUtils.isNotEmpty(crm.getContent())) {
			questionEdit.setText(crm.getContent());
		}
		if (StringUtils.isNotEmpty(crm.getServicetime())) {
			if (crm.getServicetime().equals("1"))
				serviceTime2Radio.setChecked(true);
			else
				serviceTime1Radio.setChecked(true);
		}
	}
}
