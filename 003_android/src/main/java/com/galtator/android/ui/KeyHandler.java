/*
 * Makes D-pad seeking speed up the longer left or right is held.
 */
package com.galtator.android.ui;

import android.view.KeyEvent;
import android.view.View;

final class KeyHandler implements View.OnKeyListener {
   final AdotPlayer player;
   KeyHandler(AdotPlayer player) {
      this.player = player;
   }
   public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
       switch (keyevent.getAction()) {
       case KeyEvent.ACTION_DOWN:
           switch (keyCode) {
               case KeyEvent.KEYCODE_DPAD_LEFT:
               case KeyEvent.KEYCODE_DPAD_RIGHT:
            	   // Each repeated key-down applies the current step and then grows it by 2000 ms.
            	   // After a release it runs 10000, 12000, 14000 ms and so on while the key stays
            	   // down.
            	   player.progressBar.setKeyProgressIncrement(player.seekStep);
            	   player.seekStep += 2000;
               break;
           }
           break;
       case KeyEvent.ACTION_UP:
           switch (keyCode) {
               case KeyEvent.KEYCODE_DPAD_LEFT:
               case KeyEvent.KEYCODE_DPAD_RIGHT:
                   // Release resets the step to 10000 ms, so the next press starts slow again.
                   player.seekStep = 10000;
                   player.progressBar.setKeyProgressIncrement(player.seekStep);
           }
       }
       // Returning false lets the view still handle the key, so the progress bar moves by the
       // increment just set.
       return false;
   }
}
