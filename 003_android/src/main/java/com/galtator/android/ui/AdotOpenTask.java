/*
 * Asks the app's local HTTP server on the loopback address to open an item, passing its type, URL
 * and title as query parameters. Callers run it with execute(type, url, title). The request runs
 * off the UI thread, and the reply is ignored.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.AppConfig;

import java.net.URLEncoder;

final class AdotOpenTask extends AsyncTask {
    final Context context;

    // FragmentJCTJ's item click; any support Fragment will do
    AdotOpenTask(Fragment fragment) {
        // Only the application context is kept, so the fragment must still be attached when the
        // task is built, since getActivity() is dereferenced here.
        this(fragment.getActivity().getApplicationContext());
    }

    // also the recommendation overlay's click (RecommendItemClickListener)
    AdotOpenTask(Context context) {
        this.context = context;
    }

    private String requestAdot(String[] params)
    {
        try
        {
            // The type goes in as it is, while the URL and title are UTF-8 form-encoded, so a
            // title "a b" becomes title=a+b. The port comes from AppConfig for this context.
            String url = "http://127.0.0.1:" + AppConfig.getHttpPort(this.context)
                    + "/adotplay?adottype=" + params[0]
                    + "&u=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&title=" + URLEncoder.encode(params[2], "UTF-8");
            // Only the view, showpage and video types get opt=start appended; any other type sends
            // the bare request.
            if (("view".equals(params[0])) || ("showpage".equals(params[0])) || ("video".equals(params[0]))) {
                url = url + "&opt=start";
            }
            HttpUtils.fetchText(url, "UTF-8");
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    protected final Object doInBackground(Object... params) {
        // Varargs receive the String[] given to execute as the array itself, so this cast holds
        // only when callers pass a String[].
        return requestAdot((String[])params);
    }
}
