package com.qq.e.comm.plugin.dynamic;

/**
 * Settings of the template components. Whether media nodes defer their build to the next refresh
 * is a setting whose key the SDK hides, so it reads as off: media is built when the node binds.
 */
class DLSettings {
    static boolean deferMediaBuild() {
        return false;
    }
}
