/*
 * Turns a broadcast that carries a resolved stream address into work for the player's parse
 * handler. onReceive copies the page address into the current video data. When no stream address
 * came, it posts message -1 with the page address after 500 ms. Otherwise it posts message 2 with
 * the stream address at once, and stores the segment durations first.
 */
package com.galtator.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.galtator.android.utils.LogUtils;

final class ActionReceiver extends BroadcastReceiver {
	final AdotPlayer player;
    ActionReceiver(AdotPlayer player) {
		this.player = player;
	}
	public final void onReceive(Context context, Intent intent) {
	    String url = intent.getStringExtra("url");
	    String originalUrl= intent.getStringExtra("original");
	    LogUtils.d("MyPlayer", Thread.currentThread().getName() 
	    		+ " pageurl=" +  originalUrl + ",action=" + intent.getAction());
	    // The page address is recorded whichever branch follows, but only when video data exists.
	    if(player.videoData != null){
	    	player.videoData.setUrl(originalUrl);
	    }
	    if (url == null || url.trim().length() == 0) {
	        String jumpUrl = intent.getStringExtra("original");
	        // Removing pending -1 messages first means a burst of broadcasts without a stream
	        // address leaves only one delayed retry queued.
	        player.parseHandler.removeMessages(-1);
	        Message message = player.parseHandler.obtainMessage(-1);
	        message.obj = jumpUrl;
	        player.parseHandler.sendMessageDelayed(message, 500);
	    } else {
	        player.parseHandler.removeMessages(2);
	        Message message = player.parseHandler.obtainMessage(2);
	        message.obj = url;
	        // segmentSizes is set before the message is queued, so the handler sees the durations
	        // that belong to this address.
	        player.segmentSizes = intent.getIntArrayExtra("duration");
	        player.parseHandler.sendMessage(message);
	    }

	}
}
