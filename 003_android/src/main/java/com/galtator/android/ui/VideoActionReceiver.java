/*
 * Translates player-control broadcasts into messages on AdotPlayer's controlHandler, so start,
 * stop, pause and seek run on the handler's thread rather than inside onReceive. Definition
 * changes and the debug switch are applied directly in onReceive.
 */
package com.galtator.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.galtator.android.CommonConstant;
import com.galtator.android.data.VideoData;
import com.galtator.android.utils.LogUtils;

/**
 * Control broadcasts for the running player, handed to controlHandler: PLAY_VIDEO_START (1, a new
 * VideoData; an ordered broadcast stops here so MyReceiver opens no second player),
 * PLAYVIDEO_STOP (2), PLAYVIDEO_PAUSE (3), PLAY_VIDEO_SEEK (4, int "position" in ms).
 * PLAYVIDEO_SETDEF asks the parse again with int "definition"; SetDebug sets the debug switch.
 */
final class VideoActionReceiver extends BroadcastReceiver {
    final AdotPlayer player;

    VideoActionReceiver(AdotPlayer player) {
        this.player = player;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d("MyPlayer", "videoAction=" + action);
        // Builds a VideoData from the intent extras (url, jsonurl, title, protocol), with
        // auto-next and resume disabled, and passes it as the Parcelable "VideoData" in message 1.
        if ("com.galtator.action.PLAY_VIDEO_START".equals(action)) {
            VideoData videodata = new VideoData();
            videodata.disableAutoNext();
            videodata.disableResume();
            videodata.setUrl(intent.getStringExtra("url"));
            videodata.setApiUrl(intent.getStringExtra("jsonurl"));
            videodata.setTitle(intent.getStringExtra("title"));
            videodata.setSource(intent.getStringExtra("protocol"));
            Message msg = player.controlHandler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putParcelable("VideoData", videodata);
            msg.setData(bundle);
            player.controlHandler.sendMessage(msg);
            // abortBroadcast only applies to ordered broadcasts, hence the check; stopping it
            // keeps lower-priority receivers from acting on the same start.
            if (isOrderedBroadcast())
                abortBroadcast();
        } else if ("com.galtator.action.PLAYVIDEO_STOP".equals(action)) {
            // Stop and pause carry no data; only the message code tells them apart.
            player.controlHandler.sendEmptyMessage(2);
        } else if ("com.galtator.action.PLAYVIDEO_PAUSE".equals(action)) {
            player.controlHandler.sendEmptyMessage(3);
        } else if ("com.galtator.action.PLAY_VIDEO_SEEK".equals(action)) {
            Message msg = player.controlHandler.obtainMessage(4);
            Bundle bundle = new Bundle();
            // A missing "position" extra gives 0, so a bare seek goes to the start.
            bundle.putInt("position", intent.getIntExtra("position", 0));
            msg.setData(bundle);
            player.controlHandler.sendMessage(msg);
        } else if ("com.galtator.action.PLAYVIDEO_SETDEF".equals(action)) {
            // A missing extra keeps the current definition; the parse is then requested again for
            // the current video's URL with that value.
            player.definition = intent.getIntExtra("definition", player.definition);
            AdotPlayer.requestParse(player, player.videoData.getUrl(), player.definition);
        } else if ("com.galtator.action.SetDebug".equals(action)) {
            // A missing extra turns debug off, which silences every LogUtils.d call from then on.
            CommonConstant.debug = intent.getBooleanExtra("debug", false);
        }
    }
}
