/*
 * Holds a message's text fields (title, content, summary, links, tag, keywords, payload and ids)
 * and converts them to and from a string map. fromMap copies non-empty map values into a message
 * through its setters. putFields writes each non-empty field back into a caller-supplied map,
 * joining the keyword list into one string on the way out; fromMap splits it back into a list on
 * the way in. When parentId is set, content and summary come from the parent found in the
 * MessageCache singleton, and the message falls back to its own values when no parent is cached.
 */
package com.vivo.sdkplugin.message;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Map;

public class BaseMessage {
    protected String iconUrl;
    protected String title;
    protected String content;
    protected String channel;
    protected String imageUrl;
    protected String payload;
    protected String type;
    protected String appName;
    /**
     * When set, getResolvedContent and getResolvedSummary look this id up in MessageCache instead
     * of using this message's own content and summary directly.
     */
    protected String parentId;
    protected String link;
    protected String summary;
    protected String tag;
    /**
     * Kept as a list in memory; putFields stores it as one joined string, and fromMap replaces it
     * only when splitting yields at least one entry.
     */
    protected ArrayList<String> keywords;

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getPayload() {
        return this.payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setParentId(String id) {
        this.parentId = id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        // An empty or null title is ignored rather than stored, so a title set earlier survives
        // the call.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Adds one entry per non-empty field and leaves the map untouched for empty or null ones, so a
     * missing key means an empty field. Each key comes from a decrypt_string.decrypt call, and an
     * entry already in the map under the same key is replaced. The map must be non-null and
     * writable.
     */
    protected void putFields(Map<String, String> to) {
        if (!TextUtils.isEmpty(this.appName)) {
            to.put(decrypt_string.decrypt(new int[]{14798, 161, 190, 171, 160, 135, 170}), this.appName);
        }
        if (!TextUtils.isEmpty(this.parentId)) {
            to.put(decrypt_string.decrypt(new int[]{49487, 63, 46, 61, 42, 33, 59, 0, 63, 42, 33, 6, 43}), this.parentId);
        }
        if (!TextUtils.isEmpty(this.channel)) {
            to.put(decrypt_string.decrypt(new int[]{14880, 85, 85, 73, 68}), this.channel);
        }
        if (!TextUtils.isEmpty(this.type)) {
            to.put(decrypt_string.decrypt(new int[]{55154, 7, 1, 23, 0, 59, 22}), this.type);
        }
        if (!TextUtils.isEmpty(this.content)) {
            to.put(decrypt_string.decrypt(new int[]{40577, 224, 244, 245, 233, 213, 238, 234, 228, 239}), this.content);
        }
        if (!TextUtils.isEmpty(this.title)) {
            to.put(decrypt_string.decrypt(new int[]{65464, 203, 211}), this.title);
        }
        if (!TextUtils.isEmpty(this.summary)) {
            to.put(decrypt_string.decrypt(new int[]{49963, 94, 88, 78, 89, 101, 74, 70, 78}), this.summary);
        }
        if (!TextUtils.isEmpty(this.link)) {
            to.put(decrypt_string.decrypt(new int[]{47471, 31, 24, 11}), this.link);
        }
        if (!TextUtils.isEmpty(this.imageUrl)) {
            to.put(decrypt_string.decrypt(new int[]{45280, 142, 137, 131, 139, 174, 129, 141, 133}), this.imageUrl);
        }
        if (!TextUtils.isEmpty(this.iconUrl)) {
            to.put(decrypt_string.decrypt(new int[]{35144, 24, 32, 39, 38, 45, 6, 61, 37}), this.iconUrl);
        }
        if (!TextUtils.isEmpty(this.tag)) {
            to.put(decrypt_string.decrypt(new int[]{30092, 233, 225, 237, 229, 224}), this.tag);
        }
        // joinKeywords returns null for a null or empty list and an empty string when every
        // keyword is empty, so in both cases no keywords entry is added.
        String keywordsString = joinKeywords(this.keywords);
        if (!TextUtils.isEmpty(keywordsString)) {
            to.put(decrypt_string.decrypt(new int[]{54491, 170, 174, 190, 168, 175, 178, 180, 181, 168}), keywordsString);
        }
        if (!TextUtils.isEmpty(this.payload)) {
            to.put(decrypt_string.decrypt(new int[]{44269, 130, 157, 136, 131, 153, 130, 134, 136, 131}), this.payload);
        }
    }

    /**
     * Only the immediate parent is consulted, and its own content field is used rather than its
     * resolved content. That field is returned when non-empty; otherwise, and also when parentId
     * is unset or the parent is not cached, this message's own content is the result.
     */
    public String getResolvedContent() {
        if (!TextUtils.isEmpty(this.parentId)) {
            BaseMessage parent = MessageCache.getInstance().getMessage(this.parentId);
            if (parent != null) {
                String c = parent.getContent();
                if (!TextUtils.isEmpty(c)) {
                    return c;
                }
                return this.content;
            }
            return this.content;
        }
        return this.content;
    }

    /**
     * Appends the separator after each non-empty keyword, so the result ends with it: with
     * keywords a and b and separator S the result is aSbS. Empty entries are skipped without
     * leaving an extra separator.
     */
    private static String joinKeywords(ArrayList<String> keywords) {
        if (keywords == null || keywords.size() <= 0) {
            return null;
        }
        String decryptString = decrypt_string.decrypt(new int[]{20443, 254, 224});
        StringBuilder sb = new StringBuilder();
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(keyword)) {
                sb.append(keyword).append(decryptString);
            }
        }
        return sb.toString();
    }

