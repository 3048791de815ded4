/*
 * Parcelable creator for VideoData: createFromParcel hands the Parcel to the package-level
 * constructor, which reads fields back in the order they were written.
 */
package com.galtator.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VideoData through its package-level Parcel constructor.
 */
final class VideoCreator
  implements Parcelable.Creator<VideoData>
{
  @Override
  public final VideoData createFromParcel(Parcel in)
  {
    return new VideoData(in);
  }
  
  @Override
  public final VideoData[] newArray(int size)
  {
    return new VideoData[size];
  }
}
