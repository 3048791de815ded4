/*
 * Reacts to each broadcast it receives for the player by scheduling message 2 on delayHandler, and
 * shows a short toast when no network is connected.
 */
package com.galtator.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galtator.android.utils.LogUtils;

final class NetworkReceiver extends BroadcastReceiver {
    private final AdotPlayer player;

    NetworkReceiver(AdotPlayer player) {
        this.player = player;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d("MyPlayer", "action=" + action);
        
        // Removing any pending message 2 first means a burst of broadcasts yields a single
        // message, sent 500 ms after the last one.
        player.delayHandler.removeMessages(2);
        player.delayHandler.sendEmptyMessageDelayed(2, 500);
        
        // 判断网络
        if(!AdotPlayer.hasConnectedNetwork(context)) {
            Toast.makeText(context, "网络连接已断开，请检查您的网络!", Toast.LENGTH_SHORT).show();
        }
    }
}
