package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Reply with a CDN play URL (key "rsp"); ret 0 means success. lCdnValidTime is how long the URL
 * stays valid. Tags 0 to 3 in field order; null strings, arrays, lists and structs are skipped and
 * read back as absent.
 */
public final class GetCdnPlayUrlRsp extends JceStruct {
	public int ret = 0;
	public String sCdnPlayUrl = "";
	public long lCdnValidTime = 0L;
	public long lVideoId = 0L;

	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.ret, 0);
		if (null != this.sCdnPlayUrl) {
			jceOutputStream.write(this.sCdnPlayUrl, 1);
		}
		jceOutputStream.write(this.lCdnValidTime, 2);
		jceOutputStream.write(this.lVideoId, 3);
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.ret = jceInputStream.read(this.ret, 0, false);
		this.sCdnPlayUrl = jceInputStream.readString(1, false);
		this.lCdnValidTime = jceInputStream.read(this.lCdnValidTime, 2, false);
		this.lVideoId = jceInputStream.read(this.lVideoId, 3, false);
	}
}
