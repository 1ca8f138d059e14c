/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.eltator.mobile.net.model;

public class TypeListBean {
}
