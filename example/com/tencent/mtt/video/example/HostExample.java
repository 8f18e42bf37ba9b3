package com.tencent.mtt.video.example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.common.utils.AppContextHolder;
import com.tencent.mtt.video.export.FeatureSupport;
import com.tencent.mtt.video.export.H5VideoInfo;
import com.tencent.mtt.video.export.IH5VideoPlayer;
import com.tencent.mtt.video.export.VideoHost;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.engine.VideoManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host app's part, under Robolectric as the Android host: an Activity with a page container,
 * the module's set-up, a page video element (VideoProxyDefault) and a player that plays the media
 * file given by -Dexample.media, printing what the player reports. Robolectric's media player
 * stands in for the device's decoder; it is given the file's real duration (MP4/MOV header, or
 * WAV/AIFF/AU through javax.sound).
 *
 *     mvn -B -q test -Dtest=HostExample -Dexample.media=/path/to/video.mp4
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void play() throws Exception {
		File media = new File(System.getProperty("example.media", "")).getAbsoluteFile();
		if (!media.isFile()) {
			throw new IllegalArgumentException("give a media file: -Dexample.media=PATH");
		}
		String url = media.toURI().toString();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
				new ShadowMediaPlayer.MediaInfo(durationOf(media), 300));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FrameLayout page = new FrameLayout(activity);
		activity.setContentView(page);
		AppContextHolder.setAppContext(activity.getApplication());
		VideoManager.getInstance().setContext(activity.getApplication());
		VideoManager.getInstance().setVideoHost(new VideoHost(activity.getApplication()));

		final boolean[] completed = new boolean[1];
		VideoProxyDefault element = new VideoProxyDefault() {
			@Override
			public boolean canPagePlay() {
				return true;
			}

			@Override
			public void onAttachVideoView(View videoView, int toMode, int fromMode) {
				if (toMode == 101 && videoView.getParent() == null) {
					page.addView(videoView, new ViewGroup.LayoutParams(640, 360));
				}
			}

			@Override
			public void onPrepared(int duration, int width, int height) {
				System.out.println("prepared: duration " + duration + " ms, size " + width + "x" + height);
			}

			@Override
			public void onPlayed() {
				System.out.println("playing");
			}

			@Override
			public void onCompletion() {
				System.out.println("completion");
				completed[0] = true;
			}

			@Override
			public void onError(int what, int extra) {
				System.out.println("error " + what + ", " + extra);
				completed[0] = true;
			}
		};
		H5VideoInfo info = new H5VideoInfo();
		info.mVideoUrl = url;
		info.mWebUrl = "http://localhost/page.html";
		info.mWebTitle = media.getName();
		IH5VideoPlayer player = VideoManager.getInstance().createVideoPlayer(activity, element, info,
				new FeatureSupport(), null);
		player.play(info, 1);
		for (int second = 0; !completed[0] && second < 24 * 3600; second++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			if (second % 5 == 0) {
				System.out.println("state " + player.getScreenMode() + ", position " + player.getCurrentPosition() + " ms");
			}
		}
		VideoManager.getInstance().destroyVideoPlayer(player);
		System.out.println("stopped: position " + player.getCurrentPosition() + " ms, view "
				+ (page.getChildCount() == 0 ? "out of the page" : "still in the page"));
	}

	/** The duration in ms: the mvhd box of an MP4/MOV file, else what javax.sound reads. */
	static int durationOf(File media) throws Exception {
		try (RandomAccessFile file = new RandomAccessFile(media, "r")) {
			byte[] head = new byte[(int) Math.min(file.length(), 1 << 20)];
			file.readFully(head);
			for (int i = 4; i + 28 < head.length; i++) {
				if (head[i] == 'm' && head[i + 1] == 'v' && head[i + 2] == 'h' && head[i + 3] == 'd') {
					java.nio.ByteBuffer box = java.nio.ByteBuffer.wrap(head, i + 4, head.length - i - 4);
					boolean wide = box.get() == 1;
					box.position(box.position() + 3 + (wide ? 16 : 8));
					long scale = box.getInt() & 0xffffffffL;
					long units = wide ? box.getLong() : box.getInt() & 0xffffffffL;
					return (int) (units * 1000 / scale);
				}
			}
		}
		AudioFileFormat format = AudioSystem.getAudioFileFormat(media);
		return (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
	}
}
