/*
 * Holds the display settings of one ad: text, text size, timings, background colour, button label,
 * countdown and skip seconds, a size-limit block and a touch area. Setters check their input or
 * fill in defaults, so an empty text or button label, a colour that does not parse, or an
 * out-of-range frequency is replaced by a fixed value. getText and getAdType ask AdSdkManager at
 * read time whether types 4 and 7 are supported, and overwrite the stored fields when they are
 * not. setText and setButtonText choose their defaults from adType, so setAdType must run before
 * them.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.graphics.Color;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 广告显示配置
 */
public class AdDisplayConfig {

    private int position;
    private String text;
    private boolean textDefaulted = false; // 是否使用了默认文案
    private int textSize;
    private int showTime;
    private int gap;
    private int skipSeconds;
    private int maxDuration;
    private int adType;
    /**
     * This is the colour until setBackgroundColor runs. When parsing fails, setBackgroundColor
     * stores its own fixed fallback instead.
     */
    private String backgroundColor = decrypt_string.decrypt(new int[]{12175, 172, 191, 191, 183, 203, 202, 206});
    /**
     * This value is kept when setButtonText gets an empty label and adType is none of 4, 5 or 7.
     */
    private String buttonText = decrypt_string.decrypt(new int[]{21603, 74970, 66968, 78726, 74600});

    private CountdownConfig countdownConfig;
    private CountdownConfig skipConfig;
    private SizeLimitConfig sizeLimitConfig;
    /**
     * This stays 0 until setFrequency runs. setFrequency replaces any value outside the open range
     * from 0 to the screen height in dp with 5.
     */
    private int frequency;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getText() {
        // The fallback is built on every call, but it is returned only for types 4 and 7 when the
        // SDK reports them unsupported.
        String fallbackText = decrypt_string.decrypt(new int[]{61081, 106016, 114530, 90986, 90613, 94058, 91519, 101980, 95980, 101519, 103861, 106640, 101152, 110605, 105393});
        // 当前类型不受支持时改用备用文案
        if (adType == 4 && !AdSdkManager.getInstance().isAdType4Supported(AppContext.getContext())) {
            // This writes into the field, so the fallback stays for later calls. If getAdType has
            // already reset adType to 0, neither check matches and the earlier text is returned.
            text = fallbackText;
        } else if (this.adType == 7 && !AdSdkManager.getInstance().isAdType7Supported(AppContext.getContext())) {
            text = fallbackText;
        }
        return text;
    }

    public boolean isTextDefaulted() {
        return textDefaulted;
    }

