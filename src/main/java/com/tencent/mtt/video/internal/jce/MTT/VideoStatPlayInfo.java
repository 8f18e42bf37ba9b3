package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Play report of one finished playback, built by VideoStatHelper.save(). Tags 0 to 5 in field
 * order; null strings, arrays, lists and structs are skipped and read back as absent.
 */
public final class VideoStatPlayInfo extends JceStruct {
	public String sWebUrl = "";
	public int iSniff = 0;
	public int iFrom = 0;
	public long lSaveTime = 0L;
	public VideoStatQualityNew stVideoStatQuality = null;
	public VideoStatBaseInfo videoBaseInfo = null;

	/** Prototypes that tell read which type a tag holds; shared by all instances. */
	static VideoStatQualityNew cache_stVideoStatQuality = new VideoStatQualityNew();
	static VideoStatBaseInfo cache_videoBaseInfo = new VideoStatBaseInfo();

	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.sWebUrl) {
			jceOutputStream.write(this.sWebUrl, 0);
		}
		jceOutputStream.write(this.iSniff, 1);
		jceOutputStream.write(this.iFrom, 2);
		jceOutputStream.write(this.lSaveTime, 3);
		if (null != this.stVideoStatQuality) {
			jceOutputStream.write(this.stVideoStatQuality, 4);
		}
		if (null != this.videoBaseInfo) {
			jceOutputStream.write(this.videoBaseInfo, 5);
		}
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.sWebUrl = jceInputStream.readString(0, false);
		this.iSniff = jceInputStream.read(this.iSniff, 1, false);
		this.iFrom = jceInputStream.read(this.iFrom, 2, false);
		this.lSaveTime = jceInputStream.read(this.lSaveTime, 3, false);
		this.stVideoStatQuality = (VideoStatQualityNew)
				jceInputStream.read(cache_stVideoStatQuality, 4, false);
		this.videoBaseInfo = (VideoStatBaseInfo) jceInputStream.read(cache_videoBaseInfo, 5, false);
	}
}
