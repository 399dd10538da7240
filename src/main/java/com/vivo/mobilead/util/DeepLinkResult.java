package com.vivo.mobilead.util;

/**
 * What an attempt to open an ad's deep link gave: whether an app took it, and the link tried.
 */
public class DeepLinkResult {
    public boolean handled;
    /** Why the link was not taken: the codes are named nowhere in the tree, so it stays 0. */
    public int resultCode;
    public String deepLinkUrl;
}
