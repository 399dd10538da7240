/*
 * Builds a modal Android dialog that shows a message above a row with a cancel button and a
 * confirm button. The constructor does all the setup. It creates the dialog, inserts the private
 * DialogContentView, sizes the window, and attaches the button listeners. The listeners keep the
 * constructor's adInfo, flag and source for reporting. Cancel reports through
 * ReportUtil.reportPromoteActivation and then closes the dialog. Confirm closes the dialog and
 * then reports through ClickReporter.reportClick. showDialog and dismissDialog check the dialog
 * state and go through ActivityUtils before they touch the window.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.util.ActivityUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ShowCallback;

public class ActivationDialog {
    /**
     * Context that owns the dialog. It is checked with ActivityUtils before any dismiss and passed
     * to showSafely before any show.
     */
    private Context context;

    private String source;

    /**
     * Passed unchanged as the flag argument to both reporting calls made by the buttons.
     */
    private boolean flag;

    private AdConfig adInfo;

    private Dialog dialog;

    private DialogContentView contentView;

    /**
     * An empty or null title is replaced by a fixed message inside DialogContentView. Any other
     * title is formatted into a fixed template.
     */
    public ActivationDialog(Context context, String title, String source, AdConfig adInfo, boolean flag) {
        this.context = context;
        this.source = source;
        this.flag = flag;
        this.adInfo = adInfo;
        dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new DialogContentView(context, title);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // getWindow can return null, so background and size are only applied when a window exists.
        if (window != null) {
            window.setBackgroundDrawable(IdGenerator.getWindowBackground(context));
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Fixes the width at 328 dp converted to pixels, while the height follows the
                // content.
                params.width = DensityUtils.dip2px(context, 328);
                window.setAttributes(params);
            }
        }
        // Taps outside the dialog do not close it. The back key keeps Dialog's default behaviour
        // because setCancelable is never called.
        dialog.setCanceledOnTouchOutside(false);
        contentView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report is sent with code 2 before dismissing, so it goes out even if the
                // host is no longer alive and the dismiss is skipped.
                ReportUtil.reportPromoteActivation(adInfo, flag, 2);
                dismissDialog();
            }
        });
        contentView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then reports the click with the source given to the
                // constructor.
                dismissDialog();
                ClickReporter.reportClick(source, adInfo, flag);
            }
        });
    }

    public void dismissDialog() {
        // Skips the dismiss when ActivityUtils reports that the context is not alive.
        if (dialog != null && ActivityUtils.isAlive(context)) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // Repeated calls while the dialog is already showing do nothing, so the dialog is never
        // shown twice.
        if (dialog == null || dialog.isShowing() || context == null) {
            return;
        }

        // The actual show runs inside ActivityUtils.showSafely, which receives the context.
        ActivityUtils.showSafely(new ShowCallback() {
            @Override
            public void show() {
                dialog.show();
            }
        }, context);
    }

    /**
     * Vertical content layout. The title sits on top, and below it a horizontal row holds cancel,
     * a 1 dp divider and confirm.
     */
    private static class DialogContentView extends LinearLayout {

        private TextView cancelView;

        private TextView confirmView;

        private TextView titleView;

        /**
         * Text for the title. It must be set before initViews runs, because initViews copies it
         * into titleView.
         */
        private String message;

        private LinearLayout buttonRow;

        public DialogContentView(Context context) {
            this(context, null, 0);
        }

        public DialogContentView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * For example, a null or "" message uses a fixed fallback text. A message such as "X" is
         * passed as the only argument to String.format with a fixed pattern.
         */
        public DialogContentView(Context context, String message) {
            this(context);
            if (TextUtils.isEmpty(message)) {
                this.message = decrypt_string.decrypt(new int[]{14718, 88534, 91276, 90871, 111035, 116, 84686, 93782, 110847, 88877, 91774, 93545});
            } else {
                this.message = String.format(decrypt_string.decrypt(new int[]{56216, 113456, 99946, 98321, 86877, 186, 189, 235, 186, 108584, 101552, 86553, 113099, 99480, 102287, 167}), message);
            }

            // Runs last, so that the message is already chosen when the title text is set.
            initViews(context);
        }

        private void initViews(Context context) {
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            titleView = new TextView(context);
            buttonRow = new LinearLayout(context);
            buttonRow.setOrientation(HORIZONTAL);

            cancelView = new TextView(context);
            confirmView = new TextView(context);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{2045, 222, 204, 202, 204, 203, 204, 203})));
            titleView.setIncludeFontPadding(false);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            int paddingLeftRight = DensityUtils.dip2px(context, 26.67f);
            titleView.setPadding(paddingLeftRight, DensityUtils.dip2px(context, 32), paddingLeftRight, DensityUtils.dip2px(context, 20));
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(message);
            // Long messages are cut to two lines, with an ellipsis at the end.
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            addView(titleView);
            addView(buttonRow);

            // The same weighted params object is used for both buttons, so the two buttons share
            // the row width equally around the divider.
            LayoutParams leftButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            leftButtonParams.weight = 1;
            int leftButtonPaddingTopBottom = DensityUtils.dip2px(context, 17.3f);


            cancelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            cancelView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{7795, 80, 69, 69, 69, 69, 69, 69})));
            cancelView.setIncludeFontPadding(false);
            cancelView.setText(decrypt_string.decrypt(new int[]{18227, 70885, 76475}));
            cancelView.setGravity(Gravity.CENTER);
            cancelView.setPadding(0, leftButtonPaddingTopBottom, 0, leftButtonPaddingTopBottom);

            buttonRow.addView(cancelView, leftButtonParams);

            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{64840, 107, 13, 113, 13, 9, 14, 121})));

            // The divider is 1 dp wide and 20 dp tall. It is pinned to the bottom with a 16 dp
            // bottom margin, so it lines up with the button text rather than the top of the row.
            LayoutParams dividerParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 20));
            dividerParams.gravity = Gravity.BOTTOM;
            dividerParams.bottomMargin = DensityUtils.dip2px(context, 16);
            buttonRow.addView(divider, dividerParams);

            confirmView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            confirmView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{12205, 142, 153, 152, 155, 235, 235, 235})));
            confirmView.setIncludeFontPadding(false);
            confirmView.setText(decrypt_string.decrypt(new int[]{64076, 104479, 107852}));
            confirmView.setGravity(Gravity.CENTER);
            confirmView.setPadding(0, leftButtonPaddingTopBottom, 0, leftButtonPaddingTopBottom);
            buttonRow.addView(confirmView, leftButtonParams);

        }

        /**
         * cancelView is created in initViews, which the message constructor always calls, so the
         * null check only matters for views built by the other constructors.
         */
        public void setCancelListener(final View.OnClickListener listener) {
            if (cancelView != null) {
                cancelView.setOnClickListener(listener);
            }

        }

        public void setConfirmListener(final View.OnClickListener listener) {
            if (confirmView != null) {
                confirmView.setOnClickListener(listener);
            }

        }
    }

}
