/*
 * Click listener for one row of the recommendation list. It reads url, type and title from the
 * row's JSON and passes them to AdotOpenTask.
 */
package com.galtator.android.ui;

import android.view.View;

import org.json.JSONObject;

final class JctjItemClickListener implements View.OnClickListener {
    final FragmentJCTJ fragment;
    private final JSONObject item;

    JctjItemClickListener(FragmentJCTJ fragment, JSONObject item) {
        this.fragment = fragment;
        this.item = item;
    }

    public final void onClick(View v)
    {
        String url = this.item.optString("url");
        String type = this.item.optString("type");
        String title = this.item.optString("title");
        // optString returns an empty string for a missing key, so an absent type defaults to view.
        if ((type == null) || (type.length() == 0))
        {
            type = "view";
        }
        // Items of type showpage do nothing on click here, so AdotOpenTask is never started for
        // them from this listener.
        if ("showpage".equals(type))
            return;

        new AdotOpenTask(fragment).execute(new String[] { type, url, title });
    }


}
