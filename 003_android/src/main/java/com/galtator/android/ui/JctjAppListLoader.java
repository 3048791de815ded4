/*
 * Runnable that downloads a product-specific app list text file and hands the raw response to the
 * fragment's handler as message 1.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.os.Message;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.AppConfig;
import com.galtator.android.utils.LogUtils;

/** 该线程异步执行 ,网络请求jctj 列表 */
final class JctjAppListLoader implements Runnable {
    final FragmentJCTJ fragment;

    JctjAppListLoader(FragmentJCTJ fragment) {
        this.fragment = fragment;
    }

    public final void run()
    {
        // The fragment must still be attached when this runs, since getActivity() is dereferenced
        // before anything else.
        Context context = this.fragment.getActivity().getApplicationContext();

        // AppConfig.getPrd picks the file name, so each product setting fetches its own list.
        String url = "http://update.vendor.example/main/applist_" + AppConfig.getPrd(context)
                + ".txt";
        LogUtils.d("FragmentJCTJ", "get " + url);
        String resp = null;
        try
        {
            resp = HttpUtils.fetchText(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // This is sent from finally, so the handler gets message 1 whether or not the fetch
            // succeeded. obj is null when the fetch threw, and the handler has to accept that.
            Message msg = this.fragment.handler.obtainMessage(1);
            LogUtils.d("FragmentJCTJ", "resp:" + resp);
            msg.obj = resp;
            this.fragment.handler.sendMessage(msg);
        }
    }

}
