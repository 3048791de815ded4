/*
 * Shows the buffering percentage reported by the media player in the player's buffer text; a
 * report of 100 is skipped, so the last lower value stays on screen.
 */
package com.galtator.android.ui;

import android.media.MediaPlayer;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
   final PlayerHolder holder;
   BufferingUpdateListener(PlayerHolder holder) {
      this.holder = holder;
   }

   public final void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
      if (i < 100) {//缓冲信息更新
    	  holder.player.bufferText.setText(String.valueOf(i)+"%");
      }
   }
}
