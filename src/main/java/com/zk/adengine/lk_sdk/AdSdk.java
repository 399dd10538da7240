package com.zk.adengine.lk_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.wrapper.ZkViewSDK;
import com.zk.adengine.lk_interfaces.AdBitmap;
import com.zk.adengine.lk_view.CanvasHost;
import com.zk.adengine.lk_view.LabelView;

import com.zk.adengine.lk_interfaces.AdEngineCallback;
import com.zk.adengine.lk_interfaces.AdEventListener;

/**
 * The bridge's handle on one LockScreenEngine: builds the page view and passes lifecycle, mute
 * and variables on to the engine.
 */
public class AdSdk {
    private final LockScreenEngine engine;

    public AdSdk(Context context, AdEngineCallback platform) {
        this.engine = new LockScreenEngine(context, platform);
    }

    /** The host's canvas mode, handed to the engine as its state. */
    public void setMode(int mode) {
        engine.onStateChanged(mode);
    }

    public View createView(String path, AdEventListener listener) {
        return engine.startPage(path, listener);
    }

    public void setMuted(boolean muted) {
        engine.setVideoMute(muted);
    }

    public void setValue(String key, String value) {
        engine.setVariableOnUi(key, value);
    }

    /** The page's int value (a host parameter) as the variable of the same name the page reads. */
    public void setIntValue(int value) {
        engine.setVariableOnUi(ZkViewSDK.Constants.INT_VALUE, String.valueOf(value));
    }

    public View getViewByName(String name) {
        return engine.findViewByName(name);
    }

    /** Design units to pixels. */
    public float getScale() {
        return engine.scale;
    }

    /** The page's size in design units. */
    public float getSceneWidth() {
        return engine.designWidth;
    }

    public float getSceneHeight() {
        return engine.designHeight;
    }

    /**
     * The click transition the page asks for: AdTransitionManager.TYPE_DEFAULT, as the tree names
     * no page variable for it.
     */
    public int getTransitionType() {
        return 0;
    }

    /** The circular reveal's parameters: none, as the tree names no page variable for them. */
    public String getRevealParams() {
        return null;
    }

    /** Shows a host bitmap (or the image file at path) in an image element of the page. */
    public void setImage(View view, String path, Bitmap bitmap) {
        if (!(view instanceof CanvasHost)) return;
        Bitmap image = bitmap != null ? bitmap : (path != null ? BitmapFactory.decodeFile(path) : null);
        if (image == null) return;
        ((CanvasHost) view).adBitmap = new AdBitmap(image);
        view.postInvalidate();
    }

    /** Shows host text in a text view of the page. */
    public void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else if (view instanceof LabelView) {
            ((LabelView) view).onChanged(text);
        }
    }

    /** A variable's number in pixels (the page gives design units). */
    public float getVariable(String key) {
        return engine.getFloatVariable(key);
    }

    public String getValue(String key) {
        return engine.variables.getValue(key);
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }

    public void destroy() {
        engine.destroy();
    }
}
