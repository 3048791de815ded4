/*
 * Background thread whose run only calls BindActivity.loadBindList, keeping that load off the main
 * thread.
 */
package com.galtator.android.ui;

final class BindLoadThread extends Thread {
    final BindActivity activity;

    BindLoadThread(BindActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.loadBindList();
    }
}
