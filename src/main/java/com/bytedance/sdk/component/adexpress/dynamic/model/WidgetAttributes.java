/*
 * Wraps one ViewInfo node and exposes its text, colors, sizes and render kind to the dynamic
 * rendering code. The constructor copies the node's name, tag, content, type code and style JSON,
 * then picks which template model backs the delegating getters: the layout model in layout mode 1,
 * otherwise the style model, with new rendering forcing the style model. switchStyle can later
 * swap that model, after which every delegating getter reads the new one. Text getters gate on the
 * numeric widget type and give a decoded constant when the type does not match. parseColor and
 * parseBorderRadius are static string parsers usable on their own.
 */
package com.bytedance.sdk.component.adexpress.dynamic.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.layout.TextSizer;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

public class WidgetAttributes {


	/**
	 * The node must have a non-null style, because its JSON is read before any model is chosen.
	 * The chosen model can still be null if the node returns none; delegating getters then throw
	 * NullPointerException until switchStyle selects a non-null one.
	 */
	public WidgetAttributes(ViewInfo data) {
		this.data = data;
		this.widgetType = data.getTypeCode();
		this.text = data.getName();
		this.extra = data.getTag();
		this.json = data.getStyle().getStyleJson();
		tag = data.getContent();
		if (AdEnvironment.getLayoutMode() == 1) {
			style = data.getLayout();
		} else {
			style = data.getStyle();
		}

		// Checked after the layout-mode branch so that new rendering overrides it and the style
		// model is used at construction.
		if (AdEnvironment.isNewRenderEnabled()) {
			style = data.getStyle();
		}

	}

	/**
	 * Backing model for all delegating getters; set by the constructor and replaced by
	 * switchStyle.
	 */
	private DynamicTemplateModel style;
	public String text, extra;
	public int widgetType;
	public JSONObject json;
	/**
	 * Holds the node's content, returned unchanged by getContent.
	 */
	private String tag;
	private ViewInfo data;


	public String getTextContent() {
		// Only type 0 yields real text; every other type yields a decoded constant.
		if (widgetType == 0) {

			if (!TextUtils.isEmpty(text)) {
				return text;
			} else {
				// Fall back to the localized text stored in the style JSON
				return json.optString(DisplayUtils.getLocaleCode(AdEnvironment.getContext()));
			}

		} else {
			return decrypt_string.decrypt(new int[]{60568});
		}
	}

	public int getTextColor() {
		return parseColor(style.getTextColor());
	}


	public int getTextAlign() {
		// Compares the string the style reports from getBackgroundColor with three decoded
		// constants in order. The first match returns 17, 4 or 3, and no match returns 2.
		String textAlign = style.getBackgroundColor();
		if (decrypt_string.decrypt(new int[]{43313, 93, 84, 87, 69}).equals(textAlign)) {
			return 17;
		} else if (decrypt_string.decrypt(new int[]{13424, 19, 21, 30, 4, 21, 2}).equals(textAlign)) {
			return 4;
		} else if (decrypt_string.decrypt(new int[]{59405, 127, 100, 106, 101, 121}).equals(textAlign)) {
			return 3;
		} else {
			return 2;
		}
	}

	/**
	 * Maps the align code to Android Gravity: 4 gives CENTER, 3 gives END, and
	 * every other code gives START. That includes the 17 returned by getTextAlign's
	 * first branch.
	 */
	public int getTextGravity() {
		int textGravity = getTextAlign();
		if (textGravity == 4) {
			return Gravity.CENTER;
		} else if (textGravity == 3) {
			return Gravity.END;
		} else {
			return Gravity.START;
		}
	}

	public String getSecondaryText() {
		// Only types 2 and 13 expose the name here. getPrimaryText uses types 1 and 29 and
		// getExtra uses type 29, so a type-29 widget serves both of those.
		if (widgetType == 2 || widgetType == 13) {
			return text;
		}
		return decrypt_string.decrypt(new int[]{10113});
	}

	public String getPrimaryText() {
		if (widgetType == 1 || widgetType == 29) {
			return text;
		}
		return decrypt_string.decrypt(new int[]{33515});
	}

	public String getContent() {
		return tag;
	}

