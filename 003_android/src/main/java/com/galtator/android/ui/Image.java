/*
 * Full-screen viewer activity for shared pictures stored in a content provider. Requests to show a
 * picture are debounced through uiHandler. loadCachedImage reads the picture from a disk cache or
 * downloads it over HTTP and decodes it into nextBitmap, and refreshImage then puts nextBitmap on
 * screen and recycles the previous bitmap. Provider queries run through an AsyncQueryHandler under
 * integer tokens. The D-pad walks the shared cursor or opens the month and sender galleries, Enter
 * rotates and Menu deletes. Receivers registered in onCreate are unregistered in onStop, which
 * also finishes the activity.
 */
package com.galtator.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.galtator.android.MyProvider;
import com.galtator.android.R;
import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.BitmapUtils;
import com.galtator.android.utils.HashUtils;
import com.galtator.android.utils.ImageLoader;
import com.galtator.android.utils.LogUtils;
import com.galtator.android.utils.NetworkAddress;
import com.galtator.android.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class Image extends Activity {

	/**
	 * Stored cdate strings use this pattern, so their first seven characters are the "yyyy-MM"
	 * month that queryTimeline groups on.
	 */
	static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Column order matters: showCursorImage reads these by index, 0 url through 5 cdate.
	 */
	static final String[] PROJECTION = new String[] { "url",
			"cdnpath", "user",
			"degree", "protocal",
			"cdate" };
	/**
	 * Static list of two-part address prefixes of this device's non-loopback interfaces, filled by
	 * loadLocalHosts and read by uploadImageIfNeeded.
	 */
	private static final ArrayList<String> localHosts = new ArrayList<String>();

	ImageLoader imageHelper;

	MonthAdapter timelineAdapter;
	UserAdapter userAdapter;

	AsyncQueryHandler queryHandler;
	/**
	 * Browsing cursor for the left and right keys; while it is null those keys start a query
	 * instead of moving.
	 */
	Cursor cursor;

	HashMap<String, UserItem> userCache = new HashMap<String, UserItem>();
	HashMap<String, MonthItem> monthCache = new HashMap<String, MonthItem>();

	MyImageView imageView;
	View progressIndicator;
	TextView textMessage;

	SoundPool soundPool;
	/**
	 * Maps key 1 to the SoundPool id of the push sound loaded in onCreate.
	 */
	HashMap<Integer, Integer> soundIds;
	int streamId;

	private Animation headAppear;
	private Animation headDisappear;
	Animation footAppear;
	private Animation footDisappear;

	/**
	 * The bitmap now on screen; refreshImage recycles it once a different nextBitmap has been
	 * shown.
	 */
	Bitmap currentBitmap;
	/**
	 * Set by loadCachedImage, to the decoded picture or to the network-error image, and later
	 * committed to the screen by refreshImage.
	 */
	Bitmap nextBitmap;
	/**
	 * Taken from the display metrics in onCreate and used as the target size when decoding.
	 */
	private int screenWidth;
	private int screenHeight;

	Gallery timelineGallery;
	Gallery userGallery;
	ImageView userImage;
	TextView nickname;
	TextView timeText;
	private TextView indicatorText;
	Button actionButton;
	ImageView topRow;
	ImageView bottomRow;
	View shareUserView;
	View noImageView;

	/**
	 * Set on every key handled by onKeyDown and cleared by clearKeyPressed.
	 */
	boolean keyPressed = false;
	/**
	 * Field initializers run in textual order, so uiHandler must stay above contentObserver, which
	 * is constructed with it; reordering would pass null.
	 */
	Handler uiHandler = new ImageMessageHandler(this);

	Handler imageHandler = new ImageEventHandler(this);
	ContentObserver contentObserver = new ImageContentObserver(this,
			uiHandler);

	private BroadcastReceiver notesReceiver = new NetworkNotesReceiver(this);
	private BroadcastReceiver actionReceiver = new ImageCommandReceiver(this);

	/**
	 * Shows the local-device icon and label in place of a sender's picture and nickname.
	 */
	void showLocalUser() {
		userImage.setImageResource(R.drawable.airplay);
		nickname.setText("本地用户");
	}

	/**
	 * Adds the JPEG's EXIF orientation to the stored rotation and folds the sum into 0 to 359. If
	 * the metadata cannot be read, or no orientation tag is found, exif stays 0 and only the
	 * modulo applies. Example: a stored 270 with ORIENTATION_ROTATE_180 gives 450 % 360 = 90.
	 */
	protected static int applyExifRotation(int rotation, InputStream is) {
		int exif = 0;
		try {
			Metadata metadata = JpegMetadataReader.readMetadata(is);
			Directory directory = metadata
					.getDirectory(ExifIFD0Directory.class);
			if (directory != null) {
				exif = directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
			}

			LogUtils.d("MyImage", "Exif Oritation=" + exif);

		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (exif) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotation += 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotation += 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotation += 270;
			break;
		default:

			break;
		}
		return rotation % 360;
	}

	/**
	 * Returns the HTTP status even when it is not 200, after the body (such as an error page) has
	 * already been written to os, so a caller that retries must clear os first. Any IOException is
	 * reported as 666, which loadCachedImage treats as a connection error.
	 */
	private static int downloadImage(String path, OutputStream os) {
		LogUtils.d("MyImage", "downImage " + path);

		HttpClient client = HttpUtils.createHttpClient();
		HttpGet httpUriRequest = new HttpGet(path);

		HttpResponse httpResponse = null;
		HttpEntity httpEntity = null;
		try {
			httpResponse = client.execute(httpUriRequest);
			httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				httpEntity.writeTo(os);
			}
			return httpResponse.getStatusLine().getStatusCode();
		} catch (IOException e) {
			return 666;
		} finally {
			// consumeContent releases the connection whether the body was written or the request
			// failed.
			try {
				if (httpEntity != null)
					httpEntity.consumeContent();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Decodes a picture scaled down toward the screen size; any decoding exception yields null.
	 */
	private Bitmap decodeSampledBitmap(InputStream bis) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtils.decodeSampled(bis, screenWidth, screenHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Returns the picture bytes as a resettable in-memory stream, or null on failure, and as a
	 * side effect sets nextBitmap. The cache file is named after the hash of path only, so a
	 * picture fetched from the fallback origPath is still cached under path's name.
	 */
	InputStream loadCachedImage(String path, String origPath)
			throws IOException {
		File cacheDir = this.getCacheDir();
		File cachePath = new File(cacheDir, "images");
		if (!cachePath.exists()) {
			cachePath.mkdirs();
		}

		String cacheName = String.valueOf(HashUtils.hash(path)) + ".jpg";
		File cacheFile = new File(cachePath, cacheName);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		InputStream bis = null;

		// A cache hit is read whole into memory; if reading fails, bis stays null and nextBitmap
		// is left as it was.
		if (cacheFile.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(cacheFile);

				byte[] barray = new byte[4096];
				do {

					int len = fis.read(barray);
					if (len == -1) {
						break;
					}

					bos.write(barray, 0, len);
				} while (true);

				bos.flush();

				bis = new ByteArrayInputStream(bos.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {

					}
				}
			}
		} else {

			int statusCode = downloadImage(path, bos);

			if (HttpStatus.SC_OK != statusCode) {
				if (origPath != null && origPath.startsWith("http://")) {
					bos.reset();
					statusCode = downloadImage(origPath, bos);
				}
			}

			LogUtils.d("MyImage", "downImage End " + statusCode);

			OutputStream os = null;

			// Only a 200 response is cached and returned; statuses other than 200 and 666 return
			// null and leave nextBitmap unchanged.
			if (HttpStatus.SC_OK == statusCode) {
				bis = new ByteArrayInputStream(bos.toByteArray());
				try {
					os = new FileOutputStream(cacheFile);

					bos.writeTo(os);
					bos.flush();
				} catch (Exception e) {
					LogUtils.e("MyImage", "write img error " + e.getMessage());
					// a partly written file would be served as the picture next time
					cacheFile.delete();
				} finally {
					bos.close();

					if (os != null) {
						try {
							os.close();
						} catch (Exception e) {

						}
					}
				}
			} else if (statusCode == 666) { // connect error

				nextBitmap = BitmapFactory.decodeResource(this.getResources(),
						R.drawable.neterr);
			}
		}

		// After decoding, reset rewinds the in-memory stream to its start, so the caller can read
		// the same bytes again, for example for EXIF.
		if (bis != null) { // read bitmap success
			LogUtils.d("MyImage", "bis != null");
			nextBitmap = decodeSampledBitmap(bis);
			bis.reset();
		}

		return bis;
	}

	/**
	 * Rotates only the bitmap on screen, not the stored degree. Codes map 1 to 270, 2 to 90 and 3
	 * to 180 degrees; any other code rotates by 0. A drawable that is not a BitmapDrawable is left
	 * alone.
	 */
	void rotateImage(int rotation) {

		uiHandler.removeMessages(3);

		Drawable drawable = imageView.getDrawable();
		if (!(drawable == null || !(drawable instanceof BitmapDrawable))) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			int degree = 0;

			switch (rotation) {
			case 1:
				degree = 270;
				break;
			case 2:
				degree = 90;
				break;
			case 3:
				degree = 180;
				break;
			}

			Bitmap rotated = BitmapUtils.rotate(bd.getBitmap(), degree);
			imageView.setImageBitmap(rotated);
		}

	}

	/**
	 * Reads the cursor's current row and schedules its load. Example: position 0 of 12 rows shows
	 * "1/12张". An empty cursor hides the spinner and blanks the screen. A cursor positioned before
	 * the first row or after the last throws the caught index exception.
	 */
	void showCursorImage(Cursor cur) {

		try {
			if (cur.getCount() > 0) {

				String path = cur.getString(0);
				String cdnPath = cur.getString(1);
				String user = cur.getString(2);
				int rotation = cur.getInt(3);
				String protocol = cur.getString(4);
				String cdate = cur.getString(5);

				LogUtils.d(ImageTag, "loadImage " + path + "," + rotation
						+ "," + cdate);

				indicatorText.setText(new StringBuilder(String.valueOf(cur
						.getPosition() + 1)).append("/")
						.append(cur.getCount()).append("张").toString());

				nextBitmap = null; // as resetLoadState does for a push
				scheduleLoadImage(path, user, rotation, cdate, cdnPath,
						protocol);

			} else {
				progressIndicator.setVisibility(View.GONE);
				Toast.makeText(this, "当前选定图片集合已经清空", Toast.LENGTH_SHORT)
						.show();

				imageView.setImageDrawable(new ColorDrawable(Color.BLACK));
			}
		} catch (CursorIndexOutOfBoundsException e) {
			Toast.makeText(this, "数据读取异常,图片加载失败", Toast.LENGTH_SHORT).show();
			progressIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * This debounces loads: any pending message 4 is dropped and a new one is posted after 200 ms,
	 * so quick repeated key presses load only the last image.
	 */
	private void scheduleLoadImage(String path, String user, int rotation,
			String cdate, String cdnPath, String protocol) {
		// Message 3 is dropped here as it is in rotateImage and onKeyDown.
		LogUtils.d("MyImage", "loadImage2 " + path);

		uiHandler.removeMessages(3);

		// The ImageInfo is carried as the message object to the handler of message 4.
		ImageInfo info = new ImageInfo(this);
		info.url = path;
		info.user = user;
		info.rotation = rotation;
		info.cdate = cdate;
		info.cdnPath = cdnPath;
		info.protocol = protocol;

		uiHandler.removeMessages(4);

		Message msg = uiHandler.obtainMessage(4);
		msg.obj = info;

		uiHandler.sendMessageDelayed(msg, 200);
	}

	// inserts the image as read, or marks an existing entry as read
	void markImageRead(String url, String user, String protocol) {
		// An empty user is stored instead of null, so the lookup below and a later lookup by the
		// same url and user match the inserted row.
		if (user == null) {
			user = "";
		}

		ContentResolver resolver = getContentResolver();
		Cursor cur = resolver.query(MyProvider.shareImgUri,
				new String[] { "_id" }, "url = ? AND user = ?", new String[] {
						url, user }, null);

		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("user", user);
		values.put("readed", Integer.valueOf(1));

		// Only a new row gets cdate set to now, degree 0 and the protocol; an existing row keeps
		// them and has only its url, user and readed values rewritten.
		if (cur != null && cur.getCount() != 0) {
			resolver.update(MyProvider.shareImgUri, values,
					"url = ? AND user = ?", new String[] { url, user });
		} else {
			values.put("cdate", DATE_FORMAT.format(new Date()));
			values.put("degree", Integer.valueOf(0));
			values.put("protocal", protocol);
			resolver.insert(MyProvider.shareImgUri, values);
		}

		if (cur != null) {
			cur.close();
		}
	}

	/**
	 * Chooses how a picture named by an intent is found. An http URL is scheduled directly with
	 * rotation 0, an empty cdnPath and the current time. A "SEQ,user,cdate" string queries the
	 * provider with token 4 for the matching row, and fields past the third are ignored. Anything
	 * else, null included, queries every row with token 7.
	 */
	final void loadImagePath(String path, String from, String protocol) {

		String cdate = DATE_FORMAT.format(new Date());

		LogUtils.d(ImageTag, "path=" + path);
		if (path != null && path.startsWith("http")) {
			scheduleLoadImage(path, from, 0, cdate, "", protocol);
		} else {

			String seqPrefix = "SEQ";
			if (path != null && path.startsWith(seqPrefix)) {

				String arr[] = path.split(",");

				if (arr.length >= 3) {
					String user = arr[1];
					cdate = arr[2];

					LogUtils.d(ImageTag, "cdate= '" + cdate + "' and user='"
							+ user + "'");

					queryHandler.startQuery(4, 0,
							MyProvider.shareImgUri, PROJECTION,
							"cdate=? and user = ?",
							new String[] { cdate, user }, null);
					return;
				}
			}

			queryHandler.startQuery(7, 0,
					MyProvider.shareImgUri, PROJECTION, null, null, null);

		}
	}

	/**
	 * Keeps the first two dotted parts of each non-loopback address. Example: a.b.c.d becomes
	 * "a.b"; strings with three parts or fewer are skipped.
	 */
	static void loadLocalHosts() {
		localHosts.clear();

		ArrayList<NetworkAddress> addrList = NetworkUtils.getLocalAddresses();

		for (int i = 0; i < addrList.size(); i++) {
			String ip = addrList.get(i).getIp();
			String arr[] = ip.split("\\.");

			if (!"127.0.0.1".equals(ip)) {
				if (arr.length > 2)
					localHosts.add(new StringBuilder(String.valueOf(arr[0]))
							.append(".").append(arr[1]).toString());
			}
		}

	}

	void playPushSound() {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Plays at the music stream's current level as a fraction of its maximum; the cast makes
		// this a float division, so 5 of 15 gives about 0.33 instead of 0.
		float volume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		streamId = soundPool.play(soundIds.get(1).intValue(), volume, volume,
				1, 0, 1.0F);
		System.out.println(streamId);
	}

	final void queryUsers() {
		// Appending GROUP BY to the always-true selection makes the provider return one row per
		// distinct user.
		queryHandler.startQuery(8, 0,
				MyProvider.shareImgUri, new String[] { "user" },
				" 0=0 GROUP BY user ", null, null);
	}

	final void queryTimeline() {
		// substr(cdate,1,7) cuts "yyyy-MM-dd HH:mm:ss" to "yyyy-MM", so one row comes back per
		// month.
		String sql = " 0=0 GROUP BY substr(cdate,1,7)";

		queryHandler.startQuery(1, 0,
				MyProvider.shareImgUri,
				new String[] { "substr(cdate,1,7)" }, sql, null, null);
	}

	private final void deleteOldCache() {
		File rootPath = new File(getCacheDir(), "images");

		if (rootPath.exists()) {
			File[] cacheFileArray = rootPath.listFiles();
			for (int i = 0; cacheFileArray != null && i < cacheFileArray.length; i++) {
				File imgFile = cacheFileArray[i];
				// 15 * 24 * 3600 * 1000 is 1,296,000,000 ms, which still fits in an int, so the
				// cutoff is exactly fifteen days before now.
				if (imgFile.lastModified() < System.currentTimeMillis()
						- 15 * 24 * 3600 * 1000) {// older than 15d, delete it

					imgFile.delete();
				}
			}
		}
	}

	void clearKeyPressed() {
		keyPressed = false;
	}

	/** Before a pushed picture loads: a failed download then leaves nextBitmap null. */
	void resetLoadState() {
		nextBitmap = null;
		clearKeyPressed();
	}

	/**
	 * Must run after loadCachedImage has set nextBitmap for the picture being shown.
	 */
	void refreshImage() {
		LogUtils.d(ImageTag, new StringBuilder("refreshImage bitmap is null ")
				.append(nextBitmap == null).toString());
		// The new bitmap is shown before the old one is recycled, so the view never draws a
		// recycled bitmap. Without a new one (a failed load) or with the same one again, the
		// bitmap on show is kept.
		if (nextBitmap != null) {
			imageView.setImageBitmap(nextBitmap);
			progressIndicator.setVisibility(View.GONE);
		}
		// currentBitmap is then replaced even when nextBitmap is null, so the next call has no
		// earlier bitmap to recycle.
		if (nextBitmap != null && currentBitmap != null && currentBitmap != nextBitmap
				&& !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
		}
		currentBitmap = nextBitmap;
	}

	final static String ImageTag = "MyImage";

	/**
	 * After a month or sender is picked (its rows are being queried with token 4), the galleries
	 * close as WHAT_CLOSE does and auto-play may run again.
	 */
	final void reloadAlbum() {
		uiHandler.sendEmptyMessage(2);
		clearKeyPressed();
	}

	/**
	 * Each call starts a new ImageLoadThread with the given row's values.
	 */
	protected final void startLoadThread(String path, String user,
			int rotation, String cdnPath, String protocol) {
		LogUtils.d(ImageTag, new StringBuilder(String.valueOf(path)).append(",")
				.append(rotation).append(",").append(cdnPath).toString());

		ImageLoadThread loadThread = new ImageLoadThread(this, path, cdnPath,
				rotation, protocol, user);

		loadThread.start();
	}

	protected final void uploadImageIfNeeded(String path, String cdnPath,
			String protocol) {
		boolean found = false;

		String host = Uri.parse(path).getHost();

		for (int i = 0; i < localHosts.size(); i++) {
			if (host.indexOf(localHosts.get(i) + ".") == 0) {
				found = true;
				break;
			}
		}

		if ((cdnPath == null || !cdnPath.startsWith("http://")) && !found) {
			String CDNUpload = "http://pic.media-host.example/uploadAlbumPic.aj?picurl="
					+ URLEncoder.encode(path);

			ImageUploadThread thread = new ImageUploadThread(this, CDNUpload,
					protocol, path);
			thread.start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Announces the viewer's start with a broadcast limited to this app's own package.
		Intent it = new Intent("com.galtator.action.RecvMyTasks");
		it.setPackage(this.getPackageName());
		sendBroadcast(it);

		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(1,
				soundPool.load(getApplicationContext(), R.raw.pushmsg, 1));

		headAppear = AnimationUtils
				.loadAnimation(Image.this, R.anim.head_appear);

		headDisappear = AnimationUtils.loadAnimation(Image.this,
				R.anim.head_disappear);

		footAppear = AnimationUtils
				.loadAnimation(Image.this, R.anim.foot_appear);

		footDisappear = AnimationUtils.loadAnimation(Image.this,
				R.anim.foot_disappear);

		imageHelper = new ImageLoader(this);

		timelineAdapter = new MonthAdapter(this);
		userAdapter = new UserAdapter(this);

		queryHandler = new ImageQueryHandler(this, getContentResolver());

		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("com.galtator.action.SHOW_IMG");
		actionFilter.addAction("com.galtator.action.ROTATE_IMG");
		actionFilter.addAction("com.galtator.action.PLAYVIDEO_STOP");
		actionFilter.addAction("com.galtator.action.SetDebug");
		// Priority 999 puts these receivers near the front of ordered broadcasts for the same
		// actions.
		actionFilter.setPriority(999);
		this.registerReceiver(actionReceiver, actionFilter);

		IntentFilter notesFilter = new IntentFilter();
		notesFilter.addAction("com.galtator.action.TRIGGER_NOTES");
		notesFilter.setPriority(999);
		// Connectivity changes reach the same receiver as the notes trigger.
		notesFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(notesReceiver, notesFilter);
		
		setContentView(R.layout.imageview);
		imageView = (MyImageView) findViewById(R.id.image);

		// Screen size is read before any load, because decodeSampledBitmap scales to it.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		LogUtils.d(ImageTag, "width:" + screenWidth + ",height:" + screenHeight);

		progressIndicator = findViewById(R.id.progress_indicator);
		progressIndicator.setVisibility(View.VISIBLE);

		textMessage = (TextView) findViewById(R.id.text);

		timelineGallery = (Gallery) findViewById(R.id.timeline);
		userGallery = (Gallery) findViewById(R.id.userlist);

		timelineGallery.setAdapter(timelineAdapter);
		userGallery.setAdapter(userAdapter);

		shareUserView = findViewById(R.id.shareuser);
		nickname = (TextView) findViewById(R.id.nickname);
		userImage = (ImageView) findViewById(R.id.userimg);

		timeText = (TextView) findViewById(R.id.time);
		indicatorText = (TextView) findViewById(R.id.indicate);

		noImageView = findViewById(R.id.noimg);
		actionButton = (Button) findViewById(R.id.czzd);
		actionButton.requestFocus();

		actionButton.setOnClickListener(new BackToMainListener(this));
		noImageView.setVisibility(View.GONE);

		topRow = (ImageView) findViewById(R.id.toprow);
		bottomRow = (ImageView) findViewById(R.id.bottomrow);

		timelineGallery.setOnItemClickListener(new MonthClickListener(this));
		userGallery.setOnItemClickListener(new UserClickListener(this));

		// Prefixes are filled before the first picture load, which can lead to
		// uploadImageIfNeeded.
		loadLocalHosts();

		// Token 9 looks up the "anonymous" row of the user table.
		queryHandler.startQuery(9, null,
				MyProvider.wxUserUri, new String[] { "userid" },
				"userid = ?",
				new String[] { "anonymous" }, null);

		queryUsers();
		queryTimeline();

		Intent intent = getIntent();
		// Views and queryHandler exist by now, since loading the intent's picture can reach
		// showCursorImage and the query handler.
		loadImagePath(intent.getDataString(), intent.getStringExtra("user"),
				intent.getStringExtra("protocol"));

		// Cache entries older than fifteen days are pruned once per activity start.
		deleteOldCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the loaded push sound; the pool cannot be used after this.
		soundPool.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the no-picture view is visible, keys skip all viewer handling.
		if (noImageView.isShown()) {
			return super.onKeyDown(keyCode, event);
		}

		keyPressed = true;

		uiHandler.removeMessages(3);

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:

			topRow.setVisibility(View.GONE);
			bottomRow.setVisibility(View.GONE);

			// Up cycles the panels: an open month gallery closes and the sender bar returns; an
			// open sender gallery closes; with neither open, the months are re-queried and their
			// gallery is opened.
			boolean isTimelineShown = timelineGallery.isShown();
			if (isTimelineShown) {
				timelineGallery.setAnimation(headDisappear);
				shareUserView.setVisibility(View.VISIBLE);
				timelineGallery.setVisibility(View.GONE);
			} else if (userGallery.isShown()) {
				userGallery.startAnimation(footDisappear);
				userGallery.setVisibility(View.GONE);
			} else {
				queryTimeline();

				timelineGallery.setVisibility(View.VISIBLE);
				shareUserView.setVisibility(View.GONE);
				timelineGallery.setAnimation(headAppear);
				timelineGallery.requestFocus();
			}

			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:

			topRow.setVisibility(View.GONE);
			bottomRow.setVisibility(View.GONE);

			// Down mirrors Up: it closes whichever gallery is open, or re-queries the senders and
			// opens their gallery.
			boolean isUserListShown = userGallery.isShown();

			if (isUserListShown) {

				userGallery.startAnimation(footDisappear);
				userGallery.setVisibility(View.GONE);
			} else if (timelineGallery.isShown()) {

				timelineGallery.setAnimation(headDisappear);
				timelineGallery.setVisibility(View.GONE);
				shareUserView.setVisibility(View.VISIBLE);
			} else {
				queryUsers();
				userGallery.setVisibility(View.VISIBLE);
				userGallery.startAnimation(footAppear);
				userGallery.requestFocus();
			}

			break;
		case KeyEvent.KEYCODE_BACK:
			boolean listShown = userGallery.isShown()
					|| timelineGallery.isShown();
			topRow.setVisibility(View.GONE);
			bottomRow.setVisibility(View.GONE);

			// With a gallery open, Back only closes it and returns true; otherwise it falls
			// through to the default Back handling.
			if (listShown) {
				if (userGallery.isShown()) {
					userGallery.setAnimation(footDisappear);
					userGallery.setVisibility(View.GONE);
				} else if (timelineGallery.isShown()) {
					timelineGallery.setAnimation(headDisappear);
					timelineGallery.setVisibility(View.GONE);
				}

				return true;
			}

			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:

			boolean browsable = !userGallery.isShown()
					&& !timelineGallery.isShown();

			if (browsable) {
				if (cursor == null) {
					// The first press queries every row ordered by readed ascending, so unread
					// rows (0) come first, each group newest first by cdate.
					queryHandler.startQuery(4, 0,
							MyProvider.shareImgUri, PROJECTION, null, null,
							"readed,cdate desc");

				} else {
					// At the last row the cursor stays put and a toast is shown, so it never moves
					// past the end.
					if (!cursor.isLast()) {
						cursor.moveToNext();
						showCursorImage(cursor);

					} else {
						Toast.makeText(this, "已到最后一张", Toast.LENGTH_LONG).show();
					}
				}

			}

			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			browsable = !userGallery.isShown() && !timelineGallery.isShown();

			if (browsable) {
				if (cursor == null) {
					queryHandler.startQuery(4, 0,
							MyProvider.shareImgUri, PROJECTION, null, null,
							"readed,cdate desc");
				} else {
					// At the first row the cursor stays put, so showCursorImage never sees the
					// before-first position.
					if (!cursor.isFirst()) {
						cursor.moveToPrevious();
						showCursorImage(cursor);
					} else {
						Toast.makeText(this, "已到第一张", Toast.LENGTH_LONG).show();
					}
				}
			}

			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER: {
			boolean rotatable = !timelineGallery.isShown()
					&& !userGallery.isShown();

			if (rotatable) {
				// The on-screen picture turns 90 degrees at once; token 6 then looks up the stored
				// degree for the URL kept in the view's tag.
				rotateImage(2);

				String url = (String) imageView.getTag();// get image url

				if (url != null) {
					queryHandler.startQuery(6, null,
							MyProvider.shareImgUri, new String[] {
									"degree",
									"url" }, " url = ?", new String[] { url }, null);
				}
			}
		}
			break;
		case KeyEvent.KEYCODE_MENU:

			final String delimg = (String) imageView.getTag();// get image
																// url

			if (delimg != null) {
				// Deletion waits for confirmation; the dialog's delete button gets the URL taken
				// from the view's tag.
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("确实要删除当前照片吗?")
						.setNegativeButton("取消", new EmptyClickListener(this))
						.setPositiveButton("删除",
								new DeleteImageClickListener(this, delimg))
						.show();

			}
			break;
		default:

			break;
		}

		// Every key except Back with an open gallery also reaches the default handler.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Pairs with the registrations in onCreate; finishing right after means this instance is
		// never restarted, so the receivers are unregistered only once.
		unregisterReceiver(actionReceiver);
		unregisterReceiver(notesReceiver);

		finish();
	}

}
