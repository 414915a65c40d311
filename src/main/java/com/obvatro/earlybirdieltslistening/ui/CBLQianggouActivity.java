/*
 * Shows one offer screen, chosen by the "flag" intent extra, where a logged-in user can claim a
 * place. onCreate sets the title and description for the flag, starts the button animation and
 * requests the activity count behind a loading dialog. Tapping the animated button sends the claim
 * request. Both requests build their URL from the app version name, the flag and the stored mobile
 * number, and run as background tasks. The flag is also saved to and restored from instance state.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.LoadingDialogFactory;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.util.StringUtils;

public class CBLQianggouActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backImage;
	private TextView animText;
	TextView topServiceNumberText;
	private AnimationDrawable animation;
	private TextView infoText;
	private TextView titleText;
	private Intent intent;
	private String activityFlag = "";
	private Dialog loadingDialog;
	int mode = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// A saved flag is restored only if it is non-empty; a missing or empty value leaves the ""
		// default.
		if (savedInstanceState != null) {
			String enName = savedInstanceState.getString("flag");
			if (StringUtils.isNotEmpty(enName)) {
				activityFlag = enName;
			}
		}
		
		new PushInitializer(this);
		
		initTopServiceViews();
		
		intent = this.getIntent();
		// The intent extra is read after the restore above, so when the extra is present it
		// replaces the restored value.
		activityFlag = intent.getStringExtra("flag");
		loadActivityCount(activityFlag);
		
		animText.setBackgroundResource(R.drawable.animation_run);
		// The cast needs animation_run to be an animation-list drawable.
		animation = (AnimationDrawable) animText.getBackground();
		animation.start();
		
		// Each known flag picks its own title and description; any other value, including "",
		// falls to the default text.
		switch (activityFlag) {
		case "yyjz":
			titleText.setText("语音纠正");
			infoText.setText(Html.fromHtml("你的发音地道吗？语调有抑扬顿挫吗？重音位置准确吗？别担心！示例教育资深口语测评师随时帮你纠正语音语调，让你一张口就能得到考官青睐。你只需要朗读我们提供的英文句子，录一段30s-60s的音频并提交给我们。<font color='red'><b>每天前20名</b></font>提交录音的烤鸭，我们的老师会通过电话对你的发音进行纠正。还等什么，赶快来纠音吧！"));
			break;
		case "ktyc":
			titleText.setText("考题预测");
			infoText.setText("你们知道吗？示例教育机经研究室的老师们正奔波在全国各地，收集不同城市的官方题库。如果你能精确点儿，再精确点儿…告诉我们你的考试日期和地点（如：5月21日首都师范大学），我们也能精确点儿，再精确点儿…给你一份结合你考试日期和城市的缩小范围版专属预测。");
			break;
		case "kymk":
			titleText.setText("口语模考");
			infoText.setText("你们紧张吗？口语练了这么久，是几分的水平？还有什么是需要临场时注意的？我们帮你安排一次口语全真模考吧。如果你不在北京，可以通过电话模考。如果你在北京，可以来一次真人模考。记住，千万别把你的“第一次”留给考官！");
			break;
		case "zrgh":
			titleText.setText("专人规划");
			infoText.setText("你们困惑吗？如果你觉得口语复习没啥方法，学习效率低下，或者遇到了提高分数的瓶颈，我们可以为你量身制作一份属于你自己的口语学习计划。快填写！");
			break;
		default:
			titleText.setText("抢购");
			infoText.setText("你们知道吗？示例教育机经研究室的老师们正奔波在全国各地，收集不同城市的官方题库。如果你能精确点儿，再精确点儿…告诉我们你的考试日期和地点（如：5月21日首都师范大学），我们也能精确点儿，再精确点儿…给你一份结合你考试日期和城市的缩小范围版专属预测。");
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_cblqianggou);
	}

	@Override
	protected void initData() {
		backImage = (ImageView) findViewById(R.id.imv_back);
		animText = (TextView) findViewById(R.id.img_anim);
		infoText = (TextView) findViewById(R.id.tv_info);
		titleText = (TextView) findViewById(R.id.textView1);
		animText.setTypeface(FontUtil.getDefaultTypeface(this));
		infoText.setTypeface(FontUtil.getDefaultTypeface(this));
		titleText.setTypeface(FontUtil.getDefaultTypeface(this));
	}

	@Override
	protected void initListeners() {
		backImage.setOnClickListener(this);
		animText.setOnClickListener(this);
	}
	
	/**
	 * These lookups need the layout from initViews to be set already. The third label gets the URL
	 * font and the first two get the default font.
	 */
	private void initTopServiceViews() {
		TextView topServiceText1 = (TextView) findViewById(R.id.tv_topservice1);
		TextView topServiceText2 = (TextView) findViewById(R.id.tv_topservice2);
		TextView topServiceText3 = (TextView) findViewById(R.id.tv_topservice3);
		topServiceNumberText = (TextView) findViewById(R.id.tv_topservice_number);
		topServiceText1.setTypeface(FontUtil.getDefaultTypeface(this));
		topServiceText2.setTypeface(FontUtil.getDefaultTypeface(this));
		topServiceText3.setTypeface(FontUtil.getUrlTypeface(this));
	}
	
	private void loadActivityCount(String enName) {
		loadingDialog = LoadingDialogFactory.createLoadingDialog(this, "数据加载中...",
				null);
		loadingDialog.show();
		
		String url = "http://test.api.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=activity&a=getActivityCount";
		// The "versionnumber" placeholder is swapped for the app's version name, then the flag and
		// mobile are appended; for example, flag "ktyc" adds "&activity=ktyc&mobile=" and then the
		// stored number.
		url = url.replace("versionnumber", AppVersionUtil.getVersionName(this));
		url += "&activity=" + enName + "&mobile=" + app.getMobile(this);
		new QianggouTextTask(this, url).execute(new Void[0]);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the flag lets onCreate and onRestoreInstanceState tell which offer was open after
		// the activity is recreated.
		outState.putString("flag", this.activityFlag);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			String enName = savedInstanceState.getString("flag");
			if (StringUtils.isNotEmpty(enName)) {
				activityFlag = enName;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_back:
			this.finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		case R.id.img_anim:
			// 若未登录，提示
			if (app.getMobile(this).equals("")) {
				showToast("请先登录~");
				break;
			}
			
			// Without a network only a toast is shown and no new dialog is created.
			if (NetworkUtil.isNetworkAvailable(this)) {
				loadingDialog = LoadingDialogFactory.createLoadingDialog(this, "正在获取名额..",
						getAssets());
				loadingDialog.show();
				loadActivityIndex(activityFlag);
			} else {
				showToast("网络不给力~");
			}
			break;
		}
	}

	private void loadActivityIndex(String enName) {
		String url = "http://test.api.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=activity&a=index";
		url = url.replace("versionnumber", AppVersionUtil.getVersionName(this));
		// This request sends the flag as en_name and also hands it to the task.
		url += "&mobile=" + app.getMobile(this) + "&en_name=" + enName;
		new QianggouResultTask(this, url, enName).execute(new Void[0]);
	}
	
	/**
	 * The field is cleared only when the dialog was still showing; with no dialog, or one already
	 * closed, this does nothing.
	 */
	final void dismissLoadingDialog() {
		if(loadingDialog!=null){
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}
}
