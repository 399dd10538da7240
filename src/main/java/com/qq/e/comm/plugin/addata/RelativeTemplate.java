package com.qq.e.comm.plugin.addata;

import java.util.List;

/** A template related to a preloaded splash ad, with the component types it shows. */
public class RelativeTemplate {
    List<Integer> componentTypes;

    public List<Integer> getComponentTypes() {
        return componentTypes;
    }
}
