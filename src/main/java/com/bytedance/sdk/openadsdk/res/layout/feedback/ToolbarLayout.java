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

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.res.CornerDrawable;
import com.bytedance.sdk.openadsdk.res.GradientRoundDrawable;
import com.bytedance.sdk.openadsdk.res.layout.ViewFactory;
import com.common.decrypt_string;

/**
 * 工具栏布局：返回、关闭按钮与标题，以及默认隐藏的操作栏
 */
public class ToolbarLayout implements ViewFactory {

    @Override
    public View createView(Context context) {
        // The root's height is WRAP_CONTENT, so while infoBar is GONE the toolbar measures exactly
        // the 44dp bar, and making infoBar visible adds the info bar's height under it.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(2114387605);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(2114387604);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 44.0f)));

        // ivBack's id is named in ivClose's END_OF rule below; if one changes and the other does
        // not, the rule points at no sibling and the close icon no longer sits after the back
        // icon.
        ImageView ivBack = new ImageView(context);
        ivBack.setId(2114387708);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f));
        ivBack.setLayoutParams(backParams);

        // Clickable makes the view take the pressed state on touch, and that state is what
        // switches the StateListDrawable below to its pressed entry.
        ivBack.setClickable(true);
        ivBack.setFocusable(true);
        ivBack.setPadding(ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f));

        // The pressed and normal colors are parsed once and shared by the back and close
        // drawables, so both icons use the same pair of colors.
        int pressedColor = Color.parseColor(decrypt_string.decrypt(new int[]{29344, 131, 148, 152, 148, 152, 148, 152}));
        GradientRoundDrawable backPressed = new GradientRoundDrawable(48);
        backPressed.setColor(pressedColor);
        // dpToPxInt returns an int, which is widened to float for setStrokeWidth; the same width
        // goes to all four icon drawables.
        float strokeWidth = ScreenUtils.dpToPxInt(context, 2.0f);
        backPressed.setStrokeWidth(strokeWidth);

        int normalColor = Color.parseColor(decrypt_string.decrypt(new int[]{7509, 118, 99, 99, 99, 99, 99, 99}));
        GradientRoundDrawable backNormal = new GradientRoundDrawable(48);
        backNormal.setColor(normalColor);
        backNormal.setStrokeWidth(strokeWidth);

        // StateListDrawable uses the first entry whose state set matches, and the empty set
        // matches every state, so the pressed entry has to be added first; in the reverse order
        // the pressed look would never show.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, backPressed);
        stateListDrawable.addState(new int[]{}, backNormal);

        ivBack.setImageDrawable(stateListDrawable);
        relativeLayout.addView(ivBack);


        ImageView ivClose = new ImageView(context);
        ivClose.setId(2114387707);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.addRule(RelativeLayout.END_OF, 2114387708);
        ivClose.setLayoutParams(closeParams);

        ivClose.setClickable(true);
        ivClose.setFocusable(true);
        ivClose.setPadding(ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f));

        // Same pressed/normal pattern as the back icon, but drawn with CornerDrawable and the
        // shared colors and stroke width.
        CornerDrawable closePressed = new CornerDrawable(48);
        closePressed.setColor(pressedColor);
        closePressed.setStrokeWidth(strokeWidth);

        CornerDrawable closeNormal = new CornerDrawable(48);
        closeNormal.setColor(normalColor);
        closeNormal.setStrokeWidth(strokeWidth);

        StateListDrawable closeStates = new StateListDrawable();
        closeStates.addState(new int[]{android.R.attr.state_pressed}, closePressed);
        closeStates.addState(new int[]{}, closeNormal);

        ivClose.setImageDrawable(closeStates);
        relativeLayout.addView(ivClose);

        TextView tvTitle = new TextView(context);
        tvTitle.setId(2114387952);


        // The title is 200dp wide; with 25dp padding on each side only 150dp remains for text, and
        // single-line mode with marquee ellipsizing keeps a longer title to one row. No text is
        // set here, so the title is empty until code sets it through its id.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 200.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.setMargins(ScreenUtils.dpToPxInt(context, 25.0f), 0, ScreenUtils.dpToPxInt(context, 25.0f), 0);
        tvTitle.setLayoutParams(titleParams);
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(ScreenUtils.dpToPxInt(context, 25.0f), 0, ScreenUtils.dpToPxInt(context, 25.0f), 0);
        tvTitle.setSingleLine(true);
        relativeLayout.addView(tvTitle);

        // Pairing ALIGN_PARENT_END with ALIGN_PARENT_RIGHT keeps this text on the far edge whether
        // or not the platform resolves start/end rules; the 15dp margin holds it off that edge.
        TextView tvRight = new TextView(context);
        tvRight.setId(2114387630);


        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.setMargins(0, 0, ScreenUtils.dpToPxInt(context, 15.0f), 0);
        tvRight.setLayoutParams(rightParams);
        tvRight.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvRight.setGravity(Gravity.END);

        tvRight.setSingleLine(true);
        // The text comes from a string resource looked up by name through ResourceUtils, not from
        // a literal as the action labels are.
        tvRight.setText(ResourceUtils.getString(context, decrypt_string.decrypt(new int[]{51969, 117, 117, 94, 103, 100, 100, 101, 99, 96, 98, 106})));
        tvRight.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{49119, 252, 231, 239, 231, 239, 231, 239})));
        relativeLayout.addView(tvRight);

        linearLayout.addView(relativeLayout);

        // infoBar starts GONE, so it takes no space and is not drawn until code finds it by id and
        // shows it.
        LinearLayout infoBar = new LinearLayout(context);
        infoBar.setId(2114387679);
        // In this 77dp vertical bar the divider, name and message take 1 + (8 + 15) + (7 + 15) =
        // 46dp, so actionRow, whose height is MATCH_PARENT, gets the remaining 31dp.
        LinearLayout.LayoutParams infoBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 77.0f));
        infoBar.setLayoutParams(infoBarParams);
        infoBar.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{16561, 146, 215, 215, 215, 215, 215, 215})));
        infoBar.setOrientation(LinearLayout.VERTICAL);
        infoBar.setVisibility(View.GONE);

        // A full-width 1dp line at the top of the info bar separates it from the toolbar row
        // above.
        ImageView ivLine = new ImageView(context);
        ivLine.setId(2114387603);
        ivLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 1.0f)));
        ivLine.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{39242, 105, 12, 120, 12, 120, 12, 120})));

        infoBar.addView(ivLine);


        // tvName and tvMessage are each fixed at 15dp tall with 16dp side margins, single line and
        // ellipsized at the end, so long text is cut with an ellipsis rather than growing the bar;
        // both use the same color and 10sp size.
        TextView tvName = new TextView(context);
        tvName.setId(2114387613);
        LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 15.0f));
        tvNameParams.setMargins(ScreenUtils.dpToPxInt(context, 16.0f), ScreenUtils.dpToPxInt(context, 8.0f), ScreenUtils.dpToPxInt(context, 16.0f), 0);
        tvName.setLayoutParams(tvNameParams);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setSingleLine(true);
        tvName.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{11955, 144, 138, 138, 138, 138, 138, 138})));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        infoBar.addView(tvName);


        // Its 7dp top margin, against 8dp for tvName, is part of the 46dp sum in the height
        // comment above.
        TextView tvMessage = new TextView(context);
        tvMessage.setId(2114387704);
        LinearLayout.LayoutParams tvMessageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 15.0f));
        tvMessageParams.setMargins(ScreenUtils.dpToPxInt(context, 16.0f), ScreenUtils.dpToPxInt(context, 7.0f), ScreenUtils.dpToPxInt(context, 16.0f), 0);
        tvMessage.setLayoutParams(tvMessageParams);
        tvMessage.setEllipsize(TextUtils.TruncateAt.END);
        tvMessage.setSingleLine(true);
        tvMessage.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{11955, 144, 138, 138, 138, 138, 138, 138})));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        infoBar.addView(tvMessage);

        // With height MATCH_PARENT the row fills whatever the 77dp bar has left after the views
        // above; its children are pinned to its top and bottom, so the labels span that whole
        // height and Gravity.CENTER centers their text vertically.
        RelativeLayout actionRow = new RelativeLayout(context);
        actionRow.setId(2114387602);
        LinearLayout.LayoutParams actionRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoBarParams.setMargins(0, ScreenUtils.dpToPxInt(context, 8.0f), 0, 0);
        actionRow.setLayoutParams(actionRowParams);
        actionRow.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{2583, 52, 37, 33, 84, 35, 84, 35, 84, 35})));

        TextView tvLeftAction = new TextView(context);
        tvLeftAction.setId(2114387601);

        // The left label is 70dp wide and sits 64dp from the start edge, and the right label
        // mirrors this from the end edge, so the two stay apart only while the row is at least 2 ×
        // (64 + 70) = 268dp wide.
        RelativeLayout.LayoutParams leftActionParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 70.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        leftActionParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        leftActionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        leftActionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftActionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftActionParams.setMargins(ScreenUtils.dpToPxInt(context, 64.0f), 0, 0, 0);
        tvLeftAction.setLayoutParams(leftActionParams);
        tvLeftAction.setGravity(Gravity.CENTER);
        // Unlike tvRight, this label's text is set straight from decrypt_string.decrypt and does
        // not go through string resources.
        tvLeftAction.setText(decrypt_string.decrypt(new int[]{23108, 66768, 77676, 81159, 117780}));
        tvLeftAction.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{29769, 106, 120, 8, 126, 122, 12, 113})));
        tvLeftAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        actionRow.addView(tvLeftAction);

        ImageView lineView = new ImageView(context);
        lineView.setId(2114387600);

        // A 0.5dp by 9dp line centered in the row marks the middle between the two labels; it does
        // not depend on their positions.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 0.5f), ScreenUtils.dpToPxInt(context, 9.0f));
        lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lineView.setLayoutParams(lineParams);
        lineView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{21200, 243, 148, 232, 148, 232, 148, 232})));

        actionRow.addView(lineView);


        TextView tvRightAction = new TextView(context);
        tvRightAction.setId(2114387703);

        // Mirror of the left label: 70dp wide, pinned to the end edge with a 64dp end margin and
        // spanning the row's full height.
        RelativeLayout.LayoutParams rightActionParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 70.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        rightActionParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightActionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        rightActionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightActionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightActionParams.setMargins(0, 0, ScreenUtils.dpToPxInt(context, 64.0f), 0);
        tvRightAction.setLayoutParams(rightActionParams);
        tvRightAction.setGravity(Gravity.CENTER);
        tvRightAction.setText(decrypt_string.decrypt(new int[]{37066, 67162, 125195, 115589, 72548}));
        tvRightAction.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{29287, 68, 86, 38, 80, 84, 34, 95})));
        tvRightAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);


        actionRow.addView(tvRightAction);

        infoBar.addView(actionRow);


        // Added after the bar, so in the vertical root the info bar appears below it.
        linearLayout.addView(infoBar);
        return linearLayout;
    }
}
