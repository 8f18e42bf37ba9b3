/*
 * Carries the source report of one playback as a JCE struct. writeTo puts each field on the stream
 * under a fixed tag from 0 to 35, and readFrom takes the fields back by the same tags. Ten strings
 * and one byte array are written only when non-null, while the numbers and the flag are always
 * written. Both methods walk the tags in ascending order, so a new field needs an unused tag,
 * added in both methods at the same position.
 */
package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Source report of one playback: stream URL, server IP, formats, sizes, error codes and times in
 * milliseconds. Tags 0 to 35 in field order; null strings, arrays, lists and structs are skipped
 * and read back as absent.
 */
public final class VideoSrcInfo extends JceStruct {
	/**
	 * A tag number, not a field name, is what identifies a value on the wire. For example,
	 * lVideoId is tag 8 here but tag 3 in VideoStatQualityNew, so values copied between the two
	 * structs must be matched by name.
	 */
	public int iErrorCode = 0;
	/**
	 * Declared as a byte, so it goes on the wire as one signed byte and can only hold -128 to 127.
	 */
	public byte iPlayerType = 0;
	public int iRate = 0;
	public int iResolutionX = 0;
	public int iResolutionY = 0;
	public int iSniff = 0;
	public long lConnectTime = 0L;
	public long lTotalTime = 0L;
	public long lVideoId = 0L;
	public String sCodingFormat = "";
	public String sContainerFormat = "";
	public String sPlayIP = "";
	public String sSrcUrl = "";
	/**
	 * The video name is raw bytes rather than a String, and this code picks no charset, so the
	 * reader gets whatever encoding the writer used.
	 */
	public byte[] strVideoName = null;
	public String sPackageName = "";
	public String sWebUrl = "";
	public String sJavaLog = "";
	public int iHttpStatus = 0;
	public int iPlayerErrorCode = 0;
	public long lDataFlowTime = 0L;
	public long lPlayRealTime = 0L;
	public long lPlayTotalTime = 0L;
	public long lStattisticTime = 0L;
	public String sTrackLog = "";
	public String sErroInfo = "";
	public int iFrom = 0;
	public int iProxy = 0;
	public int iNetType = 0;
	public long lPlayErrorTime = 0L;
	public long lDownloadSize = 0L;
	public long lDownloadTime = 0L;
	public long lPlayStartTime = 0L;
	public long lSaveTime = 0L;
	public String sUpgradeQua = "";
	public int iVideoType = 0;
	public boolean bAutoPlay = false;

	/** Prototypes that tell read which type a tag holds; shared by all instances. */
	static byte[] cache_strVideoName = new byte[1];

