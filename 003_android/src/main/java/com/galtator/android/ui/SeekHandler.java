/*
 * Performs seeks for the player. Message 2 either seeks directly or, for a user seek on segmented
 * media, maps the time through callMapProgress and lets HlsSeekThread confirm the local HLS seek.
 * On confirmation, message 3 performs the seek; message -1 restarts playback and shows a toast.
 */
package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galtator.android.utils.LogUtils;

final class SeekHandler extends Handler {
    final AdotPlayer player;

    SeekHandler(AdotPlayer player) {
        this.player = player;
    }

    public final void handleMessage(Message msg) {
        LogUtils.d("MyPlayer", "DoSeekHandler:" + msg.arg1);
        switch (msg.what) {
            case 2:
                int seekTime = msg.arg1;
                // arg2 equal to 1 marks a user seek; any other value, including the default 0,
                // seeks directly.
                boolean userseek = (msg.arg2 == 1) ? true : false;
                if ((player.segmentSizes != null) && userseek) {
                    seekTime = AdotPlayer.callMapProgress(player,seekTime, player.segmented);
                    LogUtils.d("MyPlayer", "adjust  " + msg.arg1 + " to " + seekTime);
                    // userseek is true in this branch, so msg.arg2 always adds "userseek=1".
                    String url = "http://127.0.0.1:" + player.httpPort + "/base/parse?opt=hlsseek&" + "time=" + seekTime + "&userseek=" + msg.arg2;
                    new HlsSeekThread(this, url, seekTime).start();
                } else {
                    player.mediaPlayer.seekTo(seekTime);
                }
                break;
            case 3:
                seekTime = msg.arg1;
                player.mediaPlayer.seekTo(seekTime);
                break;
            case -1:
                player.mediaPlayer.start();
                Toast.makeText(player, "HLS not Prepared!Can't Seek",
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
