package com.belrolin.analytics;

/**
 * Where the collection of AndroidUserData stands: not started, running, or done.
 */
public enum UserDataStatus {
    None,
    InitializationInProgress,
    Initialized
}
