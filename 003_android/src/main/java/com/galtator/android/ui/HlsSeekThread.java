/*
 * Background thread that checks the local HLS seek URL by fetching its HTTP status and reports
 * back to the player's seekHandler. A 200 response sends message 3 with the seek time in arg1, so
 * the handler seeks the media player. Any other code sends -1, which restarts playback and shows a
 * toast.
 */
package com.galtator.android.ui;

import android.os.Message;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.LogUtils;

import java.net.HttpURLConnection;

final class HlsSeekThread extends Thread {
    final SeekHandler owner;
    private final String url;
    private final int seekTime;

    HlsSeekThread(SeekHandler owner, String url, int seekTime) {
        this.owner = owner;
        this.url = url;
        this.seekTime = seekTime;
    }

    public final void run() {
        int code = HttpUtils.getHttpStatusCode(url);
        LogUtils.d("MyPlayer", "code=" + code);
        if(code == HttpURLConnection.HTTP_OK) {
            Message msg = owner.player.seekHandler.obtainMessage(3);
            msg.arg1 = seekTime;
            owner.player.seekHandler.sendMessage(msg);
        } else {
            owner.player.seekHandler.sendEmptyMessage(-1);
        }
    }
}
