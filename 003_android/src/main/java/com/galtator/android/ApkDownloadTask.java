/*
 * Downloads an APK in the background into the app's private files, named after the upgrade's
 * package name, and reports to the upgrade's progressUpdater handler. It works on shared MyUpgrade
 * fields: paused stops the copy loop, and downloadedSize grows after every chunk so the handler
 * can show progress. Message 1 carries the finished file's path and message 2 reports any failure.
 */
package com.galtator.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

final class ApkDownloadTask extends AsyncTask<String, Object, String> {
	
	final MyUpgrade upgrade ;
	 
	ApkDownloadTask(MyUpgrade upgrade) {
		 this.upgrade = upgrade;
	}

	private String downloadApk(String... urls) {
		String result = null;
		// When already paused no request is made and the empty string is returned; otherwise the
		// result is null.
		if (!upgrade.paused) {
			String url = urls[0];
			String fileName = upgrade.packageName + ".apk";
			File apkFile = upgrade.getFileStreamPath(fileName);
			// An older file of the same name is removed so the download starts from an empty file.
			if (apkFile.exists())
				apkFile.delete();
			HttpClient httpClient = HttpUtils.createHttpClient();
			HttpGet httpGet = new HttpGet(url);
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			HttpEntity httpEntity = null;
			try {
				HttpResponse response = httpClient.execute(httpGet);
				httpEntity = response.getEntity();
				if (httpEntity != null) {
					inputStream = httpEntity.getContent();
					byte[] buffer = new byte[4096];
					outputStream = upgrade.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
					// stops early when the download is paused
					while (!upgrade.paused) {
						int read = inputStream.read(buffer);
						if (read == -1)
							break;
						outputStream.write(buffer, 0, read);
						// Written on the background thread and read by the handler's progress
						// polling.
						upgrade.downloadedSize = upgrade.downloadedSize + read;
						LogUtils.d("MyUpgrade", Thread.currentThread().getName() + " download " + read + " bytes");
					}
					// A paused download leaves a partial file and sends no message.
					if (!upgrade.paused) {
						Message doneMessage = upgrade.progressUpdater.obtainMessage(1);
						doneMessage.obj = apkFile.getAbsolutePath();
						upgrade.progressUpdater.sendMessage(doneMessage);
					}
				}
			}
			catch (Exception e) {
				LogUtils.d("MyUpgrade", "error=" + e.getMessage());
				upgrade.progressUpdater.sendEmptyMessage(2);
			}
			finally {		     
				try {
					if (httpEntity != null)
						httpEntity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (outputStream != null)
						outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 

			return result;
		}

		return "";
	}

	protected final String doInBackground(String... urls) {
		return downloadApk(urls);
	}

	 

}
