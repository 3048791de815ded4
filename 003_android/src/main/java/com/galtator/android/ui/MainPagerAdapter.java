/*
 * Page adapter that returns fragments in the order addFragment received them, with the page count
 * taken from that list.
 */
package com.galtator.android.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

final class MainPagerAdapter extends FragmentStatePagerAdapter { 
	
	final MainActivity activity;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private int count;
	
	public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	public final void addFragment(Fragment fragment){
		fragments.add(fragment);
		count = fragments.size();//重新计数
	}

	@Override
	public final int getCount()  {
		// count is cached by addFragment; when versionEnabled is set, the last added fragment is
		// hidden, e.g. three added fragments show as two pages.
		return activity.versionEnabled ? count - 1 : count;
	} 

	@Override 
	public final Fragment getItem(int position) { 
		return fragments.get(position);
	}
}
