package com.galtator.android.ui;

final class BindActivityRetryWorker extends Thread {
    final BindActivity activity;

    BindActivityRetryWorker(BindActivity activity) {
        this.activity = activity;
    }

    public final void run()
    {
        BindActivity.unbindSelected(activity);
    }
}
