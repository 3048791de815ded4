/*
 * Parcelable carrying a screenshot bitmap and the path where it was stored, delivered to
 * onScreenshotTaken. The bitmap goes first, through its own parceling, and the path follows; the
 * Parcel constructor reads them back in that order using Bitmap.CREATOR.
 */
package com.selnolix.smartengine.aidl.out;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 平台截屏结果
 */
public class SEScreenshotResult implements Parcelable{
	
	public SEScreenshotResult() {
		
	}
	
	/**
	 * 截屏bitmap
	 */
	private Bitmap screenshot;
	/**
	 * 截屏存储路径
	 */
	private String path;
	
	public SEScreenshotResult(Parcel source){
		screenshot = Bitmap.CREATOR.createFromParcel(source);
		path = source.readString();
	}
	
	public Bitmap getScreenshot() {
		return screenshot;
	}
	public void setScreenshot(Bitmap screenshot) {
		this.screenshot = screenshot;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// screenshot must be set before parceling, since its own writeToParcel is called directly.
		screenshot.writeToParcel(dest, flags);
		dest.writeString(path);
	}
	
	public static final Parcelable.Creator<SEScreenshotResult> CREATOR
    = new Parcelable.Creator<SEScreenshotResult>() {
		public SEScreenshotResult createFromParcel(Parcel in) {
			return new SEScreenshotResult(in);
		}
		
		public SEScreenshotResult[] newArray(int size) {
			return new SEScreenshotResult[size];
		}
	};
}
