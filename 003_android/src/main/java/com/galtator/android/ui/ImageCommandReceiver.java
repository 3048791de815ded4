/*
 * Turns command broadcasts into messages on the image screen's imageHandler: show an image, rotate
 * it, or close playback. One further action flips the global debug flag directly. Work that
 * touches views is posted to the handler rather than done here, so the handler's queue fixes the
 * order of loads, rotations and closing.
 */
package com.galtator.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.galtator.android.CommonConstant;
import com.galtator.android.utils.LogUtils;

/**
 * 处理命令广播
 */
final class ImageCommandReceiver extends BroadcastReceiver {
    final Image image;

    ImageCommandReceiver(Image image) {
        this.image = image;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("com.galtator.action.SHOW_IMG".equals(action)) { //显示指定的图片
            Bundle bundle = intent.getExtras();
            LogUtils.d("MyImage", "user=" + (bundle != null ? bundle.getString("user") : null));
            Message msg = this.image.imageHandler.obtainMessage(6);//WHAT_LOAD_IMG
            // A missing extras bundle counts as the default protocol. A bundle without a protocol
            // key yields null, so that request takes the immediate path below.
            String protocal = "yidian";
            if (bundle != null) {
                msg.setData(bundle);
                protocal = bundle.getString("protocol");
            }
            if ("yidian".equals(protocal)) {
                // Pending load messages are dropped and this one is delayed 500 ms, so a burst of
                // default-protocol requests loads only the last. For example, three broadcasts 100
                // ms apart end in a single load 500 ms after the third.
                this.image.imageHandler.removeMessages(6);//WHAT_LOAD_IMG
                this.image.imageHandler.sendMessageDelayed(msg, 500L);//WHAT_LOAD_IMG
            } else {
                this.image.imageHandler.sendMessage(msg);//WHAT_LOAD_IMG
            }
            // Only an ordered broadcast can be aborted. Aborting it keeps lower-priority receivers
            // from also acting on the show request.
            if (isOrderedBroadcast())
                abortBroadcast();
        }
        else if ("com.galtator.action.ROTATE_IMG".equals(action)) {//旋转图片
            Message msg = this.image.imageHandler.obtainMessage(7);//WHAT_ROTATE_IMG
            // A missing degree extra means a rotation of 0.
            msg.obj = Integer.valueOf(intent.getIntExtra("degree", 0));
            this.image.imageHandler.sendMessage(msg);//WHAT_ROTATE_IMG
        }
        else if ("com.galtator.action.PLAYVIDEO_STOP".equals(action)) {//停止视频播放
            this.image.imageHandler.sendEmptyMessage(2);//WHAT_CLOSE
        }else if ("com.galtator.action.SetDebug".equals(action)) {
            boolean debug = intent.getBooleanExtra("debug", false);
            LogUtils.e("MyImage","set Debug="+debug);
            CommonConstant.debug = debug; //设置调试开关
        }
    }
}
