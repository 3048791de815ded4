/*
 * Calls a server request URL for one image off the UI thread. When the JSON reply reports success
 * with an http CDN URL, it stores that CDN path and the protocol on the shared-image row that
 * matches the original URL. Any network or parse failure is printed and leaves the row unchanged.
 */
package com.galtator.android.ui;

import android.content.ContentValues;

import com.galtator.android.MyProvider;
import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.LogUtils;

import org.json.JSONObject;

final class ImageUploadThread extends Thread {
    final Image image;
    private final String requestUrl;
    private final String protocol;
    private final String url;

    ImageUploadThread(Image image, String requestUrl, String protocol, String url) {
        this.image = image;
        this.requestUrl = requestUrl;
        this.protocol = protocol;
        this.url = url;
    }

    public final void run()
    {
        try
        {
            LogUtils.d("MyImage", "save to server " + this.requestUrl);
            String resp = HttpUtils.fetchText(this.requestUrl, "UTF-8");
            LogUtils.d("MyImage", "save to server OK ");
            JSONObject jObj = new JSONObject(resp);
            int flag = jObj.optInt("flag");
            // optInt gives 0 for a missing or non-numeric flag, so only an explicit flag of 1
            // counts as success.
            if (1 == flag) {
                String cdnUrl = jObj.optString("cdnurl");
                // optString gives an empty string for a missing key, so the prefix test is what
                // rejects an absent or non-http CDN URL.
                if ((cdnUrl != null) && (cdnUrl.startsWith("http://"))) {
                    ContentValues cv = new ContentValues();
                    cv.put("cdnpath", cdnUrl);
                    cv.put("protocal", protocol);
                    this.image.getContentResolver().update(MyProvider.shareImgUri, cv, "url=?", new String[] { this.url });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
