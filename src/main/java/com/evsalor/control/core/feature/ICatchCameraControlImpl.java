/*
 * Control client of one session. Listener registration goes through ICatchCameraAssist; modes,
 * capture, recording and storage go to JCameraControl with the session ID. The remaining commands
 * of the interface (time lapse, zoom, pan, UVC extension units, audio mute, standby, protection,
 * battery, ...) have no native entry in this build: they answer "not done" (false, -1, null, an
 * empty list) without contacting the camera.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.core.jni.JCameraControl;
import com.evsalor.control.customer.ICatchCameraAssist;
import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchCaptureImageException;
import com.evsalor.control.customer.exception.IchStorageFormatException;
import com.evsalor.control.customer.type.ICatchCamVideoRecordStatus;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.type.ICatchFile;

import java.util.List;

public class ICatchCameraControlImpl implements ICatchCameraControl {
	/**
	 * Sent first to every JCameraControl call; the four listener methods ignore it and use their
	 * own sessionID parameter.
	 */
	private final int sessionID;
	private final ICatchITransport transport;

	public ICatchCameraControlImpl(int sessionID, ICatchITransport transport) {
		this.sessionID = sessionID;
		this.transport = transport;
	}

	@Override
	public boolean addEventListener(int sessionID, ICatchCameraListener listener) throws IchListenerExistsException {
		// The parameter sessionID shadows the field, so the listener is registered for whatever
		// session the caller names, which need not be this client's.
		return ICatchCameraAssist.addEventListener(sessionID, listener);
	}

	@Override
	public boolean delEventListener(int sessionID, ICatchCameraListener listener) throws IchListenerNotExistsException {
		return ICatchCameraAssist.delEventListener(sessionID, listener);
	}

	/** Custom listeners are the synchronous registrations. */
	@Override
	public boolean addCustomEventListener(int sessionID, ICatchCameraListener listener) throws IchListenerExistsException {
		// Registered with the extra true flag, which delCustomEventListener also passes on
		// removal.
		return ICatchCameraAssist.addEventListener(sessionID, listener, true);
	}

	@Override
	public boolean delCustomEventListener(int sessionID, ICatchCameraListener listener) throws IchListenerNotExistsException {
		return ICatchCameraAssist.delEventListener(sessionID, listener, true);
	}

	@Override
	public List<Integer> getSupportedModes() throws IchSocketException, IchCameraModeException, IchInvalidSessionException {
		// The modes come as one comma-separated string: "1,3,5" gives [1, 3, 5], a null or empty
		// string gives an empty list, and a non-numeric item throws NumberFormatException.
		return ICatchCameraPropertyImpl.toIntList(JCameraControl.getSupportedModes_Jni(sessionID));
	}

	@Override
	public int getCurrentCameraMode() {
		// Returns the native value as is; unlike the other mode calls it declares no exceptions.
		return JCameraControl.getCurrentCameraMode_Jni(sessionID);
	}

	@Override
	public boolean changePreviewMode(int mode) throws IchCameraModeException {
		return JCameraControl.changePreviewMode_Jni(sessionID, mode);
	}

	@Override
	public boolean capturePhoto() throws IchCaptureImageException, IchTryAgainException, IchSocketException,
			IchCameraModeException, IchInvalidSessionException {
		return JCameraControl.capturePhoto_Jni(sessionID);
	}

	@Override
	public boolean setEventTrigger() {
		return false;
	}

	@Override
	public boolean triggerCapturePhoto() {
		return false;
	}

	/**
	 * Only the no-argument capturePhoto above reaches the camera; the index given here is dropped.
	 */
	@Override
	public boolean capturePhoto(int index) {
		return false;
	}

	@Override
	public int startMovieRecord() throws IchSocketException, IchCameraModeException, IchInvalidSessionException {
		// The native int comes back unchanged; no mapping to true or false is done here.
		return JCameraControl.startMovieRecord_Jni(sessionID);
	}

	/**
	 * Only the no-argument stopMovieRecord below reaches the camera; this indexed form answers -1
	 * whatever the index.
	 */
	@Override
	public int stopMovieRecord(int index) {
		return -1;
	}

	@Override
	public int stopMovieRecord() throws IchSocketException, IchCameraModeException, IchInvalidSessionException {
		return JCameraControl.stopMovieRecord_Jni(sessionID);
	}

	@Override
	public boolean startTimeLapse() {
		return false;
	}

	@Override
	public boolean stopTimeLapse() {
		return false;
	}

	@Override
	public boolean setFileProtection(ICatchFile icatchFile, int protectionState) {
		return false;
	}

	/**
	 * The storage ID is never sent; only formatStorage() with no argument goes through the native
	 * side.
	 */
	@Override
	public int formatStorage(int storageID) {
		return -1;
	}

	@Override
	public int formatStorage() throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException {
		return JCameraControl.formatStorage_Jni(sessionID);
	}

	@Override
	public boolean zoomIn() {
		return false;
	}

	@Override
	public boolean zoomOut() {
		return false;
	}

	@Override
	public boolean isSDCardExist() throws IchSocketException, IchCameraModeException, IchInvalidSessionException, IchDeviceException {
		return JCameraControl.isSDCardExist_Jni(sessionID);
	}

	/**
	 * Answers false for every camera, whatever the device can do.
	 */
	@Override
	public boolean supportVideoPlayback() {
		return false;
	}

	@Override
	public int getCurrentBatteryLevel() {
		return -1;
	}

	@Override
	public boolean pan(int horizontal, int vertical) {
		return false;
	}

	@Override
	public boolean panReset() {
		return false;
	}

	/** Null when the camera's answer could not be read. */
	@Override
	public ICatchCamVideoRecordStatus getVideoRecordStatus()
			throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException {
		String status = JCameraControl.getVideoRecordStatus_Jni(sessionID);
		// Only a null native string turns into null here; any other string, empty included, is
		// handed to ICatchCamVideoRecordStatus.fromString unchanged.
		return status == null ? null : ICatchCamVideoRecordStatus.fromString(status);
	}

	@Override
	public int getRemainRecordingTime() {
		return -1;
	}

	@Override
	public int getFreeSpaceInImages() {
		return -1;
	}

	/**
	 * Always null, so code reading the address from this client gets no value to show or compare.
	 */
	@Override
	public String getMacAddress() {
		return null;
	}

	@Override
	public boolean toStandbyMode() {
		return false;
	}

	/**
	 * interfaceType is ignored, so the stream interface is never switched through this client.
	 */
	@Override
	public boolean setVideoStreamInterface(int interfaceType) {
		return false;
	}

	/**
	 * Neither the unit ID nor the get and set calls below reach the device; a data array passed to
	 * extensionUnitGet is left untouched.
	 */
	@Override
	public boolean setExtensionUnitID(int id) {
		return false;
	}

	@Override
	public int extensionUnitGetLength(int controlSelect) {
		return -1;
	}

	@Override
	public int extensionUnitGet(int controlSelect, byte[] data) {
		return -1;
	}

	@Override
	public boolean extensionUnitSet(int controlSelect, byte[] data, int dataLen) {
		return false;
	}

	/**
	 * Both mute calls answer false, so the camera's audio state is not changed through this
	 * client.
	 */
	@Override
	public boolean setAudioMute() {
		return false;
	}

	@Override
	public boolean setAudioUnMute() {
		return false;
	}
}
