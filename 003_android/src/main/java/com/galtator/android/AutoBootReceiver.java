/*
 * Starts MyService in answer to broadcasts: at once for any action except boot completion, which
 * schedules the start for later instead.
 */
package com.galtator.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtator.android.utils.LogUtils;

/**
 * 收听开机自动启动广播
 */
public class AutoBootReceiver extends BroadcastReceiver {
	/**
	 * 开机广播时延时启动MyService，其他广播时立即启动
	 */
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtils.e("AutoBootReceiver", "action="+action);
		Intent intentService = new Intent(context, MyService.class);
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)){
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			// ELAPSED_REALTIME counts from boot, so 90000 ms fires about 90 seconds after the
			// device booted, not 90 seconds after this call; the WAKEUP type wakes a sleeping
			// device to deliver it.
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 90000L, PendingIntent.getService(context, 0, intentService, 0));
		} else {
			context.startService(intentService);
		}
	}

}
