package com.bytedance.diagnostics.process;

/** Writes a stack trace the way the JVM prints it: one "at ..." line per frame. */
public class StackFormatter {
    public static String format(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        if (stackTrace != null) {
            for (StackTraceElement element : stackTrace) {
                sb.append("\tat ").append(element).append('\n');
            }
        }
        return sb.toString();
    }
}
