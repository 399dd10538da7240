/*
 * Builds and shows a fixed-width, rounded dialog that lists feedback reasons for an ad, with a
 * second level for reasons that have children. The Builder creates the dialog, gives it the
 * AdConfig and request id, wraps the listeners and calls show(). show() skips a finishing context
 * and empty data, only toasts if feedback was already submitted, and otherwise resets the list
 * before showing. Tapping a row either submits that reason or swaps the list to its children under
 * a header whose back control calls reloadList. Submitting dismisses the dialog, toasts, notifies
 * the callback, reports the choice and marks the config, so a later show() only toasts.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdGroup;
import com.vivo.mobilead.dialog.DismissListenerWrapper;
import com.vivo.mobilead.dialog.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.dispatch.ActivityProvider;
import com.vivo.mobilead.util.ActivityUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ShowCallback;

import java.util.ArrayList;

/**
 * <h2>反馈弹窗</h2>
 * */
public class FeedbackDialog extends Dialog {
    private ListView listView;
    private FeedbackAdapter adapter;
    /**
     * Created on the first drill-down and then reused; while attached, it sits at index 0 of
     * container, above listView.
     */
    private View headerView;
    /**
     * The header's title view, assigned inside createHeaderView, so it is null until showHeader
     * first runs.
     */
    private TextView titleView;

    private AdConfig adData;
    private String requestId;
    private FeedbackCallback callback;

    private Context context;
    /**
     * The root view. It holds listView, plus headerView at index 0 while a second level is shown.
     */
    private FeedbackContainer container;

    /**
     * The whole view tree is built here, before any data is set; Builder sets the data afterwards
     * through setFeedbackData.
     */
    protected FeedbackDialog(Context context, int gravity, float y) {
        super(context);
        this.context = context;

        setupWindow(gravity, y);
    }

    @Override
    public void show() {

        // The guards run in order: a null or finishing context and a missing or empty ad list end
        // silently, and only after them does the submitted flag turn the call into a toast.
        if (context == null || ActivityUtils.isContextFinishing(context))
            return;

        if (adData == null || adData.getAdList() == null || adData.getAdList().size() == 0)
            return;

        if ((adData.getConfig() != null && adData.getConfig().isFeedbackSubmitted())) {
            // 已反馈过，只弹出提示
            showToast();
            return;
        }

        // reloadList runs before every show, so a dialog reopened after drilling down starts again
        // at the top level.
        reloadList();

        // FeedbackDialog.super.show is named explicitly, because a plain show() inside the
        // callback would call this override again.
        ActivityUtils.showSafely(new ShowCallback() {
            @Override
            public void show() {
                FeedbackDialog.super.show();
            }
        }, context);
    }

    /**
     * The header is removed only when container holds both the header and the list (two children).
     * setItems then clears title mode and refills the rows from adData. When this is reached from
     * the back control, it relies on adData still holding the list that show() checked was
     * non-empty.
     */
    private void reloadList() {
        // 恢复列表形式
        if (headerView != null && container.getChildCount() == 2)
            container.removeView(headerView);
        // 构建列表
        adapter.setItems(adData.getAdList());
    }

    private void showToast() {
        ActivityUtils.showSafely(new ShowCallback() {
            @Override
            public void show() {
                Toast toast = Toast.makeText(context, decrypt_string.decrypt(new int[]{33203, 123052, 69009, 123163, 128823, 119422, 71739, 97983, 119422, 71739, 121921, 118713, 123670}), Toast.LENGTH_SHORT);
                // The toast is centered on the screen, with no offset.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }, context);
    }

    private void setupWindow(int gravity, float y) {
        // Window features must be requested before setContentView, which is why the title is
        // removed here and the content is set at the end of this method.
        this.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);

        Window dialog = getWindow();
        if (dialog != null) {
            // y is given in dp and converted to pixels; it offsets the window relative to the
            // gravity, and Builder.show passes CENTER and 0.
            dialog.getAttributes().y = DensityUtils.dp2px(context, y);

            dialog.setGravity(gravity);
            dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The owner activity is set only when one can be resolved from the context.
        Activity activity = ActivityProvider.getActivity(context);
        if (activity != null) {
            setOwnerActivity(activity);
        }

        // 背景样式
        GradientDrawable bgDrawable = new GradientDrawable();
        // This same 10 dp rounded white drawable object is set on both container and listView.
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setColor(Color.WHITE);
        bgDrawable.setCornerRadius(DensityUtils.dp2px(context, 10));

        // FeedbackContainer receives 249 dp, converted to pixels, as its second argument.
        container = new FeedbackContainer(context, DensityUtils.dp2px(context, 249));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(bgDrawable);

        adapter = new FeedbackAdapter(context);

        listView = new ListView(context);
        listView.setBackground(bgDrawable);
        // Height 0 removes the ListView's own dividers; each row draws its own 0.5 dp divider in
        // the adapter.
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdGroup info = adapter.getItem(position);
                if (info == null)
                    return;

                // Rows without children submit at once; rows with children open the second level,
                // titled with their getSubtitle() value.
                if (info.getChildren() == null || info.getChildren().size() == 0) {
                    submitFeedback(info);
                } else {
                    showHeader(info.getSubtitle(), info.getChildren());
                }
            }
        });

        container.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The width is fixed at 320 dp, and the height wraps the header and list.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 320),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Must be called before show(); with null or empty data, show() returns without displaying
     * anything.
     */
    public void setFeedbackData(AdConfig adData, String requestId) {
        this.adData = adData;
        this.requestId = requestId;
    }

