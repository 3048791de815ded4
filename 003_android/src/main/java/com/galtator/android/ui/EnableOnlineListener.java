/*
 * Dialog click handler for MainActivity that turns the online state on through AppConfig,
 * whichever button was pressed.
 */
package com.galtator.android.ui;

import android.content.DialogInterface;

import com.galtator.android.utils.AppConfig;

final class EnableOnlineListener implements DialogInterface.OnClickListener{

	final MainActivity activity;
	
	EnableOnlineListener(MainActivity _activity){
		activity = _activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The clicked button index is ignored; the only action is AppConfig.setOnline.
		AppConfig.setOnline(activity);
	}
}
