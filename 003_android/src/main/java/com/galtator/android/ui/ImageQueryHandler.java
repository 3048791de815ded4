/*
 * Receives the results of the Image screen's asynchronous provider queries and switches on the
 * token to fill Image's caches, adapters, cursor and views. Several tokens chain together: 8
 * collects user ids and starts 0, which rebuilds userCache and starts 2 for unread counts; 1
 * rebuilds monthCache and starts 3; 7 checks for shared images and starts 4, which hands its
 * cursor to Image. Each branch closes the cursor it receives unless it keeps it, as case 4 does.
 * Delete token 4 and update token 6 refresh the shown image afterwards.
 */
package com.galtator.android.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import com.galtator.android.MyProvider;
import com.galtator.android.R;
import com.galtator.android.utils.LogUtils;

import java.util.Date;

/**
 * 查询图片列表的异步线程
 */
final class ImageQueryHandler extends AsyncQueryHandler{

	ImageQueryHandler(Image image, ContentResolver cr) {
		super(cr);
		this.image = image;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor c) {
		
		// Each token selects the handling for one query's result; other tokens fall through with
		// no action.
		switch (token) {
		case 0:
			//刷新用户列表
			image.userCache.clear();
			if (c != null && c.getCount() > 0){
				c.moveToFirst();
				while (!c.isAfterLast()){
					String userId = c.getString(0);
					String nickname = c.getString(1);
					String headImg = c.getString(2);
					UserItem userItem = new UserItem(image);
					userItem.userId = userId;
					userItem.nickname = nickname;
					userItem.headImg = headImg;
					
					// Rows with a null user id are dropped because the id is the map key; a
					// repeated id replaces the earlier entry.
					if (userId != null){
						image.userCache.put(userId, userItem);
					}
					c.moveToNext();
				}
			}
			if (c != null) {
				c.close();
			}
			// Unread counts are queried only after the user cache is rebuilt, because token 2
			// writes counts into existing entries and skips users it does not find. It runs for
			// an empty cache too, so the list is refreshed.
			startQuery(2, 0, MyProvider.shareImgUri, new String[]{"user,COUNT(*) as unreadcount"}, " readed=0 and user != ''  GROUP BY user ", null, "");
			
			break;
		case 1:
			//刷新月份列表
			image.monthCache.clear();
			if (c != null && c.getCount() > 0){
				c.moveToFirst();
				while (!c.isAfterLast()){
					String month = c.getString(0);
					MonthItem item = new MonthItem(image);
					item.month = month;
					image.monthCache.put(month, item);
					c.moveToNext();
				}
			}
			if (c != null) {
				c.close();
			}
			// Groups by the first seven characters of cdate; token 3 looks each count up by
			// that key in monthCache, so months not cached are ignored. It runs for an empty cache
			// too, so the list is refreshed.
			startQuery(3, 0, MyProvider.shareImgUri, new String[]{"substr(cdate,1,7),COUNT(*) as unreadcount"}, " readed=0  GROUP BY substr(cdate,1,7) ", null, "");
			
			break;
		case 2:
			//刷新用户未读数量
			for (UserItem item : image.userCache.values()){
				item.unreadCount = 0;
			}
			if (c != null && c.getCount() > 0){
				c.moveToFirst();
				while (!c.isAfterLast()) {
					String userId = c.getString(0);
					int unreadCount = c.getInt(1);
					UserItem item = image.userCache.get(userId);
					if (item != null) {
						item.unreadCount = unreadCount;
					}
					c.moveToNext();
				}
			}
			if (c != null) {
				c.close();
			}
			// The adapter copies the values in the map's iteration order.
			image.userAdapter.setItems(image.userCache.values());
			break;
			
		case 3:
			//刷新月份未读数量
			for (MonthItem item : image.monthCache.values()){
				item.unreadCount = 0;
			}
			if (c != null && c.getCount() > 0){
				c.moveToFirst();
				while (!c.isAfterLast()) {
					String month = c.getString(0);
					int unreadCount = c.getInt(1);
					MonthItem item = image.monthCache.get(month);
					if (item != null) {
						item.unreadCount = unreadCount;
					}
					c.moveToNext();
				}
			}
			if (c != null) {
				c.close();
			}
			// MonthAdapter sorts these newest month first.
			image.timelineAdapter.setItems(image.monthCache.values());
			
			break;
			
		case 4:
			// The previous album cursor is closed and replaced; from here Image owns c, so this
			// class must not close it.
			if (image.cursor != null){
				image.cursor.close();
			}
			if (c != null){
				image.cursor = c;
				image.cursor.moveToFirst();
				image.showCursorImage(image.cursor);
			}
			
			break;
		case 5:
			//查询用户的昵称和头像
			if (c != null && c.getCount() > 0){
				c.moveToFirst();
				String nickname = c.getString(0);
				String headImg = c.getString(1);
				if (headImg != null && headImg.startsWith("http://")){
					LogUtils.d("MyImage", "headimg=" + headImg);
					new HeadImageTask(image).execute(new String[]{headImg});
				}else{
					image.userImage.setImageResource(R.drawable.airplay);
				}
				image.nickname.setText(nickname);
				image.shareUserView.setVisibility(View.VISIBLE);
				c.close();
			}else{
				if (c != null) {
					c.close();
				}
				//使用默认值
				image.showLocalUser();
			}
			break;
		case 6:
			//执行旋转图片操作
			if (c != null && c.getCount() > 0){
				c.moveToFirst();
				int degree = c.getInt(0);
				String url = c.getString(1);
				c.close();
				
				// Rotation steps by 90 degrees and wraps around, e.g. 270 becomes 0; the row to
				// update is matched by its url.
				int newDegree = (degree + 90) % 360;
				ContentValues values = new ContentValues();
				values.put("degree", newDegree);
				// The update reuses token 6, so onUpdateComplete moves on to the next image.
				image.queryHandler.startUpdate(6, null, MyProvider.shareImgUri, values, " url = ?", new String[]{url});
			} else if (c != null) {
				c.close();
			}
			break;
		case 7:
			//查询是否有共享图片
			int count = 0;
			if (c != null){
				count = c.getCount();
				c.close();
			}
			if (count > 0){
				// Loads the whole album with unread images first (readed ascending), then the
				// newest cdate first.
				image.queryHandler.startQuery(4, 0, MyProvider.shareImgUri, Image.PROJECTION, null, null,  "readed,cdate desc");
			}else{
				//显示“没有图片文件”
				image.noImageView.setVisibility(View.VISIBLE);
				image.actionButton.requestFocus();
				image.topRow.setVisibility(View.GONE);
				image.bottomRow.setVisibility(View.GONE);
				image.progressIndicator.setVisibility(View.GONE);
			}
			break;
		case 8:
			//执行刷新用户信息
			StringBuffer sb = new StringBuffer();
			if (c != null && c.getCount() > 0){
				c.moveToFirst();
				while (!c.isAfterLast()) {
					String userId = c.getString(0);
					if (sb.length() > 0){
						sb.append(",");
					}
					// Each id is escaped and quoted, giving for example 'a','b' for the IN list; a
					// null id becomes the string 'null'.
					sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(userId)));
					c.moveToNext();
				}
			}
			if (c != null){
				c.close();
			}
			// With no rows the IN list is empty, so the query matches no user and the user list
			// ends up empty.
			startQuery(0, 0, MyProvider.wxUserUri, new String[]{"userid", "nickname", "headimg"}, "userid in (" + sb.toString() + ")", null, null);
			break;
		case 9:
			//没有用户时插入匿名用户
			int cursorCount = 0;
			if (c != null){
				cursorCount = c.getCount();
				c.close();
			}
			// The placeholder user is inserted only when this query returned no rows; the insert
			// reuses token 9 and the cookie.
			if (cursorCount == 0){
				//插入匿名用户
				ContentValues values = new ContentValues();
				values.put("userid", "anonymous");
				values.put("nickname", "本地用户");
				values.put("cdate", Image.DATE_FORMAT.format(new Date()));
				this.startInsert(token, cookie, MyProvider.wxUserUri, values);
			}
		
