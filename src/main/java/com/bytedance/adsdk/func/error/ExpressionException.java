package com.bytedance.adsdk.func.error;

/** An expression that cannot be read or built; the message carries the expression text. */
public class ExpressionException extends RuntimeException {
    public ExpressionException(String expression, Throwable cause) {
        super(expression, cause);
    }

    public ExpressionException(String message, String segment) {
        super(message + segment);
    }
}
