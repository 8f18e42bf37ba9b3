/*
 * Carries one live-stream playback report as a flat set of numbered fields and converts it to and
 * from the Jce wire format. writeTo emits each field under its own tag, and readFrom reads each
 * tag back into the same field, so the two methods must stay in step: a field that is added or
 * moved needs the same tag in both. Primitive fields are always written; string fields are written
 * only when not null.
 */
package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * Live-stream player log of LiveStatData: decoder, first-frame time, live status (0 idle, 1
 * playing, 2 start, 3 finish, 4 close or error), CPU, speed and play times. Tags 0 to 25 in field
 * order; null strings, arrays, lists and structs are skipped and read back as absent.
 */
public final class PlayerLogInfo extends JceStruct {
	/**
	 * Fields start at 0 or an empty string, so a fresh instance writes every tag; only a string
	 * later set to null is left out.
	 */
	public int iDecType = 0;
	public int iFirstFrameTime = 0;
	public int iLiveStatus = 0;
	public int iNetType = 0;
	public int iPlayerErrorCode = 0;
	public int iResolutionX = 0;
	public int iResolutionY = 0;
	public int iShowTime = 0;
	public int iLiveTime = 0;
	public String sBuildDisplay = "";
	public String sErrorInfo = "";
	public String sCodingFormat = "";
	public String sJavaLog = "";
	public String sVideoUrl = "";
	public String sWebUrl = "";
	public String sContainerFormat = "";
	public long lStartTime = 0L;
	public String sCdnNode = "";
	public int iGlobalCpu = 0;
	public int iAppCpu = 0;
	public int iCacheFrameNumber = 0;
	public int iDecFps = 0;
	public int iDownloadSpeed = 0;
	public int iStreamRate = 0;
	public int iEncFps = 0;
	public int iLagTime = 0;

	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.iDecType, 0);
		jceOutputStream.write(this.iFirstFrameTime, 1);
		jceOutputStream.write(this.iLiveStatus, 2);
		jceOutputStream.write(this.iNetType, 3);
		jceOutputStream.write(this.iPlayerErrorCode, 4);
		jceOutputStream.write(this.iResolutionX, 5);
		jceOutputStream.write(this.iResolutionY, 6);
		jceOutputStream.write(this.iShowTime, 7);
		jceOutputStream.write(this.iLiveTime, 8);
		// A null string leaves its tag out of the stream, while the primitives around it are
		// written unconditionally, so the tags that are present still come in ascending order.
		if (null != this.sBuildDisplay) {
			jceOutputStream.write(this.sBuildDisplay, 9);
		}
		if (null != this.sErrorInfo) {
			jceOutputStream.write(this.sErrorInfo, 10);
		}
		if (null != this.sCodingFormat) {
			jceOutputStream.write(this.sCodingFormat, 11);
		}
		if (null != this.sJavaLog) {
			jceOutputStream.write(this.sJavaLog, 12);
		}
		if (null != this.sVideoUrl) {
			jceOutputStream.write(this.sVideoUrl, 13);
		}
		if (null != this.sWebUrl) {
			jceOutputStream.write(this.sWebUrl, 14);
		}
		if (null != this.sContainerFormat) {
			jceOutputStream.write(this.sContainerFormat, 15);
		}
		jceOutputStream.write(this.lStartTime, 16);
		if (null != this.sCdnNode) {
			jceOutputStream.write(this.sCdnNode, 17);
		}
		// From tag 18 on, every field is an int and is always written, so these eight tags appear
		// in every encoded report.
		jceOutputStream.write(this.iGlobalCpu, 18);
		jceOutputStream.write(this.iAppCpu, 19);
		jceOutputStream.write(this.iCacheFrameNumber, 20);
		jceOutputStream.write(this.iDecFps, 21);
		jceOutputStream.write(this.iDownloadSpeed, 22);
		jceOutputStream.write(this.iStreamRate, 23);
		jceOutputStream.write(this.iEncFps, 24);
		jceOutputStream.write(this.iLagTime, 25);
	}

	/**
	 * Reads the tags in the same ascending order that writeTo wrote them. Every read passes false
	 * as the required flag, so a missing tag does not fail the read.
	 */
	public void readFrom(JceInputStream jceInputStream) {
		// The current field value is passed as the default, so for a missing tag the field keeps
		// what it held before readFrom, e.g. 0 on a new instance.
		this.iDecType = jceInputStream.read(this.iDecType, 0, false);
		this.iFirstFrameTime = jceInputStream.read(this.iFirstFrameTime, 1, false);
		this.iLiveStatus = jceInputStream.read(this.iLiveStatus, 2, false);
		this.iNetType = jceInputStream.read(this.iNetType, 3, false);
		this.iPlayerErrorCode = jceInputStream.read(this.iPlayerErrorCode, 4, false);
		this.iResolutionX = jceInputStream.read(this.iResolutionX, 5, false);
		this.iResolutionY = jceInputStream.read(this.iResolutionY, 6, false);
		this.iShowTime = jceInputStream.read(this.iShowTime, 7, false);
		this.iLiveTime = jceInputStream.read(this.iLiveTime, 8, false);
		// Strings take no default argument; the result replaces the field whatever it held before.
		this.sBuildDisplay = jceInputStream.readString(9, false);
		this.sErrorInfo = jceInputStream.readString(10, false);
		this.sCodingFormat = jceInputStream.readString(11, false);
		this.sJavaLog = jceInputStream.readString(12, false);
		this.sVideoUrl = jceInputStream.readString(13, false);
		this.sWebUrl = jceInputStream.readString(14, false);
		this.sContainerFormat = jceInputStream.readString(15, false);
		this.lStartTime = jceInputStream.read(this.lStartTime, 16, false);
		this.sCdnNode = jceInputStream.readString(17, false);
		this.iGlobalCpu = jceInputStream.read(this.iGlobalCpu, 18, false);
		this.iAppCpu = jceInputStream.read(this.iAppCpu, 19, false);
		this.iCacheFrameNumber = jceInputStream.read(this.iCacheFrameNumber, 20, false);
		this.iDecFps = jceInputStream.read(this.iDecFps, 21, false);
		this.iDownloadSpeed = jceInputStream.read(this.iDownloadSpeed, 22, false);
		this.iStreamRate = jceInputStream.read(this.iStreamRate, 23, false);
		this.iEncFps = jceInputStream.read(this.iEncFps, 24, false);
		this.iLagTime = jceInputStream.read(this.iLagTime, 25, false);
	}
}
