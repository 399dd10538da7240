package com.qq.e.comm.plugin.request;

/**
 * The kinds of ad a position serves. Each kind has a numeric code (sent with requests and
 * reports, value/id/code are the same number), a name used in config keys, and the source code
 * the slot configs are keyed by. The seven request kinds (splash, unified banner, unified
 * interstitial, full-screen interstitial, reward video, native express, native unified) are
 * asked for by rank in that order: primary/first ... septenary/seventh.
 */
public enum AdType {
    SPLASH(1, "splash"),
    BANNER(2, "banner"),
    UNIFIED_BANNER(3, "unifiedbanner"),
    UNIFIED_INTERSTITIAL(4, "unifiedinterstitial"),
    UNIFIED_INTERSTITIAL_FULLSCREEN(5, "unifiedinterstitialfullscreen"),
    REWARDVIDEOAD(6, "rewardvideo"),
    NATIVE_EXPRESS(7, "nativeexpress"),
    NATIVE_UNIFIED(8, "nativeunified"),
    NATIVE(9, "native"),
    FULLSCREEN_VIDEO(10, "fullscreenvideo"),
    REWARD_INTERSTITIAL(11, "rewardinterstitial"),
    WEB_OVERLAY(12, "weboverlay"),
    MULTI_AD(13, "multiad"),
    BASIC(14, "basic"),
    CONFIGURABLE(15, "configurable"),
    CONTENT(16, "content"),
    DEFAULT(0, "default");

    public final int value;
    public final int code;
    public final int sourceCode;
    public final int typeId;
    private final String name;

    AdType(int value, String name) {
        this.value = value;
        this.code = value;
        this.sourceCode = value;
        this.typeId = value;
        this.name = name;
    }

    /**
     * The kind with this code, or DEFAULT for an unknown code.
     */
    public static AdType fromValue(int value) {
        for (AdType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return DEFAULT;
    }

    /**
     * The kind with this name or numeric code (as text), or null.
     */
    public static AdType parse(String text) {
        if (text == null) {
            return null;
        }
        for (AdType t : values()) {
            if (t.name.equalsIgnoreCase(text) || t.name().equalsIgnoreCase(text) || String.valueOf(t.value).equals(text)) {
                return t;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public int getId() {
        return value;
    }

    public int getCode() {
        return value;
    }

    public int getSourceId() {
        return sourceCode;
    }

    public int getTemplateId() {
        return value;
    }

    public int getTrackingCode() {
        return value;
    }

    public int getAppId() {
        return value;
    }

    public int getDefaultPlatform() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return name;
    }

    public String getTypeKey() {
        return name;
    }

    public String getConfigName() {
        return name;
    }

    private int rank() {
        switch (this) {
            case SPLASH: return 1;
            case UNIFIED_BANNER: return 2;
            case UNIFIED_INTERSTITIAL: return 3;
            case UNIFIED_INTERSTITIAL_FULLSCREEN: return 4;
            case REWARDVIDEOAD: return 5;
            case NATIVE_EXPRESS: return 6;
            case NATIVE_UNIFIED: return 7;
            default: return 0;
        }
    }

    public boolean isSplash() {
        return this == SPLASH;
    }

    public boolean isBanner() {
        return this == BANNER || this == UNIFIED_BANNER;
    }

    public boolean isInterstitial() {
        return this == UNIFIED_INTERSTITIAL;
    }

    public boolean isInterstitialFullscreen() {
        return this == UNIFIED_INTERSTITIAL_FULLSCREEN;
    }

    public boolean isRewardVideo() {
        return this == REWARDVIDEOAD || this == REWARD_INTERSTITIAL;
    }

    public boolean isNative() {
        return this == NATIVE || this == NATIVE_EXPRESS || this == NATIVE_UNIFIED;
    }

    public boolean isFeed() {
        return this == NATIVE_EXPRESS || this == NATIVE_UNIFIED;
    }

    public boolean isWebView() {
        return this == WEB_OVERLAY;
    }

    public boolean isBrowser() {
        return this == WEB_OVERLAY;
    }

    /**
     * Kinds that cover the whole screen.
     */
    public boolean isFullType() {
        return this == REWARDVIDEOAD || this == FULLSCREEN_VIDEO || this == UNIFIED_INTERSTITIAL_FULLSCREEN
                || this == REWARD_INTERSTITIAL;
    }

    /**
     * Kinds shown inside the app's own layout.
     */
    public boolean isPartialType() {
        return !isFullType() && this != SPLASH && this != DEFAULT;
    }

    /**
     * Full-screen kinds block the download progress overlay.
     */
    public boolean isBlocked() {
        return isFullType();
    }

    /**
     * Kinds that skip the per-slot count limit.
     */
    public boolean isEnabled() {
        return this == SPLASH;
    }

    public boolean isKeyType() {
        return rank() > 0;
    }

    public boolean isUrlType() {
        return this == WEB_OVERLAY;
    }

    public boolean supportsWebPage() {
        return this != SPLASH;
    }

    public boolean isPrimaryKind() { return rank() == 1; }
    public boolean isSecondaryKind() { return rank() == 2; }
    public boolean isTertiaryKind() { return rank() == 3; }
    public boolean isQuaternaryKind() { return rank() == 4; }
    public boolean isQuinaryKind() { return rank() == 5; }
    public boolean isSenaryKind() { return rank() == 6; }
    public boolean isSeptenaryKind() { return rank() == 7; }

    public boolean isFirstFormat() { return rank() == 1; }
    public boolean isSecondFormat() { return rank() == 2; }
    public boolean isThirdFormat() { return rank() == 3; }
    public boolean isFourthFormat() { return rank() == 4; }
    public boolean isFifthFormat() { return rank() == 5; }
    public boolean isSixthFormat() { return rank() == 6; }
    public boolean isSeventhFormat() { return rank() == 7; }

    public boolean isPrimaryType() { return rank() == 1; }
    public boolean isSecondaryType() { return rank() == 2; }
    public boolean isTertiaryType() { return rank() == 3; }
}
