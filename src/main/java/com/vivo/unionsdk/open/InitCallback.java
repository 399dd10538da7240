package com.vivo.unionsdk.open;

/**
 * The game's init callback, kept in the config and handed on to the client with the init.
 */
public interface InitCallback {
}
