/*
 * Grid adapter for recommended items: each cell shows a JingpintuijianBean's name and a network
 * image loaded through ImageLoaderManager, with a RecommendImageListener logging the load. A null
 * item list is replaced by an empty one, so getCount returns 0 instead of failing. Cells reuse
 * views through a ViewHolder tag, and the bean last bound to a cell is kept as its name view's tag
 * so that repeated binds of position 0 can be skipped.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.bean.JingpintuijianBean;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.ImageLoaderManager;
import com.obvatro.earlybirdieltslistening.util.RecommendGridController;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品推荐适配器
 * 
 */
public class RecommendAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<JingpintuijianBean> items;
	Activity activity;
	/**
	 * Starts at -1, meaning no selection.
	 */
	private int selectedPos = -1;// 选中的位置
	private RecommendGridController gridController;
	private int refreshCount=0;

	public RecommendAdapter(Activity activity, List<JingpintuijianBean> items,RecommendGridController gridController) {
		this.activity = activity;
		this.gridController=gridController;
		if (items == null) {
			this.items = new ArrayList<JingpintuijianBean>();
		} else {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View aoshuLayout;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			aoshuLayout = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.gv_jingpintuijian_item, null);
			viewHolder.nameView = (TextView) aoshuLayout
					.findViewById(R.id.tv_name);
			viewHolder.picView = (ImageView) aoshuLayout
					.findViewById(R.id.imv_pic);

			aoshuLayout.setTag(viewHolder);
			convertView = aoshuLayout;
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
			aoshuLayout = convertView;
		}
		// 第0项被重复刷新时跳过数据绑定
		if(position==0){
			// Counts consecutive binds of position 0. Calls for 0,0,0 give counts 1,2,3, and only
			// the first one binds data, unless the view shows another item. For 0,1,0 the counts
			// are 1,0,1, so all three bind.
			refreshCount++;
		}else{
			refreshCount=0;
		}
		// Tags are compared by reference, so a recycled cell that last showed a different bean is
		// rebound even during a run of position 0 calls.
		if(refreshCount<=1 || viewHolder.nameView.getTag() != items.get(position)){
			Log.d("lrmsize", "gv getView"+position);
			JingpintuijianBean bean = items.get(position);
			// Recording the bean in the tag lets the check above recognize this cell on the next
			// bind.
			viewHolder.nameView.setTag(bean);
			viewHolder.nameView.setText(bean.getName());
			loadImage(viewHolder.picView, bean.getUrl_pic());// 加载网络图片
			if(FontUtil.getTypeface(activity)!=null){
				viewHolder.nameView.setTypeface(FontUtil.getTypeface(activity));
			}
		}
		
		return convertView;

	}

	/**
	 * 加载网络图片
	 * 
	 * @param iv
	 * @param imageUrl
	 */
	private void loadImage(ImageView iv, String imageUrl) {
		// The manager is obtained again with the same arguments on every image load.
		ImageLoaderManager loadManager = ImageLoaderManager.init(activity,
				AppConstants.CRASH_DIR, R.drawable.default_yingyongtuijian_icon,
				R.drawable.default_yingyongtuijian_icon);
		loadManager.displayImage(imageUrl, iv, new RecommendImageListener(this,iv));
	}

	public void setSelectedPosition(int position) {
		this.selectedPos = position;
		// Invalidated rather than changed, so the grid treats its current data as no longer valid
		// and rebuilds from the adapter.
		this.notifyDataSetInvalidated();
	}

	class ViewHolder {
		TextView nameView;
		ImageView picView;
	}
}
