/*
 * Builds the month list rows from MonthItem entries. setItems copies the items and sorts them
 * newest month first. getView shows a short month label and an unread badge, and tags each row
 * with its month string, which MonthClickListener reads.
 */
package com.galtator.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtator.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * 最左边的Listview数据提供方
 *
 */
final class MonthAdapter extends BaseAdapter{

	final Image image;
	private ArrayList<MonthItem> items = new ArrayList<MonthItem>();
	LayoutInflater inflater;
	String today;
	public MonthAdapter(Image image){
		super();
		this.image = image;
		inflater = LayoutInflater.from(this.image);
		
		// today is formatted once, so the current-year check uses the date at which the adapter
		// was built.
		today = Image.DATE_FORMAT.format(new Date());
	}
	
	final void setItems(Collection<MonthItem> items){
		this.items.clear();
		this.items.addAll(items);
		Collections.sort(this.items);
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are not used; every row returns 0.
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null){
			view = inflater.inflate(R.layout.monthitem, null);
		}
		
		TextView monthView = (TextView)view.findViewById(R.id.month);
		TextView unreadView = (TextView)view.findViewById(R.id.unread);
		
		MonthItem item = items.get(position);
		String month = item.month;
		int unreadCount = item.unreadCount;//未读数量
		if (unreadCount > 0){
			unreadView.setVisibility(View.VISIBLE);
			// Counts of 100 or more show "..." to keep the badge short.
			if (unreadCount >= 100){
				unreadView.setText("...");
			}else{
				unreadView.setText(String.valueOf(unreadCount));
			}
			
		}else{
			unreadView.setVisibility(View.GONE);
		}
		
		// month must contain a dash, as in "2013-01", which gives year "2013" and mon "01", then
		// "1"; in the current year the label is "1月", otherwise "13年1月".
		String year = month.split("-")[0];
		String mon = month.split("-")[1];
		//月份如果以0开头的跳过0
		if (mon.startsWith("0")){
			mon = mon.substring(1);
		}
		if (today.startsWith(year)){
			monthView.setText(mon + "月");
		}else{
			monthView.setText(year.substring(2) + "年" + mon + "月");
		}
		view.setTag(item.month);//记录月份时间
		
		return view;
	}
}
