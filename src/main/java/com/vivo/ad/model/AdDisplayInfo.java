/*
 * Extends AdBaseInfo with display timing (interval, display time, skip time, delay) and a second
 * AdSizeConfig named size. The base constructor parses the shared fields first, then this one
 * reads its own. isValidSize compares the base main block against size, and getUrl and
 * applySdkConfig pass through to base-class state.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdDisplayInfo extends AdBaseInfo {
    private int displayTime = 0;
    private int delay;
    private AdSizeConfig size;
    private int interval;
    private int skipTime;

    public AdDisplayInfo(JSONObject value) {
        super(value);
        if (value != null) {
            JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{40216, 107, 112, 119, 111, 89, 106, 125, 121}), value);
            this.interval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{4891, 104, 115, 116, 108, 72, 111, 122, 105, 111, 79, 114, 118, 126}), value);
            this.displayTime = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{1775, 156, 135, 128, 152, 170, 129, 139, 187, 134, 130, 138}), value);
            this.skipTime = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{62134, 194, 196, 215, 216, 197, 198, 215, 196, 211, 216, 213, 207}), value);
            JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{40216, 107, 112, 119, 111, 89, 106, 125, 121}), value);
            // delay is the only timing value read with an explicit default of 0; the others use
            // the two-argument getInt.
            this.delay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{53329, 60, 48, 34, 58, 29, 48, 40, 52, 35, 18, 61, 56, 50, 58}), value, 0);
            JSONObject mime = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{30248, 91, 77, 68, 78, 108, 77, 78, 65, 70, 77, 105, 90, 77, 73}), value);
            // size is built only when the base parse produced a main block. Without one, size
            // stays null and isValidSize returns false.
            if (getMainInfo() != null) {
                this.size = new AdSizeConfig(mime);
            }
        }
    }

    /**
     * Narrows the base class's nine download codes to 1, 2 and 9. Card codes such as 12 or 20
     * count as downloadable in AdBaseInfo but not here.
     */
    @Override
    public boolean isDownloadable() {
        return (getType() == 1 || getType() == 2 || getType() == 9);
    }

    public int getDisplayTime() {
        return this.displayTime;
    }

    public int getDelay() {
        return this.delay;
    }

    public AdSizeConfig getSize() {
        return this.size;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getSkipTime() {
        return this.skipTime;
    }

    /**
     * Requires both blocks to exist with radius and offset, and the main block's scaled values to
     * be no larger than size's. For example, main radius 100 and offset 50 against size 120 and 50
     * passes; raising main's offset to 60 fails.
     */
    public boolean isValidSize() {
        AdSizeConfig mainInfo = getMainInfo();
        AdSizeConfig sizeConfig = getSize();
        return mainInfo != null && mainInfo.hasRadiusAndOffset() && sizeConfig != null && sizeConfig.hasRadiusAndOffset() && mainInfo.getScaledRadius() <= sizeConfig.getScaledRadius() && mainInfo.getScaledOffset() <= sizeConfig.getScaledOffset();
    }

    /**
     * The creative's address, which the base class reads into its first text field.
     */
    public String getUrl() {
        // Returns whatever getTitle holds, so it is null when no title was parsed, the same value
        // isValid rejects as empty.
        return getTitle();
    }

    /**
     * Hands the SDK params' max count on as notifyProgress does: AdConfig gives its slot entries
     * and AdNativeData its display entries the same value through notifyProgress.
     */
    public void applySdkConfig(int maxCount) {
        notifyProgress(maxCount);
    }
}
