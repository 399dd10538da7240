package com.vivo.mobilead.unified.base.view.iconview;

/**
 * The script interface an interactive H5 page calls; its methods are the implementer's own.
 */
public interface JsAdapter {
}
