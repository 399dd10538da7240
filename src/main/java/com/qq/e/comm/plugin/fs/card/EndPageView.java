package com.qq.e.comm.plugin.fs.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;

/**
 * The standard end page FullscreenViewFactory makes when the ad is no web page ad. What the card
 * shows is in no file of the tree, so it is an empty page that attaches, shows, hides and closes
 * as WebPageView does, and does not follow the video's load state.
 */
class EndPageView extends FrameLayout implements EndPage {
    private EndPageCallback listener;

    EndPageView(Context context, AdData adData, String listener, int type, AdStrategy strategy) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        if (getParent() == null) {
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setListener(EndPageCallback callback) {
        this.listener = callback;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    public boolean onStatusChanged(LoadState state, long current, long total) {
        return false;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onReload() {
        if (listener != null) {
            listener.onReshow();
        }
        show();
    }

    @Override
    public void onDestroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
