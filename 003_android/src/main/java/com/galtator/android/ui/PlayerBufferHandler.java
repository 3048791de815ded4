package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;

import com.galtator.android.utils.LogUtils;

final class PlayerBufferHandler extends Handler {
    final AdotPlayer player;

    PlayerBufferHandler(AdotPlayer player) {
        this.player = player;
    }

    public final void handleMessage(Message msg)
    {
        LogUtils.d("MyPlayer", "mBufHandler what=" + msg.what);
        switch (msg.what) {
            case 0:
            case 1:
                break;
        }

    }

}
