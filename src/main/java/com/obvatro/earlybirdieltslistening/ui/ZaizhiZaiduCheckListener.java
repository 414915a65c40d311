/*
 * Restyles two radio buttons of a CBLZhuanrenguihuaActivity when the checked one changes. The
 * checked button gets a red outline and main red text; the other gets a gray outline and the
 * normal radio text color.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.widget.RadioGroup;

import com.obvatro.earlybirdieltslistening.R;

class ZaizhiZaiduCheckListener implements RadioGroup.OnCheckedChangeListener {

	final CBLZhuanrenguihuaActivity activity;

	ZaizhiZaiduCheckListener(CBLZhuanrenguihuaActivity cblzhuanrenguihuaactivity) {
		activity = cblzhuanrenguihuaactivity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// btn_zaizhi highlights inServiceRadio and btn_zaidu highlights inSchoolRadio. Any other
		// id leaves both buttons unchanged.
		if (checkedId == R.id.btn_zaizhi) {
			activity.inServiceRadio.setBackgroundResource(R.drawable.roundbutton_kongxin_red);
			activity.inServiceRadio.setTextColor(activity.getResources().getColor(R.color.main_red));
			activity.inSchoolRadio.setBackgroundResource(R.drawable.roundbutton_kongxin_gray);
			activity.inSchoolRadio.setTextColor(activity.getResources().getColor(R.color.radiobutton_text_color));
		} else if (checkedId == R.id.btn_zaidu) {
			activity.inSchoolRadio.setBackgroundResource(R.drawable.roundbutton_kongxin_red);
			activity.inSchoolRadio.setTextColor(activity.getResources().getColor(R.color.main_red));
			activity.inServiceRadio.setBackgroundResource(R.drawable.roundbutton_kongxin_gray);
			activity.inServiceRadio.setTextColor(activity.getResources().getColor(R.color.radiobutton_text_color));
		}
	}
}
