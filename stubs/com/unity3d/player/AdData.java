package com.unity3d.player;

import android.hardware.camera2.CameraCaptureSession;

/**
 * Stand-in for the Unity engine's capture callback of CameraController (the engine is a host, not
 * rebuilt): the engine reads the focus results; the stand-in leaves each capture as it is.
 */
final class AdData extends CameraCaptureSession.CaptureCallback {
    final CameraController owner;

    AdData(CameraController owner) {
        this.owner = owner;
    }
}
