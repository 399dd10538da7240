/*
 * Reads six fields shared by the ad models from JSON, each under a key built by
 * decrypt_string.decrypt, and exposes most of them through getters. The description is stored as
 * raw HTML and converted to plain text only when getDescriptionText is called, using Android's
 * Html.fromHtml. AdDetail calls this constructor first and uses getDescriptionText in its own
 * toString.
 */
package com.vivo.ad.model;

import android.text.Html;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

//广告基类
public class BaseAdInfo implements Serializable {

    private long createTime;
    private String title;
    private String subtitle;
    private String sourceUrl;
    /**
     * Parsed and printed by toString, but no getter returns it.
     */
    private int type;
    private String htmlDescription;


    public BaseAdInfo(JSONObject jsonObject) {
        createTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{
                6178, 75, 70}), jsonObject);
        title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                44679, 233, 230, 234, 226}), jsonObject);

        subtitle = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                2397, 60, 45, 45, 13, 60, 62, 54, 60, 58, 56}), jsonObject);

        sourceUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                46716, 21, 31, 19, 18, 41, 14, 16}), jsonObject);

        type = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                30728, 126, 109, 122, 123, 97, 103, 102, 75, 103, 108, 109}), jsonObject);

        htmlDescription = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                20895, 251, 250, 236, 252, 237, 246, 239, 235, 246, 240, 241}), jsonObject);
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Converts the HTML again on every call. For example, "<b>Hi</b> &amp; you" becomes "Hi &
     * you". When the raw description is null or empty, Html.fromHtml is not called and the
     * fallback built by decrypt_string.decrypt is returned instead.
     */
    public String getDescriptionText() {
        String text;
        if (!TextUtils.isEmpty(htmlDescription)) {
            text = Html.fromHtml(htmlDescription).toString();
        } else {
            text = decrypt_string.decrypt(new int[]{32667});
        }
        return text;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public long getCreateTime() {
        return createTime;
    }


    public String getTitle() {
        return title;
    }


    /**
     * Prints the raw HTML description, not the converted text.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{
                7253, 20, 37, 37, 20, 49, 28, 59, 51, 58, 46, 60, 49, 104}) +
                createTime +
                decrypt_string.decrypt(new int[]{
                14569, 197, 201, 135, 136, 132, 140, 212, 206}) +
                title + '\'' +
                decrypt_string.decrypt(new int[]{
                51917, 225, 237, 172, 189, 189, 157, 172, 174, 166, 172, 170, 168, 240, 234}) +
                subtitle + '\'' +
                decrypt_string.decrypt(new int[]{
                18478, 2, 14, 71, 77, 65, 64, 123, 92, 66, 19, 9}) +
                sourceUrl + '\'' +
                decrypt_string.decrypt(new int[]{
                29313, 173, 161, 247, 228, 243, 242, 232, 238, 239, 194, 238, 229, 228, 188}) +
                type +
                decrypt_string.decrypt(new int[]{
                56514, 238, 226, 166, 167, 177, 161, 176, 171, 178, 182, 171, 173, 172, 255}) +
                htmlDescription +
                '}';
    }
}
