package com.vivo.mobilead.http;

/**
 * Common root of the SDK's HTTP classes.
 */
public abstract class AbstractRequestTask {
}