    /**
     * String.split treats the separator as a regular expression, and empty pieces are dropped, so
     * with separator S the input aSbS gives [a, b]. Input made only of separators yields an empty
     * list rather than null, which fromMap treats the same as null.
     */
    private static ArrayList<String> splitKeywords(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        String split = decrypt_string.decrypt(new int[]{34824, 45, 51});
        String[] array = keywords.split(split);
        if (array != null && array.length > 0) {
            for (String s : array) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Falls back to the resolved summary, not to any URL field, when iconUrl is empty, and follows
     * the parent chain the way getResolvedSummary does.
     */
    public String getIconUrlOrFallback() {
        String url = this.iconUrl;
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return getResolvedSummary();
    }

    public String getParentId() {
        return this.parentId;
    }

    /**
     * Unlike getResolvedContent, this recurses through each cached parent until it reaches a
     * message with no parent id, or one whose parent is not cached, and that message supplies its
     * summary. For a chain A to B to C with all three cached, A returns C's summary even when it
     * is empty.
     */
    public String getResolvedSummary() {
        if (!TextUtils.isEmpty(this.parentId)) {
            BaseMessage parent = MessageCache.getInstance().getMessage(this.parentId);
            if (parent != null) {
                return parent.getResolvedSummary();
            }
            return this.summary;
        }
        return this.summary;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * Each present, non-empty entry is passed to the matching setter, and missing or empty entries
     * leave the message's current value in place. A null or empty map changes nothing. message
     * must be non-null whenever the map has entries.
     */
    public static void fromMap(Map<String, String> map, BaseMessage message) {
        String key;
        if (map != null && map.size() > 0) {
            key = decrypt_string.decrypt(new int[]{27180, 67, 92, 73, 66, 101, 72});
            String appName = map.get(key);
            if (!TextUtils.isEmpty(appName)) {
                message.setAppName(appName);
            }
            key = decrypt_string.decrypt(new int[]{51544, 40, 57, 42, 61, 54, 44, 23, 40, 61, 54, 17, 60});
            String parentId = map.get(key);
            if (!TextUtils.isEmpty(parentId)) {
                message.setParentId(parentId);
            }
            key = decrypt_string.decrypt(new int[]{63236, 113, 113, 109, 96});
            String channel = map.get(key);
            if (!TextUtils.isEmpty(channel)) {
                message.setChannel(channel);
            }
            key = decrypt_string.decrypt(new int[]{62601, 252, 250, 236, 251, 192, 237});
            String type = map.get(key);
            if (!TextUtils.isEmpty(type)) {
                message.setType(type);
            }
            key = decrypt_string.decrypt(new int[]{2201, 248, 236, 237, 241, 205, 246, 242, 252, 247});
            String content = map.get(key);
            if (!TextUtils.isEmpty(content)) {
                message.setContent(content);
            }
            key = decrypt_string.decrypt(new int[]{38924, 127, 103});
            String title = map.get(key);
            if (!TextUtils.isEmpty(title)) {
                message.setTitle(title);
            }
            key = decrypt_string.decrypt(new int[]{44002, 151, 145, 135, 144, 172, 131, 143, 135});
            String summary = map.get(key);
            if (!TextUtils.isEmpty(summary)) {
                message.setSummary(summary);
            }
            key = decrypt_string.decrypt(new int[]{48935, 87, 80, 67});
            String link = map.get(key);
            if (!TextUtils.isEmpty(link)) {
                message.setLink(link);
            }
            key = decrypt_string.decrypt(new int[]{13464, 246, 241, 251, 243, 214, 249, 245, 253});
            String imageUrl = map.get(key);
            if (!TextUtils.isEmpty(imageUrl)) {
                message.setImageUrl(imageUrl);
            }
            key = decrypt_string.decrypt(new int[]{32514, 82, 106, 109, 108, 103, 76, 119, 111});
            String iconUrl = map.get(key);
            if (!TextUtils.isEmpty(iconUrl)) {
                message.setIconUrl(iconUrl);
            }
            key = decrypt_string.decrypt(new int[]{9949, 184, 176, 188, 180, 177});
            String tag = map.get(key);
            if (!TextUtils.isEmpty(tag)) {
                message.setTag(tag);
            }
            key = decrypt_string.decrypt(new int[]{51362, 211, 215, 199, 209, 214, 203, 205, 204, 209});
            String keywords = map.get(key);
            if (!TextUtils.isEmpty(keywords)) {
                // The list replaces the message's keywords only when splitting produced at least
                // one non-empty piece.
                ArrayList<String> kwList = splitKeywords(keywords);
                if (kwList != null && kwList.size() > 0) {
                    message.setKeywords(kwList);
                }
            }
            key = decrypt_string.decrypt(new int[]{9603, 236, 243, 230, 237, 247, 236, 232, 230, 237});
            String payload = map.get(key);
            if (!TextUtils.isEmpty(payload)) {
                message.setPayload(payload);
            }
        }
    }
}
