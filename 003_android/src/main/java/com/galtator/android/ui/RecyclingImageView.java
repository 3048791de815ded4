package com.galtator.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtator.android.utils.bitmap.CountingBitmapDrawable;

public class RecyclingImageView extends ImageView {
	/**
	 * On detach from window, clear the bitmap
	 * 
	 * @see android.view.View#onDetachedFromWindow()
	 */
	protected void onDetachedFromWindow() {
		// This has been detached from Window, so clear the drawable
		setImageDrawable(null);
		// Clearing the drawable first marks the current one as no longer displayed before
		// detaching.
		super.onDetachedFromWindow();
	}
 
	/**
	 * Notifies the drawable that it's displayed state has changed.
	 * 
	 * @param drawable
	 * @param isDisplayed
	 */
	private static void notifyDrawable(Drawable drawable, boolean isDisplayed) {
		// Only CountingBitmapDrawable tracks display state. Layers are walked recursively, so
		// nested ones are reached. Other types and null are ignored.
		if (drawable instanceof CountingBitmapDrawable) {
			((CountingBitmapDrawable) drawable).setDisplayed(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			// Notify layer drawables of displayed state as well
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			final int layerCount = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < layerCount; i++) {
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		}
	}
 
	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	public RecyclingImageView(Context context) {
		super(context);
	}
 
	/**
	 * @see android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();
		 
		// Call super to set new Drawable
		super.setImageDrawable(drawable);
 
		// Notify new Drawable that it is being displayed
		notifyDrawable(drawable, true);
 
		// Notify old Drawable so it is no longer being displayed
		notifyDrawable(previousDrawable, false);
		 
	}
}
