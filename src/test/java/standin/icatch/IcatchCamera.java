/*
 * Stand-in for the iCatch camera behind the SDK's native libraries (which cannot be had): one small
 * camera state that the Shadow* classes of this package answer from, in the RET_ format the SDK's
 * NativeValueExtractor reads. Not a device: sessions, properties, recording, SD card, a few files
 * and the registered event listeners, nothing more. reset() restores the start state. It answers only
 * a phone on its Wi-Fi (its Wi-Fi name), at the router ip or, with none, at its address setting.
 */
package standin.icatch;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.evsalor.control.core.util.event.CoreEventListener;
import com.evsalor.control.customer.type.ICatchCamEventID;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.camera.MediaFolder;

public final class IcatchCamera {
	public static final class File {
		final int handle, type, width, height, duration, protection;
		public final String path, name;
		/** A real small JPEG or MP4; the thumbnail is a photo's own JPEG, a video's a small frame. */
		public final byte[] data, thumbnail;

		File(int handle, int type, String name, int width, int height, int duration, int protection) {
			this.handle = handle;
			this.type = type;
			this.name = name;
			this.path = "/SD/" + (type == 1 ? "PHOTO/" : "VIDEO/") + name;
			this.width = width;
			this.height = height;
			this.duration = duration;
			this.protection = protection;
			this.data = type == 1 ? MediaFolder.jpeg(64, 36, new Color(0x3060C0)) : MediaFolder.video();
			this.thumbnail = type == 1 ? data : MediaFolder.jpeg(32, 18, Color.DARK_GRAY);
		}

		String json() {
			return "{\"fileHandle\":" + handle + ",\"fileType\":" + type + ",\"filePath\":\"" + path + "\",\"fileName\":\""
					+ name + "\",\"fileSize\":" + data.length + ",\"fileProtection\":" + protection + ",\"fileWidth\":" + width
					+ ",\"fileHeight\":" + height + ",\"fileFrameRate\":30,\"fileDuration\":" + duration + "}";
		}
	}

	public static boolean reachable;
	public static boolean sdCard;
	public static boolean recording;
	public static int mode;
	public static final Map<Integer, Boolean> sessions = new HashMap<Integer, Boolean>();
	public static final Map<Integer, Integer> numbers = new HashMap<Integer, Integer>();
	public static final Map<Integer, String> strings = new HashMap<Integer, String>();
	public static final Map<Integer, String> supported = new HashMap<Integer, String>();
	public static final Map<Integer, File> files = new LinkedHashMap<Integer, File>();
	public static final Map<Integer, CoreEventListener> listeners = new HashMap<Integer, CoreEventListener>();
	private static int nextSession;
	private static int nextFile;

	static {
		reset();
	}

	public static synchronized void reset() {
		reachable = true;
		sdCard = true;
		recording = false;
		mode = 2;
		sessions.clear();
		listeners.clear();
		numbers.clear();
		strings.clear();
		supported.clear();
		files.clear();
		nextSession = 1;
		nextFile = 1;
		strings.put(0xD83C, "STANDIN-CAM");          // Wi-Fi name
		strings.put(0xD800, "STANDIN@1@STANDIN");    // model@x@vendor
		strings.put(0xD605, "1920x1080 1080P");      // video size
		strings.put(0x5011, "20240101T000000");      // date
		strings.put(0xD83E, "+08:00");               // time zone
		strings.put(0xD810, "NA");                   // GPS line
		numbers.put(0xD725, 60);                     // loop length, seconds
		numbers.put(0xD7B2, 1);                      // G-sensor
		numbers.put(0xD7B9, 0);                      // speed unit
		numbers.put(0xD7C0, 0);                      // camera source
		numbers.put(0xD7B8, 0);                      // reset
		numbers.put(0xD7C3, 0);                      // apply
		numbers.put(0xD83F, 0);                      // file-list attribute
		numbers.put(0xD7C5, 1);                      // audio recording (id chosen by the app's ICatchUtils)
		strings.put(0xD83D, "12345678");             // Wi-Fi password (id chosen by the app's CameraProperties)
		supported.put(0xD7B2, "0,1,2,3");
		supported.put(0xD7B9, "0,1");
		supported.put(0xD725, "60,180,300");
		addFile(2, "20240101_080000_F.MP4", 1920, 1080, 60, 0);
		addFile(2, "20240101_081000_F.MP4", 1920, 1080, 60, 0);
		addFile(1, "20240101_082000_F.JPG", 1920, 1080, 0, 0);
		addFile(2, "20240101_083000_E.MP4", 1920, 1080, 60, 1); // an event file (protected)
	}

	/** protection: 0 a normal recording, 1 an event file. */
	static void addFile(int type, String name, int w, int h, int duration, int protection) {
		int handle = nextFile++;
		files.put(handle, new File(handle, type, name, w, h, duration, protection));
	}

	/** True when the phone is on its Wi-Fi and ip is its address there: the router ip, or with none its address setting. */
	static boolean at(String ip) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		if (!reachable || !wifi.getConnectionInfo().getSSID().equals("\"" + strings.get(0xD83C) + "\"")) return false;
		int gateway = wifi.getDhcpInfo().gateway;
		return ip.equals(gateway != 0 ? Formatter.formatIpAddress(gateway) : System.getProperty("regtiger.cam.icatch"));
	}

	static synchronized int openSession() {
		int id = nextSession++;
		sessions.put(id, false);
		return id;
	}

	/** True when the ID names a session that prepareSession connected and that is not destroyed. */
	static synchronized boolean connected(int id) {
		return Boolean.TRUE.equals(sessions.get(id));
	}

	static List<Integer> supportedProperties() {
		List<Integer> ids = new ArrayList<Integer>(numbers.keySet());
		ids.addAll(strings.keySet());
		return ids;
	}

	static void fire(int eventID, int sessionID) {
		for (CoreEventListener l : new ArrayList<CoreEventListener>(listeners.values())) {
			l.eventNotify(eventID, sessionID, 0);
		}
	}

	static void setRecording(boolean on, int sessionID) {
		recording = on;
		mode = on ? 17 : 2;
		if (on) {
			fire(ICatchCamEventID.ICH_CAM_EVENT_VIDEO_ON, sessionID);
		} else {
			addFile(2, "20240101_09" + String.format("%04d", nextFile) + "_F.MP4", 1920, 1080, 60, 0);
			fire(ICatchCamEventID.ICH_CAM_EVENT_VIDEO_OFF, sessionID);
		}
	}

	static String ok(boolean b) {
		return "RET_BOOL::" + b;
	}

	static String num(long n) {
		return "RET_INT::" + n;
	}

	static String str(String s) {
		return "RET_STRING::" + s;
	}

	static String err(int code) {
		return "RET_ERR::" + code;
	}

	/** Error for a session that is not connected: invalid session (-11). */
	static final String NO_SESSION = "RET_ERR::-11";
}
