package com.welsavel.ignite.authenticator.decorator;

/** Runs on the main thread once the service's version is read. */
public interface VersionLoadedCallback extends Runnable {
}
