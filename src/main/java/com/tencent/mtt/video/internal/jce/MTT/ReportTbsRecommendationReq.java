package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

import java.util.ArrayList;

/**
 * Request of videostat.reportTbsRecommendation (key "req"): actionType 2 for exposure, 1 for
 * clicks. Tags 0 to 4 in field order; null strings, arrays, lists and structs are skipped and read
 * back as absent.
 */
public final class ReportTbsRecommendationReq extends JceStruct {
	public String guid = "";
	public String qua = "";
	public int actionType = 0;
	public int scene = 0;
	public ArrayList<ReportTbsRecommendationVideo> videos = null;

	/** Prototypes that tell read which type a tag holds; shared by all instances. */
	static ArrayList<ReportTbsRecommendationVideo> cache_videos =
			new ArrayList<ReportTbsRecommendationVideo>();

	static {
		cache_videos.add(new ReportTbsRecommendationVideo());
	}

	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.guid) {
			jceOutputStream.write(this.guid, 0);
		}
		if (null != this.qua) {
			jceOutputStream.write(this.qua, 1);
		}
		jceOutputStream.write(this.actionType, 2);
		jceOutputStream.write(this.scene, 3);
		if (null != this.videos) {
			jceOutputStream.write(this.videos, 4);
		}
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream jceInputStream) {
		this.guid = jceInputStream.readString(0, false);
		this.qua = jceInputStream.readString(1, false);
		this.actionType = jceInputStream.read(this.actionType, 2, false);
		this.scene = jceInputStream.read(this.scene, 3, false);
		this.videos = (ArrayList<ReportTbsRecommendationVideo>)
				jceInputStream.read(cache_videos, 4, false);
	}
}
