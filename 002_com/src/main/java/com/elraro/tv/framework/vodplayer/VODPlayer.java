/*
 * Wraps a SkyMediaPlayer for video-on-demand playback. It owns a FrameLayout that hosts the
 * kernel's player view, forwards control and query calls straight to the kernel player, and logs
 * the kernel's playback callbacks before relaying them to an optional VODPlayerListener. The
 * constructor builds the kernel player on the main thread through RunInMainThread and registers
 * this object as the kernel's listener; every delegating method needs that step to have run first.
 * Callers obtain an instance through create, attach a listener with setListener, then call load
 * and start. Display-mode changes are also pushed onto the main thread.
 */
package com.elraro.tv.framework.vodplayer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.framework.skycommondefine.SkyConfigDefs;
import com.elraro.framework.player.kernel.SkyMediaPlayer;
import com.elraro.framework.player.kernel.interfaces.ISkyMediaPlayer;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerAudioData;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.kernel.parameter.SkyPlayerSubtitleData;
import com.elraro.tv.utils.RunInMainThread;
import com.elraro.tv.utils.SkyTvDebug;

import java.util.ArrayList;
import java.util.List;

/** VodPlayer的实现类.
 *  注意: 对com.elraro.tv.framework.vodplayer包外而言，对该类的调用必须在主线程中进行
 */
public class VODPlayer implements SkyAbstractPlayerListener, ISkyMediaPlayer {
    /**
     * Receives relayed callbacks; while it is null, each callback is only logged.
     */
    private VODPlayerListener listener = null; // 回调用
    private Context context = null;            // 上下文    
    private FrameLayout root = null;           // 视图所在的帧布局
    /**
     * Assigned inside the constructor's main-thread callback; every delegating method dereferences
     * it.
     */
    private SkyMediaPlayer player = null;      // 实际播放器
    /**
     * Built on the first getDisplayModes call and reused after that.
     */
    private List<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE> displayModes = null; // Display Modes
    /**
     * Set by onInitDone and read through isInitDone.
     */
    private boolean bInit = false;

    /**
     * Each call builds a new instance; synchronized only serializes creations and does not make
     * this a singleton.
     */
    public static synchronized VODPlayer create( Context context ) {
        return new VODPlayer( context );
    }

    /** 构造方法
     * @param context
     */
    private VODPlayer( Context context ) {
        this.context = context;
        // The root layout exists before the kernel player, so getPlayerView can hand it out even
        // before the kernel view is attached.
        this.root = new FrameLayout( context );
        // On the main thread the callback runs inline before the constructor returns. From another
        // thread it is posted, so player stays null until the main looper handles the message.
        RunInMainThread.getInstance().runInMainThread( new RunInMainThread.IRunInMainThread() {
            @Override
            public void run( Object params ) {
                VODPlayer.this.player = new SkyMediaPlayer();
                // Passing this registers the wrapper as the kernel listener, which is how
                // onPrepared, onError and the other callbacks below reach it.
                VODPlayer.this.player.init( VODPlayer.this.context, VODPlayer.this );
                // The kernel view becomes the only child of root.
                VODPlayer.this.root.addView( VODPlayer.this.player.getPlayerView() );
            }
        }, null );
    }

    /** 设置回调
     * @param listener
     */
    public void setListener( VODPlayerListener listener ) {
        this.listener = listener;
    }

    /** 是否初始化完成 */
    public boolean isInitDone() {
        return bInit;
    }
    
    /** 初始化完成回调 */
    public void onInitDone( boolean success ) {
        SkyTvDebug.debug( "vodplayer", "onInitDone:" + success );
        // bInit turns true whatever success is, so isInitDone reports that the callback arrived,
        // not that init succeeded.
        bInit = true;
    }

    /** 回调函数 */
    @Override
    public void onPrepared() {
        SkyTvDebug.debug( "vodplayer", "onPrepared" );
        // An event that arrives while no listener is set is dropped after logging; every callback
        // below follows the same pattern.
        if ( listener != null )
            listener.onPrepared();
    }

    /** 回调函数 */
    @Override
    public void onInfo( SkyPlayerParameter.SkyPlayerInfo what, String info ) {
        // what must be non-null, because toString is called on it before the listener check.
        SkyTvDebug.debug( "vodplayer", "onInfo:" + what.toString() + " extra:" + info );
        if ( listener != null )
            listener.onInfo( what, info );
    }

    /** 回调函数 */
    @Override
    public void onError( SkyPlayerParameter.SkyPlayerError error ) {
        SkyTvDebug.debug( "vodplayer", "onError:" + error.toString() );
        if ( listener != null )
            listener.onError( error );
    }

    /** 回调函数 */
    @Override
    public void onCompletion() {
        SkyTvDebug.debug( "vodplayer", "onCompletion" );
        if ( listener != null )
            listener.onCompletion();
    }

