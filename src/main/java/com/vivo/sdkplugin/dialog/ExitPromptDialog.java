/*
 * Shows a one-button exit notice whose body comes from the popup's params, with a built-in text
 * when that entry is empty or absent. ExitPromptDialog is the popup entry and always asks to be
 * shown. showDialog reads the message and hands it to ExitPromptContentDialog, which fills the
 * title, body and button after the base constructor has bound the views. The button kills the
 * process and the back key is ignored, so the notice cannot be closed any other way.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.unionsdk.ui.BasePopup;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ExitPromptDialog extends BasePopup {

    public ExitPromptDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public boolean shouldShow() {
        LOG.d(decrypt_string.decrypt(new int[]{38501, 36, 11, 17, 12, 36, 1, 1, 12, 6, 17, 12, 10, 11, 36, 6, 17, 12, 19, 12, 17, 28}), decrypt_string.decrypt(new int[]{41803, 36, 37, 9, 42, 40, 32, 27, 57, 46, 56, 56, 46, 47}));
        return true;
    }

    @Override
    protected void showDialog() {
        super.showDialog();
        // A missing key yields null, which setupContent treats like an empty message.
        String message = params.get(decrypt_string.decrypt(new int[]{49941, 101, 103, 122, 120, 101, 97}));
        new ExitPromptContentDialog(activity, message).show();
    }

    @Override
    protected void onPreShow() {
        super.onPreShow();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        LOG.d(decrypt_string.decrypt(new int[]{42328, 25, 54, 44, 49, 25, 60, 60, 49, 59, 44, 49, 55, 54, 25, 59, 44, 49, 46, 49, 44, 33}), decrypt_string.decrypt(new int[]{25084, 147, 146, 174, 153, 143, 136, 157, 142, 136}));
    }

    @Override
    protected int getDialogType() {
        return 1;
    }

    public static class ExitPromptContentDialog extends BaseDialog {

        /**
         * Assigned after the base constructor, so initContentView must not read it; setupContent
         * may replace it with the fallback text.
         */
        public String message;

        public ExitPromptContentDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupContent();
        }

        @Override
        public void initContentView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ContentView content = new ContentView(context, ContentView.Style.SINGLE_BUTTON);
            // Single-button layout attached with its default layout parameters; contentLayout must
            // be set here, before bindViews runs.
            setContentView(content, content.getDefaultLayoutParams());
            contentLayout = content;
        }

        public void setupContent() {
            setTitle(decrypt_string.decrypt(new int[]{52586, 110266, 111696}));
            if (TextUtils.isEmpty(message)) {
                // Fallback HTML used when no message was passed; setContent below parses it.
                message = decrypt_string.decrypt(new int[]{35150, 125414, 118835, 95823, 125414, 116612, 126123, 124790, 125761, 126136, 72753, 119996, 67312, 121726, 73502, 70099, 95810, 67221, 120875, 114, 40, 33, 32, 58, 110, 45, 33, 34, 33, 60, 115, 105, 109, 8, 124, 15, 10, 127, 11, 105, 112, 114, 61, 58, 60, 33, 32, 41, 112, 126564, 125790, 120634, 116724, 116371, 125930, 123759, 120385, 114, 97, 61, 58, 60, 33, 32, 41, 112, 114, 97, 40, 33, 32, 58, 112, 95810, 121505, 122470, 114, 40, 33, 32, 58, 110, 45, 33, 34, 33, 60, 115, 105, 109, 8, 124, 15, 10, 127, 11, 105, 112, 114, 61, 58, 60, 33, 32, 41, 112, 123521, 122150, 116698, 95810, 120867, 95810, 126123, 121476, 124315, 119508, 68556, 121097, 126123, 124, 126, 116, 126, 126, 99, 124, 127, 116, 126, 126, 126545, 72890, 114, 97, 61, 58, 60, 33, 32, 41, 112, 114, 97, 40, 33, 32, 58, 112, 71811, 126206, 68345, 120537, 124790, 125761, 126531, 121839, 112972});
            }
            setContent(message);
            View content = getContentView();
            // The 16dp left padding is added only when the content view is a TextView; at density
            // 2, that is 32px.
            if (content instanceof TextView) {
                ((TextView) content).setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, context.getResources().getDisplayMetrics()), 0, 0, 0);
            }

            setRightButtonText(decrypt_string.decrypt(new int[]{38913, 122991, 115611})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kills the process directly, without first finishing activities as the
                    // account notice does.
                    Helpers.killCurrentProcess();
                }
            });
        }

        @Override
        public void onBackPressed() {
        }
    }
}
