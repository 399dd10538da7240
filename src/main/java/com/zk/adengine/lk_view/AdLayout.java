package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

/**
 * A plain layout element: a frame placed by the element attributes, into which the host may put
 * its own views (AdContainerView fills the content view with them).
 */
public class AdLayout extends ElementView {
    public AdLayout(LockScreenEngine engine) {
        super(engine);
    }

    public boolean inflate(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        return parseUntilTag(parser, endTag);
    }
}
