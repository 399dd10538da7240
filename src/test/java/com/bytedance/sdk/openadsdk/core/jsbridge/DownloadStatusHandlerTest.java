package com.bytedance.sdk.openadsdk.core.jsbridge;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.bridge.AdParser;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The page's download-status call answers the latest progress recorded for the download (as the
 * ugeno loader and splash view record it by download url); a call without an id answers code 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStatusHandlerTest {

    @Test
    public void answersTheLatestRecordedProgress() throws Exception {
        String idKey = decrypt_string.decrypt(new int[]{40547, 2, 7, 60, 7, 12, 20, 13, 60, 15, 12, 2, 7, 60, 10, 7});
        String progressKey = decrypt_string.decrypt(new int[]{6148, 96, 107, 115, 106, 104, 107, 101, 96, 84, 118, 107, 103, 97, 119, 119, 86, 101, 112, 97});
        String codeKey = decrypt_string.decrypt(new int[]{56589, 110, 98, 105, 104});
        AdParser.AdStatsRecorder.recordProgress("https://example.com/a.apk", 3, 40);
        AdParser.AdStatsRecorder.recordProgress("https://example.com/a.apk", 2, 55);

        JSONObject answer = DownloadStatusHandler.parseDownloadStatus(new JSONObject().put(idKey, "https://example.com/a.apk"));
        JSONObject missing = DownloadStatusHandler.parseDownloadStatus(new JSONObject());

        assertEquals(55, answer.getInt(progressKey));
        assertEquals(1, missing.getInt(codeKey));
    }
}
