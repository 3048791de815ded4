/*
 * Caps pooled connections at six for every route, whatever its host or scheme.
 */
package com.galtator.android.http;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class ConnPerRouteLimit implements ConnPerRoute {
    public final int getMaxForRoute(HttpRoute route) {
    	return 6;
    }
}
