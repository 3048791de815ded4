/*
 * Carries one crash report: package name, message and extra info. It converts to and from SkyData
 * using the field names as keys, so toSkyData and deSerialize read and write the same three
 * entries.
 */
package com.obbetia.framework.skysdk.crashhandler;

import com.obbetia.framework.skysdk.util.SkyData;

public class InfoCollectData 
{
	
	/** 包名
	 */
	public String pkgName;
	
	/** 异常信息
	 */
	public String message;
	
	/** 附加信息
	 */
	public String extraInfo;
	
	
	/** 构造函数
	 */
	public InfoCollectData( SkyData infodata )
	{
		pkgName = infodata.getString("pkgName");
		message = infodata.getString("message");
		extraInfo = infodata.getString("extraInfo");
	}
	
	/** 构造函数
	 */
	public InfoCollectData( String pkgName, String message )
	{
		this.pkgName = pkgName;
		this.message = message;
	}
	
	/** 构造函数
	 */
	public InfoCollectData( String pkgName, String message, String extraInfo )
	{
		this.pkgName = pkgName;
		this.message = message;
		this.extraInfo = extraInfo;
	}
	
	/**
	 * Both arguments are discarded; extraInfo changes only through a constructor or deSerialize.
	 */
	public void addExtraInfo( String key, String info )
	{
		
	}
	
	public SkyData toSkyData()
	{
		SkyData data = new SkyData();
		data.add("pkgName", pkgName );
		data.add("message", message );
		data.add("extraInfo", extraInfo );
		
		return data;
	}
	
	public void deSerialize( String str )
	{
		// All three fields are overwritten from the parsed string, including fields that were set
		// before.
		SkyData data = new SkyData(str);
		pkgName = data.getString("pkgName");
		message = data.getString("message");
		extraInfo = data.getString("extraInfo");
	}
}
