/*
 * Handles MediaPlayer errors for AdotPlayer: counts a retry in the play statistics, then chooses
 * between the network dialog, another source site, or a toast followed by finish.
 */
package com.galtator.android.ui;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.galtator.android.R;
import com.galtator.android.utils.LogUtils;

/**
 * The player's OnErrorListener: without a network offers the network dialog, else tries another
 * source site, else tells the video can't be played and closes. Returns true so the stock
 * VideoView error dialog stays away.
 */
final class PlayErrorListener implements MediaPlayer.OnErrorListener {
    final AdotPlayer player;

    PlayErrorListener(AdotPlayer player) {
        this.player = player;
    }

    public final boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.e("MyPlayer", "onError what=" + what + ",extra=" + extra);
        // Errors that arrive after the player started finishing are swallowed, so no dialog or
        // second finish is set off.
        if (player.finishing) {
            return true;
        }
        if (player.playStat != null) {
            player.playStat.retryCount++;
        }
        if (!AdotPlayer.hasConnectedNetwork(player)) {
            AdotPlayer.showNetworkDialog(player);
        } else if (!player.showSitesIfNeeded()) {
            Toast.makeText(player, R.string.video_err, Toast.LENGTH_SHORT).show();
            // Marked before finish() so later errors take the early return above.
            AdotPlayer.markFinishing(player);
            player.finish();
        }
        return true;
    }
}
