package com.qq.e.comm.constants;

/**
 * Signature shipped with the built-in plugin asset; null when the app ships none, so an asset
 * plugin then has no signature to pass the check with.
 */
public class Sig {
    public static final String ASSET_PLUGIN_SIG = null;
}
