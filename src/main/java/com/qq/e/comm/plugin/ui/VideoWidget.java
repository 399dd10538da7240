package com.qq.e.comm.plugin.ui;

import android.app.Activity;
import android.view.View;

public interface VideoWidget {
    /** Told whether the widget's video could be laid out: ready with its controller, or an error code. */
    interface Listener {
        void onVideoReady(VideoPlayerControl controller);

        void onError(int code);
    }

    VideoPlayerControl getController();

    View getView();

    void destroy();

    void onVisibilityChanged(boolean needReport);

    void setActivity(Activity activity);
}
