/*
 * Builds an ad page title bar in code: a RelativeLayout whose back and close icons, left divider,
 * centered title and bottom divider take their colours, sizes and text from a HybridADSetting. The
 * constructor does all the work in one pass and must run before any getter, since the getters only
 * return the children made there. Each icon comes from a named drawable when the setting names one
 * that resolves to a BitmapDrawable, and otherwise from a built-in image decoded from an encrypted
 * Base64 string. The children are chained by id rules: the divider sits right of the back button,
 * and the close button sits right of the divider.
 */
package com.qq.e.comm.plugin.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.ads.hybrid.HybridADSetting;
import com.qq.ads.comm.plugin.util.BitmapResUtil;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.valtevio.rhsdk.R;

class TitleBarView extends RelativeLayout {

    /**
     * Each child view is created once in the constructor and kept final, so the getters always
     * return the same instances.
     */
    private final ImageView backButton;
    private final View leftSeparator;
    private final ImageView closeButton;
    private final TextView titleView;
    private final View bottomSeparator;
    public TitleBarView(Context context, HybridADSetting hybridADSetting) {
        super(context);
        setBackgroundColor(hybridADSetting.getTitleBarColor());
        backButton = new ImageView(context);
        backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // This id is the anchor that the left divider's RIGHT_OF rule refers to, so the two must
        // stay equal.
        backButton.setId(R.plurals.al_exo_controls_rewind_by_amount_description);
        Drawable bitmapDrawable;
        int imageWidth;
        int imageHeight;
        // Scale for the built-in fallback icons, half the screen density; at density 3.0 this is
        // 1.5, so a 40 px bitmap is laid out 60 px wide.
        float scalAll = context.getResources().getDisplayMetrics().density / 2;
        //设置返回按钮
        if (!TextUtils.isEmpty(hybridADSetting.getBackButtonImage()) && ((bitmapDrawable = BitmapResUtil.getDrawableByName(context, hybridADSetting.getBackButtonImage())) instanceof BitmapDrawable)) {
            // A resolved drawable keeps its intrinsic size, and scalAll is not applied to it.
            imageWidth = bitmapDrawable.getIntrinsicWidth();
            imageHeight = bitmapDrawable.getIntrinsicHeight();
            backButton.setImageDrawable(bitmapDrawable);
        } else {
            // Fallback: the int array is decrypted to a Base64 string, which is decoded into the
            // default back icon.
            Bitmap bitmap = BitmapResUtil.decodeBase64Bitmap(decrypt_string.decrypt(new int[]{4336, 153, 166, 178, 191, 162, 135, 192, 187, 183
                    , 151, 159, 177, 177, 177, 177, 190, 163, 165, 152, 181, 165, 151, 177, 177, 177, 182, 151, 177, 177, 177, 178, 169, 178, 177, 189, 177, 177, 177, 179, 180, 133, 137, 192, 184, 177, 177, 177, 177, 189, 182, 178, 189, 166, 181, 165, 177, 177, 177, 177, 130, 188, 164, 161, 129, 188, 164, 189, 137, 189, 154, 189, 133, 188, 154, 161, 130, 188, 154, 189, 130, 188, 164, 189, 131, 188, 138, 169, 130, 188, 138, 189, 133, 188, 155, 169, 131, 188, 138, 189, 130, 188, 164, 161, 130, 188, 138, 165, 131, 188, 138, 161, 130, 189, 180, 161, 129, 188, 164, 189, 150, 194, 164, 147, 150, 177, 177, 177, 177, 180, 195, 162, 163, 164, 156, 189, 177, 194, 191, 169, 169, 186, 223, 130, 138, 165, 164, 135, 188, 162, 131, 132, 219, 169, 154, 134, 152, 152, 186, 169, 196, 177, 177, 177, 177, 168, 155, 156, 181, 161, 166, 162, 185, 136, 194, 189, 169, 178, 145, 190, 151, 182, 185, 137, 179, 155, 161, 135, 196, 166, 197, 187, 151, 194, 160, 177, 195, 200, 167, 129, 170, 197, 164, 219, 162, 169, 160, 180, 223, 147, 178, 185, 189, 223, 156, 159, 135, 145, 134, 177, 161, 190, 170, 153, 164, 182, 185, 191, 197, 223, 134, 200, 152, 185, 163, 184, 130, 150, 194, 131, 151, 168, 130, 168, 164, 223, 135, 138, 153, 182, 146, 191, 189, 183, 154, 193, 159, 154, 147, 196, 154, 136, 149, 153, 160, 180, 179, 161, 169, 164, 169, 128, 153, 197, 131, 131, 189, 159, 194, 177, 165, 154, 185, 186, 162, 189, 177, 159, 185, 177, 161, 177, 180, 196, 163, 197, 194, 138, 152, 196, 129, 156, 151, 177, 177, 177, 177, 178, 186, 162, 165, 197, 181, 130, 155, 186, 151, 151, 151, 205, 205}));
            // The cast to int truncates, so at density 1.5 (scale 0.75) a 45 px bitmap becomes 33
            // px, not 33.75.
            imageWidth = (int) (bitmap.getWidth() * scalAll);
            imageHeight = (int) (bitmap.getHeight() * scalAll);
            backButton.setImageBitmap(bitmap);
        }
        // The view box matches the chosen image size, and FIT_CENTER scales the image inside it.
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        addView(backButton, backButtonLayoutParams);

        //设置左边的分割线
        leftSeparator = new View(context);
        // The close button's RIGHT_OF rule refers to this id, which places it directly after the
        // divider.
        leftSeparator.setId(com.unity3d.player.R.plurals.exo_controls_fastforward_by_amount_description);
        leftSeparator.setBackgroundColor(hybridADSetting.getSeparatorColor());
        // The divider is 1 dp wide, and its height comes from the back separator length setting,
        // in dp.
        RelativeLayout.LayoutParams leftSeparatorLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context, 1), DensityUtil.dp2px(context, hybridADSetting.getBackSeparatorLength()));
        leftSeparatorLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        // The divider is placed right of the back button by referring to the back button's id.
        leftSeparatorLayoutParams.addRule(RelativeLayout.RIGHT_OF,R.plurals.al_exo_controls_rewind_by_amount_description);
        addView(leftSeparator,leftSeparatorLayoutParams);

        //设置关闭按钮
        closeButton = new ImageView(context);
        closeButton.setId(com.unity3d.player.R.plurals.exo_controls_rewind_by_amount_description);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Drawable closeDrawable;
        int closeWidth;
        int closeHeight;
        // Same selection as for the back icon: a named BitmapDrawable if one resolves, otherwise
        // the built-in close image.
        if (!TextUtils.isEmpty(hybridADSetting.getCloseButtonImage()) && ( (closeDrawable = BitmapResUtil.getDrawableByName(context, hybridADSetting.getCloseButtonImage())) instanceof BitmapDrawable)) {
            closeWidth = closeDrawable.getIntrinsicWidth();
            closeHeight = closeDrawable.getIntrinsicHeight();
            closeButton.setImageDrawable(closeDrawable);
        } else {
            // Fallback: decrypts and Base64-decodes the default close icon, then sizes it by
            // scalAll as for the back icon.
            Bitmap bitmap = BitmapResUtil.decodeBase64Bitmap(decrypt_string.decrypt(new int[]{43628, 5, 58, 46, 35, 62, 27, 92, 39, 43, 11, 3, 45, 45, 45, 45, 34, 63, 57, 4, 41, 57, 11, 45, 45, 45, 42, 11, 45, 45, 45, 46, 53, 46, 45, 33, 45, 45, 45, 47, 40, 25, 21, 92, 36, 45, 45, 45, 45, 39, 0, 46, 33, 58, 41, 57, 45, 45, 45, 45, 29, 32, 56, 61, 31, 33, 6, 33, 30, 32, 22, 33, 30, 32, 6, 33, 30, 32, 6, 61, 29, 32, 6, 33, 30, 32, 56, 61, 25, 32, 6, 33, 20, 33, 56, 94, 45, 11, 37, 45, 31, 32, 6, 33, 29, 32, 6, 61, 29, 32, 56, 33, 92, 29, 27, 93, 15, 45, 45, 45, 45, 40, 52, 62, 63, 56, 0, 33, 45, 2, 63, 34, 46, 85, 9, 35, 29, 15, 56, 15, 58, 45, 3, 13, 42, 46, 35, 22, 52, 93, 11, 45, 45, 45, 32, 42, 38, 62, 41, 42, 57, 63, 33, 10, 24, 92, 30, 41, 34, 27, 0, 45, 33, 62, 58, 42, 40, 43, 29, 40, 90, 47, 21, 40, 85, 7, 11, 43, 21, 62, 28, 28, 33, 27, 45, 38, 37, 58, 47, 22, 47, 45, 29, 22, 45, 46, 29, 21, 61, 37, 29, 58, 95, 45, 13, 29, 14, 21, 31, 84, 40, 71, 36, 54, 25, 6, 0, 27, 84, 29, 90, 29, 29, 29, 25, 37, 25, 94, 71, 60, 89, 31, 29, 5, 85, 34, 88, 89, 4, 71, 0, 6, 57, 27, 62, 9, 35, 92, 54, 25, 42, 2, 14, 92, 46, 30, 85, 95, 47, 8, 24, 47, 6, 22, 92, 53, 20, 40, 13, 20, 28, 53, 41, 92, 40, 13, 20, 28, 53, 92, 84, 45, 28, 43, 0, 6, 56, 27, 45, 7, 13, 35, 41, 41, 91, 31, 39, 13, 46, 54, 53, 60, 91, 93, 14, 39, 34, 91, 7, 31, 13, 2, 24, 13, 14, 24, 22, 61, 84, 33, 22, 88, 34, 8, 84, 13, 2, 53, 15, 13, 52, 11, 61, 93, 13, 27, 85, 45, 54, 43, 42, 30, 40, 92, 46, 29, 43, 93, 2, 47, 63, 60, 11, 32, 67, 90, 52, 26, 84, 46, 10, 47, 60, 42, 2, 33, 90, 26, 14, 26, 62, 3, 93, 24, 58, 58, 58, 57, 58, 85, 61, 59, 84, 60, 7, 20, 95, 14, 58, 39, 25, 25, 27, 45, 45, 45, 45, 46, 38, 62, 57, 89, 41, 30, 7, 38, 11, 11, 11, 81, 81}));
            closeWidth = (int) (bitmap.getWidth() * scalAll);
            closeHeight = (int) (bitmap.getHeight() * scalAll);
            closeButton.setImageBitmap(bitmap);
        }
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
        closeButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        // The close button sits right of the left divider, not at the parent's right edge, so the
        // left divider, back button and close button form a group on the left.
        closeButtonLayoutParams.addRule(RelativeLayout.RIGHT_OF,com.unity3d.player.R.plurals.exo_controls_fastforward_by_amount_description);
        addView(closeButton,closeButtonLayoutParams);

