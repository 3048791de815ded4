/*
 * Base list adapter over a JSONArray. setItems swaps in the whole array and notifies the view, the
 * count and items come straight from the array, and subclasses supply getView using the shared
 * inflater.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import org.json.JSONArray;

/********************
 * which only maintains a list of JSONObjects.
 * 需要提供一个JSONArray的Adapter
 */
public abstract class JsonArrayAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected JSONArray items = new JSONArray();
	
	public JsonArrayAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	public void setItems(JSONArray data){
		items = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		// opt returns null for a position outside the array instead of throwing.
		return items.opt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
}
