/*
 * Supplies SettingActivity's list rows from static text arrays: getCount and getItem switch on
 * versionEnabled, and getView puts getItem's text into a TextView row.
 */
package com.galtator.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtator.android.R;

/**
 * Rows of SettingActivity: the full version shows menuItems and then the live-player row
 * (position 3, LiveSettingsActivity); the simple version (versionEnabled) only albumItems. The
 * aspect row says which ratio is set.
 */
final class SettingsAdapter extends BaseAdapter {
	static final String liveItem = "直播设置";
	final SettingActivity activity;

	SettingsAdapter(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The +1 is the live-settings row placed after the menu items; e.g. with 3 menu items the
		// count is 4 and position 3 is the live row.
		return activity.versionEnabled ? SettingActivity.albumItems.length
				: SettingActivity.menuItems.length + 1;
	}

	@Override
	public final Object getItem(int position) {
		if (activity.versionEnabled) {
			return SettingActivity.albumItems[position];
		}
		// Checked before indexing, because position menuItems.length lies one past the end of the
		// array.
		if (position == SettingActivity.menuItems.length) {
			return liveItem;
		}
		// Row 2 appends the current aspect setting from activity.fullscreen, so a refresh through
		// UiHandler message 1 shows a changed value.
		if (position == 2) {
			return SettingActivity.menuItems[2] + "：" + (activity.fullscreen ? "自动全屏" : "原始比例");
		}
		return SettingActivity.menuItems[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row root is cast to TextView below, so the setting_item layout's root must be a
			// TextView.
			convertView = activity.inflater.inflate(R.layout.setting_item, null);
			// Inflated without a parent, so the activity's layout params are set by hand.
			convertView.setLayoutParams(activity.itemLayoutParams);
		}
		((TextView) convertView).setText((String) getItem(position));
		return convertView;
	}
}
