/*
 * Fetches a TV binding ticket from a local HTTP service and passes the reply as a JSON string in
 * message 0 to WxhdMessageHandler. Fetches run through refreshTask posted on that same handler,
 * and a failed fetch reposts it after 10 s. refreshIfStale throttles refreshes to one per 10
 * minutes through a static timestamp that every instance shares, and onStop cancels the pending
 * task and resets that timestamp so the next call refreshes at once. The layout shows three step
 * images and text views for the code and tips.
 */
package com.galtator.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtator.android.R;
import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.AppConfig;
import com.galtator.android.utils.ImageLoader;
import com.galtator.android.utils.LogUtils;

import org.json.JSONObject;

public class FragmentWXHD extends Fragment
{
	static String cachedCode = null;
	/**
	 * Static, so the throttle spans every instance of this page; 0 means never refreshed or reset
	 * by onStop.
	 */
	private static long lastRefreshTime=0;
	/**
	 * When non-blank it is sent as the code parameter; otherwise the ticket is requested without
	 * one.
	 */
	String ticketCode = null;
	Handler ticketHandler = new WxhdMessageHandler(this);
	Runnable refreshTask = new WxhdHeartbeatTask(this);
	ImageView stepOneImage;
	
		
	/**
	 * 扫码码相关文字
	 */
	TextView ticketCodeText;
	TextView tipsText;
	TextView waitTipsText;
	
	ImageLoader helper;
	public final void refreshIfStale()
	{
		
		// With the last refresh 9 minutes ago, 540000 < 600000 and nothing is posted; at 10
		// minutes or more a refresh runs.
		if(lastRefreshTime==0||(System.currentTimeMillis()-lastRefreshTime)>=600000L)
		{
			lastRefreshTime = System.currentTimeMillis();
			// Removing first keeps only one refresh pending, however often this is called.
			ticketHandler.removeCallbacks(refreshTask);
			ticketHandler.postDelayed(refreshTask,100);
		}
	}
	/**
	 * Called by MainActivity on the first launch, before the page is attached: page 0 is already
	 * current there, so no page switch requests the first ticket.
	 */
	public final void onFirstLaunch()
	{
		refreshIfStale();
	}
	public final void requestTicket()
	{ 
		try
    	{
			String url =""; 
			if(ticketCode!=null&&ticketCode.trim().length()>0)
			{
				//带code
				url= "http://127.0.0.1:"+AppConfig.getHttpPort(getActivity())+"/base/bind?opt=getTvCodeTicket&code="+ticketCode;
			}
			else
			{
				//不带code
				url= "http://127.0.0.1:"+AppConfig.getHttpPort(getActivity())+"/base/bind?opt=getTvCodeTicket";
			}
			LogUtils.d("WXHD", "getCode="+url);
			String resp = HttpUtils.fetchText(url, "UTF-8");
			LogUtils.d("WXHD 请求地址", "url:" + url);
			LogUtils.d("WXHD 返回数据", "resp:" + resp);
		    
			// Parsing rejects a non-JSON reply through the catch below, so only valid JSON reaches
			// the handler.
			JSONObject jobj=new JSONObject(resp);
			Message msg = ticketHandler.obtainMessage(0);
			msg.obj = jobj.toString();			
			ticketHandler.sendMessage(msg);
    	} 
		catch (Exception e)
    	{
			e.printStackTrace();
			LogUtils.e("WXHD", e.toString());
    		//10秒重新获取一次
			ticketHandler.removeCallbacks(refreshTask);
			ticketHandler.postDelayed(refreshTask,10000);
    	}
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		LogUtils.d("WXHD", "onActivityCreated");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		helper = new ImageLoader(this.getActivity());		
		View rootView = inflater.inflate(R.layout.page_wxhd, container,false);
		stepOneImage = (ImageView) rootView.findViewById(R.id.wxhd_setp).findViewById(R.id.imageView1);		
		ImageView imageView2 = (ImageView) rootView.findViewById(R.id.wxhd_setp).findViewById(R.id.imageView2);

		ImageView imageView3 = (ImageView) rootView.findViewById(R.id.wxhd_setp).findViewById(R.id.imageView3);
		imageView2.setImageDrawable(this.getResources().getDrawable(R.drawable.action_step2));
		imageView3.setImageDrawable(this.getResources().getDrawable(R.drawable.action_step3));
		
		/**
		 * 扫码码相关文字
		 */
		ticketCodeText = (TextView) rootView.findViewById(R.id.textViewTvCode);
		tipsText = (TextView) rootView.findViewById(R.id.textViewTips1);
		waitTipsText = (TextView) rootView.findViewById(R.id.waitTips);
		LogUtils.d("WXHD", "onCreateView");
		return rootView;
	}
	
	@Override
	public void onStop()
	{	
		super.onStop();
		LogUtils.d("WXHD", "onStop");
		// Cancels only the posted refresh task. A message 0 already queued by requestTicket is
		// still delivered. The next refreshIfStale starts the refresh again.
		ticketHandler.removeCallbacks(refreshTask);
		// Zero makes the next refreshIfStale refresh without waiting out the 10 minutes.
		lastRefreshTime = 0;
	}
}
