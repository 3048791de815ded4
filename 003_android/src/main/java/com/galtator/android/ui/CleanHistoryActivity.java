/*
 * Shows a list of clean-up options and clears the chosen data after the user confirms it. Tapping
 * a row stores its index in selectedOption and opens a confirmation dialog. The dialog's positive
 * button calls back into onClick, which starts a background thread for the matching clear task. A
 * content observer on the video URI is registered in onCreate and removed in onDestroy, and a
 * loader thread is started once creation finishes.
 */
package com.galtator.android.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galtator.android.R;
import com.galtator.android.providers.VideosContract;
import com.galtator.android.view.CommonDialog;

public class CleanHistoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    protected LayoutInflater layoutInflater;
    ContentResolver resolver;
    AbsListView.LayoutParams itemLayoutParams;
    static String[] cleanLabels = new String[]{
            "清空播放历史", "清空相册"
    };
    Handler handler = new Handler();
    int[] positions = new int[]{-1, -1};
    /**
     * -1 means nothing has been chosen yet, so onClick does nothing. Once set, it keeps the last
     * row tapped.
     */
    private int selectedOption = -1;

    ContentObserver historyObserver = new HistoryObserver(this, handler);

    final void startWorker() {
        new Thread(new CleanHistoryLoader(this)).start();
    }

    BaseAdapter adapter = new CleanHistoryAdapter(this);

    /** Runs the clean-up chosen in the list once the dialog is confirmed. */
    @Override
    public void onClick(View v) {

        ContentResolver cr = getContentResolver();
        // Runs on a new thread so provider deletes don't block the UI thread. Each confirmation
        // starts a separate thread.
        if (selectedOption == 0)
            new Thread(new ClearHistoryTask(this, cr)).start();

        else if (selectedOption == 1)
            new Thread(new ClearAlbumTask(this, cr)).start();

    }

    private CommonDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_history_layout);
        layoutInflater = LayoutInflater.from(getApplicationContext());
        resolver = getContentResolver();
        // Passing true also reports changes under descendant URIs. onDestroy must unregister the
        // observer so it stops calling back into a finished activity.
        resolver.registerContentObserver(VideosContract.getVideoUri(), true, historyObserver);
        listView = (ListView) findViewById(R.id.clean_history_lv);
        int dim = getResources().getDimensionPixelSize(R.dimen.video_history_item_height);
        itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dim);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


        if (dialog == null) {
            dialog = new CommonDialog(this);
        }
        // Confirming calls this.onClick, which reads selectedOption as set by onItemClick.
        dialog.setPositiveButtonOnClick(this);
        startWorker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.Destroy();
            dialog = null;
        }
        resolver.unregisterContentObserver(historyObserver);
    }

    /** Remembers the chosen clean-up and asks for confirmation. */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        switch (position) {
            case 0:
                selectedOption = 0;
                dialog.setMessage("是否清空播放历史?");
                break;
            case 1:
                selectedOption = 1;
                dialog.setMessage("是否清空相册?");
                break;
            // Other positions leave selectedOption and the message unchanged, yet the dialog is
            // still shown.
            default:
                break;
        }

        dialog.show();


    }
}
