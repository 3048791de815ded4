/*
 * Parcelable carrying a channel string and a program string, delivered to onChange. Its layout
 * matches SERemoteResult: writeToParcel and the Parcel constructor both handle channel first, then
 * program.
 */
package com.selnolix.smartengine.aidl.out;

import android.os.Parcel;
import android.os.Parcelable;

public class SETvsrResult implements Parcelable{
	
	public String channel;
	public String program;
	public SETvsrResult() {
		
	}
	public SETvsrResult(Parcel pl){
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

	public static final Parcelable.Creator<SETvsrResult> CREATOR
    = new Parcelable.Creator<SETvsrResult>() {
		public SETvsrResult createFromParcel(Parcel in) {
			return new SETvsrResult(in);
		}
		
		public SETvsrResult[] newArray(int size) {
			return new SETvsrResult[size];
		}
	};
}
