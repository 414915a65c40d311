/*
 * Pages a replaceable list of BookFragments in a ViewPager. replaceFragments removes every old
 * fragment from the FragmentManager before swapping in the new list, so the pager cannot reuse
 * stale fragments it finds by tag. POSITION_NONE then makes it rebuild every page after
 * notifyDataSetChanged.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.obvatro.earlybirdieltslistening.ui.BookFragment;

import java.util.ArrayList;

//extend 之后获得了这些方法：getPageWidth getPageTitle/
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<BookFragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm,
			ArrayList<BookFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	@Override
	public int getItemPosition(Object object) {
		// replaceFragments swaps the whole list, so no page keeps its place
		return POSITION_NONE;
	}

	public void replaceFragments(FragmentManager fm, ArrayList<BookFragment> newFrags) {
	    if (fragments != null) {
	        FragmentTransaction trans = fm.beginTransaction();
	        for (Fragment f : fragments) {
	            trans.remove(f);
	        }
	        trans.commit();
	        // Running the removal at once ensures it is finished before notifyDataSetChanged asks
	        // for the new pages.
	        fm.executePendingTransactions();
	    }

	    fragments = newFrags;
	    notifyDataSetChanged();
	}
}
