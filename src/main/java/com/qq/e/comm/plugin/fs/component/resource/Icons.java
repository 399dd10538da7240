package com.qq.e.comm.plugin.fs.component.resource;

/**
 * The base64 images the full-screen pages draw. The SDK keeps them as hidden strings, so none is
 * known here: each is empty and decodes to no bitmap.
 */
public class Icons {
    public static final String COUNTDOWN_ICON = "";
}
