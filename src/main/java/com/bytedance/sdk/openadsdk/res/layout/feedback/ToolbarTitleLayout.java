/*
 * Builds the same two-part feedback toolbar as ToolbarLayout, a 44dp bar over a hidden info bar
 * with divider, name, message and action row. The fixed-width title is replaced by a centered
 * logo-and-text group: a wrap-content RelativeLayout centered in the bar, holding a horizontal
 * LinearLayout with a 17dp image and a bold 17sp label whose text is set here. The image is loaded
 * through ImageLoader from the string that UrlPrefixer.prependUserAgent returns. The label takes
 * ToolbarLayout's title id and every other shared view keeps its id too, so code that finds views
 * by id sees the same views in either tree; each call builds new views.
 */
package com.bytedance.sdk.openadsdk.res.layout.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.bytedance.sdk.openadsdk.core.app.UrlPrefixer;
import com.bytedance.sdk.openadsdk.network.ImageLoader;
import com.bytedance.sdk.openadsdk.res.CornerDrawable;
import com.bytedance.sdk.openadsdk.res.GradientRoundDrawable;
import com.bytedance.sdk.openadsdk.res.layout.ViewFactory;
import com.common.decrypt_string;

/**
 * 带图标标题的工具栏布局
 */
public class ToolbarTitleLayout implements ViewFactory {

