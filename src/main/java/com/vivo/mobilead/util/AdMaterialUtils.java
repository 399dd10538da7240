package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.ad.model.MaterialItem;

import java.util.List;

/**
 * Looks up the material items the ad's SDK params carry.
 */
public class AdMaterialUtils {

    /** The SDK params' item of the given type and level, or null when there is none. */
    public static MaterialItem getMaterial(Context context, AdConfig adConfig, int type, int level) {
        AdSdkParams params = adConfig == null ? null : adConfig.getSdkParams();
        List<MaterialItem> items = params == null ? null : params.getItemList();
        if (items != null) {
            for (MaterialItem item : items) {
                if (item.getType() == type && item.getLevel() == level) {
                    return item;
                }
            }
        }
        return null;
    }
}
