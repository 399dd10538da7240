/*
 * Rejects a crash record if any frame in its stack trace belongs to a class whose name starts with
 * a fixed prefix, and accepts it otherwise. Only class names are compared.
 */
package com.qq.e.comm.plugin.crash;

import com.common.decrypt_string;

/**
 * 按类名前缀检查异常栈：任一栈元素的类名以该前缀开头时返回false，否则返回true
 */
class ClassPrefixFilter implements CrashTask {
    private  final static String CLASS_PREFIX = decrypt_string.decrypt(new int[]{36288,163,175,173,238,177,177,238,165});

    @Override
    public boolean handle(CrashRecord record) {
        StackTraceElement[] stack = record.stackTrace;
        for (StackTraceElement element : stack) {
            if (element.getClassName().startsWith(CLASS_PREFIX)) {
                // Stops at the first matching frame, so a single frame under the prefix is enough
                // to return false. An empty stack returns true.
                return false;
            }
        }
        return true;
    }
}
