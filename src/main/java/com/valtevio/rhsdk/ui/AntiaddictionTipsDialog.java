/*
 * Shows a modal two-button tip dialog with a caller-supplied title and content, and reports the
 * user's choice through the listener interface. The constructor stores the texts, the listener and
 * the activity. onCreate, which Dialog calls on the first show, inflates the layout, binds the
 * four text views and registers this object as the click handler of the two buttons. For one
 * specific title the cancel button is hidden and the confirm label is replaced, leaving a
 * single-choice dialog.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class AntiaddictionTipsDialog extends Dialog implements View.OnClickListener {
    private TextView mTextTitleTV, mTextContentTV;
    private TextView txtCancle, txtConfirm;
    private String mTextTitle, mTextContent;
    /**
     * Public and assigned in the constructor. It must be non-null by the time a button is clicked,
     * or the click throws after the dialog has already been dismissed.
     */
    public onAntiaddictionTipsDialogListener listener;
    /**
     * Used for every resource lookup, both in onCreate and on each click.
     */
    private Activity mContext = null;

    public interface onAntiaddictionTipsDialogListener {
        void confirm();

        void cancel();
    }

    public AntiaddictionTipsDialog(Activity activity, String title, String content, onAntiaddictionTipsDialogListener listeners) {
        // The theme passed to Dialog is a style id resolved at runtime from the activity through
        // ResourceHelper.
        super(activity, ResourceHelper.getIdentifier(activity, decrypt_string.decrypt(new int[]{35474, 246, 251, 243, 254, 253, 245, 205, 229, 251, 230, 250, 205, 243, 254, 226, 250, 243}), decrypt_string.decrypt(new int[]{59174, 85, 82, 95, 74, 67})));
        mContext = activity;
        mTextContent = content;
        mTextTitle = title;
        listener = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view and all four TextView ids are resolved through ResourceHelper. If an id
        // finds no view, findViewById leaves that field null and the later setOnClickListener or
        // setText call throws.
        setContentView(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{58123, 114, 111, 84, 106, 101, 127, 98, 106, 111, 111, 98, 104, 127, 98, 100, 101, 84, 127, 98, 123, 120}), decrypt_string.decrypt(new int[]{25905, 93, 80, 72, 94, 68, 69})));
        mTextTitleTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{64460, 184, 180, 184, 152, 165, 184, 160, 169}), decrypt_string.decrypt(new int[]{47165, 84, 89})));
        mTextContentTV = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{46933, 33, 45, 33, 22, 58, 59, 33, 48, 59, 33}), decrypt_string.decrypt(new int[]{47165, 84, 89})));
        txtCancle = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{50168, 140, 128, 140, 187, 153, 150, 155, 148, 157}), decrypt_string.decrypt(new int[]{47165, 84, 89})));
        txtConfirm = (TextView) findViewById(ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{64180, 192, 204, 192, 247, 219, 218, 210, 221, 198, 217}), decrypt_string.decrypt(new int[]{47165, 84, 89})));
        txtCancle.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
        mTextTitleTV.setText(mTextTitle);
        mTextContentTV.setText(mTextContent);
        // Case-insensitive match against one fixed title. A null title throws NullPointerException
        // here.
        if (mTextTitle.equalsIgnoreCase(decrypt_string.decrypt(new int[]{18946, 122651, 115181, 76242, 78648}))) {
            txtCancle.setVisibility(View.GONE);
            txtConfirm.setText(decrypt_string.decrypt(new int[]{63317, 107758, 109771, 107352}));
        }
        // Together with the next line, this means neither the back key nor an outside touch closes
        // the dialog, so the two buttons decide how it ends.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // The ids are looked up again on every click and compared with the clicked view. A view
        // matching neither id is ignored.
        if (view.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{52137, 221, 209, 221, 234, 200, 199, 202, 197, 204}), decrypt_string.decrypt(new int[]{37890, 107, 102}))) {
            // The dialog is dismissed before the listener runs, so it is already closed even if
            // the callback throws.
            this.dismiss();
            listener.cancel();
        } else if (view.getId() == ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{6299, 239, 227, 239, 216, 244, 245, 253, 242, 233, 246}), decrypt_string.decrypt(new int[]{37890, 107, 102}))) {
            this.dismiss();
            listener.confirm();
        }
    }

}
