/*
 * Treats a click on the seek bar as a play/pause toggle.
 */
package com.galtator.android.ui;

import android.view.View;

import com.galtator.android.CommonConstant;
import com.galtator.android.utils.LogUtils;

final class SeekBarClickListener implements android.view.View.OnClickListener {
      final AdotPlayer player;
      SeekBarClickListener(AdotPlayer player) {
          this.player = player;
      }

      public final void onClick(View view) {
         // Clicks do nothing until the shared duration is positive.
         if (CommonConstant.duration > 0) {
        	 LogUtils.d("MyPlayer","SeekBar OnClick");
             player.togglePlayPause();
         }
      }

     
  }
