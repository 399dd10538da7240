/*
 * Turns a server JSON response into a list of AdConfig objects. A status code other than 1 becomes
 * a RequestException built from ErrorTexts. On success, each element of an array read from the
 * root becomes one AdConfig.
 */
package com.vivo.mobilead.parser;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.unified.base.error.ErrorTexts;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：广告数据解析器
 */
public class AdListResponseParser extends BaseResponseParser {

    /**
     * adType and subType matter only for the status 20240401 case below.
     */
    private int adType;
    private int subType;

    public AdListResponseParser(int adType, int subType) {
        this.adType = adType;
        this.subType = subType;
    }

    @Override
    protected Object parseBody(JSONObject root) throws RequestException, JSONException {
        // Repeats the null guard from parse with code 402121; parse itself uses 402123.
        if (root == null) throw new RequestException(402121, decrypt_string.decrypt(new int[]{47289,122313,121815,78170,122665,124859,124545,83893,124483,78615,76148,78700}));
        int code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{42606,13,1,10,11}),root);
        String msg = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{49962,71,79,89,89,75,77,79}),root);
        String logInfo = decrypt_string.decrypt(new int[]{24936,24,9,26,27,13,72,41,12,33,28,13,5,44,9,28,9,68,72,11,7,12,13,82,72})+code+decrypt_string.decrypt(new int[]{28663,215,154,132,144,205,215})+msg;
        VADLog.d(decrypt_string.decrypt(new int[]{55631,14,43,6,59,42,34,11,46,59,46,31,46,61,60,42,61}), logInfo);
        // Before throwing, status 20240401 for adType 5 and subType 43 clears the exit-float
        // manager's has-ad flag; other types just throw.
        if (code != 1) {
            //增加针对 20240401 透传的处理
            if(code == 20240401){
                if(adType == 5 && subType == 43){
                    UnifiedVivoExitFloadAdManager.from().setHasAd(false);
                }
            }
            throw new RequestException(ErrorTexts.prefixCode(code), ErrorTexts.getTextOr(code, msg));
        }
        JSONArray jsonArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{35068,152,157,136,157}), root);
        List<AdConfig> list = new ArrayList<>();
        // An empty array returns an empty list. A missing array throws the same 402121 as a null
        // root, and a non-object element makes getJSONObject throw JSONException.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i ++) {
                list.add(new AdConfig(jsonArray.getJSONObject(i)));
            }
            return list;
        }
        throw new RequestException(402121, decrypt_string.decrypt(new int[]{47289,122313,121815,78170,122665,124859,124545,83893,124483,78615,76148,78700}));
    }
}
