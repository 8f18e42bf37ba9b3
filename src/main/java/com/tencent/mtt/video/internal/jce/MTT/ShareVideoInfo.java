/*
 * Holds the link, title and summary of a video being shared, and moves them to and from a Jce
 * stream under tags 0, 1 and 2.
 */
package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

public final class ShareVideoInfo extends JceStruct {
	public String sUrl = "";
	public String sTitle = "";
	public String sSummary = "";

	public ShareVideoInfo() {
	}

	public ShareVideoInfo(String sUrl, String sTitle, String sSummary) {
		this.sUrl = sUrl;
		this.sTitle = sTitle;
		this.sSummary = sSummary;
	}

	/**
	 * A null field is skipped, so its tag is absent from the stream rather than written as an
	 * empty string.
	 */
	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.sUrl) {
			jceOutputStream.write(this.sUrl, 0);
		}
		if (null != this.sTitle) {
			jceOutputStream.write(this.sTitle, 1);
		}
		if (null != this.sSummary) {
			jceOutputStream.write(this.sSummary, 2);
		}
	}

	/**
	 * All three tags are read as optional, so a stream that lacks any of them still parses.
	 */
	public void readFrom(JceInputStream jceInputStream) {
		this.sUrl = jceInputStream.readString(0, false);
		this.sTitle = jceInputStream.readString(1, false);
		this.sSummary = jceInputStream.readString(2, false);
	}
}
