/*
 * Upgrade screen: the download button hands the start to progressUpdater, and the install button
 * opens the package installer. paused is cleared when a download is prepared and set on destroy,
 * and the handler's pending message 3 is dropped so no update comes after the activity is gone.
 */
package com.galtator.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtator.android.utils.LogUtils;

import java.io.File;

/**
 * 应用升级界面: downloads the APK named by the starting intent and opens the package installer
 * on it. Extras: "url" (the APK), "packageName" (names the saved file), "size" (int, bytes).
 */
public class MyUpgrade extends Activity implements View.OnClickListener {
	/**
	 * volatile because it is read outside the UI thread.
	 */
	volatile boolean paused;
	String packageName;
	volatile int downloadedSize;
	int fileSize;
	Handler progressUpdater = new UpgradeHandler(this);
	View installButton;
	View buttonGroup;
	View downloadButton;
	ProgressBar progressBar;
	TextView percentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade);
		Intent intent = getIntent();
		packageName = intent.getStringExtra("packageName");
		// A missing size gives 0, so prepareDownload then sets the progress bar's max to 0.
		fileSize = intent.getIntExtra("size", 0);
		LogUtils.d("MyUpgrade", "upgrade " + packageName + " " + intent.getStringExtra("url"));

		buttonGroup = findViewById(R.id.upgrade_buttons);
		downloadButton = findViewById(R.id.upgrade_download);
		installButton = findViewById(R.id.upgrade_install);
		progressBar = (ProgressBar) findViewById(R.id.upgrade_progress);
		percentText = (TextView) findViewById(R.id.upgrade_percent);
		// The URL is kept as the download button's tag rather than in a field.
		downloadButton.setTag(intent.getStringExtra("url"));
		downloadButton.setOnClickListener(this);
		installButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// stops a running download
		paused = true;
		// Removes queued message 3 so no pending update reaches the destroyed views.
		progressUpdater.removeMessages(3);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == downloadButton) {
			// Message 0 asks the handler to start the download; nothing else is done on the click
			// itself.
			progressUpdater.sendEmptyMessage(0);
		} else if (v == installButton) {
			installButton.setVisibility(View.VISIBLE);
			Intent install = new Intent(Intent.ACTION_VIEW);
			// The installer opens the file whose path is held in the install button's tag.
			// String.valueOf turns a null tag into the text "null".
			install.setDataAndType(Uri.fromFile(new File(String.valueOf(v.getTag()))),
					"application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
	}

	/**
	 * 开始下载前: resets the counters, sizes the progress bar and shows it instead of the buttons.
	 */
	final void prepareDownload() {
		downloadedSize = 0;
		paused = false;
		// The max is in bytes, so progress can be set straight from downloadedSize.
		progressBar.setMax(fileSize);
		progressBar.setProgress(0);
		percentText.setText("0");
		buttonGroup.setVisibility(View.GONE);
		installButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		percentText.setVisibility(View.VISIBLE);
	}
}
