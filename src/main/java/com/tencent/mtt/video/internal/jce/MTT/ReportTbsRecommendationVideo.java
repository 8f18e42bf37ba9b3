package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * One video of an exposure or click report, with the source and type codes of its
 * RecommendedVideo. Tags 0 to 5 in field order; null strings, arrays, lists and structs are
 * skipped and read back as absent.
 */
public final class ReportTbsRecommendationVideo extends JceStruct {
	public long vid = 0L;
	public int src = 0;
	public int type = 0;
	public String url = "";
	public int strategyId = 0;
	public int modelId = 0;

	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.vid, 0);
		jceOutputStream.write(this.src, 1);
		jceOutputStream.write(this.type, 2);
		if (null != this.url) {
			jceOutputStream.write(this.url, 3);
		}
		jceOutputStream.write(this.strategyId, 4);
		jceOutputStream.write(this.modelId, 5);
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.vid = jceInputStream.read(this.vid, 0, false);
		this.src = jceInputStream.read(this.src, 1, false);
		this.type = jceInputStream.read(this.type, 2, false);
		this.url = jceInputStream.readString(3, false);
		this.strategyId = jceInputStream.read(this.strategyId, 4, false);
		this.modelId = jceInputStream.read(this.modelId, 5, false);
	}
}
