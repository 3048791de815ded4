/*
 * Supplies user list rows from UserItem entries, in the order setItems receives them. getView
 * reuses inflated rows through a UserViewHolder stored as the view tag. It copies the item's
 * fields into the holder so UserClickListener can read userId, loads the avatar through
 * image.imageHelper, and shows an unread badge.
 */
package com.galtator.android.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtator.android.R;

import java.util.ArrayList;
import java.util.Collection;

final class UserAdapter extends BaseAdapter{

	final Image image;
	private ArrayList<UserItem> items = new ArrayList<UserItem>();//所有用户
	LayoutInflater inflater;
	
	public UserAdapter(Image image){
		super();
		this.image = image;
		inflater = LayoutInflater.from(this.image);
	}
	
	final void setItems(Collection<UserItem> items){
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		
		UserViewHolder holder = null;
		if (view == null){
			view = inflater.inflate(R.layout.useritem, null);
			holder = new UserViewHolder(image);
			holder.avatarView = (ImageView)view.findViewById(R.id.img);
			holder.nicknameView = (TextView)view.findViewById(R.id.nickname);
			holder.unreadView = (TextView)view.findViewById(R.id.unread);
		}else{
			holder = (UserViewHolder)view.getTag();
		}
		// The tag is set on every bind, so a recycled row carries its holder in both branches.
		view.setTag(holder);
		
		UserItem item = items.get(position);
		String nickname = item.nickname;
		String headImg = item.headImg;
		int unreadCount = item.unreadCount;
		
		holder.headImg = headImg;
		holder.nickname = nickname;
		holder.userId = item.userId;
		holder.unreadCount = unreadCount;
		
		// Only URLs starting with http: go to imageHelper, together with a UserAvatarCallback for
		// this holder; a bitmap returned at once is shown, while a null result leaves the view
		// unchanged here. Any other value shows the airplay drawable.
		if (headImg != null && headImg.startsWith("http:")){
			UserAvatarCallback avatarCallback = new UserAvatarCallback(this, holder);
			Bitmap bitmap = image.imageHelper.loadBitmap(headImg, avatarCallback);
			if (bitmap != null){
				holder.avatarView.setImageBitmap(bitmap);
			}
		}else{
			holder.avatarView.setImageResource(R.drawable.airplay);
		}
		
		holder.nicknameView.setText(nickname);
		
		if (unreadCount > 0){
			holder.unreadView.setVisibility(View.VISIBLE);
			// As in MonthAdapter, counts of 100 or more show "...".
			if (unreadCount >= 100){
				holder.unreadView.setText("...");
			}else{
				holder.unreadView.setText(String.valueOf(unreadCount));
			}
		}else{
			holder.unreadView.setVisibility(View.GONE);
		}
		
		return view;
	}
}