    @Override
    public View createView(Context context) {

        // The root's height is WRAP_CONTENT, so with infoBar GONE it equals the 44dp bar and grows
        // only when the info bar is shown.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(2114387605);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(2114387604);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 44.0f)));

        // ivClose's END_OF rule refers to this id, so the two must change together or the close
        // icon loses its place after the back icon.
        ImageView ivBack = new ImageView(context);
        ivBack.setId(2114387708);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f));
        ivBack.setLayoutParams(backParams);

        // Clickable and focusable let the view enter the pressed state, which the state list below
        // needs to show its pressed drawable.
        ivBack.setClickable(true);
        ivBack.setFocusable(true);
        ivBack.setPadding(ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f), ScreenUtils.dpToPxInt(context, 5.0f));

        // These two colors are parsed once and used by both the back and close drawables; a string
        // Color.parseColor cannot parse throws IllegalArgumentException and aborts createView.
        int pressedColor = Color.parseColor(decrypt_string.decrypt(new int[]{21444, 231, 240, 252, 240, 252, 240, 252}));
        GradientRoundDrawable shape = new GradientRoundDrawable(48);
        shape.setColor(pressedColor);
        // The int pixel value from dpToPxInt is widened to float and used as the stroke width for
        // all four icon drawables.
        float strokeWidth = ScreenUtils.dpToPxInt(context, 2.0f);
        shape.setStrokeWidth(strokeWidth);

        int normalColor = Color.parseColor(decrypt_string.decrypt(new int[]{27168, 3, 22, 22, 22, 22, 22, 22}));
        GradientRoundDrawable normalShape = new GradientRoundDrawable(48);
        normalShape.setColor(normalColor);
        normalShape.setStrokeWidth(strokeWidth);

        // Order matters: the empty state set matches every state, and StateListDrawable takes the
        // first entry that matches, so the pressed entry must be added before it.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, shape);
        stateListDrawable.addState(new int[]{}, normalShape);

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

        // The close icon repeats the pressed/normal pair with CornerDrawable, sharing the colors
        // and stroke width above.
        CornerDrawable closeShape = new CornerDrawable(48);
        closeShape.setColor(pressedColor);
        closeShape.setStrokeWidth(strokeWidth);

        CornerDrawable closeNormalShape = new CornerDrawable(48);
        closeNormalShape.setColor(normalColor);
        closeNormalShape.setStrokeWidth(strokeWidth);

        StateListDrawable closeStates = new StateListDrawable();
        closeStates.addState(new int[]{android.R.attr.state_pressed}, closeShape);
        closeStates.addState(new int[]{}, closeNormalShape);

        ivClose.setImageDrawable(closeStates);
        relativeLayout.addView(ivClose);

        // This wrapper is WRAP_CONTENT wide and as tall as the bar, and CENTER_IN_PARENT places it
        // in the middle of the 44dp bar with no rule tying it to the icons or the end text.
        RelativeLayout relativeLayoutTitle = new RelativeLayout(context);
        relativeLayoutTitle.setId(2114387599);
        RelativeLayout.LayoutParams relativeLayoutTitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayoutTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayoutTitle.setLayoutParams(relativeLayoutTitleParams);

        relativeLayoutTitle.setGravity(Gravity.CENTER);

        relativeLayout.addView(relativeLayoutTitle);

        LinearLayout linearLayoutTitle = new LinearLayout(context);
        linearLayoutTitle.setId(2114387598);

        // The inner row is centered in the wrapper, and its 25dp side margins make the wrapper
        // 50dp wider than the logo and text; CENTER_VERTICAL gravity lines up the 17dp logo and
        // the text on one midline.
        RelativeLayout.LayoutParams linearLayoutTitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayoutTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayoutTitleParams.setMargins(ScreenUtils.dpToPxInt(context, 25.0f), 0, ScreenUtils.dpToPxInt(context, 25.0f), 0);
        linearLayoutTitle.setLayoutParams(linearLayoutTitleParams);
        linearLayoutTitle.setGravity(Gravity.CENTER_VERTICAL);
        linearLayoutTitle.setOrientation(LinearLayout.HORIZONTAL);

        relativeLayoutTitle.addView(linearLayoutTitle);

        ImageView ivLogo = new ImageView(context);
        ivLogo.setId(2114387848);


        // A fixed 17dp square keeps the group's width and height the same whether or not an image
        // has been loaded; the 6dp end margin is the gap before the text.
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 17.0f), ScreenUtils.dpToPxInt(context, 17.0f));

        logoParams.setMargins(0, 0, ScreenUtils.dpToPxInt(context, 6.0f), 0);
        ivLogo.setLayoutParams(logoParams);

        // The logo string is passed through UrlPrefixer.prependUserAgent before ImageLoader loads
        // the result into ivLogo.
        ImageLoader.load(UrlPrefixer.prependUserAgent(decrypt_string.decrypt(new int[]{38662, 97, 111, 96, 114, 89, 100, 105, 126, 40, 118, 104, 97}))).into(ivLogo);
        linearLayoutTitle.addView(ivLogo);

        // This label has the id ToolbarLayout gives its title, so code that sets the title by id
        // reaches this view here.
        TextView tvLogo = new TextView(context);
        tvLogo.setId(2114387952);

        // With no fixed width, unlike ToolbarLayout's 200dp title, the group grows with this text
        // and stays centered in the bar.
        LinearLayout.LayoutParams logoText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLogo.setLayoutParams(logoText);
        tvLogo.setGravity(Gravity.CENTER);
        tvLogo.setSingleLine(true);
        // The label text is set here from decrypt_string.decrypt, so the title shows text even if
        // no code sets it later.
        tvLogo.setText(decrypt_string.decrypt(new int[]{34681, 68750, 130420, 119671, 87, 87, 87}));
        tvLogo.setTextColor(Color.BLACK);
        tvLogo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvLogo.setTypeface(Typeface.DEFAULT_BOLD);
        linearLayoutTitle.addView(tvLogo);

        TextView tvRight = new TextView(context);
        tvRight.setId(2114387630);


        // ALIGN_PARENT_END and ALIGN_PARENT_RIGHT together keep the text on the trailing edge
        // whether or not start/end rules are resolved, 15dp in from that edge.
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.setMargins(0, 0, ScreenUtils.dpToPxInt(context, 15.0f), 0);
        tvRight.setLayoutParams(rightParams);
        tvRight.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvRight.setGravity(Gravity.END);

        tvRight.setSingleLine(true);
        // The text comes from a string resource fetched by name through ResourceUtils.
        tvRight.setText(ResourceUtils.getString(context, decrypt_string.decrypt(new int[]{53181, 201, 201, 226, 219, 216, 216, 217, 223, 220, 222, 214})));
        tvRight.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{1221, 230, 253, 245, 253, 245, 253, 245})));
        relativeLayout.addView(tvRight);

        linearLayout.addView(relativeLayout);

        // Hidden with GONE, so it adds no height until code finds it by its id and makes it
        // visible.
        LinearLayout infoBar = new LinearLayout(context);
        infoBar.setId(2114387679);
        // In this 77dp vertical bar the divider, name and message take 1 + (8 + 15) + (7 + 15) =
        // 46dp, so actionRow, whose height is MATCH_PARENT, gets the remaining 31dp.
        LinearLayout.LayoutParams infoBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 77.0f));
        infoBar.setLayoutParams(infoBarParams);
        infoBar.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{52858, 89, 28, 28, 28, 28, 28, 28})));
        infoBar.setOrientation(LinearLayout.VERTICAL);
        infoBar.setVisibility(View.GONE);


        // A 1dp full-width line at the top of the info bar divides it from the toolbar row.
        ImageView ivLine = new ImageView(context);
        ivLine.setId(2114387603);
        ivLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 1.0f)));
        ivLine.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{6978, 97, 4, 112, 4, 112, 4, 112})));

        infoBar.addView(ivLine);


        // Name and message rows are each fixed at 15dp tall with 16dp side margins; single-line
        // mode with END ellipsizing cuts long text instead of growing the 77dp bar.
        TextView tvName = new TextView(context);
        tvName.setId(2114387613);
        LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 15.0f));
        tvNameParams.setMargins(ScreenUtils.dpToPxInt(context, 16.0f), ScreenUtils.dpToPxInt(context, 8.0f), ScreenUtils.dpToPxInt(context, 16.0f), 0);
        tvName.setLayoutParams(tvNameParams);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setSingleLine(true);
        tvName.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{47848, 203, 209, 209, 209, 209, 209, 209})));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        infoBar.addView(tvName);


        // The 7dp top margin here and tvName's 8dp are part of the 46dp total in the height
        // comment above.
        TextView tvMessage = new TextView(context);
        tvMessage.setId(2114387704);
        LinearLayout.LayoutParams tvMessageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 15.0f));
        tvMessageParams.setMargins(ScreenUtils.dpToPxInt(context, 16.0f), ScreenUtils.dpToPxInt(context, 7.0f), ScreenUtils.dpToPxInt(context, 16.0f), 0);
        tvMessage.setLayoutParams(tvMessageParams);
        tvMessage.setEllipsize(TextUtils.TruncateAt.END);
        tvMessage.setSingleLine(true);
        tvMessage.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{47848, 203, 209, 209, 209, 209, 209, 209})));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        infoBar.addView(tvMessage);

        // MATCH_PARENT height gives this row the 31dp left in the info bar, and both labels inside
        // are pinned top and bottom so their centered text fills that height.
        RelativeLayout actionRow = new RelativeLayout(context);
        actionRow.setId(2114387602);
        LinearLayout.LayoutParams actionRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoBarParams.setMargins(0, ScreenUtils.dpToPxInt(context, 8.0f), 0, 0);
        actionRow.setLayoutParams(actionRowParams);
        actionRow.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{2557, 222, 207, 203, 190, 201, 190, 201, 190, 201})));


        TextView tvLeftAction = new TextView(context);
        tvLeftAction.setId(2114387601);

        // 70dp wide and 64dp in from the start edge; with the mirrored right label, the two labels
        // stay apart only when the row is at least 268dp wide.
        RelativeLayout.LayoutParams leftActionParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 70.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        leftActionParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        leftActionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        leftActionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftActionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftActionParams.setMargins(ScreenUtils.dpToPxInt(context, 64.0f), 0, 0, 0);
        tvLeftAction.setLayoutParams(leftActionParams);
        tvLeftAction.setGravity(Gravity.CENTER);
        // Text is taken directly from decrypt_string.decrypt rather than from string resources.
        tvLeftAction.setText(decrypt_string.decrypt(new int[]{14885, 91313, 85773, 89446, 109685}));
        tvLeftAction.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{49627, 248, 234, 154, 236, 232, 158, 227})));
        tvLeftAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        actionRow.addView(tvLeftAction);

        ImageView lineView = new ImageView(context);
        lineView.setId(2114387600);

        // A 0.5dp by 9dp line centered in the row, placed on its own and not tied to either label.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 0.5f), ScreenUtils.dpToPxInt(context, 9.0f));
        lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lineView.setLayoutParams(lineParams);
        lineView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{43937, 130, 229, 153, 229, 153, 229, 153})));

        actionRow.addView(lineView);


        TextView tvRightAction = new TextView(context);
        tvRightAction.setId(2114387703);

        // Mirrors the left label: 70dp wide, pinned to the end edge with a 64dp end margin and
        // spanning the full row height.
        RelativeLayout.LayoutParams rightActionParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 70.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        rightActionParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightActionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        rightActionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightActionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightActionParams.setMargins(0, 0, ScreenUtils.dpToPxInt(context, 64.0f), 0);
        tvRightAction.setLayoutParams(rightActionParams);
        tvRightAction.setGravity(Gravity.CENTER);
        tvRightAction.setText(decrypt_string.decrypt(new int[]{48345, 76361, 115992, 126870, 79735}));
        tvRightAction.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{58130, 49, 35, 83, 37, 33, 87, 42})));
        tvRightAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);


        actionRow.addView(tvRightAction);

        infoBar.addView(actionRow);


        // Added last, so the info bar sits below the toolbar row in the vertical root.
        linearLayout.addView(infoBar);

        return linearLayout;
    }
}
