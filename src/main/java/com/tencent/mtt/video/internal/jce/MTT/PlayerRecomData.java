package com.tencent.mtt.video.internal.jce.MTT;

import com.taf.JceInputStream;
import com.taf.JceOutputStream;
import com.taf.JceStruct;

/**
 * One recommendation kind of a player: ePlayerType 0 pause, 1 stop, 2 recommendation, 4 bar;
 * nShowTimes is how often it may be shown. Tags 0 to 1 in field order; null strings, arrays, lists
 * and structs are skipped and read back as absent.
 */
public final class PlayerRecomData extends JceStruct {
	public int ePlayerType = 0;
	public int nShowTimes = 0;

	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.ePlayerType, 0);
		jceOutputStream.write(this.nShowTimes, 1);
	}

	public void readFrom(JceInputStream jceInputStream) {
		this.ePlayerType = jceInputStream.read(this.ePlayerType, 0, false);
		this.nShowTimes = jceInputStream.read(this.nShowTimes, 1, false);
	}
}
