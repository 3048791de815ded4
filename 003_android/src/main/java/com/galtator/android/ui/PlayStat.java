/*
 * Holds timing, retry, source and title data for one playback and turns it, in toString, into a
 * stats request URL whose query is these values, comma-separated in a fixed order.
 */
package com.galtator.android.ui;

import com.galtator.android.utils.AppConfig;

import java.net.URLEncoder;

final class PlayStat {
    final AdotPlayer player;
    long endTime;
    long startTime;
    long loadTime;
    int retryCount;
    int source;
    String title;
    String videoId;
    String path;
    boolean seeked;

    PlayStat(AdotPlayer player) {
        this.player = player;
        this.endTime = 0L;
        this.startTime = 0L;
        this.loadTime = 0L;
        this.retryCount = 0;
        this.source = 0;
        this.title = "";
        this.videoId = "";
        this.path = "";
        this.seeked = false;
    }

    public final String toString() {
        // With no end time, the difference start minus now is negative, so the duration field is
        // written as -1. A finished play gives whole seconds; for example, 95,400 ms becomes 95.
        long delta = this.endTime == 0L ? this.startTime - System.currentTimeMillis() : this.endTime - this.startTime;
        StringBuffer buffer = new StringBuffer("http://stat.tvplay.example/tvplay?");
        buffer.append(AppConfig.getTvId(this.player)).append(",");
        buffer.append(delta > 0L ? delta / 1000L : -1L).append(",");
        buffer.append(this.retryCount).append(",");
        buffer.append(this.loadTime / 1000L).append(",");
        buffer.append((System.currentTimeMillis() - this.startTime) / 1000L).append(",");
        buffer.append(this.player.definition).append(",");
        buffer.append(this.seeked).append(",");
        buffer.append(this.videoId).append(",");
        buffer.append(this.source).append(",");
        if (this.path != null) {
            // toString also rewrites the path field, dropping everything through the first slash,
            // so "a/b/c" becomes "b/c" and a second call gives "c".
            int pos = this.path.indexOf("/");
            if (pos != -1) {
                this.path = this.path.substring(pos + 1);
            }
        }
        buffer.append(this.path).append(",");
        buffer.append(URLEncoder.encode(this.title));
        return buffer.toString();
    }
}
