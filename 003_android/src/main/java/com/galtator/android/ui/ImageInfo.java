package com.galtator.android.ui;

final class ImageInfo {
	
	final Image image;
	String title;
	String subtitle;
	int rotation;
	String path;
	String thumbnail;
	String extra;
	
	/**
	 * String fields start empty rather than null, and rotation starts at 0.
	 */
	ImageInfo(Image image){
		this.image = image;
		title = "";
		subtitle = "";
		rotation = 0;
		path = "";
		thumbnail = "";
		extra = "";
	}
}
