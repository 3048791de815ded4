/*
 * Keeps link navigation inside the same WebView.
 */
package com.galtator.android.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtator.android.utils.LogUtils;

final class UrlOverrideClient extends WebViewClient {
   final AdotPlayer player;
   UrlOverrideClient(AdotPlayer player) {
      this.player = player;
   }

   public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
	   LogUtils.d("MyPlayer", "shouldOverrideUrlLoading=" + url);
	   // The WebView loads the new address itself, then the base class result is returned, and the
	   // framework uses that result to decide whether to load as well.
	   webview.loadUrl(url);
       return super.shouldOverrideUrlLoading(webview, url);
   }
}
