/*
 * Calls both store product queries on a started player and waits until each listener has been
 * called once. The Google listener collects whole result lists through google::add, so its one
 * entry should hold one details object per requested product.
 */
package com.eltator.mobile;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.eltator.mobile.huawei.HwProductInfoResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Product queries hand the store's details to the game's listeners (Google, Huawei). */
public class ProductQueryTest extends SdkTestBase {
    @Test
    public void productDetailsReachListeners() throws Exception {
        startPlayer();
        List<List<ProductDetails>> google = new ArrayList<>();
        List<HwProductInfoResult> huawei = new ArrayList<>();
        TwPlatform.getInstance().queryProductDetailsAsync(player, Arrays.asList(new QueryProductDetailsParams.Product(),
                new QueryProductDetailsParams.Product()), google::add);
        TwPlatform.getInstance().queryHwProductDetailsAsync(player, Arrays.asList("gem_60"), huawei::add);
        // Both queries are asynchronous, so the test waits on both collectors together and assumes
        // no order between the Google and Huawei callbacks.
        waitFor(() -> google.size() == 1 && huawei.size() == 1);
        // Two Product params went in, so the single list handed over should hold two details.
        assertEquals(2, google.get(0).size());
    }
}
