/*
 * Text node backed by a TextRenderer. Template attributes arrive through typed setAttribute
 * overloads and setRPAttribute and are stored in fields. Expression values are deferred to the
 * view cache with a type code. onParseValueFinished turns the fields into renderer calls: it
 * scales sizes by mScaleFactor, maps style bits to Paint flags, maps template gravity bits to
 * Android Gravity, and sets the text through setRealText. bindAd later picks one of four
 * configured texts for an ad, applies a background colour or asynchronously loaded background
 * image, and may replace the shown text with the ad material's name.
 */
package com.vivo.mobilead.unified.base.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.ad.model.MaterialItem;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.AdMaterialUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.media.loader.MediaLoader;

import java.io.File;

public class NativeTextView extends NativeViewBase {
    private TextRenderer nativeText;
    private String text;
    private int textColor = Color.BLACK;
    private String backgroundUrl;
    private int backgroundColor;
    private boolean htmlEnabled = false;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    /**
     * NaN means no fixed line height, and setRealText then sets plain text.
     */
    private float lineHeight = Float.NaN;
    /**
     * Integer.MAX_VALUE means no limit, so the renderer's max width or height is left untouched.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int borderWidth;
    private int lines;
    private int ellipsizeIndex = -1;
    private int textStyle;
    /**
     * -1 means unset. Any other value takes priority over maxWidth and maxHeight.
     */
    private int maxEms = -1;
    /**
     * image scaleType
     */
    public int scaleTypeIndex = 1;
    protected NativeText.VVLineHeightSpannableStringBuilder spannableText;
    /**
     * Style code passed to AdMaterialUtils.getMaterial in bindAd. It is 5 unless setAdStyle
     * changes it.
     */
    private int adStyle = 5;
    private int bgImageAttrId;
    private int clickAttrId;
    private int bgColorAttrId;
    private int ignoredAttrId;
    private String firstText;
    private String secondText;
    private String fallbackText;
    private String fourthText;
    private int firstTextAttrId;
    private int secondTextAttrId;
    private int fallbackTextAttrId;
    private int fourthTextAttrId;

