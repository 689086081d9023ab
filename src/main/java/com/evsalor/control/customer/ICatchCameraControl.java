/*
 * Defines the commands a client runs against one prepared camera session: listener registration,
 * mode queries and changes, photo capture, movie and time-lapse recording, file protection,
 * storage formatting, zoom, status queries, pan-tilt moves, UVC extension-unit access and audio
 * mute. ICatchCameraSession.prepareSession builds the implementation from the session ID and
 * transport, and getControlClient hands it out, so only listener registration takes a session
 * argument. Several commands only start an action and report its end to a registered listener, so
 * listeners go in first. Failures arrive mostly as checked exceptions, whose set differs per
 * method.
 */
package com.evsalor.control.customer;

import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchCaptureImageException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.control.customer.exception.IchNoSDCardException;
import com.evsalor.control.customer.exception.IchStorageFormatException;
import com.evsalor.control.customer.type.ICatchCamVideoRecordStatus;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchUnknownException;
import com.evsalor.reliant.customer.type.ICatchFile;

import java.util.List;

/**
 * Nearly every method declares IchInvalidSessionException. The exceptions are
 * getCurrentCameraMode, changePreviewMode, pan, panReset and getMacAddress, which declare fewer or
 * no checked exceptions and so cannot signal a bad session through that type.
 */
public interface ICatchCameraControl {

	/**
	 * @Title: addEventListener
	 * @Description: add a CameraListener to core to observe camera
	 *               event.You can use {@link #capturePhoto()} and
	 *               {@link #capturePhoto(int)} to capture picture. The capturing
	 *               picture result will be notified to you with
	 *               'addEventListener'.
	 * @param listener
	 *            add a CameraListener to core to observe camera event
	 * @return return false if add listener fail
	 * @throws IchListenerExistsException
	 */
	public boolean addEventListener(int sessionID, ICatchCameraListener listener)
			throws IchListenerExistsException, IchInvalidSessionException;

	/**
	 * @Title: delEventListener
	 * @Description: delete listener
	 * @param listener delete listener
	 * @return
	 * @throws IchListenerNotExistsException
	 */
	public boolean delEventListener(int sessionID, ICatchCameraListener listener)
			throws IchListenerNotExistsException, IchInvalidSessionException;
	
	/**
	 * A second registration path with the same parameters as addEventListener; its removal
	 * counterpart is delCustomEventListener. Adding declares IchListenerExistsException, while
	 * removing declares IchListenerNotExistsException.
	 */
	public boolean addCustomEventListener(int sessionID, ICatchCameraListener listener)
			throws IchListenerExistsException, IchInvalidSessionException;
	
	public boolean delCustomEventListener(int sessionID, ICatchCameraListener listener)
			throws IchListenerNotExistsException, IchInvalidSessionException;

	/**
	 * @Title: getSupportedModes
	 * @Description: get supported modes of device.
	 * @return If the function was execute success, returns the supported modes value.
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 */
	public List<Integer> getSupportedModes() throws IchSocketException, IchCameraModeException, IchInvalidSessionException;

	/**
	 * @Title: getCurrentCameraMode
	 * @Description: get current mode of device
	 * @return ICatchCameraMode.ICH_CAM_APP_MODE_PHOTO default mode value
	 *         ICatchCameraMode.ICH_CAM_APP_MODE_PLAYBACK if the function
	 *         execute success, returns the current mode value
	 */
	public int getCurrentCameraMode();

	/**
	 * @Title: changePreviewMode
	 * @Description: trigger change to prview mode.
	 * @param mode
	 *            value of mode.
	 * @return return true if change to preview mode successful, otherwise
	 *         return false
	 * @throws IchCameraModeException
	 */
	public boolean changePreviewMode(int mode) throws IchCameraModeException;

