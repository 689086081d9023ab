/*
 * Stand-ins for the stream natives of the SDK's pancam half (JPancamSession, JPancamPreview,
 * JPancamVideoPlayback, JStreamProvider): one stream at a time, live preview or the playback of a
 * camera file, whose video is the same small JPEG again and again (MJPEG, no real encoding), one
 * frame per 1/30 s of wall time with its presentation time. reset() stops the stream.
 */
package standin.icatch;

import static standin.icatch.IcatchCamera.*;

import android.graphics.Bitmap;

import com.evsalor.pancam.core.jni.JPancamPreview;
import com.evsalor.pancam.core.jni.JPancamSession;
import com.evsalor.pancam.core.jni.JPancamVideoPlayback;
import com.evsalor.pancam.core.jni.JStreamProvider;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;

/**
 * Runs the pancam stream from one set of static fields. startStream sets running and the clock,
 * and stopStream and reset clear running. Preview and playback share these fields, so a second
 * start from either answers -206 until a stop. The clock maps wall time to presentation time:
 * startPts plus the seconds since startMillis, frozen at startPts while paused. getNextVideoFrame
 * hands out a frame only once position() has reached nextPts and then steps nextPts by 1/FPS s,
 * which paces the reader to real time. Session ids are only counted, and destroying a session
 * stops any stream.
 */
public class ShadowPancam {
	/**
	 * Used both for the frame step and for the frameRate that getVideoFormat reports, which keeps
	 * the two in step.
	 */
	private static final int FPS = 30;
	/**
	 * The encoded frame, built on first use by jpeg() and reused for every frame after.
	 */
	private static byte[] jpeg;
	/** Stream state: running, paused, its length (0 = live) and where its clock started. */
	static boolean running, paused;
	/**
	 * nextPts is the presentation time of the next frame to hand out; while paused, startPts holds
	 * the frozen position.
	 */
	static double length, startPts, nextPts;
	static long startMillis;
	private static int nextSession = 1;

	/**
	 * Leaves length and the clock as they are; the next startStream sets them again.
	 */
	public static synchronized void reset() {
		running = false;
		paused = false;
	}

	static synchronized String startStream(double len) {
		if (running) return err(-206);
		running = true;
		paused = false;
		length = len;
		// Every stream starts at presentation time 0, so the first frame of a playback has pts 0.
		restartClock(0);
		return ok(true);
	}

	/**
	 * Sets nextPts along with startPts, so after a seek or resume the next frame is the one at the
	 * new position.
	 */
	static void restartClock(double pts) {
		startPts = pts;
		nextPts = pts;
		startMillis = System.currentTimeMillis();
	}

	static synchronized String stopStream() {
		if (!running) return err(-92);
		running = false;
		return ok(true);
	}

	static synchronized double position() {
		// Example: a clock restarted at pts 2.0 some 1500 ms ago gives 3.5; while paused the
		// answer stays at startPts.
		return paused ? startPts : startPts + (System.currentTimeMillis() - startMillis) / 1000.0;
	}

	static byte[] jpeg() {
		if (jpeg == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A 16x16 bitmap at JPEG quality 80, matching the 16x16 size that getVideoFormat
			// reports.
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
			jpeg = out.toByteArray();
		}
		return jpeg;
	}

	@Implements(JPancamSession.class)
	public static class ShadowJPancamSession {
		@Implementation
		protected static String createSession() {
			// Ids start at 1 and only grow.
			return num(nextSession++);
		}

		@Implementation
		protected static String deleteSession(int id) {
			return ok(true);
		}

		@Implementation
		protected static String prepareSessionNET(int id, String ip, String port, int a, int r, int g, int b, float xdpi, float ydpi) {
			// Succeeds exactly when the shared reachable flag is set; neither the id nor the ip is
			// checked.
			return ok(reachable);
		}

		@Implementation
		protected static String destroySession(int id) {
			reset();
			return ok(true);
		}
	}

	@Implements(JPancamPreview.class)
	public static class ShadowJPancamPreview {
		@Implementation
		protected static String disableRender(int id) {
			return num(id);
		}

		@Implementation
		protected static String start(int id, String path, boolean bThread, int enHttpMode, boolean bAuto, boolean bCont) {
			// A live preview has length 0, so getNextVideoFrame never reports an end for it.
			return startStream(0);
		}

		@Implementation
		protected static String stop(int id) {
			return stopStream();
		}

		@Implementation
		protected static String isStreamingOn(int id) {
			return ok(running);
		}

		@Implementation
		protected static String getStreamControl(int id) {
			return num(-1);
		}

		@Implementation
		protected static String getStreamPublish(int id) {
			return num(-1);
		}

		@Implementation
		protected static String getStreamStablization(int id) {
			return num(-1);
		}
	}

