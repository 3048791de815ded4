/*
 * Singleton that announces a recognized channel by broadcasting an intent that carries its id and
 * name.
 */
package com.elraro.tv.framework.smart.third;

import android.content.Context;
import android.content.Intent;

import com.elraro.tv.framework.smart.SmartTVDefine;
import com.elraro.tv.framework.smart.params.RecognizedChannelParams;
import com.elraro.tv.utils.SkyTvUtils;

/**
 * SkyTV智能入口
 */
public class SkySmartTV {

	private static SkySmartTV instance = new SkySmartTV();
	private Context mContext = null;
	
	public static SkySmartTV getInstance()
	{
		return instance;
	}
	
	private SkySmartTV(){
		
	}
	
	/**
	 * Call this before recognizedChannel, which sends through this context; until then mContext is
	 * null.
	 */
	public void init(Context context){
		this.mContext = context;
	}
	
	public void recognizedChannel(String id,String name){
		Intent mIntent = new Intent(SmartTVDefine.SMARTTV_ACTION.RECOGNIZED_CHANNEL.toString());
		RecognizedChannelParams params = new RecognizedChannelParams(id,name);
		// SkyTvUtils.toBytes converts the params object, and the bytes go under the "params" extra
		// for receivers to read.
		mIntent.putExtra("params", SkyTvUtils.toBytes(params));
		mContext.sendBroadcast(mIntent);
	}
	
}
