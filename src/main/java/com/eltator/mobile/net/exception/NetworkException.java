/*
 * Checked exception that carries a network failure message to its caller.
 */
package com.eltator.mobile.net.exception;

public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
