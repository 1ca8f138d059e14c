/*
 * Callback interface that receives a list of Play product details.
 */
package com.eltator.mobile.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface GoogleProductsListener {
	void onProductDetails(List<ProductDetails> skuDetailsList);
}
