package com.eltator.mobile.net.net;

/**
 * Base of the service classes.
 */
public class HttpUtility {
}
