/*
 * Handles keys on the recommendation gallery: back clears the recommendations, and left/right wrap
 * around its ends. Only key-down events are handled; returning true consumes the key, any other
 * key passes through.
 */
package com.galtator.android;

import android.view.KeyEvent;
import android.view.View;

import com.galtator.android.utils.LogUtils;

final class RecommendKeyListener implements View.OnKeyListener {
	final MyRecommend recommend ;
	RecommendKeyListener(MyRecommend recommend) {
		this.recommend = recommend;
	}

@Override
public boolean onKey(View v, int keyCode, KeyEvent event) {
	LogUtils.d("MyRecommend","onKey "+keyCode);
	if (event.getAction() == KeyEvent.ACTION_DOWN) {
		if(keyCode==KeyEvent.KEYCODE_BACK ){
			 recommend.clearRecommend(); 
			 return true;	
		}
		int spos=recommend.gallery.getSelectedItemPosition();
		// Right on the last item jumps to the first; with 5 items, position 4 goes to 0.
		if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT && spos==(recommend.gallery.getCount()-1)){
			recommend.gallery.setSelection(0);
			return true;
		}
		
		// Left on the first item jumps to the last, index getCount()-1.
		if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT && spos==0){
			recommend.gallery.setSelection(recommend.gallery.getCount()-1);
			return true;
		}
	}
	return false;
}
}
