/*
 * Shows the page stored in AppState.bannerUrl in a WebView and returns either to HomeActivity or
 * to CamPortAnaSayfaActivity, depending on SOURCE from the launch intent or saved state. Before
 * leaving, both the back button and the back key reset AppState.bannerUrl to a fixed page matching
 * the destination, so the next screen starts from a known URL. HTTP auth gets the stored user
 * credentials only when the requesting host equals the host of bannerUrl captured at creation.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class CamPortBannerDetActivity extends Activity {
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
		setContentView(R.layout.activity_cam_port_banner_det);

		loadTexts();

		WebView myWebView = (WebView) findViewById(R.id.wvCamportTest);
		myWebView.getSettings().setJavaScriptEnabled(true);     // enable javascript		

		if(savedInstanceState != null) {
			source = (String) savedInstanceState.getSerializable("SOURCE");
        }
		else
		{
			Bundle extras = getIntent().getExtras();
			source = extras.getString("SOURCE");
		}
		
		// Final copy for the click listener, which repeats the same choice as onBackPressed.
		final String source2 = source;
        Button btnGeri = (Button) findViewById(R.id.btnGeriCamportTest);
        btnGeri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		Intent ii;
        		if (source2.equals("HOME"))
        		{
					// Going home resets bannerUrl to the mobile start page. Any other SOURCE
					// resets it to the portal start page and passes SOURCE on, so a value such as
					// "CAMPORTPAGE" makes the portal screen's own back lead to
					// TumUygulamalarActivity.
					AppState.language.equals("TR");
					AppState.bannerUrl = "https://mobiletest.example/?lang=tr&device=android";

					ii = new Intent(CamPortBannerDetActivity.this, HomeActivity.class);
        		}
        		else {
					AppState.language.equals("TR");
					AppState.bannerUrl = "https://portal.example/tr/Sayfalar/default.aspx";

					ii = new Intent(CamPortBannerDetActivity.this, CamPortAnaSayfaActivity.class);
					ii.putExtra("SOURCE", source2);
				}
        		startActivity(ii);
        		CamPortBannerDetActivity.this.finish();
            }
        });
		
		// The host is read once here, so later pages on other hosts get no credentials. If
		// bannerUrl has no host, bannerHost is null, equalsIgnoreCase returns false and every
		// request is cancelled.
		final String bannerHost = Uri.parse(AppState.bannerUrl).getHost();
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,	HttpAuthHandler handler, String host, String realm) {
		    	if (host != null && host.equalsIgnoreCase(bannerHost)) {
		    		handler.proceed(AppState.userId, AppState.password);
		    	} else {
		    		handler.cancel();
		    	}
		    }

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			}
		});
		
		// Expects AppState.bannerUrl to have been set by the screen that started this one.
		myWebView.loadUrl(AppState.bannerUrl);
		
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
		{
			// the language is checked, but the same page is used for every language
			AppState.language.equals("TR");
			AppState.bannerUrl = "https://mobiletest.example/?lang=tr&device=android";

			ii = new Intent(CamPortBannerDetActivity.this, HomeActivity.class);
		}
		else {
			AppState.language.equals("TR");
			AppState.bannerUrl = "https://portal.example/tr/Sayfalar/default.aspx";

			ii = new Intent(CamPortBannerDetActivity.this, CamPortAnaSayfaActivity.class);
			ii.putExtra("SOURCE", source);
		}
		startActivity(ii);
		finish();
	}

}
