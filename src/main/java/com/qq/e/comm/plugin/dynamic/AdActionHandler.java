package com.qq.e.comm.plugin.dynamic;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.dl.ActionHandler;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.render.ComponentHost;
import com.qq.e.dl.layout.swipe.SwipeAction;

/**
 * The click handler of an ad's rendered template: a tapped node's action is handed, by its name,
 * to every component of the tree the node belongs to.
 */
class AdActionHandler implements ActionHandler {
    private AdData adData;

    void setAdData(AdData adData) {
        this.adData = adData;
    }

    @Override
    public void onAction(AnimatableView view, SwipeAction action) {
        if (view == null || action == null || adData == null) {
            return;
        }
        ComponentHost host = view.getHost();
        if (host != null) {
            host.sendEvent(action.name, null);
        }
    }
}