	/**
	 * @Title: capturePhoto
	 * @Description: capture photo from camera.If the command executes
	 *               successfully, return true and wait for listener event
	 *               {IchStreamEventCamera
	 *               .ICATCH_EVENT_CONTENT_ADD}.iCatchStreamEvent returned by
	 *               your listener.Then use {@link ICatchFile#ICatchFile(int)}
	 *               to create icatchFile,use
	 *               {@link ICatchFile#getFileSize()} to get file size, use
	 *               {@link ICatchFile#getFilePath()} to get the file path in
	 *               camera.<br>
	 *               Note: 1.Before make sure you have added versionControl to
	 *               your app 2.call addEventListener to add listener to core
	 *               before using.
	 * @return if you call addEventListener, return true:capture success when
	 *         icatchEvent = 0x9220(IchStreamEventCamera. ICATCH_EVENT_CONTENT_ADD)
	 * @throws IchCaptureImageException
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 */
	public boolean capturePhoto() throws IchCaptureImageException, IchTryAgainException, IchSocketException, IchCameraModeException, IchInvalidSessionException;
	
	/**
	 * Takes no arguments and reports through a boolean plus the same checked exceptions as zoomIn
	 * and zoomOut, including IchStorageFormatException, so one handler shape serves all three.
	 */
	public boolean setEventTrigger()
			throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException;

	/**
	 * @Title: triggerCapturePhoto
	 * @Description: capture photo from camera.If the command executes
	 *               successfully, return true and wait for listener event
	 *               {IchStreamEventCamera .ICATCH_EVENT_CONTENT_ADD}.
	 * <br>
	 *               Note: 1.Before make sure you have added versionControl to
	 *               your app 2.call addEventListener to add listener to core
	 *               before using.
	 * @return if you call addEventListener, return true:capture success when
	 *         icatchEvent = 0x9220(IchStreamEventCamera. ICATCH_EVENT_CONTENT_ADD)
	 * @throws IchCaptureImageException
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 */
	public boolean triggerCapturePhoto() throws IchCaptureImageException, IchSocketException, IchCameraModeException, IchInvalidSessionException;

	/**
	 * @Title: capturePhoto
	 * @Description: capture photo from camera.If the command executes
	 *               successfully, return true and wait for listener event
	 *               {IchStreamEventCamera
	 *               .ICATCH_EVENT_CONTENT_ADD}.iCatchStreamEvent returned by
	 *               your listener.Then use {@link ICatchFile#ICatchFile(int)}
	 *               to create icatchFile,use
	 *               {@link ICatchFile#getFileSize()} to get file size, use
	 *               {@link ICatchFile#getFilePath()} to get the file path in
	 *               camera.
	 * @param index
	 *            set capture index
	 * @return if you call addEventListener, return true:capture success when
	 *         icatchEvent = 0x9220(IchStreamEventCamera. ICATCH_EVENT_CONTENT_ADD)
	 * @throws IchCaptureImageException
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 */
	public boolean capturePhoto(int index)
			throws IchCaptureImageException, IchSocketException, IchCameraModeException, IchInvalidSessionException;

	/**
	 * @Title: startMovieRecord
	 * @Description: start recording video. Note: You should add
	 *               EventListener before.
	 * @return result of the start command.
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 */
	public int startMovieRecord() throws IchSocketException, IchCameraModeException, IchInvalidSessionException;

	/**
	 * @Title: stopMovieRecord
	 * @Description: stop recording. If this command was executed successfully,
	 *               core will notify your IchStreamEventCamera with
	 *               icatchEvent.eventID = 0x9206
	 *               (IchStreamEventCamera.ICATCH_EVENT_VIDEO_OFF).iCatchStreamEvent
	 *               returned by your listener.Note: You should add
	 *               EventListener before calling this function,Or you can't
	 *               get any notification.
	 * @param index
	 *            set stop recording index
	 * @return result of the stop command.
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 */
	public int stopMovieRecord(int index) throws IchSocketException, IchCameraModeException, IchInvalidSessionException;

