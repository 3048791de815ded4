/*
 * Full-size frame layout that shows a plugin's player view. reset can be called from any thread:
 * it posts a message to a main-looper handler, which swaps the child view on the UI thread and
 * then reports back through the callback.
 */
package com.elraro.tv.framework.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.tv.framework.plugin.TvPlugin;

public class SkyTvPlayerView extends FrameLayout{
	
	public interface ISkyTvPlayerView
	{
		public void onPlayerViewRestDone(TvPlugin plugin);
	}
	
	public SkyTvPlayerView(Context context) {
		super(context);
		// FILL_PARENT in both directions makes the view take all of its parent's space.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}
	
	public void reset(ISkyTvPlayerView cb, TvPlugin plugin)
	{
		Message msg = new Message();
		msg.obj = new ResetPlayerViewMsg(cb, plugin);
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Bound to the main looper so removeAllViews and addView always run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) 
		{
			ResetPlayerViewMsg m = (ResetPlayerViewMsg)msg.obj;
			try
			{
				if(m.plugin != null)
				{
					View playerView = m.plugin.getPlayerView();
					// Existing children are removed only when the plugin supplies a view, so a
					// null view leaves the current content in place.
					if(playerView != null)
					{
						removeAllViews();
						addView(playerView);
					}
				}
			}
			catch(Exception e)
			{
				// An error while adding the view, such as a view that already has another parent,
				// is caught here so the callback below still runs.
				e.printStackTrace();
			}
			// Runs in every case, including a null plugin or a failed swap, so the caller always
			// hears back.
			m.cb.onPlayerViewRestDone(m.plugin);
		};
	};
	
	private class ResetPlayerViewMsg
	{
		public ISkyTvPlayerView cb = null;
		public TvPlugin plugin = null;
		
		public ResetPlayerViewMsg(ISkyTvPlayerView cb, TvPlugin plugin)
		{
			this.cb = cb;
			this.plugin = plugin;
		}
	}
}
