/*
 * Checked exception that carries a cloud request's method name, an error string, an integer code
 * and a message. All four have setters, so a handler can amend them after the exception is
 * created. The two-argument constructor leaves method and error null.
 */
package com.jaltatia.smarturc.cloud.entity;

/**
 * 云方异常
 */
public class TPException extends Exception {
    // Method of Request
    private String method;
    private String error;
    private int errorCode;
    private String message;

    public TPException(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public TPException(String method, String error, int errorCode, String message) {
        this.method = method;
        this.error = error;
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the stored field rather than Throwable's own message, which stays null because no
     * constructor passes one to super. Throwable.toString goes through this method, so it still
     * prints the stored text.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

}
