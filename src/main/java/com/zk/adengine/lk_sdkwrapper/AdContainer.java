/*
 * A full-size FrameLayout that hosts a view created by an AdEngineBridge for a slot name derived
 * from the constructor's config string, and that adds itself to an optional parent view. attachAd
 * creates the bridge lazily, asks it for a child view and attaches that view only if it has no
 * parent. Measuring and layout pass the container's own specs down to the child and to its direct
 * children. The event listener ignores every event except one message action, which runs a
 * one-shot callback set through setAnimEndRunable.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.AdEventListener;

import java.util.Map;

public class AdContainer extends FrameLayout {
    protected Context context;
    private View parentView;
    protected View childView = null;
    protected AdEngineBridge adView;
    protected String slotName = null;
    private Runnable animEndCallback;

    public AdContainer(Context context, View parentView, String configJson) {
        super(context);
        this.context = context;
        try {
            String suffix = decrypt_string.decrypt(new int[]{17543,168});
            // The slot name receives one of two suffixes, chosen by whether configJson already
            // ends with a marker.
            if (!configJson.endsWith(suffix)) {
                slotName = configJson + decrypt_string.decrypt(new int[]{64733,242,190,177,178,174,184,242});
            } else {
                slotName = configJson + decrypt_string.decrypt(new int[]{22301,126,113,114,110,120,50});
            }
            this.parentView = parentView;
            this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initialize() {
        attachAd();
    }

    public synchronized void attachAd() {
        try {
            // The bridge is created once and reused, but each attachAd call still asks it for a
            // view.
            if(adView == null){
                adView = new AdEngineBridge(context, 1, 0, 0);
            }
            childView = adView.createView(slotName,eventListener);
            // The view is added only when it has no parent, because addView throws for a view that
            // already belongs to another parent.
            if (childView != null && childView.getParent() == null) {
                this.addView(childView);
                this.invalidate();
            }

            // parentView must be a ViewGroup; any other type throws a ClassCastException, which
            // the catch below prints.
            if(parentView != null){
                ((ViewGroup)parentView).addView(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before a bridge exists; otherwise it only pauses the bridge.
     */
    public synchronized void stop(){
        if(adView ==null){
            return;
        }
        adView.pause();
    }

    /**
     * Delegates to stop, so the bridge is paused rather than released.
     */
    public void destroy(){
        stop();
    }

    protected AdEventListener eventListener = new AdEventListener() {
        @Override
        public void onEngineReady() {

        }

        @Override
        public void onTouchDown(MotionEvent event, int x, int y) {

        }

        @Override
        public void onError(String s) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEventWithThree(String event, int type, int position, Map data) {

        }

        @Override
        public void onEventC(String event, int type, int position, int duration, Map data) {

        }

        @Override
        public void onEventB(String event, int type, int position, int duration, Map data) {

        }

        @Override
        public void onEventWithFour(String event, int type, int position, int duration, Map data) {

        }

        @Override
        public void onMessage(String action, int type, String message) {
            // One specific action runs the stored callback once and then clears it, so later
            // messages do not run it again.
            if(action!= null && action.equals(decrypt_string.decrypt(new int[]{51108,197,202,205,201,251,193,202,192}))){
                if(animEndCallback!= null){
                    animEndCallback.run();
                    animEndCallback = null;
                }
            }

        }

        @Override
        public void onTouchUp(MotionEvent event, int x, int y) {

        }

        @Override
        public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        }

        @Override
        public void onViewEvent(View view, Map map) {

        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (childView != null) {
            // The child is placed at the container's origin with its own measured size.
            childView.layout(0, 0, childView.getMeasuredWidth(),
                    childView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if (childView != null) {
                childView.measure(widthMeasureSpec, heightMeasureSpec);
                // childView is assumed to be a ViewGroup; otherwise the cast throws, and the catch
                // below prints the error. Each direct child is measured with the same specs as the
                // container.
                ViewGroup parent = (ViewGroup)childView;
                for(int i = 0; i < parent.getChildCount(); i++){
                    parent.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAnimEndRunable(Runnable callback){
        this.animEndCallback = callback;
    }
}
