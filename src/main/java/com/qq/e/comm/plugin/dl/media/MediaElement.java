package com.qq.e.comm.plugin.dl.media;

/**
 * A media player view of a template's media node, as the template's MediaController holds it.
 */
public interface MediaElement {
    /** Gets ready to play; the source comes from the node's attributes. */
    void prepare();
}
