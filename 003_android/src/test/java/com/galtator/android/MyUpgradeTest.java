/*
 * Opens MyUpgrade with an APK address, a package name and an expected size, presses its download
 * button, and checks either the finished download or the failure path. waitFor is shared with the
 * other tests in this package: it keeps advancing the main looper's clock so posted progress and
 * result updates run while the download goes on.
 */
package com.galtator.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MyUpgrade started with an APK address: download with progress, then the installer, or the failure. */
@RunWith(RobolectricTestRunner.class)
public class MyUpgradeTest {
	private HttpServer server;

	@After
	public void tearDown() {
		// Only the first test starts a server, so the null check keeps teardown from failing after
		// the second.
		if (server != null) server.stop(0);
	}

	private MyUpgrade start(String url, int size) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyUpgrade.class)
				.putExtra("url", url).putExtra("packageName", "com.example.app").putExtra("size", size);
		// setup takes the activity through create, start and resume before the download button is
		// clicked.
		MyUpgrade upgrade = Robolectric.buildActivity(MyUpgrade.class, intent).setup().get();
		upgrade.downloadButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return upgrade;
	}

	/** Idles the main looper in 100 ms steps until the condition holds, at most 10 s. */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 100 ms of looper time give the 10 s cap, and a real 50 ms sleep per round
		// gives background work time to progress. On timeout it returns quietly, so callers assert
		// afterwards.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	@Test
	public void downloadsServedApkAndOpensInstaller() throws Exception {
		final byte[] apk = new byte[300000];
		// The bytes cycle through all 256 values, so a dropped or reordered chunk shows up in the
		// final comparison.
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(apk); }
		});
		server.start();
		final MyUpgrade upgrade = start("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", apk.length);
		// The buttons are hidden as soon as the download starts.
		assertEquals(View.GONE, upgrade.buttonGroup.getVisibility());

		waitFor(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
		Intent install = shadowOf(upgrade).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Progress counts bytes, so a finished download equals the file length, while the text
		// shows the percentage.
		assertEquals(apk.length, upgrade.progressBar.getProgress());
		assertEquals("100", upgrade.percentText.getText().toString());
		File file = new File(install.getData().getPath());
		// The file is saved in the app's files directory, named after the package with a .apk
		// suffix.
		assertEquals(upgrade.getFileStreamPath("com.example.app.apk"), file);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void unreachableUrlShowsFailureAndButtons() throws Exception {
		// Port 1 on localhost normally refuses connections, which drives the failure path; the
		// size does not matter here.
		final MyUpgrade upgrade = start("http://127.0.0.1:1/app.apk", 1000);
		waitFor(() -> upgrade.buttonGroup.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, upgrade.buttonGroup.getVisibility());
		// The failure toast shows the download_failure string.
		assertEquals(upgrade.getString(R.string.download_failure), ShadowToast.getTextOfLatestToast());
	}
}
