package com.telrotra.api;

/**
 * The server zone events are sent to.
 */
public enum TelroTraServerZone {
    US,
    EU
}
