/*
 * Extends the kernel player callbacks with onReleased and onPrepareStart; VODPlayer.load calls
 * onPrepareStart before loading a URL.
 */
package com.elraro.tv.framework.vodplayer;

import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;

public interface VODPlayerListener extends SkyAbstractPlayerListener {
    void onReleased();
    
    /**
     * 开始加载视频流
     * 在发送视频链接给Player之前调用
     */
    void onPrepareStart();
}
