/*
 * Shows a borderless loading dialog as a DialogFragment, with its message text and outside-touch
 * behaviour set through chained setters before it is shown. showAllowingStateLoss sets two private
 * DialogFragment fields by reflection, then adds the fragment in a transaction that tolerates
 * state loss. onCreateView later reads the stored settings, inflates a layout found by resource
 * name and puts the hint into its text view. The fragment is its own key listener and swallows the
 * back key, so only code can close the dialog.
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
import android.view.Window;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.ResourceHelper;

import java.lang.reflect.Field;

public class IOSLoadingDialog extends DialogFragment implements DialogInterface.OnKeyListener {
/**
 * Read only in onCreateView, so changing it after the view exists doesn't affect a dialog already
 * showing.
 */
private boolean onTouchOutside = false;
/**
 * Default hint, kept unless setHintMsg receives a non-empty string.
 */
private String hintMsg = decrypt_string.decrypt(new int[]{15939, 87328, 92523, 93411, 110910});

public IOSLoadingDialog setOnTouchOutside(boolean touchOutside) {
        this.onTouchOutside = touchOutside;
        return this;
        }


/**
 * Returns this for chaining; an empty string keeps the current hint, and a null argument throws
 * NullPointerException from isEmpty.
 */
public IOSLoadingDialog setHintMsg(String msg) {
        if(!msg.isEmpty())
                this.hintMsg = msg;
        return this;
        }


@Override
public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {

        // Adjust DialogFragment's internal state flags via reflection before adding it
        Field firstField = null;
// The two fields are looked up by decoded names on DialogFragment itself; each write is tried on
// its own, and a missing or inaccessible field only prints a stack trace before showing goes on.
final String firstFieldName = decrypt_string.decrypt(new int[]{52104, 229, 204, 225, 251, 229, 225, 251, 251, 237, 236});
        try {
        firstField = DialogFragment.class.getDeclaredField(firstFieldName);
        firstField.setAccessible(true);
        firstField.set(this, false);
        } catch (NoSuchFieldException e) {
        e.printStackTrace();
        } catch (IllegalAccessException e) {
        e.printStackTrace();
        }
final String secondFieldName = decrypt_string.decrypt(new int[]{55685, 232, 214, 237, 234, 242, 235, 199, 252, 200, 224});
        Field secondField = null;
        try {
        secondField = DialogFragment.class.getDeclaredField(secondFieldName);
        secondField.setAccessible(true);
        secondField.set(this, true);
        } catch (NoSuchFieldException e) {
        e.printStackTrace();
        } catch (IllegalAccessException e) {
        e.printStackTrace();
        }

        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // where a plain commit would throw IllegalStateException; the dialog can then be lost if
        // that state is restored.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
        }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The transparent background and removed title leave only the inflated layout visible;
        // requestWindowFeature must run before the dialog's content is set, which DialogFragment
        // does after this method returns.
        getDialog().getWindow().setBackgroundDrawableResource(
        android.R.color.transparent);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(onTouchOutside);
final String viewResName = decrypt_string.decrypt(new int[]{51627, 194, 196, 216, 244, 207, 194, 202, 199, 196, 204, 244, 199, 196, 202, 207, 194, 197, 204});
final String viewResType = decrypt_string.decrypt(new int[]{8891, 215, 218, 194, 212, 206, 207});
final android.content.Context viewContext = YDSDK.getInstance().getContext();
// Layout and text view ids are resolved by name and type through ResourceHelper with the SDK's
// context, not the inflater's.
final int viewResId = ResourceHelper.getIdentifier(viewContext, viewResName, viewResType);
        View view = inflater.inflate(viewResId, container);
final String msgResName = decrypt_string.decrypt(new int[]{43056, 68, 70, 111, 89, 95, 67, 111, 92, 95, 81, 84, 89, 94, 87, 111, 84, 89, 81, 92, 95, 87, 111, 88, 89, 94, 68});
final String msgResType = decrypt_string.decrypt(new int[]{28459, 66, 79});
final android.content.Context msgContext = YDSDK.getInstance().getContext();
final int msgResId = ResourceHelper.getIdentifier(msgContext, msgResName, msgResType);
        // If the layout lacks that id, tv_msg is null and setText throws.
        TextView tv_msg = (TextView) view.findViewById(msgResId);
        tv_msg.setText(hintMsg);
        getDialog().setOnKeyListener(this);
        return view;
        }

@Override
public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes both the down and up events of the back key, so back never
        // cancels the dialog; every other key gets default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
        }
        }
