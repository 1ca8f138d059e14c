// Stand-in for Play Billing's product query parameters.
package com.android.billingclient.api;

import java.util.List;

/**
 * Product holds no id or type, and build() checks nothing.
 */
public class QueryProductDetailsParams {
    List<Product> products;

    public static class Product {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) {
            params.products = products;
            return this;
        }

        public QueryProductDetailsParams build() {
            return params;
        }
    }
}
