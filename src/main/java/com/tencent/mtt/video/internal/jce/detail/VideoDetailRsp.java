/*
 * Response envelope holding one optional VideoDetailInfo at tag 0.
 */
package com.tencent.mtt.video.internal.jce.detail;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

public final class VideoDetailRsp extends JceStruct {
	static VideoDetailInfo defaultInfo = new VideoDetailInfo();
	public VideoDetailInfo info = null;

	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.info) {
			jceOutputStream.write(this.info, 0);
		}
	}

	public void readFrom(JceInputStream jceInputStream) {
		// The shared defaultInfo instance acts as the type template for the nested struct, and
		// info stays null when nothing is read.
		this.info = ((VideoDetailInfo) jceInputStream.read(defaultInfo, 0,
				false));
	}
}
