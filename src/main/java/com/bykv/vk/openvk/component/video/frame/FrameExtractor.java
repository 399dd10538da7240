/*
 * Grabs one still frame from a video source on a background task and hands the Bitmap to a
 * callback. loadFrame builds a FrameTask with the time, and doInBackground opens a
 * MediaMetadataRetriever and decodes the frame. onPostExecute then passes the result to the
 * callback when one is set; the result is null on any failure.
 */
package com.bykv.vk.openvk.component.video.frame;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.common.decrypt_string;

import java.util.HashMap;

public class FrameExtractor {
    /**
     * Builds a FrameTask for the given time and callback and executes it on the URL; the
     * Bitmap, or null, arrives through the callback.
     */
    public static void loadFrame(long timeInSec, String videoUrl, FrameCallback callback) {
        FrameTask frameTask = new FrameTask(callback, timeInSec);
        frameTask.execute(videoUrl);
    }

    public interface FrameCallback {
        void onFrameLoaded(Bitmap bitmap);
    }

    public static class FrameTask extends com.bytedance.sdk.component.concurrent.task.BackgroundTask<String, Void, Bitmap> {
        private FrameCallback callback;
        /**
         * Seconds as given by the caller; it is multiplied by 1000 before getFrameAtTime, which
         * takes microseconds.
         */
        private long timeSec = 0L;
        public FrameTask(FrameCallback callback, long timeSec) {
            this.callback = callback;
            this.timeSec = timeSec;
        }

        @Override
        protected Bitmap doInBackground(String... videoUrl) {

            Bitmap frame = null;
            MediaMetadataRetriever retr = null;
            try {
                retr = new MediaMetadataRetriever();
                String dataSource = videoUrl[0];
                // Sources beginning with this fixed prefix go through the overload that also takes
                // a header map, here empty; any other source uses the plain path overload.
                if (dataSource.startsWith(decrypt_string.decrypt(new int[]{12210, 218, 198, 198, 194}))) {
                    retr.setDataSource(dataSource, new HashMap<String, String>());
                } else {
                    retr.setDataSource(dataSource);
                }
                // OPTION_CLOSEST asks for the frame nearest the time rather than the nearest sync
                // frame.
                frame = retr.getFrameAtTime(timeSec * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
            } catch (Throwable ex) {
                VideoLogger.error(decrypt_string.decrypt(new int[]{61759, 114, 90, 91, 86, 94, 106, 75, 86, 83, 76}),
                        decrypt_string.decrypt(new int[]{55558, 75, 99, 98, 111, 103, 83, 114, 111, 106, 117, 38, 98, 105, 79, 104,
                                68, 103, 101, 109, 97, 116, 105, 115, 104, 98, 38, 60, 38}), ex);
            } finally {
                // release sits in finally so the retriever is freed on success and failure alike;
                // its own errors are ignored so they cannot replace the result.
                if (retr != null) {
                    try {
                        retr.release();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return frame;

        }

        @Override
        protected void onPostExecute(Bitmap frame) {
            super.onPostExecute(frame);
            // With no callback the frame is decoded and then dropped.
            if (callback != null) {
                callback.onFrameLoaded(frame);
            }
        }

    }

}
