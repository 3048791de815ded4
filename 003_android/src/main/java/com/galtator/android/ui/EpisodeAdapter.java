/*
 * Grid adapter that shows the player's episode list 28 items per page, with the selected episode
 * in a highlight colour. setItems computes the total and the page count, selectEpisode turns an
 * absolute index into a page, and setPage sets how many items that page holds before refreshing.
 * getItem and getView map a position on the page back to the absolute index page*28+position.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtator.android.R;
import com.galtator.android.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class EpisodeAdapter extends JsonArrayAdapter {
    /**
     * Zero-based index of the page on show; together with selectedIndex it locates the highlighted
     * cell.
     */
    private int page;
    private int pageCount;
    final AdotPlayer player;
    private int total = 0;
    private int selectedIndex = 0;

    private int pageItemCount;
    private android.widget.AbsListView.LayoutParams layoutParams;

    public EpisodeAdapter(AdotPlayer player, Context context) {
        super(context);
        this.player = player;

        int playW = player.getResources().getDimensionPixelSize(R.dimen.episode_item_width);
        // Each cell is 20 px wider than the episode_item_width dimension and exactly that tall.
        this.layoutParams = new android.widget.AbsListView.LayoutParams(20 + playW, playW);
    }

    public final void selectEpisode(int index) {
        this.selectedIndex = index;
        // Integer division picks the page: index 30 lands on page 1, which starts at item 28.
        int pageIndex = this.selectedIndex / 28;
        setPage(pageIndex);
    }

    @Override
    public final void setItems(JSONArray items) {
        this.items = items;
        this.total = this.items.length();
        // Ceiling division: 57 items give 57/28 = 2 full pages plus 1 for the remainder, so 3
        // pages; 56 items give exactly 2.
        this.pageCount = (this.total / 28);
        int sub = this.total % 28 == 0 ? 0 : 1;
        this.pageCount += sub;

        // Keeps the previous selection, so new items open on the page holding it; a selection
        // past the end of the new items goes back to the first.
        selectEpisode(this.selectedIndex < this.total ? this.selectedIndex : 0);
        AdotPlayer.buildIndicator(this.player, items);
    }

    public final void selectInPage(int pos) {
        selectEpisode(this.page * 28 + pos);
    }

    public final void setPage(int p) {
        if (this.total > 0) {
            this.page = p;
            int page_number = p + 1;
            // The last page ends at total, and every other page at (p+1)*28. For example, page 2
            // of 57 items spans indexes 56 to 57, so it holds 1 item.
            int n = page_number == this.pageCount ? this.total : page_number * 28;
            int start = (page_number - 1) * 28;
            this.pageItemCount = (n - start);
        } else {
            // With no items the page index keeps its old value, but the grid shows nothing.
            this.pageItemCount = 0;
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.pageItemCount;
    }

    @Override
    public final Object getItem(int p) {
        int i = this.page * 28 + p;
        return this.items.optJSONObject(i);
    }

    @Override
    public final View getView(int p, View convertView, ViewGroup parent) {
        int n = this.page * 28 + p;

        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(this.player.getApplicationContext());
            view.setTextAppearance(this.player.getApplicationContext(), R.style.DetailVideoText);
            view.setGravity(Gravity.CENTER);
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            view.setLines(1);
            view.setLayoutParams(this.layoutParams);
        }

        if (n == this.selectedIndex) {
            view.setTextColor(Color.parseColor("#26c9ff"));
        } else {
            view.setTextColor(Color.WHITE);
        }

        JSONObject item = this.items.optJSONObject(n);
        if (item != null) {
            String title = item.optString("title");
            LogUtils.d("MyPlayer", title);
            // A title of 10 or more characters whose first 10 form a yyyy-MM-dd date with valid
            // month and day ranges is shown as MM/dd. Any other long title is cut at the first
            // full-width colon, and shorter titles are shown unchanged.
            if (title.length() >= 10) {
                String subStr = title.substring(0, 10);
                if (subStr.matches("^[0-9]{4}-(((0[13578]|(10|12))-(0[1-9]|[1-2][0-9]|3[0-1]))|(02-(0[1-9]|[1-2][0-9]))|((0[469]|11)-(0[1-9]|[1-2][0-9]|30)))$")) {
                    title = AdotPlayer.formatDate(subStr, "yyyy-MM-dd", "MM/dd");
                } else { // 按分隔符截取标题
                    title = title.split("：")[0].toString();
                }
            }
            view.setText(title);
            view.setTag(item);
        }

        return view;
    }
}
