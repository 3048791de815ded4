/*
 * Callback given to the fragment's bitmap helper for the QR code image. When the bitmap arrives,
 * it hides the waiting tip and shows the image in the step-one view, the same steps
 * WxhdMessageHandler runs for a bitmap returned directly.
 */
package com.galtator.android.ui;

import android.graphics.Bitmap;

import com.galtator.android.utils.BitmapCallback;

/** 下载二维码成功回调 */
final class QrBitmapCallback implements BitmapCallback
{
    final WxhdMessageHandler handler;

    QrBitmapCallback(WxhdMessageHandler myHandler)
    {
        this.handler = myHandler;
    }

    /**图片下载完成回调*/
    public void onBitmapLoaded(Bitmap bitmap)
    {
		/*
		 * 把ImageView显示出来
		 */
        this.handler.fragment.waitTipsText.setVisibility(android.view.View.GONE);
        this.handler.fragment.stepOneImage.setVisibility(android.view.View.VISIBLE);
        this.handler.fragment.stepOneImage.setImageBitmap(bitmap);
    }
}
