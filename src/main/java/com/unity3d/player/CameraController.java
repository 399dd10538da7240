/*
 * Wraps the Android camera2 API to open one camera, stream preview frames and steer autofocus
 * toward a point. Static helpers answer device queries, and they cache the camera manager and id
 * list for later calls. An instance starts a background handler thread, and every camera, session
 * and frame callback is posted to it. openCamera must succeed before startPreview, which builds
 * the single output surface and the capture session; pausePreview, focusAt and release then act on
 * that session. The static cameraLock semaphore makes opening and closing wait for the device
 * callbacks, and sessionLock guards captureSession.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;

import com.common.decrypt_string;
import com.unity3d.player.image.PlayerCallback;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class CameraController {
   /**
    * Filled once by getCameraIds and shared by every instance; an empty array is cached after a
    * failed query, so it is never retried.
    */
   private static String[] cameraIds = null;
   /**
    * Cached by getCameraManager; openCamera reads this field directly, so a static query must have
    * filled it first.
    */
   private static CameraManager cameraManager;
   CameraDevice cameraDevice;
   private Handler backgroundHandler;
   private HandlerThread backgroundThread;
   /**
    * A single permit that the opening or closing thread takes, so a second tryAcquire on it can
    * only succeed once another thread releases the permit.
    */
   static Semaphore cameraLock = new Semaphore(1);
   PlayerCallback callback = null;

   /**
    * Normalized focus point, expected in 0..1 on each axis; -1 marks no point, and
    * updateFocusRegion then falls back to continuous autofocus.
    */
   private float focusX = -1.0f;
   private float focusY = -1.0f;
   /**
    * Set when a focus region is sent and cleared by the first command in handleFocusCommand; while
    * it is set, focusAt refuses new points.
    */
   private boolean focusLocked = false;

   private ImageReader imageReader = null;
   /**
    * Guarded by sessionLock in most methods; null until a session exists and again after
    * closeCaptureSession or closeDevice.
    */
   CameraCaptureSession captureSession = null;
   Object sessionLock = new Object();
   Surface surface = null;

   /**
    * Session phase as used here: 1 after startPreview, 2 after pausePreview, 3 initially and after
    * closeCaptureSession.
    */
   private int sessionState = 3;
   private CameraCaptureSession.CaptureCallback captureCallback = new AdData(this);
   private final CameraDevice.StateCallback stateCallback = new CameraStateListener(this);

   private SurfaceTexture surfaceTexture;

   /**
    * Chosen output size in pixels, set by openCamera; null before the first call that gets that
    * far.
    */
   private Rect previewRect;
   /**
    * Sensor active array from the camera characteristics, the coordinate space for focus regions;
    * only set when the camera supports AF regions.
    */
   private Rect sensorRect;

   CaptureRequest.Builder requestBuilder;

   private int textureId;
   Image latestImage;
   /**
    * Margins in sensor pixels that trim the active array to the preview's aspect ratio, computed
    * in openCamera.
    */
   private int offsetX;
   private int offsetY;
   /**
    * Maximum number of AF regions reported by the camera; zero disables focusAt and the region
    * path in updateFocusRegion.
    */
   private int maxAfRegions;
   /**
    * Half the side of the square AF region, in sensor pixels.
    */
   private int focusRadius;

   private final ImageReader.OnImageAvailableListener imageListener = new ImageAvailableListener(this);

   private final SurfaceTexture.OnFrameAvailableListener frameListener = new FrameAvailableListener(this);

   /**
    * Fixed frame-rate range with equal bounds, built from the requested rate after openCamera fits
    * it to the supported ranges.
    */
   Range fpsRange;

   /**
    * The handler thread must exist before openCamera, which hands backgroundHandler to the camera
    * service.
    */
   protected CameraController(PlayerCallback callback) {
      this.callback = callback;
      this.startBackgroundThread();
   }

   /**
    * Returns 0 when the id query failed, because getCameraIds caches an empty array in that case.
    */
   public static int getCameraCount(Context context) {
      return getCameraIds(context).length;
   }

   // Focal length converted to its 35 mm film equivalent
   public static int getFocalLength35mm(Context context, int cameraIndex) {
      // cameraIndex must be a valid index into the id list; an out-of-range index throws rather
      // than being caught here.
      try {
         CameraCharacteristics characteristics = getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]);
         float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
         SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
         if (focalLengths.length > 0) {
            // Scales the first listed focal length by 36 mm over the sensor width; for a 4.0 mm
            // lens on a 6.0 mm wide sensor, 4.0 * 36 / 6.0 = 24, truncated to int.
            return (int)(focalLengths[0] * 36.0F / physicalSize.getWidth());
         }
      } catch (CameraAccessException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        27542, 213, 247, 251, 243, 228, 247, 164, 172, 182, 213, 247, 251, 243, 228, 247, 215, 245, 245, 243, 229, 229, 211, 238, 245, 243, 230, 226, 255, 249, 248, 182})).append(e).toString());
      }

      // Reached when no focal length is listed or the characteristics query failed.
      return 0;
   }

   /**
    * The session reference is cleared under sessionLock before the device closes, so focus and
    * preview calls see no session rather than one on a closed device.
    */
   private void closeDevice(CameraDevice device) {
      synchronized(this.sessionLock) {
         this.captureSession = null;
      }

      device.close();
      this.cameraDevice = null;
   }

   /**
    * Handles two command values: the first ends a focus pass and resumes repeating capture, the
    * second re-applies the focus region; any other value does nothing.
    */
   private void handleFocusCommand(Object command) {
      if (command == decrypt_string.decrypt(new int[]{
      55832, 94, 119, 123, 109, 107})) {
         // Clearing the lock lets focusAt accept a new point again.
         this.focusLocked = false;
         synchronized(this.sessionLock) {
            if (this.captureSession != null) {
               try {
                  // Resets the AF trigger to idle so the repeating request does not restart a
                  // focus scan on every frame.
                  this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                  CaptureRequest.Builder builder = this.requestBuilder;
                  String tag = decrypt_string.decrypt(new int[]{
                  48723, 1, 54, 52, 38, 63, 50, 33});
                  builder.setTag(tag);
                  // Replaces the repeating request with the updated builder; results go to the
                  // same capture callback on the background thread.
                  captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
               } catch (CameraAccessException e) {
                  String prefix = decrypt_string.decrypt(new int[]{
                  56673, 34, 0, 12, 4, 19, 0, 83, 91, 65, 34, 0, 12, 4, 19, 0, 32, 2, 2, 4, 18, 18, 36, 25, 2, 4, 17, 21, 8, 14, 15, 65});
                  StringBuilder message = new StringBuilder();
                  Logger.Log(6, message.append(prefix).append(e).toString());
               }
            }
         }
      } else if (command == decrypt_string.decrypt(new int[]{
      23697, 210, 240, 255, 242, 244, 253, 177, 247, 254, 242, 228, 226})) {
         synchronized(this.sessionLock) {
            if (this.captureSession != null) {
               // Runs under sessionLock, so the session cannot be closed while the region is sent.
               this.updateFocusRegion();
            }
         }
      }

   }

   /**
    * Close handshake: take the permit, close the device, then wait for a second permit that only a
    * device callback can return, and finally release it.
    */
   private void closeCamera() {
      try {
         // Gives up without closing if the permit stays taken for 4 seconds, leaving cameraDevice
         // untouched.
         if (!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
            String warning = decrypt_string.decrypt(new int[]{
            55406, 45, 15, 3, 11, 28, 15, 92, 84, 78, 58, 7, 3, 11, 1, 27, 26, 78, 25, 15, 7, 26, 7, 0, 9, 78, 26, 1, 78, 2, 1, 13, 5, 78, 13, 15, 3, 11, 28, 15, 78, 8, 1, 28, 78, 13, 2, 1, 29, 7, 0, 9, 64});
            Logger.Log(5, warning);
            return;
         }
      } catch (InterruptedException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        35726, 205, 239, 227, 235, 252, 239, 188, 180, 174, 199, 224, 250, 235, 252, 252, 251, 254, 250, 235, 234, 174, 249, 230, 231, 226, 235, 174, 250, 252, 247, 231, 224, 233, 174, 250, 225, 174, 226, 225, 237, 229, 174, 237, 239, 227, 235, 252, 239, 174, 232, 225, 252, 174, 237, 226, 225, 253, 231, 224, 233, 174})).append(e).toString());
         return;
      }

      // Closing is asynchronous; the next tryAcquire waits for its completion.
      this.cameraDevice.close();

      // Wait until the device has reported that it is closed
      try {
         if (!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
            String warning = decrypt_string.decrypt(new int[]{
            55021, 174, 140, 128, 136, 159, 140, 223, 215, 205, 185, 132, 128, 136, 130, 152, 153, 205, 154, 140, 132, 153, 132, 131, 138, 205, 153, 130, 205, 142, 129, 130, 158, 136, 205, 142, 140, 128, 136, 159, 140, 195});
            Logger.Log(5, warning);
         }
      } catch (InterruptedException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        25406, 125, 95, 83, 91, 76, 95, 12, 4, 30, 119, 80, 74, 91, 76, 76, 75, 78, 74, 91, 90, 30, 73, 86, 87, 82, 91, 30, 73, 95, 87, 74, 87, 80, 89, 30, 74, 81, 30, 93, 82, 81, 77, 91, 30, 93, 95, 83, 91, 76, 95, 30})).append(e).toString());
      }

      // Cleared and the permit released even if the wait timed out or was interrupted, so later
      // opens are not blocked.
      this.cameraDevice = null;
      cameraLock.release();
   }

   // Returns the YUV output sizes as width/height pairs
   public static int[] getOutputSizes(Context context, int cameraIndex) {
      // cameraIndex must be in range; an invalid index throws instead of returning null.
      CameraCharacteristics characteristics;
      try {
         characteristics = getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]);
      } catch (CameraAccessException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        27600, 147, 177, 189, 181, 162, 177, 226, 234, 240, 147, 177, 189, 181, 162, 177, 145, 179, 179, 181, 163, 163, 149, 168, 179, 181, 160, 164, 185, 191, 190, 240})).append(e).toString());
         return null;
      }

      StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      Size[] sizes;
      if (configMap == null) {
         Logger.Log(6, decrypt_string.decrypt(new int[]{
        48736, 35, 1, 13, 5, 18, 1, 82, 90, 64, 3, 15, 14, 6, 9, 7, 21, 18, 1, 20, 9, 15, 14, 64, 13, 1, 16, 64, 9, 19, 64, 14, 15, 20, 64, 1, 22, 1, 9, 12, 1, 2, 12, 5, 78}));
         sizes = null;
      } else {
         // Format 35 is ImageFormat.YUV_420_888, the same format startPreview uses for its
         // ImageReader.
         sizes = configMap.getOutputSizes(35);
         if (sizes == null || sizes.length == 0) {
            sizes = null;
         }
      }

      if (sizes != null) {
         // Flattens sizes into alternating width and height; sizes 640x480 and 1280x720 give [640,
         // 480, 1280, 720].
         int[] result = new int[sizes.length * 2];
         for (int index = 0; index < sizes.length; ++index) {
            int offset = index * 2;
            result[offset] = sizes[index].getWidth();
            result[offset + 1] = sizes[index].getHeight();
         }
         return result;
      }

      return null;
   }

   /**
    * Lazily loads and caches the id list; an index from this list is what the other static methods
    * take as cameraIndex.
    */
   private static String[] getCameraIds(Context context) {
      if (cameraIds == null) {
         try {
            cameraIds = getCameraManager(context).getCameraIdList();
         } catch (CameraAccessException e) {
            StringBuilder message = new StringBuilder();
            Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
           5713, 18, 48, 60, 52, 35, 48, 99, 107, 113, 18, 48, 60, 52, 35, 48, 16, 50, 50, 52, 34, 34, 20, 41, 50, 52, 33, 37, 56, 62, 63, 113})).append(e).toString());
            // Caching an empty array makes getCameraCount report 0 and stops the query from being
            // repeated.
            cameraIds = new String[0];
         }
      }

      return cameraIds;
   }

   /**
    * Returns the sensor orientation in degrees, or 0 when the characteristics query fails.
    */
   public static int getSensorOrientation(Context context, int cameraIndex) {
      try {
         return getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]).get(CameraCharacteristics.SENSOR_ORIENTATION);
      } catch (CameraAccessException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        45692, 63, 29, 17, 25, 14, 29, 78, 70, 92, 63, 29, 17, 25, 14, 29, 61, 31, 31, 25, 15, 15, 57, 4, 31, 25, 12, 8, 21, 19, 18, 92})).append(e).toString());
         return 0;
      }
   }

   /**
    * The context is used only on the first call; later calls return the cached manager.
    */
   private static CameraManager getCameraManager(Context context) {
      if (cameraManager == null) {
         cameraManager = (CameraManager)context.getSystemService(decrypt_string.decrypt(new int[]{
        21820, 95, 93, 81, 89, 78, 93}));
      }

      return cameraManager;
   }

   /**
    * True when the camera accepts at least one AF metering region, the same condition focusAt
    * requires.
    */
   public static boolean hasFocusRegions(Context context, int cameraIndex) {
      try {
         boolean supported;
         // Unboxes the Integer characteristic for comparison.
         if (getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]).get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0) {
            supported = true;
         } else {
            supported = false;
         }

         return supported;
      } catch (CameraAccessException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        33196, 239, 205, 193, 201, 222, 205, 158, 150, 140, 239, 205, 193, 201, 222, 205, 237, 207, 207, 201, 223, 223, 233, 212, 207, 201, 220, 216, 197, 195, 194, 140})).append(e).toString());
         return false;
      }
   }

   /**
    * Starts a handler thread whose looper runs every camera, session, image and frame callback
    * this class registers.
    */
   private void startBackgroundThread() {
      this.backgroundThread = new HandlerThread(decrypt_string.decrypt(new int[]{
      11067, 120, 90, 86, 94, 73, 90, 121, 90, 88, 80, 92, 73, 84, 78, 85, 95}));
      this.backgroundThread.start();
      this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
   }

   /**
    * Compares LENS_FACING to the back-facing constant; front and external lenses give false.
    */
   public static boolean isBackFacing(Context context, int cameraIndex) {
      try {
         boolean facing;
         if (getCameraManager(context).getCameraCharacteristics(getCameraIds(context)[cameraIndex]).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
            facing = true;
         } else {
            facing = false;
         }

         return facing;
      } catch (CameraAccessException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        47025, 242, 208, 220, 212, 195, 208, 131, 139, 145, 242, 208, 220, 212, 195, 208, 240, 210, 210, 212, 194, 194, 244, 201, 210, 212, 193, 197, 216, 222, 223, 145})).append(e).toString());
         return false;
      }
   }

   /**
    * Interrupts any running focus scan before a new point is applied; focusAt calls it while
    * holding sessionLock.
    */
   private void cancelAutoFocus() {
      try {
         CameraCaptureSession session = this.captureSession;
         if (session == null) {
            return;
         }

         // Stopping the repeating request lets the single cancel capture below run without
         // streaming requests in between.
         session.stopRepeating();
         // AF trigger 2 is CANCEL and AF mode 0 is OFF, so the lens stops any scan in progress.
         this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 2);
         this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 0);
         CaptureRequest.Builder builder = this.requestBuilder;
         String tag = decrypt_string.decrypt(new int[]{
      51837, 62, 28, 19, 30, 24, 17, 93, 27, 18, 30, 8, 14});
         builder.setTag(tag);
         // The tag set above is carried into the capture results delivered to captureCallback.
         this.captureSession.capture(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
      } catch (CameraAccessException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        58587, 152, 186, 182, 190, 169, 186, 233, 225, 251, 152, 186, 182, 190, 169, 186, 154, 184, 184, 190, 168, 168, 158, 163, 184, 190, 171, 175, 178, 180, 181, 251})).append(e).toString());
      }
   }

   /**
    * Sends a one-shot AUTO focus scan on a square region around the stored point, or switches to
    * continuous focus when no valid point or no AF region support exists.
    */
   final void updateFocusRegion() {
      CaptureRequest.Builder builder;
      String tag;
      try {
         // Each coordinate must lie in 0..1; -1 or any other value outside falls through to
         // continuous autofocus.
         if (this.maxAfRegions != 0) {
            float value = this.focusX;
            if (value >= 0.0F && value <= 1.0F) {
               value = this.focusY;
               if (value >= 0.0F && value <= 1.0F) {
                  // Marks a focus pass in progress so focusAt rejects new points until
                  // handleFocusCommand clears it.
                  this.focusLocked = true;
                  // Map the normalized focus point into the sensor area covered by the preview
                  int centerX = (int)((this.sensorRect.width() - this.offsetX * 2) * this.focusX + this.offsetX);
                  // The Y axis is flipped: focusY 0 maps to the bottom of the trimmed area. With a
                  // 4000x3000 sensor, offsetY 375 and focus (0.5, 0.25), centerX = 4000 * 0.5 =
                  // 2000 and centerY = 0.75 * 2250 + 375 = 2062.
                  int centerY = (int)((1.0 - this.focusY) * (this.sensorRect.height() - this.offsetY * 2) + this.offsetY);
                  // Clamps the center so the square stays at least one pixel inside the active
                  // array; with radius 150 and width 4000, X stays within 151..3849.
                  int clampedX = Math.max(this.focusRadius + 1, Math.min(centerX, this.sensorRect.width() - this.focusRadius - 1));
                  int clampedY = Math.max(this.focusRadius + 1, Math.min(centerY, this.sensorRect.height() - this.focusRadius - 1));
                  // Builds a 2*radius square around the clamped center; (2000, 2062) with radius
                  // 150 gives left 1850, top 1912, size 300x300, at weight 999, just under the
                  // maximum of 1000.
                  this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(clampedX - this.focusRadius, clampedY - this.focusRadius, this.focusRadius * 2, this.focusRadius * 2, 999)});
                  // AF mode 1 is AUTO and trigger 1 is START, which starts one focus scan on the
                  // region above.
                  this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 1);
                  this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 1);
                  builder = this.requestBuilder;
                  tag = decrypt_string.decrypt(new int[]{
               48286, 216, 241, 253, 235, 237});
                  builder.setTag(tag);
                  this.captureSession.capture(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
                  return;
               }
            }
         }

         // No valid focus point: fall back to continuous autofocus
         this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
         // Mode 4 set above is CONTINUOUS_PICTURE; it goes out as a repeating request, only when a
         // session exists.
         builder = this.requestBuilder;
         tag = decrypt_string.decrypt(new int[]{
      12823, 69, 114, 112, 98, 123, 118, 101});
         builder.setTag(tag);
         CameraCaptureSession session = this.captureSession;
         if (session != null) {
            session.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
         }
      } catch (CameraAccessException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        38643, 176, 146, 158, 150, 129, 146, 193, 201, 211, 176, 146, 158, 150, 129, 146, 178, 144, 144, 150, 128, 128, 182, 139, 144, 150, 131, 135, 154, 156, 157, 211})).append(e).toString());
      }
   }

   /**
    * Teardown order: the session is closed before the device, then the image buffers, and last the
    * handler thread.
    */
   public final void release() {
      // Camera, surface and image resources are only released when a device is open; the thread is
      // stopped in every case.
      if (this.cameraDevice != null) {
         // Aborting and closing the session first keeps captures from running against a device
         // that is closing.
         this.closeCaptureSession();
         this.closeCamera();
         this.captureCallback = null;
         this.surface = null;
         this.surfaceTexture = null;
         if (this.latestImage != null) {
            this.latestImage.close();
            this.latestImage = null;
         }

         if (this.imageReader != null) {
            this.imageReader.close();
            this.imageReader = null;
         }
      }

      // quit drops pending messages, and join waits at most 4000 ms for the thread to finish.
      this.backgroundThread.quit();

      try {
         this.backgroundThread.join(4000L);
         this.backgroundThread = null;
         this.backgroundHandler = null;
      } catch (InterruptedException e) {
         this.backgroundThread.interrupt();
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        63689, 138, 168, 164, 172, 187, 168, 251, 243, 233, 128, 167, 189, 172, 187, 187, 188, 185, 189, 172, 173, 233, 190, 161, 160, 165, 172, 233, 190, 168, 160, 189, 160, 167, 174, 233, 175, 166, 187, 233, 189, 161, 172, 233, 171, 168, 170, 162, 174, 187, 166, 188, 167, 173, 233, 189, 161, 187, 172, 168, 173, 233, 189, 166, 233, 175, 160, 167, 160, 186, 161, 233})).append(e).toString());
      }

   }

   /**
    * Records a normalized focus point and cancels any current scan; returns false when AF regions
    * are unsupported or a focus pass is still locked.
    */
   public final boolean focusAt(float x, float y) {
      if (this.maxAfRegions > 0) {
         // While a focus pass is locked the new point is ignored and a warning is logged.
         if (!this.focusLocked) {
            this.focusX = x;
            this.focusY = y;
            synchronized(this.sessionLock) {
               // Skipped while paused (state 2), because no repeating request runs then; the point
               // is still stored for later use.
               if (this.captureSession != null && this.sessionState != 2) {
                  this.cancelAutoFocus();
               }

               // Returns true once the point is stored, with or without an open session.
               return true;
            }
         } else {
            String warning = decrypt_string.decrypt(new int[]{
         51424, 163, 129, 141, 133, 146, 129, 210, 218, 192, 179, 133, 148, 148, 137, 142, 135, 192, 141, 129, 142, 149, 129, 140, 192, 134, 143, 131, 149, 147, 192, 144, 143, 137, 142, 148, 192, 129, 140, 146, 133, 129, 132, 153, 192, 147, 148, 129, 146, 148, 133, 132, 206});
            Logger.Log(5, warning);
         }

         // Reached only when a focus pass is already locked.
         return false;
      } else {
         return false;
      }
   }

   /**
    * Picks an output size and frame rate from the camera's capabilities, opens the device and
    * waits for it, then prepares focus geometry. It returns true only if cameraDevice is set when
    * the wait ends.
    */
   public final boolean openCamera(Context context, int cameraIndex, int width, int height, int fps, int textureId, Surface surface) {
      String accessErrorPrefix = decrypt_string.decrypt(new int[]{
      44330, 105, 75, 71, 79, 88, 75, 24, 16, 10, 105, 75, 71, 79, 88, 75, 107, 73, 73, 79, 89, 89, 111, 82, 73, 79, 90, 94, 67, 69, 68, 10});

      CameraCharacteristics characteristics;
      try {
         // cameraManager is read before getCameraIds runs, so it must already have been filled by
         // an earlier static query.
         characteristics = cameraManager.getCameraCharacteristics(getCameraIds(context)[cameraIndex]);
      } catch (CameraAccessException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(accessErrorPrefix).append(e).toString());
         return false;
      }

      // Hardware level 2 is LEGACY; this only logs a warning and does not stop the open.
      if (characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == 2) {
         String warning = decrypt_string.decrypt(new int[]{
      26869, 182, 148, 152, 144, 135, 148, 199, 207, 213, 154, 155, 153, 140, 213, 185, 176, 178, 180, 182, 172, 213, 157, 148, 135, 145, 130, 148, 135, 144, 213, 153, 144, 131, 144, 153, 213, 156, 134, 213, 134, 128, 133, 133, 154, 135, 129, 144, 145, 219});
         Logger.Log(5, warning);
      }

      StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      Size[] sizes = null;
      if (configMap == null) {
         String error = decrypt_string.decrypt(new int[]{
      38133, 182, 148, 152, 144, 135, 148, 199, 207, 213, 150, 154, 155, 147, 156, 146, 128, 135, 148, 129, 156, 154, 155, 213, 152, 148, 133, 213, 156, 134, 213, 155, 154, 129, 213, 148, 131, 148, 156, 153, 148, 151, 153, 144, 219});
         Logger.Log(6, error);
      } else {
         // Only YUV_420_888 (format 35) sizes are considered, matching the ImageReader path in
         // startPreview.
         Size[] outputSizes = configMap.getOutputSizes(35);
         if (outputSizes != null && outputSizes.length != 0) {
            sizes = outputSizes;
         }
      }

      // No usable sizes means no preview can be configured, so the camera is not opened.
      if (sizes == null || sizes.length == 0) {
         return false;
      }

      // Pick the output size closest to the requested one on a logarithmic scale
      int bestWidth = 0;
      // Distance is |ln(w/sw)| + |ln(h/sh)|, so scaling by a factor costs the same up or down. For
      // a 1280x720 request, 1280x720 scores 0, 1920x1080 about 0.81 and 640x480 about 1.10.
      int bestHeight = 0;
      double bestDistance = Double.MAX_VALUE;
      for (int index = 0; index < sizes.length; ++index) {
         int sizeWidth = sizes[index].getWidth();
         int sizeHeight = sizes[index].getHeight();
         double widthDistance = Math.abs(Math.log((double)width / sizeWidth));
         double distance = Math.abs(Math.log((double)height / sizeHeight)) + widthDistance;
         // Strict comparison keeps the first of two equally close sizes.
         if (distance < bestDistance) {
            bestHeight = sizeHeight;
            bestDistance = distance;
            bestWidth = sizeWidth;
         }
      }

      this.previewRect = new Rect(0, 0, bestWidth, bestHeight);

      // Each range gives the lowest and highest frame rates the auto-exposure can hold.
      Range<Integer>[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
      if (fpsRanges == null || fpsRanges.length == 0) {
         String error = decrypt_string.decrypt(new int[]{
            16873, 170, 136, 132, 140, 155, 136, 219, 211, 201, 157, 136, 155, 142, 140, 157, 201, 175, 185, 186, 201, 155, 136, 135, 142, 140, 154, 201, 136, 155, 140, 201, 135, 134, 157, 201, 136, 159, 128, 136, 133, 136, 139, 133, 140, 199});
         Logger.Log(6, error);
         return false;
      }

      // Keep the requested frame rate if a range covers it, otherwise clamp it to the nearest range
      int closestRange = -1;
      // The loop stops at the first range that contains the rate within 0.1; otherwise it
      // remembers the range with the nearest bound.
      double closestDistance = Double.MAX_VALUE;
      int rangeIndex = 0;
      while(true) {
         if (rangeIndex >= fpsRanges.length) {
            // No range contained the rate, so it is clamped to the nearest range's bounds; for 60
            // fps with ranges [15,30] and [24,30], both are 30 away, the first wins and fps
            // becomes 30. For 10 fps it would become 15.
            fps = fps > fpsRanges[closestRange].getUpper() ? fpsRanges[closestRange].getUpper() : fpsRanges[closestRange].getLower();
            break;
         }

         int lower = fpsRanges[rangeIndex].getLower();
         int upper = fpsRanges[rangeIndex].getUpper();
         float requested = fps;
         // The 0.1 margin counts bounds as inside: 30 fps in [15,30] passes because 29.9 < 30.
         if (requested + 0.1F > lower && requested - 0.1F < upper) {
            break;
         }

         // The first range that misses always sets closestRange, since any finite distance is
         // below MAX_VALUE, so the index is valid when the loop ends.
         double distance = (float)Math.min(Math.abs(fps - lower), Math.abs(fps - upper));
         if (distance < closestDistance) {
            closestRange = rangeIndex;
            closestDistance = distance;
         }

         ++rangeIndex;
      }

      // Equal bounds ask the camera to hold exactly the chosen rate.
      this.fpsRange = new Range<>(fps, fps);

      try {
         // Takes the only permit before opening; the wait below can then only pass after a device
         // callback releases it.
         if (!cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
            String warning = decrypt_string.decrypt(new int[]{
               22415, 204, 238, 226, 234, 253, 238, 189, 181, 175, 219, 230, 226, 234, 224, 250, 251, 175, 248, 238, 230, 251, 230, 225, 232, 175, 251, 224, 175, 227, 224, 236, 228, 175, 236, 238, 226, 234, 253, 238, 175, 233, 224, 253, 175, 224, 255, 234, 225, 230, 225, 232, 161});
            Logger.Log(5, warning);
            return false;
         }
      } catch (InterruptedException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
            14086, 69, 103, 107, 99, 116, 103, 52, 60, 38, 79, 104, 114, 99, 116, 116, 115, 118, 114, 99, 98, 38, 113, 110, 111, 106, 99, 38, 114, 116, 127, 111, 104, 97, 38, 114, 105, 38, 106, 105, 101, 109, 38, 101, 103, 107, 99, 116, 103, 38, 96, 105, 116, 38, 105, 118, 99, 104, 111, 104, 97, 38})).append(e).toString());
         return false;
      }

      try {
         // The device opens asynchronously, and stateCallback runs on the background thread.
         cameraManager.openCamera(getCameraIds(context)[cameraIndex], this.stateCallback, this.backgroundHandler);
      } catch (CameraAccessException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(accessErrorPrefix).append(e).toString());
         // The open call failed, so no callback will return the permit; it is released here
         // instead.
         cameraLock.release();
         return false;
      }

      // Wait until the state callback has released the lock after opening
      try {
         // The permit is returned at once, so the next open or close can take it.
         if (cameraLock.tryAcquire(4L, TimeUnit.SECONDS)) {
            cameraLock.release();
         } else {
            String warning = decrypt_string.decrypt(new int[]{
               41424, 147, 177, 189, 181, 162, 177, 226, 234, 240, 132, 185, 189, 181, 191, 165, 164, 240, 167, 177, 185, 164, 185, 190, 183, 240, 164, 191, 240, 191, 160, 181, 190, 240, 179, 177, 189, 181, 162, 177, 254});
            Logger.Log(5, warning);
            return false;
         }
      } catch (InterruptedException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
            8754, 113, 83, 95, 87, 64, 83, 0, 8, 18, 123, 92, 70, 87, 64, 64, 71, 66, 70, 87, 86, 18, 69, 90, 91, 94, 87, 18, 69, 83, 91, 70, 91, 92, 85, 18, 70, 93, 18, 93, 66, 87, 92, 18, 81, 83, 95, 87, 64, 83, 18})).append(e).toString());
      }

      // Stored for startPreview, which chooses between a SurfaceTexture on this texture, the given
      // surface or an ImageReader.
      this.textureId = textureId;
      this.surface = surface;
      // Focus geometry is only computed when the camera accepts AF regions; otherwise focusAt
      // always returns false.
      this.maxAfRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
      if (this.maxAfRegions > 0) {
         // Region coordinates are built in active-array pixels, so this rectangle sets the ranges
         // that updateFocusRegion clamps to.
         this.sensorRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
         float sensorAspect = (float)this.sensorRect.width() / this.sensorRect.height();
         float previewAspect = (float)this.previewRect.width() / this.previewRect.height();
         // Offsets of the part of the sensor that the preview aspect ratio covers
         if (previewAspect > sensorAspect) {
            this.offsetX = 0;
            // A wider preview uses the full sensor width and trims top and bottom; a 4000x3000
            // sensor with a 1280x720 preview gives (3000 - 4000 / 1.778) / 2 = 375.
            this.offsetY = (int)((this.sensorRect.height() - this.sensorRect.width() / previewAspect) / 2.0F);
         } else {
            this.offsetY = 0;
            // A narrower or equal preview uses the full height and trims left and right by the
            // same formula.
            this.offsetX = (int)((this.sensorRect.width() - this.sensorRect.height() * previewAspect) / 2.0F);
         }

         // The radius is a twentieth of the shorter sensor side, 150 for a 4000x3000 array, so the
         // focus square spans a tenth of it.
         this.focusRadius = Math.min(this.sensorRect.width(), this.sensorRect.height()) / 20;
      }

      // Judged only by whether cameraDevice is non-null after the wait, not by any return value of
      // the open call.
      return this.cameraDevice != null;
   }

   /**
    * The size chosen by openCamera; startPreview uses it for the texture or reader buffers.
    */
   public final Rect getPreviewRect() {
      return this.previewRect;
   }

   /**
    * Stops streaming but keeps the session; startPreview resumes it when sessionState is 2.
    */
   public final void pausePreview() {
      synchronized(this.sessionLock) {
         CameraCaptureSession session = this.captureSession;
         if (session != null) {
            try {
               session.stopRepeating();
               // Not changed when stopRepeating throws, so the session still counts as running.
               this.sessionState = 2;
            } catch (CameraAccessException e) {
               StringBuilder message = new StringBuilder();
               Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
           45020, 159, 189, 177, 185, 174, 189, 238, 230, 252, 159, 189, 177, 185, 174, 189, 157, 191, 191, 185, 175, 175, 153, 164, 191, 185, 172, 168, 181, 179, 178, 252})).append(e).toString());
            }
         }

      }
   }

   /**
    * Also used by release before the device closes; sets sessionState back to 3 so startPreview
    * will create a new session.
    */
   public final void closeCaptureSession() {
      synchronized(this.sessionLock) {
         CameraCaptureSession session = this.captureSession;
         if (session != null) {
            try {
               // Discards pending and in-flight captures so close does not wait for them.
               session.abortCaptures();
            } catch (CameraAccessException e) {
               StringBuilder message = new StringBuilder();
               Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
           47201, 34, 0, 12, 4, 19, 0, 83, 91, 65, 34, 0, 12, 4, 19, 0, 32, 2, 2, 4, 18, 18, 36, 25, 2, 4, 17, 21, 8, 14, 15, 65})).append(e).toString());
            }

            this.captureSession.close();
            this.captureSession = null;
            // Only reset when a session existed; with no session the state is left as it was.
            this.sessionState = 3;
         }

      }
   }

   /**
    * Requires openCamera to have succeeded, since it reads previewRect and cameraDevice. Call it
    * again after pausePreview to resume streaming.
    */
   public void startPreview() {
      // Render into the given texture, or else into an image reader for YUV frames
      if (this.textureId != 0) {
         // A surface supplied to openCamera takes priority; the SurfaceTexture is only built when
         // none was given.
         if (this.surface == null) {
            this.surfaceTexture = new SurfaceTexture(this.textureId);
            this.surfaceTexture.setDefaultBufferSize(this.previewRect.width(), this.previewRect.height());
            this.surfaceTexture.setOnFrameAvailableListener(this.frameListener, this.backgroundHandler);
            this.surface = new Surface(this.surfaceTexture);
         }
      } else if (this.surface == null && this.imageReader == null) {
         // YUV_420_888 buffers at the preview size; at most 2 images can be held at once, so each
         // frame must be closed before more arrive.
         this.imageReader = ImageReader.newInstance(this.previewRect.width(), this.previewRect.height(), 35, 2);
         this.imageReader.setOnImageAvailableListener(this.imageListener, this.backgroundHandler);
         // Cleared so no image from an earlier reader is kept.
         this.latestImage = null;
         this.surface = this.imageReader.getSurface();
      }

      try {
         // An existing session is reused; only a paused one needs its repeating request restarted,
         // because a running one is already streaming.
         CameraCaptureSession session = this.captureSession;
         if (session != null) {
            // requestBuilder must already be built for the resumed request.
            if (this.sessionState == 2) {
               session.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
            }
         } else {
            // The session has this one surface. It is created asynchronously, and
            // CaptureSessionCallback receives it.
            this.cameraDevice.createCaptureSession(Arrays.asList(new Surface[]{this.surface}), new CaptureSessionCallback(this), this.backgroundHandler);
         }

         // Set at once even though session creation finishes later on the background thread.
         this.sessionState = 1;
      } catch (CameraAccessException e) {
         StringBuilder message = new StringBuilder();
         Logger.Log(6, message.append(decrypt_string.decrypt(new int[]{
        63290, 121, 91, 87, 95, 72, 91, 8, 0, 26, 121, 91, 87, 95, 72, 91, 123, 89, 89, 95, 73, 73, 127, 66, 89, 95, 74, 78, 83, 85, 84, 26})).append(e).toString());
      }
   }
}
