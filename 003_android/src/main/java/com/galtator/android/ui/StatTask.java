package com.galtator.android.ui;

import android.os.AsyncTask;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.AppConfig;

final class StatTask extends AsyncTask{

	final Image image;
	
	StatTask(Image image){
		super();
		this.image = image;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		
		// Parameters are the image URL, then the image's protocol.
		String[] statParams = (String[])params;
		String imageUrl = statParams[0];
		String protocol = statParams[1];
		String statURL = "http://stat.galtator.com/tvimg?" + AppConfig.getTvId(image);
		// Images from the local "localImage" address and the hosted image host are reported by
		// source name; everything else by its protocol, appended after a comma.
		if(imageUrl.startsWith("http://127.0.0.1") && imageUrl.endsWith("localImage")){
			statURL += ",airplay";
		}else if(imageUrl.startsWith("http://mmbiz.qpic.cn")){
			statURL += ",weixin";
		}else{
			statURL += "," + protocol;
		}
		// Only the request is needed; the status code is ignored.
		HttpUtils.getHttpStatusCode(statURL);
		return null;
	}

}
