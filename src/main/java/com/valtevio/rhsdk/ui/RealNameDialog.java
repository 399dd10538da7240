/*
 * Collects a name and an identity-card number in a dialog that the back key and outside touches
 * can't close, and checks both when confirm is pressed. The constructors pick a style by resource
 * name and remember the activity and an auth mode. onCreate inflates the layout, binds the two
 * inputs and the cancel and confirm labels, and hides cancel when the mode is 2. onClick dismisses
 * on cancel; on confirm it runs four checks in order, showing a tip and stopping at the first that
 * fails. The two static validators match text against decoded regular expressions.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class RealNameDialog extends Dialog implements View.OnClickListener {

    /**
     * Serves as the dialog's owner and as the context for every resource lookup and tip.
     */
    private Activity mContext;
    private TextView mContextTV;
    private EditText mUserNameET;
    private EditText mCardIdET;
    private TextView mCancleTV;
    private TextView mConfirmTV;
    /**
     * Only the value 2 changes behaviour, by hiding the cancel button.
     */
    private int mOpenRealNameAuth;

    public RealNameDialog(Activity context) {
        // Leaves mOpenRealNameAuth at 0, so the cancel button stays visible.
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{3485, 249, 244, 252, 241, 242, 250, 194, 234, 244, 233, 245, 194, 252, 241, 237, 245, 252}), decrypt_string.decrypt(new int[]{11403, 248, 255, 242, 231, 238})));
        this.mContext = context;
    }

    public RealNameDialog(Activity activity, int openRealNameAuth) {
        super(activity, ResourceHelper.getIdentifier(activity, decrypt_string.decrypt(new int[]{63690, 174, 163, 171, 166, 165, 173, 149, 189, 163, 190, 162, 149, 171, 166, 186, 162, 171}), decrypt_string.decrypt(new int[]{8036, 23, 16, 29, 8, 1})));
        this.mContext = activity;
        this.mOpenRealNameAuth = openRealNameAuth;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each view is found by resolving a name and type through ResourceHelper, so a renamed
        // resource shows up only at runtime, as a null view and a NullPointerException when
        // listeners are set below.
        setContentView(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{17684, 109, 112, 75, 102, 113, 117, 120, 122, 117, 121, 113, 75, 120, 117, 109, 123, 97, 96, 75, 117}), decrypt_string.decrypt(new int[]{35537, 189, 176, 168, 190, 164, 165})));
        mContextTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{31127, 227, 239, 227, 212, 248, 249, 227, 242, 249, 227}), decrypt_string.decrypt(new int[]{65452, 197, 200})));
        mUserNameET = (EditText) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{34598, 67, 66, 79, 82, 115, 85, 67, 84, 104, 71, 75, 67}), decrypt_string.decrypt(new int[]{65452, 197, 200})));
        mCardIdET = (EditText) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{46140, 89, 88, 85, 72, 117, 120}), decrypt_string.decrypt(new int[]{65452, 197, 200})));
        mCancleTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{1410, 246, 250, 246, 193, 227, 236, 225, 238, 231}), decrypt_string.decrypt(new int[]{65452, 197, 200})));
        mConfirmTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{17052, 232, 228, 232, 223, 243, 242, 250, 245, 238, 241}), decrypt_string.decrypt(new int[]{65452, 197, 200})));

        mCancleTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
        // With both cancel paths off, back and outside touches can't close the dialog; only the
        // cancel button's dismiss or other code can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // In mode 2 the cancel button is gone too, leaving confirm as the only control.
        if (mOpenRealNameAuth == 2) {
            mCancleTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved again on every click instead of reusing the bound views; both checks
        // run, so a view matching neither does nothing.
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{55461, 209, 221, 209, 230, 196, 203, 198, 201, 192}), decrypt_string.decrypt(new int[]{13369, 80, 93}))) {
            dismiss();
        }
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{57642, 94, 82, 94, 105, 69, 68, 76, 67, 88, 71}), decrypt_string.decrypt(new int[]{13369, 80, 93}))) {
            // Both values are trimmed first, so text made only of spaces counts as empty. The
            // checks run as empty name, illegal name, empty number, malformed number; for example,
            // a valid name with a blank number shows the third tip and returns before isIdCardNum
            // runs.
            String chineseName = mUserNameET.getText().toString().trim();
            String idCardNo = mCardIdET.getText().toString().trim();
            if (TextUtils.isEmpty(chineseName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{44221, 121762, 128803, 128366, 129200, 123568, 76864, 123527, 120519}));
                return;
            }
            if (!isLegalName(chineseName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{63067, 96712, 108350, 98527, 110472, 107094, 106087, 108884, 102738, 97716}));
                return;
            }
            if (TextUtils.isEmpty(idCardNo)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{11213, 107878, 91440, 106508, 96314, 91584, 109360, 91639, 86455}));
                return;
            }
            if (!isIdCardNum(idCardNo)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{50535, 84724, 103426, 111587, 84940, 101274, 85670, 104080, 114022, 109915, 105064, 107118, 85640}));
                return;
            }
        }

    }

    public static boolean isLegalName(String name) {
        // Picks one of two patterns: a name containing either decoded substring must match the
        // first, any other name the second. String.matches needs the whole name to match, not just
        // part of it, and a null name throws NullPointerException.
        if (name.contains(decrypt_string.decrypt(new int[]{44736, 119})) || name.contains(decrypt_string.decrypt(new int[]{11313, 68627}))) {
            if (name.matches(decrypt_string.decrypt(new int[]{975, 145, 148, 147, 186, 251, 170, 255, 255, 226, 147, 186, 246, 169, 174, 250, 146, 228, 148, 120, 74733, 146, 148, 147, 186, 251, 170, 255, 255, 226, 147, 186, 246, 169, 174, 250, 146, 228, 235}))) {
                return true;
            }
            return false;
        } else {
            String regex = decrypt_string.decrypt(new int[]{31146, 244, 241, 246, 223, 158, 207, 154, 154, 135, 246, 223, 147, 204, 203, 159, 247, 129, 142});
            if (name.matches(regex))
                return true;
            else
                return false;
        }
    }

    // 验证身份证
    public static boolean isIdCardNum(String IDstr) {
        // Returns true only when the whole string matches this one decoded pattern; a null
        // argument throws NullPointerException.
        String regex15 = decrypt_string.decrypt(new int[]{48023, 201, 203, 243, 236, 166, 162, 234, 179, 235, 201, 203, 243, 236, 166, 160, 234, 204, 167, 186, 174, 207, 239, 202, 179});
        if (!IDstr.matches(regex15))
            return false;

        return true;
    }
}
