/*
 * Bridges the player's prepared callback to AdotVideoView: it copies the video width and height
 * into the view's fields, then forwards to the caller's listener if one was set.
 */
package com.galtator.android.view;

import android.media.MediaPlayer;

class AdotVideoViewPreparedListener implements
        MediaPlayer.OnPreparedListener {
    final AdotVideoView videoView;

    AdotVideoViewPreparedListener(AdotVideoView videoView) {
        this.videoView = videoView;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();
        if (videoView.mListener != null) {
            videoView.mListener.onPrepared(mp);
        }
    }
}
