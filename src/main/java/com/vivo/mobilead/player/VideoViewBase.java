package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the ad video views: the subclass builds its views in initViews (called from the
 * constructor) and then calls onViewsInitialized, which lays the cover over them; the cover stays
 * until playback starts.
 */
public abstract class VideoViewBase extends RelativeLayout implements PlayerView {

    protected View coverView;

    public VideoViewBase(Context context) {
        super(context);
        initViews();
    }

    protected abstract void initViews();

    protected void onViewsInitialized() {
        coverView = new View(getContext());
        coverView.setBackgroundColor(Color.BLACK);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
