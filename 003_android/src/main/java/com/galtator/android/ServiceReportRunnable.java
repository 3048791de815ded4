/*
 * Sends one GET to the local server's /base/report path on MyService.port; the response is
 * discarded and failures are only printed.
 */
package com.galtator.android;

import com.galtator.android.http.HttpUtils;

final class ServiceReportRunnable implements Runnable {
    final MyService service ;
    ServiceReportRunnable(MyService service) {
        this.service = service;
    }
    public final void run() {
        String url = "http://127.0.0.1:" + MyService.port + "/base/report";
        try {
            HttpUtils.fetchText(url, "UTF-8");
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
