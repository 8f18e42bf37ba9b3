package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * A queued click report of VideoRecommendClient. The module fills in no field of it, so it has
 * none on the wire.
 */
public final class ReportClickedVideosReq extends JceStruct {

	public void writeTo(JceOutputStream jceOutputStream) {
	}

	public void readFrom(JceInputStream jceInputStream) {
	}
}
