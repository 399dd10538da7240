/*
 * Carries one template render's collaborators from the code that sets it up to the code that
 * renders. These are the ad type, the loader, the action handler and renderer, the sensor adapter,
 * the report context, the view listener, the button colour, a status and a frame count. Apart from
 * the context, each field is a plain slot written by its setter, and no setter checks its value.
 * An unset slot reads as null or 0, while the button colour starts from a built-in default. The
 * constructor refreshes ScreenUtil's display data from the context.
 */
package com.qq.e.dl;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.dl.ui.ScreenUtil;

/**
 * Mutable holder for per-render collaborators, a status and a frame count. Only the context is
 * fixed at construction.
 */
public class RenderContext {
    private AdType config;
    private final Context context;
    private ActionHandler actionHandler;
    /**
     * setDecoder and getHandler carry this ActionRenderer.
     */
    private ActionRenderer handler;
    /**
     * Written only by setStatus, with any int accepted; isActive decides later which values count.
     */
    private int status;
    private ActionAdapter adapter;
    private ActionLoader loader;
    private ReportContext decoder;
    /**
     * Kept until setButtonColor replaces it; whatever is passed, null included, is stored as is.
     */
    private String buttonColor = decrypt_string.decrypt(new int[]{19461});
    private ViewListener viewListener;
    /**
     * Changed only by setFrameCount; a fresh context reads 0.
     */
    private int frameCount;

    public RenderContext(Context context) {
        this.context = context;
        // Runs on every construction, before any setter can be called.
        ScreenUtil.updateDisplay(context);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setConfig(AdType config) {
        this.config = config;
    }

    public void setReportContext(ReportContext reportContext) {
        this.decoder = reportContext;
    }

    public void setLoader(ActionLoader loader) {
        this.loader = loader;
    }

    public void setDecoder(ActionRenderer handler) {
        this.handler = handler;
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setAdapter(ActionAdapter adapter) {
        this.adapter = adapter;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public AdType getConfig() {
        return this.config;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    /**
     * Returns the ReportContext stored by setReportContext.
     */
    public ReportContext getDecoder() {
        return this.decoder;
    }

    public Context getContext() {
        return this.context;
    }

    public String getButtonColor() {
        return this.buttonColor;
    }

    public ActionLoader getLoader() {
        return this.loader;
    }

    public ActionHandler getActionHandler() {
        return this.actionHandler;
    }

    public ActionRenderer getHandler() {
        return this.handler;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public ActionAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Only statuses 1 and 2 count as active. The initial 0 and every other value do not.
     */
    public boolean isActive() {
        // Reads the field once, so both comparisons test the same value.
        int i = this.status;
        return i == 2 || i == 1;
    }
}
