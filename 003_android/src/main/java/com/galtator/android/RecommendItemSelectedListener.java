/*
 * Highlights the text of the selected recommendation item and restarts a 15-second timer: each
 * selection removes pending message 3 and posts it again, so it fires 15 seconds after the last
 * selection.
 */
package com.galtator.android;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class RecommendItemSelectedListener implements AdapterView.OnItemSelectedListener{
	final MyRecommend recommend ;
	RecommendItemSelectedListener(MyRecommend recommend) {
		this.recommend = recommend;
	}
	public void onItemSelected(AdapterView<?> parent, View v, int position,long id) {
			   			// No view means no highlight and no timer restart.
			   			if(v==null) return;
					    TextView textView = (TextView)(v.findViewById(R.id.text));
					    if(textView!=null)
					    textView.setTextColor(Color.argb(255, 175,218,245));
					    
					    if (recommend.handler != null ) {
							recommend.handler.removeMessages(3);//每次当用户操作推荐项时，则从新计时
							recommend.handler.sendEmptyMessageDelayed(3, 15000L);		
						} 
	}
	public void onNothingSelected(AdapterView<?> parent) {}
}
