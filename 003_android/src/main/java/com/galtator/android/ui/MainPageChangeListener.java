/*
 * Keeps the main tab bar in step with the ViewPager and refreshes the first page whenever it is
 * selected.
 */
package com.galtator.android.ui;

import android.support.v4.view.ViewPager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener{

	final MainActivity activity;
	
	MainPageChangeListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	
	@Override
	public final void onPageSelected(int position) {
		// Nothing happens while tabBar is null; page 0 must hold a FragmentWXHD, otherwise the
		// cast below throws.
		if (activity.tabBar != null){
			activity.tabBar.setSelectedPos(position);
			//每次切至第一个选项卡，自动刷新一次
			if (position == 0){
				FragmentWXHD fragment = (FragmentWXHD)activity.pagerAdapter.getItem(0);
				fragment.refreshIfStale();
			}
		}
	}
}
