package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

import java.util.HashMap;

/**
 * Request of videotagrecommender.getFeedsVideos (key "req"). mParameters carries the title, the
 * web URL and the caller's extra parameters. Tags 0 to 5 in field order; null strings, arrays,
 * lists and structs are skipped and read back as absent.
 */
public final class GetFeedsVideosReq extends JceStruct {
	public String sQua = "";
	public String sGuid = "";
	public String sVideoId = "";
	public int nLimit = 0;
	public HashMap<String, String> mParameters = null;
	public int businessId = 0;

	/** Prototypes that tell read which type a tag holds; shared by all instances. */
	static HashMap<String, String> cache_mParameters = new HashMap<String, String>();

	static {
		cache_mParameters.put("", "");
	}

	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.sQua) {
			jceOutputStream.write(this.sQua, 0);
		}
		if (null != this.sGuid) {
			jceOutputStream.write(this.sGuid, 1);
		}
		if (null != this.sVideoId) {
			jceOutputStream.write(this.sVideoId, 2);
		}
		jceOutputStream.write(this.nLimit, 3);
		if (null != this.mParameters) {
			jceOutputStream.write(this.mParameters, 4);
		}
		jceOutputStream.write(this.businessId, 5);
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream jceInputStream) {
		this.sQua = jceInputStream.readString(0, false);
		this.sGuid = jceInputStream.readString(1, false);
		this.sVideoId = jceInputStream.readString(2, false);
		this.nLimit = jceInputStream.read(this.nLimit, 3, false);
		this.mParameters = (HashMap<String, String>)
				jceInputStream.read(cache_mParameters, 4, false);
		this.businessId = jceInputStream.read(this.businessId, 5, false);
	}
}
