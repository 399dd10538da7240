package com.bykv.vk.openvk.component.video.proxy;

/** Gives the path a request should take for the given running URL position. */
interface CachePathResolver {
    String resolve(int position);
}
