/*
 * Drives the on-screen controls from the shared CommonConstant position and duration. Message 1
 * hides the control bar while playing and stops the refresh loop. Message 2 redraws the progress
 * bar and time labels, and shows or hides the pause image and loading view.
 */
package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galtator.android.CommonConstant;
import com.galtator.android.utils.LogUtils;

final class ShowHandler extends Handler {
	final AdotPlayer player;

	ShowHandler(AdotPlayer player) {
		this.player = player;
	}

	public final void handleMessage(Message message) {
		LogUtils.d("MyPlayer", "mShowHandler what=" + message.what);
		switch (message.what) {
		case 1:
			if (player.videoView.isPlaying() && player.controlLayer != null) {
				player.controlLayer.setVisibility(View.GONE);
			}// 播放中隐藏控制栏
			removeMessages(2);// 停止刷新进度
			break;
		case 2://刷新进度条
			player.progressBar.setProgress(CommonConstant.position);
			player.endTimeView.setText(AdotPlayer.formatTime(CommonConstant.duration));
			player.currentTimeView.setText(AdotPlayer.formatTime(CommonConstant.position));
			if (player.videoView.isPlaying()) {
				player.pauseImg.setVisibility(View.GONE);
				player.loadingView.setVisibility(View.GONE);
			} else {
				player.pauseImg.setVisibility(View.VISIBLE);
			}
			// Message 2 re-posts itself every 1000 ms until message 1 removes it; the fall-through
			// into default does nothing.
			sendEmptyMessageDelayed(2, 1000L);
		default:
			break;
		}
	}


}
