/*
 * Opens a clicked recommendation: it takes the JSON item held by the row's RecommendItemHolder and
 * passes type, url and title, in that order, to AdotOpenTask.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.galtator.android.utils.LogUtils;

import org.json.JSONObject;

/*******************
 * 推荐列表项点击事件
 */
public final class RecommendItemClickListener implements AdapterView.OnItemClickListener
{

	Context context;
	public RecommendItemClickListener(Context context)
	{
		this.context = context;
	}


	@Override
	public final void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long rowid) {
		LogUtils.d("RecommendClick", "OnItemClick");
		final RecommendItemHolder holder = (RecommendItemHolder) clickedView.getTag();
		final JSONObject item = holder.data;
		if (item != null){
			String type = item.optString("type");
			String url = item.optString("url");
			String title = item.optString("title");
			//默认改为view
			if (type == null || type.length() == 0){
				type = "view";
			}
			new AdotOpenTask(context).execute(new String[]{type, url, title});
		}
	}
}