    public void setCallback(FeedbackCallback callback) {
        this.callback = callback;
    }

    /**
     * Dismissing first means the toast appears after the dialog has closed. The callback and the
     * report receive getTitle(), not the getSubtitle() text shown on the row. The flag is set last
     * and only when getConfig() is non-null, so without a config the next show() lists the reasons
     * again instead of only toasting.
     */
    private void submitFeedback(AdGroup info) {
        dismiss();
        showToast();

        if (callback != null) {
            callback.onFeedback(info.getTitle());
        }

        ReportUtil.reportFeedback(adData, info.getTitle(), requestId);

        if (adData.getConfig() != null)
            adData.getConfig().setFeedbackSubmitted(true);
    }

    private void showHeader(String title, ArrayList<AdGroup> items) {
        // A missing title or an empty children list leaves the current list in place.
        if (items == null || items.size() == 0 || TextUtils.isEmpty(title))
            return;

        if (headerView == null) {
            headerView = createHeaderView();
        }

        titleView.setText(title);
        // The getParent check stops the header from being added twice when a child row with its
        // own children is tapped while the header is already attached. Index 0 places it above the
        // list.
        if (headerView.getParent() == null)
            container.addView(headerView, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        adapter.setTitleItems(items);
    }

    /**
     * Header row: a padded back area on the left holding the arrow icon, a centered single-line
     * title to its right, and a 0.5 dp line under the title, inset 20.33 dp from the left. As a
     * side effect it assigns the titleView field, which showHeader sets text on right after.
     */
    private View createHeaderView() {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setPadding(0, 0, DensityUtils.dp2px(context, 20.33f), 0);

        int padding10 = DensityUtils.dip2px(context, 10.0f);
        final RelativeLayout backLayout = new RelativeLayout(context);
        backLayout.setId(IdGenerator.generateId());
        // The padding around the 7.67 by 13.27 dp icon enlarges the area that receives the back
        // tap.
        backLayout.setPadding(DensityUtils.dp2px(context, 20.33f), padding10, padding10, padding10);

        ImageView backIcon = new ImageView(context);
        backIcon.setImageDrawable(DrawableUtils.getDrawable(context, decrypt_string.decrypt(new int[]{55435, 253, 226, 253, 228, 212, 230, 228, 239, 254, 231, 238, 212, 237, 238, 238, 239, 233, 234, 232, 224, 212, 233, 234, 232, 224, 165, 251, 229, 236})));
        backLayout.addView(backIcon, new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f)));

        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParam.addRule(RelativeLayout.ALIGN_LEFT);
        backParam.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(backLayout, backParam);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back removes the header and restores the top-level list from adData.
                reloadList();
            }
        });

        titleView = new TextView(context);
        titleView.setId(IdGenerator.generateId());
        titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{41819, 120, 104, 104, 104, 104, 104, 104})));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 15.33f), DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 16.67f));

        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // RIGHT_OF relies on backLayout's generated id, which is set before this rule is built.
        titleParam.addRule(RelativeLayout.RIGHT_OF, backLayout.getId());
        titleParam.rightMargin = DensityUtils.dip2px(context, 17.67f);
        layout.addView(titleView, titleParam);

        ImageView diverView = new ImageView(context);
        diverView.setImageDrawable(new ColorDrawable(Color.parseColor(decrypt_string.decrypt(new int[]{47709, 126, 24, 24, 24, 24, 24, 24}))));

        RelativeLayout.LayoutParams diverParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
        diverParam.addRule(RelativeLayout.BELOW, titleView.getId());
        diverParam.leftMargin = DensityUtils.dp2px(context, 20.33f);
        layout.addView(diverView, diverParam);

        return layout;
    }

    /**
     * Receives the chosen entry's getTitle() value, after the dialog is dismissed and before the
     * report is sent.
     */
    public interface FeedbackCallback {
        void onFeedback(String reason);
    }

    /**
     * Collects the options and creates a new FeedbackDialog on each show call. Nothing is checked
     * here, so missing adData only makes the dialog skip showing.
     */
    public static class Builder {
        private Context context;
        private AdConfig adData;
        private String requestId;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private FeedbackCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdData(AdConfig adData) {
            this.adData = adData;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setCallback(FeedbackCallback callback) {
            this.callback = callback;
            return this;
        }

        public void show() {
            showDialog(Gravity.CENTER, 0.0f);
        }

        public void showDialog(int gravity, float y) {
            FeedbackDialog dialog = new FeedbackDialog(context, gravity, y);
            dialog.setFeedbackData(adData, requestId);
            // The listeners are wrapped before being set, even when they are null.
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setCallback(callback);
            dialog.show();
        }
    }
}
