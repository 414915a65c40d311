/*
 * Lists plain strings, one per row in a single text view, and reuses row views through a holder.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class ShengciInfoAdapter extends BaseAdapter {
	Activity activity;
	LayoutInflater inflater;
	List<String> infoList;
	private int selectedPosition = -1;

	public ShengciInfoAdapter(MyApplication application, Activity activity,
			List<String> infoList) {
		super();
		this.activity = activity;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (infoList == null) {
			this.infoList = new ArrayList<String>();
		} else {
			this.infoList = infoList;
		}
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShengciInfoViewHolder holder;
		if (convertView == null) {
			holder = new ShengciInfoViewHolder();
			RelativeLayout layout = (RelativeLayout) activity
					.getLayoutInflater().inflate(R.layout.listview_item_shengciinfo,
							null);
			holder.textView = (TextView) layout.findViewById(R.id.tv_name);
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (ShengciInfoViewHolder) convertView.getTag();
		}

		// Each bind sets the text again, because a recycled view still holds its previous row's
		// string.
		String text = infoList.get(position);
		
		holder.textView.setText(text);
		
		// Only the secondary typeface is used here; when FontUtil has none, the view keeps its
		// default font.
		if (FontUtil.getSecondaryTypeface(activity) != null) {
			holder.textView.setTypeface(FontUtil.getSecondaryTypeface(activity));
		}
		
		return convertView;
	}


	class ShengciInfoViewHolder {
		TextView textView;
	}

	/**
	 * Stores the position and invalidates the list so every visible row is rebuilt from the
	 * adapter.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		this.notifyDataSetInvalidated();
	}
}
