/*
 * Parcelable carrying a channel string and a program string across the service boundary; it is
 * returned by getRecognitonInfo. Fields are written and read in the same order: channel, then
 * program.
 */
package com.selnolix.smartengine.aidl.out;

import android.os.Parcel;
import android.os.Parcelable;

public class SERemoteResult implements Parcelable{
	
	public String channel;
	public String program;
	public SERemoteResult() {
		
	}
	/**
	 * The read order must match writeToParcel, or the two strings end up swapped.
	 */
	public SERemoteResult(Parcel pl){
		channel = pl.readString();
		program = pl.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(channel);
		dest.writeString(program);
	}

	public static final Parcelable.Creator<SERemoteResult> CREATOR
    = new Parcelable.Creator<SERemoteResult>() {
		public SERemoteResult createFromParcel(Parcel in) {
			return new SERemoteResult(in);
		}
		
		public SERemoteResult[] newArray(int size) {
			return new SERemoteResult[size];
		}
	};
}
