package com.dalvalin.icatch.mycamera;

/** Holds the one iCatch camera the app talks to. */
public class CameraManager {
    private static final CameraManager instance = new CameraManager();
    private final MyCamera curCamera = new MyCamera();

    public static CameraManager getInstance() {
        return instance;
    }

    public MyCamera getCurCamera() {
        return curCamera;
    }
}
