/*
 * Runnable that refreshes the playback progress by calling queryBookmark on the holder's player
 * each time it runs.
 */
package com.galtator.android.ui;

final class PlayerTask implements Runnable {
   final PlayerHolder player;
   PlayerTask(PlayerHolder player) {
      this.player = player;
   }

   public final void run() {
      AdotPlayer.queryBookmark(player.player);//更新进度条
   }
}
