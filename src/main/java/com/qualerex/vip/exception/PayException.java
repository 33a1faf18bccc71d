/*
 * A checked exception for payment failures. The no-argument form uses a default message meaning
 * "payment failed", and the other constructors pass a message and/or a cause to Exception.
 */
package com.qualerex.vip.exception;

/**
 * Description: 支付异常
 */
public class PayException extends Exception {
    private static final long serialVersionUID = 1L;

    public PayException() {
        super("支付失败");
    }

    public PayException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PayException(String detailMessage) {
        super(detailMessage);
    }

    public PayException(Throwable throwable) {
        super(throwable);
    }
}
