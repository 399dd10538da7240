package app.ids.support;

/**
 * Told when a service binding has connected.
 */
public interface ServiceConnectListener {
    void connectSuccess(boolean connected);
}
