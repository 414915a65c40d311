/*
 * Binds MuluBean entries to rows showing the Chinese name and a new-item flag. It reuses row views
 * through a holder and skips repeated rebinds of the first row.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.bean.MuluBean;
import com.obvatro.earlybirdieltslistening.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class MuluAdapter extends BaseAdapter {
	Activity activity;
	LayoutInflater inflater;
	private MyApplication application;
	List<MuluBean> muluList;
	private String extra;
	/**
	 * Counts consecutive getView calls for position 0; the check in getView reads it.
	 */
	private int firstItemRepeatCount = 0;
	private int selectedPosition = -1;

	public MuluAdapter(MyApplication application, Activity activity,
			List<MuluBean> muluList, String extra) {
		super();
		this.activity = activity;
		this.application = application;
		this.extra = extra;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (muluList == null) {
			this.muluList = new ArrayList<MuluBean>();
		} else {
			this.muluList = muluList;
		}
	}

	@Override
	public int getCount() {
		return muluList.size();
	}

	@Override
	public Object getItem(int position) {
		return muluList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MuluViewHolder holder;
		if (convertView == null) {
			holder = new MuluViewHolder();
			RelativeLayout layout = (RelativeLayout) activity
					.getLayoutInflater().inflate(R.layout.listview_mulu, null);
			holder.nameView = (TextView) layout.findViewById(R.id.tv_name);
			holder.flagView = (ImageView) layout.findViewById(R.id.imv_flag);
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (MuluViewHolder) convertView.getTag();
		}
		// 连续多次获取第0项时不再重复绑定数据
		if (position == 0) {
			firstItemRepeatCount++;
		} else {
			firstItemRepeatCount = 0;
		}
		// Only the first of several consecutive calls for position 0 binds data; from the second
		// on (count 2 and up) a view already showing that item is returned as is. Any other
		// position resets the count to 0.
		if (firstItemRepeatCount > 1 && holder.nameView.getTag() == muluList.get(position)) {
			return convertView;
		}
		MuluBean bean = muluList.get(position);
		// The bean is stored as the name view's tag so the check above can compare it by
		// reference. An equal but distinct bean object still counts as different and is rebound.
		holder.nameView.setTag(bean);

		holder.nameView.setText(bean.getName_cn());

		// The secondary typeface is applied only when FontUtil returns one; otherwise the default
		// font stays.
		if (FontUtil.getSecondaryTypeface(activity) != null) {
			holder.nameView.setTypeface(FontUtil.getSecondaryTypeface(activity));
		}
		// INVISIBLE keeps the flag's space in the layout, while VISIBLE shows it for new entries.
		if (bean.isNewFlag()) {
			holder.flagView.setVisibility(View.VISIBLE);
		} else {
			holder.flagView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	class MuluViewHolder {
		TextView nameView;
		ImageView flagView;
	}
	/**
	 * Storing the position and invalidating makes the list rebind every visible row.
	 */
	public void setSelectedPosition(int position){
		selectedPosition=position;
		this.notifyDataSetInvalidated();
	}
}
