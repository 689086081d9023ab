/*
 * Playback client of one session, over JCameraPlayback. The native file list is a JSON array of
 * objects whose keys are ICatchFile's field names. Thumbnails and quickviews are read into a
 * buffer of THUMBNAIL_BUFFER_SIZE bytes, a download into one of the file's size.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.core.jni.JCameraPlayback;
import com.evsalor.control.customer.ICatchCameraPlayback;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchNoSDCardException;
import com.evsalor.reliant.customer.exception.IchBufferTooSmallException;
import com.evsalor.reliant.customer.exception.IchFileNotFoundException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ICatchCameraPlaybackImpl implements ICatchCameraPlayback {
	/**
	 * 512 KiB, that is 524288 bytes, allocated afresh for each thumbnail or quickview call; a
	 * larger image does not fit, and both calls declare IchBufferTooSmallException.
	 */
	private static final int THUMBNAIL_BUFFER_SIZE = 512 * 1024;

	private final int sessionID;

	public ICatchCameraPlaybackImpl(int sessionID) {
		this.sessionID = sessionID;
	}

	@Override
	public int getFileCount() throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchNoSDCardException {
		return JCameraPlayback.getFileCount_Jni(sessionID);
	}

	@Override
	public boolean setFileListAttribute(int filter, int sort) throws IchInvalidSessionException, IchSocketException, IchCameraModeException {
		return JCameraPlayback.setFileListAttribute_Jni(sessionID, filter, sort);
	}

	/** An unreadable list gives the files read before the fault. */
	@Override
	public List<ICatchFile> listFiles(int type, int startIndex, int endIndex)
			throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchNoSDCardException {
		List<ICatchFile> files = new ArrayList<ICatchFile>();
		String json = JCameraPlayback.listFiles_Jni(sessionID, type, startIndex, endIndex);
		// A null string gives an empty list, the same as a camera with no files in the range.
		if (json == null) {
			return files;
		}
		try {
			// Text that is not a JSON array throws here, before any file is read, so the result is
			// empty.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// fileHandle is the only required key: getInt throws JSONException when it is
				// missing or not a number, while the other keys fall back to 0, "" or 0.0.
				// Example: with three objects where the second lacks fileHandle, only the first
				// file is returned.
				JSONObject o = array.getJSONObject(i);
				files.add(new ICatchFile(o.getInt("fileHandle"), o.optInt("fileType"), o.optString("filePath"),
						o.optString("fileName"), o.optLong("fileSize"), o.optString("fileDate"),
						o.optInt("fileProtection"), o.optInt("fileWidth"), o.optInt("fileHeight"),
						o.optDouble("fileFrameRate", 0), o.optInt("fileDuration")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return files;
	}

	@Override
	public boolean deleteFile(ICatchFile file) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchFileNotFoundException {
		// Only the handle identifies the file to the camera; the other ICatchFile fields are not
		// sent.
		return JCameraPlayback.deleteFile_Jni(sessionID, file.getFileHandle());
	}

	@Override
	public ICatchFrameBuffer getThumbnail(ICatchFile file) throws IchInvalidSessionException, IchSocketException,
			IchCameraModeException, IchFileNotFoundException, IchBufferTooSmallException {
		ICatchFrameBuffer buffer = new ICatchFrameBuffer(new byte[THUMBNAIL_BUFFER_SIZE]);
		// The native call writes into the buffer's array, and its return value is stored as the
		// frame size.
		buffer.setFrameSize(JCameraPlayback.getThumbnail_Jni(sessionID, file.getFileHandle(), buffer.getBuffer()));
		return buffer;
	}

	@Override
	public ICatchFrameBuffer getQuickview(ICatchFile file) throws IchInvalidSessionException, IchSocketException,
			IchCameraModeException, IchFileNotFoundException, IchBufferTooSmallException {
		ICatchFrameBuffer buffer = new ICatchFrameBuffer(new byte[THUMBNAIL_BUFFER_SIZE]);
		// Same steps as getThumbnail, with the quickview call and the same 512 KiB cap.
		buffer.setFrameSize(JCameraPlayback.getQuickview_Jni(sessionID, file.getFileHandle(), buffer.getBuffer()));
		return buffer;
	}

	@Override
	public ICatchFrameBuffer downloadFile(ICatchFile file) throws IchInvalidSessionException, IchSocketException,
			IchCameraModeException, IchFileNotFoundException, IchBufferTooSmallException {
		// The array is sized from the listed fileSize: a size of 0, as from a missing fileSize
		// key, gives an empty array, and the int cast keeps only the low 32 bits, so 4294967306
		// becomes 10.
		ICatchFrameBuffer buffer = new ICatchFrameBuffer(new byte[(int) file.getFileSize()]);
		buffer.setFrameSize(JCameraPlayback.downloadFile_Jni(sessionID, file.getFileHandle(), buffer.getBuffer()));
		return buffer;
	}
}
