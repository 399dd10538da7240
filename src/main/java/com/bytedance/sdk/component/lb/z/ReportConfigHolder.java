/*
 * Keeps one ReportConfig for one SDK id and replaces it from a server response, from
 * SharedPreferences or from ConfigStore. On update, u(JSONObject) may merge the nested objects of
 * qualifying list items into the response's config object, parses the result with the private
 * f(JSONObject), and stores the JSON in both SharedPreferences and ConfigStore slot 1 while
 * holding a static lock. When there is no result, it stores a fallback string instead. u() reloads
 * the held config from SharedPreferences and f() reloads it from ConfigStore; each replaces it
 * only when parsing returns non-null. z() hands out the current config, and the constructor's
 * boolean gates u(JSONObject) and u() but not f().
 */
package com.bytedance.sdk.component.lb.z;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.config.AdConfigManager;
import com.bytedance.sdk.component.config.ReportConfig;
import com.bytedance.sdk.component.lb.it.ConfigStore;
import com.bytedance.sdk.component.lb.network.ConfigLogWriter;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportConfigHolder {

    /**
     * Static lock shared by every instance, whatever its SDK id. It serializes each
     * SharedPreferences write with the ConfigStore.save that follows it in u(JSONObject). The
     * reads in u() and f() do not take it.
     */
    private static final Object it_3 = new Object();
    /**
     * The config handed out by z(). Every assignment in this class is non-null: the constructor
     * default, a non-null parse result, or a fresh ReportConfig after an exception.
     */
    private ReportConfig f;
    private Context u;
    /**
     * Gate flag. When false, u(JSONObject) logs and returns before changing any state, and u()
     * returns at once.
     */
    private boolean z_3 = true;
    /**
     * SDK id used for AdConfigManager.getInstance().get(ci), which supplies the prefs file name,
     * the enabled flag and the host counts, and passed to ConfigStore load and save.
     */
    private int ci;

    /**
     * Stores the context, gate and id only. The held config starts as a default ReportConfig, so
     * z() has a value before any update or load.
     */
    public ReportConfigHolder(Context context, boolean enable, int sdkId) {
        this.u = context;
        this.z_3 = enable;
        this.ci = sdkId;
        this.f = new ReportConfig(); // 默认配置
    }

    // 更新配置
    public void u(JSONObject response) {
        // A disabled holder logs and returns here, before the host counts are cleared, so nothing
        // is reset or persisted.
        if (!z_3) {
            ConfigLogWriter.log(decrypt_string.decrypt(new int[]{
                    30179,
                    183,
                    173,
                    160,
                    160,
                    140,
                    141,
                    133,
                    138,
                    132,
                    171,
                    130,
                    141,
                    135,
                    143,
                    134,
                    145
            }),decrypt_string.decrypt(new int[]{
                    33595,
                    83,
                    90,
                    85,
                    95,
                    87,
                    94,
                    120,
                    84,
                    85,
                    93,
                    82,
                    92,
                    120,
                    83,
                    90,
                    85,
                    92,
                    94,
                    95,
                    1,
                    27,
                    85,
                    84,
                    27,
                    86,
                    90,
                    82,
                    85,
                    107,
                    73,
                    84,
                    88
            }));
            return;
        }

        // Host counts for this id are cleared on every enabled update, before parsing. They stay
        // cleared even if the response later fails and the fallback path runs.
        AdConfigManager.getInstance().get(ci).clearHostCounts();

        // This value is what the fallback block at the end writes to both stores when no config
        // could be built.
        String decrypt = decrypt_string.decrypt(new int[]{
                64413
        });

        String decrypt1 = decrypt_string.decrypt(new int[]{
                19533,
                57,
                57,
                35,
                40,
                57,
                18,
                56,
                63,
                33,
                18,
                41,
                36,
                62,
                61,
                44,
                57,
                46,
                37,
                40,
                63,
                18,
                40,
                35,
                44,
                47,
                33,
                40,
                41
        });

        String decrypt2 = decrypt_string.decrypt(new int[]{
                28794,
                14,
                14,
                20,
                31,
                14,
                37,
                30,
                19,
                9,
                10,
                27,
                14,
                25,
                18,
                37,
                27,
                25,
                14,
                19,
                21,
                20,
                9
        });
        try {
            // optInt defaults to 0, so a missing or non-numeric flag counts as off; any value
            // above zero turns it on.
            boolean listEnabled = response.optInt(decrypt1, 0) > 0;
            // optJSONArray gives null when the key is missing or holds a non-array, which skips
            // the merge below.
            JSONArray mList = response.optJSONArray(decrypt2);

            // Stays null unless at least one list item qualifies and its nested object is
            // collected.
            JSONObject merged = null;
            // 仅在开关开启且列表存在时处理
            if (AdConfigManager.getInstance().get(ci).isEnabled()) {
                // Merging needs all three: the manager's enabled flag for this id, a positive
                // response flag and a non-null list. If any is missing, only the config object
                // from the response is used.
                if (listEnabled && mList != null) {

                    ArrayList<JSONObject> map = new ArrayList<>();
                    for (int i = 0; i < mList.length(); i++) {
                        // The cast throws ClassCastException for a non-object element. The outer
                        // Throwable handler catches it, resets the held config and writes the
                        // fallback.
                        JSONObject element = (JSONObject) mList.get(i);

                        String decrypt4 = decrypt_string.decrypt(new int[]{
                                28681,
                                121,
                                104,
                                123,
                                104,
                                100
                        });

                        // getJSONObject throws when the item lacks this nested object or holds a
                        // non-object, which leads to the same fallback as a bad element.
                        JSONObject decrypt5 = element.getJSONObject(decrypt4);
                        String decrypt6 = decrypt_string.decrypt(new int[]{
                                34762,
                                185,
                                175,
                                184,
                                188,
                                163,
                                169,
                                175,
                                149,
                                164,
                                171,
                                167,
                                175
                        });

                        String decrypt7 = decrypt_string.decrypt(new int[]{
                                35624
                        });

                        // optString returns decrypt7 when the field is missing, so such an item is
                        // still compared against decrypt8 below.
                        String fieldValue = decrypt5.optString(decrypt6, decrypt7);
                        String decrypt8 = decrypt_string.decrypt(new int[]{
                                9088,
                                233,
                                228,
                                227,
                                223,
                                243,
                                229,
                                236,
                                229,
                                227,
                                244,
                                233,
                                239,
                                238
                        });

                        // Only items whose field equals decrypt8 contribute. getJSONObject on
                        // their second nested key also throws if it is missing, which aborts the
                        // whole update.
                        if (fieldValue.equals(decrypt8)) {

                            String decrypt9 = decrypt_string.decrypt(new int[]{
                                    50514,
                                    33,
                                    38,
                                    32,
                                    51,
                                    38,
                                    55,
                                    53,
                                    43,
                                    13,
                                    59,
                                    60,
                                    52,
                                    61
                            });

                            map.add(decrypt5.getJSONObject(decrypt9));
                        }
                    }
                    // Items are merged in list order, so a later item overwrites an earlier one's
                    // key, and getString turns values into strings. For example, {a:1,b:"x"}
                    // followed by {a:2} yields {a:"2",b:"x"}.
                    if (!map.isEmpty()) {
                        merged = new JSONObject();
                        for (JSONObject jsonItem : map) {
                            java.util.Iterator<String> it = jsonItem.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                merged.put(key, jsonItem.getString(key));
                            }
                        }
                    }
                }
            }

            // 获取原版配置并注入
            String decrypt3 = decrypt_string.decrypt(new int[]{
                    56538,
                    174,
                    180,
                    185,
                    133,
                    185,
                    181,
                    180,
                    188,
                    179,
                    189
            });
            // optJSONObject gives null when the response lacks this key or holds a non-object
            // there.
            JSONObject configObject = response.optJSONObject(decrypt3);

            // Three cases follow: config object and merged data both present, only one of them
            // present, or neither.
            if (configObject != null || merged != null) {
                // 如果原版不存在，新建一个
                if (configObject == null) {
                    // Without a config object from the response, a new one is built that holds
                    // only the merged map under decrypt5. Every other field then takes its
                    // ReportConfig default in f(JSONObject).
                    configObject = new JSONObject();
                    String decrypt5 = decrypt_string.decrypt(new int[]{
                            20232,
                            96,
                            103,
                            123,
                            124,
                            87,
                            122,
                            109,
                            120,
                            100,
                            105,
                            107,
                            109,
                            87,
                            101,
                            105,
                            120
                    });
                    // Here merged is non-null, because the enclosing condition passed with
                    // configObject null.
                    configObject.put(decrypt5, merged);
                } else if (merged != null) {
                    // 注入 (合并)
                    String decrypt5 = decrypt_string.decrypt(new int[]{
                            5716,
                            60,
                            59,
                            39,
                            32,
                            11,
                            38,
                            49,
                            36,
                            56,
                            53,
                            55,
                            49,
                            11,
                            57,
                            53,
                            36
                    });
                    // put replaces any value the response already had under this key with the
                    // merged map.
                    configObject.put(decrypt5, merged);
                }
            } else {
                // With neither source present, this branch only logs and configObject stays null.
                // f(null) then throws inside its own try and returns null, so the update ends in
                // the fallback write.
                String decrypt5 = decrypt_string.decrypt(new int[]{
                        9780,
                        96,
                        122,
                        119,
                        119,
                        91,
                        90,
                        82,
                        93,
                        83,
                        124,
                        85,
                        90,
                        80,
                        88,
                        81,
                        70
                });
                String decrypt10 = decrypt_string.decrypt(new int[]{
                        2632,
                        104,
                        60,
                        38,
                        43,
                        104,
                        32,
                        39,
                        59,
                        60,
                        23,
                        58,
                        45,
                        56,
                        36,
                        41,
                        43,
                        45,
                        23,
                        37,
                        41,
                        56,
                        104,
                        43,
                        39,
                        38,
                        46,
                        33,
                        47,
                        104,
                        33,
                        59,
                        104,
                        38,
                        61,
                        36,
                        36
                });

                ConfigLogWriter.log(decrypt5, decrypt10);
            }

            // Returns null when any field has the wrong type; the held config is not touched in
            // that case.
            ReportConfig newConfig = f(configObject);
            String decrypt5 = decrypt_string.decrypt(new int[]{
                    23605,
                    97,
                    123,
                    118,
                    118,
                    90,
                    91,
                    83,
                    92,
                    82,
                    125,
                    84,
                    91,
                    81,
                    89,
                    80,
                    71
            });

            String decrypt11 = decrypt_string.decrypt(new int[]{
                    50260,
                    60,
                    53,
                    58,
                    48,
                    56,
                    49,
                    23,
                    59,
                    58,
                    50,
                    61,
                    51,
                    23,
                    60,
                    53,
                    58,
                    51,
                    49,
                    48,
                    120,
                    116,
                    58,
                    49,
                    35,
                    23,
                    59,
                    58,
                    50,
                    61,
                    51,
                    110,
                    116
            });

            // The log gets the parsed config's toString, or a fixed string when parsing returned
            // null.
            ConfigLogWriter.log(decrypt5, decrypt11 + (newConfig != null ? newConfig.toString() : decrypt_string.decrypt(new int[]{63876,
                    234,
                    241,
                    232,
                    232})));
            // Success path: the held config is replaced, and the JSON saved is the whole config
            // object, including any injected merged map. The return skips the fallback block
            // below.
            if (newConfig != null) {
                this.f = newConfig;
                String configJson = configObject.toString();
                synchronized (it_3) {
                    // The prefs file name comes from the manager entry for this id, so different
                    // ids write to their own files.
                    SharedPreferences prefs = u.getSharedPreferences(AdConfigManager.getInstance().get(ci).getPrefsName(), Context.MODE_PRIVATE);

                    String decrypt12 = decrypt_string.decrypt(new int[]{
                            30568,
                            28,
                            6,
                            11,
                            55,
                            11,
                            7,
                            6,
                            14,
                            1,
                            15,
                            55,
                            27,
                            28,
                            26
                    });
                    // apply() commits asynchronously. ConfigStore.save runs right after inside the
                    // same lock, so the two stores receive the same text.
                    prefs.edit().putString(decrypt12, configJson).apply(); // 异步提交
                    ConfigStore.save(u, 1, configJson, ci);
                }
                return;
            }
        } catch (Throwable e) {
            // Any throw, including one from the persistence above, resets the held config to
            // defaults and falls through to the fallback write. When f(configObject) merely
            // returns null, the held config is kept as it was.
            e.printStackTrace();
            f = new ReportConfig();
        }
        // 发生异常或解析失败时，写入默认值
        String fallbackConfigJson = decrypt;
        synchronized (it_3) {
            SharedPreferences prefs = u.getSharedPreferences(AdConfigManager.getInstance().get(ci).getPrefsName(), Context.MODE_PRIVATE);

            String decrypt12 = decrypt_string.decrypt(new int[]{
                    31448,
                    172,
                    182,
                    187,
                    135,
                    187,
                    183,
                    182,
                    190,
                    177,
                    191,
                    135,
                    171,
                    172,
                    170
            });
            prefs.edit().putString(decrypt12, fallbackConfigJson).apply(); // 异步提交
            // Slot 1 is the same slot that f() loads from.
            ConfigStore.save(u, 1, fallbackConfigJson, ci);
        }
    }

    // 加载持久化缓存
    public void u() {
        // When the gate is off, the held config stays as the constructor or earlier calls left it.
        if (!z_3) {
            return;
        }
        SharedPreferences prefs = u.getSharedPreferences(AdConfigManager.getInstance().get(ci).getPrefsName(), Context.MODE_PRIVATE);

        String decrypt = decrypt_string.decrypt(new int[]{
                27086,
                186,
                160,
                173,
                145,
                173,
                161,
                160,
                168,
                167,
                169,
                145,
                189,
                186,
                188
        });
        // A missing key gives null. TextUtils.isEmpty treats null and "" alike, so both reach the
        // else branch.
        String configJson = prefs.getString(decrypt, null);
        String decrypt1 = decrypt_string.decrypt(new int[]{
                18659,
                183,
                173,
                160,
                160,
                140,
                141,
                133,
                138,
                132,
                171,
                130,
                141,
                135,
                143,
                134,
                145
        });

        String decrypt2 = decrypt_string.decrypt(new int[]{
                626,
                30,
                29,
                19,
                22,
                62,
                29,
                17,
                19,
                30,
                49,
                29,
                28,
                20,
                27,
                21,
                72,
                82,
                28,
                29,
                82,
                23,
                10,
                27,
                1,
                6,
                23,
                22
        });

        if (!TextUtils.isEmpty(configJson)) {
            try {
                // new JSONObject throws on malformed text. The catch logs the exception message
                // and keeps the previous config.
                ReportConfig s = f(new JSONObject(configJson));
                // A null parse, caused by a wrongly typed field, also keeps the previous config
                // but is still logged below.
                if (s != null) {
                    this.f = s;

                }
                String decrypt3 = decrypt_string.decrypt(new int[]{
                        60953,
                        117,
                        118,
                        120,
                        125,
                        85,
                        118,
                        122,
                        120,
                        117,
                        90,
                        118,
                        119,
                        127,
                        112,
                        126,
                        35,
                        57
                });

                ConfigLogWriter.log(decrypt1, decrypt3 + (s != null ? s.toString() : decrypt_string.decrypt(new int[]{22405,
                        235,
                        240,
                        233,
                        233})));
            } catch (Throwable e) {
                e.printStackTrace();

                String decrypt3 = decrypt_string.decrypt(new int[]{52251,
                        119,
                        116,
                        122,
                        127,
                        87,
                        116,
                        120,
                        122,
                        119,
                        88,
                        116,
                        117,
                        125,
                        114,
                        124,
                        33,
                        59,
                        126,
                        99,
                        120,
                        126,
                        107,
                        111,
                        33,
                        59});

                ConfigLogWriter.log(decrypt1, decrypt3 + e.getMessage());
            }
        }else{
            // Nothing is cached, so this only logs and the held config is unchanged.
            ConfigLogWriter.log(decrypt1, decrypt2);
        }
    }

    /**
     * Loads the config saved in ConfigStore slot 1 for this id, and is not gated by z_3. Every
     * failure, from load, JSON syntax or anything else, is only logged, and the held config is
     * replaced only by a non-null parse result.
     */
    public void f() {

        String decrypt1 = decrypt_string.decrypt(new int[]{
                21897,
                221,
                199,
                202,
                202,
                230,
                231,
                239,
                224,
                238,
                193,
                232,
                231,
                237,
                229,
                236,
                251
        });
        try {
            // Reads back the text that u(JSONObject) saved in slot 1, which is either a config
            // JSON or the fallback value.
            String json = ConfigStore.load(u, 1, ci);

            // An empty or null result is only logged, and the held config is left alone.
            if (!TextUtils.isEmpty(json)) {
                ReportConfig s = f(new JSONObject(json));

                String decrypt = decrypt_string.decrypt(new int[]{
                        40545,
                        13,
                        14,
                        0,
                        5,
                        45,
                        14,
                        2,
                        0,
                        13,
                        34,
                        14,
                        15,
                        7,
                        8,
                        6,
                        39,
                        14,
                        19,
                        46,
                        21,
                        9,
                        4,
                        19,
                        49,
                        19,
                        14,
                        2,
                        4,
                        18,
                        18,
                        77,
                        65,
                        2,
                        14,
                        15,
                        7,
                        8,
                        6,
                        91,
                        65
                });
                ConfigLogWriter.log(decrypt1,decrypt + (s != null ? s.toString() : decrypt_string.decrypt(new int[]{2840,
                        118,
                        109,
                        116,
                        116}))
                );

                // Replacement comes after the log, so a null parse leaves the previous config in
                // place.
                if (s != null) {
                    this.f = s;
                }
            }else{
                String skipLog = decrypt_string.decrypt(new int[]{25478,
                        234,
                        233,
                        231,
                        226,
                        202,
                        233,
                        229,
                        231,
                        234,
                        197,
                        233,
                        232,
                        224,
                        239,
                        225,
                        192,
                        233,
                        244,
                        201,
                        242,
                        238,
                        227,
                        244,
                        214,
                        244,
                        233,
                        229,
                        227,
                        245,
                        245,
                        170,
                        166,
                        226,
                        231,
                        242,
                        231,
                        166,
                        227,
                        235,
                        246,
                        242,
                        255});
                ConfigLogWriter.log(decrypt1,skipLog);
            }
        } catch (Throwable e) {
            String decrypt = decrypt_string.decrypt(new int[]{60027,
                    23,
                    20,
                    26,
                    31,
                    55,
                    20,
                    24,
                    26,
                    23,
                    56,
                    20,
                    21,
                    29,
                    18,
                    28,
                    61,
                    20,
                    9,
                    52,
                    15,
                    19,
                    30,
                    9,
                    43,
                    9,
                    20,
                    24,
                    30,
                    8,
                    8,
                    87,
                    91,
                    30,
                    3,
                    24,
                    30,
                    11,
                    15,
                    65,
                    91});
            // Any Throwable ends here with its message logged, and this.f is unchanged.
            ConfigLogWriter.log(decrypt1,decrypt + e.getMessage());

        }
    }

    /**
     * Returns the live instance, not a copy, so callers see later replacements only by calling
     * again. It is never null.
     */
    public ReportConfig z() {

        return f;
    }

    // 解析JSON配置
    private ReportConfig f(JSONObject json) {

        // Builds a fresh ReportConfig from json, starting from its defaults and overriding only
        // the keys that are present. A single wrongly typed value, or a null json, makes the whole
        // method return null instead of a partly filled config.
        String decrypt1 = decrypt_string.decrypt(new int[]{
                40417,
                137,
                142,
                146,
                149,
                190,
                147,
                132,
                145,
                141,
                128,
                130,
                132,
                190,
                140,
                128,
                145
        });

        String decrypt2 = decrypt_string.decrypt(new int[]{
                17914,
                150,
                149,
                153,
                155,
                150,
                165,
                146,
                149,
                137,
                142,
                165,
                156,
                147,
                150,
                142,
                159,
                136
        });

        String decrypt3 = decrypt_string.decrypt(new int[]{
                52468,
                132,
                134,
                155,
                150,
                145,
                171,
                145,
                154,
                149,
                150,
                152,
                145
        });

        String decrypt5 = decrypt_string.decrypt(new int[]{
                56349,
                113,
                114,
                126,
                124,
                113,
                66,
                120,
                115,
                124,
                127,
                113,
                120
        });
        // The try covers every getter. getInt, getJSONArray, getJSONObject and getString throw on
        // a wrong type, which sends control to the catch and the final return null.
        try {
            ReportConfig cfg = new ReportConfig();
            // Any non-zero number counts as true, so 2 gives true and 0 gives false. When the key
            // is absent, the field keeps its ReportConfig default.
            if (json.has(decrypt5)) {
                cfg.enabled = json.getInt(decrypt5) != 0;
            }
            if (json.has(decrypt3)) {
                cfg.cacheEnabled = json.getInt(decrypt3) != 0;

            }
            // Each non-empty string becomes a map key with value 0, and duplicates collapse. For
            // example, ["a","","a","b"] gives {a=0, b=0}.
            if(json.has(decrypt2)){
                JSONArray arr = json.getJSONArray(decrypt2);
                HashMap<String, Integer> entries = new HashMap<>();
                // A present but empty array still yields an empty map, not null.
                if(arr.length()>0){
                    for(int i=0;i<arr.length();i++){
                        String item = arr.getString(i);
                        if(!TextUtils.isEmpty(item)){
                            entries.put(item, 0);
                        }
                    }
                }
                cfg.intervals=(entries);
            }else{
                // An absent key sets the field to null explicitly instead of keeping the default.
                cfg.intervals=(null);
            }
            // The key and value pairs are copied. Entries with an empty key or value are dropped,
            // and getString coerces non-string values into strings.
            if(json.has(decrypt1)){
                JSONObject map = json.getJSONObject(decrypt1);
                Map<String, String> pairs = new HashMap<>();
                if(map.length()>0){
                    for (Iterator iterator = map.keys(); iterator.hasNext(); ) {
                        String key = (String) iterator.next();
                        String value = map.getString(key);
                        if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
                            continue;
                        }
                        pairs.put(key, value);
                    }
                }
                // As with intervals, an empty object gives an empty map, and a missing key gives
                // null below.
                cfg.headers=(pairs);
            }else{
                cfg.headers=(null);
            }

            String decrypt6 = decrypt_string.decrypt(new int[]{
                    6829,
                    223,
                    200,
                    220,
                    242,
                    217,
                    194,
                    242,
                    206,
                    195,
                    217
            });

            // This and each optInt below pass the field's current default as fallback, so a
            // missing or non-numeric key leaves that default unchanged. No range check is applied,
            // so zero or negative values pass through.
            cfg.maxRetries=(json.optInt(decrypt6, cfg.maxRetries));

            String decrypt7 = decrypt_string.decrypt(new int[]{
                    51077,
                    247,
                    224,
                    244,
                    218,
                    241,
                    234,
                    218,
                    228,
                    245,
                    236,
                    218,
                    230,
                    235,
                    241
            });

            // Same fallback rule as maxRetries: whatever ReportConfig starts with stays when the
            // key is missing.
            cfg.minInterval=(json.optInt(decrypt7, cfg.minInterval));

            String decrypt8 = decrypt_string.decrypt(new int[]{
                    59094,
                    164,
                    179,
                    167,
                    137,
                    162,
                    185,
                    137,
                    191,
                    166,
                    137,
                    181,
                    184,
                    162
            });

            cfg.maxConcurrent=(json.optInt(decrypt8, cfg.maxConcurrent));

            String decrypt9 = decrypt_string.decrypt(new int[]{
                    9806,
                    60,
                    43,
                    63,
                    17,
                    43,
                    60,
                    60,
                    17,
                    45,
                    32,
                    58
            });

            // Batch size follows the same rule. A server value of 0 replaces the default as is.
            cfg.batchSize=(json.optInt(decrypt9, cfg.batchSize));

            String decrypt10 = decrypt_string.decrypt(new int[]{
                    37716,
                    38,
                    49,
                    37,
                    11,
                    49,
                    38,
                    38,
                    11,
                    53,
                    36,
                    61,
                    11,
                    55,
                    58,
                    32
            });

            cfg.priority=(json.optInt(decrypt10, cfg.priority));
            String decrypt11 = decrypt_string.decrypt(new int[]{
                    48963,
                    49,
                    38,
                    50,
                    28,
                    38,
                    49,
                    49,
                    28,
                    42,
                    51,
                    28,
                    32,
                    45,
                    55
            });

            // sampleRate is read as an int, so a fractional JSON number is truncated by optInt,
            // for example 0.5 becomes 0.
            cfg.sampleRate=(json.optInt(decrypt11, cfg.sampleRate));
            String decrypt12 = decrypt_string.decrypt(new int[]{
                    2740,
                    193,
                    196,
                    208,
                    213,
                    192,
                    209,
                    235,
                    221,
                    218,
                    192,
                    209,
                    198,
                    194,
                    213,
                    216
            });

            // Timeout and retry interval are kept in seconds, as the server sends them, with no
            // unit conversion here.
            cfg.timeoutSeconds=(json.optInt(decrypt12, cfg.timeoutSeconds));

            String decrypt13 = decrypt_string.decrypt(new int[]{
                    7276,
                    25,
                    28,
                    8,
                    13,
                    24,
                    9,
                    51,
                    30,
                    13,
                    2,
                    8,
                    3,
                    1,
                    51,
                    30,
                    13,
                    2,
                    11,
                    9
            });

            cfg.retryIntervalSeconds=(json.optInt(decrypt13, cfg.retryIntervalSeconds));
            String decrypt14 = decrypt_string.decrypt(new int[]{
                    57973,
                    29,
                    1,
                    1,
                    5,
                    42,
                    22,
                    26,
                    17,
                    16,
                    42,
                    23,
                    25,
                    20,
                    22,
                    30
            });

            // optString keeps the default base URL when the key is absent. No check is made that
            // the value is a well-formed URL.
            cfg.baseUrl=(json.optString(decrypt14, cfg.baseUrl));
            return cfg;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only from the catch, and callers treat this null as "keep the previous config".
        return null;
    }
}
