package com.tencent.mtt.video.internal.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.video.internal.media.IMediaPlayer.DecodeType;

import org.junit.Test;

/** DecodeType's packing: h265 bits << 8 | h264 bits, each of 4 "mc", 2 "sf" and 1 "nalu". */
public class IMediaPlayerTest {

	@Test
	public void packedValuesDecodeToTheTypeTheyName() {
		assertEquals(DecodeType.SFN_MC, DecodeType.valueOf(4 << 8 | 3));
		// mc wins where a codec allows both
		assertEquals(DecodeType.MC_SF, DecodeType.valueOf(2 << 8 | 6));
		// nalu counts only with sf, and only for h264
		assertEquals(DecodeType.SW_SW, DecodeType.valueOf(1));
		assertEquals(DecodeType.SW_SF, DecodeType.valueOf(3 << 8));
		assertEquals(DecodeType.UNKNOW, DecodeType.valueOf(-1));
		for (DecodeType type : DecodeType.values()) {
			assertEquals(type, DecodeType.valueOf(type.value()));
		}
		// stagefright of either codec needs the hardware library
		assertTrue(DecodeType.SW_SF.hasStageFright());
		assertTrue(DecodeType.SFN_MC.hasStageFright());
		assertFalse(DecodeType.MC_MC.hasStageFright());
		assertFalse(DecodeType.UNKNOW.hasStageFright());
	}
}
