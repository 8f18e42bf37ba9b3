package com.tencent.mtt.video.internal.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;

import com.tencent.mtt.video.internal.MediaTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class WonderPlayerSoSessionTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		ShadowBuild.setSupportedAbis(new String[] { "arm64-v8a" });
		app = MediaTestSupport.startModule();
	}

	@After
	public void tearDown() {
		System.clearProperty("qb.plugin.source");
	}

	/** The decode type once the plug-in source describes the decoder package with this ext (null: none). */
	private IMediaPlayer.DecodeType decodeTypeFor(String ext) throws Exception {
		File source = Files.createTempDirectory("plugins").toFile();
		Properties description = new Properties();
		description.setProperty("version", "1");
		if (ext != null) {
			description.setProperty("ext", ext);
		}
		OutputStream out = new FileOutputStream(new File(source, "com.tencent.qb.plugin.videodecode.properties"));
		description.store(out, null);
		out.close();
		System.setProperty("qb.plugin.source", source.getPath());
		return WonderPlayerSoSession.getInstance(app).getDecodeType();
	}

	@Test
	public void theDecodeTypeFollowsThePluginsExtJson() throws Exception {
		// one JSON item per '#': h264 by stagefright with NAL units, h265 by MediaCodec, and an
		// item limited on 64-bit CPUs that adds nothing here
		assertEquals(IMediaPlayer.DecodeType.SFN_MC, decodeTypeFor("{\"format\":\"h264\",\"dectype\":\"sf\",\"nalu\":\"1\"}"
				+ "#{\"format\":\"H265\",\"dectype\":\"mc\"}"
				+ "#{\"format\":\"h264\",\"dectype\":\"mc\",\"blimit\":\"32,64\"}"));
		// asked again with the same ext, as a new player does, the parsed value is kept
		assertEquals(IMediaPlayer.DecodeType.SFN_MC, DecodeTypeHelper.getDecodeType(app));
	}

	@Test
	public void excludedOrBrokenItemsAddNoDecoder() throws Exception {
		// an item for other OS releases, and a broken item, which ends the list
		assertEquals(IMediaPlayer.DecodeType.SW_SW, decodeTypeFor(
				"{\"format\":\"h264\",\"dectype\":\"mc\",\"ad\":\"4.4," + Build.VERSION.RELEASE + "\"}"));
		assertEquals(IMediaPlayer.DecodeType.SW_SW, decodeTypeFor(
				"{\"format\":\"h264\"#{\"format\":\"h264\",\"dectype\":\"mc\"}"));
		assertEquals(IMediaPlayer.DecodeType.MC_SW, decodeTypeFor("{\"format\":\"h264\",\"dectype\":\"mc\"}"));
	}

	@Test
	public void aPluginWithoutExtDecodesInSoftwareEachTime() throws Exception {
		assertEquals(IMediaPlayer.DecodeType.SW_SW, decodeTypeFor(null));
		assertEquals(IMediaPlayer.DecodeType.SW_SW, decodeTypeFor(null));
	}
}
