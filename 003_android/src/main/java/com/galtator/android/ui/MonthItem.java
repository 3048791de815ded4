/*
 * Month list entry ordered newest first: compareTo negates the string order, so 2013-02 sorts
 * before 2013-01.
 */
package com.galtator.android.ui;

/*****
 * 左边列表项对象
 */
final class MonthItem implements Comparable{

	final Image image;
	String month;//2013-01
	int unreadCount;//未读数
	
	MonthItem(Image image){
		this.image = image;
		unreadCount = 0;
	}
	@Override
	public final int compareTo(Object obj) {
		MonthItem item = (MonthItem)obj;
		return 0 - month.compareTo(item.month);
	}
	
	
}
