package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;

/** Keeps stats and hands them to the controller when flushed. */
public abstract class BaseStatSender {
    public ControllerCenter sender;

    public abstract void flush();
}
