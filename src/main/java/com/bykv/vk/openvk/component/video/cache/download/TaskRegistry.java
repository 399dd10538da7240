/*
 * Keeps at most one download task per codec key in a shared map, so repeated start requests for
 * the same key join one task instead of opening another connection. Both methods lock on the class
 * object, which makes the lookup-then-insert in startTask and the remove-then-flag in cancelTask
 * atomic against each other. Finished tasks take themselves out with a value-matched remove that
 * does not take this lock.
 */
package com.bykv.vk.openvk.component.video.cache.download;

import android.content.Context;
import android.os.Build;

import com.bykv.vk.openvk.component.video.api.cache.TaskStarter;
import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.common.decrypt_string;

import java.util.concurrent.ConcurrentHashMap;

public class TaskRegistry {

    /**
     * Keyed by source.getCodec(); public because each VideoDownloadTask removes its own entry when
     * its request ends.
     */
    public static final ConcurrentHashMap<String, VideoDownloadTask> tasks = new ConcurrentHashMap<>();

    /**
     * A null source only logs. On API level 23 and above, the stored task is reused or a new one
     * is created and stored, then given the listener; below that level no task starts and the
     * listener is never called. Example: two calls with one key give one task holding both
     * listeners.
     */
    public static void startTask(Context context, VideoConfig source, TaskStarter.Listener listener) {
        synchronized (TaskRegistry.class) {
            if(source == null) {
                VideoLogger.info(decrypt_string.decrypt(new int[]{54086, 102, 51, 52, 42, 123719, 34, 47, 52, 102, 39, 40,
                        34, 102, 46, 39, 53, 46, 102, 47, 53, 102, 43, 51, 53, 50, 102, 54, 52, 41, 54, 35, 52,
                        50, 63, 102, 102, 102, 47, 40, 102, 16, 47, 34, 35, 41, 15, 40, 32, 41, 11, 41, 34, 35,
                        42}));
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                VideoDownloadTask task = tasks.get(source.getCodec());
                if (task == null) {
                    task = new VideoDownloadTask(context, source);
                    tasks.put(source.getCodec(), task);
                    VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{65502, 136, 183, 186, 187, 177, 152, 183, 178,
                                    187, 147, 191, 176, 191, 185, 187, 172}),
                            decrypt_string.decrypt(new int[]{57358, 126, 124, 107, 98, 97, 111, 106, 88, 103, 106,
                                    107, 97, 52, 46, 46, 109, 111, 109, 102, 107, 46, 125, 103, 116, 107, 46, 51, 46}),
                            source.getCurrentType(), source.getCodec());
                }
                task.start(listener);
            }

            VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{59179, 125, 66, 79, 78, 68, 109, 66, 71, 78, 102, 74,
                            69, 74, 76, 78, 89}),
                    decrypt_string.decrypt(new int[]{33582, 94, 92, 75, 66, 65, 79, 74, 120, 71, 74, 75, 65, 20,
                            14, 14, 77, 79, 77, 70, 75, 14, 93, 71, 84, 75, 14, 19, 14}),
                    source.getCurrentType(), source.getCodec());

        }
    }

    /**
     * Removes the entry before flagging it, so a start right after creates a fresh task instead of
     * joining one that stops at its next read.
     */
    public static void cancelTask(VideoConfig source) {
        synchronized (TaskRegistry.class) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final VideoDownloadTask task = tasks.remove(source.getCodec());
                if (task != null) {
                    task.setCancelled(true);
                }
                VideoLogger.infoArgs(decrypt_string.decrypt(new int[]{24097, 119, 72, 69, 68, 78, 103, 72, 77, 68, 108,
                                64, 79, 64, 70, 68, 83}),
                        decrypt_string.decrypt(new int[]{58902, 100, 115, 123, 121, 96, 115, 70, 100, 115, 122,
                                121, 119, 114, 44, 54, 54, 117, 119, 117, 126, 115, 54, 101, 127, 108, 115, 54, 43,
                                54}),
                        source.getCurrentType(), source.getCodec());
            }
        }
    }

}