//      设置文案
        titleView = new TextView(context);
        titleView.setTextSize(hybridADSetting.getTitleSize());
        titleView.setTextColor(hybridADSetting.getTitleColor());
        titleView.setText(hybridADSetting.getTitle());
        titleView.setGravity(Gravity.CENTER);
        // Capped at 160 dp on a single line with an end ellipsis, so a long title is cut with "…"
        // rather than wrapping or pushing into the icons.
        titleView.setMaxWidth(DensityUtil.dp2px(context, 160));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered in the whole bar regardless of the icons, so the title stays centered whether
        // or not the close button is shown.
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        addView(titleView,layoutParams);
        bottomSeparator = new View(context);
        bottomSeparator.setBackgroundColor(hybridADSetting.getSeparatorColor());
        RelativeLayout.LayoutParams bottomSeparatorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, DensityUtil.dp2px(context,1));
        bottomSeparatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        addView(bottomSeparator,bottomSeparatorLayoutParams);

        // The divider and close button start INVISIBLE rather than GONE, so they keep their layout
        // space and showing them later does not shift the other views.
        leftSeparator.setVisibility(INVISIBLE);
        closeButton.setVisibility(INVISIBLE);
    }

    /**
     * Returns the back icon view created in the constructor.
     */
    public ImageView getBackButton() {
        return backButton;
    }

    /**
     * Returns the 1 dp divider, which stays invisible until its visibility is changed.
     */
    public View getLeftSeparator() {
        return leftSeparator;
    }

    /**
     * Returns the close icon view, which starts invisible.
     */
    public ImageView getCloseButton() {
        return closeButton;
    }

    /**
     * Returns the single-line centered title.
     */
    public TextView getTitleView() {
        return titleView;
    }
}
