package com.galtator.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

/***
 * 用户列表的view
 *
 */
final class UserViewHolder{
	
	final Image image;
	String userId;//用户id
	String nickname;//昵称
	ImageView avatarView;//头像view
	String headImg;//头像
	TextView nicknameView;//昵称view
	
	int unreadCount;//未读数量
	TextView unreadView;//未读数量view
	
	/**
	 * Stored as each user row's tag; UserClickListener reads userId from it.
	 */
	UserViewHolder(Image image){
		this.image = image;
	}
}
