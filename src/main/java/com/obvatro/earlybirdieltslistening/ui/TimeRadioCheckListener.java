/*
 * Restyles the two service-time radio buttons of a CBLZhuanrenguihuaActivity when the checked one
 * changes. The checked button gets the red outline and main red text. The other button gets the
 * gray outline and the normal radio text color.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.widget.RadioGroup;

import com.obvatro.earlybirdieltslistening.R;

class TimeRadioCheckListener implements RadioGroup.OnCheckedChangeListener {

	final CBLZhuanrenguihuaActivity activity;

	TimeRadioCheckListener(CBLZhuanrenguihuaActivity cblzhuanrenguihuaactivity) {
		activity = cblzhuanrenguihuaactivity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both buttons are restyled on each change, so their look does not depend on the previous
		// state. An id other than these two leaves both buttons as they are.
		if (checkedId == R.id.top_service_time_time1) {
			activity.serviceTime1Radio.setBackgroundResource(R.drawable.roundbutton_kongxin_red);
			activity.serviceTime1Radio.setTextColor(activity.getResources().getColor(R.color.main_red));
			activity.serviceTime2Radio.setBackgroundResource(R.drawable.roundbutton_kongxin_gray);
			activity.serviceTime2Radio.setTextColor(activity.getResources().getColor(R.color.radiobutton_text_color));
		} else if (checkedId == R.id.top_service_time_time2) {
			activity.serviceTime2Radio.setBackgroundResource(R.drawable.roundbutton_kongxin_red);
			activity.serviceTime2Radio.setTextColor(activity.getResources().getColor(R.color.main_red));
			activity.serviceTime1Radio.setBackgroundResource(R.drawable.roundbutton_kongxin_gray);
			activity.serviceTime1Radio.setTextColor(activity.getResources().getColor(R.color.radiobutton_text_color));
		}
	}
}
