package com.bykv.vk.openvk.component.video.api.controller;

/**
 * Written from its caller (openadsdk core.video.controller.AbstractVideoController): the view a video
 * controller shows its video in; the controller only hands it on, so no member is called.
 */
public interface IVideoView {
}
