// Stand-in for Play Billing's details of a product (the SDK only passes them on).
package com.android.billingclient.api;

public class ProductDetails {
}
