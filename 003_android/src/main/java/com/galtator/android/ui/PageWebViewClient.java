/*
 * Keeps navigation inside the player's WebView and hides the player's loading view once a page
 * finishes.
 */
package com.galtator.android.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtator.android.utils.LogUtils;

/**
 * WebView client of the "showpage" mode: follows links in the same view and hides the loading
 * view once a page has loaded.
 */
final class PageWebViewClient extends WebViewClient {
    final AdotPlayer player;

    PageWebViewClient(AdotPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.d("MyPlayer", "showPage load " + url);
        // Loading the URL here and returning true keeps the system from passing the link to
        // another app, so followed links stay in this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished page, followed links included; a view already GONE just stays
        // hidden.
        player.loadingView.setVisibility(View.GONE);
    }
}
