/*
 * Opens the album for a clicked month: it reads the month from the row tag, queries that month's
 * images with token 4, and reloads the album view.
 */
package com.galtator.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galtator.android.MyProvider;

/***
 * 月份行被点击后触发的
 */
final class MonthClickListener implements AdapterView.OnItemClickListener{

	MonthClickListener(Image image) {
		this.image = image;
	}
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		String month = (String)view.getTag();
		// A row matches when the first seven characters of cdate, e.g. 2013-01, equal the tag.
		image.queryHandler.startQuery(4, 0, MyProvider.shareImgUri, Image.PROJECTION, "substr(cdate,1,7) = ?", new String[]{month},  "readed,cdate desc");
		image.reloadAlbum();
	}
	final Image image;
}
