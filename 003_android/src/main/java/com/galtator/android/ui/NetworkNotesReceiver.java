/*
 * Receives two broadcasts for the image screen. On a connectivity change it reloads the local
 * hosts once a network is available. On a note trigger it scans the JSON task list for image-push
 * requests; each match queues a delayed WHAT_NEXT message on uiHandler with a notice naming the
 * sender, and any match stops the broadcast here.
 */
package com.galtator.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.galtator.android.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class NetworkNotesReceiver extends BroadcastReceiver {
    final Image image;

    NetworkNotesReceiver(Image image) {
        this.image = image;
    }

    public final void onReceive(Context context, Intent intent)
    {
        boolean stopWhenFound = false;
        JSONObject jObj = null;
        JSONArray names = null;
        String action = intent.getAction();
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
        {
            // Hosts are reloaded only when the change leaves a network available, not when the
            // network drops.
            if (NetworkUtils.isNetworkAvailable(context))
                Image.loadLocalHosts();
        } else if ("com.galtator.action.TRIGGER_NOTES".equals(action)) {
            String data = intent.getStringExtra("data");

            try {
                jObj = new JSONObject(data);

                JSONObject tasks = jObj.optJSONObject("tasks");
                names = tasks.names();
                for (int i = 0; i < names.length(); i++) {
                    JSONObject task = tasks.getJSONObject(names.optString(i));
                    String clickAction = task.optString("clickaction");
                    // Only tasks whose click action is a remote request to a path starting with
                    // /image.php count as image pushes.
                    if (!("com.galtator.action.RemoteRequest".equals(clickAction)))
                        continue;
                    JSONObject clickArgs = task.optJSONObject("clickargs");
                    String request = clickArgs.optString("request");

                    if (!(request.startsWith("/image.php")))
                        continue;
                    JSONObject args = task.optJSONObject("args");
                    String title = args.optString("title");

                    Message msg = this.image.uiHandler.obtainMessage(1);//WHAT_NEXT
                    msg.obj = (title + " " + "向您推送了一张图片,按向下键可查看");
                    // The pending message is removed before sending, so several matches in one
                    // broadcast leave just one notice. That notice carries the last matching title
                    // and is delivered 1 s later.
                    this.image.uiHandler.removeMessages(1);//WHAT_NEXT
                    this.image.uiHandler.sendMessageDelayed(msg, 1000L);//WHAT_NEXT

                    stopWhenFound = true;
                }
            } catch (Exception e) {
                // A missing tasks, clickargs or args object throws inside the try and ends the
                // scan, but matches found before that still abort the broadcast.
                e.printStackTrace();
            }
            if (stopWhenFound)
                abortBroadcast();
        }
    }
}
