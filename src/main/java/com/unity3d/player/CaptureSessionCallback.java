/*
 * Completes camera capture setup once a session is configured: it stores the session on the owning
 * CameraController and builds a capture request aimed at the controller's surface with its
 * frame-rate range. A failed configuration is only logged.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import com.common.decrypt_string;

final class CaptureSessionCallback extends CameraCaptureSession.StateCallback
{
    final CameraController owner;

    CaptureSessionCallback(CameraController controller)
    {
        super();
        this.owner = controller;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session)
    {
        Logger.Log(6, decrypt_string.decrypt(new int[]{58460,31,61,49,57,46,61,110,102,124,31,61,44,40,41,46,57,15,57,47,47,53,51,50,124,63,51,50,58,53,59,41,46,61,40,53,51,50,124,58,61,53,48,57,56,114}));
    }

    @Override
    public void onConfigured(CameraCaptureSession session)
    {
        // A device already cleared on the controller means nothing is set up; the session is
        // neither stored nor used.
        if (this.owner.cameraDevice == null)
        {
            return;
        }
        // The session and request builder are replaced together under sessionLock, so other code
        // holding that lock sees them change as one step.
        synchronized (this.owner.sessionLock)
        {
            this.owner.captureSession = session;
            try
            {
                this.owner.requestBuilder = this.owner.cameraDevice.createCaptureRequest(1);
                this.owner.requestBuilder.addTarget(this.owner.surface);
                this.owner.requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, this.owner.fpsRange);
                // If any step here throws, the error is logged and the session stays stored with a
                // partly configured builder.
                this.owner.updateFocusRegion();
            }
            catch (CameraAccessException e)
            {
                Logger.Log(6, decrypt_string.decrypt(new int[]{ 35464,203,233,229,237,250,233,186,178,168,203,233,229,237,250,233,201,235,235,237,251,251,205,240,235,237,248,252,225,231,230,168 })+ e);
            }
            catch (IllegalStateException e)
            {
                Logger.Log(6, decrypt_string.decrypt(new int[]{ 7073,226,192,204,196,211,192,147,155,129,232,205,205,196,198,192,205,242,213,192,213,196,228,217,194,196,209,213,200,206,207,129 }) + e);
            }
        }
    }
}
