/*
 * Adapter that shows a list of DialogLVBean entries as text rows in a dialog, reusing row views
 * through a ViewHolder stored as the view tag. Each row shows the bean's name in the app typeface,
 * colored main_red when the bean's flag is set and main_graytxt_click otherwise.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.bean.DialogLVBean;
import com.obvatro.earlybirdieltslistening.util.FontUtil;

import java.util.List;

/**
 * 对话框适配器
 * 
 */
public class DialogListAdapter extends BaseAdapter {
	private Activity activity;// activity
	private List<DialogLVBean> beans;

	public DialogListAdapter(Activity activity, List<DialogLVBean> beans) {
		this.activity = activity;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row is inflated only when there is none to recycle; recycled rows carry their
		// ViewHolder in the tag, so findViewById runs once per row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			RelativeLayout relativeLayout = (RelativeLayout) activity
					.getLayoutInflater().inflate(R.layout.dialog_listview_item,
							null);
			viewHolder.nameView = (TextView) relativeLayout
					.findViewById(R.id.tv_name);
			relativeLayout.setTag(viewHolder);
			convertView = relativeLayout;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DialogLVBean bean = beans.get(position);
		viewHolder.nameView.setText(bean.getName());
		viewHolder.nameView.setTypeface(FontUtil.getTypeface(activity));
		if (bean.isFlag()) {
			viewHolder.nameView.setTextColor(activity.getResources().getColor(
					R.color.main_red));
		} else {
			viewHolder.nameView.setTextColor(activity.getResources().getColor(
					R.color.main_graytxt_click));
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
	}
}
