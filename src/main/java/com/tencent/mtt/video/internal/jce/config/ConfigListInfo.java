/*
 * Wraps a list of ConfigItem entries plus an enabled flag as a Jce struct, with both tags required
 * on read.
 */
package com.tencent.mtt.video.internal.jce.config;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

import java.util.ArrayList;

public final class ConfigListInfo extends JceStruct {

	/**
	 * Template list whose single empty ConfigItem tells the reader what element type to build for
	 * tag 0.
	 */
	static ArrayList<ConfigItem> defaultList = new ArrayList<ConfigItem>();

	public ArrayList<ConfigItem> items = null;
	public boolean enabled = true;

	static {
		defaultList.add(new ConfigItem());
	}

	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.items, 0);
		jceOutputStream.write(this.enabled, 1);
	}

	public void readFrom(JceInputStream jceInputStream) {
		// The returned list replaces items, which starts as null until a read happens.
		this.items = (ArrayList) jceInputStream.read(defaultList, 0, true);
		this.enabled = jceInputStream.read(this.enabled, 1, true);
	}
}
