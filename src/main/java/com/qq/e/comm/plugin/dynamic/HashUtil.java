package com.qq.e.comm.plugin.dynamic;

/**
 * ConfigCache's the remote source: the per-type template config the server sends. Those texts are strings the SDK hides (and the server's are not on this
 * machine), so it answers as the local source does: an empty JSON object for every type, and ConfigCache then yields "" for each key.
 */
class HashUtil extends DefaultConfigSource {
}
