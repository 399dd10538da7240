/*
 * Handles each new frame from the camera's ImageReader: under CameraController's shared lock it
 * takes the next image, passes its three plane buffers and strides to the controller's callback,
 * and keeps the image as the controller's latest so its buffers stay valid until the next frame
 * replaces it.
 */
package com.unity3d.player;

import android.media.Image;
import android.media.ImageReader;

import com.common.decrypt_string;
import com.unity3d.player.image.PlayerCallback;

import java.nio.ByteBuffer;

final class ImageAvailableListener implements ImageReader.OnImageAvailableListener
{
    final CameraController owner;

    ImageAvailableListener(CameraController controller)
    {
        super();
        this.owner = controller;
    }

    @Override
    public final void onImageAvailable(ImageReader reader)
    {
        // Non-blocking: if another thread holds the lock, this notification is skipped and the
        // image is left in the reader.
        if (CameraController.cameraLock.tryAcquire())
        {
            Image nextImage = reader.acquireNextImage();
            if (nextImage != null)
            {
                Image.Plane[] image_planes = nextImage.getPlanes();
                // Only images with format code 35 and exactly three planes are forwarded; others
                // are logged but still kept as the latest image below.
                if (nextImage.getFormat() != 35 || image_planes == null || image_planes.length != 3)
                {
                    Logger.Log(6, decrypt_string.decrypt(new int[]{ 32664,219,249,245,253,234,249,170,162,184,207,234,247,246,255,184,241,245,249,255,253,184,254,247,234,245,249,236,182 }));
                }
                else
                {
                    PlayerCallback callback = this.owner.callback;
                    ByteBuffer bufferY = image_planes[0].getBuffer();
                    ByteBuffer bufferU = image_planes[1].getBuffer();
                    ByteBuffer bufferV = image_planes[2].getBuffer();
                    int strideY = image_planes[0].getRowStride();
                    int strideU = image_planes[1].getRowStride();
                    // This is plane 1's pixel stride, not a row stride; plane 2's strides are not
                    // passed.
                    int rowStrideUV = image_planes[1].getPixelStride();
                    ((Camera2Wrapper)callback).a(bufferY, bufferU, bufferV, strideY, strideU, rowStrideUV);
                }

                // The previous image is closed only after the new one is taken, so buffers handed
                // to the callback earlier stay usable until now.
                Image previousImage = this.owner.latestImage;
                if (previousImage != null)
                {
                    previousImage.close();
                }
                this.owner.latestImage = nextImage;
            }
            CameraController.cameraLock.release();
        }
    }
}
