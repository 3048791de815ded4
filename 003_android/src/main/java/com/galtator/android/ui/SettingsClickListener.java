/*
 * Dialog button that opens a system settings screen, then cancels the dialog and stops playback.
 */
package com.galtator.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class SettingsClickListener implements android.content.DialogInterface.OnClickListener {

   final AdotPlayer player;
   SettingsClickListener(AdotPlayer player) {
      this.player = player;
   }

   public final void onClick(DialogInterface dialogInterface, int i) {
           Intent intent = null;
           // Above API level 10 the general settings screen opens; on level 10 and below, the
           // wireless settings screen opens.
           if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
           	intent = new Intent("android.settings.SETTINGS");
           }else {
				intent = new Intent("android.settings.WIRELESS_SETTINGS");
           }
           // A failure to start the activity is swallowed, so the dialog is still cancelled and
           // playback still stopped.
           try {
				player.startActivity(intent);
				
			} catch (Exception e) {
			}
			dialogInterface.cancel();
			player.stopPlayback();
   }
}
