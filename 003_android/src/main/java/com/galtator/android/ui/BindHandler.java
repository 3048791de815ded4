/*
 * Main-thread handler that applies a loaded bind list to BindActivity's views when
 * WHAT_PAGE_LOADED (0) arrives; any other what value is ignored.
 */
package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galtator.android.utils.LogUtils;

final class BindHandler extends Handler {
    final BindActivity activity;

    BindHandler(BindActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case BindHandler.WHAT_PAGE_LOADED:
            LogUtils.e("BindActivity", "dataSource.length=" + this.activity.bindList.length());
            // An empty list shows the prompt, sets bindDone and relabels the unbind-all button. A
            // non-empty list hides the prompt and clears bindDone, but only if the prompt is still
            // showing.
            if (this.activity.bindList.length() <= 0) {
                this.activity.promptView.setVisibility(View.VISIBLE);
                this.activity.bindDone = true;
                this.activity.unbindAllButton.setText("前往操作指导");
            } else {
                if (this.activity.promptView.getVisibility() != View.GONE) {
                    this.activity.bindDone = false;
                    this.activity.promptView.setVisibility(View.GONE);
                }
            }
            // Runs in both cases, so the list always redraws from the current bindList.
            this.activity.adapter.notifyDataSetChanged();
            break;
        }
    }
    

    public static final int WHAT_PAGE_LOADED = 0;
}
