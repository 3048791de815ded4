package com.galtator.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VideoData through the package-level constructor; the byte argument is ignored.
 */
final class VideoCreator
  implements Parcelable.Creator<VideoData>
{
  @Override
  public final VideoData createFromParcel(Parcel in)
  {
    return new VideoData(in, (byte)0);
  }
  
  @Override
  public final VideoData[] newArray(int size)
  {
    return new VideoData[size];
  }
}
