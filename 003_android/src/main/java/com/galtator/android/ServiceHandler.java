/*
 * Passes messages to MyService on the handler's thread: only what == -1 is acted on, by handing
 * message.obj as a String to doCrashReport; every other code is ignored.
 */
package com.galtator.android;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
    final MyService service ;
    ServiceHandler(MyService service) {
        this.service = service;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case -1:
        }

        service.doCrashReport((String) message.obj);

    }
}
