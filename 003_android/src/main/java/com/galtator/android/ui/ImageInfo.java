/*
 * Holds one image's fields; strings start empty and rotation at 0, so none is null.
 */
package com.galtator.android.ui;

final class ImageInfo {
	
	final Image image;
	String url;
	String user;
	int rotation;
	String cdate;
	String cdnPath;
	String protocol;
	
	ImageInfo(Image image){
		this.image = image;
		url = "";
		user = "";
		rotation = 0;
		cdate = "";
		cdnPath = "";
		protocol = "";
	}
}
