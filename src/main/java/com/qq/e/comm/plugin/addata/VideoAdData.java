/*
 * Video ad record that parses its video fields through VideoAdParser and keeps the size and
 * playback options the caller supplies. When exactly three frame URLs were collected,
 * fillCoverFrameUrl and sendFirstFrame each write the first frame into the record's JSON under
 * their own key, if the matching URL field is empty. Each then clears the cached image.
 * sendFirstFrame calls fillCoverFrameUrl first, so one call can fill both keys.
 */
package com.qq.e.comm.plugin.addata;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoAdData extends AdData implements Playable {
    private int renderType;
    String videoUrl;
    int videoDuration;
    /**
     * Initialised right after the super call and before the constructor body, so it is non-null
     * when VideoAdParser runs.
     */
    List<String> frameUrls = new ArrayList<>();
    private VideoOption videoOption;
    private int width;
    private int height;

    public VideoAdData(String appId, String posId, String category, String region, AdType adSource, com.qq.e.comm.plugin.request.AdMode params, JSONObject jsonMap, int width, int height, VideoOption videoOption) {
        super(appId, posId, category, region, adSource, jsonMap, params);
        // Width, height and options are assigned after parsing, so these fields end up holding the
        // constructor arguments whatever the parser did.
        VideoAdParser.parseVideo(this, jsonMap);
        this.width = width;
        this.height = height;
        this.videoOption = videoOption;
        // The play mode is fixed to 3 for every instance built here.
        setPlayMode(3);
    }

    /**
     * Exactly three, not at least three: with two or four URLs, both frame helpers do nothing.
     */
    private boolean hasAllFrames() {
        return frameUrls.size() == 3;
    }

    /**
     * Replaces the constructor's dimensions without checks, so zero or negative values are kept.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public final int getHeight() {
        return this.height;
    }

    public final VideoOption getVideoOption() {
        return this.videoOption;
    }

    public final int getVideoWidth() {
        return this.width;
    }

    public void sendFirstFrame() {
        fillCoverFrameUrl();
        // Reuses the first of the three frames. The put is skipped when the first-frame URL field
        // already has text.
        if (hasAllFrames() && TextUtils.isEmpty(firstFrameUrl)) {
            try {
                // Writes into the record's JSON object only; the firstFrameUrl field itself is not
                // assigned here.
                jsonObject.put(decrypt_string.decrypt(new int[]{33086, 87, 83, 89, 12}), frameUrls.get(0));
            } catch (Exception e) {
                Logger.logError(decrypt_string.decrypt(new int[]{3004, 249, 196, 204, 206, 217, 207, 207, 253, 216, 248, 221, 200,
                        221, 241, 211, 216, 217, 208}),
                        decrypt_string.decrypt(new int[]{30316, 31, 9, 24, 37, 1, 13, 11, 9, 94, 57, 30, 0, 59, 5, 24,
                        4, 95, 37, 1, 13, 11, 9, 76, 9, 30, 30, 3, 30}), e);
            }
            // Sits after the try block, so the cached image is cleared even when the put failed.
            cachedImage = null;
        }
    }

    public void fillCoverFrameUrl() {
        // With three frames and an empty cover URL field, frame 0 is written into the JSON;
        // otherwise nothing changes, including the cached image.
        if (hasAllFrames() && TextUtils.isEmpty(coverFrameUrl)) {
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{39913, 128, 132, 142}), frameUrls.get(0));
            } catch (Exception e) {
                Logger.logError(decrypt_string.decrypt(new int[]{3247, 234, 215, 223, 221, 202, 220, 220, 238, 203, 235, 206, 219,
                        206, 226, 192, 203, 202, 195}),
                        decrypt_string.decrypt(new int[]{28081, 194, 212, 197, 248, 220, 208, 214, 212, 228, 195, 221,
                        230, 216, 197, 217, 130, 248, 220, 208, 214, 212, 145, 212, 195, 195, 222, 195}), e);
            }
            // Cleared whether or not the put succeeded, as in sendFirstFrame.
            cachedImage = null;
        }
    }

    /** The auto-play delay, whether the ad uses a native custom template and whether it goes full screen by itself: their keys are not in this build, so unset (0, no, no). */
    public int getAutoPlayDelay() {
        return 0;
    }

    public boolean isNativeTemplate() {
        return false;
    }

    public boolean isAutoFullscreen() {
        return false;
    }

    /** How the ad is rendered (VideoAdController: 3, as a native video). */
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }
}