    /**
     * Empty or null text sets textDefaulted and picks a default by the current adType. A later
     * non-empty call stores the text but does not clear textDefaulted.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            textDefaulted = true; // 标记使用了默认文案
            // This reads the field directly rather than getAdType, so an unsupported 4 or 7 still
            // gets the 4/5/7 text here.
            switch (adType) {
                case 3:
                    this.text = decrypt_string.decrypt(new int[]{24977, 126050, 126717, 122978, 125559, 65876, 129508, 66439, 72381, 77720, 66600, 81669, 70841});
                    break;
                case 4:
                case 5:
                case 7:
                    this.text = decrypt_string.decrypt(new int[]{5383, 83786, 84615, 106209, 95682, 101746, 96017, 93739, 88846, 94398, 84883, 90159});
                    break;
                default:
                    this.text = decrypt_string.decrypt(new int[]{42725, 120412, 128798, 76566, 76169, 75542, 77059, 116256, 81552, 115955, 122313, 125164, 115548, 129137, 119757});
                    break;
            }
        } else {
            this.text = text;
        }

    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getSkipSeconds() {
        return skipSeconds;
    }

    public void setSkipSeconds(int skipSeconds) {
        this.skipSeconds = skipSeconds;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getAdType() {
        // 当前类型不受支持时降级为 0
        if (adType == 4 && !AdSdkManager.getInstance().isAdType4Supported(AppContext.getContext())) {
            // The downgrade is stored in the field. After one call on an unsupported device,
            // setText and setButtonText also see type 0 when they choose defaults.
            adType = 0;
        } else if (this.adType == 7 && !AdSdkManager.getInstance().isAdType7Supported(AppContext.getContext())) {
            adType = 0;
        }
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        // Color.parseColor throws on input it cannot read, and the catch takes Throwable. The
        // getter therefore returns either input that parsed or the fixed fallback.
        try {
            Color.parseColor(backgroundColor);
            this.backgroundColor = backgroundColor;
        } catch (Throwable e) {
            this.backgroundColor = decrypt_string.decrypt(new int[]{11955, 144, 131, 131, 139, 247, 246, 242});
        }
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        // With an empty label, types 7, 5 and 4 each get their own fixed label. Any other type
        // leaves the current value in place, which is the field default unless an earlier call
        // changed it.
        if (TextUtils.isEmpty(buttonText)) {
            if (adType == 7) {
                this.buttonText = decrypt_string.decrypt(new int[]{61121, 101548, 113769, 101514, 100859});
            } else if (adType == 5) {
                this.buttonText = decrypt_string.decrypt(new int[]{34343, 119350, 116781, 125174, 119951});
            } else if (adType == 4) {
                this.buttonText = decrypt_string.decrypt(new int[]{36239, 125384, 115599, 125384});
            }
        } else {
            this.buttonText = buttonText;
        }
    }

    public void setCountdownConfig(JSONObject json) {
        // 14 is used only when the JSON lacks the key. A null JSON leaves the field value of 14.
        this.countdownConfig = new CountdownConfig(json, 14);
    }

    public void setSkipConfig(JSONObject json) {
        // 20 is the default for a missing key. For a null JSON the result is still 14, because the
        // constructor returns before reading its argument.
        this.skipConfig = new CountdownConfig(json, 20);
    }

    public CountdownConfig getCountdownConfig() {
        return countdownConfig;
    }

    public CountdownConfig getSkipConfig() {
        return skipConfig;
    }

    public void setSizeLimitConfig(JSONObject json, int position) {
        // Position 2 selects the smaller expanded defaults and fallbacks in SizeLimitConfig.
        this.sizeLimitConfig = new SizeLimitConfig(json, position);
    }

    public SizeLimitConfig getSizeLimitConfig() {
        return sizeLimitConfig;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        // Both ends of the range are excluded. On a screen 800 dp tall, 1 to 799 are kept, while
        // 0, negative values and 800 become 5.
        if (frequency > 0 && frequency < getMaxScreenDimension()) {
            this.frequency = frequency;
        } else {
            this.frequency = 5; // 默认值
        }
    }

    private int getMaxScreenDimension() {
        // Returns the screen height converted from pixels to dp. It bounds the frequency and the
        // expanded sizes.
        int screenHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
        return ScreenUtils.pxToDp(AppContext.getContext(), screenHeight);
    }

    private int getScreenDimension() {
        // Returns the screen width in dp. It bounds both normal sizes in SizeLimitConfig.
        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        return ScreenUtils.pxToDp(AppContext.getContext(), screenWidth);
    }

    /**
     * This is an inner (non-static) class, so it can only be created through an AdDisplayConfig
     * instance.
     */
    public class CountdownConfig {
        int seconds = 14;

