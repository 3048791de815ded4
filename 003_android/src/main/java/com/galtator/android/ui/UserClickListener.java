/*
 * Opens a clicked user's album: the user id comes from the UserViewHolder that UserAdapter tags on
 * the row, and a token 4 query filtered by user replaces Image's cursor before reloadAlbum runs.
 */
package com.galtator.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galtator.android.MyProvider;

/***
 * 用户行被点击后触法的动作
 */
final class UserClickListener implements AdapterView.OnItemClickListener{

	UserClickListener(Image image) {
		this.image = image;
	}
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		UserViewHolder holder = (UserViewHolder)view.getTag();
		String userId = holder.userId;
		image.queryHandler.startQuery(4, 0, MyProvider.shareImgUri, Image.PROJECTION, "user=?", new String[]{userId},  "readed,cdate desc");
		image.reloadAlbum();
	}
	final Image image;
}
