package com.tang.main.icatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalvalin.icatch.SdkApi.FileOperation;
import com.dalvalin.icatch.mycamera.CameraManager;
import com.dalvalin.icatch.mycamera.MyCamera;
import com.dalvalin.icatch.utils.TutkUriUtil;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.google.gson.Gson;
import com.tang.common.downupload.OnDownloadListener;
import com.tang.core.data_cam.Option;
import com.tang.res.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.icatch.IcatchCamera;

/** Settings, file list, thumbnail and download of a connected iCatch camera, as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ICatchUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final MyCamera camera = CameraManager.getInstance().getCurCamera();

	@Before
	public void connect() {
		IcatchCamera.reset();
		assertTrue(camera.connect("127.0.0.1", app));
	}

	@After
	public void disconnect() {
		camera.disconnect();
	}

	@Test
	public void readAndChangeSettings() {
		assertEquals(app.getString(R.string.low), ICatchUtils.INSTANCE.getGsensor(app));
		assertTrue(ICatchUtils.INSTANCE.setIntValue(55218, 3));
		assertEquals(app.getString(R.string.high), ICatchUtils.INSTANCE.getGsensor(app));

		List<String> sizes = new ArrayList<>();
		for (Option o : ICatchUtils.INSTANCE.getSupportedVideoSizes()) sizes.add(o.getId());
		assertEquals(Arrays.asList("4K", "1080P", "720P"), sizes);
		assertTrue(ICatchUtils.INSTANCE.setStringValue(54789, "3840x2160 4K"));
		assertEquals("4K", ICatchUtils.INSTANCE.getMovieSize());

		assertTrue(ICatchUtils.INSTANCE.isOpenAudioRec());
		assertTrue(ICatchUtils.INSTANCE.changeAudioRec(false));
		assertFalse(ICatchUtils.INSTANCE.isOpenAudioRec());
		assertEquals(1, ICatchUtils.INSTANCE.getVideoFileDuration());
	}

	@Test
	public void settingsOfADisconnectedCameraFail() {
		camera.disconnect();
		assertEquals(-1, ICatchUtils.INSTANCE.getIntValue(55218));
		assertFalse(ICatchUtils.INSTANCE.setIntValue(55218, 3));
	}

	@Test
	public void listFilesShowThumbnailAndDownload() throws Exception {
		FileOperation files = camera.getFileOperation();
		assertEquals(3, files.getFileCount());
		ICatchFile video = files.getFileList(15, 1, 3).get(0);
		assertEquals(256, files.getThumbnail(TutkUriUtil.getInfoOfUri(TutkUriUtil.getTutkThumbnailUri(video))).getFrameSize());

		File target = new File(app.getCacheDir(), video.getFileName());
		Listener listener = new Listener();
		new DownLoadManager_I().download(null, target.getPath(), new Gson().fromJson(new Gson().toJson(video), ICatchFile.class), listener);
		assertTrue(listener.done.await(5, TimeUnit.SECONDS));
		assertTrue(listener.success);
		assertEquals(video.getFileSize(), target.length());

		assertTrue(files.deleteFile(video));
		Listener failed = new Listener();
		new DownLoadManager_I().download(null, target.getPath(), video, failed);
		assertTrue(failed.done.await(5, TimeUnit.SECONDS));
		assertNotNull(failed.error);
	}

	private static class Listener implements OnDownloadListener {
		final CountDownLatch done = new CountDownLatch(1);
		boolean success;
		Exception error;

		@Override
		public void onDownloading(long totalBytesRead, long contentLength, boolean isDone) {
		}

		@Override
		public void onDownloadSuccess() {
			success = true;
			done.countDown();
		}

		@Override
		public void onDownloadFailed(Exception e) {
			error = e;
			done.countDown();
		}
	}
}
