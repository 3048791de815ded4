/*
 * Thread that runs BindActivity.unbindSelected for its activity, away from the UI thread.
 */
package com.galtator.android.ui;

final class UnbindSelectedWorker extends Thread {
    final BindActivity activity;

    UnbindSelectedWorker(BindActivity activity) {
        this.activity = activity;
    }

    public final void run()
    {
        BindActivity.unbindSelected(activity);
    }
}
