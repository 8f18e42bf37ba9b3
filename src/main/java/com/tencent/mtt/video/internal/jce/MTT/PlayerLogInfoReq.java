package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Request of circleLiveStat.reportPlayerLogInfo (key "stReq"). Tag 0 in field order; null strings,
 * arrays, lists and structs are skipped and read back as absent.
 */
public final class PlayerLogInfoReq extends JceStruct {
	public PlayerLogInfo info = null;

	/** Prototypes that tell read which type a tag holds; shared by all instances. */
	static PlayerLogInfo cache_info = new PlayerLogInfo();

	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.info) {
			jceOutputStream.write(this.info, 0);
		}
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.info = (PlayerLogInfo) jceInputStream.read(cache_info, 0, false);
	}
}
