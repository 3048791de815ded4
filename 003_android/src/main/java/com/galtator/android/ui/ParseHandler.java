/*
 * Main-thread dispatcher for the player's page parsing and playback start. It shows the video URL
 * and starts a title refresh, and it routes a resolved URL by its MIME type to playback, a new
 * page, an image activity or an error. On a parse failure it either offers other sources or
 * reveals the web view. Most cases read or call AdotPlayer fields and static helpers, so
 * videoData, webView and rootJson must be set before their messages arrive.
 */
package com.galtator.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.galtator.android.R;
import com.galtator.android.data.VideoData;
import com.galtator.android.utils.LogUtils;

import org.json.JSONArray;

final class ParseHandler extends Handler {
    final AdotPlayer player;

    ParseHandler(AdotPlayer player) {
        this.player = player;
    }

    public final void handleMessage(Message msg) {
        LogUtils.d("MyPlayer", "parseHandler what=" + msg.what);
        switch (msg.what) {
            case 5: // 显示视频地址并清空标题
                player.fromUrlView.setText(player.videoData.getUrl());
                player.titleView.setText("");
                // 刷新视频信息
                new Thread(new RefreshRunnable(this)).start();
                break;
            case 6: // 刷新视频信息完毕
                player.titleView.setText(player.videoData.getTitle());
                player.updateTitle(player.videoData.getUrl(), player.videoData.getTitle());
                break;
            case 1:
                // msg.obj holds the MIME type and the URL as two lines separated by CRLF.
                String[] mime = ((String) msg.obj).split("\r\n");
                String mimeType = mime[0];
                String url = mime[1];
                // The checks run in order, so a type containing "application" plays even if it
                // also contains "htm"; for example, application/xhtml+xml goes to playback.
                if ((mimeType != null) && ((mimeType.indexOf("video") != -1) || (mimeType.indexOf("audio") != -1) || (mimeType.indexOf("oct-stream") != -1) || (mimeType.indexOf("application") != -1))) {
                    AdotPlayer.callStartPlay(player, url);
                    player.ensureMediaRecord(url);
                } else if ((mimeType != null) && ((mimeType.indexOf("text/") != -1) || (mimeType.indexOf("htm") != -1))) {
                    AdotPlayer.loadNewPage(player, url);
                } else if ((mimeType != null) && ((mimeType.indexOf("image") != -1) || (mimeType.indexOf("img") != -1))) {
                    // An image URL opens in the Image activity, after which the player stops and
                    // finishes.
                    Intent intent = new Intent(player, com.galtator.android.ui.Image.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    player.startActivity(intent);
                    player.stopPlayback();
                    player.finish();
                } else {
                    Toast.makeText(player, R.string.video_err, Toast.LENGTH_SHORT).show();
                    player.stopPlayback();
                    player.finish();
                }
                break;
            case ParseHandler.WHAT_PARSE_FAIL:
                LogUtils.e("MyPlayer", "WHAT_PARSE_FAIL refData is null? " + (player.rootJson == null));
                int defCount;
                if (player.rootJson != null) {
                    JSONArray cates = VideoData.getCates(player.rootJson);
                    defCount = cates.length();
                    LogUtils.e("MyPlayer", "WHAT_PARSE_FAIL refData count: " + defCount);
                    // More than one category means other sources exist, so the site list is shown
                    // instead of the web page.
                    if (defCount > 1) {
                        player.showSites();
                        break;
                    }
                }
                // 没有其他来源时与解析完成一样显示网页
            case 3: // 解析完成
                player.loadingView.setVisibility(View.GONE);
                // Without a webView or its settings, only the loading view is hidden.
                if ((player.webView != null) && (player.webView.getSettings() != null)) {
                    player.webView.setVisibility(View.VISIBLE);

                    WebSettings settings = player.webView.getSettings();
                    // Network images and JavaScript are enabled as the page is revealed and
                    // focused.
                    settings.setBlockNetworkImage(false);
                    settings.setJavaScriptEnabled(true);
                    player.webView.requestFocus();
                }
                break;
            case ParseHandler.WHAT_MESSAGE_SHOW: // 显示消息
                String msgObj = (String) msg.obj;
                int gravity = msg.arg1;
                AdotPlayer.requestParse(player, msgObj, gravity);
                break;
            case ParseHandler.WHAT_PARSE_START: // 开始解析
                AdotPlayer.callStartPlay(player, (String) msg.obj);
                break;
        }
    }
    
    /**
     * Named message codes; cases 1, 3, 5 and 6 are handled as bare literals.
     */
    public static final int WHAT_PARSE_FAIL = -1;
    public static final int WHAT_PARSE_START = 2;
    public static final int WHAT_MESSAGE_SHOW = 4;
}
