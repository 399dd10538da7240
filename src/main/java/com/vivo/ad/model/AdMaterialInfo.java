/*
 * Reads a material's source type, layout type and resource URL from JSON. For layout type 2 only,
 * it also turns a string array into an int array using ColorUtils.parseColor. setSizeCodes can
 * replace that array later.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AdMaterialInfo implements Serializable {

    private int sourceType;
    private int layoutType;
    private String resourceUrl;
    private int[] sizeCodes;

    public AdMaterialInfo(JSONObject jsonObject) {
        sourceType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {15481, 13, 0, 9, 28}), jsonObject);
        layoutType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {34708, 224, 245, 230, 243, 241, 224, 192, 237, 228, 241}), jsonObject);
        resourceUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {57627, 110, 105, 119}), jsonObject);
        // For any layout type other than 2, or when the list is missing or empty, sizeCodes stays
        // null until setSizeCodes is called.
        if (layoutType == 2) {
            List<String> colorList = JsonParserUtil.getStringArray(decrypt_string.decrypt(new int[] {2212, 195, 214, 197, 192, 205, 193, 202, 208, 215}), jsonObject);
            if (colorList != null && !colorList.isEmpty()) {
                sizeCodes = new int[colorList.size()];

                int i = 0;
                // List order is kept: a list of three strings fills indexes 0, 1 and 2 in that
                // order.
                for (String str : colorList) {
                    sizeCodes[i] = ColorUtils.parseColor(str);
                    i++;
                }
            }
        }
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show up in this object.
     */
    public int[] getSizeCodes() {
        return sizeCodes;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setSizeCodes(int[] sizeCodes) {
        this.sizeCodes = sizeCodes;
    }
}
