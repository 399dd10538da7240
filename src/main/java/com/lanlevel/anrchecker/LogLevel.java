package com.lanlevel.anrchecker;

/**
 * How much the checker logs: Debug logs everything, Production only the messages marked for it.
 */
public enum LogLevel {
    Debug,
    Production
}
