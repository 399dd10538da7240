package com.qq.e.comm.plugin.ad;

/**
 * The countdown template an ad brings, and whether it is on.
 */
public interface TemplateInfo {
    boolean isTemplateEnabled();
}
