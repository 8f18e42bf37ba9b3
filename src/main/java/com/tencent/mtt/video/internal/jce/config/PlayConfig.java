/*
 * Holds a play type, a retry count and an optional name, serialized as Jce tags 0 to 2, of which
 * the first two are required on read.
 */
package com.tencent.mtt.video.internal.jce.config;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

public final class PlayConfig extends JceStruct {
	public int type = 0;
	/**
	 * Stays 10 only until readFrom runs, because tag 1 is required and overwrites it.
	 */
	public int retryCount = 10;
	public String name = "";

	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.type, 0);
		jceOutputStream.write(this.retryCount, 1);

		if (null != this.name) {
			jceOutputStream.write(this.name, 2);
		}
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.type = jceInputStream.read(this.type, 0, true);
		this.retryCount = jceInputStream.read(this.retryCount, 1, true);
		this.name = jceInputStream.readString(2, false);
	}
}
