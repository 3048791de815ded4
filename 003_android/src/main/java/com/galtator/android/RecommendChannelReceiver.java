/*
 * Forwards a received broadcast's "channel" extra to MyRecommend's handler as message 4, to be
 * handled on the handler's thread. When the handler is null the broadcast is only logged; a
 * missing extra is passed on as null.
 */
package com.galtator.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.galtator.android.utils.LogUtils;

final   class RecommendChannelReceiver extends BroadcastReceiver {
    final MyRecommend recommend;
		RecommendChannelReceiver(MyRecommend recommend) {
			 this.recommend = recommend;
		}

		public final void onReceive(Context context, Intent intent) {
			LogUtils.d("MyRecommend","OnReceiver "+intent.getAction());
			if(recommend.handler!=null){
				String channel = intent.getStringExtra("channel");
				Message message=recommend.handler.obtainMessage(4);
				message.obj=channel;
				recommend.handler.sendMessage(message);
			}
		}
	}
