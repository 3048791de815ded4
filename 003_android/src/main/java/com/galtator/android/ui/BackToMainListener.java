/*
 * Click handler that returns from the Image activity to MainActivity with a boolean_key extra set
 * to true, then finishes the Image activity.
 */
package com.galtator.android.ui;

import android.content.Intent;
import android.view.View;

/*******************
 * 返回主界面
 */
final class BackToMainListener implements View.OnClickListener{

	BackToMainListener(Image image) {
		this.image = image;
	}
	@Override
	public final void onClick(View view) {
		
		Intent intent = new Intent(image, MainActivity.class);
		intent.putExtra("boolean_key", true);
		image.startActivity(intent);
		image.finish();
	}
	final Image image;
}
