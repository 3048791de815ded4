/*
 * Dispatches control messages to the player on this handler's looper. Message 1 loads a VideoData
 * parcel from the message bundle and starts its address. Message 2 marks the player finishing and
 * closes it. Message 3 toggles play and pause, and message 4 seeks to the bundle's position.
 */
package com.galtator.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galtator.android.data.VideoData;
import com.galtator.android.utils.LogUtils;

final class ControlHandler extends Handler {
    final AdotPlayer player;
    ControlHandler(AdotPlayer player) {
        this.player = player;
    }

    public final void handleMessage(Message message) {
    	LogUtils.d("MyPlayer","controlHandler.what="+message.what);
        switch (message.what) {
            case 1:
                Bundle bundle = message.getData();
                // Message 1 must carry a VideoData parcel under the key "VideoData". It replaces
                // the player's current video data even when its address is null and nothing is
                // started.
                player.videoData = (VideoData) bundle.getParcelable("VideoData");
                String url = player.videoData.getUrl();
                if (url != null)
                {
                	 AdotPlayer.playNewUrl(this.player, url);
                }
                break;
            case 2:
            	LogUtils.e("MyPlayer","controlHandler finished");
            	AdotPlayer.markFinishing(player);
            	player.finish();
                break;
            case 3:
            	player.togglePlayPause();
                break;
            case 4:
            	int position = message.getData().getInt("position");
            	AdotPlayer.callStartSeek(player, position, true, true);
                break;
            // Unknown codes are ignored.
            default:
                return;
        }
        
    }
}