	public double getNumericValue() {
		// Type 11 parses the name as a number. Without new rendering the value is truncated toward
		// zero, so "4.7" gives 4.0, while new rendering keeps 4.7. Unparseable text and every
		// other type give -1.
		if (widgetType == 11) {
			try {
				double credits = Double.parseDouble(text);
				if (!AdEnvironment.isNewRenderEnabled()) {
					return (int) credits;
				}
				return credits;
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return -1;
	}

	public double getDuration() {
		return style.getDuration();
	}

	public float getScale() {
		return style.getScale();
	}

	public int getLabelColor() {
		return parseColor(style.getLabel());
	}


	public float getPadding() {
		return style.getPadding();
	}


	public int getFrameCount() {
		return style.getFrameCount();
	}


	public int getHeight() {
		return (int) style.getHeight();
	}


	public int getLineCount() {
		return style.getLineCount();
	}


	public int getWidth() {
		return (int) style.getWidth();
	}

	public boolean isTracked() {
		return style.isTracked();
	}

	public String getImageUrl() {
		return style.getImageUrl();
	}

	public void setScale(float scale) {
		style.setScale(scale);
	}

	public int getLineSpacing() {
		return (int) style.getLineSpacing();
	}

	public int getMargin() {
		return (int) style.getMargin();
	}

	public float getBorderRadius() {
		return style.getBorderRadius();
	}

	public boolean isInteractive() {
		return style.isInteractive();
	}

	public int getOrder() {
		return style.getOrder();
	}

	public String getTagKey() {
		return style.getTagKey();
	}

	public String getSessionId() {
		return style.getSessionId();
	}

	public long getExpiresAt() {
		return style.getExpiresAt();
	}


	public String getAdId() {
		return style.getAdId();
	}

	// Maps the widget's type and tag key to a render kind code
	public int getRenderType() {
		// Branches are tried in order and the first match wins, so reordering changes results.
		// Type-string matches come before the type-10 ad-id check, special types come before tag
		// keys, and anything unmatched ends at return 0.
		String tagKey = style.getTagKey();
		String type = data.getType();
		if (decrypt_string.decrypt(new int[]{38730, 57, 33, 35, 58, 103, 61, 35, 62, 34, 103, 62, 35, 39, 47, 103, 57, 33, 35, 58, 103, 40, 62, 36}).equals(type)
			|| decrypt_string.decrypt(new int[]{51219, 96, 120, 122, 99}).equals(data.getType())
			|| TextUtils.equals(decrypt_string.decrypt(new int[]{48998, 21, 13, 15, 22, 75, 17, 15, 18, 14, 75, 5, 9, 19, 8, 18, 2, 9, 17, 8, 21, 75, 21, 13, 15, 22, 75, 4, 18, 8}), data.getType())
		) {
			return 6;
		} else if (decrypt_string.decrypt(new int[]{48743, 20, 12, 14, 23, 74, 16, 14, 19, 15, 74, 19, 14, 10, 2, 74, 4, 8, 18, 9, 19, 3, 8, 16, 9}).equals(data.getType())
			|| decrypt_string.decrypt(new int[]{57764, 215, 207, 205, 212, 137, 211, 205, 208, 204, 137, 208, 205, 201, 193}).equals(data.getType())
		) {
			return 0;
		} else if (widgetType == 10
			&& TextUtils.equals(style.getAdId(), decrypt_string.decrypt(new int[]{6148, 103, 104, 109, 103, 111}))
		) {
			return 5;
		} else if (matchesSpecialType() && hasMarkerOrFallback()) {
			return 0;
		} else if (matchesSpecialType()) {
			return 7;
		} else if (decrypt_string.decrypt(new int[]{15460, 2, 1, 1, 0, 6, 5, 7, 15, 73, 0, 13, 23, 8, 13, 15, 1}).equals(data.getType())) {
			return 3;
		} else if (TextUtils.isEmpty(tagKey)
			|| tagKey.equals(decrypt_string.decrypt(new int[]{38569, 199, 198, 199, 204}))) {
			return 0;
		} else if (tagKey.equals(decrypt_string.decrypt(new int[]{38285, 251, 228, 233, 232, 226}))
			|| (data.getTypeCode() == 7
			&& TextUtils.equals(tagKey, decrypt_string.decrypt(new int[]{6374, 136, 137, 148, 139, 135, 138})))) {
			// Code 11 needs new rendering and an auto-close setting on the node's own style model,
			// whichever model switchStyle has selected.
			if (AdEnvironment.isNewRenderEnabled() && data.getStyle() != null && data.getStyle().isAutoClose()) {
				return 11;
			}
			return 4;
		} else if (tagKey.equals(decrypt_string.decrypt(new int[]{6374, 136, 137, 148, 139, 135, 138}))) {
			return 1;
		} else if (tagKey.equals(decrypt_string.decrypt(new int[]{28050, 241, 224, 247, 243, 230, 251, 228, 247}))) {
			return 2;
		} else {
			// Unmatched tag keys fall back to the ad id; no match there ends at the final return
			// 0.
			String adId = style.getAdId();
			if (decrypt_string.decrypt(new int[]{4302, 189, 162, 167, 170, 171}).equals(adId)) {
				return 2;
			}
		}

		return 0;
	}

	private boolean matchesSpecialType() {
		// Under new rendering a type containing any of three constants counts. Otherwise the type
		// must equal one of them exactly, so new rendering also accepts longer type strings.
		if (AdEnvironment.isNewRenderEnabled()
			&& (data.getType().contains(decrypt_string.decrypt(new int[]{28154, 150, 149, 157, 149, 215, 143, 148, 147, 149, 148})) || data.getType().contains(decrypt_string.decrypt(new int[]{40846, 226, 225, 233, 225, 251, 224, 231, 225, 224})) || data.getType().contains(decrypt_string.decrypt(new int[]{55805, 145, 146, 154, 146, 156, 153})))) {
			return true;
		}

		if (decrypt_string.decrypt(new int[]{28154, 150, 149, 157, 149, 215, 143, 148, 147, 149, 148}).equals(data.getType())
			|| decrypt_string.decrypt(new int[]{40846, 226, 225, 233, 225, 251, 224, 231, 225, 224}).equals(data.getType())
			|| decrypt_string.decrypt(new int[]{55805, 145, 146, 154, 146, 156, 153}).equals(data.getType())
		) {
			return true;
		}

		return false;
	}

	private boolean hasMarkerOrFallback() {
		// False under new rendering. Otherwise a non-empty name that contains a decoded marker is
		// enough, and an empty name depends on TextSizer's fallback config alone.
		if (AdEnvironment.isNewRenderEnabled()) {
			return false;
		}

		if (TextUtils.isEmpty(text)) {
			return TextSizer.hasFallbackConfig();
		}

		return text.contains(decrypt_string.decrypt(new int[]{2721, 192, 197, 217, 155}))
			|| TextSizer.hasFallbackConfig();

	}

	public int getIconColor() {
		return parseColor(style.getIconUrl());
	}

	public double getRatio() {
		return style.getRatio();
	}

	public int getTemplateType() {
		return style.getTemplateType();
	}

	public int getLayoutType() {
		return style.getLayoutType();
	}

	public int getQuality() {
		return style.getQuality();
	}

	public int getIndex() {
		return style.getIndex();
	}

	public int getGravity() {
		return style.getGravity();
	}

	public String getFontFamily() {
		return style.getFontFamily();
	}

	public static int parseColor(String strColor) {
		// Null or empty input gives opaque black, as do strings of no recognised form.
		if (TextUtils.isEmpty(strColor)) {
			return Color.BLACK;
		}

		if (strColor.equals(decrypt_string.decrypt(new int[]{46337, 117, 115, 96, 111, 114, 113, 96, 115, 100, 111, 117}))) {
			return Color.TRANSPARENT;
		}

		// Seven or nine characters starting with '#' go to Color.parseColor as #RRGGBB or
		// #AARRGGBB; bad hex digits make it throw IllegalArgumentException.
		if (strColor.charAt(0) == '#' && strColor.length() == 7)
			return Color.parseColor(strColor);

		if (strColor.charAt(0) == '#' && strColor.length() == 9)
			return Color.parseColor(strColor);

		if (strColor.startsWith(decrypt_string.decrypt(new int[]{22299, 105, 124, 121, 122}))) {

			// Takes the text between two decoded delimiters and splits it. Exactly four parts are
			// required, otherwise the result is black.
			String rgbString =
				strColor.substring(strColor.indexOf(decrypt_string.decrypt(new int[]{28908, 196})) + 1, strColor.indexOf(decrypt_string.decrypt(new int[]{58975, 118})));

			String[] rgbArray = rgbString.split(decrypt_string.decrypt(new int[]{28360, 228}));

			if (rgbArray != null && rgbArray.length == 4) {

				try {
					float a, r, g, b;

					r = Float.parseFloat(rgbArray[0]);

					g = Float.parseFloat(rgbArray[1]);

					b = Float.parseFloat(rgbArray[2]);

					a = Float.parseFloat(rgbArray[3]);

					// The first three parts are truncated to ints and shifted into the red, green
					// and blue bytes without clamping, so a value above 255 spills into the next
					// byte. The fourth is a fraction scaled by 255 and rounded into the top byte.
					// Example: 255, 128, 0, 0.5 gives alpha (int)(127.5 + 0.5) = 128, so
					// 0x80FF8000.
					return (((int) (a * 255.0F + 0.5F)) << 24) | (((int) r) << 16) | (((int) g) << 8) | ((int) b);
				} catch (NumberFormatException e) {
					// A part that is not a number gives transparent rather than black.
					return Color.TRANSPARENT;
				}
			} else {
				return Color.BLACK;
			}
		}

		return Color.BLACK;
	}

	public static float[] parseBorderRadius(String strBorderRadius) {
		// Uses the same extract-and-split approach as parseColor. Four parts come back in the
		// order top-left, top-right, bottom-right, bottom-left, and any other count gives four
		// zeros. A non-numeric part throws NumberFormatException to the caller.
		String borderRadiusString =
			strBorderRadius.substring(strBorderRadius.indexOf(decrypt_string.decrypt(new int[]{23021, 197})) + 1, strBorderRadius.indexOf(decrypt_string.decrypt(new int[]{34824, 33})));

		String[] borderRadiusArray = borderRadiusString.split(decrypt_string.decrypt(new int[]{64425, 133}));
		if (borderRadiusArray != null && borderRadiusArray.length == 4) {
			float topLeft = Float.parseFloat(borderRadiusArray[0]);
			float topRight = Float.parseFloat(borderRadiusArray[1]);
			float bottomRight = Float.parseFloat(borderRadiusArray[2]);
			float bottomLeft = Float.parseFloat(borderRadiusArray[3]);
			return new float[]{topLeft, topRight, bottomRight, bottomLeft};
		} else {
			return new float[]{0, 0, 0, 0};
		}
	}

	public boolean switchStyle(int tab) {

		if (data == null) {
			return false;
		}

		// Tab 1 selects the layout model and any other value selects the style model, without
		// consulting the layout-mode and new-render flags the constructor used. The return value
		// says whether a model is now available.
		if (tab == 1) {
			style = data.getLayout();
		} else {
			style = data.getStyle();
		}

		return style != null;
	}

	public boolean isShown() {
		return style.isShown();
	}

	public int getDurationMs() {
		return style.getDurationMs();
	}

	public int getFontSize() {
		return style.getFontSize();
	}

	public String getCodeName() {
		return style.getCodeName();
	}

	public boolean isShowBorder() {
		return style.isShowBorder();
	}

	public int getCornerRadius() {
		return style.getCornerRadius();
	}

	public int getLimit() {
		return style.getLimit();
	}

	public int getDpi() {
		return style.getDpi();
	}

	public int getPaddingLeftValue() {
		return style.getPaddingLeftValue();
	}

	public int getRetries() {
		return style.getRetries();
	}

	public boolean isPreload() {
		return style.isPreload();
	}

	public String getStyle() {
		return style.getStyle();
	}

	public String getScript() {
		return style.getScript();
	}

	public String getMediaUrl() {
		return style.getMediaUrl();
	}

	public boolean isClickable() {
		return style.isClickable();
	}

	public boolean isAutoPlay() {
		return style.isAutoPlay();
	}

	public String getAccessibility() {
		return style.getAccessibility();
	}

	public int getMaxCount() {
		return style.getMaxCount();
	}

	public int getPriority() {
		return style.getPriority();
	}

	public double getWeight() {
		return style.getWeight();
	}

	public double getTimeout() {
		return style.getTimeout();
	}

	public int getSequence() {
		return style.getSequence();
	}

	public String getTagline() {
		return style.getTagline();
	}

	public String getHeading() {
		return style.getHeading();
	}

	public boolean isDirty() {
		return style.isDirty();
	}

	public int getBorderWidth() {
		return style.getBorderWidth();
	}

	public int getOpacity() {
		return style.getOpacity();
	}

	public int getCacheTtl() {
		return style.getCacheTtl();
	}

	public boolean isPreloadEnabled() {
		return style.isPreload();
	}

	public String getSourceId() {
		return style.getSourceId();
	}

	public String getExtra() {
		// Only type 29 exposes the node's tag; other types get a decoded constant.
		if (widgetType == 29) {
			return extra;
		}
		return decrypt_string.decrypt(new int[]{2184});
	}

	public List<String> getTags() {
		return style.getTags();
	}

	public boolean isLoaded() {
		return style.isLoaded();
	}


	// The widget's variant and event type come under template keys that nothing in the tree
	// gives, so they stay unset (null) and no tag type is derived from them.
	private String variant;
	private String eventType;

	public String getVariant() {
		return variant;
	}

	public String getEventType() {
		return eventType;
	}
}
