package com.ss.android.socialbase.appdownloader.depend;

import android.content.DialogInterface;

/**
 * Builds one prompt: title and button texts are string resource ids, the message is text.
 */
public interface DialogBuilder {
    DialogBuilder setTitle(int titleResId);

    DialogBuilder setMessage(String message);

    DialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(int textResId, DialogInterface.OnClickListener listener);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    DialogBuilder setCancelable(boolean cancelable);

    TipDialog create();
}
