package com.uniadsdk.bx;

/**
 * The data of a loaded ad handed to {@link IAdListener#onLoaded(LoadAdData)}.
 */
public class LoadAdData {
}
