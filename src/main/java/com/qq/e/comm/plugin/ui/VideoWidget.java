package com.qq.e.comm.plugin.ui;

import android.app.Activity;
import android.view.View;

public interface VideoWidget {
    VideoPlayerControl getController();

    View getView();

    void destroy();

    void onVisibilityChanged(boolean needReport);

    void setActivity(Activity activity);
}
