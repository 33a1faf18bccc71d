/*
 * Checked exception for a failed connection caused by authorization being refused; its three
 * constructors take a message, a cause, or both, and pass them straight to Exception.
 */
package com.qualerex.vip.core.network.http.exception;

/**
 * 未授权异常
 */
public class ConnectionAuthenticationException extends Exception {

    /**
     * Fixed serialization id, so serialized instances stay compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = -8953640607011219252L;

    public ConnectionAuthenticationException(String detailMessage) {
        super(detailMessage);
    }

    public ConnectionAuthenticationException(Throwable throwable) {
        super(throwable);
    }

    public ConnectionAuthenticationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
