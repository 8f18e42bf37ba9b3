package com.tencent.mtt.video.export;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the page tells the player about one video. Parcelable, so it also travels to the host's
 * video service (ISdkVideoService.switchServicePlay).
 */
public class H5VideoInfo implements Parcelable {
	public String mVideoUrl = null;
	public String mWebUrl = null;
	public String mWebTitle = null;
	public String mSnifferReffer = null;
	public String mMimeType = null;
	/** 1 or 2 when made from episode data (by its drama type), 3 when sniffed by the module */
	public int mFromWhere = 0;
	/** start position in ms */
	public int mPostion = 0;
	/** screen mode to start in (101 inline, 102 fullscreen, ...), 0 for none */
	public int mScreenMode = 0;
	public boolean mHasClicked = false;
	public Bundle mExtraData = new Bundle();

	public H5VideoInfo() {
	}

	protected H5VideoInfo(Parcel in) {
		mVideoUrl = in.readString();
		mWebUrl = in.readString();
		mWebTitle = in.readString();
		mSnifferReffer = in.readString();
		mMimeType = in.readString();
		mFromWhere = in.readInt();
		mPostion = in.readInt();
		mScreenMode = in.readInt();
		mHasClicked = in.readInt() != 0;
		mExtraData = in.readBundle(H5VideoInfo.class.getClassLoader());
		if (mExtraData == null) {
			mExtraData = new Bundle();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mVideoUrl);
		dest.writeString(mWebUrl);
		dest.writeString(mWebTitle);
		dest.writeString(mSnifferReffer);
		dest.writeString(mMimeType);
		dest.writeInt(mFromWhere);
		dest.writeInt(mPostion);
		dest.writeInt(mScreenMode);
		dest.writeInt(mHasClicked ? 1 : 0);
		dest.writeBundle(mExtraData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<H5VideoInfo> CREATOR = new Creator<H5VideoInfo>() {
		@Override
		public H5VideoInfo createFromParcel(Parcel in) {
			return new H5VideoInfo(in);
		}

		@Override
		public H5VideoInfo[] newArray(int size) {
			return new H5VideoInfo[size];
		}
	};
}
