/*
 * Shows a column of app images from a list fetched in the background, and a large preview of the
 * focused item, all driven by one Handler. Message 0 starts a JctjAppListLoader thread, message 1
 * carries the response string to parse and render, and message 2 loads an item's "bimg" preview
 * into infoImage. The first load is sent from onActivityCreated only when a network is available.
 * Focus changes reported by FocuseGridLayout and the first rendered item both schedule message 2
 * after 500 ms, replacing any pending one, so quick scrolling loads only the item finally settled
 * on.
 */
package com.galtator.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtator.android.R;
import com.galtator.android.utils.LogUtils;
import com.galtator.android.utils.NetworkUtils;
import com.galtator.android.utils.bitmap.ImageLoader;
import com.galtator.android.view.FocuseGridLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentJCTJ extends Fragment implements Handler.Callback,FocuseGridLayout.ItemChangeListener {
	Handler handler;
	private ImageLoader imageLoader;
	private FocuseGridLayout gridLayout;
	private ImageView infoImage;
	private String currentImageUrl;
	
	/**
	 * Rebuilds the grid from scratch; each view's tag keeps its JSON item so onItemSelected can
	 * find the preview URL.
	 */
	private void renderItems(JSONArray itemList)
	{
		Activity act = this.getActivity();
		Context context = act.getApplicationContext();
		
		int jctj_item_width = getResources().getDimensionPixelSize(R.dimen.jctj_item_width);
		int jctj_item_height = getResources().getDimensionPixelSize(R.dimen.jctj_item_height);
		int jctj_item_margin = getResources().getDimensionPixelSize(R.dimen.jctj_item_margin);
		
		gridLayout.removeAllViews();
		int itemCount = itemList.length();
		for(int i=0;i<itemCount;i++)
		{
		    JSONObject jitem = itemList.optJSONObject(i);
		    String imgurl = jitem.optString("img");
		    ImageView imgView = new ImageView(context);
		    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		    imgView.setTag(jitem);
	        // Row i, column 0: each item takes its own row, so the items form a single vertical
	        // column.
	        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(i), GridLayout.spec(0));
	        params.bottomMargin=jctj_item_margin;
	        params.leftMargin=jctj_item_margin;
	        params.topMargin=jctj_item_margin;
	        params.rightMargin=jctj_item_margin;
	        params.width=jctj_item_width;
	        params.height=jctj_item_height;
		    gridLayout.addView(imgView, params);
		    this.imageLoader.loadImage(imgurl, imgView);
		    imgView.setOnClickListener(new JctjItemClickListener(this,jitem));
		    // Shows the first item's preview before the user moves focus, so the info image is not
		    // left blank.
		    if(i==0)
		    {
		    	// Dropping any queued preview first leaves at most one pending, so only the latest
		    	// item within 500 ms is loaded.
		    	handler.removeMessages(2);
		    	Message msg =handler.obtainMessage(2);
		    	msg.obj = jitem;
		    	handler.sendMessageDelayed(msg,500);
		    }
		}
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 0:
		{
			Thread workerThread = new Thread(new JctjAppListLoader(this));		
			workerThread.start();
			break;
		}
		case 1:
		{
			String response = (String)msg.obj;
			LogUtils.d("FragmentJCTJ", "getapp:"+response);
			// An empty, null or unreadable response schedules another load in 5 s, and this repeats
			// until data arrives.
			if(response==null||response.isEmpty())
			{
				//5秒后再次尝试
				handler.sendEmptyMessageDelayed(0, 5000);
				return true;
			}
			try
			{
			   JSONArray itemList = new JSONArray(response);
			   LogUtils.d("FragmentJCTJ", "getapp Count:"+itemList.length());
			   renderItems(itemList);
			}
			catch(Exception e)
			{
			   LogUtils.d("FragmentJCTJ", "getapp error:"+e.getMessage());
				e.printStackTrace();
				// A reply that is no app list is retried like an empty one.
				handler.sendEmptyMessageDelayed(0, 5000);
			}
			break;
		}
		case 2:
		{
			JSONObject jitem = (JSONObject)msg.obj;
			if(jitem!=null)
			{
				String imgurl = jitem.optString("bimg");
				// Skips reloading when the focused item has the same preview as the one already
				// shown.
				if(currentImageUrl!=null && currentImageUrl.equals(imgurl))
				{
					return true;
				}
				this.imageLoader.loadImage(imgurl, infoImage);
				this.currentImageUrl = imgurl;
			}
			break;
		}
		}
		return false;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Assumes the host is MainActivity; any other activity makes this cast throw.
		MainActivity act = (MainActivity)this.getActivity();
		this.imageLoader = act.getImageLoader();
		this.imageLoader.setImageFadeIn(false);
		Context context = act.getApplicationContext();
		// Without a network only the toast is shown, and no later load is scheduled.
		if(NetworkUtils.isNetworkAvailable(context))
		{
			handler.sendEmptyMessage(0);
		}
		else
		{
			Toast.makeText(context, "检测到系统没有联网，该应用必须联网后使用!", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created here so it exists before onActivityCreated sends message 0.
		handler = new Handler(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.page_jctj, container,false);
		gridLayout=(FocuseGridLayout)view.findViewById(R.id.grid_items);
		gridLayout.registItemChangeListener(this);
		infoImage = (ImageView)view.findViewById(R.id.iv_info);
		return view;
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pending previews, retries and loader replies would reach the views released below.
		handler.removeCallbacksAndMessages(null);
		infoImage.setImageDrawable(null);
		infoImage = null;
		
		gridLayout.removeAllViews();
		gridLayout = null;
	}
	@Override
	public void onItemSelected(View v, int position)
	{
		LogUtils.d("FragmentJCTJ", "onItemSelected:"+position);
		// Views without a JSON tag are ignored, so only items added by renderItems trigger a
		// preview.
		JSONObject jitem = (JSONObject)v.getTag();
		if(jitem!=null)
		{
			handler.removeMessages(2);
			Message msg =handler.obtainMessage(2);
			msg.obj = jitem;
			handler.sendMessageDelayed(msg,500);
		}
	}
	

}
