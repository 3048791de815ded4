/*
 * Switches AdotPlayer to the source site stored in the clicked view's tag: hides the site layer,
 * records the new state in rootJson, picks that site's entry for the current episode and plays it.
 */
package com.galtator.android.ui;

import android.view.View;

import com.galtator.android.data.VideoData;

import org.json.JSONObject;

/**
 * Click on a source site in the site list (tag = cate index): makes it the current source, plays
 * the current episode from it (its first one if it has fewer) and refills the episode grid.
 */
final class SiteClickListener implements View.OnClickListener {
    final AdotPlayer player;

    SiteClickListener(AdotPlayer player) {
        this.player = player;
    }

    public final void onClick(View v) {
        int state = (Integer) v.getTag();
        player.siteLayer.setVisibility(View.GONE);
        VideoData.setCurrentState(player.rootJson, state);
        JSONObject item = VideoData.getCateItem(state, VideoData.getCurrentItem(player.rootJson),
                player.rootJson);
        // Null means this site has no entry at the current index, e.g. episode 5 on a site with 3,
        // so the current item is reset to 0 and that entry is used.
        if (item == null) {
            VideoData.setCurrentItem(player.rootJson, 0);
            item = VideoData.getCateItem(state, 0, player.rootJson);
        }
        // If even index 0 is missing, nothing plays and the grid is left as it was, though the
        // state change above stays.
        if (item != null) {
            AdotPlayer.playEpisodeUrl(player, VideoData.getUrlOf(item));
            AdotPlayer.setSources(player);
        }
    }
}
