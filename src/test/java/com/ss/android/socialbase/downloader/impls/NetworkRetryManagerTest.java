package com.ss.android.socialbase.downloader.impls;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A failed APK download goes to the network retry manager: a storage failure is handed to the
 * retry listener with the task's configured interval; a failure whose code is not in the task's
 * retry list gets no retry. (The network type comes from a system service looked up by a hidden
 * name, so it reads as "no network" here and the retry waits there.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRetryManagerTest {
    // Tokens of the hidden setting names: the retry block, its listener switch and its interval.
    private static final String RETRY = "s44f82b517143f4ca";
    private static final String LISTENER = "s19b250769be36faa";
    private static final String INTERVAL = "scafd1bc91f554a30";

    @After
    public void tearDown() {
        NetworkRetryManager.setDownloadListener(null);
    }

    private static DownloadInfo failed(int id, int errorCode) throws Exception {
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/app.apk").name("app.apk")
                .savePath("/data/dl").mimeType(DownloadConstants.MIME_TYPE).build();
        info.setId(id);
        info.setStatus(-1);
        info.setFailedException(new BaseException(errorCode, "failed"));
        DownloadSettings.bindJson(id, new JSONObject().put(RETRY, new JSONObject().put(LISTENER, 1).put(INTERVAL, 4)));
        return info;
    }

    @Test
    public void storageFailureIsHandedToTheRetryListener() throws Exception {
        DownloadFacade.setAppContext(RuntimeEnvironment.getApplication());
        List<String> retries = new ArrayList<>();
        NetworkRetryManager.setDownloadListener((info, retryTime, onlyWifi, network) ->
                retries.add(info.getId() + "/" + retryTime + "/" + onlyWifi + "/" + network));

        NetworkRetryManager.getInstance().scheduleRetry(failed(77, 1030));
        assertEquals(1, retries.size());
        assertEquals("77/4000/false/0", retries.get(0));

        // 1049 is neither a storage nor a permission failure and the task lists no codes.
        NetworkRetryManager.getInstance().scheduleRetry(failed(78, 1049));
        assertEquals(1, retries.size());
    }
}
