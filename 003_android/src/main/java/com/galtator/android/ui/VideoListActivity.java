/*
 * Lists the newest entries of the video history from the videos content provider and opens a
 * clicked entry in AdotPlayer. onCreate sets up the poster loader and the adapter, then starts an
 * asynchronous query through HistoryQueryHandler. updateEmptyView records the row count and
 * toggles the empty prompt, and onDestroy uses that count to delete rows beyond the newest 80.
 * onResume and onStop resume and pause poster loading.
 */
package com.galtator.android.ui;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore.Video.Media;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtator.android.R;
import com.galtator.android.providers.VideosContract;
import com.galtator.android.utils.bitmap.ImageCacheConfig;
import com.galtator.android.utils.bitmap.PosterLoader;

public class VideoListActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    
    // 查询和清理历史记录的AsyncQueryHandler
    private AsyncQueryHandler queryHandler;
    /**
     * Both the history query and the trimming delete target this provider URI.
     */
    private static final Uri videoUri = VideosContract.getVideoUri();
    /**
     * Only these four columns are fetched; onItemClick reads DATA from a row as the path to play.
     */
    private static final String[] projection = { 
            BaseColumns._ID,
            Media.DATA, 
            Media.DATE_ADDED, 
            Media.TITLE 
    };
    // 视频历史记录
    VideoHistoryAdapter historyAdapter;
    PosterLoader posterLoader;
    // 历史记录的ListView
    private ListView listView;
    
    View emptyView;
    /**
     * Set by updateEmptyView from the last cursor; it stays 0 until a query result has been
     * counted.
     */
    int videoCount = 0;
    
    // 根据查询到的记录数显示或隐藏空列表提示
    static void updateEmptyView(VideoListActivity activity, Cursor cursor) {
        // The assignment inside the test stores the count before comparing, so videoCount is
        // updated on every call.
        if ((activity.videoCount = cursor.getCount()) <= 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else if (activity.emptyView.getVisibility() != View.GONE) {
            activity.emptyView.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_layout);
        
        // 获取ListView
        listView = (ListView ) findViewById(R.id.video_history_lv);
        emptyView = findViewById(R.id.id_prompt);
        
        // 初始化Bitmap加载
        ImageCacheConfig imageCacheConfig = new ImageCacheConfig(getApplicationContext(), "thumb_images");
        // Thumbnails are cached under the "thumb_images" name, and 0.15f sets their memory cache
        // share to 15 percent.
        imageCacheConfig.setMemCacheSizePercent(0.15f);
        // 获取海报的宽、高
        final int width = getResources().getDimensionPixelSize(R.dimen.video_history_poster_item_width);
        final int height = getResources().getDimensionPixelSize(R.dimen.video_history_poster_item_height);
        posterLoader = new PosterLoader(getApplicationContext(), width, height);
        posterLoader.setDefaultImage(R.drawable.default_video);
        posterLoader.init(getSupportFragmentManager(), imageCacheConfig);
        
        // 绑定适配器
        historyAdapter = new VideoHistoryAdapter(this, getApplicationContext());
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(this);
        
        queryHandler = new HistoryQueryHandler(this, getApplicationContext().getContentResolver() );
        // Cancelling token 0 first drops any earlier query that is still pending with the same
        // token.
        queryHandler.cancelOperation(0);
        // The LIMIT is appended to the sort order, so the provider receives "_id DESC LIMIT 80"
        // and returns at most the 80 newest rows.
        queryHandler.startQuery(0, 0, videoUri, projection, null, null, BaseColumns._ID + " DESC LIMIT " + 80);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // 关闭loader
        posterLoader.shutdown();
        
        // Trimming runs when the last counted history is full: the query returns at most 80 rows.
        if(videoCount >= 80) {
            StringBuilder selection = new StringBuilder();
            // The selection keeps the 80 highest ids in the video table and deletes every other
            // row; for example, with ids 1 to 100 it removes 1 to 20.
            selection.append(BaseColumns._ID)
                .append(" NOT IN (SELECT ")
                .append(BaseColumns._ID)
                .append(" FROM video ORDER BY ")
                .append(BaseColumns._ID)
                .append(" DESC LIMIT 0,")
                .append(80)
                .append(")");
            // The selection has no placeholders, so the argument array is empty.
            String selectionArgs[] = new String[]{};
            queryHandler.startDelete(0, 0, videoUri, selection.toString(), selectionArgs);
        }
    }
    
    /**
     * 点击播放历史视频列表项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item is cast to a Cursor, and its DATA column gives the path that
        // AdotPlayer opens.
        final Cursor c = (Cursor) historyAdapter.getItem(position);
        final String path = c.getString(c.getColumnIndex(Media.DATA));
        // 直接打开播放器播放对应视频
        Intent i = new Intent(getApplicationContext(), AdotPlayer.class);
        i.setData(Uri.parse(path));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        posterLoader.setPauseWork(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On stop, pending poster loads are cancelled, work is paused and the cache is flushed;
        // onResume lifts the pause when the screen returns.
        posterLoader.cancelLoading();
        posterLoader.setPauseWork(true);
        posterLoader.flushCache();
    }
    
    
}
