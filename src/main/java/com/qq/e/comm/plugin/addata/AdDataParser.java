/*
 * Copies an ad's flat JSON object into the fields of an AdData, one key per field, with each key
 * string produced at run time by decrypt_string.decrypt. All the work happens in the single static
 * method fillAdData. It only reads the JSON through opt accessors and writes to the object passed
 * in, so it keeps no state of its own between calls. Nested objects and arrays are handed to
 * ResultInfo, AdPageInfo, AdConfig, AdRequest, JsonWrapper, ItemData.parseItemList and
 * JsonListParser.parseStrings, and their results are stored as returned.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Has no fields and no instance methods, so each result depends only on the two arguments of
 * fillAdData, and being package-private it can only be called from this package.
 */
final class AdDataParser {

  /**
   * Copies each known key from the JSON into the matching field. A missing or wrongly typed key
   * never throws. It leaves the org.json default instead: "" for strings, 0 for ints and longs,
   * false for booleans, NaN for doubles and null for objects and arrays, unless a fallback is
   * passed.
   */
  static void fillAdData(AdData adData, JSONObject jsonObject) {
    // Every field is assigned unconditionally except the four nested objects below, so reusing an
    // AdData overwrites nearly all earlier values, with defaults for absent keys. A null
    // jsonObject throws NullPointerException here, before any field is set.
    adData.title = jsonObject.optString(decrypt_string.decrypt(new int[]{20307, 48, 63}));
	adData.subtitle = jsonObject.optString(decrypt_string.decrypt(new int[]{46714, 14, 2, 14}));
	adData.channel = jsonObject.optString(decrypt_string.decrypt(new int[]{60964, 80, 77, 80, 72, 65}));
	adData.sourceUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{20875, 239, 238, 248, 232}));
	adData.videoUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{60176, 121, 125, 119}));
	adData.imageUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{25783, 222, 218, 208, 133}));
    // optInt accepts a number or a numeric string and truncates it, so 3.9 or "3.9" both give 3,
    // while "abc" falls back to 0.
    adData.posType = jsonObject.optInt(decrypt_string.decrypt(new int[]{33493, 165, 188, 182, 138, 162, 188, 177, 161, 189}));
    adData.adTypeValue = jsonObject.optInt(decrypt_string.decrypt(new int[]{46836, 132, 157, 151, 171, 156, 145, 157, 147, 156, 128}));
    adData.appName = jsonObject.optString(decrypt_string.decrypt(new int[]{19190, 151, 134, 131, 132, 154}));
    adData.appPackage = jsonObject.optString(decrypt_string.decrypt(new int[]{16635, 141, 164, 154, 139, 142, 137, 151}));
	// A numeric value is stored as its text, so 3 becomes "3". Strings are taken as they are, with
	// no trimming.
	adData.appVersion = jsonObject.optString(decrypt_string.decrypt(new int[]{25936, 34, 60}));
	adData.appId = jsonObject.optString(decrypt_string.decrypt(new int[]{25689, 58, 44, 42, 45, 54, 52, 48, 35, 60, 61, 41, 48, 55, 62, 44, 43, 53}));
	adData.appCode = jsonObject.optInt(decrypt_string.decrypt(new int[]{27310, 222, 220, 193, 202, 219, 205, 218, 218, 215, 222, 203}));
	adData.appSize = jsonObject.optInt(decrypt_string.decrypt(new int[]{36540, 216, 217, 207, 200, 227, 200, 197, 204, 217}));
	// The value is stored as given, and no URL check is made here, so a string that cannot be
	// parsed still reaches the field unchanged.
	adData.downloadUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{35973, 233, 228, 235, 225, 236, 235, 226, 218, 245, 228, 226, 224, 218, 247, 224, 245, 234, 247, 241, 218, 240, 247, 233}));
	adData.md5 = jsonObject.optString(decrypt_string.decrypt(new int[]{21622, 2, 4, 23, 21, 19, 31, 18}));
	adData.packageName = jsonObject.optString(decrypt_string.decrypt(new int[]{19931, 175, 180, 176, 190, 181}));
	adData.deepLink = jsonObject.optString(decrypt_string.decrypt(new int[]{2062, 96, 107, 122, 98, 97, 105, 81, 122, 124, 111, 109, 107, 103, 106}));
	// Only the exact integer 1 counts as true, so 2, -1 or a missing key all give false. The other
	// "== 1" flags below follow the same rule.
	adData.skippable = jsonObject.optInt(decrypt_string.decrypt(new int[]{41034, 43, 58, 58, 21, 38, 43, 36, 46, 35, 36, 45, 21, 58, 43, 45, 47})) == 1;
	adData.showClose = jsonObject.optInt(decrypt_string.decrypt(new int[]{19872, 193, 204, 208, 196, 204})) == 1;
	adData.sourceName = jsonObject.optString(decrypt_string.decrypt(new int[]{34524, 168, 185, 177, 172, 176, 189, 168, 185, 131, 181, 184}));
    adData.width = jsonObject.optInt(decrypt_string.decrypt(new int[]{35008, 180, 165, 173, 176, 172, 161, 180, 165, 159, 183, 169, 164, 180, 168}));
	adData.height = jsonObject.optInt(decrypt_string.decrypt(new int[]{49981, 73, 88, 80, 77, 81, 92, 73, 88, 98, 85, 88, 84, 90, 85, 73}));
	adData.extraInfo = jsonObject.optString(decrypt_string.decrypt(new int[]{3053, 155, 132, 137, 136, 130, 178, 153, 159, 140, 142, 134, 132, 131, 138, 178, 152, 159, 129}));
	// Defaults to -1 rather than 0, so a missing status can be told apart from an explicit 0.
	adData.status = jsonObject.optInt(decrypt_string.decrypt(new int[]{37197, 40, 46, 61, 32}), -1);
	adData.sceneUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{16535, 242, 244, 231, 250, 200, 251, 242, 225, 242, 251}));
	// Defaults to 1 when the key is absent, not 0.
	adData.retryLimit = jsonObject.optInt(decrypt_string.decrypt(new int[]{6004, 22, 1, 13, 29, 26, 19, 0, 13, 4, 17}), 1);
	// Nested objects are built only when present. Otherwise the field keeps whatever it held
	// before this call.
	JSONObject jsonResultInfo = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{16283, 232, 232, 235, 196, 254, 227, 239}));
    if (jsonResultInfo != null) {
      // A new ResultInfo replaces any earlier one. The same holds for adInfoHolder, config and
      // requestInfo below when their keys are present.
      adData.resultInfo = new ResultInfo(jsonResultInfo);
    }
	JSONObject jsonAdInfo = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{62419, 176, 188, 190, 163, 188, 189, 182, 189, 167}));
	if (jsonAdInfo != null) {
      adData.adInfoHolder = new AdPageInfo(jsonAdInfo);
    }
	adData.adSource = jsonObject.optInt(decrypt_string.decrypt(new int[]{57259, 216, 222, 201, 244, 223, 210, 219, 206}));
	adData.adBundleValue = jsonObject.optString(decrypt_string.decrypt(new int[]{10506, 124, 99, 110, 111, 101}));
	// Unlike the "== 1" flags, optBoolean accepts JSON true or the string "true" in any case. A
	// numeric 1 here gives false.
	adData.specialType = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{65137, 24, 2, 46, 7, 25, 21}));
	// The explicit fallback 0 matches optInt's own default, so a missing key gives 0 here, exactly
	// as it does for exposeCount and clickCount.
	adData.pageIndex = jsonObject.optInt(decrypt_string.decrypt(new int[]{61700, 114, 91, 112, 125, 116, 97}), 0);
	adData.exposeCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{57609, 127, 96, 109, 108, 102, 86, 126, 96, 109, 125, 97}));
	adData.clickCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{25900, 90, 69, 72, 73, 67, 115, 68, 73, 69, 75, 68, 88}));
	// A missing ttl gives 0, which cannot be told apart from an explicit 0, unlike status with its
	// -1 fallback.
	adData.ttl = jsonObject.optInt(decrypt_string.decrypt(new int[]{2837, 99, 124, 113, 112, 122, 74, 113, 96, 103, 116, 97, 124, 122, 123}));
	// optJSONArray gives null both for a missing key and for a value that is not an array, so
	// parseItemList receives the same null in either case, and its result is stored without any
	// further check.
	adData.itemList = ItemData.parseItemList(jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{61272, 42, 61, 40, 55, 42, 44, 7, 45, 42, 52})));
	adData.leftItems = ItemData.parseItemList(jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{15866, 136, 159, 138, 149, 136, 142, 165, 143, 136, 150, 165, 137, 158, 145})));
	// Tag-style lists go through JsonListParser.parseStrings while the item lists above use
	// ItemData.parseItemList. Both receive null under the same conditions.
	adData.tagList = JsonListParser.parseStrings(jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{6541, 238, 225, 228, 238, 230, 210, 224, 226, 210, 248, 255, 225})));
	adData.rightTags = JsonListParser.parseStrings(jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{16998, 5, 10, 15, 5, 13, 57, 11, 9, 57, 19, 20, 10, 57, 21, 2, 13})));
	adData.summary = jsonObject.optString(decrypt_string.decrypt(new int[]{48962, 52, 43, 38, 39, 45, 29, 53, 43, 38, 37, 39, 54, 29, 55, 48, 46}));
    adData.titleText = jsonObject.optString(decrypt_string.decrypt(new int[]{19114, 200, 223, 222, 222, 197, 196, 245, 222, 210, 222}));
	JSONObject jsonConfig = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{6220, 45, 60, 60, 19, 63, 56, 45, 56, 41, 19, 56, 52, 56}));
	if (jsonConfig != null) {
      adData.config = new AdConfig(jsonConfig);
    }
	adData.reportSignature = jsonObject.optString(decrypt_string.decrypt(new int[]{24925, 62, 50, 48, 45, 49, 52, 60, 51, 62, 56, 2, 63, 40, 41, 41, 50, 51, 2, 41, 37, 41}));
    // Read with optInt, unlike the optLong fields, so only values up to 2147483647 fit in it.
    adData.createTime = jsonObject.optInt(decrypt_string.decrypt(new int[]{7413, 152, 156, 155, 156, 170, 133, 135, 154, 146, 135, 148, 152, 170, 129, 140, 133, 144}));
    adData.statusText = jsonObject.optString(decrypt_string.decrypt(new int[]{31125, 246, 224, 230, 225, 250, 248, 252, 239, 240, 241, 202, 252, 251, 227, 250, 254, 240, 202, 224, 231, 249}));
	adData.ready = jsonObject.optInt(decrypt_string.decrypt(new int[]{7888, 177, 160, 160, 143, 163, 164, 191, 162, 181})) == 1;
	adData.sessionFlag = jsonObject.optString(decrypt_string.decrypt(new int[]{7184, 96, 98, 127, 116, 101, 115, 100, 121, 116}));
    // Unlike the other nested objects, this is wrapped even when the key is missing. So rawJson is
    // never null after this call, though the wrapped object may be.
    adData.rawJson = new JsonWrapper(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{29030, 22, 9, 21, 37, 0, 1})));
	// tags comes from a different key than tagList and rightTags. The three lists are parsed
	// independently and none of them is merged into another.
	adData.tags = JsonListParser.parseStrings(jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{35418, 41, 57, 40, 63, 63, 52, 41, 50, 53, 46, 5, 47, 40, 54, 5, 54, 51, 41, 46})));
	adData.clientSessionId = jsonObject.optString(decrypt_string.decrypt(new int[]{3714, 227, 242, 242, 221, 235, 236, 228, 237, 221, 247, 240, 238}));
	adData.muted = jsonObject.optInt(decrypt_string.decrypt(new int[]{19945, 139, 145, 142, 182, 155, 140, 154, 157, 155, 128, 138, 157})) == 1;
	// optBoolean with no fallback gives false for a missing key, the same result as an explicit
	// JSON false, so the two cannot be told apart.
	adData.enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{50306, 235, 241, 221, 228, 247, 238, 238, 241, 225, 240, 231, 231, 236}));
    adData.posId = jsonObject.optString(decrypt_string.decrypt(new int[]{16168, 68, 71, 75, 73, 68, 119, 92, 90, 73, 75, 77, 119, 65, 76}));
    adData.playMode = jsonObject.optInt(decrypt_string.decrypt(new int[]{42003, 114, 119, 76, 118, 107, 99, 122, 97, 118}));
    adData.loadingText = jsonObject.optString(decrypt_string.decrypt(new int[]{48146, 123, 98, 77, 98, 123, 124, 117, 77, 103, 96, 126}));
    adData.description = jsonObject.optString(decrypt_string.decrypt(new int[]{63854, 28, 11, 31, 27, 28, 2}));
    adData.traceId = jsonObject.optString(decrypt_string.decrypt(new int[]{28280, 15, 29, 27, 16, 25, 12, 39, 27, 25, 22, 14, 25, 11, 39, 29, 0, 12, 39, 17, 22, 30, 23}));
    adData.brand = jsonObject.optString(decrypt_string.decrypt(new int[]{13137, 38, 41, 48, 33, 33, 56, 53}));
    adData.showSkip = jsonObject.optInt(decrypt_string.decrypt(new int[]{56902, 47, 53, 25, 52, 35, 49, 39, 52, 34, 25, 39, 34})) == 1;
	adData.positionValue = jsonObject.optString(decrypt_string.decrypt(new int[]{60659, 128, 128, 133, 172, 129, 150, 131, 156, 129, 135, 172, 134, 129, 159}));
	adData.playUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{46358, 120, 99, 100, 122}));
	adData.previewUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{28665, 149, 140, 139, 149}));
    // A missing key gives 0, so an errorCode of 0 means either an explicit 0 or no key at all.
    adData.errorCode = jsonObject.optInt(decrypt_string.decrypt(new int[]{4624, 121, 126, 100, 117, 98, 113, 115, 100, 121, 102, 117, 79, 100, 105, 96, 117}));
    // Read as a long so values above 2147483647 keep their value instead of wrapping as an int
    // would.
    adData.timeoutMillis = jsonObject.optLong(decrypt_string.decrypt(new int[]{40997, 86, 80, 85, 85, 74, 87, 81, 122, 72, 67}));
    adData.needPreload = jsonObject.optInt(decrypt_string.decrypt(new int[]{4965, 12, 22, 58, 11, 0, 18, 58, 17, 0, 8, 21, 9, 4, 17, 0})) == 1;
    JSONObject jsonRequestInfo = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{8617, 221, 217, 197, 246, 192, 199, 207, 198, 246, 199, 200, 221, 192, 223, 204}));
    if (jsonRequestInfo != null) {
      adData.requestInfo = new AdRequest(jsonRequestInfo);
    }
	// waitTime and the other counters default to 0 when absent, and a negative number in the JSON
	// is stored as it is, since no range check is made.
	adData.waitTime = jsonObject.optInt(decrypt_string.decrypt(new int[]{12269, 142, 157, 158, 139}));
	// A missing key gives NaN, not 0, and every comparison against NaN is false.
	adData.ratio = jsonObject.optDouble(decrypt_string.decrypt(new int[]{54073, 93, 75}));
    adData.logoUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{43759, 140, 128, 130, 159, 131, 142, 134, 129, 155, 176, 154, 157, 131}));
	adData.headline = jsonObject.optString(decrypt_string.decrypt(new int[]{916, 229, 225, 253, 247, 255, 203, 245, 228, 228, 203, 248, 253, 250, 255}));
    adData.count = jsonObject.optInt(decrypt_string.decrypt(new int[]{8559, 12, 26, 28, 27, 0, 2, 48, 12, 3, 6, 12, 4, 48, 3, 0, 8, 6, 12}));
    adData.placeRank = jsonObject.optInt(decrypt_string.decrypt(new int[]{28623, 166, 188, 162, 163})) == 1;
    adData.modeValue = jsonObject.optString(decrypt_string.decrypt(new int[]{509, 152, 133, 137, 206}));
    adData.sessionTag = jsonObject.optInt(decrypt_string.decrypt(new int[]{56429, 12, 9, 50, 4, 3, 9, 8, 21}));
    adData.level = jsonObject.optInt(decrypt_string.decrypt(new int[]{28352, 176, 178, 172, 164}));
    // Kept as the raw object, null when absent or not a JSON object.
    adData.extraJson = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{31312, 34, 53, 39, 49, 34, 52, 15, 51, 63, 62, 36, 53, 62, 36}));
    // Like timeoutMillis, this is read with optLong, so a value such as 3000000000 is stored
    // unchanged, and a missing key gives 0L.
    adData.loadTimeMillis = jsonObject.optLong(decrypt_string.decrypt(new int[]{46980, 229, 224, 199, 229, 231, 236, 225, 224, 208, 237, 233, 225}));
  }
}
