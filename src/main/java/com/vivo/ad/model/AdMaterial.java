/*
 * Wraps one material config whose concrete class depends on a type code. The constructor reads the
 * type first, with a fallback of 0, and then parseContent uses it to fill at most one of three
 * config fields. getContent uses the same type switch to return that field as an AdBaseConfig.
 * parseContent depends on the type field, which is why the constructor reads the type before
 * calling it.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdMaterial implements Serializable {
    private int type;
    private AdDownloadConfig imageInfo;
    private AdBannerConfig videoInfo;
    private AdInteractConfig interactInfo;


    public AdMaterial(JSONObject jsonObject) {
        type = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                12801, 115, 100, 118, 96, 115, 101, 85, 120, 113, 100}), jsonObject, 0);
        // Has to run after the type is read, because the switch inside parseContent branches on
        // it.
        parseContent(jsonObject);
    }

    /**
     * Type 1 reads an AdDownloadConfig. Types 2 to 5 share AdBannerConfig, which also receives the
     * type. Type 6 reads an AdInteractConfig. Any other type, including the default 0, parses
     * nothing.
     */
    private void parseContent(JSONObject jsonObject) {

        switch (type) {
            case 1:
                JSONObject imageConfigObject = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                        58983, 4, 11, 14, 4, 12, 40, 9, 11, 30, 46, 9, 1, 8}), jsonObject);
                imageInfo = new AdDownloadConfig(imageConfigObject);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                JSONObject adVideoPlayConfig = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                        57765, 215, 192, 210, 196, 215, 193, 246, 209, 220, 201, 192, 236, 203, 195, 202}), jsonObject);
                videoInfo = new AdBannerConfig(adVideoPlayConfig,type);
                break;
            case 6:
                JSONObject adPlayConfig = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{
                        24503, 211, 210, 210, 199, 244, 193, 196, 254, 217, 196, 199, 222, 197, 210, 254,
                        217, 209, 216}), jsonObject);
                interactInfo = new AdInteractConfig(adPlayConfig);
                break;
            default:
                break;
        }
    }

    /**
     * getContent, by contrast, returns null for these out-of-range codes rather than mapping them
     * to anything.
     */
    public int getType() {
        // Types outside 0..6 are reported as 0
        if (type < 0 || type > 6) {
            return 0;
        }
        return type;
    }

    /**
     * Changing the type does not parse the content again. getContent then returns whichever field
     * the new type selects, and that field is null unless it was filled at construction. For
     * example, an object built as type 1 and then set to 6 returns null from getContent.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null for type 0, negative codes and codes above 6. It also returns null when the
     * selected field was never filled.
     */
    public AdBaseConfig getContent() {
        switch (type) {
            case 1:
                return imageInfo;
            case 2:
            case 3:
            case 4:
            case 5:
                return videoInfo;
            case 6:
                return interactInfo;
            default:
                return null;
        }
    }
}
