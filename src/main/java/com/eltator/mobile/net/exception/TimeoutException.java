/*
 * Checked exception that declares no message, fields or constructors of its own.
 */
package com.eltator.mobile.net.exception;

public class TimeoutException extends Exception {
}
