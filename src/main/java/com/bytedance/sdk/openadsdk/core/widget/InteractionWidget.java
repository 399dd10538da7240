package com.bytedance.sdk.openadsdk.core.widget;

/**
 * Written from its caller (jsbridge.WidgetActionHandler, which passes the page's interaction on
 * by type): the listener of the ad's interaction widget (click, slide, cancel, shake, twist). The
 * widget itself and what its callbacks carry are not in the tree; the page's calls carry nothing.
 */
public class InteractionWidget {

    public interface InteractionWidgetListener {
        void onInteractionClick(Object event);

        void onInteractionSlide(Object event);

        void onInteractionCancel();

        void onInteractionShake(Object event);

        void onInteractionTwist(Object event);
    }
}
