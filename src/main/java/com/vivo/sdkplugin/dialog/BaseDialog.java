/*
 * Base for the plugin's transparent dialogs that outside touches cannot cancel. The constructor
 * builds a ContentView, copies its title, content and button views into fields, and clears a
 * framework background; subclasses then fill the text and attach button listeners. A subclass that
 * overrides initContentView must assign contentLayout, otherwise every view field stays null.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;

public class BaseDialog extends Dialog {
    public Context context;
    public ContentView contentLayout;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private TextView contentTextView;
    /**
     * Debounce flag for subclass button handlers; a handler sets it, and only resetActionPending
     * clears it.
     */
    public boolean actionPending = false;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // Order matters: initContentView creates contentLayout, bindViews reads it, and the
        // background lookup needs the content already set.
        initContentView();
        bindViews();
        removeDefaultBackground();
    }

    private void bindViews() {
        if (contentLayout != null) {
            titleView = contentLayout.getTitleTextView();
            contentTextView = contentLayout.getContentView();
            leftButton = contentLayout.getLeftButton();
            rightButton = contentLayout.getRightButton();
        }
    }

    private void removeDefaultBackground() {
        try {
            // Resolves a framework view id by name. Any failure here, such as a name that does not
            // resolve, is caught and ignored, leaving the default background in place.
            int id = getContext().getResources().getIdentifier(decrypt_string.decrypt(new int[]{25409, 32, 47, 37, 51, 46, 40, 37, 123, 40, 37, 110, 53, 40, 53, 45, 36, 5, 40, 55, 40, 37, 36, 51}), null, null);
            findViewById(id).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            // ignore
        }
    }

    public void initContentView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ContentView content = new ContentView(context);
        setContentView(content, content.getDefaultLayoutParams());
        contentLayout = content;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            // Title and body strings are parsed as HTML, so any markup in them is rendered rather
            // than shown as text.
            titleView.setText(Html.fromHtml(title));
        }
    }

    public void setContent(String content) {
        if (contentTextView != null) {
            contentTextView.setText(Html.fromHtml(content));
        }
    }

    /**
     * Sets the text as given, keeping spans that HTML parsing would drop.
     */
    public void setContentText(CharSequence content) {
        if (contentTextView != null) {
            contentTextView.setText(content);
        }
    }

    public View getContentView() {
        return contentTextView;
    }

    /**
     * Expects the layout to have supplied a left button, and returns it so callers can chain
     * setOnClickListener.
     */
    public TextView setLeftButtonText(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);
        return rightButton;
    }

    public Context getHostContext() {
        return context;
    }

    public void resetActionPending() {
        actionPending = false;
    }
}
