package com.bytedance.sdk.component.io;

/** A source that reads ahead into a buffer of its own. */
public interface BufferedSource extends Source {
}
