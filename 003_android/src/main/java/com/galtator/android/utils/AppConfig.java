/*
 * Reads app and device settings from the package manager, the manifest metadata and shared
 * preferences. Each lookup falls back to a default when it fails.
 */
package com.galtator.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public final class AppConfig {

	public static final int getVersionCode(Context context,String packageName){
		PackageInfo pinfo = null;
		try {
			pinfo =
				context.getPackageManager().
					getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			
		} catch (Exception e) {
		}
		// Returns 0 when the package is not installed or the lookup throws.
		return pinfo!=null?pinfo.versionCode:0;
	}

	public static final String getTvId(Context context) {
        String tvid = PreferenceManager.getDefaultSharedPreferences(context).getString("TVID", "");     
        // A missing or blank cached value is read from NetworkUtils.readTvId and cached, unless it
        // equals "88888888"; that value is then looked up again on the next call.
        if (tvid == null || tvid.trim().length() == 0) {
            tvid = NetworkUtils.readTvId();
            if (!"88888888".equals(tvid)) {
            	PreferenceManager.getDefaultSharedPreferences(context).edit().putString("TVID", tvid).commit();
            }
        }
        return tvid;
    }
	
	
	 public static final String getPrd(final Context context){
	      SharedPreferences sp
	    	=  context.getSharedPreferences("prd", Context.MODE_PRIVATE);  
	      String prd = sp.getString("prd", "TV");
	      // A stored "TV" or empty string counts as unset, and the manifest metadata "prd"
	      // replaces it. That replacement is null when the key is absent; if the lookup throws,
	      // the stored value is kept.
	      if("TV".equals(prd) || "".equals(prd)){
	    	  try {
	    		  ApplicationInfo app = 
			    	  context.getPackageManager().getApplicationInfo(context.getPackageName(), 
			              PackageManager.GET_META_DATA);
			      Bundle bundle = app.metaData;
			      prd = bundle.getString("prd");
	    	  } catch (Exception e) {

	    	  }
	      }
	      return prd;
	 }
    
	 public final static int getHttpPort(final Context context){
		 	final SharedPreferences prefs
			= context.getSharedPreferences("Set", Context.MODE_MULTI_PROCESS);  
			// HttpPort is read as a string from the "Set" preferences in multi-process mode. Any
			// value that fails to parse gives 8200.
			final String port = prefs.getString("HttpPort", "8200");
			int httpPort = 8200;
			try {
				httpPort = Integer.parseInt(port);
			} catch (Exception e) {
				httpPort = 8200;
			}
			return httpPort;
	 }
	 public final static boolean isOnline(Context context){
		 final SharedPreferences prefs 
			= PreferenceManager.getDefaultSharedPreferences(context);
		 final String online = prefs.getString("onlineState", "true");
		 boolean st = true;
		 // Boolean.parseBoolean does not throw: any text other than "true", in any letter case,
		 // reads as false.
		 if (online != null) {
			try {
				st = Boolean.parseBoolean(online);
			} catch (Exception e) {
				st = true;
			}
		 }
		 return st;
	 }
	 public final static void setOnline(Context context){
		 final SharedPreferences prefs 
			= PreferenceManager.getDefaultSharedPreferences(context);
		 // Only ever stores true.
		 prefs.edit().putString("onlineState", String.valueOf(true)).commit();
	 }
}
