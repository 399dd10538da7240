package com.unity3d.player;

import android.hardware.camera2.CameraDevice;

/**
 * Stand-in for the Unity engine's camera state callback (the engine is a host, not rebuilt): an
 * opened device is kept by the controller; opened, closed and failed devices each give back the
 * camera lock that openCamera and closeCamera wait for.
 */
final class CameraStateListener extends CameraDevice.StateCallback {
    final CameraController owner;

    CameraStateListener(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened(CameraDevice camera) {
        owner.cameraDevice = camera;
        CameraController.cameraLock.release();
    }

    @Override
    public void onClosed(CameraDevice camera) {
        CameraController.cameraLock.release();
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        camera.close();
        owner.cameraDevice = null;
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        Logger.Log(6, "Camera2: error " + error);
        camera.close();
        owner.cameraDevice = null;
        CameraController.cameraLock.release();
    }
}
