/*
 * Self-rescheduling heartbeat: each run starts a HeartbeatThread to request a new ticket, then
 * posts itself on ticketHandler again 600000 ms later. A null ticketHandler at the end of a run
 * ends the cycle.
 */
package com.galtator.android.ui;

final class WxhdHeartbeatTask implements Runnable {
    final FragmentWXHD fragment;

    WxhdHeartbeatTask(FragmentWXHD fragment) {
        this.fragment = fragment;
    }

    public final void run()
    {
        (new HeartbeatThread(this)).start();
        if (this.fragment.ticketHandler != null)
        {
            int loadDelay = 600000;// delay 10 minutes
            this.fragment.ticketHandler.postDelayed(this, loadDelay);
        }
    }
}
