/*
 * Lists the error kinds that events report, each with a fixed numeric text code: 1xxx codes cover
 * service and entity errors, and 2xxx codes cover encryption and encrypted storage.
 */
package com.welsavel.ignite.authenticator.events;

/** The error codes events carry. */
public enum ErrorCode {
    IGNITE_SERVICE_UNAVAILABLE("1001"),
    IGNITE_SERVICE_INVALID_SESSION("1002"),
    ONE_DT_EMPTY_ENTITY("1003"),
    FAILED_INIT_ENCRYPTION("2001"),
    FAILED_STORE_ENCRYPTED_DATA("2002"),
    FAILED_EXTRACT_ENCRYPTED_DATA("2003");

    private final String code;

    ErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
