/*
 * On construction, queues a background task on SkyThreadPool that fetches channel categories
 * through ExternalApi. If any exist, it loads category list data once through
 * getCategoryDataList(true, 0, 8) into sortdata. It then walks that list, logging each position,
 * until it reaches the category whose enum is ALL.
 */
package com.elraro.tv.framework.ui.imple;

import android.util.Log;

import com.elraro.tv.define.object.Category;
import com.elraro.tv.framework.ui.uidata.epg.ExternalApi;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGListDataBase;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGListItemDataBase;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGUIData;

import java.util.List;

public class CategoryEPGList {
   private SkyEPGListDataBase sortdata = null;

	public CategoryEPGList() {

		getCategoryListData();
	}

	public void getCategoryListData() {

		SkyThreadPool.addTask(new Runnable() {

			@Override
			public void run() {
				   List<Category> catList = ExternalApi.getInstance().openepgApi.getChannelCategory();
			        Log.d("lwr","requestFocus size:"+catList);
			       	if ( catList != null && catList.size() > 0) {

					// sortdata is loaded only on the first run that finds categories; later calls
					// reuse it.
					if (sortdata == null) {
						sortdata = SkyEPGUIData.getInstance().getCategoryDataList(true, 0, 8);
						Log.d("lwr", "sortdata categoryList size =" + sortdata.totalCount);
					}

					if (sortdata != null) {
						List<SkyEPGListItemDataBase> ds = sortdata.getCategoryListData();

						int index = 0;
						for (SkyEPGListItemDataBase categoryItem : ds) {
							// Every item's bound object is cast straight to Category.
							Category cat = (Category) categoryItem.getObject();
							Log.d("lwr", "cat.category_enum:" + cat.category_enum+"  index:"+index);
							if (cat.category_enum == Category.CATEGORY_ENUM.ALL) {
								Log.d("lwr", "categoryList._itemRequestFocus(index) index:" + index);
								break;
							}
							index++;
						}
					}
				}
			}
			
		});
	}

}
