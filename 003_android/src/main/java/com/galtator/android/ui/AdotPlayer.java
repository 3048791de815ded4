/*
 * Plays a video address from its launch intent in one of three ways: directly in the video view,
 * by loading a page in the WebView and broadcasting a parse request for it, or by handing unknown
 * addresses to a background task. onCreate registers the broadcast receivers and builds the
 * control, episode and dialog layers. onStart reads the intent and calls playUrl, and onStop stops
 * playback, unregisters everything and finishes the activity. Position, duration and play state
 * live in CommonConstant statics shared with the helper handlers and receivers. Per-address
 * bookmarks are kept in provider rows keyed by "_data", and static helpers taking a player let the
 * helper classes reach private methods.
 */
package com.galtator.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtator.android.CommonConstant;
import com.galtator.android.R;
import com.galtator.android.data.VideoData;
import com.galtator.android.providers.VideosContract;
import com.galtator.android.utils.AppConfig;
import com.galtator.android.utils.LogUtils;
import com.galtator.android.view.AdotVideoView;
import com.galtator.android.view.CommonDialog;
import com.galtator.android.view.ListIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields are package-private so that the handler, listener and task classes constructed with
 * this activity can read and change them directly.
 */
public class AdotPlayer extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, ListIndicator.TabListener {
	/**
	 * Shared by every formatTime call, which empties the builder before formatting, so each
	 * returned string is a fresh copy of one result only.
	 */
	private static final StringBuilder timeBuilder = new StringBuilder();
	private static final Formatter timeFormatter = new Formatter(timeBuilder,
			Locale.getDefault());
	AdotVideoView videoView;
	MediaPlayer mediaPlayer;
	View loadingView;
	TextView bufferText;
	TextView speedText;
	View pauseImg;
	/**
	 * Segment lengths that mapProgress sums to snap a seek target onto a segment edge; null means
	 * targets are used unmapped, and playUrl resets it to null for each new address.
	 */
	int[] segmentSizes;
	private Uri playUri;
	WebView webView;
	VideoData videoData;
	int httpPort;
	/**
	 * Quality level sent with every parse request and passed as text to PlayerStartTask.
	 */
	int definition = 1;
	/**
	 * Created by the first playUrl and reset by later ones; stopPlayback posts its toString
	 * through PostLogTask each time it runs.
	 */
	PlayStat playStat = null;
	/**
	 * True from stopPlayback until startPlay; while it is true, key presses do not re-arm the 15
	 * second showHandler message 1.
	 */
	boolean stopped = false;
	boolean paused = false;
	/**
	 * Set before every finish() call here; markFinishing lets the helper classes set it too.
	 */
	boolean finishing = false;

	View controlLayer;
	TextView resolutionView;
	TextView titleView;
	TextView fromUrlView;
	TextView endTimeView;
	TextView currentTimeView;
	SeekBar progressBar;
	TextView seekText;
	
	CommonDialog dialog;
	View episodeLayer;
	ListIndicator groupIndicator;
	AutoNextGridView episodeGrid;
	EpisodeAdapter episodeAdapter;

	/**
	 * Bookmark read by queryBookmark, in milliseconds as formatTime treats it; onClick seeks to
	 * it.
	 */
	int resumePosition = 0;
	private BroadcastReceiver networkReceiver = new NetworkReceiver(this);
	private BroadcastReceiver parseReceiver = new ActionReceiver(this);

	/**
	 * Handlers keyed by message code: showHandler uses 1 (re-armed at 15 s) and 2, progressHandler
	 * uses 1, seekHandler uses 2 carrying the target, and onStop clears parseHandler codes -1 and
	 * 1 to 6.
	 */
	Handler controlHandler = new ControlHandler(this);
	Handler showHandler = new ShowHandler(this);
	Handler progressHandler = new ProgressHandler(this);
	Handler seekHandler = new SeekHandler(this);
	Handler parseHandler = new ParseHandler(this);
	Runnable hideRunnable = new ControlsHideRunnable(this);
	int seekStep = 10000;
	/**
	 * Passed as mapProgress's fixed flag from startSeek, so while true a seek lands on the end of
	 * the segment that holds the target.
	 */
	boolean segmented = true;

	/**
	 * Two-press back exit state: the time of the last counted back press and whether a first press
	 * is waiting for its second.
	 */
	private long lastBackTime = 0;
	private boolean backPending = false;

	Handler loadHandler = new LoadHandler(this);
	long lastTime = 0;
	Handler bufferHandler = new PlayerBufferHandler(this);
	private BroadcastReceiver hlsReceiver = new PlayerActionReceiver(this);
	Handler delayHandler = new DelayHandler(this);
	
	View siteLayer = null;
	private LinearLayout siteContainer = null;
	private View.OnClickListener siteClickListener = new SiteClickListener(this);
	private BroadcastReceiver videoActionReceiver = new VideoActionReceiver(this);

	/**
	 * Source tree read through VideoData helpers; while it is null there are no episodes or sites
	 * to show.
	 */
	JSONObject rootJson;

