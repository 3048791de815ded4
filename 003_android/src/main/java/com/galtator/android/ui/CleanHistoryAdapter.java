/*
 * List adapter that shows one TextView row per entry of the static cleanLabels array. Rows use the
 * activity's inflater and shared layout params.
 */
package com.galtator.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtator.android.R;

/** The two rows of CleanHistoryActivity, from cleanLabels. */
final class CleanHistoryAdapter extends BaseAdapter {
	final CleanHistoryActivity activity;

	CleanHistoryAdapter(CleanHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The count comes from the static array, so rows change only if cleanLabels does.
		return CleanHistoryActivity.cleanLabels.length;
	}

	@Override
	public final Object getItem(int position) {
		return CleanHistoryActivity.cleanLabels[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is. Inflation and layout params happen only for a new row.
		if (convertView == null) {
			convertView = activity.layoutInflater.inflate(R.layout.setting_item, null);
			convertView.setLayoutParams(activity.itemLayoutParams);
		}
		((TextView) convertView).setText(CleanHistoryActivity.cleanLabels[position]);
		return convertView;
	}
}
