/*
 * Shows the portal start page in a WebView and lets its script open a banner page. onCreate takes
 * SOURCE from the saved state or the launch intent, loads the fixed start page and registers the
 * "CamportBanner" bridge. Its openUrl stores a URL in AppState.bannerUrl and starts
 * CamPortBannerDetActivity with SOURCE "CAMPORT". The WebViewClient records each started page URL
 * in currentPageUrl, which the bridge checks, and answers HTTP auth only for the portal host.
 * SOURCE decides where back goes: "HOME" leads to HomeActivity, anything else to
 * TumUygulamalarActivity.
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

public class CamPortAnaSayfaActivity extends Activity {
	/**
	 * Written by onPageStarted on the UI thread and read by the bridge, which WebView calls on a
	 * background thread, hence volatile.
	 */
	private volatile String currentPageUrl;
	public String source;
	
	public final void loadTexts() {
		Button btnGeri = (Button)findViewById(R.id.btnGeriCamportTest);
		TextView myTextView = (TextView)findViewById(R.id.tvCamportTestTitle);

		btnGeri.setText(AppState.labels.get(12).toString());
		myTextView.setText(AppState.labels.get(680).toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camport_ana_sayfa);

		loadTexts();
		
		WebView myWebView = (WebView) findViewById(R.id.wvCamportTest);
		myWebView.getSettings().setJavaScriptEnabled(true);     // enable javascript		
		// After recreation SOURCE comes from the bundle written by onSaveInstanceState. On first
		// launch the intent extras must carry it, because the back button and back key both call
		// equals on it.
		if(savedInstanceState != null) {
			source = (String) savedInstanceState.getSerializable("SOURCE");
        }
		else
		{
			Bundle extras = getIntent().getExtras();
			source = extras.getString("SOURCE");
		}
		
		// Final copy so the anonymous click listener can capture it.
		final String source2 = source;
        Button btnGeri = (Button) findViewById(R.id.btnGeriCamportTest);
        btnGeri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		Intent ii;
        		if (source2.equals("HOME"))
        			ii = new Intent(CamPortAnaSayfaActivity.this, HomeActivity.class);
        		else
        			ii = new Intent(CamPortAnaSayfaActivity.this, TumUygulamalarActivity.class);
        		startActivity(ii);
        		CamPortAnaSayfaActivity.this.finish();
            }
        });
		
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

		    @Override
		    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		    	// Credentials go only to the host of the page this screen loads.
		    	if (host == null || !host.equalsIgnoreCase("portal.example")) {
		    		handler.cancel();
		    		return;
		    	}
		    	// The credentials are the app-wide AppState.userId and password.
		    	handler.proceed(AppState.userId, AppState.password);
		    }
		    @Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

		    }
		    @Override
		    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

		    }
		});

		// the language is checked, but the same page is loaded for every language
		AppState.language.equals("TR");
		// Set before loadUrl so a bridge call arriving before onPageStarted still sees the portal
		// page as current.
		currentPageUrl = "https://portal.example/tr/Sayfalar/default.aspx";
		myWebView.loadUrl("https://portal.example/tr/Sayfalar/default.aspx");

		myWebView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void openUrl(String str) {
                	// Calls made while a page from another host is shown are ignored.
                	if (!"portal.example".equalsIgnoreCase(Uri.parse(String.valueOf(currentPageUrl)).getHost()))
                		return;
					try {
						// Single quotes are encoded as %27 before the URL is stored, and an empty
						// string selects the fixed portal start page. A null str throws inside the
						// try and is only logged.
						if (str.length() > 0)
							AppState.bannerUrl = str.replaceAll("'", "%27");
						else {
							AppState.language.equals("TR");
							AppState.bannerUrl = "https://portal.example/tr/Sayfalar/default.aspx";
						}

						// Finishing here means the banner screen's own back logic decides where
						// the user goes next.
						Intent ii = new Intent(CamPortAnaSayfaActivity.this, CamPortBannerDetActivity.class);
						ii.putExtra("SOURCE", "CAMPORT");
						startActivity(ii);
						finish();

					} catch (Exception e) {
						Log.d("zuzu", "ex: " + e.getMessage());
					}
                }
            }, "CamportBanner");

		AppState.trackActivity(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps SOURCE across recreation; onCreate reads it back with getSerializable.
		outState.putString("SOURCE", source);
	}

	@Override
	public void onBackPressed() {
		Intent ii;
		if (source.equals("HOME"))
			ii = new Intent(CamPortAnaSayfaActivity.this, HomeActivity.class);
		else
			ii = new Intent(CamPortAnaSayfaActivity.this, TumUygulamalarActivity.class);
		startActivity(ii);
		finish();
	}
}
