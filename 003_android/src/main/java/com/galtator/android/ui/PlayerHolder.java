/*
 * When the media is prepared, stores the MediaPlayer in AdotPlayer, hooks buffering and seek
 * listeners that get this holder, records the load time and starts the progress handler.
 */
package com.galtator.android.ui;

import android.media.MediaPlayer;

/**
 * The player's OnPreparedListener: takes over the prepared MediaPlayer, attaches its buffering
 * and seek listeners, starts the progress display and offers the resume point.
 */
final class PlayerHolder implements MediaPlayer.OnPreparedListener {
    final AdotPlayer player;

    PlayerHolder(AdotPlayer player) {
        this.player = player;
    }

    public final void onPrepared(MediaPlayer mp) {
        player.mediaPlayer = mp;
        mp.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
        mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
        if (player.playStat != null) {
            // Load time is the milliseconds from the stat's startTime to prepare, e.g. a start at
            // 1000 and a prepare at 3500 give 2500.
            player.playStat.loadTime = System.currentTimeMillis() - player.playStat.startTime;
        }
        // Message 0 starts the progress display, and PlayerTask is queued after it on the same
        // handler.
        player.progressHandler.sendEmptyMessage(0);
        player.progressHandler.post(new PlayerTask(this));
    }
}
