package com.zk.adengine.lk_sdk.interfaces;

import com.zk.adengine.lk_sdk.LockScreenEngine;

/**
 * A drawn part of the page (an element view or a group) that animations move, turn, scale and
 * fade, and that hears of property changes of its group.
 */
public interface AdComponent {
    LockScreenEngine getEngineUtil();

    void setExtraAlpha(float alpha);

    void setExtraRotation(float rotation);

    void setExtraRotationX(float rotation);

    void setExtraRotationY(float rotation);

    void setExtraScale(float scaleX, float scaleY);

    void setExtraTranslation(float x, float y);

    void dispatchEvent(String property);

    void setActive(float active);

    void setVisibility(float visibility);

    void start();

    void stop();

    void destroy();

    void onDrag(float dx, float dy);
}
