package com.qq.e.comm.plugin.core.store;

/**
 * The ad of the app download dialog, kept under the client session id.
 */
public class AdModel extends Model {
}
