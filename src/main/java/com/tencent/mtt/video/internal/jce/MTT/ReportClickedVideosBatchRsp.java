package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Reply to a batch of click reports (key "rsp"); ret 0 means the batch was accepted. Tag 0 in
 * field order; null strings, arrays, lists and structs are skipped and read back as absent.
 */
public final class ReportClickedVideosBatchRsp extends JceStruct {
	public int ret = 0;

	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.ret, 0);
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.ret = jceInputStream.read(this.ret, 0, false);
	}
}
