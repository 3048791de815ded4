package com.galtator.android.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.galtator.android.CommonConstant;
import com.galtator.android.data.VideoData;
import com.galtator.android.utils.LogUtils;

import org.json.JSONObject;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

   final AdotPlayer player;


   CompletionListener(AdotPlayer player) {
      this.player = player;
   }
   public final void onCompletion(MediaPlayer mediaplayer) {
	   LogUtils.e("MyPlayer", "OnCompletion");
	   // Zero duration or position means no usable progress, so report the end and stop here if
	   // handleUnplayable takes over.
	   if ( CommonConstant.duration == 0 ||  CommonConstant.position == 0) {
		   AdotPlayer.onPlayEnded(player);
		   if (player.handleUnplayable()) {
	               return;
		   }
	   }
	   // Stopping more than 5 s early, or past the duration, pauses and shows the controls instead
	   // of finishing, unless shouldFinishOnCompletion is true.
	   if (( CommonConstant.duration -  CommonConstant.position > 5000 ||  CommonConstant.position >  CommonConstant.duration) 
			   && !AdotPlayer.shouldFinishOnCompletion(player.getApplicationContext())) {
          player.videoView.pause();
          player.pauseView.setVisibility(View.VISIBLE);
          player.controlBar.setVisibility(View.VISIBLE);
          player.showHandler.removeMessages(1);
          AdotPlayer.showPausedState(player);
          return;
      }
	 // Counts as ended only within 20 s of the end; for example, duration 60000 and position 45000
	 // qualifies.
	 if ( CommonConstant.duration -  CommonConstant.position < 20000) {
         AdotPlayer.onPlayEnded(player);
     }
     player.stopPlayback();
	 // ExitAfterPlay closes the player; otherwise go to the next item, closing if there is none or
	 // it has no URL.
	 if("true".equalsIgnoreCase(player.getIntent().getStringExtra("ExitAfterPlay"))){
		 AdotPlayer.beforeExit(player);
		 player.finish();
	 }else {
		 JSONObject json=player.nextVideo();
		 if(json==null){
			 AdotPlayer.beforeExit(player);
			 player.finish();
			 return;
		 }
		 String nexturl = VideoData.getUrlOf(json);
		 if(nexturl==null){
			 AdotPlayer.beforeExit(player);
			 player.finish();
			 return;
		 }
         AdotPlayer.playNext(player,nexturl);
         int position = VideoData.getCurrentItem(player.playList);	        
         // Moves the episode selection to the new item after 500 ms.
         player.uiHandler.postDelayed(new SelectPositionRunnable(this,position), 500);
	 }
   }
}
