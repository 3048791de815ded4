package com.galtator.android.ui;

import android.os.AsyncTask;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.AppConfig;

import java.net.URLEncoder;

final class AdotOpenTask extends AsyncTask {
    final FragmentJCTJ fragment;

    private AdotOpenTask(FragmentJCTJ fragment) {
        this.fragment = fragment;
    }

    AdotOpenTask(FragmentJCTJ fragment, byte unused) {
        this(fragment);
    }

    private String requestAdot(String[] params)
    {
        try
        {
            String args = "http://127.0.0.1:" + AppConfig.getHttpPort(this.fragment.getActivity().getApplicationContext())
                    + "/adotplay?adottype=" + params[0]
                    + "&u=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&title=" + URLEncoder.encode(params[2], "UTF-8");
            if (("view".equals(params[0])) || ("showpage".equals(params[0])) || ("video".equals(params[0]))) {
                args = args + "&opt=start";
            }
            HttpUtils.fetchText(args, "UTF-8");
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    protected final Object doInBackground(Object... params) {
        return requestAdot((String[])params);
    }
}
