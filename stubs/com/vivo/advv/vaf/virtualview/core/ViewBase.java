// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): the virtual view: attributes set by key, visibility (0 invisible, 1 visible, 2 gone),
// the scale the template gives, and the events it sends.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;

public abstract class ViewBase {

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    private static final int STR_ID_NAME = "name".hashCode();

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected String mName;
    protected int mVisibility = 1;
    protected int mClickArea;
    protected float mScaleFactor = 1.0f;
    protected int mAutoDimX;
    protected int mAutoDimY;
    /** Gravity bits: 1 left, 2 right, 4 centre horizontally, 8 top, 16 bottom, 32 centre vertically. */
    protected int mGravity;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected int mPaddingTop;
    protected Layout mParent;
    protected Layout.Params mLayoutParams;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public VafContext getVafContext() {
        return mContext;
    }

    public View getNativeView() {
        return null;
    }

    public ViewCache getViewCache() {
        return mViewCache;
    }

    /** The layout that holds this view, null before it is added to one. */
    public Layout getParent() {
        return mParent;
    }

    public Layout.Params getComLayoutParams() {
        return mLayoutParams;
    }

    public void setComLayoutParams(Layout.Params params) {
        mLayoutParams = params;
        View view = getNativeView();
        if (view != null) {
            view.requestLayout();
        }
    }

    public int getComPaddingTop() {
        return mPaddingTop;
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }

    /** Right-to-left when the context's layout direction is. */
    public boolean isRtl() {
        return mContext != null && mContext.forViewConstruction() != null
                && mContext.forViewConstruction().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public int getClickArea() {
        return mClickArea;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 2 ? View.GONE : View.INVISIBLE);
        }
    }

    public void setAutoDimX(int autoDimX) {
        mAutoDimX = autoDimX;
    }

    public void setAutoDimY(int autoDimY) {
        mAutoDimY = autoDimY;
    }

    /**
     * No event is sent anywhere here: the result only says whether a context and data exist, so no
     * listener hears of a click, unlike in the engine.
     */
    public boolean sendEventData(int type, EventData data) {
        return mContext != null && data != null;
    }

    public int rp2px(double rp) {
        return mContext == null ? (int) rp : mContext.getViewManager().rp2px(rp);
    }

    public void onParseValueFinished(float scaleFactorCalculatedByWidth) {
    }

    public void reset() {
    }

    /**
     * Only the name key is read at this level, and the int, float and rp overloads below accept
     * nothing, whereas the engine's base view also reads its common layout attributes.
     */
    protected boolean setAttribute(int key, String value) {
        if (key == STR_ID_NAME) {
            mName = value;
            return true;
        }
        return false;
    }

    protected boolean setAttribute(int key, int value) {
        return false;
    }

    protected boolean setAttribute(int key, float value) {
        return false;
    }

    protected boolean setRPAttribute(int key, int value) {
        return false;
    }

    protected boolean setRPAttribute(int key, float value) {
        return false;
    }
}
