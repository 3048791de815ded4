package com.galtator.android.ui;

final class BindActivityWorker extends Thread {
    final BindActivity activity;

    BindActivityWorker(BindActivity activity) {
        this.activity = activity;
    }

    public final void run()
    {
        BindActivity.unbindAll(activity);
    }
}