	/**
	 * @Title: stopMovieRecord
	 * @Description: stop recording. If this command was executed successfully,
	 *               core will notify your IchStreamEventCamera with
	 *               icatchEvent.eventID = 0x9206
	 *               (IchStreamEventCamera.ICATCH_EVENT_VIDEO_OFF) returned by
	 *               your listener. use {@link ICatchFile#ICatchFile(int)} to
	 *               create icatchFile,use
	 *               {@link ICatchFile#getFileSize()} to get file size, use
	 *               {@link ICatchFile#getFilePath()} to get the file path in
	 *               camera.Note: You should add EventListener before calling
	 *               this function,Or you can't get any notification.
	 * @return result of the stop command.
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 */
	public int stopMovieRecord() throws IchSocketException, IchCameraModeException, IchInvalidSessionException;

	/**
	 * @Title: startTimeLapse
	 * @Description: start time lapse recording. Note: You
	 *               should add EventListener before.
	 * @return return true if started.
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 */
	public boolean startTimeLapse() throws IchSocketException, IchCameraModeException, IchInvalidSessionException;

	/**
	 * @Title: stopTimeLapse
	 * @Description: stop time lapse recording. If this command was executed
	 *               successfully, core will notify your IchStreamEventCamera
	 *               with icatchEvent.eventID = 0x9206
	 *               (IchStreamEventCamera.ICATCH_EVENT_VIDEO_OFF).iCatchStreamEvent
	 *               returned by your listener.Note: You should add
	 *               EventListener before calling this function,Or you can't
	 *               get any notification.
	 * @return return true stop ok.
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 */
	public boolean stopTimeLapse() throws IchSocketException, IchCameraModeException, IchInvalidSessionException;

	/**
	 * The file argument is an ICatchFile like those built from capture or recording events.
	 * protectionState is a plain int with no range fixed by the signature. Unlike most commands
	 * here, it declares IchDeviceException but not IchCameraModeException.
	 */
	public boolean setFileProtection(ICatchFile icatchFile, int protectionState)
			throws IchSocketException, IchDeviceException, IchInvalidSessionException;

	/**
	 * @Title: formatStorage
	 * @Description: format storage.If this command was executed successfully,
	 *               return 0 and wait for listener event
	 *               IchStreamEventCamera.ICATCH_EVENT_READY. Note: You should
	 *               add EventListener before.
	 * @param storageID
	 *            set the storage ID
	 * @return return 0 stop ok
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 * @throws IchStorageFormatException
	 */
	public int formatStorage(int storageID)
			throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException;

	/**
	 * @Title: formatStorage
	 * @Description: format storage.If this command was executed successfully,
	 *               return 0 and wait for listener event
	 *               IchStreamEventCamera.ICATCH_EVENT_READY. Note: You should
	 *               add EventListener before.
	 * @return return 0 stop ok
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 * @throws IchStorageFormatException
	 */
	public int formatStorage() throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException;

	/**
	 * @Title: zoomIn
	 * @Description: make the lens zoom in. If this command was executed
	 *               successfully, return true and wait for listener event
	 *               IchStreamEventCamera.ICATCH_EVENT_END_OF_DIGITAL_ZOOM_IN.
	 * @return return true zoom in success
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 * @throws IchStorageFormatException
	 */
	public boolean zoomIn() throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException;

	/**
	 * @Title: zoomOut
	 * @Description: make the lens zoom out. If this command was executed
	 *               successfully, return true and wait for listener event
	 *               IchStreamEventCamera.ICATCH_EVENT_END_OF_DIGITAL_ZOOM_OUT.
	 * @return return true zoom out success
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 * @throws IchStorageFormatException
	 */
	public boolean zoomOut() throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException;

	/**
	 * @Title: isSDCardExist
	 * @Description: detect sdcard whether is exist
	 * @return return true if sdcard exist, otherwise false
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 * @throws IchDeviceException
	 */
	public boolean isSDCardExist() throws IchSocketException, IchCameraModeException, IchInvalidSessionException, IchDeviceException;

	/**
	 * @Title: supportVideoPlayback
	 * @Description: detect whether camera support video playback
	 * @return return true camera has ability to play video file, otherwise,
	 *         return false during video recording or time lapse, or camera's
	 *         firmware is not support.
	 * @throws IchDevicePropException
	 * @throws IchNoSDCardException
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 */
	public boolean supportVideoPlayback()
			throws IchDevicePropException, IchNoSDCardException, IchSocketException, IchCameraModeException, IchInvalidSessionException;

