/*
 * User list entry; unreadCount stays 0 until the unread query fills it in.
 */
package com.galtator.android.ui;

final class UserItem{
	
	final Image image;
	String userId;
	String nickname;//昵称
	String headImg;//头像
	int unreadCount;//未读数量

	UserItem(Image image){
		this.image = image;
		unreadCount = 0;
	}
	
}
