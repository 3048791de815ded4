/*
 * Runs the image screen's close, load, rotate, parse-notice and show steps on the handler's
 * thread, as message codes sent by ImageCommandReceiver and ImageLoadThread. Message 9 arrives
 * once ImageLoadThread has left a bitmap ready. It swaps that bitmap in, then schedules timed
 * follow-up codes on uiHandler.
 */
package com.galtator.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galtator.android.R;
import com.galtator.android.utils.LogUtils;

final class ImageEventHandler extends Handler {
    final Image image;

    ImageEventHandler(Image image) {
        this.image = image;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 2://WHAT_CLOSE
                this.image.finish();
                return;
            case 6:// WHAT_LOAD_IMG
                Bundle bundle = msg.getData();
                // A load needs a url extra. Without one, the screen only shows the loading state
                // and waits for a later message.
                if ((bundle != null) && (bundle.containsKey("url"))) {
                    String url = msg.getData().getString("url");
                    String user = msg.getData().getString("user");
                    String protocol = msg.getData().getString("protocol");
                    this.image.resetLoadState();
                    this.image.loadImagePath(url, user, protocol);
                } else {
                    this.image.progressIndicator.setVisibility(View.VISIBLE);
                    this.image.noImageView.setVisibility(View.GONE);
                    this.image.textMessage.setText(R.string.loading_pic);
                }
                break;
            case 7://WHAT_ROTATE_IMG
                // ImageCommandReceiver boxes the degree as an Integer in obj; any other object
                // type would fail this cast.
                int angle = ((Integer) msg.obj).intValue();
                this.image.rotateImage(angle);
                break;
            case 8://WHAT_PARSE_IMG
                this.image.textMessage.setText(R.string.parse_pic);
                break;
            case 9://WHAT_SHOWIMG
                LogUtils.d("MyImage", "deal with WHAT_SHOWIMG");
                this.image.refreshImage();
                // Codes 5, 2 and 3 match ImageMessageHandler's hide-share-user, close and play
                // cases. After the image appears, the overlays close at 500 ms, the sharer label
                // hides at 2 s and the next image plays at 5 s.
                this.image.uiHandler.sendEmptyMessageDelayed(5, 2000L);//WHAT_HIDE_SHAREUSER
                this.image.uiHandler.sendEmptyMessageDelayed(2, 500L);//WHAT_CLOSE
                this.image.uiHandler.sendEmptyMessageDelayed(3, 5000L);//WHAT_PLAY
                break;
        }
    }
}
