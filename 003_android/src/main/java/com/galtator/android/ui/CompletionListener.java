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
	   // showSitesIfNeeded takes over.
	   if ( CommonConstant.duration == 0 ||  CommonConstant.position == 0) {
		   AdotPlayer.clearBookmark(player);
		   if (player.showSitesIfNeeded()) {
	               return;
		   }
	   }
	   // Stopping more than 5 s early, or past the duration, pauses and shows the controls instead
	   // of finishing, unless a network is connected.
	   if (( CommonConstant.duration -  CommonConstant.position > 5000 ||  CommonConstant.position >  CommonConstant.duration) 
			   && !AdotPlayer.hasConnectedNetwork(player.getApplicationContext())) {
          player.videoView.pause();
          player.pauseImg.setVisibility(View.VISIBLE);
          player.controlLayer.setVisibility(View.VISIBLE);
          player.showHandler.removeMessages(1);
          AdotPlayer.showNetworkDialog(player);
          return;
      }
	 // Counts as ended only within 20 s of the end; for example, duration 60000 and position 45000
	 // qualifies.
	 if ( CommonConstant.duration -  CommonConstant.position < 20000) {
         AdotPlayer.clearBookmark(player);
     }
     player.stopPlayback();
	 // ExitAfterPlay closes the player; otherwise go to the next item, closing if there is none or
	 // it has no URL.
	 if("true".equalsIgnoreCase(player.getIntent().getStringExtra("ExitAfterPlay"))){
		 AdotPlayer.markFinishing(player);
		 player.finish();
	 }else {
		 JSONObject json=player.nextVideo();
		 if(json==null){
			 AdotPlayer.markFinishing(player);
			 player.finish();
			 return;
		 }
		 String nexturl = VideoData.getUrlOf(json);
		 if(nexturl==null){
			 AdotPlayer.markFinishing(player);
			 player.finish();
			 return;
		 }
         AdotPlayer.playEpisodeUrl(player,nexturl);
         // Moves the episode selection to the new item after 500 ms; an item from the VideoData
         // playlist has no episode list to select in.
         if (player.rootJson != null) {
             int position = VideoData.getCurrentItem(player.rootJson);
             player.progressHandler.postDelayed(new SelectPositionRunnable(this,position), 500);
         }
	 }
   }
}
