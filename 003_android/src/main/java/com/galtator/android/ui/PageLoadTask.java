/*
 * Runs on an AsyncTask worker: asks HttpUtils for the URL's MIME type, then posts the type and URL
 * to the player's parseHandler as message 1, so the play, page or image decision is made on the
 * handler's thread.
 */
package com.galtator.android.ui;

import android.os.AsyncTask;
import android.os.Message;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.LogUtils;

/**
 * Finds the MIME type of a URL the player can't place by its name and hands
 * "mime\r\nurl" to parseHandler (what 1), which plays it, loads it as a page or opens the image.
 */
final class PageLoadTask extends AsyncTask<String, String, String> {
    final AdotPlayer player;

    PageLoadTask(AdotPlayer player) {
        this.player = player;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        String mime = HttpUtils.getMimeType(url);
        LogUtils.d("MyPlayer", "mime=" + mime + " " + url);
        Message msg = player.parseHandler.obtainMessage(1);
        // Joined with CRLF so the receiver can split type from URL; a null mime becomes the text
        // "null" through string concatenation.
        msg.obj = mime + "\r\n" + url;
        player.parseHandler.sendMessage(msg);
        // The handler message is the only result; nothing is returned to onPostExecute.
        return null;
    }
}
