/*
 * Maps a DynamicView's type code to the concrete widget that renders it in the dynamic layout.
 * createWidget rejects null input, then switches on the view info's type code. A few codes also
 * consult the global AdEnvironment flag or the style's scroll direction. After a widget is built,
 * the render request's sensor permission is copied onto it. Several codes share one widget class.
 * Some branches leave the result null, so callers must handle a null return.
 */
package com.bytedance.sdk.component.adexpress.dynamic.widget;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseInternalScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicButton;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicClose;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicDislike;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicDislikeFeedBack;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageFlipSlide;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLeisureWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLogoAd;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLogoUnion;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicLottie;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicMutedView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicPrivacyView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRoot;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDown;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDownBtn;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSkipCountDownContainer;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicSplitLineView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicStarView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTextView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuter;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterContainerWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterRewardFullSkip;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTimeOuterSkip;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicUnKnowView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicVerticalScrollWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicVideoView;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

/**
 * 控件工厂，根据type创建控件
 */
public class WidgetFactory {

    public static DynamicBaseWidget createWidget(Context context, DynamicRootView rootView, DynamicView dynamicView) {

        // Any null argument, or a view without view info, returns null before the switch, so no
        // widget is built and no sensor setting is applied.
        if (context == null || rootView == null || dynamicView == null || dynamicView.getViewInfo() == null) {
            return null;
        }

        DynamicBaseWidget dynamicBaseWidget = null;

        // The switch has no default: a code not listed here leaves the widget null. Codes -1 and 0
        // through 29 each have a case.
        switch (dynamicView.getViewInfo().getTypeCode()) {
            case 0:
                dynamicBaseWidget = new DynamicTextView(context, rootView, dynamicView);
                break;
            //图片控件
            case 1:
                dynamicBaseWidget = new DynamicImageView(context, rootView, dynamicView);
                break;
            // Code 16 builds the same DynamicImageView as code 1.
            case 16:
                dynamicBaseWidget = new DynamicImageView(context, rootView, dynamicView);
                break;
            // Code 17, like codes 6 and 9 below, builds the generic DynamicBaseWidgetImp.
            case 17:
                dynamicBaseWidget = new DynamicBaseWidgetImp(context, rootView, dynamicView);
                break;
            case 2:
                dynamicBaseWidget = new DynamicButton(context, rootView, dynamicView);
                break;
            case 3:

                dynamicBaseWidget = new DynamicDislike(context, rootView, dynamicView);
                break;
            case 4:
                dynamicBaseWidget = new DynamicLogoAd(context, rootView, dynamicView);
                break;
            case 5:
                dynamicBaseWidget = new DynamicLogoUnion(context, rootView, dynamicView);
                break;
            // Codes 6 and 9 share one branch.
            case 6:
            case 9:
                dynamicBaseWidget = new DynamicBaseWidgetImp(context, rootView, dynamicView);
                break;

            //视频
            case 7:
                dynamicBaseWidget = new DynamicVideoView(context, rootView, dynamicView);
                break;

            //根容器
            case 8:
                dynamicBaseWidget = new DynamicRoot(context, rootView, dynamicView);
                break;
            case 10:
                dynamicBaseWidget = new DynamicMutedView(context, rootView, dynamicView);
                break;
            case 11:
                dynamicBaseWidget = new DynamicStarView(context, rootView, dynamicView);
                break;
            case 12:
                dynamicBaseWidget = new DynamicDislikeFeedBack(context, rootView, dynamicView);
                break;
            case 13:
                dynamicBaseWidget = new DynamicTimeOuter(context, rootView, dynamicView);
                break;
            case 14:
                dynamicBaseWidget = new DynamicTimeOuterContainerWidgetImp(context, rootView, dynamicView);
                break;

            // Code 27 always uses DynamicTimeOuterSkip, with no AdEnvironment check.
            case 27:
                dynamicBaseWidget = new DynamicTimeOuterSkip(context, rootView, dynamicView);
                break;
            // Code 15 depends on the AdEnvironment flag. When it is enabled the result is
            // DynamicTimeOuterRewardFullSkip; otherwise it is the same DynamicTimeOuterSkip that
            // code 27 builds.
            case 15:
                if(AdEnvironment.isEnabled()){
                    dynamicBaseWidget = new DynamicTimeOuterRewardFullSkip(context, rootView, dynamicView);
                }else{
                    dynamicBaseWidget = new DynamicTimeOuterSkip(context, rootView, dynamicView);
                }

                break;
            case 18:
                dynamicBaseWidget = new DynamicSplitLineView(context, rootView, dynamicView);
                break;
            case 19:
                dynamicBaseWidget = new DynamicSkipCountDownContainer(context, rootView, dynamicView);
                break;
            case 20:
                dynamicBaseWidget = new DynamicSkipCountDown(context, rootView, dynamicView);
                break;
            case 21:
                dynamicBaseWidget = new DynamicSkipCountDownBtn(context, rootView, dynamicView);
                break;
            case 22:
                dynamicBaseWidget = new DynamicClose(context, rootView, dynamicView);
                break;
            case 23:
                dynamicBaseWidget = new DynamicPrivacyView(context, rootView, dynamicView);
                break;

            case 24:
                dynamicBaseWidget = new DynamicBaseScrollWidgetImp(context, rootView, dynamicView);
                break;
            case 25:
                dynamicBaseWidget = new DynamicLeisureWidget(context, rootView, dynamicView);
                break;


            // Code 28 builds a widget only when AdEnvironment is enabled; when it is disabled the
            // widget stays null and null is returned.
            case 28:
                if(AdEnvironment.isEnabled()){
                    AdModel model = rootView.getRenderRequest();
                    // A missing render request returns null at once, skipping the sensor step,
                    // because DynamicLottie takes its provider from that request.
                    if(model == null){
                        return null;
                    }
                    Logger.debug(decrypt_string.decrypt(new int[]{23057, 85, 104, 127, 112, 124, 120, 114, 71, 120, 116, 102, 87, 112, 114, 101, 126, 99, 104}), decrypt_string.decrypt(new int[]{60112, 164, 169, 160, 181, 240, 185, 163, 240, 188, 191, 164, 164, 185, 181}));
                    dynamicBaseWidget = new DynamicLottie(context, rootView, dynamicView,model.getLottieProvider());
                }
                break;
            case 29:
                dynamicBaseWidget = new DynamicImageFlipSlide(context, rootView, dynamicView);
                break;
            case 26:
                // The decoded constant is the receiver of equals, so a null scroll direction
                // selects DynamicBaseInternalScrollWidgetImp instead of throwing. Only an exact
                // match selects the vertical widget.
                if (decrypt_string.decrypt(new int[]{34165, 3, 16, 7, 1, 28, 22, 20, 25}).equals(dynamicView.getViewInfo().getStyle().getScrollDirection())) {
                    dynamicBaseWidget = new DynamicVerticalScrollWidgetImp(context, rootView, dynamicView);
                } else {
                    dynamicBaseWidget = new DynamicBaseInternalScrollWidgetImp(context, rootView, dynamicView);
                }
                break;


            //未知类型
            case -1:
                // Code -1 is mapped explicitly to DynamicUnKnowView, unlike unlisted codes, which
                // give null.
                dynamicBaseWidget = new DynamicUnKnowView(context, rootView, dynamicView);
                break;

        }

        // Sensor use is copied from the render request only when both a widget and a request
        // exist; otherwise setCanUseSensor is never called on the widget.
        if (dynamicBaseWidget != null && rootView.getRenderRequest() != null) {

            dynamicBaseWidget.setCanUseSensor(rootView.getRenderRequest().canUseSensor());
        }
        // Null here means bad input, an unlisted code, or code 28 without the flag or a render
        // request.
        return dynamicBaseWidget;
    }
}
