package com.dalvalin.icatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalvalin.icatch.SdkApi.mobileapi.PreviewStreamingControl;
import com.dalvalin.icatch.SdkApi.mobileapi.VideoPlaybackStreamingControl;
import com.dalvalin.icatch.mycamera.CameraManager;
import com.dalvalin.icatch.mycamera.MyCamera;
import com.dalvalin.icatch.player.EventListener;
import com.dalvalin.icatch.player.MediaStreamPlayer;
import com.dalvalin.icatch.player.PlayState;
import com.dalvalin.icatch.player.PreviewStreamParam;
import com.dalvalin.icatch.player.StreamRequest;
import com.dalvalin.icatch.player.VideoStreamParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import standin.icatch.IcatchCamera;
import standin.icatch.ShadowPancam;

/** An iCatch camera through the app's wrapper: connect, events, live preview, remote playback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ICatchCameraTest {
	private final MyCamera camera = CameraManager.getInstance().getCurCamera();

	@Before
	public void connect() {
		IcatchCamera.reset();
		ShadowPancam.reset();
		assertTrue(camera.connect(System.getProperty("regtiger.cam.icatch", "127.0.0.1"), RuntimeEnvironment.getApplication()));
	}

	@After
	public void disconnect() {
		camera.disconnect();
	}

	@Test
	public void connectRecordAndDisconnect() {
		assertTrue(camera.isConnected());
		assertTrue(camera.getCommandSession().checkWifiConnection());
		List<Integer> events = new ArrayList<>();
		camera.setICatchListener(e -> {
			events.add(e);
			return Unit.INSTANCE;
		});
		assertTrue(camera.getCameraAction().startMovieRecord());
		assertTrue(camera.getCameraState().isMovieRecording());
		assertEquals(17, camera.getCameraAction().getCurrentCameraMode());
		assertTrue(camera.getCameraAction().stopVideoCapture());
		assertEquals(Arrays.asList(33, 34), events);

		camera.disconnect();
		assertFalse(camera.isConnected());
		assertFalse(camera.getCommandSession().checkWifiConnection());
	}

	@Test
	public void unreachableCameraDoesNotConnect() {
		camera.disconnect();
		IcatchCamera.reachable = false;
		assertFalse(camera.connect("127.0.0.1", RuntimeEnvironment.getApplication()));
		assertFalse(camera.isConnected());
	}

	@Test
	public void previewReportsFirstFrameAndIsExclusive() throws Exception {
		MediaStreamPlayer player = previewPlayer();
		CountDownLatch firstFrame = new CountDownLatch(1);
		int[] size = new int[2];
		player.setStreamFormatListener(f -> {
			size[0] = f.getVideoW();
			size[1] = f.getVideoH();
		});
		player.setFrameLoadingObserver(loading -> {
			if (!(Boolean) loading) firstFrame.countDown();
		});
		assertTrue(player.start());
		assertTrue(firstFrame.await(5, TimeUnit.SECONDS));
		assertEquals(16, size[0]);
		assertEquals(16, size[1]);
		assertFalse("a second viewer got the stream", previewPlayer().start());
		player.stop();
		assertFalse(player.isStreaming());
		assertTrue(previewPlayer().start());
	}

	@Test
	public void remotePlaybackSeeksPausesAndEnds() throws Exception {
		MediaStreamPlayer player = new MediaStreamPlayer(RuntimeEnvironment.getApplication(),
				new VideoPlaybackStreamingControl(camera.getPanoramaSession().getSession().getVideoPlayback()), "");
		player.setStreamRequest(new StreamRequest(new VideoStreamParam(camera.getFileOperation().getFileList(15, 1, 1).get(0)), false));
		CountDownLatch pastSeek = new CountDownLatch(1);
		CountDownLatch end = new CountDownLatch(1);
		player.setEventListener(new EventListener() {
			public void onPlaybackError(String msg) {}
			public void onLoadingChanged(int arg1) {}
			public void onBufferingProgressChanged(int bufferSize, int bufferProgress) {}

			public void onPlaybackStateChanged(PlayState state) {
				if (state == PlayState.END) end.countDown();
			}

			public void onPlayProgressChanged(double position) {
				if (position >= 59) pastSeek.countDown();
			}
		});
		assertTrue(player.start());
		assertEquals(60.0, player.getDuration(), 0.001);
		assertEquals(0, player.pause());
		assertEquals(0, player.resume());
		assertEquals(0, player.seek(59));
		assertEquals(-1, player.seek(61));
		assertTrue(pastSeek.await(5, TimeUnit.SECONDS));
		assertTrue(end.await(5, TimeUnit.SECONDS));
		player.stop();
	}

	private MediaStreamPlayer previewPlayer() throws Exception {
		MediaStreamPlayer player = new MediaStreamPlayer(RuntimeEnvironment.getApplication(),
				new PreviewStreamingControl(camera.getPanoramaSession().getSession().getPreview(),
						camera.getCommandSession().getSession().getControlClient()), "");
		player.setStreamRequest(new StreamRequest(new PreviewStreamParam(41, 1280, 720, 4000000, 30), false));
		return player;
	}
}
