/*
 * Shows a blocking notice tied to the current package that can only be closed by ending the app.
 * AccountTransactionDialog is the popup entry point: when shown, it builds a
 * TransactionContentDialog keyed by packageName. That dialog looks up a cached message for the
 * package and fills a single-button layout with either a masked value from the message or a
 * built-in text. The only button finishes the activity's task stack and kills the process, and the
 * back key is ignored.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.sdkplugin.R;
import com.vivo.sdkplugin.message.BaseMessage;
import com.vivo.sdkplugin.message.DataMasker;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.unionsdk.ui.BasePopup;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class AccountTransactionDialog extends BasePopup {

    public AccountTransactionDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public boolean shouldShow() {
        LOG.d(decrypt_string.decrypt(new int[]{55277, 172, 142, 142, 130, 152, 131, 153, 171, 159, 136, 136, 151, 136, 172, 142, 153, 132, 155, 132, 153, 148}), decrypt_string.decrypt(new int[]{34986, 197, 196, 232, 203, 201, 193, 250, 216, 207, 217, 217, 207, 206}));
        // Returns true in every case, so the popup host displays this notice whenever it asks; the
        // log call does not affect the result.
        return true;
    }

    @Override
    protected void showDialog() {
        super.showDialog();
        // packageName, inherited from the popup base, becomes the content dialog's lookup key for
        // the message cache.
        new TransactionContentDialog(activity, packageName).show();
    }

    @Override
    protected void onPreShow() {
        super.onPreShow();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        LOG.d(decrypt_string.decrypt(new int[]{12411, 58, 24, 24, 20, 14, 21, 15, 61, 9, 30, 30, 1, 30, 58, 24, 15, 18, 13, 18, 15, 2}), decrypt_string.decrypt(new int[]{14227, 252, 253, 193, 246, 224, 231, 242, 225, 231}));
    }

    @Override
    protected int getDialogType() {
        return 1;
    }

    public static class TransactionContentDialog extends BaseDialog {
        /**
         * Package key for MessageCache. It is still null while the BaseDialog constructor runs
         * initContentView, so only setupContent may read it.
         */
        private String transactionId;

        public TransactionContentDialog(Context context, String transactionId) {
            super(context);
            this.transactionId = transactionId;
            // Runs after the key is assigned and after the base constructor has bound the title,
            // content and button views, which setupContent relies on.
            setupContent();
        }

        @Override
        public void initContentView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Single-button layout; unlike the base version, it is attached without the layout's
            // default parameters.
            ContentView content = new ContentView(context, ContentView.Style.SINGLE_BUTTON);
            setContentView(content);
            // Must be assigned here because the base constructor's bindViews reads contentLayout
            // right after this method returns.
            contentLayout = content;
        }

        public void setupContent() {
            setTitle(decrypt_string.decrypt(new int[]{9851, 110505, 107529, 92383, 82024, 96192, 88232, 83371, 112617}));
            BaseMessage msg = MessageCache.getInstance().getMessageByPackage(transactionId);
            // A missing message and an empty value both fall back to the fixed HTML text, so the
            // masked branch never formats an empty string.
            if (msg == null || TextUtils.isEmpty(msg.getIconUrlOrFallback())) {
                setContent(decrypt_string.decrypt(new int[]{54340, 100430, 110888, 107200, 106860, 112243, 76616, 111852, 101689, 123974, 113796, 112911, 99956, 111852, 107200, 88418, 100275, 102172, 99180, 85130, 82477, 76616, 105086, 105154, 111852, 107200, 88418, 112243, 102349, 99628, 76616, 100790, 100418, 111852, 107200, 88418, 100275, 99839, 109207, 76616, 87713, 111437, 106965, 82346, 90035, 87056, 108735, 102374, 111433, 123974}));
            } else {
                // Only the masked form of the value reaches the screen.
                String accountInfo = DataMasker.mask(msg.getIconUrlOrFallback());
                SpannableStringBuilder ssb = new SpannableStringBuilder(context.getResources().getString(R.string.account_transaction_content1, accountInfo));
                String color_content = context.getResources().getString(R.string.account_transaction_content2);
                ssb.append(color_content);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{5043, 144, 245, 245, 240, 245, 135, 135})));
                // The span starts where content2 begins and ends one character before the end. For
                // example, a 20-character first part plus a 6-character content2 gives length 26
                // and colours indexes 20 to 24. EXCLUSIVE_INCLUSIVE makes text inserted at the
                // span end take the colour.
                ssb.setSpan(foregroundColorSpan, ssb.length() - color_content.length(), ssb.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // setContentText is used instead of setContent so the colour span survives;
                // setContent would reparse the text as HTML.
                setContentText(ssb);
            }
            View content = getContentView();
            // The 16dp left padding is converted per screen density, for example 48px at density
            // 3, and is applied only when the content view is a TextView.
            if (content instanceof TextView) {
                ((TextView) content).setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, context.getResources().getDisplayMetrics()), 0, 0, 0);
            }

            setRightButtonText(decrypt_string.decrypt(new int[]{41639, 78503, 127837, 117919, 114856})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finishAffinity needs an Activity; with any other context, only the process
                    // kill runs.
                    if (getHostContext() instanceof Activity) {
                        ((Activity) getHostContext()).finishAffinity();
                    }
                    Helpers.killCurrentProcess();
                }
            });
        }

        /**
         * Empty override, so back does nothing. BaseDialog already disables outside touches, which
         * leaves the button as the only way out.
         */
        @Override
        public void onBackPressed() {
        }
    }
}
