/*
 * Shows the page at AppState.camportPageUrl in a WebView and lets its script open a banner page
 * through the "CamportBanner" bridge. onPageStarted records each loading URL in currentPageUrl.
 * openUrl acts only while that URL is on the same host as camportPageUrl, as checked by
 * AppState.sameHost. It then stores the target in AppState.bannerUrl and starts
 * CamPortBannerDetActivity with SOURCE "CAMPORTPAGE". HTTP auth receives the stored credentials
 * only for the host of camportPageUrl.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class CamportPageActivity extends Activity {
	/**
	 * Written on the UI thread by onPageStarted and read by the bridge on a WebView background
	 * thread, hence volatile.
	 */
	private volatile String currentPageUrl;
	public final void loadTexts() {
		Button btnGeri = (Button)findViewById(R.id.btnGeriCamportTest);
		TextView myTextView = (TextView)findViewById(R.id.tvCamportTestTitle);

		btnGeri.setText(AppState.labels.get(12).toString());
		myTextView.setText(AppState.labels.get(680).toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camport_page);

		loadTexts();
		
		WebView myWebView = (WebView) findViewById(R.id.wvCamportTest);
		myWebView.getSettings().setJavaScriptEnabled(true);     // enable javascript		

        Button btnGeri = (Button) findViewById(R.id.btnGeriCamportTest);
        btnGeri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		// Only the on-screen button is redirected; the system back key keeps the default
        		// Activity behaviour.
        		Intent ii = new Intent(CamportPageActivity.this, TumUygulamalarActivity.class);
        		startActivity(ii);
        		finish();
            }
        });
		
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,	HttpAuthHandler handler, String host, String realm) {
		    	// Credentials go only to the host of the page this screen loads.
		    	if (host == null || !host.equalsIgnoreCase(Uri.parse(AppState.camportPageUrl).getHost())) {
		    		handler.cancel();
		    		return;
		    	}
		    	handler.proceed(AppState.userId, AppState.password);
		    }

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			}
		});
		
		// Set before loadUrl so a bridge call arriving before onPageStarted still compares against
		// the intended page.
		currentPageUrl = AppState.camportPageUrl;
		myWebView.loadUrl(AppState.camportPageUrl);

		myWebView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void openUrl(String str) {
                	// Calls made while a page from another host is shown are ignored.
                	if (!AppState.sameHost(currentPageUrl, AppState.camportPageUrl))
                		return;
					try {
						// Single quotes are encoded as %27 before storing, and an empty string
						// selects the fixed portal start page. A null str throws inside the try
						// and is only logged.
						if (str.length() > 0)
							AppState.bannerUrl = str.replaceAll("'", "%27");
						else {
							// the language is checked, but the same page is used for every language
							AppState.language.equals("TR");
							AppState.bannerUrl = "https://portal.example/tr/Sayfalar/default.aspx";
						}

						Intent ii = new Intent(CamportPageActivity.this, CamPortBannerDetActivity.class);
						// "CAMPORTPAGE" is not "HOME", so the detail screen's back resets
						// bannerUrl and opens CamPortAnaSayfaActivity rather than returning here.
						ii.putExtra("SOURCE", "CAMPORTPAGE");
						startActivity(ii);
						finish();

					} catch (Exception e) {
						Log.d("zuzu", "ex: " + e.getMessage());
					}
                }
            }, "CamportBanner");

		AppState.trackActivity(this);
	}

}
