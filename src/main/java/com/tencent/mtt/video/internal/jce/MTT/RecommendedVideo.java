package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * One recommended video: id, title, page URL, poster, running time in seconds, and the source and
 * type codes that exposure and click reports send back. Tags 0 to 6 in field order; null strings,
 * arrays, lists and structs are skipped and read back as absent.
 */
public final class RecommendedVideo extends JceStruct {
	public long vid = 0L;
	public String sTitle = "";
	public String sPageUrl = "";
	public String sImgUrl = "";
	public int iRunTime = 0;
	public int iSrc = 0;
	public int iType = 0;

	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.vid, 0);
		if (null != this.sTitle) {
			jceOutputStream.write(this.sTitle, 1);
		}
		if (null != this.sPageUrl) {
			jceOutputStream.write(this.sPageUrl, 2);
		}
		if (null != this.sImgUrl) {
			jceOutputStream.write(this.sImgUrl, 3);
		}
		jceOutputStream.write(this.iRunTime, 4);
		jceOutputStream.write(this.iSrc, 5);
		jceOutputStream.write(this.iType, 6);
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.vid = jceInputStream.read(this.vid, 0, false);
		this.sTitle = jceInputStream.readString(1, false);
		this.sPageUrl = jceInputStream.readString(2, false);
		this.sImgUrl = jceInputStream.readString(3, false);
		this.iRunTime = jceInputStream.read(this.iRunTime, 4, false);
		this.iSrc = jceInputStream.read(this.iSrc, 5, false);
		this.iType = jceInputStream.read(this.iType, 6, false);
	}
}
