/*
 * Shows a configurable prompt with a title, a scrollable message and up to two buttons, and
 * reports which button was pressed through OnCloseListener. Callers construct it, chain the
 * setters, then call show. onCreate inflates the layout id returned by
 * ResourceHelper.getIdentifier, and initView copies the stored fields into the views once, so
 * setter calls made after the dialog is created change nothing on screen. show displays the dialog
 * only for a non-finishing Activity context, and dismiss clears the shared YDUtils.isShowing flag.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;

/**
 * Desc: 通用的提示
 */

public class CommomTipsDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for every ResourceHelper lookup and checked in show; a context that is not an Activity
     * means the dialog never appears.
     */
    private Context mContext;
    private TextView contentTxt,titleTxt;
    private TextView  confirmTxt,cancelTxt;
    private View lineView,lineView1,lineView2;
    private String content;
    private String title;
    /**
     * colorCode is passed to Color.parseColor, so it must be a format that method accepts, such as
     * "#RRGGBB" or "#AARRGGBB".
     */
    private String positiveName,negativeName,colorCode;
    /**
     * When true, initView turns off both back-key cancel and outside-touch cancel.
     */
    private boolean isForce;

    /**
     * May be null; both click branches check for null before calling it.
     */
    private OnCloseListener listener;
    private LinearLayout mBtnLayout;
    /**
     * Leaves content and listener null, so the message starts empty and clicks only dismiss or do
     * nothing.
     */
    public CommomTipsDialog(Context context) {
        super(context);
        this.mContext =context;

    }

    public CommomTipsDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext =context;
        this.content = content;
    }

    public CommomTipsDialog(Context context, int themeResId, String content,OnCloseListener listener) {
        super(context, themeResId);
        this.mContext =context;
        this.content = content;
        this.listener = listener;
    }

    protected CommomTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext =context;

    }

    /**
     * Each setter only stores a value and returns this for chaining; values are read in initView,
     * so set them before the first show.
     */
    public CommomTipsDialog setTitle(String  title) {
        this.title = title;
        return this;
    }
    public CommomTipsDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }
    public CommomTipsDialog setNegativeButton(String  negativeName) {
        this.negativeName = negativeName;
        return this;
    }

    public CommomTipsDialog isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public CommomTipsDialog setPositiveBtColor(String colorCode) {
        this.colorCode = colorCode;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id comes from a runtime lookup, so a failed lookup shows up here rather than
        // at compile time.
        int layout = ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{6466, 38, 43, 35, 46, 45, 37, 29, 33, 45, 47, 47, 45, 47}), decrypt_string.decrypt(new int[]{41309, 49, 60, 36, 50, 40, 41}));
        setContentView(layout);
        initView();
    }

    private void initView(){
        contentTxt = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{54474, 169, 165, 164, 190, 175, 164, 190}), decrypt_string.decrypt(new int[]{24747, 194, 207})));
        titleTxt = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{31467, 159, 130, 159, 135, 142}), decrypt_string.decrypt(new int[]{24747, 194, 207})));
        confirmTxt = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{58186, 41, 37, 36, 44, 35, 56, 39}), decrypt_string.decrypt(new int[]{24747, 194, 207})));
        // Both buttons share this dialog's onClick, which tells them apart by comparing view ids.
        confirmTxt.setOnClickListener(this);
        lineView = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{60751, 43, 38, 46, 35, 32, 40, 16, 57, 38, 42, 56, 16, 38, 43}), decrypt_string.decrypt(new int[]{24747, 194, 207})));
        lineView1 = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{20173, 161, 164, 163, 168, 252}), decrypt_string.decrypt(new int[]{24747, 194, 207})));
        lineView2 = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{46449, 29, 24, 31, 20, 67}), decrypt_string.decrypt(new int[]{24747, 194, 207})));

        cancelTxt = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{52783, 76, 78, 65, 76, 74, 67}), decrypt_string.decrypt(new int[]{24747, 194, 207})));
        mBtnLayout = (LinearLayout) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{21605, 7, 17, 58, 12, 1}), decrypt_string.decrypt(new int[]{24747, 194, 207})));
        cancelTxt.setOnClickListener(this);

        contentTxt.setText(content);
        // Lets a long message scroll inside the TextView instead of growing the dialog.
        contentTxt.setMovementMethod(new ScrollingMovementMethod());
        if (!TextUtils.isEmpty(positiveName)) {
            confirmTxt.setText(positiveName);
        }
        // With no negative label, the cancel button and its divider are hidden and the confirm
        // button gets a separate background, so it fills the row alone.
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }else {
            lineView.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
            // This background lookup uses the SDK context from YDSDK rather than mContext.
            confirmTxt.setBackgroundResource(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{38692, 70, 67, 123, 64, 77, 69, 72, 75, 67, 123, 72, 65, 66, 80, 123, 86, 77, 67, 76, 80, 123, 83, 76, 77, 80, 65}), decrypt_string.decrypt(new int[]{63023, 75, 93, 78, 88, 78, 77, 67, 74})));
        }
        // With neither label set, the whole button row is hidden and lineView1 is shown in place
        // of lineView2, leaving a message-only dialog.
        if (TextUtils.isEmpty(positiveName) && TextUtils.isEmpty(negativeName)){
            mBtnLayout.setVisibility(View.GONE);
            lineView1.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, which would
        // fail while the dialog is being created.
        if (!TextUtils.isEmpty(colorCode)) {
            confirmTxt.setTextColor(Color.parseColor(colorCode));
        }

        if (isForce) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

    }

    @Override
    public void onClick(View v) {

        // This branch reports confirm=false to the listener and then always dismisses.
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{6878, 189, 191, 176, 189, 187, 178}), decrypt_string.decrypt(new int[]{16142, 103, 106}))) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        }
        // This branch reports confirm=true but does not dismiss, so the listener must close the
        // dialog itself if it should go away.
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{11721, 170, 166, 167, 175, 160, 187, 164}), decrypt_string.decrypt(new int[]{16142, 103, 106}))) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }
    /**
     * Resets YDUtils.isShowing on every dismissal, whichever button or cancel path caused it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        YDUtils.isShowing = false;
    }


    /**
     * confirm is false for the branch that also dismisses and true for the one that leaves the
     * dialog open.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    @Override
    public void show() {
        // If the context is not an Activity, or the Activity is finishing, the call does nothing
        // and no exception is raised.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                super.show();
            }
        }
    }



}
