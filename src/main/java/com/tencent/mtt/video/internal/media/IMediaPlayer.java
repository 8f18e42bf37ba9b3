package com.tencent.mtt.video.internal.media;

/**
 * The kinds of media player and the decoder choices a player is created with.
 */
public interface IMediaPlayer {

	enum PlayerType {
		UNKNOW(-1),
		SYSTEM_PLAYER(0),
		WONDER_PLAYER(1),
		QVOD_PLAYER(2),
		OUTSIDE_PLAYER(3);

		private final int value;

		PlayerType(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}

	/**
	 * The decoder used for each codec. The value packs the h265 bits in the high byte and the
	 * h264 bits in the low byte, each made of 4 = "mc" (MediaCodec), 2 = "sf" (stagefright) and
	 * 1 = "nalu" (stagefright fed with NAL units, h264 only). The name gives the h264 decoder,
	 * then the h265 one; SW is the software decoder.
	 */
	enum DecodeType {
		UNKNOW(-1),
		SW_SW(0),
		SF_SW(2),
		SFN_SW(3),
		MC_SW(4),
		SW_SF(2 << 8),
		SF_SF(2 << 8 | 2),
		SFN_SF(2 << 8 | 3),
		MC_SF(2 << 8 | 4),
		SW_MC(4 << 8),
		SF_MC(4 << 8 | 2),
		SFN_MC(4 << 8 | 3),
		MC_MC(4 << 8 | 4);

		private final int value;

		DecodeType(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

		public void setExtravalue(int extraValue) {
			// the status code is not kept: these constants are shared and nothing reads it
		}

		/**
		 * Negative values give UNKNOW. Where a codec allows both decoders MediaCodec is taken,
		 * and the nalu bit only counts with stagefright.
		 */
		public static DecodeType valueOf(int value) {
			if (value < 0) {
				return UNKNOW;
			}
			int packed = (pick(value >> 8 & 0xFF) & 0x6) << 8 | pick(value & 0xFF);
			for (DecodeType type : values()) {
				if (type.value == packed) {
					return type;
				}
			}
			return SW_SW;
		}

		private static int pick(int bits) {
			if ((bits & 0x4) != 0) {
				return 4;
			}
			return (bits & 0x2) != 0 ? bits & 0x3 : 0;
		}

		public boolean h264IsMC() {
			return value >= 0 && (value & 0x4) != 0;
		}

		public boolean h265IsMC() {
			return value >= 0 && (value >> 8 & 0x4) != 0;
		}

		/** Whether h264 goes through stagefright. */
		public boolean isStageFright() {
			return value >= 0 && (value & 0x2) != 0;
		}

		/** Whether either codec goes through stagefright, which needs the hardware library. */
		public boolean hasStageFright() {
			return value >= 0 && ((value & 0x2) != 0 || (value >> 8 & 0x2) != 0);
		}
	}
}
