package com.bytedance.sdk.component.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.cache.api.RequestDispatcher;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.event.impl.QueueProvider;
import com.bytedance.sdk.component.cache.ManagerRegistry;
import com.bytedance.sdk.component.request.provider.AppPackage;
import com.bytedance.sdk.component.request.provider.Base64Utils;
import com.bytedance.sdk.component.x.cache.CacheEntry;
import com.bytedance.sdk.component.cache.script.ReportTaskSender;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class CacheProvider
{

    private String key;

    private CacheConfig config;

    private RequestDispatcher dispatcher;

    public static QueueProvider cachedStore;

    private CacheConfig getConfig()
    {
        if (this.config == null)
        {
            this.config = ManagerRegistry.getManager(this.key).getConfig();
        }
        return this.config;
    }

    private RequestDispatcher getDispatcher()
    {
        if (dispatcher == null)
        {
            dispatcher = ManagerRegistry.getManager(key).getDispatcher();
        }
        return dispatcher;
    }

    public static QueueProvider obtainStore(CacheConfig paramCacheConfig)
    {
        String logMsg = decrypt_string.decrypt(new int[]{29673, 142, 140, 157, 187, 140, 154, 134, 133, 159, 140, 155});

        try
        {
            CacheLog.debug(logMsg, paramCacheConfig);
            if (cachedStore == null)
            {
                cachedStore = paramCacheConfig.getStore();
            }
        } catch (Exception ignored)
        {
        }

        return cachedStore;
    }

    public static void triggerRefresh(CacheConfig paramCacheConfig)
    {
        String logMsg = decrypt_string.decrypt(new int[]{57454, 43, 24, 11, 0, 26, 62, 28, 1, 24, 7, 10, 11, 28, 39, 3, 30, 2, 77, 29, 26, 15, 28, 26});
        CacheLog.debug(logMsg, paramCacheConfig);
        if (paramCacheConfig == null)
        {
            return;
        }
        else
        {
            try
            {
                QueueProvider store = obtainStore(paramCacheConfig);
                if (store == null)
                {
                    return;
                }

                StringBuilder sb = new StringBuilder().append(buildBaseUri(paramCacheConfig));
                String action = decrypt_string.decrypt(new int[]{2199, 246, 243, 219, 248, 240, 196, 227, 246, 229, 227});
                Uri refreshUri = Uri.parse(sb.append(action).toString());
                String sendMsg = decrypt_string.decrypt(new int[]{47805, 248, 203, 216, 211, 201, 237, 207, 210, 203, 212, 217, 216, 207, 244, 208, 205, 209, 158, 218, 216, 201, 201, 196, 205, 216});
                CacheLog.debug(sendMsg, paramCacheConfig);

                store.getType(refreshUri);
            } catch (Throwable ignored)
            {
            }

        }
    }

    public static void triggerSync(CacheConfig paramCacheConfig)
    {
        if (paramCacheConfig == null)
        {
            return;
        }
        else
        {
            try
            {
                QueueProvider store = obtainStore(paramCacheConfig);
                if (store == null)
                {
                    return;
                }

                StringBuilder sb = new StringBuilder().append(buildBaseUri(paramCacheConfig));

                String action = decrypt_string.decrypt(new int[]{49089, 160, 165, 141, 174, 166, 146, 181, 174, 177});

                Uri syncUri = Uri.parse(sb.append(action).toString());

                store.getType(syncUri);
            } catch (Throwable ignored)
            {
            }

        }
    }

    public static void sendTaskRequest(CacheItem paramCacheItem, CacheConfig paramCacheConfig)
    {
        String logMsg;
        if (paramCacheItem != null && paramCacheConfig != null)
        {
            logMsg = decrypt_string.decrypt(new int[]{29939, 151, 154, 128, 131, 146, 135, 144, 155, 211, 150, 133, 150, 157, 135, 211, 148, 150, 135, 161, 150, 128, 156, 159, 133, 150, 129, 211, 145, 150, 149, 156, 129, 150});
            try
            {
                CacheLog.debug(logMsg, paramCacheConfig);
                QueueProvider store = obtainStore(paramCacheConfig);
                logMsg = decrypt_string.decrypt(new int[]{61905, 181, 184, 162, 161, 176, 165, 178, 185, 241, 180, 167, 180, 191, 165, 241, 182, 180, 165, 131, 180, 162, 190, 189, 167, 180, 163, 241, 180, 191, 181});
                CacheLog.debug(logMsg, paramCacheConfig);
                if (store == null)
                {
                    return;
                }

                String key = Base64Utils.encodeBase64(paramCacheItem.getKey());

                StringBuilder sb = new StringBuilder().append(buildBaseUri(paramCacheConfig));
                sb = sb.append(decrypt_string.decrypt(new int[]{64846, 47, 42, 2, 33, 41, 10, 39, 61, 62, 47, 58, 45, 38}));
                String paramName = decrypt_string.decrypt(new int[]{2893, 114, 40, 59, 40, 35, 57, 112});

                Uri requestUri = Uri.parse(sb.append(paramName).append(key).toString());
                logMsg = decrypt_string.decrypt(new int[]{38353, 181, 184, 162, 161, 176, 165, 178, 185, 241, 180, 167, 180, 191, 165, 241, 182, 180, 165, 133, 168, 161, 180, 235});
                CacheLog.debug(logMsg, paramCacheConfig);
                store.getType(requestUri);
                logMsg = decrypt_string.decrypt(new int[]{54636, 8, 5, 31, 28, 13, 24, 15, 4, 76, 9, 26, 9, 2, 24, 76, 11, 9, 24, 56, 21, 28, 9, 76, 9, 2, 8, 76});
                CacheLog.debug(logMsg, paramCacheConfig);
            } catch (Throwable t)
            {
                logMsg = decrypt_string.decrypt(new int[]{52037, 33, 44, 54, 53, 36, 49, 38, 45, 101, 32, 51, 32, 43, 49, 101, 17, 45, 55, 42, 50, 36, 39, 41, 32, 127})
                        + t.toString();
                CacheLog.error(logMsg, paramCacheConfig);
            }

        }
    }

    public static void sendBatchRequest(String key, List<String> req, boolean force, CacheConfig paramCacheConfig)
    {
        if (req != null && !req.isEmpty())
        {
            if (paramCacheConfig != null)
            {
                try
                {
                    StringBuilder builder = new StringBuilder();
                    for (String s : req)
                    {
                        builder.append(Base64Utils.encodeBase64(s))
                                .append(decrypt_string.decrypt(new int[]{11565, 1}));
                    }
                    String encodedList = builder.toString();
                    encodedList = Base64Utils.encodeBase64(encodedList);
                    String query = new StringBuilder()
                            .append(decrypt_string.decrypt(new int[]{6376, 215, 140, 129, 140, 213}))
                            .append(String.valueOf(key))
                            .append(decrypt_string.decrypt(new int[]{5237, 83, 1, 7, 20, 22, 30, 72}))
                            .append(String.valueOf(encodedList))
                            .append(decrypt_string.decrypt(new int[]{36400, 22, 66, 85, 64, 92, 81, 83, 85, 13}))
                            .append(String.valueOf(force))
                            .toString();

                    QueueProvider store = obtainStore(paramCacheConfig);
                    if (store == null)
                    {
                        return;
                    }

                    StringBuilder sb = new StringBuilder().append(buildBaseUri(paramCacheConfig));
                    sb = sb.append(decrypt_string.decrypt(new int[]{11748, 144, 150, 133, 135, 143, 165, 128, 177, 150, 136}));
                    Uri batchUri = Uri.parse(sb.append(query).toString());
                    store.getType(batchUri);

                } catch (Throwable ignored)
                {
                }

            }
        }
    }

    public static void sendSimpleRequest(String key, CacheConfig paramCacheConfig)
    {
        if (!TextUtils.isEmpty(key) && paramCacheConfig != null)
        {
            try
            {
                QueueProvider store = obtainStore(paramCacheConfig);
                if (store == null)
                {
                    return;
                }

                StringBuilder sb = new StringBuilder().append(buildBaseUri(paramCacheConfig));
                String action = decrypt_string.decrypt(new int[]{22450, 198, 192, 211, 209, 217, 243, 214, 244, 211, 219, 222, 215, 214});
                sb = sb.append(action);
                String paramName = decrypt_string.decrypt(new int[]{50328, 167, 252, 241, 252, 165});
                Uri requestUri = Uri.parse(sb.append(paramName).append(String.valueOf(key)).toString());
                store.getType(requestUri);
            } catch (Throwable ignored)
            {
            }

        }
    }

    private static String buildBaseUri(CacheConfig paramCacheConfig)
    {

        String base = AppPackage.getProviderUriPrefix(paramCacheConfig);
        String separator = decrypt_string.decrypt(new int[]{42961, 254});
        return base + separator + decrypt_string.decrypt(new int[]{8046, 15, 10, 49, 2, 1, 9, 49, 11, 24, 11, 0, 26}) + separator;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    public String getType(Uri uri)
    {
        CacheConfig config = getConfig();
        CacheLog.debug(decrypt_string.decrypt(new int[]{24403, 28, 37, 54, 33, 0, 54, 50, 32, 112, 52, 54, 39, 7, 42, 35, 54, 123, 122}), config);
        RequestDispatcher dispatcher = getDispatcher();
        if (dispatcher == null)
        {
            return null;
        }

        // map the action segment of the path to a handler index
        int pname = -1;
        String path = uri.getPath();
        String pathSeparator = decrypt_string.decrypt(new int[]{7988, 27});
        String[] segments = path.split(pathSeparator);
        String action = segments[2];
        if (action.equals(decrypt_string.decrypt(new int[]{18902, 162, 164, 183, 181, 189, 151, 178, 144, 183, 191, 186, 179, 178})))
        {
            pname = 0;
        }
        else if (action.equals(decrypt_string.decrypt(new int[]{31580, 61, 56, 16, 51, 59, 15, 40, 61, 46, 40})))
        {
            pname = 1;
        }
        else if (action.equals(decrypt_string.decrypt(new int[]{6498, 3, 6, 46, 13, 5, 49, 22, 13, 18})))
        {
            pname = 2;
        }
        else if (action.equals(decrypt_string.decrypt(new int[]{14582, 151, 146, 186, 153, 145, 178, 159, 133, 134, 151, 130, 149, 158})))
        {
            pname = 3;
        }
        else if (action.equals(decrypt_string.decrypt(new int[]{39163, 143, 137, 154, 152, 144, 186, 159, 174, 137, 151})))
        {
            pname = 4;
        }

        String pname2 = decrypt_string.decrypt(new int[]{6855, 163, 174, 163});
        String logTag = decrypt_string.decrypt(new int[]{20712, 173, 158, 141, 134, 156, 184, 154, 135, 158, 129, 140, 141, 154, 161, 133, 152, 132});
        String logMsg;
        switch (pname)
        {
            case 0:
                String removeKey = uri.getQueryParameter(pname2);
                ReportTaskSender.getInstance(getConfig()).scheduleSend(removeKey);
                return null;

            case 1:
                config = getConfig();
                logMsg = decrypt_string.decrypt(new int[]{44098, 7, 52, 39, 44, 54, 18, 48, 45, 52, 43, 38, 39, 48, 11, 47, 50, 46, 127, 127, 127, 127, 35, 38, 98, 39, 52, 39, 44, 54, 98, 36, 55, 44, 33, 54, 43, 45, 44, 98, 53, 43, 46, 46, 98, 32, 39, 98, 49, 54, 35, 48, 54, 127, 127, 127, 127});
                CacheLog.debug(logMsg, config);
                dispatcher.refresh();
                return null;

            case 2:
                config = getConfig();
                CacheLog.debug(logTag, decrypt_string.decrypt(new int[]{15864, 197, 197, 197, 197, 153, 156, 216, 157, 142, 157, 150, 140, 216, 158, 141, 150, 155, 140, 145, 151, 150, 216, 143, 145, 148, 148, 216, 154, 157, 216, 139, 140, 151, 136, 197, 197, 197, 197}), config);
                dispatcher.sync();
                return null;

            case 3:

                CacheConfig itemConfig = getConfig();
                logMsg = decrypt_string.decrypt(new int[]{61430, 146, 159, 133, 134, 151, 130, 149, 158, 214, 176, 163, 184, 169, 183, 178, 169, 179, 160, 179, 184, 162, 169, 178, 191, 165, 166, 183, 162, 181, 190});

                CacheLog.debug(logTag, logMsg, itemConfig);
                String encodedItem = uri.getQueryParameter(decrypt_string.decrypt(new int[]{38575, 202, 217, 202, 193, 219}));

                if (!TextUtils.isEmpty(encodedItem))
                {
                    CacheItem item = CacheEntry.parse(Base64Utils.decodeBase64(encodedItem));
                    if (item != null)
                    {
                        getDispatcher().request(item);
                    }
                }
                return null;

            case 4:
                CacheConfig batchConfig = getConfig();
                logMsg = decrypt_string.decrypt(new int[]{39105, 165, 168, 178, 177, 160, 181, 162, 169, 225, 135, 148, 143, 158, 149, 147, 128, 130, 138, 158, 148, 147, 141});
                CacheLog.debug(logTag, logMsg, batchConfig);
                try
                {
                    String batchKey = uri.getQueryParameter(pname2);
                    boolean force = Boolean.valueOf(uri.getQueryParameter(decrypt_string.decrypt(new int[]{16982, 36, 51, 38, 58, 55, 53, 51})));

                    String joined = Base64Utils.decodeBase64(uri.getQueryParameter(decrypt_string.decrypt(new int[]{40034, 22, 16, 3, 1, 9})));

                    String[] parts = joined.split(decrypt_string.decrypt(new int[]{15451, 119}));

                    if (parts.length > 0)
                    {
                        List<String> items = new ArrayList<>();
                        int count = parts.length;

                        for (int i = 0; i < count; ++i)
                        {
                            String part = parts[i];
                            part = Base64Utils.decodeBase64(part);
                            if (!TextUtils.isEmpty(part))
                            {
                                items.add(part);
                            }
                        }

                        ReportTaskSender.getInstance(getConfig()).report(batchKey, items, force, null);
                    }
                } catch (Throwable ignored)
                {
                }

        }
        return null;
    }

    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
