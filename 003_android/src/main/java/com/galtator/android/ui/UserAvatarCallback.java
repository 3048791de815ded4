/*
 * Receives a loaded avatar bitmap and sets it on the ImageView of the row holder this callback was
 * created for.
 */
package com.galtator.android.ui;

import android.graphics.Bitmap;

import com.galtator.android.utils.BitmapCallback;

final class UserAvatarCallback implements BitmapCallback {

	final UserAdapter adapter;
	private final UserViewHolder holder;
	
	UserAvatarCallback(UserAdapter adapter, UserViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		holder.avatarView.setImageBitmap(bitmap);
	}

}