	/**
	 * Numbers and the flag are written unconditionally, so a zero still takes up its tag. A null
	 * string or array leaves its tag off the stream entirely.
	 */
	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.iErrorCode, 0);
		jceOutputStream.write(this.iPlayerType, 1);
		jceOutputStream.write(this.iRate, 2);
		jceOutputStream.write(this.iResolutionX, 3);
		jceOutputStream.write(this.iResolutionY, 4);
		jceOutputStream.write(this.iSniff, 5);
		jceOutputStream.write(this.lConnectTime, 6);
		jceOutputStream.write(this.lTotalTime, 7);
		jceOutputStream.write(this.lVideoId, 8);
		// A null value drops tag 9 from the stream, but an empty string is still written.
		if (null != this.sCodingFormat) {
			jceOutputStream.write(this.sCodingFormat, 9);
		}
		if (null != this.sContainerFormat) {
			jceOutputStream.write(this.sContainerFormat, 10);
		}
		if (null != this.sPlayIP) {
			jceOutputStream.write(this.sPlayIP, 11);
		}
		if (null != this.sSrcUrl) {
			jceOutputStream.write(this.sSrcUrl, 12);
		}
		if (null != this.strVideoName) {
			jceOutputStream.write(this.strVideoName, 13);
		}
		if (null != this.sPackageName) {
			jceOutputStream.write(this.sPackageName, 14);
		}
		if (null != this.sWebUrl) {
			jceOutputStream.write(this.sWebUrl, 15);
		}
		if (null != this.sJavaLog) {
			jceOutputStream.write(this.sJavaLog, 16);
		}
		jceOutputStream.write(this.iHttpStatus, 17);
		jceOutputStream.write(this.iPlayerErrorCode, 18);
		jceOutputStream.write(this.lDataFlowTime, 19);
		jceOutputStream.write(this.lPlayRealTime, 20);
		jceOutputStream.write(this.lPlayTotalTime, 21);
		jceOutputStream.write(this.lStattisticTime, 22);
		if (null != this.sTrackLog) {
			jceOutputStream.write(this.sTrackLog, 23);
		}
		if (null != this.sErroInfo) {
			jceOutputStream.write(this.sErroInfo, 24);
		}
		jceOutputStream.write(this.iFrom, 25);
		jceOutputStream.write(this.iProxy, 26);
		jceOutputStream.write(this.iNetType, 27);
		jceOutputStream.write(this.lPlayErrorTime, 28);
		jceOutputStream.write(this.lDownloadSize, 29);
		jceOutputStream.write(this.lDownloadTime, 30);
		jceOutputStream.write(this.lPlayStartTime, 31);
		jceOutputStream.write(this.lSaveTime, 32);
		if (null != this.sUpgradeQua) {
			jceOutputStream.write(this.sUpgradeQua, 33);
		}
		jceOutputStream.write(this.iVideoType, 34);
		// The boolean goes out at the last tag, 35, and JCE encodes it as the byte 0 or 1.
		jceOutputStream.write(this.bAutoPlay, 35);
	}

	/**
	 * Reads go in the same ascending tag order as writeTo, because the input stream looks for each
	 * tag moving forward. Every read is optional, so a numeric field whose tag is missing keeps
	 * the value it held before the call.
	 */
	public void readFrom(JceInputStream jceInputStream) {
		this.iErrorCode = jceInputStream.read(this.iErrorCode, 0, false);
		// The byte default this.iPlayerType selects the byte overload of read, so a byte comes
		// back and no cast is needed.
		this.iPlayerType = jceInputStream.read(this.iPlayerType, 1, false);
		this.iRate = jceInputStream.read(this.iRate, 2, false);
		this.iResolutionX = jceInputStream.read(this.iResolutionX, 3, false);
		this.iResolutionY = jceInputStream.read(this.iResolutionY, 4, false);
		this.iSniff = jceInputStream.read(this.iSniff, 5, false);
		this.lConnectTime = jceInputStream.read(this.lConnectTime, 6, false);
		this.lTotalTime = jceInputStream.read(this.lTotalTime, 7, false);
		this.lVideoId = jceInputStream.read(this.lVideoId, 8, false);
		// Strings come from readString, which takes no default, so a missing tag does not keep the
		// field's old value the way the numeric reads do.
		this.sCodingFormat = jceInputStream.readString(9, false);
		this.sContainerFormat = jceInputStream.readString(10, false);
		this.sPlayIP = jceInputStream.readString(11, false);
		this.sSrcUrl = jceInputStream.readString(12, false);
		// The shared one-byte prototype only tells read to expect a byte array at tag 13. The cast
		// takes the array read from the stream, and the prototype itself is never stored.
		this.strVideoName = (byte[]) jceInputStream.read(cache_strVideoName, 13, false);
		this.sPackageName = jceInputStream.readString(14, false);
		this.sWebUrl = jceInputStream.readString(15, false);
		this.sJavaLog = jceInputStream.readString(16, false);
		this.iHttpStatus = jceInputStream.read(this.iHttpStatus, 17, false);
		this.iPlayerErrorCode = jceInputStream.read(this.iPlayerErrorCode, 18, false);
		this.lDataFlowTime = jceInputStream.read(this.lDataFlowTime, 19, false);
		this.lPlayRealTime = jceInputStream.read(this.lPlayRealTime, 20, false);
		this.lPlayTotalTime = jceInputStream.read(this.lPlayTotalTime, 21, false);
		this.lStattisticTime = jceInputStream.read(this.lStattisticTime, 22, false);
		this.sTrackLog = jceInputStream.readString(23, false);
		this.sErroInfo = jceInputStream.readString(24, false);
		this.iFrom = jceInputStream.read(this.iFrom, 25, false);
		this.iProxy = jceInputStream.read(this.iProxy, 26, false);
		this.iNetType = jceInputStream.read(this.iNetType, 27, false);
		this.lPlayErrorTime = jceInputStream.read(this.lPlayErrorTime, 28, false);
		this.lDownloadSize = jceInputStream.read(this.lDownloadSize, 29, false);
		this.lDownloadTime = jceInputStream.read(this.lDownloadTime, 30, false);
		this.lPlayStartTime = jceInputStream.read(this.lPlayStartTime, 31, false);
		this.lSaveTime = jceInputStream.read(this.lSaveTime, 32, false);
		this.sUpgradeQua = jceInputStream.readString(33, false);
		this.iVideoType = jceInputStream.read(this.iVideoType, 34, false);
		// If the incoming stream has no tag 35, bAutoPlay keeps its current value, which is false
		// on a new object.
		this.bAutoPlay = jceInputStream.read(this.bAutoPlay, 35, false);
	}
}
