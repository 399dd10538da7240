/*
 * Shows a loading dialog with a text hint on a transparent window, built as a DialogFragment.
 * Callers configure it with the chained setters, then display it through showAllowingStateLoss,
 * which adds the fragment even after the host's state is saved. onCreateView then inflates the
 * layout, fills in the hint and installs this object as the key listener, so the back key cannot
 * close the dialog.
 */
package com.valtevio.rhsdk.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;

import java.lang.reflect.Field;

public class AndroidLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    private boolean onTouchOutside = false;
    /**
     * Default hint, kept unless setHintMsg receives a non-empty string. It is copied into the view
     * only in onCreateView, so later changes do not reach a dialog already built.
     */
    private String hintMsg = decrypt_string.decrypt(new int[]{60071, 98756, 114063, 112647, 91610, 71083, 90448, 102570, 114345, 137, 137, 137});

    /**
     * Returns this so the setters can be chained. The flag is read in onCreateView, so it must be
     * set before the dialog is shown.
     */
    public AndroidLoadingDialog setOnTouchOutside(boolean onTouchOutside) {
        this.onTouchOutside = onTouchOutside;
        return this;
    }

    public AndroidLoadingDialog setHintMsg(String msg) {
        // An empty msg keeps the current hint, and a null msg throws NullPointerException here.
        if (!msg.isEmpty()) {
            this.hintMsg = msg;
        }
        return this;
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {

        // Sets a private DialogFragment field, found by a name decoded at runtime, to false by
        // reflection. If the field is absent or cannot be set, the stack trace is printed and
        // showing goes on anyway.
        try {
            Field mDismissedField = DialogFragment.class.getDeclaredField(decrypt_string.decrypt(new int[]{5248, 237, 196, 233, 243, 237, 233, 243, 243, 229, 228}));
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The same reflective step, for a second DialogFragment field, which is set to true.
        try {
            Field mShownByMeField = DialogFragment.class.getDeclaredField(decrypt_string.decrypt(new int[]{50701, 96, 94, 101, 98, 122, 99, 79, 116, 64, 104}));
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets the add go through after onSaveInstanceState, at the cost
        // that the transaction can be lost when the activity is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
        // The flag defaults to false, so touches outside the dialog do not cancel it unless
        // setOnTouchOutside(true) was called.
        dialog.setCanceledOnTouchOutside(onTouchOutside);
        // The layout and text view ids come from ResourceHelper.getIdentifier, given pairs of
        // decoded strings and the YDSDK context, not from compile-time constants. If no view
        // matches, the setText call below throws.
        View view = inflater.inflate(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{11237, 132, 139, 129, 151, 138, 140, 129, 186, 129, 140, 132, 137, 138, 130, 186, 137, 138, 132, 129, 140, 139, 130}), decrypt_string.decrypt(new int[]{22430, 242, 255, 231, 241, 235, 234})), container);
        TextView hintMsgTV = (TextView) view.findViewById(ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{29490, 70, 68, 109, 94, 93, 83, 86, 91, 92, 85, 109, 86, 91, 83, 94, 93, 85, 109, 90, 91, 92, 70}), decrypt_string.decrypt(new int[]{47363, 106, 103})));
        hintMsgTV.setText(hintMsg);
        dialog.setOnKeyListener(this);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for the back key on both press and release, which consumes it so it cannot
        // cancel the dialog. All other keys return false and get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
