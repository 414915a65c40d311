/*
 * Shows a list of ShengciBean words, each row giving the English word, its Chinese meaning and its
 * phonetic text in brackets, with the downloadable fonts applied when present. Rows are recycled
 * through a holder, and each bind attaches a fresh click listener to the row's image.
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
import com.obvatro.earlybirdieltslistening.bean.ShengciBean;
import com.obvatro.earlybirdieltslistening.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class ShengciAdapter extends BaseAdapter {
	Activity activity;
	LayoutInflater inflater;
	List<ShengciBean> wordList;
	private int selectedPosition = -1;

	public ShengciAdapter(MyApplication application, Activity activity,
			List<ShengciBean> wordList) {
		super();
		this.activity = activity;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (wordList == null) {
			this.wordList = new ArrayList<ShengciBean>();
		} else {
			this.wordList = wordList;
		}
	}

	@Override
	public int getCount() {
		return wordList.size();
	}

	@Override
	public Object getItem(int position) {
		return wordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShengciViewHolder holder;
		if (convertView == null) {
			holder = new ShengciViewHolder();
			RelativeLayout layout = (RelativeLayout) activity
					.getLayoutInflater().inflate(R.layout.listview_item_shengci,
							null);
			holder.enView = (TextView) layout.findViewById(R.id.tv_en);
			holder.cnView = (TextView) layout.findViewById(R.id.tv_cn);
			holder.phoneticView = (TextView) layout.findViewById(R.id.tv_yinbiao);
			holder.otherView = (ImageView) layout.findViewById(R.id.imv_other);
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (ShengciViewHolder) convertView.getTag();
		}

		final ShengciBean bean = wordList.get(position);

		holder.cnView.setText(bean.getWord_cn());
		holder.enView.setText(bean.getWord_en());
		// The phonetic text is wrapped in brackets: "ab" is shown as "[ab]", and a null value
		// shows as "[null]".
		holder.phoneticView.setText("["+bean.getYinbiao()+"]");
		// Chinese text uses the secondary typeface, and English and phonetic text use the primary
		// one; each is set only when FontUtil returns it.
		if (FontUtil.getSecondaryTypeface(activity) != null) {
			holder.cnView.setTypeface(FontUtil.getSecondaryTypeface(activity));
		}
		// 如果所需要的语言字体没有下载下来，就不设置TypeFace
		if (FontUtil.getPrimaryTypeface(activity) != null) {
			holder.enView.setTypeface(FontUtil.getPrimaryTypeface(activity));
			holder.phoneticView.setTypeface(FontUtil.getPrimaryTypeface(activity));
		}
		
		// A new listener per bind ties the icon to this row's position and bean, not to the row a
		// recycled view held before.
		holder.otherView.setOnClickListener(new WordClickListener(position,
				holder.otherView, bean));
		return convertView;
	}

	class WordClickListener implements View.OnClickListener {
		private int position;
		private ImageView imageView;
		private ShengciBean bean;

		WordClickListener(int position, ImageView imageView, ShengciBean bean) {
			this.position = position;
			this.imageView = imageView;
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// 点击该按钮时暂不做处理
		}
	}

	class ShengciViewHolder {
		TextView enView;
		TextView cnView;
		TextView phoneticView;
		ImageView otherView;
	}

	/**
	 * Stores the position and invalidates the data set so the list rebinds all visible rows.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		this.notifyDataSetInvalidated();
	}
}
