/*
 * Models one native ad entry built from a JSON response, adding item-level fields to the base ad
 * data. parseFields copies a title, a page URL, an index and two URL lists from JSON into the
 * object. resolvePlaceholders then replaces a fixed token in those texts and URLs with the first
 * value its text sources resolve for that index. So the index it uses is the one parseFields
 * stored, when that has run. Items can also point to a parent item and carry closed, visible and
 * enabled flags, read through getters.
 */
package com.qq.e.comm.plugin.addata;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdMode;
import com.qq.e.comm.plugin.request.AdType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NativeAdItem extends AdData {
    /**
     * These package-private fields can be written directly by same-package code, such as the
     * parser the constructor calls. The getters below only read them.
     */
    String title;

    String desc;
    /**
     * Text sources that resolvePlaceholders tries in list order. The list may be null, and the
     * loop handles that.
     */
    private List<TextSource> adItems;
     int duration;
     String icon;
     boolean visible;
     int position;
     boolean enabled;
     String landingUrl;
     /**
      * Changed only through setParent, so it stays null until a parent is assigned.
      */
     private NativeAdItem parent;
     /**
      * Index passed to each text source. parseFields stores -1 here when its key is absent.
      */
     int itemIndex;
    /**
     * Separate from visible and enabled; only setClosed changes it.
     */
    private boolean closed;

    /**
     * The JSON object must be non-null, because its members are read directly after the super
     * call. Config parsing runs before adItems is set.
     */
    public NativeAdItem(String requestId, String posId, String adTypeName, String placementId, JSONObject jSONObject, AdMode adMode) {
        super(requestId, posId, adTypeName, placementId, AdType.NATIVE, jSONObject, adMode);
        NativeAdItemParser.parseConfig(this, jSONObject);
        setAdItems(TextSource.parseList(jSONObject.optJSONArray(decrypt_string.decrypt(new int[]{15446,37,58,57,34}))));
        JSONObject optJSONObject = jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{62888,199,216,205,198,247,197,193,198,193,247,216,218,199,207,218,201,197}));
        if (optJSONObject != null) {
            optJSONObject.optInt(decrypt_string.decrypt(new int[]{30668,169,162,173,174,160,169}));
        }
    }

    public final String getIcon() {
        return this.icon;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }





    public boolean isItemClosed() {
        return this.closed;
    }

    // Replaces the placeholder in texts and URLs with the first non-empty value resolved for itemIndex.
    public void resolvePlaceholders() {
        List<TextSource> adItems = getAdItems();
        String str = null;
        // Stops at the first source that resolves to a non-empty string. A later source is asked
        // only when every earlier one gave null or empty.
        if (adItems != null && adItems.size() > 0) {
            Iterator<TextSource> sources = adItems.iterator();
            while (true) {
                if (!sources.hasNext()) {
                    break;
                }
                TextSource next = sources.next();
                str = next.resolve(Integer.valueOf(this.itemIndex));
                if (!TextUtils.isEmpty(str)) {
                    break;
                }
            }
        }
        // If no source resolved anything, every field stays as it was, placeholder token included.
        if (!TextUtils.isEmpty(str)) {
            // The token is literal text. String.replace swaps every occurrence, not only the
            // first.
            String decrypt = decrypt_string.decrypt(new int[]{42720,191,191,179,165,178,182,165,178,191,164,161,180,161,191,191});
            if (!TextUtils.isEmpty(this.titleText)) {
                this.titleText = this.titleText.replace(decrypt, str);
            }
            // Item texts are changed in place through setText, skipping null items and empty
            // texts. The item lists themselves are kept.
            List<ItemData> leftItems = getLeftItems();
            if (leftItems != null && leftItems.size() > 0) {
                for (ItemData itemData : leftItems) {
                    if (itemData != null) {
                        String text = itemData.getText();
                        if (!TextUtils.isEmpty(text)) {
                            itemData.setText(text.replace(decrypt, str));
                        }
                    }
                }
            }
            List<ItemData> rightItems = getRightItems();
            if (rightItems != null && rightItems.size() > 0) {
                for (ItemData rightItem : rightItems) {
                    if (rightItem != null) {
                        String rightText = rightItem.getText();
                        if (!TextUtils.isEmpty(rightText)) {
                            rightItem.setText(rightText.replace(decrypt, str));
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(this.pageUrl)) {
                this.pageUrl = this.pageUrl.replace(decrypt, str);
            }
            // Both URL lists are rebuilt as new ArrayLists rather than edited in place. Any other
            // reference to an old list still sees the unreplaced URLs.
            List<String> list = this.trackingUrls;
            if (list != null && list.size() > 0) {
                ArrayList arrayList = new ArrayList();
                for (String url : list) {
                    arrayList.add(url.replace(decrypt, str));
                }
                this.trackingUrls = arrayList;
            }
            List<String> extras = this.extraUrls;
            if (extras != null && extras.size() > 0) {
                ArrayList replacedExtras = new ArrayList();
                for (String extraUrl : extras) {
                    replacedExtras.add(extraUrl.replace(decrypt, str));
                }
                this.extraUrls = replacedExtras;
            }
        }
    }

    public final NativeAdItem getParent() {
        return this.parent;
    }

    public final void setParent(NativeAdItem nativeAdItem) {
        this.parent = nativeAdItem;
    }

    public final List<TextSource> getAdItems() {
        return this.adItems;
    }

    public final void setAdItems(List<TextSource> list) {
        this.adItems = list;
    }

    /**
     * Only non-empty strings overwrite titleText and pageUrl, and each is also put into
     * requestParams under the same key. An empty or missing value keeps what was there before, and
     * a null object changes nothing.
     */
    public void parseFields(JSONObject jSONObject) {
        String decrypt = decrypt_string.decrypt(new int[]{37164,94,64});
        String decrypt2 = decrypt_string.decrypt(new int[]{61547,10,27,30,25,7});
        if (jSONObject != null) {
            try {
                String optString = jSONObject.optString(decrypt2);
                if (!TextUtils.isEmpty(optString)) {
                    this.titleText = optString;
                    this.requestParams.put(decrypt2, optString);
                }
                String pageUrlValue = jSONObject.optString(decrypt);
                if (!TextUtils.isEmpty(pageUrlValue)) {
                    this.pageUrl = pageUrlValue;
                    this.requestParams.put(decrypt, pageUrlValue);
                }
                // Unlike the other fields, itemIndex is always overwritten. It falls back to -1
                // when the key is missing or not convertible to an int, so an earlier index of 2
                // becomes -1 if the new object lacks the key.
                this.itemIndex = jSONObject.optInt(decrypt_string.decrypt(new int[]{43712,178,175,180,159,169,174,164,165,184}), -1);
                List<String> parseStrings = JsonListParser.parseStrings(jSONObject.optJSONArray(decrypt_string.decrypt(new int[]{42231,148,155,158,148,156,168,154,152,168,130,133,155})));
                // An empty or absent array keeps the earlier list, because parseStrings returns an
                // empty list, not null.
                if (parseStrings != null && parseStrings.size() > 0) {
                    this.trackingUrls = parseStrings;
                }
                List<String> extraUrlList = JsonListParser.parseStrings(jSONObject.optJSONArray(decrypt_string.decrypt(new int[]{50240,35,44,41,35,43,31,45,47,31,53,50,44,31,51,36,43})));
                if (extraUrlList != null && extraUrlList.size() > 0) {
                    this.extraUrls = extraUrlList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setClosed(boolean z) {
        this.closed = z;
    }

    @Override
    public boolean isPreloaded() {
        // TextUtils.isEmpty treats a null or zero-length landingUrl alike, so either one means the
        // item is not preloaded.
        return !TextUtils.isEmpty(this.landingUrl);
    }

    public final int getItemPosition() {
        return this.position;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getItemLandingUrl() {
        return this.landingUrl;
    }

    /*
     * The splash preload's per-ad data: the preload id and key, the linked position and ad, the
     * creative id and the related templates. Their response keys are not in the tree, so no
     * parser fills them and they stay unset; the time an ad was last used is kept as set.
     */
    String preloadId;
    String preloadKey;
    String linkPosId;
    String linkAdId;
    String creativeId;
    List<RelativeTemplate> relativeTemplates;
    private Long usedTime;

    public final String getPreloadId() {
        return preloadId;
    }

    public final String getPreloadKey() {
        return preloadKey;
    }

    public final String getLinkPosId() {
        return linkPosId;
    }

    public final String getLinkAdId() {
        return linkAdId;
    }

    public final String getCreativeId() {
        return creativeId;
    }

    public final List<RelativeTemplate> getRelativeTemplates() {
        return relativeTemplates;
    }

    public final void setUsedTime(Long usedTime) {
        this.usedTime = usedTime;
    }
}
