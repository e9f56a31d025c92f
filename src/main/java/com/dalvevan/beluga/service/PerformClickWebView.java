/*
 * A WebView subclass that loads an ad's click url through its own client and chrome client. It
 * keeps the last non-empty url it was asked to load.
 */
package com.dalvevan.beluga.service;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevan.beluga.util.LogHelper;

/**
 * WebView that loads an ad's click url.
 */

public class PerformClickWebView extends WebView{
    static final String TAG = PerformClickWebView.class.getSimpleName();
    private String url;
    private String packageName;
    private int adType;
    

    /**
     * Sets up only the base view; the three-argument constructor is the one that attaches the
     * custom clients.
     */
    public PerformClickWebView(Context context) {
      super(context);
      LogHelper.i(TAG, "adtype : " + adType);
      LogHelper.i(TAG, "for package name : " + packageName);
      LogHelper.i(TAG, "url : " + url);
    }
    
    public PerformClickWebView(Context context, String packageName, int adType) {
      this(context);
      
      this.packageName = packageName;
      this.adType = adType;
       
      // The client fields already exist here, because field initializers run right after the super
      // call, before this constructor body.
      setWebViewClient(webViewClient);
      setWebChromeClient(webChromeClient);
    }
    
    private WebViewClient webViewClient = new PerformClickWebViewClient(this); 
    private WebChromeClient webChromeClient = new PerformClickChromeClient(this); 
    
    
    @Override
    public void loadUrl(String url) {
      // Null or empty urls are ignored, so the stored url and the page stay as they were.
      if(!TextUtils.isEmpty(url)) {
        this.url = url;
        super.loadUrl(this.url);
      }
      
    }
    

}
