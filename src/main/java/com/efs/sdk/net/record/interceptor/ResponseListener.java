package com.efs.sdk.net.record.interceptor;

/** Told of a buffered response. */
public interface ResponseListener {
}
