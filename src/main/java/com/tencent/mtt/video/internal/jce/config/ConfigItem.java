/*
 * Describes one configured video entry (id, title, link, cover, duration and counters) and
 * serializes it as a Jce struct under tags 0 to 8. Tags 0 to 3 are required when reading, and the
 * rest are optional.
 */
package com.tencent.mtt.video.internal.jce.config;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

public final class ConfigItem extends JceStruct {
	public long id = 0L;
	public String title = "";
	public String url = "";
	public String cover = "";
	public int duration = 0;
	public String description = "";
	public int count = 0;
	public String extra = "";
	public int category = 0;

	/**
	 * Tags 0 to 4 and the int tags are written with no null check, unlike description and extra,
	 * so title, url and cover must be non-null before writing.
	 */
	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.id, 0);
		jceOutputStream.write(this.title, 1);
		jceOutputStream.write(this.url, 2);
		jceOutputStream.write(this.cover, 3);
		jceOutputStream.write(this.duration, 4);

		if (null != this.description) {
			jceOutputStream.write(this.description, 5);
		}
		jceOutputStream.write(this.count, 6);
		if (null != this.extra) {
			jceOutputStream.write(this.extra, 7);
		}
		jceOutputStream.write(this.category, 8);
	}

	/**
	 * Passing the current field value to read fixes the numeric type read for that tag. The
	 * required flag is true only for id, title, url and cover.
	 */
	public void readFrom(JceInputStream jceInputStream) {
		this.id = jceInputStream.read(this.id, 0, true);
		this.title = jceInputStream.readString(1, true);
		this.url = jceInputStream.readString(2, true);
		this.cover = jceInputStream.readString(3, true);
		this.duration = jceInputStream.read(this.duration, 4, false);
		this.description = jceInputStream.readString(5, false);
		this.count = jceInputStream.read(this.count, 6, false);
		this.extra = jceInputStream.readString(7, false);
		this.category = jceInputStream.read(this.category, 8, false);
	}
}
