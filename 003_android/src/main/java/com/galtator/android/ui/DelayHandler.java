/*
 * Handler owned by AdotPlayer. On message 2, if there is no connected network while the video
 * plays, it pauses, shows the pause image and opens the network dialog. Other messages are only
 * logged.
 */
package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galtator.android.utils.LogUtils;

/**
 * Receives the network change that NetworkReceiver debounces (what 2). When the network is gone
 * while a video plays, playback pauses and the network dialog is offered.
 */
final class DelayHandler extends Handler {
    final AdotPlayer player;

    DelayHandler(AdotPlayer player) {
        this.player = player;
    }

    public final void handleMessage(Message msg) {
        LogUtils.d("MyPlayer", "delayHandler what=" + msg.what);
        switch (msg.what) {
            case 2:
                // Both must hold: a lost network while already paused does nothing.
                if (!AdotPlayer.hasConnectedNetwork(player) && player.videoView.isPlaying()) {
                    player.videoView.pause();
                    player.pauseImg.setVisibility(View.VISIBLE);
                    AdotPlayer.showNetworkDialog(player);
                }
                break;
        }
    }
}
