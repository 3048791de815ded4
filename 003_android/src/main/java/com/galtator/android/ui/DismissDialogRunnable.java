/*
 * Closes the player's dialog only when one exists and is showing, so the runnable can be posted at
 * any time.
 */
package com.galtator.android.ui;

final class DismissDialogRunnable implements Runnable {
   final AdotPlayer player;
   DismissDialogRunnable(AdotPlayer player) {
      this.player = player;
   }

   public final void run() {
       if(player.dialog!=null && player.dialog.isShowing()) {
    	   player.dialog.dismiss();
         }
   }
}
