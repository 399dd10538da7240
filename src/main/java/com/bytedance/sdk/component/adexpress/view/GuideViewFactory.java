/*
 * Builds the view trees for several guide overlays in code. Each public static method takes a
 * Context and returns a new, detached root, and no state is kept between calls. Sizes are dp
 * values turned into pixels by DisplayUtils.dpToPx and truncated to int. Drawables and strings are
 * looked up by name through ResourceUtils, with each name returned by decrypt_string.decrypt at
 * run time. Children get fixed numeric ids for findViewById, and RelativeLayout rules point at
 * sibling ids, so an id change must be made in those rules too. Several ids repeat across methods,
 * so a lookup only makes sense on the tree from the matching method.
 */
package com.bytedance.sdk.component.adexpress.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.sdk.component.adexpress.util.ShapeDrawableBuilder;
import com.bytedance.sdk.component.adexpress.widget.FlowLightView;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.common.decrypt_string;

/**
 * 控件组装类，统一管理各种guide控件的创建
 */
public class GuideViewFactory {
    
    /**
     * Returns a full-size column that pins a single 46 by 32 dp pill to its bottom centre, and the
     * pill holds one image. No child here gets an id, unlike the other builders, so the image is
     * reached by position: child 0 of the root, then child 0 of the pill.
     */
    public static View createHandGuideView(Context context) {
        LinearLayout guideLayout = new LinearLayout(context);
        // MATCH_PARENT on both axes makes the root fill whatever parent it is added to, and
        // gravity then places the pill inside that area.
        guideLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // LinearLayout gravity moves the children as a group, so the pill lands at the bottom
        // centre. Orientation stays at the default horizontal, which makes no difference with one
        // child.
        guideLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        
        LinearLayout handLayout = new LinearLayout(context);
        // A fixed box: at density 2.0 it is 92 by 64 px, and any fractional pixel result is cut
        // down by the int cast.
        handLayout.setLayoutParams(new LinearLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 46.0f),
                (int) DisplayUtils.dpToPx(context, 32.0f)));
        
        // The arguments are a leading 0, a colour, a one-element array holding 40 dp, null, a 1 dp
        // width and a second colour. Both colours go through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        Drawable handBackground = ShapeDrawableBuilder.build(
                0,
                Color.parseColor(decrypt_string.decrypt(new int[]{30705, 210, 200, 200, 193, 193, 193, 193, 193, 193})),
                new int[]{(int) DisplayUtils.dpToPx(context, 40.0f)},
                null,
                (int) DisplayUtils.dpToPx(context, 1.0f),
                Color.parseColor(decrypt_string.decrypt(new int[]{39717, 6, 29, 29, 99, 99, 99, 99, 99, 99}))
        );
        handLayout.setBackground(handBackground);
        handLayout.setGravity(Gravity.CENTER);
        // Vertical orientation with CENTER gravity centres the single image both ways inside the
        // pill.
        handLayout.setOrientation(LinearLayout.VERTICAL);
        
        ImageView handImage = new ImageView(context);
        handImage.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The drawable is set as the background rather than the image content. With WRAP_CONTENT,
        // the view therefore takes the drawable's intrinsic size, and the scale type does not
        // apply.
        handImage.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{64016, 100, 100, 79, 99, 96, 124, 113, 99, 120, 79, 99, 124, 121, 116, 117, 79, 101, 96, 79, 33, 32})));
        
        handLayout.addView(handImage);
        guideLayout.addView(handLayout);
        
        return guideLayout;
    }
    
    /**
     * Returns a full-size root whose bottom holds a 100 dp column. The column contains a
     * FrameLayout of three overlapping copies of one drawable, a weighted spacer, and an empty
     * white text line (id 2097610748) kept 5 dp above the column's bottom.
     */
    public static View createLoadingTipView(Context context) {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) DisplayUtils.dpToPx(context, 100.0f)));
        // The weighted spacer takes every leftover pixel, so CENTER gravity here only affects
        // horizontal placement.
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        
        
        // WRAP_CONTENT height makes the frame as tall as its lowest child: a 14 dp margin plus 15
        // dp gives 29 dp.
        FrameLayout framesContainer = new FrameLayout(context);
        framesContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        
        ImageView frame1 = new ImageView(context);
        // The ids 2097610751, 2097610750 and 2097610749 go to the top, middle and lowest copies,
        // in that order.
        frame1.setId(2097610751);
        FrameLayout.LayoutParams frame1Params = new FrameLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 19.0f), (int) DisplayUtils.dpToPx(context, 15.0f));
        frame1Params.gravity = Gravity.CENTER_HORIZONTAL;
        frame1.setLayoutParams(frame1Params);
        frame1.setScaleType(ImageView.ScaleType.FIT_XY);
        // The name is obtained once and reused for all three copies, though each copy still makes
        // its own ResourceUtils.getDrawable call.
        String frameDrawable = decrypt_string.decrypt(new int[]{51476, 96, 96, 75, 99, 124, 125, 96, 113, 75, 103, 120, 125, 112, 113, 75, 97, 100});
        frame1.setImageDrawable(ResourceUtils.getDrawable(context, frameDrawable));
        
        ImageView frame2 = new ImageView(context);
        frame2.setId(2097610750);
        FrameLayout.LayoutParams frame2Params = new FrameLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 19.0f), (int) DisplayUtils.dpToPx(context, 15.0f));
        frame2Params.gravity = Gravity.CENTER_HORIZONTAL;
        // Top margins of 0, 7 and 14 dp stack the 15 dp tall copies so that neighbours overlap by
        // 8 dp (15 - 7). Children added later draw over earlier ones.
        frame2Params.topMargin = (int) DisplayUtils.dpToPx(context, 7.0f);
        frame2.setLayoutParams(frame2Params);
        frame2.setScaleType(ImageView.ScaleType.FIT_XY);
        frame2.setImageDrawable(ResourceUtils.getDrawable(context, frameDrawable));
        
        ImageView frame3 = new ImageView(context);
        frame3.setId(2097610749);
        FrameLayout.LayoutParams frame3Params = new FrameLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 19.0f), (int) DisplayUtils.dpToPx(context, 15.0f));
        frame3Params.gravity = Gravity.CENTER_HORIZONTAL;
        frame3Params.topMargin = (int) DisplayUtils.dpToPx(context, 14.0f);
        frame3.setLayoutParams(frame3Params);
        frame3.setScaleType(ImageView.ScaleType.FIT_XY);
        frame3.setImageDrawable(ResourceUtils.getDrawable(context, frameDrawable));
        
        framesContainer.addView(frame1);
        framesContainer.addView(frame2);
        framesContainer.addView(frame3);
        // The frame block is added first so that the spacer added next can push the text line down
        // to the bottom.
        mainLayout.addView(framesContainer);
        
        
        View spacer = new View(context);
        // Zero height with weight 1 makes the spacer absorb whatever the 100 dp column has left.
        // For example, with 29 dp of frames, a 20 dp text line and its 5 dp margin, the spacer is
        // 100 - 29 - 20 - 5 = 46 dp.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1.0f));
        mainLayout.addView(spacer);
        
        
        TextView tipText = new TextView(context);
        tipText.setId(2097610748);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.setMargins(0, 0, 0, (int) DisplayUtils.dpToPx(context, 5.0f));
        tipText.setLayoutParams(tipParams);
        tipText.setGravity(Gravity.CENTER_HORIZONTAL);
        tipText.setTextColor(android.graphics.Color.WHITE);
        // COMPLEX_UNIT_DIP keeps the 14 at a fixed size whatever the user's font scale, unlike the
        // SP sizes used in some other builders here.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        mainLayout.addView(tipText);
        
        rootLayout.addView(mainLayout);
        
        return rootLayout;
    }
    
    /**
     * Returns a wrap-sized horizontal row on a named background drawable. The row holds an image
     * followed by an empty white text (id 2097610747) placed 8 dp to its right.
     */
    public static View createIconTextBanner(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{62814, 42, 42, 1, 45, 46, 50, 63, 45, 54, 1, 43, 48, 50, 49, 61, 53, 1, 60, 42, 48, 1, 60, 57})));
        // Padding is 38 dp left and right and 20 dp top and bottom. With a 24 dp image and a 100
        // dp text, the row would be 76 + 24 + 8 + 100 = 208 dp wide.
        container.setPadding(
                (int) DisplayUtils.dpToPx(context, 38.0f),
                (int) DisplayUtils.dpToPx(context, 20.0f),
                (int) DisplayUtils.dpToPx(context, 38.0f),
                (int) DisplayUtils.dpToPx(context, 20.0f)
        );
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.HORIZONTAL);
        
        ImageView bannerImage = new ImageView(context);
        bannerImage.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String bannerImageDrawable = decrypt_string.decrypt(new int[]{35162, 46, 46, 5, 41, 42, 54, 59, 41, 50, 5, 41, 50, 59, 49, 63, 5, 50, 59, 52, 62});
        // Set as the background, so the WRAP_CONTENT view takes the drawable's intrinsic size.
        bannerImage.setBackground(ResourceUtils.getDrawable(context, bannerImageDrawable));

        TextView bannerText = new TextView(context);
        bannerText.setId(2097610747);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins((int) DisplayUtils.dpToPx(context, 8.0f), 0, 0, 0);
        bannerText.setLayoutParams(textParams);
        // SP follows the user's font scale, so at scale 1.3 the 17 sp text renders like 22.1 dp
        // and widens the row.
        bannerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        bannerText.setTextColor(android.graphics.Color.WHITE);

        container.addView(bannerImage);
        container.addView(bannerText);
        
        return container;
    }
    
    /**
     * Returns a wrap-sized RelativeLayout holding a 247 by 56 dp bar (id 2097610746), with an
     * empty white caption (id 2097610742) centred 12 dp below it. Inside the bar, a FlowLightView
     * (id 2097610744) sits between two 48 dp images: 2097610745 on the start side and 2097610743
     * on the end side.
     */
    public static View createFlowLightButton(Context context) {
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout flowLightLayout = new RelativeLayout(context);
        flowLightLayout.setId(2097610746);
        RelativeLayout.LayoutParams flowLightParams = new RelativeLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 247.0f), (int) DisplayUtils.dpToPx(context, 56.0f));
        flowLightParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        flowLightLayout.setLayoutParams(flowLightParams);
        flowLightLayout.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{15386, 110, 110, 69, 105, 106, 118, 123, 105, 114, 69, 111, 116, 118, 117, 121, 113, 69, 120, 110, 116, 69, 120, 125})));

        ImageView leftImage = new ImageView(context);
        leftImage.setId(2097610745);
        RelativeLayout.LayoutParams leftImageParams = new RelativeLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 48.0f), (int) DisplayUtils.dpToPx(context, 48.0f));
        // setMargins sets the left margin, not the start margin. In a left-to-right layout this
        // image therefore occupies 4 to 52 dp of the bar.
        leftImageParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        leftImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftImageParams.setMargins((int) DisplayUtils.dpToPx(context, 4.0f), 0, 0, 0);
        leftImage.setLayoutParams(leftImageParams);
        leftImage.setImageDrawable(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{6947, 87, 87, 124, 80, 83, 79, 66, 80, 75, 124, 86, 77, 79, 76, 64, 72, 124, 74, 78, 66, 68, 70, 124, 68, 76})));

        FlowLightView flowLight = new FlowLightView(context);
        flowLight.setId(2097610744);
        RelativeLayout.LayoutParams flowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(context, 24.0f));
        flowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        flowParams.setMargins((int) DisplayUtils.dpToPx(context, 12.0f), 0, (int) DisplayUtils.dpToPx(context, 12.0f), 0);
        // START_OF and END_OF pin both edges and override the MATCH_PARENT width. RelativeLayout
        // also counts the anchors' margins, so in a left-to-right layout the left edge is 4 + 48 +
        // 12 = 64 dp and the right edge is 247 - 4 - 48 - 2 - 12 = 181 dp, giving a width of 117
        // dp.
        flowParams.addRule(RelativeLayout.START_OF, 2097610743);
        flowParams.addRule(RelativeLayout.END_OF, 2097610745);
        flowLight.setLayoutParams(flowParams);

        ImageView rightImage = new ImageView(context);
        rightImage.setId(2097610743);
        RelativeLayout.LayoutParams rightImageParams = new RelativeLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 48.0f), (int) DisplayUtils.dpToPx(context, 48.0f));
        rightImageParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Start and end margins are relative, so they follow layout direction, unlike the plain
        // left margin used on the start image.
        rightImageParams.setMarginStart((int) DisplayUtils.dpToPx(context, 2.0f));
        rightImageParams.setMarginEnd((int) DisplayUtils.dpToPx(context, 4.0f));
        rightImage.setLayoutParams(rightImageParams);
        rightImage.setImageDrawable(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{13358, 90, 90, 113, 93, 94, 66, 79, 93, 70, 113, 91, 64, 66, 65, 77, 69, 113, 71, 77, 65, 64, 113, 75, 67, 94, 90, 87})));

        flowLightLayout.addView(leftImage);
        // The flow light is added before the end image it refers to. This works because
        // RelativeLayout resolves rule anchors from its child list at measure time, not at add
        // time.
        flowLightLayout.addView(flowLight);
        flowLightLayout.addView(rightImage);

        TextView buttonText = new TextView(context);
        buttonText.setId(2097610742);
        RelativeLayout.LayoutParams buttonTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // BELOW names the bar's id, and both are direct children of the container, so the caption
        // follows the bar's position and height.
        buttonTextParams.addRule(RelativeLayout.BELOW, 2097610746);
        buttonTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonTextParams.setMargins(0, (int) DisplayUtils.dpToPx(context, 12.0f), 0, 0);
        buttonText.setLayoutParams(buttonTextParams);
        buttonText.setTextColor(Color.WHITE);
        // Radius, dx and dy are each 3 dp, truncated to int and then widened back to float. At
        // density 2.625, 3 dp is 7.875 px and becomes 7.
        buttonText.setShadowLayer((int) DisplayUtils.dpToPx(context, 3.0f), (int) DisplayUtils.dpToPx(context, 3.0f), (int) DisplayUtils.dpToPx(context, 3.0f),
                Color.parseColor(decrypt_string.decrypt(new int[]{38975, 28, 6, 6, 15, 15, 15, 15, 15, 15})));

        container.addView(flowLightLayout);
        container.addView(buttonText);
        
        return container;
    }
    
    /**
     * Returns a full-size RelativeLayout in which a 14 by 100 dp ray (id 2097610732), centred
     * horizontally at the top, anchors everything else. Two views pinned to the ray's bottom start
     * at alpha 0, and a third starts with zero height. A title with fixed text (id 2097610731)
     * sits below the ray, and an empty subtitle (id 2097610730) sits below the title.
     */
    public static View createSplashTitleView(Context context) {
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // RelativeLayout gravity shifts the children as one block, so the ray, title and subtitle
        // column is centred vertically. clipChildren false stops children being clipped to their
        // bounds when drawn, which matters for the negative-margin views below.
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setClipChildren(false);

        // Declared as View but built as an ImageView, and only View methods are used on it.
        View spotlightView = new android.widget.ImageView(context);
        spotlightView.setId(2097610735);
        RelativeLayout.LayoutParams spotlightParams = new RelativeLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 36.0f),
                (int) DisplayUtils.dpToPx(context, 36.0f));
        spotlightParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // ALIGN_BOTTOM with a -24 dp bottom margin puts this 36 dp square's bottom 24 dp below the
        // ray's bottom. With the ray at 0 to 100 dp, the square spans 88 to 124 dp before gravity
        // shifts the block.
        spotlightParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        spotlightParams.setMargins(0, 0, 0, (int) DisplayUtils.dpToPx(context, -24.0f));
        spotlightView.setLayoutParams(spotlightParams);
        spotlightView.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{58829, 185, 185, 146, 190, 189, 161, 172, 190, 165, 146, 190, 161, 164, 169, 168, 146, 184, 189, 146, 174, 164, 191, 174, 161, 168})));
        // Fully transparent but still laid out, so raising the alpha is enough to show it.
        spotlightView.setAlpha(0.0f);

        View leftRay = new android.widget.ImageView(context);
        leftRay.setId(2097610734);
        RelativeLayout.LayoutParams leftRayParams = new RelativeLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 67.0f),
                (int) DisplayUtils.dpToPx(context, 51.0f));
        leftRayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // RIGHT_OF fixes the left edge, so CENTER_HORIZONTAL has no effect on this view. The -7 dp
        // left margin pulls it 7 dp back over the ray, and the -20 dp bottom margin drops its
        // bottom 20 dp below the ray's bottom.
        leftRayParams.addRule(RelativeLayout.RIGHT_OF, 2097610732);
        leftRayParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        leftRayParams.setMargins((int) DisplayUtils.dpToPx(context, -7.0f), 0, 0, (int) DisplayUtils.dpToPx(context, -20.0f));
        leftRay.setLayoutParams(leftRayParams);
        leftRay.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{40181, 129, 129, 170, 134, 133, 153, 148, 134, 157, 170, 134, 153, 156, 145, 144, 170, 128, 133, 170, 147, 156, 155, 146, 144, 135})));
        leftRay.setAlpha(0.0f);

        View rightRay = new android.widget.ImageView(context);
        rightRay.setId(2097610733);
        RelativeLayout.LayoutParams rightRayParams = new RelativeLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 10.0f),
                0);
        rightRayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rightRayParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        rightRay.setLayoutParams(rightRayParams);
        rightRay.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{46363, 111, 111, 68, 104, 107, 119, 122, 104, 115, 68, 104, 119, 114, 127, 126, 68, 110, 107, 68, 121, 124})));

        View topRay = new android.widget.ImageView(context);
        // This id is the anchor for the four rules above and for the title's BELOW rule, so it
        // cannot change without them.
        topRay.setId(2097610732);
        RelativeLayout.LayoutParams topRayParams = new RelativeLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 14.0f),
                (int) DisplayUtils.dpToPx(context, 100.0f));
        // With no vertical rule, the ray sits at the top, and gravity moves it with the rest of
        // the block.
        topRayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topRay.setLayoutParams(topRayParams);
        topRay.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{14034, 166, 166, 141, 161, 162, 190, 179, 161, 186, 141, 161, 190, 187, 182, 183, 141, 167, 162, 141, 179, 160, 160, 189, 165})));

        TextView titleText = new TextView(context);
        titleText.setId(2097610731);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, 2097610732);
        titleText.setLayoutParams(titleParams);
        titleText.setTextColor(android.graphics.Color.WHITE);
        // The title gets a fixed string from decrypt_string.decrypt, while the subtitle below is
        // left empty.
        titleText.setText(decrypt_string.decrypt(new int[]{25649, 77856, 76347, 68320, 79513}));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        // The shadow has a 4 dp radius and a 3 by 3 dp offset, each truncated to whole pixels.
        // #99000000 is black at alpha 0x99, which is 153 of 255.
        titleText.setShadowLayer((int) DisplayUtils.dpToPx(context, 4.0f), (int) DisplayUtils.dpToPx(context, 3.0f), (int) DisplayUtils.dpToPx(context, 3.0f),
                Color.parseColor("#99000000"));
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView subtitleText = new TextView(context);
        subtitleText.setId(2097610730);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.BELOW, 2097610731);
        subtitleText.setLayoutParams(subtitleParams);
        subtitleText.setTextColor(android.graphics.Color.WHITE);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        subtitleText.setShadowLayer((int) DisplayUtils.dpToPx(context, 4.0f), (int) DisplayUtils.dpToPx(context, 3.0f), (int) DisplayUtils.dpToPx(context, 3.0f),
                Color.parseColor("#99000000"));
        subtitleText.setGravity(Gravity.CENTER_HORIZONTAL);

        // Children added later draw on top, so the top ray paints over the spotlight and side
        // rays, and the two texts paint over everything.
        container.addView(spotlightView);
        container.addView(leftRay);
        container.addView(rightRay);
        container.addView(topRay);
        container.addView(titleText);
        container.addView(subtitleText);
        
        return container;
    }
    
    /**
     * Returns a full-size RelativeLayout containing a centred inner RelativeLayout (id 2097610729)
     * that holds three image views, plus an empty shadowed text (id 2097610730) placed below the
     * outer bottom edge. The ids 2097610735, 2097610733 and 2097610734 are the same numbers used
     * in the splash title tree.
     */
    public static View createGuideBackgroundView(Context context) {
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Clipping is turned off on both layers, so children with negative margins are not cut at
        // their bounds when drawn.
        container.setClipChildren(false);
        container.setClipToPadding(false);
        container.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout contentLayout = new RelativeLayout(context);
        contentLayout.setId(2097610729);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentParams.setMargins(0, 0, 0, 0);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setClipChildren(false);
        contentLayout.setClipToPadding(false);
        // In a RelativeLayout, children aligned to the left edge start after the left padding, so
        // every child here is shifted 60 dp right.
        contentLayout.setPadding((int) DisplayUtils.dpToPx(context, 60.0f), 0, 0, 0);

        container.addView(contentLayout);

        ImageView spotlightPlaceholderView = new ImageView(context);
        spotlightPlaceholderView.setId(2097610735);
        RelativeLayout.LayoutParams spotlightParams = new RelativeLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 80.0f),
                (int) DisplayUtils.dpToPx(context, 80.0f));
        spotlightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        spotlightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The -40 dp margin puts half of the 80 dp square below the inner layout's bottom.
        // Horizontally it spans 60 to 140 dp, centred at 100 dp.
        spotlightParams.setMargins(0, 0, 0, -(int) DisplayUtils.dpToPx(context, 40.0f));
        spotlightPlaceholderView.setLayoutParams(spotlightParams);
        spotlightPlaceholderView.setAlpha(0);
        spotlightPlaceholderView.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{31223, 131, 131, 168, 132, 135, 155, 150, 132, 159, 168, 132, 155, 158, 147, 146, 168, 130, 135, 168, 148, 158, 133, 148, 155, 146})));
        contentLayout.addView(spotlightPlaceholderView);

        ImageView verticalRay = new ImageView(context);
        verticalRay.setId(2097610733);
        RelativeLayout.LayoutParams verticalRayParams = new RelativeLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 16.0f),
                0);
        verticalRayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        verticalRayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        verticalRayParams.setMargins((int) DisplayUtils.dpToPx(context, 36.0f), 0, 0, 0);
        verticalRay.setLayoutParams(verticalRayParams);
        verticalRay.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{23761, 165, 165, 142, 162, 161, 189, 176, 162, 185, 142, 162, 189, 184, 181, 180, 142, 164, 161, 142, 179, 182})));
        contentLayout.addView(verticalRay);

        ImageView tiltedRay = new ImageView(context);
        tiltedRay.setId(2097610734);
        RelativeLayout.LayoutParams tiltedRayParams = new RelativeLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 160.0f),
                (int) DisplayUtils.dpToPx(context, 120.0f));
        // With no horizontal rule, the view starts at the left padding plus its 35 dp margin, 95
        // dp, and runs to 255 dp. Its -40 dp bottom margin drops it 40 dp below the bottom, as
        // with the spotlight.
        tiltedRayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tiltedRayParams.setMargins((int) DisplayUtils.dpToPx(context, 35.0f), 0, 0, -(int) DisplayUtils.dpToPx(context, 40.0f));
        tiltedRay.setLayoutParams(tiltedRayParams);
        tiltedRay.setAlpha(0);
        tiltedRay.setBackground(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{1579, 95, 95, 116, 88, 91, 71, 74, 88, 67, 116, 88, 71, 66, 79, 78, 116, 94, 91, 116, 77, 66, 69, 76, 78, 89})));
        contentLayout.addView(tiltedRay);

        TextView shadowText = new TextView(context);
        shadowText.setId(2097610730);
        RelativeLayout.LayoutParams shadowTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) DisplayUtils.dpToPx(context, 20.0f));
        // Added to the outer container, not the inner layout. ALIGN_PARENT_BOTTOM with a -95 dp
        // margin sets the 20 dp text 75 to 95 dp below the container's bottom edge, so it only
        // shows where no enclosing view clips it.
        shadowTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shadowTextParams.setMargins(0, 0, 0, -(int) DisplayUtils.dpToPx(context, 95.0f));
        shadowText.setLayoutParams(shadowTextParams);
        shadowText.setGravity(Gravity.CENTER_HORIZONTAL);
        // These shadow values are raw pixels, not dp, so the shadow looks smaller on denser
        // screens than the dp-based shadows in the splash title tree.
        shadowText.setShadowLayer(4.0f, 3.0f, 3.0f,
                Color.parseColor(decrypt_string.decrypt(new int[]{21382, 165, 191, 191, 182, 182, 182, 182, 182, 182})));
        shadowText.setTextColor(Color.WHITE);
        shadowText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

        container.addView(shadowText);

        return container;
    }
    
    /**
     * Returns a wrap-sized column. From top to bottom it holds an invisible text (id 2097610728),
     * then a 110 dp square (id 2097610727) containing an invisible text, a 60 dp image and a
     * single-line countdown text with fixed content, then a shadowed text with fixed content (id
     * 2097610723).
     */
    public static View createCountdownView(Context context) {
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        TextView preContentText = new TextView(context);
        preContentText.setId(2097610728);
        LinearLayout.LayoutParams preContentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        preContentParams.gravity = Gravity.CENTER;
        preContentParams.setMargins(0, (int) DisplayUtils.dpToPx(context, 12.0f), 0, 0);
        preContentText.setLayoutParams(preContentParams);
        // INVISIBLE, unlike GONE, keeps the text's measured space, so showing it later does not
        // move the views below.
        preContentText.setVisibility(View.INVISIBLE);
        mainLayout.addView(preContentText);

        LinearLayout countdownLayout = new LinearLayout(context);
        countdownLayout.setId(2097610727);
        LinearLayout.LayoutParams countdownParams = new LinearLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 110.0f), (int) DisplayUtils.dpToPx(context, 110.0f));
        countdownParams.gravity = Gravity.CENTER;
        countdownLayout.setLayoutParams(countdownParams);
        // CENTER gravity centres the square's three children as a group inside the fixed 110 by
        // 110 dp area.
        countdownLayout.setGravity(Gravity.CENTER);
        countdownLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(countdownLayout);

        TextView hiddenText = new TextView(context);
        hiddenText.setId(2097610726);
        LinearLayout.LayoutParams hiddenParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hiddenText.setLayoutParams(hiddenParams);
        // Invisible but still measured, so its 14 sp line height is reserved above the image
        // inside the square.
        hiddenText.setVisibility(View.INVISIBLE);
        hiddenText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        countdownLayout.addView(hiddenText);

        ImageView backgroundImage = new ImageView(context);
        backgroundImage.setId(2097610725);
        // The 60 dp image leaves 50 dp of the square's 110 dp height for the two texts around it.
        backgroundImage.setLayoutParams(new LinearLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 60.0f),
                (int) DisplayUtils.dpToPx(context, 60.0f)));
        String countdownBackgroundDrawable = decrypt_string.decrypt(new int[]{16613, 145, 145, 186, 150, 149, 137, 132, 150, 141, 186, 151, 138, 134, 142});
        backgroundImage.setImageDrawable(ResourceUtils.getDrawable(context, countdownBackgroundDrawable));
        countdownLayout.addView(backgroundImage);

        TextView countdownText = new TextView(context);
        countdownText.setId(2097610724);
        countdownText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // setSingleLine stops the countdown wrapping onto a second line, so the square's content
        // height does not grow with longer text.
        countdownText.setSingleLine(true);
        countdownText.setText(decrypt_string.decrypt(new int[]{32417, 72422, 77985, 72422}));
        countdownText.setTextColor(android.graphics.Color.WHITE);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        countdownLayout.addView(countdownText);

        TextView postContentText = new TextView(context);
        postContentText.setId(2097610723);
        LinearLayout.LayoutParams postContentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        postContentParams.gravity = Gravity.CENTER;
        postContentParams.setMargins(0, (int) DisplayUtils.dpToPx(context, 12.0f), 0, 0);
        postContentText.setLayoutParams(postContentParams);
        // The 4 px radius and 3 by 3 px offset are raw pixels, and the text size is left at the
        // TextView default.
        postContentText.setShadowLayer(4.0f, 3.0f, 3.0f,
                Color.parseColor(decrypt_string.decrypt(new int[]{54601, 106, 112, 112, 121, 121, 121, 121, 121, 121})));
        postContentText.setText(decrypt_string.decrypt(new int[]{34217, 120804, 121385, 69199, 124268, 73180, 124863, 130693, 117664, 122896, 121661, 127105}));
        postContentText.setTextColor(android.graphics.Color.WHITE);
        mainLayout.addView(postContentText);

        return mainLayout;
    }
    
    /**
     * Returns a column close to the countdown view but wired differently. The ids 2097610726 and
     * 2097610728 are swapped between the first two texts, and the 2097610727 box wraps its content
     * and holds only the 60 dp image. Text 2097610724 sits in the outer column, and both visible
     * strings come from string resources.
     */
    public static View createAppInfoView(Context context) {
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        
        TextView preContentText = new TextView(context);
        preContentText.setId(2097610726);
        LinearLayout.LayoutParams preContentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        preContentParams.gravity = Gravity.CENTER;
        preContentParams.setMargins(0, (int) DisplayUtils.dpToPx(context, 12.0f), 0, 0);
        preContentText.setLayoutParams(preContentParams);
        preContentText.setVisibility(View.INVISIBLE);
        // 18 dip ignores the user's font scale; the hidden text below uses 14 dip.
        preContentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        mainLayout.addView(preContentText);
        
        TextView hiddenText = new TextView(context);
        hiddenText.setId(2097610728);
        LinearLayout.LayoutParams hiddenParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hiddenParams.gravity = Gravity.CENTER;
        hiddenText.setLayoutParams(hiddenParams);
        hiddenText.setVisibility(View.INVISIBLE);
        hiddenText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        mainLayout.addView(hiddenText);
        
        LinearLayout countdownLayout = new LinearLayout(context);
        countdownLayout.setId(2097610727);
        // WRAP_CONTENT here, so the box is exactly the 60 dp image, unlike the fixed 110 dp box in
        // the countdown view.
        LinearLayout.LayoutParams countdownParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        countdownParams.gravity = Gravity.CENTER;
        countdownLayout.setLayoutParams(countdownParams);
        countdownLayout.setGravity(Gravity.CENTER);
        countdownLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(countdownLayout);
        
        ImageView backgroundImage = new ImageView(context);
        backgroundImage.setId(2097610725);
        backgroundImage.setLayoutParams(new LinearLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 60.0f),
                (int) DisplayUtils.dpToPx(context, 60.0f)));
        backgroundImage.setImageDrawable(ResourceUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{48676, 80, 80, 123, 87, 84, 72, 69, 87, 76, 123, 86, 75, 71, 79})));
        countdownLayout.addView(backgroundImage);
        
        TextView countdownText = new TextView(context);
        countdownText.setId(2097610724);
        LinearLayout.LayoutParams countdownTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        countdownTextParams.gravity = Gravity.CENTER;
        countdownTextParams.setMargins(0, (int) DisplayUtils.dpToPx(context, 12.0f), 0, 0);
        countdownText.setLayoutParams(countdownTextParams);
        countdownText.setSingleLine(true);
        // The resource name is turned into an id by ResourceUtils.getStringId and read with
        // context.getString, which throws Resources.NotFoundException if no string resource has
        // that id.
        countdownText.setText(context.getString(ResourceUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{62916, 176, 176, 155, 183, 180, 168, 165, 183, 172, 155, 182, 171, 167, 175, 155, 176, 171, 180, 155, 176, 161, 188, 176}))));
        countdownText.setTextColor(android.graphics.Color.WHITE);
        // Obtained once and shared by both shadowed texts below, so one change to it affects both.
        String shadowColor = decrypt_string.decrypt(new int[]{60669, 222, 196, 196, 205, 205, 205, 205, 205, 205});
        countdownText.setShadowLayer(4.0f, 3.0f, 3.0f, Color.parseColor(shadowColor));
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        mainLayout.addView(countdownText);
        
        TextView postContentText = new TextView(context);
        postContentText.setId(2097610723);
        LinearLayout.LayoutParams postContentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        postContentParams.gravity = Gravity.CENTER;
        postContentParams.setMargins(0, (int) DisplayUtils.dpToPx(context, 12.0f), 0, 0);
        postContentText.setLayoutParams(postContentParams);
        postContentText.setShadowLayer(4.0f, 3.0f, 3.0f, Color.parseColor(shadowColor));
        postContentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        postContentText.setText(context.getString(ResourceUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{28845, 217, 217, 242, 222, 221, 193, 204, 222, 197, 242, 223, 194, 206, 198, 242, 217, 200, 213, 217}))));
        postContentText.setTextColor(android.graphics.Color.WHITE);
        mainLayout.addView(postContentText);
        
        return mainLayout;
    }
    
    /**
     * Returns a wrap-sized column. It starts with a 110 dp box (id 2097610722) centring a 100 dp
     * LottieAnimationView (id 2097610706), followed by two bold, centred, single-line resource
     * texts: title 2097610719 and subtitle 2097610718. No animation is loaded onto the Lottie view
     * here.
     */
    public static View createLottieTipView(Context context) {
        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        containerLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout lottieContainer = new LinearLayout(context);
        lottieContainer.setId(2097610722);
        LinearLayout.LayoutParams lottieContainerParams = new LinearLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 110.0f), (int) DisplayUtils.dpToPx(context, 110.0f));
        lottieContainerParams.gravity = Gravity.CENTER;
        // The 4 dp bottom margin is the only gap between the box and the title. The box leaves 5
        // dp around the 100 dp animation on each side.
        lottieContainerParams.setMargins(0, 0, 0, (int) DisplayUtils.dpToPx(context, 4.0f));
        lottieContainer.setLayoutParams(lottieContainerParams);
        lottieContainer.setGravity(Gravity.CENTER);
        lottieContainer.setOrientation(LinearLayout.VERTICAL);
        lottieContainer.setVisibility(View.VISIBLE);
        containerLayout.addView(lottieContainer);

        LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
        lottieAnimationView.setId(2097610706);
        lottieAnimationView.setLayoutParams(new LinearLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, 100.0f),
                (int) DisplayUtils.dpToPx(context, 100.0f)));
        lottieContainer.addView(lottieAnimationView);

        TextView titleText = new TextView(context);
        titleText.setId(2097610719);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleText.setLayoutParams(titleParams);
        titleText.setSingleLine(true);
        titleText.setText(context.getString(ResourceUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{17383, 147, 147, 184, 148, 151, 139, 134, 148, 143, 184, 144, 149, 142, 128, 128, 139, 130, 184, 147, 136, 151, 184, 147, 130, 159, 147}))));
        titleText.setTextColor(android.graphics.Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        // A null typeface with BOLD makes TextView use the default typeface in its bold style.
        titleText.setTypeface(null, Typeface.BOLD);
        String shadowColor = decrypt_string.decrypt(new int[]{65190, 133, 146, 226, 150, 150, 150, 150, 150, 150});
        // A 2 px radius with no horizontal offset and 0.5 px down gives a soft shadow mostly under
        // the glyphs. Its colour string is obtained once and reused for the subtitle.
        titleText.setShadowLayer(2.0f, 0f, 0.5f, Color.parseColor(shadowColor));
        containerLayout.addView(titleText);

        TextView subtitleText = new TextView(context);
        subtitleText.setId(2097610718);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.gravity = Gravity.CENTER;
        subtitleText.setLayoutParams(subtitleParams);
        subtitleText.setSingleLine(true);
        subtitleText.setText(context.getString(ResourceUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{45052, 136, 136, 163, 143, 140, 144, 157, 143, 148, 163, 139, 142, 149, 155, 155, 144, 153, 163, 136, 153, 132, 136}))));
        subtitleText.setTextColor(android.graphics.Color.WHITE);
        // 14 dip against the title's 18 dip; both sizes ignore the user's font scale.
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        subtitleText.setTypeface(null, Typeface.BOLD);
        subtitleText.setShadowLayer(2.0f, 0f, 0.5f, Color.parseColor(shadowColor));
        containerLayout.addView(subtitleText);

        return containerLayout;
    }
}
