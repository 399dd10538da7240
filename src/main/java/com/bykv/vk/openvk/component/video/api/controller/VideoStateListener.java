package com.bykv.vk.openvk.component.video.api.controller;

/**
 * Written from its callers (core.nativeview.NativeAdRenderer's interaction callback,
 * core.video.nativevideo.NativeVideoTsView.getNativeVideoController): the native video view's
 * controller as the interaction layer asks for it. Nothing in the tree calls a member of it.
 */
public interface VideoStateListener {
}
