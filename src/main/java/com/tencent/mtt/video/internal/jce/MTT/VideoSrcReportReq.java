package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Request of videostat.ReportVideoSrcInfo (key "stVideoSrcReportReq"). Tags 0 to 2 in field order;
 * null strings, arrays, lists and structs are skipped and read back as absent.
 */
public final class VideoSrcReportReq extends JceStruct {
	public String sIp = "";
	public VideoSrcInfo stVideoSrcInfo = null;
	public byte[] sGUID = null;

	/** Prototypes that tell read which type a tag holds; shared by all instances. */
	static VideoSrcInfo cache_stVideoSrcInfo = new VideoSrcInfo();
	static byte[] cache_sGUID = new byte[1];

	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.sIp) {
			jceOutputStream.write(this.sIp, 0);
		}
		if (null != this.stVideoSrcInfo) {
			jceOutputStream.write(this.stVideoSrcInfo, 1);
		}
		if (null != this.sGUID) {
			jceOutputStream.write(this.sGUID, 2);
		}
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.sIp = jceInputStream.readString(0, false);
		this.stVideoSrcInfo = (VideoSrcInfo) jceInputStream.read(cache_stVideoSrcInfo, 1, false);
		this.sGUID = (byte[]) jceInputStream.read(cache_sGUID, 2, false);
	}
}
