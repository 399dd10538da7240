package com.qq.e.comm.plugin.core.store;

/**
 * The ad of the landing page an intent opens, kept under the client session id.
 */
public class SessionModel extends Model {
}
