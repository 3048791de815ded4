/*
 * When its dialog button is clicked, hides MyUpgrade's install button and shows its button group
 * again; dialog and which are not used.
 */
package com.galtator.android;

import android.content.DialogInterface;
import android.view.View;

final class UpgradeCancelListener implements DialogInterface.OnClickListener {
	final MyUpgrade upgrade ;
	UpgradeCancelListener(MyUpgrade upgrade) {
		 this.upgrade = upgrade;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		upgrade.installButton.setVisibility(View.GONE);
		upgrade.buttonGroup.setVisibility(View.VISIBLE);
	}
}
