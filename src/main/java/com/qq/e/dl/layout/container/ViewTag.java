package com.qq.e.dl.layout.container;

import android.view.View;

import com.qq.e.comm.plugin.stat.ReportContext;

/**
 * Tag of a template's root container view: the view and the report context of the ad it shows.
 */
public class ViewTag {
    private final View view;
    private final ReportContext reportContext;

    public ViewTag(View view, ReportContext reportContext) {
        this.view = view;
        this.reportContext = reportContext;
    }
}
