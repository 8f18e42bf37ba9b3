/*
 * Carries the full detail record of one video, including identity, media links, dimensions,
 * episode info, counters, credits and an opaque byte payload, as a Jce struct with tags 0 to 30.
 * writeTo and readFrom visit the fields in the same ascending tag order. Every tag is optional on
 * read, so a partial record parses and leaves absent fields as the stream reports them. Reference
 * fields are written only when non-null, while primitive fields are always written.
 */
package com.tencent.mtt.video.internal.jce.detail;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

public final class VideoDetailInfo extends JceStruct {
	/**
	 * String fields default to empty strings, so a freshly built record writes every string tag
	 * unless a field is later set to null.
	 */
	public String vid = "";
	/**
	 * The only field that starts as null, so a new record omits tag 1 until data is assigned.
	 */
	public byte[] data = null;
	public String title = "";
	public String cover = "";
	public String url = "";
	public String name = "";
	public String author = "";
	/**
	 * Width, height, bitrate and file size are plain ints and are always written, even when zero.
	 */
	public int width = 0;
	public int height = 0;
	public int bitrate = 0;
	public int fileSize = 0;
	public int episode = 0;
	public int totalEpisodes = 0;
	public int status = 0;
	public String source = "";
	public int vipFlag = 0;
	/**
	 * The only long field, which is why tag 16 is written and read through the long overloads.
	 */
	public long updateTime = 0L;
	public int score = 0;
	public int likeCount = 0;
	public int commentCount = 0;
	public int shareCount = 0;
	public int playCount = 0;
	public int favoriteCount = 0;
	public int category = 0;
	public int area = 0;
	public String director = "";
	public String actors = "";
	public String year = "";
	public String language = "";
	public String tags = "";
	public int isFinished = 0;
	/**
	 * One-byte array used as the type template when reading tag 1. Its contents are not copied
	 * into the result by this code.
	 */
	static byte[] defaultBytes = new byte[1];

	static {
		defaultBytes[0] = 0;
	}

	/**
	 * Tags must stay in ascending order, 0 through 30, and must match readFrom. Renumbering a tag
	 * here without changing readFrom would put values into the wrong fields.
	 */
	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.vid) {
			jceOutputStream.write(this.vid, 0);
		}

		// A null byte array is skipped, so a record with no payload has no tag 1 on the wire.
		if (null != this.data) {
			jceOutputStream.write(this.data, 1);
		}
		if (null != this.title) {
			jceOutputStream.write(this.title, 2);
		}
		if (null != this.cover) {
			jceOutputStream.write(this.cover, 3);
		}
		if (null != this.url) {
			jceOutputStream.write(this.url, 4);
		}
		if (null != this.name) {
			jceOutputStream.write(this.name, 5);
		}
		if (null != this.author) {
			jceOutputStream.write(this.author, 6);
		}
		// Tags 7 to 13 are primitives and are emitted with no null check.
		jceOutputStream.write(this.width, 7);
		jceOutputStream.write(this.height, 8);
		jceOutputStream.write(this.bitrate, 9);
		jceOutputStream.write(this.fileSize, 10);
		jceOutputStream.write(this.episode, 11);
		jceOutputStream.write(this.totalEpisodes, 12);
		jceOutputStream.write(this.status, 13);
		if (null != this.source) {
			jceOutputStream.write(this.source, 14);
		}
		jceOutputStream.write(this.vipFlag, 15);
		// Passes a long, so this tag is encoded with the long overload and not the int one.
		jceOutputStream.write(this.updateTime, 16);
		jceOutputStream.write(this.score, 17);
		jceOutputStream.write(this.likeCount, 18);
		jceOutputStream.write(this.commentCount, 19);
		jceOutputStream.write(this.shareCount, 20);
		jceOutputStream.write(this.playCount, 21);
		jceOutputStream.write(this.favoriteCount, 22);
		jceOutputStream.write(this.category, 23);
		jceOutputStream.write(this.area, 24);
		if (null != this.director) {
			jceOutputStream.write(this.director, 25);
		}
		if (null != this.actors) {
			jceOutputStream.write(this.actors, 26);
		}
		if (null != this.year) {
			jceOutputStream.write(this.year, 27);
		}
		if (null != this.language) {
			jceOutputStream.write(this.language, 28);
		}
		if (null != this.tags) {
			jceOutputStream.write(this.tags, 29);
		}
		// Last tag. Any new field must take tag 31 or above, on both the write and read sides.
		jceOutputStream.write(this.isFinished, 30);
	}

	/**
	 * Each read passes false as the required flag, so no single tag is mandatory.
	 */
	public void readFrom(JceInputStream jceInputStream) {
		this.vid = jceInputStream.readString(0, false);
		// The template array selects the byte-array read, and the cast turns the returned Object
		// back into byte[].
		this.data = ((byte[]) jceInputStream.read(defaultBytes, 1, false));
		this.title = jceInputStream.readString(2, false);
		this.cover = jceInputStream.readString(3, false);
		this.url = jceInputStream.readString(4, false);
		this.name = jceInputStream.readString(5, false);
		this.author = jceInputStream.readString(6, false);
		this.width = jceInputStream.read(this.width, 7, false);
		this.height = jceInputStream.read(this.height, 8, false);
		this.bitrate = jceInputStream.read(this.bitrate, 9, false);
		this.fileSize = jceInputStream.read(this.fileSize, 10, false);
		this.episode = jceInputStream.read(this.episode, 11, false);
		this.totalEpisodes = jceInputStream.read(this.totalEpisodes, 12, false);
		this.status = jceInputStream.read(this.status, 13, false);
		this.source = jceInputStream.readString(14, false);
		this.vipFlag = jceInputStream.read(this.vipFlag, 15, false);
		// Reads into the long field, since the current value passed in is a long.
		this.updateTime = jceInputStream.read(this.updateTime, 16, false);

		this.score = jceInputStream.read(this.score, 17, false);
		this.likeCount = jceInputStream.read(this.likeCount, 18, false);
		this.commentCount = jceInputStream.read(this.commentCount, 19, false);
		this.shareCount = jceInputStream.read(this.shareCount, 20, false);
		this.playCount = jceInputStream.read(this.playCount, 21, false);
		this.favoriteCount = jceInputStream.read(this.favoriteCount, 22, false);
		this.category = jceInputStream.read(this.category, 23, false);
		this.area = jceInputStream.read(this.area, 24, false);
		this.director = jceInputStream.readString(25, false);
		this.actors = jceInputStream.readString(26, false);
		this.year = jceInputStream.readString(27, false);
		this.language = jceInputStream.readString(28, false);
		this.tags = jceInputStream.readString(29, false);
		// Completes the read of tags 0 to 30, mirroring writeTo.
		this.isFinished = jceInputStream.read(this.isFinished, 30, false);
	}
}
