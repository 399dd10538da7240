/*
 * Handles a click by trying up to three ways to open live content for an ad, stopping at the first
 * that succeeds. sendLiveEvent calls AdAbHelper.show with a map built from the level, slot id,
 * deep link and view parameters. If that fails, handle calls show again with only the slot id and
 * deep link, then tries the chained clickHandler if one is set. The level comes from
 * AdData.getLiveLevel and is reloaded after every handle call, so a value from setLevel lasts for
 * one click only.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.interaction.click.handler.ClickHandler;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class LiveEventSender implements ClickHandler {
    private AdData adInfo;
    private Context context;
    private View view;
    private int level;
    private String slotId;
    private String deepLink;
    private ClickHandler clickHandler;
    private Map<String, Object> extraMap;

    public LiveEventSender(AdData adInfo, Context context, String slotId, String deepLink) {
        this.adInfo = adInfo;
        this.context = context;
        this.slotId = slotId;
        this.deepLink = deepLink;
        loadLevel();
    }

    @Override
    public boolean handle(Map<String, Object> map) {
        boolean sendResult = sendLiveEvent();
        loadLevel();
        if (sendResult) {
            return true;
        }
        Map params = new HashMap(2);
        params.put(decrypt_string.decrypt(new int[]{16781, 232, 251, 232, 227, 249, 210, 249, 236, 234}), this.slotId);
        // Unlike sendLiveEvent, which keeps any non-null deep link, this fallback drops an empty
        // one.
        if (!TextUtils.isEmpty(this.deepLink)) {
            params.put(decrypt_string.decrypt(new int[]{23669, 17, 5, 20, 42, 1, 20, 18}), this.deepLink);
        }
        int loadResult = AdAbHelper.getInstance().show(this.context, this.adInfo, params);
        // Only the low byte is checked, so for example 0x0200 counts as success.
        if ((loadResult & 255) == 0) {
            return true;
        }
        if (this.clickHandler != null && this.clickHandler.handle(map)) {
            return true;
        }
        return false;
    }

    private boolean sendLiveEvent() {
        // Levels below 2, including the -1 set when AdData is missing, skip this path entirely.
        if (this.level < 2) {
            return false;
        }
        Map map = new HashMap(2);
        // Only levels 101, 102 and 103 also send the level itself in the map.
        if (isSpecialLevel(this.level)) {
            map.put(decrypt_string.decrypt(new int[]{20021, 89, 92, 67, 80, 106, 70, 84, 84, 70, 106, 69, 84, 71, 84, 88, 106, 92, 91, 65, 80, 71, 84, 86, 65, 92, 90, 91, 106, 65, 76, 69, 80}), Integer.valueOf(this.level));
        }
        map.put(decrypt_string.decrypt(new int[]{36624, 117, 102, 117, 126, 100, 79, 100, 113, 119}), this.slotId);
        if (this.deepLink != null) {
            map.put(decrypt_string.decrypt(new int[]{31808, 36, 48, 33, 31, 52, 33, 39}), this.deepLink);
        }
        // The extra map is created on demand so collectViewParams always gets a map; a map passed
        // through setExtraMap is written into directly.
        if (this.extraMap == null) {
            this.extraMap = new HashMap();
        }
        AdAbHelper.getInstance().collectViewParams(this.view, this.adInfo.getLiveInfo(), map, this.extraMap);
        // Low byte holds the result code, the next byte a count.
        int sendResult = AdAbHelper.getInstance().show(this.context, this.adInfo, map);
        int liveAbInfo = sendResult & 255;
        // For example, 0x0305 splits into code 5 and count 3: the count is stored in the extra
        // map, but the nonzero code makes this return false.
        int sendCount = (sendResult & 65280) >> 8;
        if (sendCount > 0) {
            this.extraMap.put(decrypt_string.decrypt(new int[]{2306, 97, 110, 107, 97, 105, 93, 113, 99, 99, 113, 93, 99, 97, 118, 107, 109, 108}), Integer.valueOf(sendCount));
        }
        if (liveAbInfo != 0) {
            return false;
        }
        return true;
    }

    public void setExtraMap(Map<String, Object> extra) {
        this.extraMap = extra;
    }

    private void loadLevel() {
        if (this.adInfo != null) {
            this.level = this.adInfo.getLiveLevel();
        } else {
            this.level = -1;
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setView(View view) {
        this.view = view;
    }

    private boolean isSpecialLevel(int level) {
        switch (level) {
            case 101:
            case 102:
            case 103:
                return true;
            default:
                return false;
        }
    }
}
