/*
 * Takes the result of a background ContentResolver query and, for token 0, swaps the returned
 * cursor into the activity's history adapter, then updates the empty view to match the new rows.
 */
package com.galtator.android.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Runs the play history query off the main thread and hands the rows to the list (token 0).
 */
final class HistoryQueryHandler extends AsyncQueryHandler {
    final VideoListActivity activity;

    HistoryQueryHandler(VideoListActivity activity, ContentResolver cr) {
        super(cr);
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // Other tokens and a null cursor from a failed query are ignored, so the rows already
        // shown stay.
        if (token == 0 && cursor != null) {
            // changeCursor closes the previous cursor, so the adapter owns each cursor handed to
            // it here.
            activity.historyAdapter.changeCursor(cursor);
            VideoListActivity.updateEmptyView(activity, cursor);
        }
    }
}
