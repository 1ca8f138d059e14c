package com.eltator.mobile.activity;

/**
 * Plain web page screen for the URL in extra "webUrl" (survey, privacy, terms); closing it
 * returns to the caller, which for the survey (request 2002) then asks the server for the result.
 */
public class TwWebActivity extends PayActivity {
    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("webUrl");
    }
}
