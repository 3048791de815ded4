/*
 * A thread-safe connection pool that makes sure the idle-connection reaper thread is running each
 * time a connection is requested, and then hands the request to the parent pool.
 */
package com.galtator.android.http;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

final class ConnectionPoolManager extends ThreadSafeClientConnManager {

    public ConnectionPoolManager(HttpParams params, SchemeRegistry schreg) {
        super(params, schreg);
    }

    @Override
    public final ClientConnectionRequest requestConnection(final HttpRoute route, final Object state) {
    	// Runs before super so that a sweep thread exists for as long as this pool may hold
    	// connections.
    	IdleConnectionReaper.ensureRunning(this);
        return super.requestConnection(route, state);
    }
}
