/*
 * Checked exception for a general network failure; its three constructors take a message, a cause,
 * or both, and pass them straight to Exception.
 */
package com.qualerex.vip.core.network.http.exception;

/**
 * 一般网络异常
 */
public class ConnectionUnavailableException extends Exception {

    /**
     * Fixed serialization id, so serialized instances stay compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = -4610607594776171179L;

    public ConnectionUnavailableException(String detailMessage) {
        super(detailMessage);
    }

    public ConnectionUnavailableException(Throwable throwable) {
        super(throwable);
    }

    public ConnectionUnavailableException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
