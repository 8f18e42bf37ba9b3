package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Network part of a play report: network type, proxy flag and IP. Tags 0 to 2 in field order; null
 * strings, arrays, lists and structs are skipped and read back as absent.
 */
public final class VideoStatBaseInfo extends JceStruct {
	public int iNetType = 0;
	public int iProxy = 0;
	public String sIp = "";

	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.iNetType, 0);
		jceOutputStream.write(this.iProxy, 1);
		if (null != this.sIp) {
			jceOutputStream.write(this.sIp, 2);
		}
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.iNetType = jceInputStream.read(this.iNetType, 0, false);
		this.iProxy = jceInputStream.read(this.iProxy, 1, false);
		this.sIp = jceInputStream.readString(2, false);
	}
}