        public CountdownConfig(JSONObject json, int seconds) {
            if (json == null) {
                return;
            }
            // optInt returns the seconds argument when the key is missing or its value is not a
            // number.
            this.seconds = json.optInt(decrypt_string.decrypt(new int[]{8437, 147, 154, 155, 129, 170, 134, 156, 143,  144}), seconds);
        }

        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                // Any exception from put is swallowed, and the object built so far is returned.
                result.put( decrypt_string.decrypt(new int[]{56889, 95, 86, 87, 77, 102, 74, 80, 67,  92}), this.seconds);
            } catch (Exception e) {

            }
            return result;
        }

        public int getSeconds() {
            return seconds;
        }
    }

    /**
     * Holds the normal and expanded sizes in dp. The field values are the defaults for positions
     * other than 2. Reading them calls the enclosing instance's screen helpers.
     */
    public class SizeLimitConfig {
        int normalWidth = 30;
        int normalHeight = 30;
        int expandedWidth = 150;
        int expandedHeight = 40;

        public SizeLimitConfig(JSONObject json, int position) {
            // Without JSON, only position 2 changes anything: the expanded size becomes 40 by 20,
            // and the normal size stays 30 by 30.
            if (json == null) {
                if (position == 2) {
                    this.expandedWidth = 40;
                    this.expandedHeight = 20;
                }
                return;
            }

            this.normalWidth = json.optInt(decrypt_string.decrypt(new int[]{60245, 57, 48, 51, 33, 10, 56, 52, 39, 50, 60, 59}), 30);
            // Only negative values and values wider than the screen are rejected, so 0 is kept.
            // For example, 500 on a 400 dp wide screen falls back to 30.
            if (normalWidth < 0 || normalWidth > getScreenDimension()) {
                normalWidth = 30; // 默认值
            }
            this.normalHeight = json.optInt(decrypt_string.decrypt(new int[]{61645,  191,  164,  170,  165,  185,  146,  160,  172,  191,  170,  164,  163}), 30);
            // The normal height is also checked against the screen width.
            if (normalHeight < 0 || normalHeight > getScreenDimension()) {
                normalHeight = 30; // 默认值
            }
            String expandedWidthAttr = decrypt_string.decrypt(new int[]{62611,  231,  252,  227,  204,  254,  242,  225,  244,  250,  253});
            String expandedHeightAttr = decrypt_string.decrypt(new int[]{32867,  1,  12,  23,  23,  12,  14,  60,  14,  2,  17,  4,  10,  13});
            // Expanded sizes are checked against the screen height in dp. Both the default for a
            // missing key and the fallback for an out-of-range value depend on position.
            if (position == 2) {
                this.expandedWidth = json.optInt(expandedWidthAttr, 40);
                if (expandedWidth < 0 || expandedWidth > getMaxScreenDimension()) {
                    expandedWidth = 40; // 默认值
                }
                this.expandedHeight = json.optInt(expandedHeightAttr, 20);
                if (expandedHeight < 0 || expandedHeight > getMaxScreenDimension()) {
                    expandedHeight = 20; // 默认值
                }
            } else {
                this.expandedWidth = json.optInt(expandedWidthAttr, 150);
                if (expandedWidth < 0 || expandedWidth > getMaxScreenDimension()) {
                    expandedWidth = 150; // 默认值
                }
                this.expandedHeight = json.optInt(expandedHeightAttr, 40);
                if (expandedHeight < 0 || expandedHeight > getMaxScreenDimension()) {
                    expandedHeight = 40; // 默认值
                }
            }
        }

        public int getNormalWidth() {
            return normalWidth;
        }

        public int getNormalHeight() {
            return normalHeight;
        }

        public int getExpandedWidth() {
            return expandedWidth;
        }

        public int getExpandedHeight() {
            return expandedHeight;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            // Builds a new object on every call. An exception from put is swallowed and the partly
            // filled object is returned.
            try {
                json.put(decrypt_string.decrypt(new int[]{42721, 141, 132, 135, 149, 190, 140, 128, 147, 134, 136, 143}), 30);
                json.put( decrypt_string.decrypt(new int[]{2671, 29, 6, 8, 7, 27, 48, 2, 14, 29, 8, 6, 1}), 30);
                json.put(decrypt_string.decrypt(new int[]{52738, 118, 109, 114, 93, 111, 99, 112, 101, 107, 108}), 150);
                json.put(decrypt_string.decrypt(new int[]{12573, 127, 114, 105, 105, 114, 112, 66, 112, 124, 111, 122, 116, 115}), 40);
            } catch (Exception e) {

            }
            return json;
        }
    }


    private int slideDistance;
    /**
     * Created once with its owner, so getTouchArea hands out this same instance every time.
     */
    private final TouchArea touchArea = new TouchArea();

    /** The slide-up's least distance in dp (the splash view); nothing in the tree sets it. */
    public int getSlideDistance() {
        return slideDistance;
    }

    public TouchArea getTouchArea() {
        return touchArea;
    }

    /** The slide-up's insets from each edge in dp (the splash view); nothing in the tree sets them. */
    public static class TouchArea {
        private int left;
        private int top;
        private int right;
        private int bottom;

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }
}
