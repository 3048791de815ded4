/*
 * Thread that calls the fragment's requestTicket once, so each heartbeat's ticket request runs off
 * the handler's thread.
 */
package com.galtator.android.ui;

/** 10分钟执行一次心跳线程 */
final class HeartbeatThread extends Thread {
    final WxhdHeartbeatTask task;

    HeartbeatThread(WxhdHeartbeatTask task) {
        this.task = task;
    }

    public final void run()
    {
        this.task.fragment.requestTicket();
    }
}
