/*
 * Parcelable creator that rebuilds VideoProgressBar.SavedState through its Parcel constructor and
 * allocates SavedState arrays of the requested length.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
  implements Parcelable.Creator
{
  @Override
  public VideoProgressBar.SavedState createFromParcel(Parcel paramParcel)
  {
    return new VideoProgressBar.SavedState(paramParcel);
  }

  @Override
  public VideoProgressBar.SavedState[] newArray(int paramInt)
  {
    return new VideoProgressBar.SavedState[paramInt];
  }
}
