/*
 * Connects to one camera over Wi-Fi by opening a command session and a stream session on a shared
 * transport, then builds the typed clients from the command session. connect and disconnect are
 * synchronized, so they do not overlap; the getters and setICatchListener are not. The event
 * listener is bound to the command session's ID, so disconnect removes it before tearing the
 * sessions down.
 */
package com.dalvalin.icatch.mycamera;

import android.content.Context;

import com.dalvalin.icatch.SdkApi.CameraAction;
import com.dalvalin.icatch.SdkApi.CameraFixedInfo;
import com.dalvalin.icatch.SdkApi.CameraProperties;
import com.dalvalin.icatch.SdkApi.CameraState;
import com.dalvalin.icatch.SdkApi.FileOperation;
import com.dalvalin.icatch.SdkApi.PanoramaSession;
import com.evsalor.control.customer.ICatchCameraAssist;
import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.control.customer.ICatchCameraSession;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.jalnovia.lib.protocol.icatch.CommandSession;
import com.jalnovia.lib.protocol.wifi.WifiUtils;
import com.tang.utils.utils.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One iCatch camera: its command and stream sessions and the clients built on them. connect opens
 * both sessions; the clients stay null until a connect succeeds.
 */
public class MyCamera {
    private static final String TAG = "MyCamera";
    private boolean isConnected;
    private CommandSession commandSession;
    private PanoramaSession panoramaSession;
    private CameraProperties cameraProperties;
    private CameraAction cameraAction;
    private CameraState cameraState;
    private CameraFixedInfo cameraFixedInfo;
    private FileOperation fileOperation;
    private ICatchCameraListener eventListener;

    public synchronized boolean connect(String ip, Context context) {
        // The transport pairs the camera's IP with the phone's own Wi-Fi address; both sessions
        // are prepared on this one transport object.
        ICatchINETTransport transport = new ICatchINETTransport(ip, WifiUtils.INSTANCE.getLocalIPAddressFromWifiInfo(context));
        CommandSession command = new CommandSession();
        if (!command.prepareSession(transport)) {
            LogUtil.e(TAG, "command session to " + ip + " failed");
            return false;
        }
        PanoramaSession panorama = new PanoramaSession();
        // The stream session is opened only after the command session; if it fails, the already
        // opened command session is destroyed so nothing stays open.
        if (!panorama.prepareSession(transport, context)) {
            LogUtil.e(TAG, "stream session to " + ip + " failed");
            command.destroySession();
            return false;
        }
        try {
            // All five clients come from the command session; any SDK exception here destroys both
            // new sessions and fails the connect.
            ICatchCameraSession session = command.getSession();
            cameraProperties = new CameraProperties(session.getPropertyClient(), session.getControlClient());
            cameraAction = new CameraAction(session.getControlClient());
            cameraState = new CameraState(session.getStateClient());
            cameraFixedInfo = new CameraFixedInfo(session.getInfoClient());
            fileOperation = new FileOperation(session.getPlaybackClient());
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            command.destroySession();
            panorama.destroySession();
            return false;
        }
        // Session fields and the connected flag change only after every step succeeded, so a
        // failed connect does not set the camera connected.
        commandSession = command;
        panoramaSession = panorama;
        isConnected = true;
        return true;
    }

    public synchronized void disconnect() {
        // Removes the event listener while the command session is still open, since removal uses
        // its session ID.
        setICatchListener(null);
        if (panoramaSession != null) {
            panoramaSession.destroySession();
        }
        if (commandSession != null) {
            commandSession.destroySession();
        }
        isConnected = false;
    }

    /** Camera events (ICatchCamEventID values) go to the listener; null removes it. */
    @SuppressWarnings("deprecation")
    public void setICatchListener(final Function1<Integer, Unit> listener) {
        ICatchCameraSession session = commandSession == null ? null : commandSession.getSession();
        // Without an open command session the call does nothing, so a listener set before connect
        // is not kept.
        if (session == null) {
            return;
        }
        try {
            // The previous listener is removed first, so at most one listener is registered per
            // camera object.
            if (eventListener != null) {
                ICatchCameraAssist.delEventListener(session.getSessionID(), eventListener);
                eventListener = null;
            }
            if (listener != null) {
                eventListener = new ICatchCameraListener() {
                    @Override
                    public void eventNotify(int eventID, int sessionID, long value) {
                        // Only the event ID is forwarded; the session ID and event value are
                        // dropped.
                        listener.invoke(eventID);
                    }
                };
                ICatchCameraAssist.addEventListener(session.getSessionID(), eventListener);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        // Changes only the flag; no session is opened or closed.
        isConnected = connected;
    }

    public CommandSession getCommandSession() {
        return commandSession;
    }

    public PanoramaSession getPanoramaSession() {
        return panoramaSession;
    }

    public CameraProperties getCameraProperties() {
        return cameraProperties;
    }

    public CameraAction getCameraAction() {
        return cameraAction;
    }

    public CameraState getCameraState() {
        return cameraState;
    }

    public CameraFixedInfo getCameraFixedInfo() {
        return cameraFixedInfo;
    }

    public FileOperation getFileOperation() {
        return fileOperation;
    }
}
