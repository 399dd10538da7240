/*
 * Collects a real name and an ID card number in a dialog that cannot be cancelled, and validates
 * both. The constructors pick a theme looked up through ResourceHelper. onCreate inflates the
 * layout, binds the close, switch and confirm views to onClick, and hides the close button when
 * the mode passed in is 2. onClick tells the views apart by looking their ids up again, and the
 * confirm path checks the fields in order, stopping at the first failure with a tip.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class CustomRealNameDialog extends Dialog implements View.OnClickListener {

    private TextView mContextTV;
    private EditText mUserNameET;
    private EditText mCardIdET;
    private ImageView mGiftIV;
    private ImageButton mCloseIB;
    private TextView mSwitchTV;
    private TextView mConfirmTV;
    /**
     * Needs to be an Activity; it is used as the theme and resource context and for showing tips.
     */
    private Activity mContext;
    /**
     * Stays 0 when the single-argument constructor is used, so the close button is then left
     * visible.
     */
    private int mOpenRealNameAuth;

    /**
     * The theme id is looked up by name at runtime and passed straight to Dialog.
     */
    public CustomRealNameDialog(Activity context) {
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{43841, 37, 40, 32, 45, 46, 38, 30, 54, 40, 53, 41, 30, 32, 45, 49, 41, 32}), decrypt_string.decrypt(new int[]{11221, 166, 161, 172, 185, 176})));
        this.mContext = context;
    }

    public CustomRealNameDialog(Activity context, int openRealNameAuth) {
        super(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{32004, 96, 109, 101, 104, 107, 99, 91, 115, 109, 112, 108, 91, 101, 104, 116, 108, 101}), decrypt_string.decrypt(new int[]{55956, 231, 224, 237, 248, 241})));
        this.mContext = context;
        this.mOpenRealNameAuth = openRealNameAuth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{25192, 17, 12, 55, 26, 13, 9, 4, 6, 9, 5, 13, 55, 4, 9, 17, 7, 29, 28, 55, 10}), decrypt_string.decrypt(new int[]{45507, 175, 162, 186, 172, 182, 183}));
        setContentView(layout);
        mCloseIB = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{11613, 62, 49, 50, 46, 56}), decrypt_string.decrypt(new int[]{3607, 126, 115})));
        mContextTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{22704, 196, 200, 196, 243, 223, 222, 196, 213, 222, 196}), decrypt_string.decrypt(new int[]{3607, 126, 115})));
        mUserNameET = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{56634, 95, 94, 83, 78, 111, 73, 95, 72, 116, 91, 87, 95}), decrypt_string.decrypt(new int[]{3607, 126, 115})));
        mCardIdET = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{59948, 73, 72, 69, 88, 101, 104}), decrypt_string.decrypt(new int[]{3607, 126, 115})));
        mGiftIV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{22287, 104, 102, 105, 123}), decrypt_string.decrypt(new int[]{3607, 126, 115})));
        mSwitchTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{27645, 137, 133, 137, 174, 138, 148, 137, 158, 149}), decrypt_string.decrypt(new int[]{3607, 126, 115})));
        mConfirmTV = findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{62721, 117, 121, 117, 66, 110, 111, 103, 104, 115, 108}), decrypt_string.decrypt(new int[]{3607, 126, 115})));
        mCloseIB.setOnClickListener(this);
        mSwitchTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
        // Back-key and outside-touch cancel are both off, so the dialog closes only through the
        // click handlers below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // In mode 2 the close button is removed, leaving the switch view as the only way to
        // dismiss it.
        if (mOpenRealNameAuth == 2) {
            mCloseIB.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{60308, 247, 248, 251, 231, 241}), decrypt_string.decrypt(new int[]{23164, 21, 24}))) {
            dismiss();
        }
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{3992, 236, 224, 236, 203, 239, 241, 236, 251, 240}), decrypt_string.decrypt(new int[]{23164, 21, 24}))) {
            // Dismisses before calling onSwitchAccount, so the switch runs after this dialog has
            // closed.
            dismiss();
            YDSDK.getInstance().onSwitchAccount();
        }
        if (v.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{30672, 164, 168, 164, 147, 191, 190, 182, 185, 162, 189}), decrypt_string.decrypt(new int[]{23164, 21, 24}))) {
            // Both inputs are trimmed first, so an entry of only spaces counts as empty.
            String realName = mUserNameET.getText().toString().trim();
            String idCard = mCardIdET.getText().toString().trim();
            // The checks run in a fixed order: name empty, name format, ID empty, ID format. Only
            // the first failure is shown and the handler returns.
            if (TextUtils.isEmpty(realName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{626, 95597, 88556, 88993, 87679, 85119, 98959, 85064, 96264}));
                return;
            }
            if (!isLegalName(realName)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{63710, 96077, 108987, 101978, 106765, 109779, 102626, 108497, 106455, 95025}));
                return;
            }
            if (TextUtils.isEmpty(idCard)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{57014, 86045, 102475, 87415, 101697, 102587, 89675, 102540, 107724}));
                return;
            }
            if (!isIdCardNum(idCard)) {
                ResourceHelper.showTipStr(mContext, decrypt_string.decrypt(new int[]{3835, 98664, 90014, 96383, 98384, 81926, 99642, 89356, 95994, 91847, 86516, 92658, 99604}));
                return;
            }

        }
    }

    //判断姓名是否合法
    public static boolean isLegalName(String nameStr){
        // nameStr must be non-null, because contains and matches are called on it directly.
        String regex = null;
        // If the name holds either of two marker strings, a different pattern is used than for
        // other names.
        if(nameStr.contains(decrypt_string.decrypt(new int[]{34557, 74})) || nameStr.contains(decrypt_string.decrypt(new int[]{21692, 95390}))) {
            regex = decrypt_string.decrypt(new int[]{60237, 19, 22, 17, 56, 121, 40, 125, 125, 96, 17, 56, 116, 43, 44, 120, 16, 102, 22, 250, 117615, 16, 22, 17, 56, 121, 40, 125, 125, 96, 17, 56, 116, 43, 44, 120, 16, 102, 105});
            // String.matches needs the whole string to match the pattern, not just part of it.
            return nameStr.matches(regex);
        }else {
            regex = decrypt_string.decrypt(new int[]{18243, 29, 24, 31, 54, 119, 38, 115, 115, 110, 31, 54, 122, 37, 34, 118, 30, 104, 103});
            return nameStr.matches(regex);
        }
    }

    //通过正则表达式的匹配的方式验证身份证号是否合法
    public static boolean isIdCardNum(String idCardNum) {
        // The pattern is matched against the whole trimmed input with String.matches, so a number
        // with extra characters fails.
        String regex = decrypt_string.decrypt(new int[]{47571, 141, 143, 183, 168, 226, 230, 174, 247, 175, 141, 143, 183, 168, 226, 228, 174, 136, 227, 254, 234, 139, 171, 142, 247});
        return idCardNum.matches(regex);
    }

}
