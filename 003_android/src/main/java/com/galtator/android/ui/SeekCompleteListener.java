/*
 * Resumes playback when a seek finishes and hides the seek text.
 */
package com.galtator.android.ui;

import android.media.MediaPlayer;
import android.view.View;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
  final PlayerHolder holder;
  SeekCompleteListener(PlayerHolder holder) {
    this.holder = holder;
}

/* (non-Javadoc)
* @see android.media.MediaPlayer.OnSeekCompleteListener#onSeekComplete(android.media.MediaPlayer)
*/
public final void onSeekComplete(final MediaPlayer mp) {
   mp.start();//拖动后会停掉，重新开始播放
   AdotPlayer.hideSeekText(holder.player);
   // If playback still has not resumed, this starts it again and hides the loading view. It
   // reschedules progress message 1 for 4 s and, while the controls are shown, schedules a
   // progress refresh (message 2) on the show handler after 4 s.
   if (!mp.isPlaying()) {
       mp.start();
       holder.player.loadingView.setVisibility(View.GONE);
       holder.player.progressHandler.removeMessages(1);
       holder.player.progressHandler.sendEmptyMessageDelayed(1, 4000);
       if (holder.player.controlLayer.isShown()) {
           holder.player.showHandler.sendEmptyMessageDelayed(2, 1000 * 4);
       }
   }
}
}
