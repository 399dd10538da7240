package com.qq.e.comm.plugin.core.store;

/**
 * The ad of the full-screen ad page, kept under the client session id.
 */
public class AdDataHolder extends Model {
}
