/*
 * Drives the upgrade screen on the handler's thread through message codes: 0 starts a download, 3
 * polls progress, 1 finishes and 2 reports failure. Message 3 reposts itself every 100 ms until
 * message 1 or 2 removes it, and ApkDownloadTask sends 1 or 2 when it ends.
 */
package com.galtator.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galtator.android.utils.LogUtils;

final class UpgradeHandler extends Handler {
		final MyUpgrade upgrade ;
		UpgradeHandler(MyUpgrade upgrade) {
			 this.upgrade = upgrade;
		}

		public final void handleMessage(Message message) {
			 
			switch (message.what) {
			default:
				break;
			case 0:
			 
				upgrade.prepareDownload();
				LogUtils.d("MyUpgrade","start2");
				// The download URL is read from the download button's tag.
				new ApkDownloadTask(upgrade).execute(upgrade.downloadButton.getTag().toString());
				upgrade.progressUpdater.sendEmptyMessage(3);
				break;
			case 2:
				Toast.makeText(upgrade, R.string.download_failure, Toast.LENGTH_SHORT).show();
				upgrade.progressUpdater.removeMessages(3);
				upgrade.buttonGroup.setVisibility(View.VISIBLE);
				return;
			case 3:
				if (upgrade.downloadedSize > 0) {
					upgrade.progressBar.setProgress(upgrade.downloadedSize);
					int total = upgrade.fileSize;
					int done = upgrade.downloadedSize;
					// Multiplying as a long keeps the product from overflowing an int: with
					// 3,000,000 of 6,000,000 bytes, 300,000,000 / 6,000,000 gives 50.
					long scaled = done * 100L;
					// a download of unknown size (0) shows 0 percent
					int percent = total > 0 ? (int) (scaled / total) : 0;
					upgrade.percentText.setText(String.valueOf(percent));
				}
				upgrade.progressUpdater.sendEmptyMessageDelayed(3, 100L);
				break;
			case 1:
				upgrade.progressUpdater.removeMessages(3);
				upgrade.progressBar.setProgress(upgrade.fileSize);
				upgrade.percentText.setText(String.valueOf(100));
				upgrade.installButton.setTag(message.obj);
				// The file path in the tag is what the install button's click handler receives.
				upgrade.installButton.performClick();
				break;
			}
		}
	}
