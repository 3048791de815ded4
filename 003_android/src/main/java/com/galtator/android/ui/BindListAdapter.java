/*
 * List adapter that shows one row per JSON object in BindActivity.bindList, with nickname, bind
 * time, a fixed unbind label and an avatar. Each row is inflated from bind_list_item once and then
 * reused through an ItemViewHolder kept in the view's tag. Avatars come from the activity's
 * helper. A bitmap that is ready at once is drawn immediately as a RoundedDrawable; otherwise
 * ImageLoadCallback sets it when loading finishes.
 */
package com.galtator.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtator.android.R;
import com.galtator.android.view.RoundedDrawable;

import org.json.JSONException;
import org.json.JSONObject;

final class BindListAdapter extends BaseAdapter {
    final BindActivity activity;

    BindListAdapter(BindActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        // A null bindList counts as empty, so the list shows no rows instead of failing.
        return this.activity.bindList != null ? this.activity.bindList.length() : 0;
    }

    public final Object getItem(int p) {
        if (this.activity.bindList != null) {
            // get throws JSONException for a position outside the array; the exception is printed
            // and null is returned.
            try {
                return this.activity.bindList.get(p);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final long getItemId(int p) {
        // The position itself serves as the id, so ids follow row order and change whenever
        // bindList is replaced.
        return p;
    }

    public final View getView(int p, View convertView, ViewGroup parent) {
        ImageView imageView;
        TextView titleView;
        TextView subView;
        TextView detailView;

        if (convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.bind_list_item, null);
            // When the activity supplies layout params, every newly inflated row gets the same
            // size.
            if (this.activity.itemLayoutParams != null) {
                convertView.setLayoutParams(this.activity.itemLayoutParams);
            }
            ItemViewHolder item = new ItemViewHolder();
            item.imageView = (ImageView) convertView.findViewById(R.id.image);
            item.titleView = (TextView) convertView.findViewById(R.id.nickname);
            item.subtitleView = (TextView) convertView.findViewById(R.id.bindtime);
            item.detailView = (TextView) convertView.findViewById(R.id.unbind);
            convertView.setTag(item);
            imageView = item.imageView;
            titleView = item.titleView;
            subView = item.subtitleView;
            detailView = item.detailView;
        } else {
            // A recycled view already carries its holder in the tag, so its child views are not
            // looked up again.
            ItemViewHolder item = (ItemViewHolder) convertView.getTag();
            imageView = item.imageView;
            titleView = item.titleView;
            subView = item.subtitleView;
            detailView = item.detailView;
        }

        JSONObject jsonObj = this.activity.bindList.optJSONObject(p);
        // optString reads a missing key as an empty string, so a row with no nickname or bind time
        // shows blank text.
        String nickname = jsonObj.optString("nickname");
        String bindtime = jsonObj.optString("bindtime");
        String headimgurl = jsonObj.optString("headimgurl");

        titleView.setText(nickname);
        subView.setText(bindtime);
        detailView.setText("解绑");

        // Only URLs starting with "http:" are loaded. Any other value clears the image view, so a
        // reused row never keeps the previous account's picture.
        if ((headimgurl != null) && (headimgurl.startsWith("http:"))) {
            Bitmap bitmap = this.activity.helper.loadBitmap(headimgurl, new ImageLoadCallback(this, imageView));
            // A bitmap that is already available is shown at once. Otherwise the view is cleared
            // and the callback sets it later.
            if (bitmap != null) {
                RoundedDrawable drawable = new RoundedDrawable(bitmap, 10, 5);
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageDrawable(null);
            }
        } else {
            imageView.setImageDrawable(null);
        }
        return convertView;
    }

}
