/*
 * Image view that keeps drawing exceptions from propagating.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context) {
		super(context);
	}
	/**
	 * Any exception from the superclass draw is caught and dropped, so that draw pass just ends.
	 */
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch(Exception e) {}
	};

}