	/**
	 * Registered in onCreate as the positive button of the resume dialog, so confirming seeks to
	 * the saved bookmark, mapped through segments and shown on the bar.
	 */
	@Override
	public void onClick(View v) {
		startSeek(resumePosition, true, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myplayer);
		// Starts the service by explicit component name before any receiver is registered.
		Intent intent = new Intent();
		intent.setClassName("com.galtator.android", "com.galtator.android.MyService");
		startService(intent);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galtator.action.PLAY_VIDEO_SEEK");
		filter.addAction("com.galtator.action.PLAYVIDEO_PAUSE");
		filter.addAction("com.galtator.action.PLAYVIDEO_STOP");
		filter.addAction("com.galtator.action.PLAY_VIDEO_START");
		filter.addAction("com.galtator.action.PLAYVIDEO_SETDEF");
		filter.addAction("com.galtator.action.SetDebug");
		// Priority only ranks this receiver for ordered broadcasts, where it is served before
		// receivers of lower priority.
		filter.setPriority(999);
		registerReceiver(videoActionReceiver, filter);
		
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(this.networkReceiver, filter2);
		
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction("com.galtator.action.PARSE_VIDEO_OK");
		filter3.addAction("com.galtator.action.PARSE_VIDEO_FAIL");
		registerReceiver(this.parseReceiver, filter3);
		
		IntentFilter filter4 = new IntentFilter();
		filter4.addAction("com.galtator.action.HLS_PAUSE");
		filter4.addAction("com.galtator.action.HLS_RESUME");
		filter4.addAction("com.galtator.action.HLS_BYTERATE");
		filter4.addAction("com.galtator.action.HLS_SEEKTO");
		registerReceiver(this.hlsReceiver, filter4);
		loadingView = findViewById(R.id.loadVideo);
		bufferText = (TextView) findViewById(R.id.buffer_tv);
		speedText = (TextView) findViewById(R.id.speed_tv);
		pauseImg = findViewById(R.id.pauseimg);
		webView = (WebView) findViewById(R.id.web);
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBlockNetworkImage(true);
		// Called through reflection so the code still runs where the method is absent; any failure
		// is only printed and setup goes on.
		try {
			webView.getClass()
					.getMethod("removeJavascriptInterface", String.class)
					.invoke(webView, "searchBoxJavaBridge_");
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.setWebViewClient(new UrlOverrideClient(this));

		// MODE_MULTI_PROCESS makes the preferences reread from disk, so values written by another
		// process are seen.
		SharedPreferences pref = getSharedPreferences("Set", Context.MODE_MULTI_PROCESS);
		boolean fullScreen = pref.getBoolean("fullscreen", false);
		videoView = (AdotVideoView) findViewById(R.id.videoView);
		videoView.setFullScreen(fullScreen);
		videoView.setOnErrorListener(new PlayErrorListener(this));
		videoView.setOnPreparedListener(new PlayerHolder(this));
		videoView.setOnCompletionListener(new CompletionListener(this));
		// A ViewStub is replaced by its layout on inflate and cannot be found again, so the
		// control layer is inflated once and its views are looked up only after that.
		if (controlLayer == null) {
			LogUtils.d("MyPlayer", "initControlLayer");
			((ViewStub) findViewById(R.id.stub_control)).inflate();
			controlLayer = findViewById(R.id.playercontrol);
			resolutionView = (TextView) findViewById(R.id.text1);
			titleView = (TextView) findViewById(R.id.title);
			fromUrlView = (TextView) findViewById(R.id.fromurl);
			endTimeView = (TextView) findViewById(R.id.myp_end_time);
			currentTimeView = (TextView) findViewById(R.id.myp_current_time);
			progressBar = (SeekBar) findViewById(R.id.myp_process);
			seekText = (TextView)findViewById(R.id.seekTxt);
			progressBar.setOnSeekBarChangeListener(this);
			progressBar.setOnClickListener(new SeekBarClickListener(this));
			progressBar.setOnKeyListener(new KeyHandler(this));
		}

		((ViewStub) findViewById(R.id.episode_ly)).inflate();
		episodeLayer = findViewById(R.id.episode_layer);
		groupIndicator = (ListIndicator) findViewById(R.id.id_group);
		groupIndicator.registTabListener(this);
		this.episodeAdapter = new EpisodeAdapter(this, this);
		episodeGrid = (AutoNextGridView) findViewById(R.id.id_grid);
		episodeGrid.setAdapter(episodeAdapter);
		episodeGrid.setOnItemClickListener(this);

		if(dialog == null){
			dialog = new CommonDialog(this);
		}
		dialog.setPositiveButtonOnClick(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.e("MyPlayer", "destroy_position: "+CommonConstant.position);
		// Only a positive position is written, since 0 is the value that clears the resume offer.
		if(CommonConstant.position>0)
			saveBookmark(CommonConstant.position);
		if(dialog!=null){
			dialog.Destroy();
			dialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter stores each cell's JSON in the view tag; a null tag skips playback but still
		// posts the SeekRunnable below.
		JSONObject item = (JSONObject) view.getTag();
		if (item != null) {
			int group = 0;
			if (this.groupIndicator.isShown()) {
				group = this.groupIndicator.getSelectedPos();
			}
			// The grid shows 28 items per page, so the absolute index is page times 28 plus the
			// cell; for example page 1 (the second tab), cell 3 gives index 31. With the indicator
			// hidden there is a single page and the group stays 0.
			int index = group * 28 + position;
			VideoData.setCurrentItem(this.rootJson, index);
			playUrl(VideoData.getUrlOf(item), true);
		}
		this.progressHandler.postDelayed(new SeekRunnable(this,
				position), 500L);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		LogUtils.d("MyPlayer", "OnKeyDown:"+keyCode+","+CommonConstant.duration);

		// Any other key cancels a pending exit, so only two consecutive back presses can leave the
		// player.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			backPending = false;
		}

		// While the page is visible, every key except back goes to the WebView.
		if ((webView.isShown()) && (keyCode != KeyEvent.KEYCODE_BACK)) {
			webView.requestFocus();
			result = webView.onKeyDown(keyCode, event);
		} else {
			// Each handled key restarts the 15 second timer for showHandler message 1, but only
			// while playback has not been stopped.
			showHandler.removeMessages(1);

			if (!this.stopped) {
				showHandler.sendEmptyMessageDelayed(1,
						15000L);
			}
			// 站点选择事件
			if (siteLayer != null && siteLayer.isShown()) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					siteLayer.setVisibility(View.GONE);
				} else {
					result = super.onKeyDown(keyCode, event);
				}
			} else if (KeyEvent.KEYCODE_MENU == keyCode) {
				// Menu toggles the episode grid only when it has items, and hides the control bar
				// when opening the grid.
				if ((this.episodeLayer != null)
						&& (this.episodeGrid.getCount() > 0)) {
					if (this.episodeLayer.getVisibility() == View.VISIBLE) {
						this.episodeLayer.setVisibility(View.GONE);
					}
					else {
						this.controlLayer.setVisibility(View.GONE);
						this.episodeLayer.setVisibility(View.VISIBLE);
						this.episodeGrid.requestFocus();
					}
				}
			} else if (this.episodeLayer != null && episodeLayer.isShown()) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					this.episodeLayer.setVisibility(View.GONE);
				} else {
					result = super.onKeyDown(keyCode, event);
				}
			} else {
				// The control bar reacts only once a duration is known; with zero duration, keys
				// fall through to the back handling or to the default handling.
				if (CommonConstant.duration > 0) {
					if (!this.controlLayer.isShown()) {

						// With the bar hidden, a direction or select key shows it and focuses the
						// seek bar, and center or enter also toggles play/pause; other keys fall
						// through.
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_CENTER:
						case KeyEvent.KEYCODE_ENTER:
						case KeyEvent.KEYCODE_DPAD_LEFT:
						case KeyEvent.KEYCODE_DPAD_RIGHT:
						case KeyEvent.KEYCODE_DPAD_UP:
						case KeyEvent.KEYCODE_DPAD_DOWN:
							this.controlLayer.setVisibility(View.VISIBLE);
							this.controlLayer.setFocusable(true);
							this.controlLayer.setFocusableInTouchMode(true);
							this.controlLayer.requestFocus();
							this.showHandler.removeMessages(2);
							this.showHandler.sendEmptyMessageDelayed(2, 500L);
							this.progressBar.requestFocus();
							if ((KeyEvent.KEYCODE_DPAD_CENTER == keyCode)
									|| (KeyEvent.KEYCODE_ENTER == keyCode)) {
								togglePlayPause();
							}
							return result;
						}
					} else {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							this.controlLayer.setVisibility(View.GONE);
							return result;
						// The first left or right press only moves focus to the seek bar; once it
						// is focused, the break lets the default handling pass the key to it.
						case KeyEvent.KEYCODE_DPAD_LEFT:
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if (!this.progressBar.isFocused()) {
								LogUtils.d("MyPlayer",
										"SeekBar request Focus");
								progressBar.requestFocus();
								return result;
							}
							break;
						case KeyEvent.KEYCODE_DPAD_UP:
						case KeyEvent.KEYCODE_DPAD_DOWN:
							controlLayer.setVisibility(View.GONE);
							return result;
						case KeyEvent.KEYCODE_DPAD_CENTER:
						case KeyEvent.KEYCODE_ENTER:
							togglePlayPause();
							return result;
						case KeyEvent.KEYCODE_MENU:
							controlLayer.setVisibility(View.GONE);
							return result;
						}
					}
				}
				// The first back press shows a toast and starts a 5 second window, and a second
				// press inside it saves the bookmark and exits. For example, presses at 0 and 3000
				// ms exit, while a second press at 6000 ms shows the toast again and opens a new
				// window from 6000.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					long now = System.currentTimeMillis();
					if (this.backPending) {
						if (now - this.lastBackTime > 5000L) {
							this.lastBackTime = now;
							Toast.makeText(AdotPlayer.this.getApplicationContext(), "再按一次返回退出播放",
									Toast.LENGTH_SHORT).show();
						} else {
							LogUtils.e("MyPlayer",
									"back_position: "+CommonConstant.position);
							if (CommonConstant.position > 0)
								saveBookmark(CommonConstant.position);
							this.finishing = true;
							finish();
						}
					} else {
						this.lastBackTime = now;
						Toast.makeText(AdotPlayer.this.getApplicationContext(), "再按一次返回退出播放",
								Toast.LENGTH_SHORT).show();
						this.backPending = true;
					}
				} else {
					result = super.onKeyDown(keyCode, event);
				}
			}
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user moves start a seek; the setProgress call inside startSeek reports fromUser as
		// false, so it does not trigger itself.
		if (fromUser) {
			startSeek(progress, true, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A parcelled VideoData wins; without one, the intent's data string and "jsonurl" extra
		// build a new instance.
		this.videoData = (VideoData) getIntent().getParcelableExtra(
				"VideoData");
		if (this.videoData == null) {
			videoData = new VideoData();
			String dataStr = getIntent().getDataString();
			videoData.setUrl(dataStr);
			videoData.setApiUrl(getIntent().getStringExtra(
					"jsonurl"));
			
			LogUtils.d("MyPlayer", "jsonurl=" + videoData.getApiUrl());
			
			int position = getIntent().getIntExtra("resumePosition", 0);
			// Stored as the bookmark of the history row, where the resume offer reads it.
			if (position > 0) {
				// The row must exist first, because saveBookmark only updates matching rows and
				// never inserts.
				ensureMediaRecord(dataStr);
				saveBookmark(position);
			}
			LogUtils.d("MyPlayer", "resumePosition=" + position);
		}

		String url = this.videoData.getUrl();
		// Without an address there is nothing to play, so the activity closes at once.
		if (url != null) {
			playUrl(url, false);
		} else {
			Toast.makeText(this, "Para Error ", Toast.LENGTH_SHORT).show();
			this.finishing = true;
			finish();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtils.e("MyPlayer", "onStop");
		// Playback is stopped and pending callbacks removed before the receivers go, so no handler
		// or receiver touches views after this point.
		stopPlayback();
		controlHandler.removeCallbacks(hideRunnable);
		seekHandler.removeMessages(2);
		unregisterReceiver(videoActionReceiver);
		unregisterReceiver(networkReceiver);
		unregisterReceiver(parseReceiver);
		unregisterReceiver(hlsReceiver);
		parseHandler.removeMessages(1);
		parseHandler.removeMessages(2);
		parseHandler.removeMessages(-1);
		parseHandler.removeMessages(3);
		parseHandler.removeMessages(4);
		parseHandler.removeMessages(5);
		parseHandler.removeMessages(6);
		// The WebView is torn down only if it is on screen; removing it from its parent before
		// destroy is required for destroy to proceed.
		if (webView.isShown()) {
			try {
				webView.stopLoading();
				((ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
			} catch (Exception e) {
				LogUtils.d("MyPlayer", "clear webView fail");
			}
		}
		// The player always finishes when it stops, so each instance runs onCreate and onStop once
		// and its receivers are unregistered exactly once.
		this.finishing = true;
		finish();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onTabChanged(int position) {
		this.episodeAdapter.setPage(position);
	}

	// Fills the episode grid and indicator from the current source and shows the site list if several exist.
	static void setSources(AdotPlayer player) {
		if (player.rootJson != null) {
			JSONArray cates = VideoData.getCates(player.rootJson);
			if (cates != null) {
				JSONArray items = VideoData.getSubCates(
						VideoData.getCurrentState(player.rootJson), player.rootJson);
				// A list with a single item counts as no episodes, and the grid gets an empty
				// array.
				if (items != null && items.length() > 1) {
					int current = VideoData.getCurrentItem(player.rootJson);
					// The selected index must lie within the list; the grid position is the index
					// within its page, and the tab is the page. For example, current 30 selects
					// cell 2 on tab 1.
					if (current >= 0 && current < items.length()) {
						player.episodeAdapter.selectEpisode(current);
						player.episodeGrid.setSelection(current % 28);
					}
					player.episodeAdapter.setItems(items);
					if (current >= 0 && current < items.length()) {
						int group = current / 28;
						player.groupIndicator.setSelectedPos(group);
					}
				} else {
					player.episodeAdapter.setItems(new JSONArray());
				}
				// The site list opens only while the page view is visible and more than one source
				// exists.
				if (player.webView.isShown()) {
					int count = cates.length();
					LogUtils.e("MyPlayer", "setSrcs cates count: " + count);
					if (count > 1) {
						player.showSites();
					}
				}
			}
		}
	}

	/**
	 * Hides the seek label and re-arms progressHandler message 1 after 4 s, and showHandler
	 * message 2 too if the control bar is visible.
	 */
	static void hideSeekText(AdotPlayer player) {
		player.seekText.setVisibility(View.GONE);
		player.progressHandler.removeMessages(1);
		player.progressHandler.sendEmptyMessageDelayed(1, 4000L);
		if (player.controlLayer.isShown()) {
			player.showHandler.sendEmptyMessageDelayed(2, 4000L);
		}
	}

	// Reads the saved bookmark of the current video and offers to resume from it.
	static void queryBookmark(AdotPlayer player) {
		String videoPath = player.videoData.getUrl();
		final Uri contentUri = VideosContract.getVideoUri();
		final String[] projection = { "bookmark" };
		final String[] queryArgs = { videoPath };
		ContentResolver resolver = player.getContentResolver();
		Cursor cursor = null;
		try {
			// Only the first row, ordered by date_added, is used; a null cursor throws into the
			// catch, where it is only printed.
			cursor = resolver.query(contentUri, projection, "_data=?",
					queryArgs, "date_added");
			if (cursor.moveToFirst()) {
				player.resumePosition = cursor.getInt(cursor.getColumnIndex("bookmark"));
				LogUtils.e("MyPlayer", "position: " + player.resumePosition);
				// Zero means there is no bookmark; a positive one opens the dialog, whose positive
				// button is onClick, and a runnable dismisses it after 60 s.
				if (player.resumePosition > 0) {
					player.dialog.setMessage("\u7ee7\u7eed\u64ad\u653e\u4e0a\u6b21\u5185\u5bb9?");
					player.dialog.show();
					player.progressHandler.postDelayed(new DismissDialogRunnable(player), 60000L);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Writes 0, which queryBookmark treats as no bookmark.
	 */
	static void clearBookmark(AdotPlayer player) {
		player.saveBookmark(0);
	}

	static void showNetworkDialog(AdotPlayer player) {
		// The positive button goes to SettingsClickListener and the negative one to
		// RetryClickListener.
		new AlertDialog.Builder(player).setTitle("\u7f51\u7edc\u5df2\u65ad\u5f00\uff01")
				.setMessage("\u9700\u8981\u5f00\u542f\u7f51\u7edc\u670d\u52a1\uff0c\u7acb\u5373\u5f00\u542f\uff1f")
				.setPositiveButton("\u8bbe\u7f6e\u7f51\u7edc", new SettingsClickListener(player))
				.setNegativeButton("\u91cd\u65b0\u64ad\u653e", new RetryClickListener(player)).create().show();
	}

	/**
	 * Walks the running total of segment sizes until it reaches the target. With sizes {10000,
	 * 20000, 15000} and progress 25000, the total hits 30000 on the second segment: fixed returns
	 * 30000 (its end), and unfixed subtracts back to 10000 (its start). A target past the end
	 * returns the full total, 45000.
	 */
	private int mapProgress(int progress, boolean fixed) {
		if (this.segmentSizes != null) {
			int pos = 0;
			for (int x = 0; x < this.segmentSizes.length; x++) {
				pos += this.segmentSizes[x];
				if (pos >= progress) {
					if (!fixed)
						pos -= this.segmentSizes[x];
					break;
				}
			}
			progress = pos;
		}
		return progress;
	}

	/**
	 * Lets the helper classes reach the private mapProgress.
	 */
	static int callMapProgress(AdotPlayer player, int progress, boolean fixed) {
		return player.mapProgress(progress, fixed);
	}

	/**
	 * Splits milliseconds into fields: 3725000 gives 3725 s, that is 1 h 2 min 5 s, printed
	 * "1:02:05"; 65000 prints "01:05". The hours field appears only when it is not zero.
	 */
	static String formatTime(int millis) {
		int seconds = millis / 1000;
		int secs = seconds % 60;
		int mins = seconds / 60 % 60;
		int hours = seconds / 3600;

		timeBuilder.setLength(0);
		if (hours > 0) {
			return timeFormatter.format("%d:%02d:%02d", hours, mins, secs).toString();
		}

		return timeFormatter.format("%02d:%02d", mins, secs).toString();
	}

	public static String formatDate(String dateTime, String fromPattern,
			String toPattern) {
		// New formatters are built per call with the default locale, so no parser state is shared
		// between calls.
		SimpleDateFormat fromFormat = new SimpleDateFormat(fromPattern);
		SimpleDateFormat toFormat = new SimpleDateFormat(toPattern);

		Date date = null;
		try {
			date = fromFormat.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// text that does not parse is returned as it came
		return date == null ? dateTime : toFormat.format(date);
	}

	private void startSeek(int time, boolean animate, boolean fixed) {
		int max = this.progressBar.getMax();
		// A target at or past the end of a bar longer than 1000 is pulled back 5000; for example
		// max 600000 and time 600000 give 595000.
		if ((time >= max) && (max > 1000)) {
			time = this.progressBar.getMax() - 5000;
		}

		// Cancels pending hides and re-arms the 15 second timer so the bar stays up while seeking.
		this.progressHandler.removeMessages(1);
		this.showHandler.removeMessages(2);
		this.showHandler.removeMessages(1);
		this.showHandler.sendEmptyMessageDelayed(1, 15000L);
		if (!this.controlLayer.isShown()) {
			this.controlLayer.setVisibility(View.VISIBLE);
		}
		// Segment mapping runs after the clamp, so the clamped value is what gets snapped.
		if (fixed)
			time = mapProgress(time, segmented);
		if (animate) {
			progressBar.setProgress(time);
		}
		pauseImg.setVisibility(View.GONE);
		String txt = formatTime(time);
		seekText.setText(txt);
		seekText.setVisibility(View.VISIBLE);
		currentTimeView.setText(txt);
		LogUtils.d("MyPlayer", "startSeek"+time);
		// Playback pauses during the seek; the actual seek is done by seekHandler when message 2
		// arrives.
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		// Removing any pending message before posting debounces the seek: moves within 2 s
		// collapse into one seek to the last target. arg2 records whether the target was mapped.
		this.seekHandler.removeMessages(2);
		Message msg = this.seekHandler.obtainMessage(2);
		msg.arg1 = time;
		msg.arg2 = (fixed ? 1 : 0);

		this.seekHandler.sendMessageDelayed(msg, 2000L);
	}

	static void callStartSeek(AdotPlayer player, int time, boolean animate, boolean fixed) {
		player.startSeek(time, animate, fixed);
	}

	static void playNewUrl(AdotPlayer player, String url) {
		player.playUrl(url, false);
	}

	static void requestParse(AdotPlayer player, String url, int definition) {
		player.sendParseRequest(url, definition);
	}

	// Builds one indicator tab per page of 28 episodes, labelled with the first and last episode.
	static void buildIndicator(AdotPlayer player, JSONArray items) {
		// Pages are the ceiling of length over 28; for example 60 items give 3 tabs covering 0–27,
		// 28–55 and 56–59.
		int length = items.length();
		int pages = length / 28 + (length % 28 == 0 ? 0 : 1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int marginLeft = player.getResources()
				.getDimensionPixelSize(R.dimen.id_indicator_margin_left);
		int marginTop = player.getResources()
				.getDimensionPixelSize(R.dimen.id_indicator_margin_top);
		params.leftMargin = marginLeft;
		params.topMargin = marginTop;
		// Both side margins use the left dimension, and both vertical margins use the top one.
		params.rightMargin = marginLeft;
		params.bottomMargin = marginTop;
		player.groupIndicator.removeAllViews();
		// With a single page the indicator is hidden, which keeps onItemClick's group at 0.
		if (pages == 1) {
			player.groupIndicator.setVisibility(View.GONE);
		} else {
			player.groupIndicator.setVisibility(View.VISIBLE);
			for (int page = 1; page <= pages; page++) {
				TextView tv = new TextView(player.getApplicationContext());
				tv.setGravity(Gravity.CENTER);
				tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tv.setHorizontallyScrolling(true);
				tv.setMarqueeRepeatLimit(-1);
				tv.setSingleLine(true);
				int first = (page - 1) * 28;
				int last;
				if (page == pages) {
					last = length - 1;
				} else {
					last = page * 28 - 1;
				}
				// A page holding one item shows that item's full title; otherwise each end is cut
				// at the first separator and the two parts are joined.
				if (first == last) {
					tv.setText(items.optJSONObject(first).optString("title"));
				} else {
					String firstTitle = items.optJSONObject(first).optString("title");
					String lastTitle = items.optJSONObject(last).optString("title");
					String firstName = firstTitle.split("\uff1a")[0].toString();
					String lastName = lastTitle.split("\uff1a")[0].toString();
					tv.setText(firstName + "\uff5e" + lastName);
				}
				player.groupIndicator.addTextView(tv, params, R.style.TextIndicatorStyle);
			}
		}
	}

	private void sendParseRequest(String url, int definition) {
		LogUtils.d("MyPlayer", "PARSE_VIDEO_REQ "+ url);
		// The request goes out as a broadcast carrying the address and quality, and the reply
		// arrives through parseReceiver.
		Intent intent = new Intent("com.galtator.action.PARSE_VIDEO_REQ");
		intent.putExtra("url", url);
		intent.putExtra("definition", definition);
		sendBroadcast(intent);
		// Ensures the history row so that later bookmark updates have a row to change.
		ensureMediaRecord(url);
	}

	private void playUrl(String url, boolean episode) {
		LogUtils.e("MyPlayer", "changePageUrl:"+url);
		// stopPlayback must run first: it posts the previous run's stats and zeroes the shared
		// position before playStat is reset for this address.
		this.httpPort = AppConfig.getHttpPort(this);
		this.segmentSizes = null;
		stopPlayback();
		if (playStat == null)
			playStat = new PlayStat(this);
		else {
			playStat.loadTime = 0;
			playStat.endTime = 0L;
			playStat.retryCount = 0;
		}
		playStat.startTime = System.currentTimeMillis();
		playStat.title = url;
		// videoId comes from the VideoData source, or from the "protocol" extra when no VideoData
		// exists.
		playStat.videoId = (videoData != null ? videoData.getSource() : getIntent().getStringExtra("protocol"));
		CommonConstant.playstate = 0;

		this.loadingView.setVisibility(View.VISIBLE);
		this.pauseImg.setVisibility(View.GONE);
	
		if (CommonConstant.showWebBeforePlay)
			this.webView.setVisibility(View.VISIBLE);
		else {
			this.webView.setVisibility(View.GONE);
		}
		
		// A new (non-episode) address clears the episode grid; episode picks keep it.
		if ((!episode) && (episodeAdapter != null)) {
			episodeAdapter.setItems(new JSONArray());
		}

		// The "showpage" source only displays the page with scripts on and the video view hidden;
		// it returns without any parse request.
		if ("showpage".equals(playStat.videoId)) {
			this.webView.setVisibility(View.VISIBLE);
			LogUtils.d("MyPlayer", "showPage "+url);
			this.loadingView.setVisibility(View.VISIBLE);
			this.pauseImg.setVisibility(View.GONE);
			this.videoView.setVisibility(View.GONE);
			this.webView.clearCache(true);
			
			this.webView.getSettings()
					.setUserAgentString("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; .NET4.0C; .NET4.0E)");
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

			this.webView.setWebViewClient(new PageWebViewClient(this));
			this.webView.loadUrl(url); 
			
			return;
		}
		
		Uri check_uri = Uri.parse(url);
		// an address without a scheme or a path has "" for it
		String scheme = check_uri.getScheme() == null ? "" : check_uri.getScheme();
		String path = check_uri.getPath() == null ? "" : check_uri.getPath();
		// rtmp is tested on the whole address, while the others use the scheme or the path.
		if ( ((scheme.startsWith("rtsp")) || 
			  (scheme.startsWith("mms")) || 
			  (url.startsWith("rtmp")) || 
			  (path.endsWith(".m3u8")) ||
			  (path.endsWith(".m3u")) || 
			  (path.endsWith(".mp4")) ||
			  (path.endsWith(".3gp")) ||
			  (path.endsWith(".wmv")) || 
			  (path.endsWith(".mp3")) ||
			  (path.endsWith(".avi")) || 
			  (path.endsWith(".rmvb")) ||
			  (path.endsWith(".rm")))) {
			this.webView.setVisibility(View.GONE);
			playStat.path = "video";
			startPlay(url);
			ensureMediaRecord(url);
		}
		else if ( (path.endsWith(".htm")) || 
				  (path.endsWith(".html")) || 
				  (path.endsWith(".shtml")) || 
				  (path.endsWith(".shtm")) || 
				  (path.endsWith(".php")) || 
				  (path.endsWith(".jsp")) || 
				  (path.endsWith(".asp")) ) {
			playStat.path = "text/html";
			loadPageUrl(url, episode);
		} else {
			new PageLoadTask(this).execute(url);
		}
	}

	public static boolean hasConnectedNetwork(Context context) {
		boolean state = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true as soon as any network reports CONNECTED, and false for a null or empty
		// list.
		NetworkInfo[] nets = connManager.getAllNetworkInfo();

		if (nets != null) {
			for (int x = 0; x < nets.length; x++) {
				NetworkInfo net = nets[x];
				if (net.getState() == NetworkInfo.State.CONNECTED) {
					state = true;
					break;
				}
			}
		}

		return state;
	}

	/**
	 * Uses the control views from onCreate, so it must not run before onCreate; errors from the
	 * video view are ignored so the reset always completes.
	 */
	final void stopPlayback() {
		this.stopped = true;
		if (this.videoView != null) {
			try {
				this.videoView.stopPlayback();
			} catch (Exception e) {
			}
		}

		if (playStat != null) {
			PlayStat stat = this.playStat;
			String content = stat.toString();
			new PostLogTask(stat).execute(content);
		}
		
		// Resets the shared play state, position and duration that the handlers read, and clears
		// the bar and time labels to match.
		CommonConstant.playstate = 1;
		CommonConstant.duration = 0;
		CommonConstant.position = 0;
		progressBar.setMax(0);
		progressBar.setProgress(0);
		seekText.setText("");
		endTimeView.setText(formatTime(CommonConstant.duration));
		currentTimeView.setText(formatTime(CommonConstant.position)
				);

		this.controlHandler.removeCallbacks(this.hideRunnable);
		this.progressHandler.removeMessages(1);
		this.showHandler.removeMessages(2);

		LogUtils.e("MyPlayer", "Send Stop HLS");
		// Tells the stream side to stop through a broadcast.
		Intent broadcastIntent = new Intent("com.galtator.action.STOP_HLS");
		sendBroadcast(broadcastIntent);
	}

	/**
	 * Updates only an existing row for the current address; with no row nothing changes, which is
	 * why callers run ensureMediaRecord first. videoData must be set.
	 */
	private void saveBookmark(int currentPosition) {
		String videoPath = videoData.getUrl();
		final Uri contentUri = VideosContract.getVideoUri();
		final String[] queryArgs = { videoPath };
		ContentValues bookmarkValues = new ContentValues();
		bookmarkValues.put("bookmark", currentPosition);
		ContentResolver resolver = getContentResolver();
		resolver.update(contentUri, bookmarkValues, "_data=?", queryArgs);
	}

	static void callStartPlay(AdotPlayer player, String url) {
		player.startPlay(url);
	}

	private void startPlay(String url) {
		LogUtils.d("MyPlayer", "startPlay "+url);
		if (this.videoView != null) {
			try {
				this.videoView.stopPlayback();
			} catch (Exception e) {

			}
		}
		// Clears both flags before starting so key handling and the handlers treat the new stream
		// as live.
		this.stopped = false;
		this.paused = false;
		this.playUri = Uri.parse(url);
		this.videoView.setVideoURI(this.playUri);
		this.videoView.start();
		this.loadingView.setVisibility(View.VISIBLE);
		this.pauseImg.setVisibility(View.GONE);
		// The hide runnable runs after 250 ms, and parseHandler message 5 is replaced rather than
		// queued twice.
		this.controlHandler.postDelayed(this.hideRunnable, 250L);
		this.parseHandler.removeMessages(5);
		this.parseHandler.sendEmptyMessage(5);
		String apiUrl = videoData.getApiUrl();
		// Task arguments are all strings, so a missing API address becomes "" and the quality is
		// sent as text.
		new PlayerStartTask(this).execute(url, apiUrl == null ? "" : apiUrl,
				String.valueOf(definition));
	}

	final void loadPageUrl(String url, boolean playing) {
		LogUtils.d("MyPlayer", 
				"loadPageUrlMockPc "+url);
		webView.getSettings()
				.setUserAgentString("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; .NET4.0C; .NET4.0E)");
		
		// Scripts stay off in this mode; only the "showpage" branch of playUrl turns them on.
		webView.getSettings().setJavaScriptEnabled(false);
		webView.loadUrl(url);
        // When pages are shown before play, the parse request is delayed 2 s through parseHandler
        // message 4 carrying the quality and address; addresses with the listed prefix are always
        // sent at once.
        if ((CommonConstant.showWebBeforePlay)
                && (!url.startsWith("http://t.videohost.example/t?"))) {
            Message msg = this.parseHandler.obtainMessage(4);
            msg.arg1 = definition;
            msg.obj = url;
            parseHandler.sendMessageDelayed(msg, 2000L);
        } else {
        	sendParseRequest(url, definition);
        }
		// playUrl passes its episode flag here, so the anthology task runs only for a fresh
		// address, not for an episode pick.
		if (!playing)
			new AnthologyTask(this).execute();
	}

	/**
	 * Pausing shows the pause image and the bar and cancels the auto-hide; resuming re-arms the 15
	 * second timer. Focus then goes to the seek bar if the bar is visible.
	 */
	final void togglePlayPause() {
		if (this.videoView.isPlaying()) {
			this.videoView.pause();
			this.paused = true;
			this.pauseImg.setVisibility(View.VISIBLE);
			this.controlLayer.setVisibility(View.VISIBLE);
			this.showHandler.removeMessages(1);
		} else {
			this.pauseImg.setVisibility(View.GONE);
			this.showHandler.sendEmptyMessageDelayed(1, 15000L);
			this.videoView.start();
		}
		if (this.controlLayer.isShown())
			this.progressBar.requestFocus();
	}

	static void loadNewPage(AdotPlayer player, String url) {
		player.loadPageUrl(url, false);
	}

	final void showSites(){
		// The site stub is inflated on first use only; later calls reuse the same container.
		if(siteLayer==null||siteContainer==null){
			((ViewStub) findViewById(R.id.sites_ly)).inflate();
			siteLayer = findViewById(R.id.sites_layer);
			siteContainer = (LinearLayout) findViewById(R.id.sites_container);
		}

		siteContainer.removeAllViews();
		JSONArray cates = VideoData.getCates(this.rootJson);
		int len = cates.length();
		String[] sites = new String[len];
		try{
			for (int x = 0; x < cates.length(); x++) {
				String name = cates.getJSONObject(x).optString("fromSiteName");
				if("weixin".equalsIgnoreCase(name))
					name = "微信";
				sites[x] = name;
			}
			}catch(Exception ex){
			return;
		}
		int state = VideoData.getCurrentState(this.rootJson);
		// The current source index is clamped into range; for example with 3 sources, 5 becomes 2
		// and -1 becomes 0.
		if (state > (len - 1))
			state = len - 1;
		if (state < 0)
			state = 0;
		for (int x = 0; x < len; x++) {
			TextView tv = new TextView(this.getApplicationContext());
			tv.setTextAppearance(this.getApplicationContext(), R.style.TextSitesStyle);
			tv.setFocusable(true);
			tv.setFocusableInTouchMode(true);
			tv.setBackgroundResource(R.drawable.selector_stroke_blue);
			// The tag holds the source index, which the shared click listener reads back; the
			// current source is highlighted and takes focus.
			tv.setTag(x);
			tv.setText(sites[x]);
			if(x ==state){
				tv.setTextColor(Color.parseColor("#26c9ff"));
				tv.requestFocus();
			}else{
				tv.setTextColor(Color.parseColor("#ffffff"));
			}
			tv.setOnClickListener(this.siteClickListener);
			siteContainer.addView(tv);
		}
		siteLayer.setVisibility(View.VISIBLE);
		if(episodeLayer!=null&&episodeLayer.isShown()){
			episodeLayer.setVisibility(View.GONE);
		}
	}

	static void playEpisodeUrl(AdotPlayer player, String url) {
		player.playUrl(url, true);
	}

	static void markFinishing(AdotPlayer player) {
		player.finishing = true;
	}
	
	final boolean showSitesIfNeeded() {
		int len = this.rootJson != null ? VideoData.getCates(this.rootJson).length() : 0;
		if ( (len <= 1) && 
				((this.rootJson == null) || (this.playUri == null) || 
				  (!this.playUri.getHost().equals("127.0.0.1")) || 
				  (!this.playUri.getPath().matches("/[0-9A-Fa-f]{32}.m3u8"))) )
					return false;
				showSites();
				return true;
			}

	/**
	 * With a source tree, it moves to the next item of the current source and commits the index
	 * only if that item exists. Otherwise it asks VideoData for its next item and adopts that
	 * item's url. null means there is nothing next.
	 */
	final JSONObject nextVideo() {
		JSONObject item = null;
		if (this.rootJson != null) {
			int idx = VideoData.getCurrentItem(this.rootJson);
			int state = VideoData.getCurrentState(this.rootJson);
			idx++;
			item = VideoData.getCateItem(state, idx, this.rootJson);
			if (item != null) {
				VideoData.setCurrentItem(this.rootJson, idx);
			}
		}
		else if (this.videoData != null) {
			item = this.videoData.getNextItem();
			if (item != null)
				this.videoData.setUrl(item.optString("url"));
			LogUtils.d("MyPlayer", "nextVideo="+item);
		}

		return item;
	}
	
	public final void ensureMediaRecord(String path) {
		final Uri contentUri = VideosContract.getVideoUri();
		final String[] projection = { "_id" };
		final String[] queryArgs = { path };
		ContentResolver resolver = getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(contentUri, projection, "_data=?",
					queryArgs, "date_added");
			// A row keyed by the address is inserted only when none exists, so repeated calls
			// never add a second row.
			if ((cursor == null) || (cursor.getCount() == 0)) {
				ContentValues map = new ContentValues();
				map.put("_data", path);
				resolver.insert(contentUri, map);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Sets the title on every row matching the address; with no row, nothing is written.
	 */
	public final void updateTitle(String path,String title){
		final Uri contentUri = VideosContract.getVideoUri();
		final String[] queryArgs = { path };
		ContentValues map = new ContentValues();
		map.put("title", title);
		ContentResolver resolver = getContentResolver();
		resolver.update(contentUri, map, "_data=?", queryArgs);
	}
}
