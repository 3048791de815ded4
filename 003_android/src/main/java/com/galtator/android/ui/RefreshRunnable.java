/*
 * Refreshes the video title on a worker thread, then posts message 6 to the player's parseHandler.
 * If an exception occurs, its trace is printed and no message is sent.
 */
package com.galtator.android.ui;

final class RefreshRunnable implements Runnable {
    final ParseHandler owner;

    RefreshRunnable(final ParseHandler owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            owner.player.videoData.fetchTitle();
            owner.player.parseHandler.sendEmptyMessage(6); // 刷新完毕
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