    public NativeTextView(VafContext vafContext, ViewCache viewCache){
        super(vafContext, viewCache);
        nativeText = new TextRenderer(vafContext.forViewConstruction());
        __mNative = nativeText;
        nativeText.setDynamicCondition(vafContext.getDynamicCondition());
        nativeText.setViewBase(this);
        StringLoader sLoader = vafContext.getStringLoader();
        bgImageAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{25411, 48, 55, 34, 55, 38, 114, 1, 36, 10, 46, 36}), false);
        clickAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{25774, 221, 218, 207, 218, 203, 156, 236, 201, 231, 195, 201}), false);
        bgColorAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{45220, 215, 208, 197, 208, 193, 149, 230, 195}), false);
        ignoredAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{22217, 186, 189, 168, 189, 172, 251, 139, 174}), false);
        firstTextAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{17030, 226, 227, 242, 231, 239, 234}), false);
        secondTextAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{38132, 155, 132, 145, 154}), false);
        fallbackTextAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{43874, 6, 13, 21, 12, 14, 13, 3, 6}), false);
        fourthTextAttrId = sLoader.getStringId(decrypt_string.decrypt(new int[]{55694, 239, 254, 254, 225, 231, 224, 250, 227, 235, 224, 250}), false);
    }

    @Override
    public void onParseValueFinished(float scaleFactorCalculatedByWidth) {
        super.onParseValueFinished(scaleFactorCalculatedByWidth);
        nativeText.setClickArea(mClickArea);
        // RTL gravity is resolved before the bit mapping below, so the mirrored horizontal bits
        // decide the Android gravity.
        if(isRtl()){
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        // Index into ImageBase.IMAGE_SCALE_TYPE, default 1, template-set through the integer
        // overload.
        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleTypeIndex));
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE)
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            if (maxHeight != Integer.MAX_VALUE)
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
        }
        // The width becomes a float after scaling; for example, a width of 2 at scale 1.5 gives
        // 3.0.
        nativeText.setBorder(0, borderWidth * mScaleFactor);
        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        nativeText.setTextColor(textColor);
        // Anti-aliasing is always on. For example, textStyle 5 (bits 1 and 4) adds fake bold and
        // underline; bit 2 instead switches the typeface to BOLD_ITALIC.
        int paintFlags = Paint.ANTI_ALIAS_FLAG;
        if ((textStyle & 1) != 0) {
            paintFlags |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((textStyle & 0x00000008) != 0) {
            paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((textStyle & 0x00000004) != 0) {
            paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeText.setPaintFlags(paintFlags);
        if ((textStyle & 0x00000002) != 0) {
            nativeText.setTextTypeface(null, Typeface.BOLD_ITALIC);
        }
        // Zero, the default, leaves the renderer's line count alone.
        if (lines > 0) {
            nativeText.setLines(lines);
        }
        // This is an index into TextUtils.TruncateAt.values(). The field defaults to -1, so no
        // ellipsize is applied unless a template sets one. An index past the last constant
        // throws.
        if (ellipsizeIndex >= 0) {
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        // Only the first matching bit in each group counts. For example, mGravity 0x24 yields
        // CENTER_HORIZONTAL | CENTER_VERTICAL, and 0x03 yields only LEFT.
        int gravity = Gravity.NO_GRAVITY;
        if ((mGravity & 0x00000001) != 0) {
            gravity |= Gravity.LEFT;
        } else if ((mGravity & 0x00000002) != 0) {
            gravity |= Gravity.RIGHT;
        } else if ((mGravity & 0x00000004) != 0) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }

        if ((mGravity & 0x00000008) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 0x00000010) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x00000020) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        nativeText.setGravity(gravity);
        nativeText.setSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // An empty or null text is replaced by a decoded default before display.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText(decrypt_string.decrypt(new int[]{26649}));
        }
    }

    @Override
    protected boolean setAttribute(int key, String value) {
        boolean done = super.setAttribute(key, value);
        if (done)
            return true;

        // The text key and the id-resolved keys cache expressions with type 2 and store literal
        // strings. The other numeric keys cache the raw value with the type code shown (1, 3 or
        // 8), even when it is not an expression, so it is resolved later. One key is accepted and
        // dropped.
        if (3556653 == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                text = value;
            }
            return true;
        } else if (-675792745 == key) {
            return true;
        } else if (-1003668786 == key) {
            mViewCache.put(this, key, value, 1);
            return true;
        } else if (-1063571914 == key) {
            mViewCache.put(this, key, value, 3);
            return true;
        } else if (-1048634236 == key) {
            mViewCache.put(this, key, value, 8);
            return true;
        } else if (-515807685 == key) {
            mViewCache.put(this, key, value, 1);
            return true;
        } else if (bgImageAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                backgroundUrl = value;
            }
            return true;
        } else if (clickAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }
            return true;
        } else if (bgColorAttrId == key) {
            mViewCache.put(this, key, value, 3);
            return true;
        } else if (ignoredAttrId == key) {
            mViewCache.put(this, key, value, 3);
            return true;
        } else if (firstTextAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                firstText = value;
            }
            return true;
        } else if (secondTextAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                secondText = value;
            }
            return true;
        } else if (fallbackTextAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                fallbackText = value;
            }
            return true;
        } else if (fourthTextAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                fourthText = value;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean setRPAttribute(int typeId, int value) {
        boolean done = super.setRPAttribute(typeId, value);
        if (done)
            return true;
        // Same keys as the dp paths of setAttribute, converted with rp2px instead.
        switch (typeId) {
            case -1003668786:
                borderWidth = rp2px(value);
                break;
            case 400381634:
                maxWidth = rp2px(value);
                break;
            case -906066005:
                maxHeight = rp2px(value);
                break;
            case -515807685:
                lineHeight = rp2px(value);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Applies optional HTML parsing, then an optional fixed line height. For example, a lineHeight
     * of 20 at mScaleFactor 1.5 sets a line height of 30. The spannable builder is created once
     * and reused on later calls.
     */
    protected void setRealText(String text) {
        CharSequence charSequence = text;
        if (htmlEnabled) {
            charSequence = Html.fromHtml(text);
        }
        if (!Float.isNaN(lineHeight)) {
            if (spannableText == null) {
                spannableText = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            spannableText.setContent(charSequence, lineHeight * mScaleFactor);
            nativeText.setText(spannableText);
        } else {
            nativeText.setText(charSequence);
        }
    }

    public static class TextViewBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext vafContext, ViewCache viewCache) {
            return new NativeTextView(vafContext, viewCache);
        }
    }

    @Override
    protected boolean setRPAttribute(int typeId, float value) {
        boolean done = super.setRPAttribute(typeId, value);
        if (done)
            return true;
        switch (typeId) {
            case -1003668786:
                borderWidth = rp2px(value);
                break;
            case -515807685:
                lineHeight = rp2px(value);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected boolean setAttribute(int key, int value) {
        boolean done = super.setAttribute(key, value);
        if (done)
            return true;
        if (-1003668786 == key) {
            borderWidth = Utils.dp2px(value);
        } else if (-1063571914 == key) {
            textColor = value;
        } else if (-1048634236 == key) {
            textStyle = value;
        } else if (102977279 == key) {
            lines = value;
        } else if (1554823821 == key) {
            ellipsizeIndex = value;
        } else if (506010071 == key) {
            // Any positive value enables HTML; zero or negative disables it.
            htmlEnabled = value > 0;
        } else if (-667362093 == key) {
            lineSpacingMultiplier = value;
        } else if (-1118334530 == key) {
            lineSpacingExtra = value;
        } else if (390232059 == key) {
            // Applied to the renderer immediately rather than stored for onParseValueFinished.
            nativeText.setMaxLines(value);
        } else if (-515807685 == key) {
            lineHeight = Utils.dp2px(value);
        } else if (400381634 == key) {
            maxWidth = Utils.dp2px(value);
        } else if (-906066005 == key) {
            maxHeight = Utils.dp2px(value);
        } else if (-1081163577 == key) {
            maxEms = value;
        } else if (-1877911644 == key) {
            scaleTypeIndex = value;
        } else {
            if (bgColorAttrId == key) {
                backgroundColor = value;
            } else if (ignoredAttrId == key) {
                // accepted without effect
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setAttribute(int key, float value) {
        boolean done = super.setAttribute(key, value);
        if (done)
            return true;
        if (-1003668786 == key) {
            // Rounded before the dp conversion, so 1.6 is treated as 2.
            borderWidth = Utils.dp2px(Math.round(value));
        } else if (-1118334530 == key) {
            lineSpacingExtra = value;
        } else if (506010071 == key) {
            htmlEnabled = value > 0f;
        } else if (-667362093 == key) {
            lineSpacingMultiplier = value;
        } else if (-515807685 == key) {
            lineHeight = Utils.dp2px(value);
        } else {
            return false;
        }
        return true;
    }

    public void setAdStyle(int style) {
        this.adStyle = style;
    }

    /**
     * Returns without change if the config, context or Android context is null. Otherwise it
     * chooses the text, sets the background and shows the result straight away through
     * setRealText.
     */
    public void bindAd(AdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        VafContext vafContext = mContext;
        if (vafContext == null) {
            return;
        }
        Context context = vafContext.forViewConstruction();
        if (context == null) {
            return;
        }
        // picks which of the configured texts is shown for this ad
        int selectIndex = AdHelper.getTextType(context, adConfig);
        String text = decrypt_string.decrypt(new int[]{29576});
        if (selectIndex == 1) {
            text = firstText;
        } else if (selectIndex == 2) {
            text = secondText;
        } else if (selectIndex == 3) {
            AdSdkParams params = adConfig.getSdkParams();
            if (AdHelper.isValid(params) && params != null) {
                String customDesc = params.getExtraString();
                if (!TextUtils.isEmpty(customDesc)) {
                    text = customDesc;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = fallbackText;
            }
        } else if (selectIndex == 4) {
            text = fourthText;
        }
        // Saved so a later onParseValueFinished redisplays this selection.
        this.text = text;
        String backgroundUrl = this.backgroundUrl;
        int backgroundColor = this.backgroundColor;
        // Zero counts as unset, so a decoded default colour is parsed instead.
        if (backgroundColor == 0) {
            backgroundColor = ColorUtils.parseColor(decrypt_string.decrypt(new int[]{32766, 221, 152, 152, 152, 152, 152, 152}));
        }
        final int defaultColor = backgroundColor;
        // Without a URL the colour is applied at once. With one, the callbacks may run after
        // bindAd returns: success clears the colour with 0 and sets the picture, and failure
        // applies the colour captured in defaultColor.
        if (com.vivo.advv.TextUtils.isEmpty(backgroundUrl)) {
            nativeText.setTvBg(backgroundColor);
        } else {
            MediaLoader.getInstance().load(backgroundUrl, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    nativeText.setTvBg(0);
                    nativeText.setPicBg(bitmap);
                }

                @Override
                public void onFileLoaded(String url, byte[] bytes, File file) {
                    super.onFileLoaded(url, bytes, file);
                    nativeText.setTvBg(0);
                    nativeText.setFileBg(bytes, file);
                }

                @Override
                public void onFailed(VivoAdError error) {
                    nativeText.setTvBg(defaultColor);
                }
            });
        }
        // A non-empty material name replaces only the displayed text; the text field keeps the
        // selection made above.
        MaterialItem item = AdMaterialUtils.getMaterial(vafContext.forViewConstruction(), adConfig, adStyle, 1);
        if (item != null && !com.vivo.advv.TextUtils.isEmpty(item.getName())) {
            text = item.getName();
        }
        setRealText(text);
    }
}
