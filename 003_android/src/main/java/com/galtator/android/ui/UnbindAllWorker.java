/*
 * Thread that runs BindActivity.unbindAll for its activity, away from the UI thread.
 */
package com.galtator.android.ui;

final class UnbindAllWorker extends Thread {
    final BindActivity activity;

    UnbindAllWorker(BindActivity activity) {
        this.activity = activity;
    }

    public final void run()
    {
        BindActivity.unbindAll(activity);
    }
}
