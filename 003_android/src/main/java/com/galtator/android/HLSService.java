package com.galtator.android;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.galtator.android.utils.AESUtils;

public class HLSService extends Service {
    public HLSService() {
    }

    private synchronized void startServer(){


        // MODE_MULTI_PROCESS rereads the file, so values another process wrote are seen.
        SharedPreferences pre = getSharedPreferences("hls",
                Context.MODE_PRIVATE +Context.MODE_MULTI_PROCESS);

        // A missing port key yields "", so parseInt throws and the server never starts.
        int tcpport = Integer.parseInt(pre.getString("tcpport",""));
        int udpport = Integer.parseInt(pre.getString("udpport",""));
        String sectxt = pre.getString("sectxt","");

        Log.e("HLSService", "start hls server "+tcpport+","+udpport);


        Rserver.rserverstart(tcpport, udpport, AESUtils.toByte(sectxt));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Foreground status makes the system less likely to kill the process hosting the server.
        startForeground(R.layout.imageview, new Notification());
        startServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        com.galtator.android.utils.LogUtils.d("HLSService", "stop hls server ");

        // The native server runs in this process, so the process is ended to stop it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
