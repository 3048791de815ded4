/*
 * A VideoView that records the video's pixel size once the player is prepared, and can switch to a
 * full-screen measure. Its own prepared listener is installed through super, so a listener passed
 * to setOnPreparedListener is stored and forwarded instead of replacing it.
 */
package com.galtator.android.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AdotVideoView extends VideoView{
    int mVideoWidth;
    int mVideoHeight;
    MediaPlayer.OnPreparedListener mListener;
    private boolean isFullScreen=false;
    /**
     * Field initialisers run before the constructor bodies, so this listener already exists when
     * init registers it.
     */
    MediaPlayer.OnPreparedListener mPreparedListener = new AdotVideoViewPreparedListener(
            this);

    public AdotVideoView(Context context) {
        super(context);
        init();
    }
    public AdotVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public AdotVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init(){
        super.setOnPreparedListener(mPreparedListener);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(isFullScreen){
            // getDefaultSize returns the spec's size for AT_MOST or EXACTLY and the video size
            // only when UNSPECIFIED, so the view fills the space it is given without keeping the
            // aspect ratio.
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    public void setFullScreen(boolean isFullScreen){
        this.isFullScreen=isFullScreen;
        requestLayout();
    }
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mListener = l;
    }
    public int getVideoWidth() {
        return mVideoWidth;
    }
    public int getVideoHeight() {
        return mVideoHeight;
    }
}
