package com.galtator.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.galtator.android.utils.AppConfig;
import com.galtator.android.utils.LogUtils;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the local HTTP server (loaded by AdotLoader) running on the port from prefs "Set"/"HttpPort":
 * checks it and reports to it periodically on a worker thread, and stops it when destroyed.
 */
public class MyService extends Service {
	/**
	 * Actual port of the started server, read after doStartService.
	 */
	static volatile int port;
	// pid of each process where this service started the server, with its port
	private static final HashMap<Integer, Integer> adotPids = new HashMap<Integer, Integer>();

	final Object lock = new Object();
	volatile boolean destroyed;
	private AdotServer server;
	private ServiceHandler handler;
	private ScheduledExecutorService worker;

	/**
	 * Copy made under the lock, so callers can iterate without holding adotPids.
	 */
	static HashMap<Integer, Integer> getAdotPids() {
		synchronized (adotPids) {
			return new HashMap<Integer, Integer>(adotPids);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new ServiceHandler(this);
		// One worker thread, so the check and the report never run at the same time.
		worker = Executors.newSingleThreadScheduledExecutor();
		// Process check at once, then 60 s after each run ends. The report starts after 60 s and
		// repeats every 600 s.
		worker.scheduleWithFixedDelay(guard(new ProcessCheckRunnable(this)), 0, 60, TimeUnit.SECONDS);
		worker.scheduleWithFixedDelay(guard(new ServiceReportRunnable(this)), 60, 600, TimeUnit.SECONDS);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command adds one more immediate check. START_STICKY has the system recreate
		// the service after it is killed.
		worker.execute(guard(new ProcessCheckRunnable(this)));
		return START_STICKY;
	}

	void doStartService() throws Exception {
		// A server that is already running keeps its port; httpPort is applied only before a fresh
		// start.
		server = AdotLoader.getServer(this);
		int httpPort = AppConfig.getHttpPort(this);
		if (!server.isRunning()) {
			server.setPort(httpPort);
			server.start();
		}
		// The map keeps this process's pid with the port actually in use, replacing an earlier
		// entry for the same pid.
		port = server.getPort();
		synchronized (adotPids) {
			adotPids.put(Integer.valueOf(Process.myPid()), Integer.valueOf(port));
		}
	}

	void doCrashReport(String report) {
		// logs the report; nothing else is done with it
		LogUtils.e("MyService", "crash: " + report);
	}

	// a task that fails on the worker is reported as message -1 instead of ending silently
	private Runnable guard(final Runnable task) {
		// With scheduleWithFixedDelay, an escaping exception would cancel later runs. Catching
		// Throwable keeps the schedule alive.
		return new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (Throwable e) {
					handler.obtainMessage(-1, Log.getStackTraceString(e)).sendToTarget();
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		// destroyed is set and the server stopped inside lock, before the worker is shut down.
		synchronized (lock) {
			destroyed = true;
			if (server != null)
				server.stop();
			synchronized (adotPids) {
				adotPids.remove(Integer.valueOf(Process.myPid()));
			}
		}
		// shutdownNow interrupts a running task and drops queued ones.
		worker.shutdownNow();
		super.onDestroy();
	}
}
