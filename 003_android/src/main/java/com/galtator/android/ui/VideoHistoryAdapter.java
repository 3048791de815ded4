/*
 * CursorAdapter for the play-history list. newView inflates the row layout, and bindView fills it
 * from the MediaStore video columns DATA, TITLE and DATE_ADDED of the cursor that
 * HistoryQueryHandler swaps in. The poster is loaded through the activity's PosterLoader, keyed on
 * the file path.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtator.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rows of the play history: poster (through the activity's PosterLoader), title (the address
 * while no title is known), address and the time it was first played.
 */
final class VideoHistoryAdapter extends CursorAdapter {
    final VideoListActivity activity;
    /**
     * One formatter per adapter; SimpleDateFormat is not thread-safe, and bindView is only reached
     * through the list's getView on the UI thread.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    VideoHistoryAdapter(VideoListActivity activity, Context context) {
        // Starts with no cursor and flags 0, so there is no auto-requery or content observer; rows
        // appear once changeCursor supplies a cursor.
        super(context, null, 0);
        this.activity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.video_history_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndex returns -1 for a column missing from the projection, so the history query
        // must select all three columns.
        String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
        String title = cursor.getString(cursor.getColumnIndex(Media.TITLE));
        // DATE_ADDED counts seconds since the epoch, hence the * 1000L below; e.g. 1,000,000,000 s
        // becomes 1,000,000,000,000 ms for Date.
        long added = cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED));
        ((TextView) view.findViewById(R.id.video_history_title)).setText(
                TextUtils.isEmpty(title) ? path : title);
        ((TextView) view.findViewById(R.id.video_history_path)).setText(path);
        ((TextView) view.findViewById(R.id.video_history_date)).setText(
                dateFormat.format(new Date(added * 1000L)));
        activity.posterLoader.loadImage(path, (ImageView) view.findViewById(R.id.video_history_poster));
    }
}
