package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

import java.util.ArrayList;

/**
 * Reply of videorecom.getPlayerRecomData (key "rsp"): the recommendation kinds and the
 * recommendation page URL. Tags 0 to 1 in field order; null strings, arrays, lists and structs are
 * skipped and read back as absent.
 */
public final class PlayerRecommDataRsp extends JceStruct {
	public ArrayList<PlayerRecomData> vPlayerRecomData = null;
	public String sVideoRecomUrl = "";

	/** Prototypes that tell read which type a tag holds; shared by all instances. */
	static ArrayList<PlayerRecomData> cache_vPlayerRecomData = new ArrayList<PlayerRecomData>();

	static {
		cache_vPlayerRecomData.add(new PlayerRecomData());
	}

	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.vPlayerRecomData) {
			jceOutputStream.write(this.vPlayerRecomData, 0);
		}
		if (null != this.sVideoRecomUrl) {
			jceOutputStream.write(this.sVideoRecomUrl, 1);
		}
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream jceInputStream) {
		this.vPlayerRecomData = (ArrayList<PlayerRecomData>)
				jceInputStream.read(cache_vPlayerRecomData, 0, false);
		this.sVideoRecomUrl = jceInputStream.readString(1, false);
	}
}
