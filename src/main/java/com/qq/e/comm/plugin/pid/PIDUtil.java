package com.qq.e.comm.plugin.pid;

/** The PID check of the request flags: what it checks is not in the tree, so it fails (false). */
public class PIDUtil {
    public static boolean checkFlag(boolean flag) {
        return false;
    }
}
