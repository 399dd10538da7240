/*
 * Builds the feedback screen's view tree in code and returns it. The root is a white vertical
 * LinearLayout holding two parts in order. First is a fixed-height header RelativeLayout with two
 * clickable image buttons side by side at the start, a centred single-line title and a single-line
 * text at the end. Second is a content box that starts GONE; it holds a one-unit divider, two
 * single-line text rows and a button row with a cancel text at the start, a short centred divider
 * and a submit text at the end. No state is kept, so each call returns a new tree, and the fixed
 * integer ids are the only way to reach these views afterwards.
 */
package com.bytedance.sdk.openadsdk.res.layout.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.oz;
import com.bytedance.sdk.openadsdk.core.device.iu;
import com.bytedance.sdk.openadsdk.res.layout.u_2;
import com.common.decrypt_string;

public class FeedbackLayout implements u_2 {
    @Override
    public View u(Context context) {
        // 创建根布局LinearLayout
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setId(2114387605);
        // Height wraps content, so the root is only as tall as the 44-unit header until the
        // 77-unit content box is made visible.
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // 添加header RelativeLayout
        RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.setId(2114387604);
        // The header uses RelativeLayout so its four children can be placed by rules (centre,
        // end-of, align-end) instead of stacked in order.
        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                iu.ci(context, 44.0F)
        ));

        // 添加backBtn ImageView
        ImageView backBtn = new ImageView(context);
        backBtn.setId(2114387708);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Each side gets 5 units of margin and another 5 units of padding, which enlarges the
        // touch area around the drawable without making the drawable bigger.
        layoutParams.setMargins(iu.ci(context, 5.0F), iu.ci(context, 5.0F), iu.ci(context, 5.0F), iu.ci(context, 5.0F));
        backBtn.setLayoutParams(layoutParams);
        backBtn.setClickable(true);
        backBtn.setFocusable(true);
        backBtn.setPadding(
                iu.ci(context, 5.0F),
                iu.ci(context, 5.0F),
                iu.ci(context, 5.0F),
                iu.ci(context, 5.0F));
        // Both drawables share one radius, so only the colour changes on press.
        com.bytedance.sdk.openadsdk.res.u pressedDraw = new com.bytedance.sdk.openadsdk.res.u(48);
        int colorPressed = android.graphics.Color.parseColor(decrypt_string.decrypt(new int[]{24826, 217, 204, 191, 204, 191, 204, 191}));
        pressedDraw.u(colorPressed);
        float radii = iu.ci(context, 2.0F);
        pressedDraw.u(radii);
        com.bytedance.sdk.openadsdk.res.u normalDraw = new com.bytedance.sdk.openadsdk.res.u(48);
        int colorNormal = android.graphics.Color.parseColor(decrypt_string.decrypt(new int[]{41877, 182, 215, 164, 215, 164, 215, 164}));
        normalDraw.u(colorNormal);
        normalDraw.u(radii);
        StateListDrawable stateList = new StateListDrawable();
        // The pressed state must be added before the empty state set. StateListDrawable uses the
        // first entry that matches, and an empty set matches every state, so reversing the order
        // would leave the pressed drawable unused.
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressedDraw);
        stateList.addState(new int[]{}, normalDraw);
        backBtn.setImageDrawable(stateList);
        headerLayout.addView(backBtn);

        // 添加backBtnRed ImageView
        ImageView backBtnRed = new ImageView(context);
        backBtnRed.setId(2114387707);
        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The rule places this button directly after backBtn by referring to backBtn's id
        // 2114387708, so the two ids must stay in step.
        layoutParams.addRule(RelativeLayout.END_OF, 2114387708);
        backBtnRed.setLayoutParams(layoutParams);
        backBtnRed.setClickable(true);
        backBtnRed.setFocusable(true);
        backBtnRed.setPadding(iu.ci(context, 5.0F), iu.ci(context, 5.0F), iu.ci(context, 5.0F), iu.ci(context, 5.0F));
        // The same pressed-first ordering and the same two colours are used here, but the
        // drawables come from res.z instead of res.u.
        stateList = new StateListDrawable();
        com.bytedance.sdk.openadsdk.res.z cornerPressed = new com.bytedance.sdk.openadsdk.res.z(48);
        cornerPressed.u(colorPressed);
        cornerPressed.u(radii);
        com.bytedance.sdk.openadsdk.res.z cornerNormal = new com.bytedance.sdk.openadsdk.res.z(48);
        cornerNormal.u(colorNormal);
        cornerNormal.u(radii);
        stateList.addState(new int[]{android.R.attr.state_pressed}, cornerPressed);
        stateList.addState(new int[]{}, cornerNormal);
        backBtnRed.setImageDrawable(stateList);
        headerLayout.addView(backBtnRed);

        // 添加titleTxt TextView
        TextView titleTxt = new TextView(context);
        titleTxt.setId(2114387952);
        // The width is fixed at 200 units, and the text gets that width minus the 25 units of
        // padding on each side. The 25-unit side margins also keep it clear of the buttons at the
        // start and the text at the end.
        layoutParams = new RelativeLayout.LayoutParams(iu.ci(context, 200.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(iu.ci(context, 25.0F), 0, iu.ci(context, 25.0F), 0);
        titleTxt.setLayoutParams(layoutParams);
        // The marquee ellipsize works only together with the single-line setting below; without
        // it, long titles would wrap onto more lines instead of staying on one.
        titleTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setPadding(iu.ci(context, 25.0F), 0, iu.ci(context, 25.0F), 0);
        titleTxt.setSingleLine(true);
        headerLayout.addView(titleTxt);

        // 添加skipTv TextView
        TextView skipTv = new TextView(context);
        skipTv.setId(2114387630);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both the END rule and the RIGHT rule are set, so the text sits at the trailing edge
        // whether the layout is resolved by start/end rules or by left/right rules.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, iu.ci(context, 15.0F), 0);
        skipTv.setLayoutParams(layoutParams);
        skipTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        skipTv.setGravity(Gravity.END);
        skipTv.setSingleLine(true);
        skipTv.setText(oz.u(context, decrypt_string.decrypt(new int[]{60622, 186, 186, 145, 168, 171, 171, 170, 172, 175, 173, 165})));
        skipTv.setTextColor(android.graphics.Color.parseColor(decrypt_string.decrypt(new int[]{58814, 157, 134, 142, 134, 142, 134, 142})));
        headerLayout.addView(skipTv);

        rootLayout.addView(headerLayout);

        // 添加contentBox LinearLayout
        LinearLayout contentBox = new LinearLayout(context);
        contentBox.setId(2114387679);
        // The content box has a fixed 77-unit height, and its children are sized to fit inside it.
        LinearLayout.LayoutParams contentBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iu.ci(context, 77.0F));
        contentBox.setLayoutParams(contentBoxParams);
        contentBox.setBackgroundColor(android.graphics.Color.parseColor(decrypt_string.decrypt(new int[]{10710, 245, 176, 176, 176, 176, 176, 176})));
        contentBox.setOrientation(LinearLayout.VERTICAL);
        // The box starts hidden, so only the header shows until some other code makes this view
        // visible.
        contentBox.setVisibility(View.GONE);

        // 添加contentHr ImageView
        ImageView contentHr = new ImageView(context);
        contentHr.setId(2114387603);
        // A one-unit-high full-width strip acts as the top divider of the content box.
        contentHr.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                iu.ci(context, 1.0F)
        ));
        contentHr.setBackgroundColor(android.graphics.Color.parseColor(decrypt_string.decrypt(new int[]{45003, 232, 141, 249, 141, 249, 141, 249})));
        contentBox.addView(contentHr);

        // 添加contentTitleTxt TextView
        TextView contentTitleTxt = new TextView(context);
        contentTitleTxt.setId(2114387613);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                iu.ci(context, 15.0F)
        );
        linearParams.setMargins(
                iu.ci(context, 16.0F),
                iu.ci(context, 8.0F),
                iu.ci(context, 16.0F),
                0);
        contentTitleTxt.setLayoutParams(linearParams);
        contentTitleTxt.setEllipsize(TextUtils.TruncateAt.END);
        contentTitleTxt.setSingleLine(true);
        // Both text rows below use this one colour and the same 10sp size.
        int textColor = android.graphics.Color.parseColor(decrypt_string.decrypt(new int[]{51318, 85, 79, 79, 79, 79, 79, 79}));
        contentTitleTxt.setTextColor(textColor);
        contentTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        contentBox.addView(contentTitleTxt);

        // 添加contentSubTxt TextView
        TextView contentSubTxt = new TextView(context);
        contentSubTxt.setId(2114387704);
        // The second row has the same 15-unit height as the first, with a 7-unit top gap instead
        // of 8.
        linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                iu.ci(context, 15.0F));
        linearParams.setMargins(iu.ci(context, 16.0F),
                iu.ci(context, 7.0F),
                iu.ci(context, 16.0F), 0);
        contentSubTxt.setLayoutParams(linearParams);
        contentSubTxt.setEllipsize(TextUtils.TruncateAt.END);
        contentSubTxt.setSingleLine(true);
        contentSubTxt.setTextColor(textColor);
        contentSubTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        contentBox.addView(contentSubTxt);

        // 添加contentBtnBox RelativeLayout
        RelativeLayout contentBtnBox = new RelativeLayout(context);
        contentBtnBox.setId(2114387602);
        // MATCH_PARENT height lets the button row take what is left of the 77-unit box. The
        // children above use 1 + 8 + 15 + 7 + 15 = 46 units, which leaves about 31 units for the
        // buttons.
        linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 上边距设在 contentBox 的布局参数上
        contentBoxParams.setMargins(
                0, iu.ci(context, 8.0F), 0, 0
        );
        contentBtnBox.setLayoutParams(linearParams);
        contentBtnBox.setBackgroundColor(android.graphics.Color.parseColor(decrypt_string.decrypt(new int[]{26679, 20, 5, 1, 116, 3, 116, 3, 116, 3})));

        // 添加btnCancel TextView
        TextView btnCancel = new TextView(context);
        btnCancel.setId(2114387601);
        // Each button is 70 units wide and fills the row's height; the cancel text is inset 64
        // units from the start edge.
        layoutParams = new RelativeLayout.LayoutParams(iu.ci(context, 70.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(iu.ci(context, 64.0F), 0, 0, 0);
        btnCancel.setLayoutParams(layoutParams);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setText(decrypt_string.decrypt(new int[]{32253, 74601, 67797, 72382, 125869}));
        btnCancel.setTextColor(android.graphics.Color.parseColor(decrypt_string.decrypt(new int[]{48653, 46, 60, 76, 58, 62, 72, 53})));
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        contentBtnBox.addView(btnCancel);

        // 添加contentIndexHr ImageView
        ImageView contentIndexHr = new ImageView(context);
        contentIndexHr.setId(2114387600);
        // The centred divider is a half-unit-wide, 9-unit-tall line between the two buttons.
        layoutParams = new RelativeLayout.LayoutParams(iu.ci(context, .5f), iu.ci(context, 9.0F));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentIndexHr.setLayoutParams(layoutParams);
        contentIndexHr.setBackgroundColor(android.graphics.Color.parseColor(decrypt_string.decrypt(new int[]{19023, 108, 11, 119, 11, 119, 11, 119})));
        contentBtnBox.addView(contentIndexHr);

        // 添加btnSubmit TextView
        TextView btnSubmit = new TextView(context);
        btnSubmit.setId(2114387703);
        // This mirrors btnCancel: 70 units wide, full row height and inset 64 units from the end
        // edge, so the two buttons sit symmetric around the centre divider.
        layoutParams = new RelativeLayout.LayoutParams(iu.ci(context, 70.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, iu.ci(context, 64.0F), 0);
        btnSubmit.setLayoutParams(layoutParams);
        btnSubmit.setGravity(Gravity.CENTER);
        btnSubmit.setText(decrypt_string.decrypt(new int[]{22807, 118663, 73942, 68184, 119481}));
        btnSubmit.setTextColor(android.graphics.Color.parseColor(decrypt_string.decrypt(new int[]{45173, 86, 68, 52, 66, 70, 48, 77})));
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);

        // Views are attached inner-first, so the button row is finished before it goes into
        // contentBox, and contentBox before it goes into the root.
        contentBtnBox.addView(btnSubmit);

        contentBox.addView(contentBtnBox);

        rootLayout.addView(contentBox);

        // Only the root is returned; every child is reached through its id.
        return rootLayout;
    }
}
