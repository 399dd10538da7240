package com.ss.android.downloadlib.addownload.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * What the compliance query answered for one ad download: the icon URL, five texts, the
 * permission pairs (name, description), and the ids it was asked for.
 */
public class ComplianceRecord {
    public long adId;
    public long downloadId;
    public String imageUrl;
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public String fifthText;
    public final List<Pair<String, String>> textPairs = new ArrayList<>();

    /**
     * The texts the dialogs show by name. Which of the five answer texts each one is, is given by
     * hidden JSON keys, so they stay unset (null) and the dialogs show empty texts.
     */
    public String appName;
    public String versionName;
    public String developerName;
    public String policyUrl;

    /** The key a record is stored and shown under: the ad id when there is one, else the download id. */
    public static long create(long adId, long downloadId) {
        return adId > 0 ? adId : downloadId;
    }

    public long getAdId() {
        return create(adId, downloadId);
    }
}
