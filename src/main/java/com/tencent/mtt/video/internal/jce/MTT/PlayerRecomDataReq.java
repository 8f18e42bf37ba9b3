package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Request of videorecom.getPlayerRecomData (key "req") for the video being played. Tags 0 to 4 in
 * field order; null strings, arrays, lists and structs are skipped and read back as absent.
 */
public final class PlayerRecomDataReq extends JceStruct {
	public long lTotalTime = 0L;
	public long lVideoId = 0L;
	public String sTitle = "";
	public String sWebUrl = "";
	public String sPackageName = "";

	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.lTotalTime, 0);
		jceOutputStream.write(this.lVideoId, 1);
		if (null != this.sTitle) {
			jceOutputStream.write(this.sTitle, 2);
		}
		if (null != this.sWebUrl) {
			jceOutputStream.write(this.sWebUrl, 3);
		}
		if (null != this.sPackageName) {
			jceOutputStream.write(this.sPackageName, 4);
		}
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.lTotalTime = jceInputStream.read(this.lTotalTime, 0, false);
		this.lVideoId = jceInputStream.read(this.lVideoId, 1, false);
		this.sTitle = jceInputStream.readString(2, false);
		this.sWebUrl = jceInputStream.readString(3, false);
		this.sPackageName = jceInputStream.readString(4, false);
	}
}
