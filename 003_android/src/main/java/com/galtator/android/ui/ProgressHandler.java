/*
 * Drives the player's progress display. Message 0 retries every 2 s until the media player reports
 * a non-zero duration, then fills in the time labels, progress bar and resolution and starts
 * message 1. Message 1 then repeats every second, copying play state, duration and position into
 * CommonConstant's static fields.
 */
package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;

import com.galtator.android.CommonConstant;
import com.galtator.android.utils.LogUtils;

final class ProgressHandler extends Handler {
    private final AdotPlayer player;

    ProgressHandler(AdotPlayer player) {
        this.player = player;
    }

    public final void handleMessage(Message msg) {
        LogUtils.d("MyPlayer", "mHandler.what ="
                + msg.what);
        switch (msg.what) {
        case 0:
            try {
                int duration = player.mediaPlayer.getDuration();
                if (duration == 0) {
                    sendEmptyMessageDelayed(0, 2000);
                    return;
                }
                
                // Removing pending 1 messages first keeps a single once-per-second chain, even if
                // message 0 is handled again.
                removeMessages(1);
                sendEmptyMessageDelayed(1, 1000);
                
                CommonConstant.duration = duration;
                CommonConstant.position = player.mediaPlayer.getCurrentPosition();
                /******** 初始化播放时间、跳帧,及视频分辨率等信息 ********/
                player.currentTimeView.setText(AdotPlayer.formatTime(CommonConstant.position));
                player.endTimeView.setText(AdotPlayer.formatTime(CommonConstant.duration));
                player.progressBar.setMax(CommonConstant.duration);
                // Each key press on the bar moves it by 5000 ms.
                player.progressBar.setKeyProgressIncrement(5000);
                player.progressBar.setProgress(CommonConstant.position);
                // 设置视频分辨率
                if(player.videoView != null) {
                    int videoWidth = player.videoView.getVideoWidth();
                    int videoHeight = player.videoView.getVideoHeight();
                    player.resolutionView.setText(videoWidth + "X" + videoHeight);
                }
            } catch (Exception e) {
            }
            break;
        case 1:
            LogUtils.d("MyPlayer", "mSeekBar.isFocuse="
                    + player.progressBar.isFocused());
            if (player.mediaPlayer.isPlaying()) {
                // playstate is 2 while playing and 3 otherwise; duration and position are
                // refreshed only while playing.
                CommonConstant.playstate = 2;
                CommonConstant.duration = player.mediaPlayer.getDuration();
                CommonConstant.position = player.mediaPlayer.getCurrentPosition();
            } else {
                CommonConstant.playstate = 3;
            }
            player.progressHandler.sendEmptyMessageDelayed(1, 1000);
            break;
        default:
            break;
        }
    }
}
