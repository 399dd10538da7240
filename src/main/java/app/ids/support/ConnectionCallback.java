package app.ids.support;

/**
 * Marks a holder of a service binding whose connection is reported to a ServiceConnectListener.
 */
public interface ConnectionCallback {
}
