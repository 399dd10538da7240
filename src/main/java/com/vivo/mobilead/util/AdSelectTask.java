/*
 * Picks one ad among several sources that answer asynchronously and reports the choice through a
 * Listener. onResponse records each source's answer, status text and code, and counts down a
 * counter seeded from the number of inputs. When the counter reaches zero the task drops its
 * handler post and runs at once; otherwise selection waits until something else runs the task.
 * safelyRun works once, guarded by the pending flag: it fills a result model with a preset id from
 * configuration and a selected id from the responses, then calls the listener.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.model.ReportData;
import com.vivo.mobilead.dialog.AdResponseListener;
import com.vivo.mobilead.model.AdResultModel;
import com.vivo.mobilead.parser.JsonResponseParser;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class AdSelectTask<T> extends SafeRunnable implements AdResponseListener {

    /**
     * Only its size and keys are read, to seed the pending counter and the initial per-id
     * descriptions.
     */
    private HashMap<Integer, T> adInputs;
    /**
     * Per-id configuration; a lower priority value ranks higher, and weight sets the share in the
     * random draws.
     */
    private HashMap<Integer, ReportData> adInfos;
    private HashMap<Integer, String> adDescriptions = new HashMap<>();

    private Listener listener;
    private AdResultModel result;
    private int[] preferIds;

    /**
     * Set to false by the first safelyRun; later runs and late responses are ignored.
     */
    private volatile boolean pending = true;
    private AtomicInteger pendingCount;
    private List<AdResponse> responses = new ArrayList<>(2);

    /**
     * Default failure text and code, overwritten by each failed response, so the last failure
     * wins.
     */
    private String errorMsg = decrypt_string.decrypt(new int[]{29096, 129631, 73194, 127423, 130193, 70750, 123996, 75906, 124119, 102052, 129631, 72040, 71245, 69369, 69492, 66334, 70057, 71559, 75150, 127943, 75989});
    private int errorCode = 40213;

    public interface Listener {
        void onResult(AdResultModel result);

        void onSelected(Integer adId);

        void onFailed(int code, String message);
    }

    /**
     * adInputs must not be null here, since its size is read before cacheResponses checks for
     * null.
     */
    public AdSelectTask(HashMap<Integer, ReportData> adInfos, HashMap<Integer, T> adInputs,
                        String tokenString, String sdkV) {
        this.adInfos = adInfos;
        this.adInputs = adInputs;
        pendingCount = new AtomicInteger(this.adInputs.size());
        this.result = buildResult(tokenString, sdkV);
        cacheResponses(adInputs);
    }

    // Among all configured ads with the lowest priority value, picks one at random by weight.
    private void pickWinner(){
        // Sentinel upper bound: if every priority is above it, nothing matches, winList stays
        // empty and presetId stays -1.
        int wins = 10000000;
        Iterator<Map.Entry<Integer, ReportData>> iterator = adInfos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ReportData> entry = iterator.next();
            int currentWins = entry.getValue().priority;
            if (wins > currentWins) {
                wins = currentWins;
            }
        }
        List<ReportData> winList = new ArrayList<>();
        float weight = 0;
        iterator = adInfos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ReportData> entry = iterator.next();
            ReportData currentAd = entry.getValue();
            if (currentAd.priority == wins) {
                weight += currentAd.weight;
                winList.add(currentAd);
            }
        }
        int selectedId = -1;
        int size = winList.size();
        if (size == 1) {
            selectedId = winList.get(0).id;
        } else if (weight > 0) {
            // Weights are scaled by 100 to get an integer range; with weights 0.3 and 0.7 the
            // position is 0..99, positions 0..30 fall to the first ad (cumulative sum 30) and
            // 31..99 to the second.
            int position = new Random().nextInt((int) (weight * 100));
            int currentSum = 0;
            for (ReportData reportData : winList) {
                currentSum += reportData.weight * 100;
                if (position <= currentSum) {
                    selectedId = reportData.id;
                    break;
                }
            }
        }
        // With no configured ads, or several ads whose weights sum to 0, this stores -1.
        result.presetId = selectedId;
    }

    /**
     * Replaces the counter rather than adjusting it, so responses already counted are forgotten;
     * the new value decides when onResponse triggers the run.
     */
    public void resetPendingCount(int pendingCount) {
        this.pendingCount = new AtomicInteger(pendingCount);
    }

    @Override
    public void safelyRun() {
        if (!pending) {
            return;
        }
        pending = false;
        pickWinner();
        int selectAdId = selectAdId();
        StringBuilder descriptions = new StringBuilder();
        // Each description is prefixed with a separator; replaceFirst (regex-based) then swaps the
        // first match for another fixed string, which is normally the leading separator.
        for (Map.Entry<Integer, String> entry : adDescriptions.entrySet()) {
            descriptions.append(decrypt_string.decrypt(new int[]{16083, 255})).append(entry.getValue());
        }
        result.description = descriptions.toString().replaceFirst(decrypt_string.decrypt(new int[]{16083, 255}), decrypt_string.decrypt(new int[]{27789}));

        // No usable id: the listener still gets the filled result before the failure callback.
        if (selectAdId == -1) {
            if (listener != null) {
                listener.onResult(result);
                listener.onFailed(errorCode, errorMsg);
            }
            return;
        }
        result.adId = String.valueOf(selectAdId);

        if (listener != null) {
            Iterator<AdResponse> iterator = responses.iterator();
            while (iterator.hasNext()) {
                AdResponse response = iterator.next();
                // The chosen id may be a failed response, because selectAdId falls back to the
                // first response; that case reports onFailed with selectedId reset to -1.
                if (!response.getId().equals(selectAdId)) {
                    continue;
                }
                if (response.isSuccess()) {
                    result.adData = response.getAdData();
                    // onResult always comes before onSelected or onFailed.
                    listener.onResult(result);
                    listener.onSelected(selectAdId);
                } else {
                    result.selectedId = -1;
                    listener.onResult(result);
                    listener.onFailed(errorCode, errorMsg);
                }
                break;
            }
        }
    }

    private AdResultModel buildResult(String tokenString, String sdkV) {
        AdResultModel resultModel = new AdResultModel();
        resultModel.token = tokenString;
        resultModel.sdkVersion = sdkV;
        return resultModel;
    }

    // Every input starts with a failure description until its response arrives.
    private void cacheResponses(HashMap<Integer, T> adInputs) {
        if (adInputs != null) {
            Iterator<Map.Entry<Integer, T>> iterator = adInputs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, T> entry = iterator.next();
                // This placeholder is overwritten in onResponse when that id answers, so ids that
                // never answer still show as failed in the description.
                adDescriptions.put(entry.getKey(), entry.getKey() + decrypt_string.decrypt(new int[]{26036, 142}) + JsonResponseParser.Status.FAILED + decrypt_string.decrypt(new int[]{26036, 142}) + errorMsg);
            }
        }
    }

    /**
     * Same weighted draw as pickWinner, but only over successful responses that have
     * configuration; ids missing from adInfos are skipped. Returns -1 when none qualify.
     */
    private int pickWeightedAdId(List<AdResponse> adResponses) {
        int fitAdId = -1;
        int wins = Integer.MAX_VALUE;

        if (adResponses != null && adResponses.size() > 0) {
            List<ReportData> winList = new ArrayList<>();
            for (AdResponse response : adResponses) {
                ReportData currentAd = adInfos.get(response.getId());
                if (response.isSuccess() && currentAd != null) {
                    winList.add(currentAd);
                    if (wins > currentAd.priority) {
                        wins = currentAd.priority;
                    }
                }
            }

            if (winList.size() > 0) {
                float weight = 0;
                Iterator<ReportData> iterator = winList.iterator();
                List<ReportData> pickList = new ArrayList<>();
                while (iterator.hasNext()) {
                    ReportData currentAd = iterator.next();
                    if (currentAd.priority == wins) {
                        weight += currentAd.weight;
                        pickList.add(currentAd);
                    }
                }

                int size = pickList.size();
                // Guards the zero-range case that would make nextInt throw; e.g. a total weight of
                // 0.004 scales to 0, so the first candidate wins.
                if (size == 1 || (int) (weight * 100) <= 0) {
                    fitAdId = pickList.get(0).id;
                } else {
                    int position = new Random().nextInt((int) (weight * 100));
                    int currentSum = 0;
                    for (ReportData reportData : pickList) {
                        currentSum += reportData.weight * 100;
                        if (position <= currentSum) {
                            fitAdId = reportData.id;
                            break;
                        }
                    }
                }
            }
        }
        return fitAdId;
    }

    /**
     * Order of preference: the first id in preferIds that has a successful response, then the
     * weighted pick, then the first response received regardless of success. With no responses the
     * model's existing selectedId is returned unchanged.
     */
    private int selectAdId() {
        int selectedAdId = -1;
        if (responses.size() > 0) {
            if (preferIds != null && preferIds.length > 0) {
                for (int id : preferIds) {
                    for (AdResponse response : responses) {
                        if (response.isSuccess() && response.getId() == id) {
                            selectedAdId = response.getId();
                            break;
                        }
                    }
                    if (selectedAdId != -1) {
                        break;
                    }
                }
            }

            if (selectedAdId != -1) {
                result.selectedId = selectedAdId;
            } else {
                result.selectedId = pickWeightedAdId(responses);
                if (result.selectedId == -1) {
                    result.selectedId = responses.get(0).getId();
                }
            }
        }
        return result.selectedId;
    }

    @Override
    public void onResponse(AdResponse adResponse) {
        // A response arriving after selection already ran is dropped entirely, including its code
        // and description.
        if (!pending) {
            return;
        }

        // Only the primary source supplies the preference list, request id, extra data and token;
        // empty request ids and tokens keep the earlier values.
        if (adResponse.getId().equals(JsonResponseParser.Source.PRIMARY)) {
            preferIds = adResponse.getPreferIds();
            if (!TextUtils.isEmpty(adResponse.getRequestId())) {
                result.requestId = adResponse.getRequestId();
            }
            result.extra = adResponse.getExtra();
            if (!TextUtils.isEmpty(adResponse.getToken())) {
                result.token = adResponse.getToken();
            }
        }

        String desc;
        if (adResponse.isSuccess()) {
            desc = adResponse.getId() + decrypt_string.decrypt(new int[]{63253, 47}) + JsonResponseParser.Status.SUCCESS + decrypt_string.decrypt(new int[]{1586, 8, 18});
        } else {
            errorMsg = adResponse.getMsg();
            errorCode = adResponse.getCode();
            desc = adResponse.getId() + decrypt_string.decrypt(new int[]{63253, 47}) + JsonResponseParser.Status.FAILED + decrypt_string.decrypt(new int[]{63253, 47}) + adResponse.getMsg();
        }

        // Codes are joined in arrival order, so the string records every response, failures
        // included.
        String adCode = result.codes;
        if (TextUtils.isEmpty(adCode)) {
            adCode = String.valueOf(adResponse.getCode());
        } else {
            adCode += decrypt_string.decrypt(new int[]{63253, 47}) + adResponse.getCode();
        }
        this.result.codes = adCode;
        adDescriptions.put(adResponse.getId(), desc);

        // A second response for the same id overwrites its description but is added again and
        // still counts down the pending total.
        responses.add(adResponse);
        int pendingCheck = pendingCount.decrementAndGet();

        // All responses are in: cancel the timeout and select right away.
        if (pendingCheck == 0) {
            // Removes any post of this task from the shared handler so it is not run again later;
            // the pending flag would also stop a second run.
            HandlerHolder.getInstance().getHandler().removeCallbacks(this);
            run();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
