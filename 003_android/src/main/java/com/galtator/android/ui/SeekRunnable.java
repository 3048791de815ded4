/*
 * Selects a position fixed at construction in the episode adapter's page, then hides the episode
 * layer.
 */
package com.galtator.android.ui;

import android.view.View;

final class SeekRunnable implements Runnable {
   private final int position;
   final AdotPlayer player;

   SeekRunnable(AdotPlayer player, int position) {
      this.player = player;
      this.position = position;
   }
   
   public final void run() {
	  player.episodeAdapter.selectInPage(position);
	  player.episodeLayer.setVisibility(View.GONE);
   }
}
