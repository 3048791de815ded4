/*
 * Shows a floating panel across the bottom of the screen with a channel's current and next
 * programme and a gallery of recommended videos. Channel requests arrive as start commands or as
 * broadcasts to the registered receiver, and both lead to ChannelSearchTask. loadEpgAndVideos
 * fetches the programme guide from the local HTTP server and then the video list, stores them in
 * fields, and signals the handler. Handler message 1 builds the panel, 2 fills the gallery, 3
 * removes the panel after its timeout, and 4 starts a channel search.
 */
package com.galtator.android;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.ui.MyGallery;
import com.galtator.android.ui.RecommendItemClickListener;
import com.galtator.android.ui.RecommendAdapter;
import com.galtator.android.utils.AppConfig;
import com.galtator.android.utils.LogUtils;
import com.galtator.android.utils.bitmap.ImageCacheConfig;
import com.galtator.android.utils.bitmap.ImageFetcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 以悬浮窗显示当前频道节目信息和推荐视频的服务
 */
public class MyRecommend extends Service implements Handler.Callback {
	private ImageFetcher imageLoader;
	private WindowManager windowManager;
	private RelativeLayout layout;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Written by loadEpgAndVideos and read when messages 1 and 2 are handled; each load replaces
	 * these values outright instead of changing them in place.
	 */
	private JSONArray videos = new JSONArray();
	private String time = "";
	private String current = "";
	private String next = "";
	MyGallery gallery;
	RecommendAdapter adapter;
	Handler handler;
	private Runnable recommendRunnable = new RecommendRequestRunnable(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.d("MyRecommend", "OnCreate");

		final int thumbnailWidth = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_width);
		final int thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_height);
		ImageCacheConfig imageCacheParams = new ImageCacheConfig(this, "thumbs");
		imageCacheParams.memCacheSize = 5120;
		// bitmaps for image tasks
        imageLoader = new ImageFetcher(this, thumbnailWidth, thumbnailHeight);
        imageLoader.setLoadingImage(R.drawable.normal_back_land);
        imageLoader.setImageFadeIn(true);
        imageLoader.addImageCache(imageCacheParams);

		windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		// Created in onCreate, which runs on the main thread, so the handler uses the main looper
		// and all window and view work in handleMessage runs there, even when loadEpgAndVideos
		// sends from another thread.
		handler = new Handler(this);

		// 设置浮动窗口参数
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Only FLAG_LAYOUT_NO_LIMITS is set and FLAG_NOT_FOCUSABLE is not, so the panel window can
		// take focus and receive key events for keyListener.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		// Anchored bottom-right with zero offsets, full width and content height, so the panel
		// spans the bottom edge and is only as tall as its content.
		layoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galtator.action.AI_RECOMMEND");
		filter.addAction("com.galtator.android.GetVideoByChannel");		
		// The same two actions handled in onStart can also arrive as broadcasts; the receiver is
		// unregistered in onDestroy.
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.d("MyRecommend", "onDestory");
		imageLoader.flushCache();
		imageLoader.closeCache();
		handler.removeCallbacks(recommendRunnable);
		// the overlay and its pending messages go with the service
		clearRecommend();
		unregisterReceiver(receiver);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A restarted service can be handed a null intent, and there is then no action to handle.
		if (intent==null){
			return;
		}
		// 等待handler创建完成
		while(handler == null){
			synchronized(this){
				try {
					this.wait(100);
				} catch (InterruptedException e) {
				}
			}
		}
		String action = intent.getAction();
		LogUtils.d("MyRecommend", "action="+action);		
		if ("com.galtator.action.AI_SIMU".equals(action)) {
			handler.removeCallbacks(recommendRunnable);
			// a network request: on its own thread, as Android refuses it on the main one
			new Thread(recommendRunnable).start();
		} else if ("com.galtator.action.AI_RECOMMEND".equals(action) || "com.galtator.android.GetVideoByChannel".equals(action)) {
			String channel = intent.getStringExtra("channel");
			// The channel extra is passed through as given, null included.
			new ChannelSearchTask(this).execute(channel);
		}
	}

	/**
	 * Field initializers run at construction, before onCreate, so receiver is already set when
	 * onCreate registers it even though it is declared below.
	 */
	private BroadcastReceiver receiver = new RecommendChannelReceiver(this);

	
	private View.OnKeyListener keyListener = new RecommendKeyListener(this);

	/**
	 * 清除所有视频推荐
	 */
	final void clearRecommend() {
		// Set back to false in message 1 before a new adapter is built, so image loading for the
		// old panel and for the next one is switched by this flag.
		imageLoader.setExitTasksEarly(true);
		if (layout != null) {
			layout.removeAllViews();
			windowManager.removeView(layout);
			layout = null;
		}
		// Message 3 is not removed, so a pending timeout stays queued; when it fires with layout
		// already null, clearing only resets the flag and the queued messages.
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	public final void loadEpgAndVideos(String channel) {
		LogUtils.d("MyRecommend", "getEpgAndVideos " + channel);
		// time, current and videos start empty for each load; next is assigned only once the guide
		// response has been parsed.
		videos = new JSONArray();
		time = "";
		current = "";
		try {
			// The channel is URI-encoded so that spaces or ampersands in its name stay inside the
			// single key value.
			String epgUrl = "http://127.0.0.1:" + AppConfig.getHttpPort(this) + "/getVideoByChannel?key="
					+ Uri.encode(channel) + "&type=curepg";
			LogUtils.d("MyRecommend", "url=" + epgUrl);
			String json = HttpUtils.fetchText(epgUrl, "UTF-8");
			LogUtils.d("MyRecommend", "json=" + json);
			JSONObject epgObj = new JSONObject(json);
			time = epgObj.optString("time");
			String epg = epgObj.optString("epg");
			// The guide text is split at its first CRLF: "News\r\nSport\r\nFilm" gives current
			// "News" and next "Sport\r\nFilm"; with no CRLF the whole text is current and next is
			// empty.
			int ndx = epg.indexOf("\r\n");
			if (ndx != -1) {
				current = epg.substring(0, ndx);
				next = epg.substring(ndx + 2);
			} else {
				current = epg;
				next = "";
			}
			String videosUrl = epgObj.optString("url");
			// The video list URL falls back in order: url, then reserveurl when url is blank or
			// only whitespace, then a fixed default list.
			if (videosUrl == null || videosUrl.trim().length() == 0) {
				videosUrl = epgObj.optString("reserveurl");
			}
			if (videosUrl == null || "".equals(videosUrl)) {
				videosUrl = "http://tv.example/recommendjson/default.js";
			}
			// Sent before the second fetch so the panel and programme header appear while the
			// recommendations are still loading.
			handler.sendEmptyMessage(1);
			LogUtils.d("MyRecommend", "videosurl=" + videosUrl);
			String videosStr = HttpUtils.fetchText(videosUrl, "UTF-8");
			// Keeps the text from the first "{" to the last "}", so a wrapped reply such as
			// cb({"videos":[]}); becomes {"videos":[]}; a reply with no braces throws and is
			// caught below.
			videosStr = videosStr.substring(videosStr.indexOf("{"),videosStr.lastIndexOf("}") + 1);
			JSONObject videosObj = new JSONObject(videosStr);
			// "videos" is preferred, and "cates" is used when it is missing or empty.
			JSONArray videosArray = videosObj.optJSONArray("videos");
			if (videosArray == null || videosArray.length() == 0) {
				videosArray = videosObj.optJSONArray("cates");
			}
			videos = videosArray;
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("MyRecommend", "getEpgAndVideos err=" + e.getMessage());
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {
		case 4:
			// Message 4 carries the channel name in obj.
			String channel = (String)msg.obj;
			new ChannelSearchTask(this).execute(channel);
			break;			
		case 1:
			Object stateKey = msg.obj;
			// videos that came in before this message still need message 2, which clearRecommend drops
			boolean videosLoaded = handler.hasMessages(2);
			// Removes any panel already showing, so at most one overlay window exists at a time.
			clearRecommend();
			layout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.recommend, null);
			windowManager.addView(layout, layoutParams);
			gallery = (MyGallery) layout.findViewById(R.id.recommendVideo);
			TextView timeView = (TextView) layout.findViewById(R.id.time);
			TextView curView = (TextView) layout.findViewById(R.id.current);
			TextView nextView = (TextView) layout.findViewById(R.id.next);
			View topView = layout.findViewById(R.id.top);
			// The header row is hidden only when both current and next are empty.
			if ((current == null || "".equals(current)) && (next == null || "".equals(next))) {
				topView.setVisibility(View.GONE);
			} else {
				topView.setVisibility(View.VISIBLE);
			}
			timeView.setText(time);
			curView.setText(current);
			nextView.setText(next);

			gallery.setOnItemSelectedListener(new RecommendItemSelectedListener(this));
			gallery.setOnItemClickListener(new RecommendItemClickListener(this));
			gallery.setOnKeyListener(keyListener);

			imageLoader.setExitTasksEarly(false);
			adapter = new RecommendAdapter(this, imageLoader);
			adapter.setVideos(videos);
			gallery.setAdapter(adapter);
			layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			handler.removeMessages(3);
			// The earlier timer is removed first so each show restarts the countdown: a panel
			// shown at 0 s and again at 10 s is removed at 25 s.
			handler.sendEmptyMessageDelayed(3, 15000);
			if (videosLoaded) {
				// Message 2 is sent again because clearRecommend removed the one that was queued.
				handler.sendEmptyMessage(2);
			}
			break;
		case 3:
			clearRecommend();
			break;
		case 2:
			// The adapter takes the latest list even when the gallery ends up hidden.
			adapter.setVideos(videos);
			int count = gallery.getCount();
			// The gallery is made visible only when a panel exists and has items; otherwise its
			// visibility stays as inflated.
			if (layout != null && gallery != null && count > 0) {
				gallery.setVisibility(View.VISIBLE);
				// With more than four items, index 3 is selected; for example, six videos select
				// the fourth.
				if (count > 4) {
					gallery.setSelection(3);
				}
			}
			break;
		}
		// Returning true for every code, unknown ones included, stops the Handler from doing any
		// further handling of the message.
		return true;
	}

}
