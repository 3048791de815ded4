/*
 * Turns HLS broadcast actions into work for the player. A pause request sends message 1 to
 * bufferHandler, a resume sends 2, and a byte-rate update sends 3 carrying the byterate extra as
 * obj. A seek request calls AdotPlayer.callStartSeek instead.
 */
package com.galtator.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.galtator.android.utils.LogUtils;

final class PlayerActionReceiver extends BroadcastReceiver{

	final AdotPlayer player;
	
	PlayerActionReceiver(AdotPlayer player){
		this.player = player;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtils.d("MyPlayer", "action=" + action);
		if ("com.galtator.action.HLS_PAUSE".equals(action)){
			player.bufferHandler.sendEmptyMessage(1);
		}
		else if ("com.galtator.action.HLS_RESUME".equals(action)){
			player.bufferHandler.sendEmptyMessage(2);
		}
		else if ("com.galtator.action.HLS_BYTERATE".equals(action)){
			Message m = player.bufferHandler.obtainMessage(3);
			m.what = 3;
			m.obj = intent.getStringExtra("byterate");
			player.bufferHandler.sendMessage(m);
		}
		else if ("com.galtator.action.HLS_SEEKTO".equals(action)){
			
			// A missing position extra yields -1; only positive positions start a seek, so 0 is
			// ignored as well.
			int seekTo = intent.getIntExtra("position", -1);
			LogUtils.d("MyPlayer", "hls seekto=" + seekTo);
			if (seekTo > 0){
				
				AdotPlayer.callStartSeek(player, seekTo, false, false);
			}
		}
	}
}
