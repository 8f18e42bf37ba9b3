package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * One entry of a feeds reply; entries without a video are skipped by the readers. Tag 0 in field
 * order; null strings, arrays, lists and structs are skipped and read back as absent.
 */
public final class FeedsRecommendedVideo extends JceStruct {
	public RecommendedVideo video = null;

	/** Prototypes that tell read which type a tag holds; shared by all instances. */
	static RecommendedVideo cache_video = new RecommendedVideo();

	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.video) {
			jceOutputStream.write(this.video, 0);
		}
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.video = (RecommendedVideo) jceInputStream.read(cache_video, 0, false);
	}
}
