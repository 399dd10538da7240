/*
 * Builds a horizontal ad strip of an icon image followed by a framed two-line text label, and
 * passes taps anywhere on the strip to an attached event listener. The constructors chain so the
 * three-argument one installs the click handler first, and the two-argument one then adds the
 * child views. setDownloadListener can be called at any time, because the handler reads the
 * listener field on each click. bindAd then decides, from the device and the ad configuration,
 * whether the label keeps a text or is hidden.
 */
package com.vivo.mobilead.unified.base.iconview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.widget.ClickableLayout;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.ClickReporter;

public class AdIconView extends ClickableLayout implements S4View {
    private String encodedTextA = decrypt_string.decrypt(new int[]{0x5F20, 0x11});
    private String encodedTextB = decrypt_string.decrypt(new int[]{0xC1, 0xF3});
    private String encodedTextC = decrypt_string.decrypt(new int[]{0x7BB6, 0x85});
    private ImageView iconImage;
    private ViewGroup container;
    private TextView titleText;
    /**
     * Read on every click, so while it is null taps do nothing.
     */
    private AdEventListener downloadListener;

    public AdIconView(Context context) {
        this(context, null);
    }

    public void setDownloadListener(AdEventListener adEventListener) {
        this.downloadListener = adEventListener;
    }

    /**
     * The image view is created only in the two-argument constructor, so this call relies on that
     * constructor having run.
     */
    public void setScaleType(ImageView.ScaleType scaleType){
        iconImage.setScaleType(scaleType);
    }
    public AdIconView(Context context, AttributeSet attributeSet) {
        // Delegating first sets the click listener before any children exist; the children are
        // then appended in order, icon first, then label.
        this(context, attributeSet, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        iconImage = new ImageView(context);
        iconImage.setBackground(
                new BitmapDrawable(context.getResources(), DrawableUtils.getBitmap(context, decrypt_string.decrypt(new int[]{0xF77, 0x1, 0x1E, 0x1, 0x18, 0x28, 0x1A, 0x18, 0x13, 0x2, 0x1B, 0x12, 0x28, 0x0, 0x12, 0x15, 0x28, 0x13, 0x18, 0x0, 0x19, 0x1B, 0x18, 0x16, 0x13, 0x59, 0x7, 0x19, 0x10}))));
        // The icon slot is 52 by 60 dp, converted to pixels for the current screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 52), DensityUtils.dp2px(context, 60));

        addView(iconImage,params);

        FrameLayout labelContainer = new FrameLayout(context);
        container=labelContainer;

        // The 6 dp right padding keeps the text away from the right edge of the label background.
        labelContainer.setPadding(0,0,DensityUtils.dip2px(context,6f),0);
        labelContainer.setBackground(
                new BitmapDrawable(context.getResources(), DrawableUtils.getBitmap(context, decrypt_string.decrypt(new int[]{0x84E, 0x38, 0x27, 0x38, 0x21, 0x11, 0x23, 0x21, 0x2A, 0x3B, 0x22, 0x2B, 0x11, 0x39, 0x2B, 0x2C, 0x11, 0x2A, 0x21, 0x39, 0x20, 0x22, 0x21, 0x2F, 0x2A, 0x11, 0x3C, 0x27, 0x29, 0x26, 0x3A, 0x11, 0x2C, 0x29, 0x60, 0x3E, 0x20, 0x29}))));
        // The label uses the same 60 dp height as the icon, so both line up in the row while its
        // width follows the text.
        addView(labelContainer,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtils.dp2px(context, 60)));
        titleText = new TextView(context);
        titleText.setTextColor(ColorUtils.parseColor(
                decrypt_string.decrypt(new int[]{0x8FB6, 0x95, 0x83, 0xF5, 0x8E, 0x87, 0xF0, 0xF0})
        ));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        // A 36 dp maximum width with exactly two lines makes longer text wrap inside a fixed block
        // instead of widening the label.
        titleText.setMaxWidth(DensityUtils.dip2px(context,36f));
        titleText.setLines(2);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
        labelContainer.addView(titleText,layoutParams);
    }

    public AdIconView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadListener!=null){
                     // The touch coordinates are not declared in this class, so they come from the
                     // parent layout. The click info is tied to the tapped view before it goes to
                     // the listener.
                     AdClickInfo clickInfo = AdClickInfo.create(downX,downY,upX,upY,true,ClickSource.value).withView(view);
                    downloadListener.onClick(view,clickInfo);
                }
            }
        });
    }

    // The label is only shown on vivo phones and only when a non-empty text is available.
    public void bindAd(AdConfig adConfig, Context context) {
        if (SystemUtils.isVivoPhone()){
            if (adConfig!=null){
                boolean installed = false;
                // The installed check is skipped for special and material-eight configurations,
                // which leaves installed false.
                if (!adConfig.isSpecialMaterial()&&!adConfig.isMaterialEight()){
                    AdDetail rewardAd = adConfig.getRewardAd();
                    // With no reward detail, a fixed decoded value is checked instead of a package
                    // name.
                    installed = ClickReporter.isAppInstalled(context,rewardAd == null ? decrypt_string.decrypt(new int[]{0xF444}) : rewardAd.getPackageName());
                }
                // This default stays unless the sdk parameters below supply a text.
                String text = decrypt_string.decrypt(new int[]{0xF444});
                // The extra string overrides the default only when the app is not installed and
                // the config is none of the three special material kinds. For example, a
                // material-nine config keeps the default text even when the app is missing.
                if (!installed&&!adConfig.isSpecialMaterial()&&!adConfig.isMaterialEight()&&!adConfig.isMaterialNine()){
                   AdSdkParams sdkParams = adConfig.getSdkParams();
                    if (AdHelper.isValid(sdkParams)&&sdkParams!=null){
                        text=sdkParams.getExtraString();
                    }
                }
                if (!TextUtils.isEmpty(text)){
                    titleText.setText(text);
                }else {
                    // Hiding the frame as well as the text removes the label's space from the row,
                    // leaving only the icon.
                    container.setVisibility(GONE);
                    titleText.setVisibility(GONE);
                }
            }else {
                // A null config hides the label the same way.
                container.setVisibility(GONE);
                titleText.setVisibility(GONE);
            }
        }else {
            // On other devices the label is always hidden, whatever the config holds.
            container.setVisibility(GONE);
            titleText.setVisibility(GONE);
        }
    }

}
