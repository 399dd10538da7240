package com.qq.e.comm.plugin.fs.view.component;

/**
 * A full-screen page component's data, as AdHelper.recordResult hands it on (its use runs in
 * yaq.gdtadv, so no member is called).
 */
public interface ComponentData {
}
