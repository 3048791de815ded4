/*
 * Handles broadcasts that ask to play a video or show an image, opening the player or image
 * activity unless that activity is already in front. A broadcast whose srcApp extra names another
 * package is ignored, while one without the extra is accepted. The in-front check works only below
 * Lollipop, where the top task's activity class is read. On newer releases currentApp stays null,
 * so the activity is always started afresh.
 */
package com.galtator.android;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.galtator.android.data.VideoData;
import com.galtator.android.ui.AdotPlayer;
import com.galtator.android.ui.Image;
import com.galtator.android.utils.LogUtils;

/**
 * 处理播放视频和显示图片的广播
 */
public class MyReceiver extends BroadcastReceiver {
	private String TAG = "AdotReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.d(TAG, "package="+context.getPackageName());		
		String srcApp = intent.getStringExtra("srcApp");
		if (srcApp != null && !srcApp.equals("com.galtator.android")) {
			return;
		}
		String action = intent.getAction();
		String currentApp = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks(1) returns just the front task, whose top activity class name is
			// compared with the player and image classes below.
			currentApp = am.getRunningTasks(1).get(0).topActivity.getClassName();
		}
		if ("com.galtator.action.PLAY_VIDEO_START".equals(action)) {
			String videoURL = intent.getStringExtra("url");
			LogUtils.e(TAG, " url=" + videoURL);
			String user = intent.getStringExtra("user");
			VideoData videodata = new VideoData();
			// The VideoData has auto-next and resume turned off and takes the URL, the jsonurl
			// extra as its API URL, the title, and the protocol extra as its source. It reaches
			// the player only when a new activity is started.
			videodata.disableAutoNext();
			videodata.disableResume();
			videodata.setUrl(videoURL);
			videodata.setApiUrl(intent.getStringExtra("jsonurl"));
			videodata.setTitle(intent.getStringExtra("title"));
			videodata.setSource(intent.getStringExtra("protocol"));
			boolean isAdotPlayer = false;
			if (currentApp != null && currentApp.equals(AdotPlayer.class.getName())){
				isAdotPlayer = true;
			}
			// With the player already in front, the request is only logged; neither the new URL
			// nor the VideoData is passed to it.
			if (isAdotPlayer){
				LogUtils.e(TAG, "is PlayerTask " + videoURL);
			} else {
				LogUtils.e(TAG, "start AdotPlayer " + videoURL);
				Intent playIntent = new Intent(context, AdotPlayer.class);
				// All incoming extras are copied first, so the puts that follow add to them or
				// override same-named keys.
				playIntent.putExtras(intent.getExtras());
				playIntent.setData(Uri.parse(videoURL));
				playIntent.putExtra("VideoData", videodata);
				playIntent.putExtra("user", user);
				playIntent.putExtra("protocol", intent.getStringExtra("protocol"));
				// NEW_TASK is required to start an activity from a receiver's context, and
				// CLEAR_TASK removes the activities already in that task so the player starts
				// fresh.
				playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(playIntent);
			}
		} else if ("com.galtator.action.SHOW_IMG".equals(action)) {
			Bundle bundle = intent.getExtras();
			LogUtils.d(TAG, "user=" + bundle.getString("user"));
			boolean isImg = false;
			if (currentApp != null && currentApp.equals(Image.class.getName())){
				isImg = true;
			}
			if (isImg){
				LogUtils.e(TAG, "is PlayerTask ");
			} else {				
				// The incoming broadcast intent is reused and redirected to Image, keeping all of
				// its extras, with its data taken from the url extra.
				intent.setClass(context, Image.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setData(Uri.parse(intent.getStringExtra("url")));
				context.startActivity(intent);
			}
		}
	}
}
