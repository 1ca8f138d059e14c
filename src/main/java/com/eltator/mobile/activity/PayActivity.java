package com.eltator.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.net.service.BaseService;
import com.eltator.mobile.net.status.TwBaseInfo;
import com.eltator.mobile.utils.UtilCom;
import com.eltator.mobile.webview.H5Webview;

/**
 * Web page screen: the web pay page of an order (extra "orderID", result for request 2003 carries
 * the same "orderID" back) or the customer-service page (extra "cs_url").
 */
public class PayActivity extends Activity {
    protected H5Webview mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(TwBaseInfo.screenOrientation);
        setContentView(UtilCom.getIdByName(this, "layout", "activity_pay_layout"));
        // Whichever way the page is left, the caller gets the order back to query its state.
        setResult(RESULT_OK, new Intent().putExtra("orderID", getIntent().getStringExtra("orderID")));
        findViewById(UtilCom.getIdByName(this, "id", "tw_iv_close_pay_way")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebView = findViewById(UtilCom.getIdByName(this, "id", "pay_web_view_id"));
        findViewById(UtilCom.getIdByName(this, "id", "tw_iv_back_pay_way")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            // H5Webview cancels this progress dialog when the page has finished.
            TwPlatform.getInstance().showDialog(this);
            mWebView.loadwebUrl(url);
        }
    }

    protected String getUrl() {
        String csUrl = getIntent().getStringExtra("cs_url");
        if (!TextUtils.isEmpty(csUrl)) {
            return UtilCom.zuhecanshu(csUrl);
        }
        String orderId = getIntent().getStringExtra("orderID");
        return TextUtils.isEmpty(orderId) ? null : BaseService.H5_PAY_WEB_URL + "orderid=" + orderId;
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }
}
