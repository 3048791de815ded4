/*
 * Dialog button listener that keeps a MainActivity reference but does nothing on click, so
 * pressing the button only closes the dialog.
 */
package com.galtator.android.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	DialogCancelListener(MainActivity _activity){
		activity = _activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
