/*
 * Handles the TV-pairing screen's two steps on the handler's thread. Message 0 carries a ticket
 * JSON string: it stores the ticket code, shows the QR image or schedules a retry of refreshTask,
 * updates the code texts, and broadcasts the code inside the app. Message 1 polls once a second
 * until the static FragmentWXHD.cachedCode is set, asking the app for a code each time, then runs
 * refreshTask at once.
 */
package com.galtator.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galtator.android.R;
import com.galtator.android.utils.LogUtils;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

final class WxhdMessageHandler extends Handler {
    final FragmentWXHD fragment;

    WxhdMessageHandler(FragmentWXHD fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 0: // show QrCode
                JSONObject ticketJson = null;
                String content = (String)msg.obj;
                // Unparseable content leaves ticketJson null, and then nothing on screen changes.
                try {
                    ticketJson = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (ticketJson != null) {
                    this.fragment.ticketCode = ticketJson.optString("code"); // get ticket code
                    String qrUrl = ticketJson.optString("qrcodeurl"); // get qrcode url for ImageView

                    // optString gives an empty string for a missing key, so only an http-prefixed
                    // URL is loaded; otherwise refreshTask is retried.
                    if ((qrUrl != null) && (qrUrl.startsWith("http"))) {
                        // A bitmap returned directly is shown at once. QrBitmapCallback makes the
                        // same three view updates when the helper delivers the bitmap through the
                        // callback.
                        Bitmap bitmap = this.fragment.helper.loadBitmap(qrUrl, new QrBitmapCallback(this));
                        if (bitmap != null)
                        {
                            /*
                             *  把ImageView显示出来
                             */
                            this.fragment.waitTipsText.setVisibility(View.GONE);
                            this.fragment.stepOneImage.setVisibility(View.VISIBLE);
                            this.fragment.stepOneImage.setImageBitmap(bitmap);
                        }
                    } else {
                        int loadDelay = 10000;// delay 10 sec

                        // Removing before posting keeps a single pending refresh, so two bad
                        // replies in a row still lead to one retry, 10 s after the second.
                        this.fragment.ticketHandler.removeCallbacks(this.fragment.refreshTask); // remove request handler's WXHDRefreshTask
                        this.fragment.ticketHandler.postDelayed(this.fragment.refreshTask, loadDelay);
                    }

                    // The code texts and the broadcast are updated even when no QR image could be
                    // loaded.
                    this.fragment.ticketCodeText.setText("电视编码：" + this.fragment.ticketCode);
                    this.fragment.tipsText.setText(MessageFormat.format(this.fragment.getActivity().getResources().getString(R.string.str_study_share_tips1), this.fragment.ticketCode));

                    Intent intent = new Intent("com.galtator.action.SetTVCode");
                    // setPackage limits delivery to receivers in this app's own package.
                    intent.setPackage(this.fragment.getActivity().getPackageName());
                    intent.putExtra("code", this.fragment.ticketCode);
                    this.fragment.getActivity().sendBroadcast(intent);// broadcast to set ticket code
                }
                break;
            case 1: // check if request code finished
                // cachedCode is static, so it is shared by all FragmentWXHD instances.
                if (FragmentWXHD.cachedCode == null) {
                    // request and wait code
                    LogUtils.e("WXHD", "send Action com.galtator.action.ReqTVCode");
                    Intent intent = new Intent("com.galtator.action.ReqTVCode");
                    intent.setPackage(this.fragment.getActivity().getPackageName());
                    this.fragment.getActivity().sendBroadcast(intent);// broadcast to req ticket code
                    int loadDelay = 1000;
                    // Code 1 is re-queued on ticketHandler after 1000 ms, which repeats the
                    // request once a second while cachedCode stays null.
                    this.fragment.ticketHandler.sendEmptyMessageDelayed(1, loadDelay);

                } else {// ticket code received, so renew ticket and qrcode
                    // Once a code exists, any scheduled refresh is dropped and refreshTask runs
                    // immediately, so only one refresh follows.
                    this.fragment.ticketHandler.removeCallbacks(this.fragment.refreshTask); // remove request handler's WXHDRefreshTask
                    this.fragment.ticketHandler.post(this.fragment.refreshTask);
                }
        }
    }

}
