/*
 * Serves the IRemote interface to other processes by forwarding each call as an HTTP request to
 * the local server on the port from AppConfig. Keys and channel names are URL-encoded with
 * Uri.encode; failures of the final request reach the caller as a RemoteException.
 */
package com.galtator.android;

import android.net.Uri;
import android.os.RemoteException;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.AppConfig;
import com.galtator.android.utils.LogUtils;

final class RemoteServiceStub extends IRemote.Stub {

    final RemoteService service ;

    RemoteServiceStub(RemoteService service){
        this.service = service;
    }

    @Override
    public String getEpgByChannel(String key)
            throws RemoteException {
        String result = null;
        try{
            int port = AppConfig.getHttpPort(service);
            String urlString = "http://127.0.0.1:" + port+"/getVideoByChannel?type=epg&key="+Uri.encode(key);
            String data = HttpUtils.fetchText(urlString, "UTF-8");
            // keep only the JSON object in the response
            int fpos=data.indexOf("{");
            int lpos=data.lastIndexOf("}");
            // For a response like "cb({...})" the text from the first "{" through the last "}" is
            // returned; without such a pair the whole response is returned.
            if(fpos!=-1 && lpos>fpos ){

                result = data.substring(fpos,lpos+1);
            }else{
                result = data;
            }


        } catch (Exception e) {

            throw new RemoteException();
        }

        return result;
    }

    @Override
    public String getVideoByChannel(String channel)
            throws RemoteException {
        int port = AppConfig.getHttpPort(service);
        String urlString1 = "http://127.0.0.1:" + port+"/base/ai?opt=ai&kkchannel="+Uri.encode(channel);
        // The response and any error of this first request are ignored; it is only sent before the
        // video list is read.
        try {
            HttpUtils.fetchBytes(urlString1);
        } catch (Exception e) {

        }
        try {
            String urlString2 = "http://127.0.0.1:" + port+"/base/ai?opt=getVideos&key="+Uri.encode(channel);
            LogUtils.d("RemoteService", urlString2);
            // The response text is returned unchanged.
            return HttpUtils.fetchText(urlString2, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            throw new RemoteException();
        }
    }
}