    /** 回调函数 */
    @Override
    public void onSeekComplete() {
        SkyTvDebug.debug( "vodplayer", "onSeekComplete" );
        if ( listener != null )
            listener.onSeekComplete();
    }

    /** 回调函数 */
    @Override
    public void onBufferingUpdate( int percent ) {
        SkyTvDebug.debug( "vodplayer", "onBufferingUpdate:" +  percent );
        if ( listener != null )
            listener.onBufferingUpdate( percent );
    }

    public void init( Context context, SkyAbstractPlayerListener listener ) {
    } // not support, dont use this function

    public void init( Context context, SkyAbstractPlayerListener listener, SkyPlayerParameter.SkyPlayerDecoder decoder ) {
        // Re-initialises the kernel player with the given context, listener and decoder; the
        // listener passed here goes to the kernel directly, not through this wrapper.
        this.player.init( context, listener, decoder );
    }

    /** 准备该媒体 */
    public void load( String url ) {
        // onPrepareStart fires before the URL reaches the kernel, as the VODPlayerListener
        // contract describes; with no listener set, nothing is notified.
        if ( listener != null )
            listener.onPrepareStart();
        this.player.load( url );
    }

    /** 开始播放该媒体 */
    public void start() {
        this.player.start();
    }

    public void pause() {
        this.player.pause();
    }

    public void seek( int msec ) {
        this.player.seek( msec );
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    public int getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    public int getDuration() {
        return this.player.getDuration();
    }

    public boolean release() {
        return this.player.release();
    }

    public boolean stop() {
        return this.player.stop();
    }

    public View getPlayerView() {
        // Returns the root frame, not the kernel view, so callers embed the frame that contains
        // the kernel view.
        return this.root;
    }

    public int getBufferPercentage() {
        return this.player.getBufferPercentage();
    }

    public void setVideoLayout( int width, int height, int top, int left ) {
        this.player.setVideoLayout( width, height, top, left );
    }

    public int getVideoHeight() {
        return this.player.getVideoHeight();
    }

    public int getVideoWidth() {
        return this.player.getVideoWidth();
    }

    public void setDisplayMode( final SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode ) {   
        // Always goes through RunInMainThread. Off the main thread the mode is applied later, and
        // getDisplayMode can return the old mode until the message is handled.
        RunInMainThread.getInstance().runInMainThread( new RunInMainThread.IRunInMainThread() {
            @Override
            public void run( Object params ) {
                // The mode travels as the untyped params argument and is cast back here; this
                // local shadows the outer final parameter and holds the same value.
                SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode = ( SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE ) params;
                VODPlayer.this.player.setDisplayMode( mode );
            }
        }, mode );
    }

    public SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
        return this.player.getDisplayMode();
    }

    public List<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE> getDisplayModes() {
        // Builds the list once, with 16:9 first and 4:3 second. The same mutable list is returned
        // on every call, so a caller that changes it changes what later callers see.
        if ( displayModes == null ) {
            displayModes = new ArrayList<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE>();
            displayModes.add( SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_16_9 );
            displayModes.add( SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_4_3 );
        }
        return displayModes;
    }

    public int getDownloadSpeed() {
        return this.player.getDownloadSpeed();
    }

    public SkyPlayerParameter.SkyPlayerState getPlayerState() {
        return this.player.getPlayerState();
    }

    public boolean switchVideoMute( boolean mute ) {
        return this.player.switchVideoMute( mute );
    }

    public boolean setAudioTrack( int audio_index ) {
        return this.player.setAudioTrack( audio_index );
    }

    public List<SkyPlayerAudioData> getAudioTrackList() {
        return this.player.getAudioTrackList();
    }

    public SkyPlayerAudioData getCurrentAudioTrack() {
        return this.player.getCurrentAudioTrack();
    }

    public boolean setSoundChannel( SkyPlayerParameter.SkyPlayerSoundChannel sound ) {
        return this.player.setSoundChannel( sound );
    }

    public boolean setExternalSubtitle( String path ) {
        return this.player.setExternalSubtitle( path );
    }

    public boolean setInternalSubtitle( int track_index ) {
        return this.player.setInternalSubtitle( track_index );
    }

    public SkyPlayerSubtitleData getCurrentInternalSubtitle() {
        return this.player.getCurrentInternalSubtitle();
    }

    public List<SkyPlayerSubtitleData> getInternalSubtitleList() {
        return this.player.getInternalSubtitleList();
    }

    public SkyPlayerParameter.SkyPlayerDecoder getDecoderMode() {
        return this.player.getDecoderMode();
    }

    public boolean setDecoderMode( SkyPlayerParameter.SkyPlayerDecoder decoder ) {
        return this.player.setDecoderMode( decoder );
    }

    public void setLoadingCache( int msec ) {
        this.player.setLoadingCache( msec );
    }

    public void setConfig( String config ) {
        this.player.setConfig( config );
    }

    public byte[] getConfig( String config ) {
        return this.player.getConfig( config );
    }
}
