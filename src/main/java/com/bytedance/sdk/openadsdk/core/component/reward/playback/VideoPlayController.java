/*
 * Keeps the mute state of a reward video and its end card in step with the device volume and the
 * page lifecycle. bind stores the player manager, ad data, event tag and end-card controller once,
 * then creates a VolumeObserver whose callback is this object. onResume registers the observer,
 * onDestroy unregisters it, and onPause only clears the foreground flag, so volume changes are
 * still recorded in the background but not applied. Most mute decisions are written to
 * isLocalPlayable, the end card and the player manager together. Most entry points return early
 * unless AdTypes.hasType accepts the current ad data.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playback;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardPageFragment;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.volume.VolumeCallback;
import com.bytedance.sdk.openadsdk.core.volume.VolumeObserver;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayController implements VolumeCallback {

    private final TTBaseVideoActivity activity;
    private EndCardController endCardController;
    private RewardVideoManager playerManager;
    private AdData adInfo;
    private String eventTag;

    protected VolumeObserver networkReceiver;
    /**
     * Set by onResume and cleared by onPause; onVolumeChanged applies a new volume only while this
     * is true.
     */
    private boolean isForeground = false;
    /**
     * Last system volume read from the observer; it stays -1 until initNetworkReceiver reads it.
     */
    protected int networkType = -1;

    /**
     * The value passed to updateMute as the mute flag, so true means the video is muted.
     */
    protected boolean isLocalPlayable;
    private boolean isInitialized = false;

    public VideoPlayController(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the first call has any effect, and later calls are ignored even with different
     * arguments. The lifecycle and mute methods dereference the stored manager and end-card
     * controller, so this must run before them.
     */
    public void bind(RewardVideoManager videoManager, AdData adResponse, String event, EndCardController endCard) {
        if (isInitialized) return;

        isInitialized = true;
        playerManager = videoManager;
        adInfo = adResponse;
        eventTag = event;
        endCardController = endCard;

        initNetworkReceiver();
    }

    public void onResume() {
        if (!AdTypes.hasType(adInfo)) return;

        isForeground = true;
        attachReceiver();

        // A device found silent on resume mutes an active or prepared video. Nothing changes if it
        // is already muted, if there is no observer, or if the volume is above zero.
        if (playerManager.isVideoActive() || isPlayerPrepared()) {
            if (isLocalPlayable) return;
            if (networkReceiver == null || networkReceiver.readSystemVolume() != 0) return;

            isLocalPlayable = true;
            endCardController.setMuteState(true);
            playerManager.updateMute(true);
        }
    }

    public void onPause() {
        if (!AdTypes.hasType(adInfo)) return;
        isForeground = false;
    }

    public void onDestroy() {
        if (!AdTypes.hasType(adInfo)) return;
        detachReceiver();
    }

    public void initNetworkReceiver() {
        if (!AdTypes.hasType(adInfo)) return;
        // No observer is created on a RewardPageFragment page, and the null checks on
        // networkReceiver elsewhere then skip all volume-driven muting.
        if (activity.getCurrentPage() instanceof RewardPageFragment) return;

        networkReceiver = new VolumeObserver(activity.getApplicationContext());
        networkReceiver.setCallback(this);

        networkType = networkReceiver.readSystemVolume();
        String msg = decrypt_string.decrypt(new int[]{22588,83,82,127,78,89,93,72,89,28,2,2,2,2,2,2,28,81,106,83,80,73,81,89,28,1,28}) + networkType;
        Logger.debug(decrypt_string.decrypt(new int[]{64724,187,186,130,187,184,161,185,177,151,188,181,186,179,177,176}),msg);

        // A device that is silent when the observer is created makes the video start muted.
        if (networkType == 0) {
            isLocalPlayable = true;
        }
    }

    private void attachReceiver() {
        if (!AdTypes.hasType(adInfo)) return;

        if (networkReceiver != null) {
            // The callback is set again because detachReceiver clears it to null.
            networkReceiver.setCallback(this);
            networkReceiver.registerReceiver();
        }
    }

    private void detachReceiver() {
        if (!AdTypes.hasType(adInfo)) return;

        if (networkReceiver != null) {
            networkReceiver.unregisterReceiver();
            networkReceiver.setCallback(null);
        }
    }

    public void onVideoStatusChanged(boolean available) {
        if (playerManager == null) return;
        if (!playerManager.canChangeMute()) return;

        boolean result = available;
        // A silent device overrides an unmuting request. For example, available=false with volume
        // 0 gives result=true, so the video stays muted.
        if (!available && networkReceiver != null && networkReceiver.readSystemVolume() == 0) {
            result = true;
        }

        isLocalPlayable = result;
        endCardController.setMuteState(result);
        playerManager.updateMute(result);
    }

    public void reportVideoPlayEvent() {
        if (!AdTypes.hasType(adInfo)) return;

        Map<String, Object> extra = new HashMap<>();
        if (VideoSourceInfo.getOrCreatePrimary(adInfo) != null) {
            String valid = AdTypes.getTypeName(adInfo);
            extra.put(decrypt_string.decrypt(new int[]{31435,187,167,170,178,170,169,167,174,148,190,185,167}), valid);
        }

        AdEventLogger.logEvent(adInfo, eventTag, decrypt_string.decrypt(new int[]{9281,34,45,40,34,42,30,49,45,32,56,32,35,45,36,30,37,46,54,47,45,46,32,37,30,35,52,53,53,46,47,30,45,46,32,37,40,47,38}), extra);
    }

    @Override
    public void onVolumeChanged(int networkType) {
        this.networkType = networkType;

        if (!isForeground) return;
        if (playerManager.isVideoActive() || isPlayerPrepared()) {
            // Volume 0 mutes, and any other volume (for example 5) unmutes. This overrides
            // whatever toggleMute set earlier.
            boolean playable = networkType == 0;
            isLocalPlayable = playable;
            endCardController.setMuteState(playable);
            playerManager.updateMute(isLocalPlayable);
        }
    }

    public void toggleMute() {
        if (!AdTypes.hasType(adInfo)) return;

        if (playerManager.isVideoActive() || isPlayerPrepared()) {
            // Only the player receives the flipped value; the end card's mute state is left as it
            // was.
            isLocalPlayable = !isLocalPlayable;
            playerManager.updateMute(isLocalPlayable);
        }
    }

    public void onPlaybackChanged(boolean playable, boolean mute) {
        Logger.debug(decrypt_string.decrypt(new int[]{41400,234,221,207,217,202,220,254,205,212,212,232,212,217,193,217,218,212,221,245,217,214,217,223,221,202}), decrypt_string.decrypt(new int[]{13767,180,179,166,181,179,151,181,162,151,168,180,162,151,171,166,190,166,165,171,162}));

        // prepareUpdate runs before the status-derived mute update. The explicit mute argument is
        // then passed to setMuted last.
        playerManager.prepareUpdate();
        onVideoStatusChanged(playable);
        setMuted(mute);
    }

    public void onRewardComplete() {
        Logger.debug(decrypt_string.decrypt(new int[]{47388,78,121,107,125,110,120,90,105,112,112,76,112,125,101,125,126,112,121,81,125,114,125,123,121,110}), decrypt_string.decrypt(new int[]{35662,43,54,39,58,30,60,43,30,33,61,43,30,34,47,55,47,44,34,43}));

        playerManager.finishPlayback();
        // The end card is refreshed with data from the page that is current once playback has
        // finished.
        endCardController.update(activity.getCurrentPage().getEndCardData());
    }

    public boolean isPlayerPrepared() {
        return playerManager != null && playerManager.isPrepared();
    }

    public boolean isVideoAvailable() {
        if (!AdTypes.isVideoCheckEnabled(adInfo)) return false;

        return playerManager.isCompleted();
    }

    public void setMuted(boolean mute) {
        playerManager.setMuted(mute);
    }

    public void setSize(int width, int height) {
        playerManager.setSize(width, height);
    }

    public void setAdInfo(AdData adResponse) {
        adInfo = adResponse;
    }

    /**
     * Returns the mute flag kept by the methods above, not a completion state tracked here.
     */
    public boolean isPlayComplete() {
        return isLocalPlayable;
    }
}
