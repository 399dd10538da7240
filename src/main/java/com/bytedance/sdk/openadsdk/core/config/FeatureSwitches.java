/*
 * Six public flags, one per ad format, each true by default and read or written directly since the
 * class has no accessors. toString renders them for logs.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

/**
 * 特性开关配置
 */
public class FeatureSwitches {
    public boolean enableBanner = true;
    public boolean enableVideo = true;
    public boolean enableSplash = true;
    public boolean enableInterstitial = true;
    public boolean enableNative = true;
    public boolean enableReward = true;
    
    @Override
    public String toString() {
        // Appends each flag's value after its own fixed label in field order, then closes with a
        // brace. A new flag appears in the output only if it is added to this chain.
        return decrypt_string.decrypt(new int[]{36749,  206,  225,  228,  238,  230,  204,  255,  232,  236,  246,  238,  225,  228,  238,  230,  216,  253,  253,  232,  255,  206,  226,  227,  249,  232,  227,  249,  204,  255,  232,  236,  176}) + enableBanner + decrypt_string.decrypt(new int[]{10713,  245,  249,  186,  181,  176,  186,  178,  140,  169,  169,  188,  171,  151,  182,  183,  154,  182,  183,  173,  188,  183,  173,  152,  171,  188,  184,  228}) + enableVideo + decrypt_string.decrypt(new int[]{54076,  16,  28,  95,  80,  85,  95,  87,  112,  83,  75,  89,  78,  127,  83,  82,  72,  89,  82,  72,  125,  78,  89,  93,  1}) + enableSplash + decrypt_string.decrypt(new int[]{1155,  175,  163,  224,  239,  234,  224,  232,  207,  236,  244,  230,  241,  205,  236,  237,  192,  236,  237,  247,  230,  237,  247,  194,  241,  230,  226,  190}) + enableInterstitial + decrypt_string.decrypt(new int[]{37077,  249,  245,  182,  185,  188,  182,  190,  151,  160,  161,  161,  186,  187,  148,  167,  176,  180,  232}) + enableNative + decrypt_string.decrypt(new int[]{11321,  21,  25,  90,  85,  80,  90,  82,  111,  80,  93,  92,  86,  120,  75,  92,  88,  4}) + enableReward + "}";
    }
}
