package com.qq.e.comm.plugin.videoplayer;

/**
 * The number a player's video type is reported with when the player is freed: the type's place
 * in VideoType, -1 for none (a guess: the report's type codes are not in the tree).
 */
class VideoTypeConverter {
    static int convert(VideoType type) {
        return type == null ? -1 : type.ordinal();
    }
}