			break;
		}
	}
	
	@Override
	public final void onDeleteComplete(int token, Object cookie, int result) {
		switch (token) {
		case 4:
			// The user and month lists are queried again so their rows and unread counts no longer
			// include the removed image.
			image.queryUsers();
			image.queryTimeline();
			if (image.cursor != null) {
				int position = image.cursor.getPosition();
				LogUtils.d("MyImage", "del position1 =" + position);
				int count = image.cursor.getCount();
				// count is read before requery; e.g. position 2 of 5 becomes 3, while the last
				// row, 4 of 5, stays 4.
				if (position < count - 1) {
					position++;
				}
				LogUtils.d("MyImage", "del position =" + position);
				if (position != -1) {
					// 继续显示下个图片
					image.cursor.requery();
					image.cursor.move(position);
					
					// count was taken from the cursor before requery, so 1 or less means the
					// deleted image was the only one in the set.
					if (count <= 1){
						//前图片集合已经清空
						image.progressIndicator.setVisibility(View.GONE);
						Toast.makeText(image, "当前选定图片集合已经清空", Toast.LENGTH_SHORT).show();
						image.imageView.setImageDrawable(new ColorDrawable(Color.BLACK));
						
					}else{
						image.showCursorImage(image.cursor);
					}
				}
			}
			break;
		}
	}

	@Override
	public final void onUpdateComplete(int token, Object cookie, int result) {
		switch(token){
		case 6:
			//旋转后显示下张
			if (image.cursor != null){
				// The position is read before requery and used to step one row further.
				int position = image.cursor.getPosition();
				image.cursor.requery();
				image.cursor.move(position + 1);
			}
			break;
		}
	}

	final Image image;


}
