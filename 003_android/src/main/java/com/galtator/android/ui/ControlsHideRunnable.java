/*
 * Polls the player every 250 ms through controlHandler until videoView reports playing, then hides
 * the loading view, the control layer and the web view.
 */
package com.galtator.android.ui;

import android.view.View;

// 等待视频开始播放后隐藏加载和控制视图
final class ControlsHideRunnable implements Runnable {
    final AdotPlayer player;

    ControlsHideRunnable(final AdotPlayer player) {
        this.player = player;
    }

    public void run() {
        if (player.videoView.isPlaying()) {
            // 视频播放器正常播放
            player.loadingView.setVisibility(View.GONE);
            /*控制条*/
            player.controlLayer.setVisibility(View.GONE);
            player.webView.setVisibility(View.GONE);
        } else {
            // Reposting itself keeps the poll going, with no limit on the number of attempts.
            player.controlHandler.postDelayed(this, 250);
        }
    }
}
