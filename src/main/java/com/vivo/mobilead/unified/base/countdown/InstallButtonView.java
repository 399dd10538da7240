package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.widget.TextView;

/**
 * The install button of an app ad; the download controller writes its state (download, progress,
 * install, open) into it.
 */
public class InstallButtonView extends TextView {

    public InstallButtonView(Context context) {
        super(context);
    }

    public void setInstallText(CharSequence text) {
        setText(text);
    }
}
