/*
 * Retry button of a dialog: stops current playback, replays the current video data address through
 * playNewUrl, then cancels the dialog.
 */
package com.galtator.android.ui;

import android.content.DialogInterface;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {

   final AdotPlayer player;
   RetryClickListener(AdotPlayer player) {
      this.player = player;
   }

   public final void onClick(DialogInterface dialogInterface, int i) {
       player.stopPlayback();
       AdotPlayer.playNewUrl(player,player.videoData.getUrl());
       dialogInterface.cancel();
   }
}
