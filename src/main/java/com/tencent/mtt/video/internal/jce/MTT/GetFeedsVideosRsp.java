package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

import java.util.ArrayList;

/**
 * Reply of videotagrecommender.getFeedsVideos (key "rsp"). Tag 0 in field order; null strings,
 * arrays, lists and structs are skipped and read back as absent.
 */
public final class GetFeedsVideosRsp extends JceStruct {
	public ArrayList<FeedsRecommendedVideo> vFeedsRecommendedVideo = null;

	/** Prototypes that tell read which type a tag holds; shared by all instances. */
	static ArrayList<FeedsRecommendedVideo> cache_vFeedsRecommendedVideo =
			new ArrayList<FeedsRecommendedVideo>();

	static {
		cache_vFeedsRecommendedVideo.add(new FeedsRecommendedVideo());
	}

	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.vFeedsRecommendedVideo) {
			jceOutputStream.write(this.vFeedsRecommendedVideo, 0);
		}
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream jceInputStream) {
		this.vFeedsRecommendedVideo = (ArrayList<FeedsRecommendedVideo>)
				jceInputStream.read(cache_vFeedsRecommendedVideo, 0, false);
	}
}
