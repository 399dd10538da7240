/*
 * Acts as LightApp's update callback, using a PluginInterface created once through PluginLoader to
 * query for plugin updates and download plugin files. The query sets an updating flag under the
 * object's lock, so only one query runs at a time, and the flag is cleared when the query
 * succeeds, fails or throws. A successful response is parsed into an f task; its time is kept as
 * lastUpdateTime and the task goes to the caller's result. Downloads use only the interface set up
 * by an earlier query; they forward progress to the caller's listener and report completion or
 * error through PluginReporter.
 */
package com.galbetec;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.manager.entity.f;
import com.vivo.mobilead.bridge.PluginDownloadListener;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.util.VADLog;

import java.io.File;

public class PluginUpdater implements com.vivo.adloadsdk.manager.base.a {

    private Application application;
    private PluginInterface pluginInterface;

    /**
     * Checked and set inside synchronized(this) but cleared from listener callbacks, which is why
     * it is volatile.
     */
    private volatile boolean updating;
    private volatile long lastUpdateTime;

    public PluginUpdater(Application application) {
        this.application = application;
    }

    @Override
    public void a(f downloadTask2) {
    }


    @Override
    public void a(final int source, final com.vivo.adloadsdk.manager.check.c result) {
        synchronized (this) {
            try {
                // A second request while a query is pending returns at once without calling
                // result, so that caller gets no answer.
                if (updating) {
                    return;
                }
                updating = true;
                // The interface is created on first use and kept. If the created object is not a
                // PluginInterface, including when it is null, the flag is reset and result gets
                // onFailure with code -1.
                if (pluginInterface == null) {
                    Object o = PluginLoader.createPluginInstance(application);
                    if (o instanceof PluginInterface) {
                        pluginInterface = (PluginInterface) o;
                    } else {
                        updating = false;
                        VADLog.e(decrypt_string.decrypt(new int[]{34977, 247, 200, 215, 206, 254, 241, 205, 212, 198, 200, 207, 229, 206, 214, 207, 205, 206, 192, 197}), decrypt_string.decrypt(new int[]{44112, 0, 60, 37, 55, 57, 62, 25, 62, 36, 53, 34, 54, 49, 51, 53, 112, 57, 61, 32, 60, 53, 61, 53, 62, 36, 49, 36, 57, 63, 62, 112, 57, 35, 112, 62, 63, 36, 112, 49, 62, 112, 57, 62, 35, 36, 49, 62, 51, 53, 112, 63, 54, 112, 0, 60, 37, 55, 57, 62, 25, 62, 36, 53, 34, 54, 49, 51, 53}));
                        if (result != null) {
                            result.onFailure(decrypt_string.decrypt(new int[]{28500, 4, 56, 33, 51, 61, 58, 29, 58, 32, 49, 38, 50, 53, 55, 49, 116, 58, 59, 32, 116, 50, 59, 33, 58, 48}), -1);
                        }
                        return;
                    }
                }
                // Passes 1 as the second argument; the outcome arrives only through the listener
                // below, which clears updating.
                pluginInterface.queryNetWorkUpdate(source, 1, new PluginInterface.OnPluginUpdateListener() {

                    @Override
                    public void onSuccess(String response) {
                        updating = false;
                        VADLog.d(decrypt_string.decrypt(new int[]{38070, 224, 223, 192, 217, 233, 230, 218, 195, 209, 223, 216, 242, 217, 193, 216, 218, 217, 215, 210}), response);
                        // An empty or null response clears the flag but calls no result method, so
                        // the caller hears nothing.
                        if (!TextUtils.isEmpty(response)) {
                            f downloadTask = new f();
                            downloadTask.f(response);
                            lastUpdateTime = downloadTask.g();
                            if (result != null) {
                                result.a(downloadTask);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        updating = false;
                        String s = decrypt_string.decrypt(new int[]{15392, 79, 78, 102, 65, 73, 76, 85, 82, 69, 0, 77, 83, 71, 0, 29, 0}) + msg +
                                decrypt_string.decrypt(new int[]{14185, 73, 10, 6, 13, 12, 73, 84, 73}) + code;
                        VADLog.e(decrypt_string.decrypt(new int[]{59052, 250, 197, 218, 195, 237, 200, 225, 205, 194, 205, 203, 201, 222}), s);
                        if (result != null) {
                            result.onFailure(msg, code);
                        }
                    }
                });
            } catch (Exception e) {
                updating = false;
                VADLog.print(decrypt_string.decrypt(new int[]{50384, 134, 185, 166, 191, 145, 180, 157, 177, 190, 177, 183, 181, 162}), e);
            }
        }
    }

    /**
     * Returns null without downloading until a query has created pluginInterface; otherwise it
     * returns whatever downloadPlugin returns for the task's l, j and d fields.
     */
    @Override
    public File a(final Context context, final f task, final com.vivo.adloadsdk.manager.check.b listener) {
        if (pluginInterface != null) {
            return pluginInterface.downloadPlugin(context, task.l, task.j, task.d, new PluginDownloadListener() {

                // Evaluated when the listener is built, before downloadPlugin runs, so it records
                // whether a file already existed at task.j.
                final boolean fileExisted = new File(task.j).exists();

                @Override
                public void onProgressUpdate(int progress) {
                    if (listener != null) {
                        listener.onProgressUpdate(progress);
                    }
                }

                @Override
                public void onDownloadStart(long total, long current) {
                    if (listener != null) {
                        listener.onDownloadStart(total, current);
                    }
                }

                @Override
                public void onDownloadComplete(File file) {
                    // Completion is reported with success 1 before the listener hears of it, and
                    // the same prefix is put before the a_5 and c values.
                    String prefix = decrypt_string.decrypt(new int[]{53334});
                    PluginReporter.getInstance().reportDownload(prefix + task.a_5, task.b_3, prefix + task.c, 1, decrypt_string.decrypt(new int[]{20438}), task.g, fileExisted);
                    if (listener != null) {
                        listener.a(task);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Here the order is reversed: the listener is told first, then the failure is
                    // reported with success 0 and the error message.
                    if (listener != null) {
                        listener.onError(errorCode, errorMessage);
                    }
                    String prefix = decrypt_string.decrypt(new int[]{37040});
                    PluginReporter.getInstance().reportDownload(prefix + task.a_5, task.b_3, prefix + task.c, 0, errorMessage, task.g, fileExisted);
                }

                @Override
                public void onPaused() {
                    if (listener != null) {
                        listener.onPaused();
                    }
                }
            });
        }
        return null;
    }

    /**
     * Zero until a query succeeds with a non-empty response.
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
