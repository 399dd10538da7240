package com.valtevio.rhsdk;

/**
 * What the game shares through YDShare.
 */
public class YDShareParams {
}
