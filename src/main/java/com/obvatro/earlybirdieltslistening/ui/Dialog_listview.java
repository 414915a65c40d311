/*
 * Score picker list opened by the form screen. The "flag" extra chooses between
 * IeltsContent.scoreBands (flag 1) and scoreBandsShort (flag 2), and the "oldtxt" extra marks the
 * entry whose name equals it. Rows are built once in onCreate into items and shown through
 * DialogListAdapter, and item clicks go to DialogItemClickListener.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.adapter.DialogListAdapter;
import com.obvatro.earlybirdieltslistening.bean.DialogLVBean;
import com.obvatro.earlybirdieltslistening.util.IeltsContent;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Dialog_listview extends Activity{
	
	
	
	private ListView listView;
	private DialogListAdapter adapter;
	private Intent intent;
	public static final int FLAG_LAST_SCORE=1;
	private MyApplication app;
	
	/**
	 * Stays -1 when no flag extra arrives. That value matches no case, so the list is left empty.
	 */
	int flag=-1;
	private String oldText="";
	
	ArrayList<DialogLVBean> items=new ArrayList<DialogLVBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_listview);
		new PushInitializer(this);
		app=MyApplication.getInstance();
		app.addActivity(this);
		// The click listener is attached before any rows exist; the adapter is set at the end of
		// onCreate.
		initListView();
		intent=this.getIntent();
		flag=intent.getIntExtra("flag", -1);
		oldText=intent.getStringExtra("oldtxt");
		items.clear();
		switch(flag){
		case Dialog_listview.FLAG_LAST_SCORE:
			for(int i=0;i<IeltsContent.scoreBands.length;i++){
				String name=IeltsContent.scoreBands[i];
				DialogLVBean bean=new DialogLVBean();
				bean.setName(name);
				// With no "oldtxt" extra, setFlag is never called, so each row keeps the bean's
				// default flag.
				if(oldText!=null){
					if(oldText.equals(name)){
						bean.setFlag(true);
					}else{
						bean.setFlag(false);
					}
				}
				
				items.add(bean);
			}
			break;
			// The literal 2 selects the target-score list, matching the flag that the form screen
			// sends for its target button.
			case 2:
				for(int i=0;i<IeltsContent.scoreBandsShort.length;i++){
					
					String name=IeltsContent.scoreBandsShort[i];
					DialogLVBean bean=new DialogLVBean();
					bean.setName(name);
					if(oldText!=null){
						if(oldText.equals(name)){
							bean.setFlag(true);
						}else{
							bean.setFlag(false);
						}
					}
					items.add(bean);
				}
				break;
		}
		adapter=new DialogListAdapter(this, items);
		listView.setAdapter(adapter);
		
	}
	
	private void initListView(){
		
		listView=(ListView)this.findViewById(R.id.listview);
		listView.setOnItemClickListener(new DialogItemClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
