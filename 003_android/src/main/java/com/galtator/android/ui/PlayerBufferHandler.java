/*
 * Applies buffering notices to the player's views on the handler's thread. Message 1 pauses the
 * video and shows the loading view, message 2 hides it and restarts playback, and message 3 shows
 * the byte-rate text carried in obj.
 */
package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galtator.android.utils.LogUtils;

final class PlayerBufferHandler extends Handler {
    final AdotPlayer player;

    PlayerBufferHandler(AdotPlayer player) {
        this.player = player;
    }

    public final void handleMessage(Message msg)
    {
        LogUtils.d("MyPlayer", "mBufHandler what=" + msg.what);
        switch (msg.what) {
            // Code 0 and unknown codes are only logged above.
            case 0:
                break;
            case 1: // HLS_PAUSE: the local server holds the stream, wait with the loading view
                player.videoView.pause();
                player.loadingView.setVisibility(View.VISIBLE);
                break;
            case 2: // HLS_RESUME
                player.loadingView.setVisibility(View.GONE);
                player.videoView.start();
                break;
            case 3: // HLS_BYTERATE, the rate text in obj
                // obj must be a String here; any other type would fail the cast.
                player.speedText.setText((String) msg.obj);
                break;
        }

    }

}