	/** Plays a camera file (the JSON NativeFile writes) for its fileDuration seconds. */
	@Implements(JPancamVideoPlayback.class)
	public static class ShadowJPancamVideoPlayback {
		@Implementation
		protected static String disableRender(int id) {
			return num(id);
		}

		@Implementation
		protected static String play(int id, String file, double begin, boolean bThread, boolean bCircle) {
			try {
				// Reads fileHandle from the JSON argument: an unknown handle answers -9, and
				// unparsable JSON or a missing field answers -12.
				IcatchCamera.File f = files.get(new JSONObject(file).getInt("fileHandle"));
				return f == null ? err(-9) : startStream(f.duration);
			} catch (Exception e) {
				return err(-12);
			}
		}

		@Implementation
		protected static String stop(int id) {
			return stopStream();
		}

		@Implementation
		protected static String isStreamingOn(int id) {
			return ok(running);
		}

		@Implementation
		protected static String getLength(int id) {
			// The length is written as RET_DOUBLE::12.5 for a 12.5 s file, and a live preview
			// gives RET_DOUBLE::0.0.
			return running ? "RET_DOUBLE::" + length : err(-92);
		}

		@Implementation
		protected static synchronized String pause(int id) {
			if (!running || paused) return err(-72);
			// The position has to be taken before paused is set, since position() would otherwise
			// return the old startPts.
			startPts = position();
			paused = true;
			return ok(true);
		}

		@Implementation
		protected static synchronized String resume(int id) {
			if (!running || !paused) return err(-73);
			paused = false;
			// Restarts wall time from the frozen position, so the paused interval does not count
			// toward the stream position.
			restartClock(startPts);
			return ok(true);
		}

		@Implementation
		protected static synchronized String seek(int id, double position) {
			// Accepts 0 to length inclusive; on a live preview the length is 0, so only 0 passes.
			if (!running || position < 0 || position > length) return err(-71);
			restartClock(position);
			return ok(true);
		}

		@Implementation
		protected static String getStreamControl(int id) {
			return num(-1);
		}

		@Implementation
		protected static String getStreamPublish(int id) {
			return num(-1);
		}

		@Implementation
		protected static String getStreamStablization(int id) {
			return num(-1);
		}
	}

	@Implements(JStreamProvider.class)
	public static class ShadowJStreamProvider {
		@Implementation
		protected static String removeStreamProvider(int handle) {
			return ok(true);
		}

		@Implementation
		protected static String containsVideoStream(int handle) {
			return running ? ok(true) : err(-92);
		}

		@Implementation
		protected static String containsAudioStream(int handle) {
			return running ? ok(false) : err(-92);
		}

		@Implementation
		protected static String getVideoFormat(int handle, int streamNo) {
			// Reports MJPEG at 16x16 to match jpeg().
			return running ? str("codec: 64;videoW: 16;videoH: 16;frameRate: " + FPS
					+ ";mineType: video/mjpeg;maxInputSize: 65536;streamNo: 0;") : err(-92);
		}

		@Implementation
		protected static String getVideoFormatCsdA(int handle, int streamNo, byte[] csd) {
			// MJPEG has no codec-specific data, so nothing is written and the answer is 0 bytes.
			return num(0);
		}

		@Implementation
		protected static String getVideoFormatCsdB(int handle, int streamNo, byte[] csd) {
			return num(0);
		}

		/** The next frame when its time has come, else try again; after the end of a file, stream closed. */
		@Implementation
		protected static synchronized String getNextVideoFrame(int handle, int streamNo, byte[] buffer) {
			if (!running) return err(-92);
			// A file's stream ends with -90 once nextPts passes its length; the live preview skips
			// this check.
			if (length > 0 && nextPts > length) return err(-90);
			// -6 means "not yet": the stream is paused or the clock has not reached the next
			// frame's time.
			if (paused || position() < nextPts) return err(-6);
			byte[] frame = jpeg();
			// A buffer that is too small leaves nextPts unchanged, so a retry with a larger buffer
			// gets the same frame.
			if (buffer.length < frame.length) return err(-7);
			System.arraycopy(frame, 0, buffer, 0, frame.length);
			double pts = nextPts;
			nextPts += 1.0 / FPS;
			// Example with length 0.05: frames come at 0 and about 0.0333, and the step to about
			// 0.0667 is clamped to 0.05. That last frame at 0.05 moves nextPts to about 0.0833, so
			// the following call answers -90.
			if (length > 0 && pts < length && nextPts > length) nextPts = length; // the last frame ends the file
			// The answer carries the frame's byte count and the pts from before the step.
			return str("frameSize: " + frame.length + ";presentationTime: " + pts + ";");
		}
	}
}
