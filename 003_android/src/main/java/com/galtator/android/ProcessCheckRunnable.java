/*
 * Checks, under MyService's lock and only while the service is not destroyed, whether this app
 * process appears in the pid map from MyService.getAdotPids. After a random wait of up to two
 * seconds it logs the pids and, when its own pid is missing, calls doStartService, printing any
 * failure.
 */
package com.galtator.android;

import android.os.Process;

import com.galtator.android.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;

final class ProcessCheckRunnable implements Runnable {
	final MyService service ;
	ProcessCheckRunnable(MyService service) {
		this.service = service;
	}

	public final void run() {

		synchronized (service.lock) {
			if (!service.destroyed) {
				int myPid = Process.myPid();
				try {
					// Math.random() is below 1, so the wait is 0 to 1999 ms; the lock stays held
					// during the wait.
					Thread.sleep((int) (2000 * Math.random()));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				HashMap<Integer, Integer> pids = MyService.getAdotPids();
				StringBuffer buffer = new StringBuffer();
				Iterator iterator = pids.keySet().iterator();
				while (iterator.hasNext()) {
					int pid = ((Integer) iterator.next()).intValue();
					buffer.append(pid + ",");
				}
				LogUtils.d("MyService", Thread.currentThread().getId()
						+ "PID list:" + buffer.toString()
						+ ",myPid=" + myPid);
				// start the service again when this process is not in the list
				if (!pids.containsKey(Integer.valueOf(myPid))) {
					try {
						service.doStartService();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return;
			}
		}
		 
	}
}
