/*
 * Carries the quality part of a play report as a JCE struct. writeTo puts each field under a fixed
 * tag from 0 to 22, and readFrom takes the fields back by the same tags in the same ascending
 * order. Six strings and one byte array are written only when non-null, while numbers are always
 * written.
 */
package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Quality part of a play report: stream URL, server IP, formats, sizes, error codes and times.
 * Tags 0 to 22 in field order; null strings, arrays, lists and structs are skipped and read back
 * as absent.
 */
public final class VideoStatQualityNew extends JceStruct {
	/**
	 * Tag 0 holds the stream URL here, while VideoSrcInfo puts its sSrcUrl at tag 12, because each
	 * struct keeps its own tag numbering.
	 */
	public String sPlayUrl = "";
	public long lPlayTime = 0L;
	public long lTotalTime = 0L;
	public long lVideoId = 0L;
	public String sContainerFormat = "";
	public String sCodingFormat = "";
	public int iRate = 0;
	public int iResolutionX = 0;
	public int iResolutionY = 0;
	public int iErrorCode = 0;
	/**
	 * Declared as a byte, so it goes on the wire as one signed byte.
	 */
	public byte iPlayerType = 0;
	public long lPlayErrorTime = 0L;
	/**
	 * Raw bytes with no charset chosen here, so the encoding is whatever the writer used.
	 */
	public byte[] strVideoName = null;
	public String sErrorSrcJumpUrl = "";
	public long lDownloadSize = 0L;
	public long lDownloadTime = 0L;
	public String sPlayIP = "";
	public int iHttpStatus = 0;
	public int iPlayerErrorCode = 0;
	public long lDataFlowTime = 0L;
	public String sJavaLog = "";
	public long lConnectTime = 0L;
	public long lPlayStartTime = 0L;

	/** Prototypes that tell read which type a tag holds; shared by all instances. */
	static byte[] cache_strVideoName = new byte[1];

	/**
	 * Fields are written in ascending tag order, with every null string or array skipped. A zero
	 * number is still written.
	 */
	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != this.sPlayUrl) {
			jceOutputStream.write(this.sPlayUrl, 0);
		}
		jceOutputStream.write(this.lPlayTime, 1);
		jceOutputStream.write(this.lTotalTime, 2);
		jceOutputStream.write(this.lVideoId, 3);
		if (null != this.sContainerFormat) {
			jceOutputStream.write(this.sContainerFormat, 4);
		}
		if (null != this.sCodingFormat) {
			jceOutputStream.write(this.sCodingFormat, 5);
		}
		jceOutputStream.write(this.iRate, 6);
		jceOutputStream.write(this.iResolutionX, 7);
		jceOutputStream.write(this.iResolutionY, 8);
		jceOutputStream.write(this.iErrorCode, 9);
		// Writes one byte at tag 10, which readFrom reads back through the byte overload.
		jceOutputStream.write(this.iPlayerType, 10);
		jceOutputStream.write(this.lPlayErrorTime, 11);
		// A null name leaves tag 12 out of the stream.
		if (null != this.strVideoName) {
			jceOutputStream.write(this.strVideoName, 12);
		}
		if (null != this.sErrorSrcJumpUrl) {
			jceOutputStream.write(this.sErrorSrcJumpUrl, 13);
		}
		jceOutputStream.write(this.lDownloadSize, 14);
		jceOutputStream.write(this.lDownloadTime, 15);
		if (null != this.sPlayIP) {
			jceOutputStream.write(this.sPlayIP, 16);
		}
		jceOutputStream.write(this.iHttpStatus, 17);
		jceOutputStream.write(this.iPlayerErrorCode, 18);
		jceOutputStream.write(this.lDataFlowTime, 19);
		if (null != this.sJavaLog) {
			jceOutputStream.write(this.sJavaLog, 20);
		}
		jceOutputStream.write(this.lConnectTime, 21);
		jceOutputStream.write(this.lPlayStartTime, 22);
	}

	/**
	 * Every read is optional. A numeric field whose tag is missing keeps the value passed as the
	 * default, which is its current value.
	 */
	public void readFrom(JceInputStream jceInputStream) {
		this.sPlayUrl = jceInputStream.readString(0, false);
		this.lPlayTime = jceInputStream.read(this.lPlayTime, 1, false);
		this.lTotalTime = jceInputStream.read(this.lTotalTime, 2, false);
		this.lVideoId = jceInputStream.read(this.lVideoId, 3, false);
		this.sContainerFormat = jceInputStream.readString(4, false);
		this.sCodingFormat = jceInputStream.readString(5, false);
		this.iRate = jceInputStream.read(this.iRate, 6, false);
		this.iResolutionX = jceInputStream.read(this.iResolutionX, 7, false);
		this.iResolutionY = jceInputStream.read(this.iResolutionY, 8, false);
		this.iErrorCode = jceInputStream.read(this.iErrorCode, 9, false);
		this.iPlayerType = jceInputStream.read(this.iPlayerType, 10, false);
		this.lPlayErrorTime = jceInputStream.read(this.lPlayErrorTime, 11, false);
		// The shared one-byte prototype only marks tag 12 as a byte array. The cast takes the
		// array read from the stream.
		this.strVideoName = (byte[]) jceInputStream.read(cache_strVideoName, 12, false);
		this.sErrorSrcJumpUrl = jceInputStream.readString(13, false);
		this.lDownloadSize = jceInputStream.read(this.lDownloadSize, 14, false);
		this.lDownloadTime = jceInputStream.read(this.lDownloadTime, 15, false);
		this.sPlayIP = jceInputStream.readString(16, false);
		this.iHttpStatus = jceInputStream.read(this.iHttpStatus, 17, false);
		this.iPlayerErrorCode = jceInputStream.read(this.iPlayerErrorCode, 18, false);
		this.lDataFlowTime = jceInputStream.read(this.lDataFlowTime, 19, false);
		this.sJavaLog = jceInputStream.readString(20, false);
		this.lConnectTime = jceInputStream.read(this.lConnectTime, 21, false);
		// Tag 22 is the highest tag. If the incoming stream lacks it, lPlayStartTime keeps its
		// current value, which is 0 on a new object.
		this.lPlayStartTime = jceInputStream.read(this.lPlayStartTime, 22, false);
	}
}
