package com.weltaria.h5;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view that shows H5 games, with JavaScript on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
