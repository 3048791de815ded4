/*
 * A background sweeper for one connection pool. ensureRunning starts a single shared thread. Every
 * 30 s that thread closes expired connections and those idle for more than 25 s, and it exits once
 * the pool is empty.
 */
package com.galtator.android.http;

import java.util.concurrent.TimeUnit;

class IdleConnectionReaper extends Thread {
    private static IdleConnectionReaper instance = null;
    private final ConnectionPoolManager connManager;
    private final int idleTimeoutSeconds;
    private final int checkIntervalSeconds;

    private IdleConnectionReaper(ConnectionPoolManager connManager) {
        this.connManager = connManager;
        this.idleTimeoutSeconds = 25;
        this.checkIntervalSeconds = 30;
    }

    /**
     * Only the manager passed when the thread starts gets swept; calls with another manager while
     * the thread runs change nothing.
     */
    public static synchronized void ensureRunning(ConnectionPoolManager connManager) {
        if (instance == null) {
            instance = new IdleConnectionReaper(connManager);
            instance.start();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                synchronized (this) {
                    wait(checkIntervalSeconds * 1000);
                }
                connManager.closeExpiredConnections();
                connManager.closeIdleConnections(idleTimeoutSeconds, TimeUnit.SECONDS);
                // Clearing instance under the class lock stops ensureRunning from seeing a thread
                // that is about to exit, so a later request starts a new thread.
                synchronized (IdleConnectionReaper.class) {
                    if (connManager.getConnectionsInPool() == 0) {
                        instance = null;
                        break;
                    }
                }
            }
        } catch (InterruptedException ignored) {
            instance = null;
        }
    }
}