	/**
	 * @Title: getCurrentBatteryLevel
	 * @Description: get Battery level if device's firmware support this command.
	 * @return The BatteryLevel set by device firmware, or -1 if something wrong.
	 * @throws IchSocketException
	 * @throws IchCameraModeException
	 * @throws IchDevicePropException
	 */
	public int getCurrentBatteryLevel() throws IchSocketException, IchCameraModeException, IchDevicePropException, IchInvalidSessionException;

	/**
	 * @Title: pan
	 * @Description: make the Pan Tilt run horizontal/vertical angle
	 * @param horizontal
	 * @param vertical
	 * @return
	 */
	public boolean pan(int horizontal, int vertical);

	/**
	 * @Title: panReset
	 * @Description: make the ,Pan Tilt back to center
	 * @return
	 */
	public boolean panReset();

	/**
	 * Returns an ICatchCamVideoRecordStatus object rather than an int or boolean. It declares the
	 * same exception set as zoomIn, zoomOut and setEventTrigger.
	 */
	public ICatchCamVideoRecordStatus getVideoRecordStatus() throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException;

	/**
	 * Declares IchNoSDCardException, so the no-card case comes back as that exception type rather
	 * than as a special return value.
	 */
	public int getRemainRecordingTime() throws IchSocketException, IchCameraModeException, IchDevicePropException, IchNoSDCardException, IchInvalidSessionException;

	/**
	 * Declares the same five exception types as getRemainRecordingTime, listed in a different
	 * order, and returns its result as a plain int.
	 */
	public int getFreeSpaceInImages() throws IchSocketException, IchCameraModeException, IchInvalidSessionException, IchNoSDCardException, IchDevicePropException;

	/**
	 * Declares no checked exceptions, so any failure has to show up in the returned String or as
	 * an unchecked exception.
	 */
	public String getMacAddress();

	/**
	 * Takes no argument and declares the same exception set as setFileProtection: socket, device
	 * and session.
	 */
	public boolean toStandbyMode() throws IchSocketException, IchDeviceException, IchInvalidSessionException;
	
	/**
	 * Opens the five interface and extension-unit methods. They declare IchNotSupportedException
	 * and IchUnknownException instead of IchSocketException. interfaceType is an int whose
	 * accepted values are not listed here.
	 */
	public boolean setVideoStreamInterface(int interfaceType) throws IchInvalidSessionException, IchCameraModeException, IchNotSupportedException, IchUnknownException;
	
	/**
	 * The get and set calls below take only a control selector and no unit ID; this is the only
	 * member that accepts one.
	 */
	public boolean setExtensionUnitID(int id) throws IchInvalidSessionException, IchCameraModeException, IchNotSupportedException, IchUnknownException;
	
	public int extensionUnitGetLength(int controlSelect) throws IchInvalidSessionException, IchCameraModeException, IchNotSupportedException, IchUnknownException;
	
	/**
	 * The caller supplies the data array as is, and no separate length travels with it. The
	 * array's own size is therefore the only bound, unlike extensionUnitSet.
	 */
	public int extensionUnitGet(int controlSelect, byte[] data) throws IchInvalidSessionException, IchCameraModeException, IchNotSupportedException, IchUnknownException;
	
	/**
	 * dataLen is passed separately from data, so the caller must keep it consistent with the array
	 * it hands over.
	 */
	public boolean extensionUnitSet(int controlSelect, byte[] data, int dataLen) throws IchInvalidSessionException, IchCameraModeException, IchNotSupportedException, IchUnknownException;
    
	/**
	 * Mute and unmute are separate argument-free commands rather than one setter with a flag, so
	 * the caller picks the call that matches the wanted state.
	 */
	public boolean setAudioMute() throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException;
	
	/**
	 * Counterpart of setAudioMute, with the identical exception list.
	 */
	public boolean setAudioUnMute() throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException;
}
