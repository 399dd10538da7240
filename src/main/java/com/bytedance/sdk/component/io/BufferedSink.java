package com.bytedance.sdk.component.io;

/** A sink that gathers writes in a buffer of its own and passes them on a segment at a time. */
public interface BufferedSink extends Sink {
}
