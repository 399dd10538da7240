package com.ss.android.socialbase.appdownloader.depend;

/**
 * Answer of a confirm dialog: the user confirmed, or cancelled it.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
