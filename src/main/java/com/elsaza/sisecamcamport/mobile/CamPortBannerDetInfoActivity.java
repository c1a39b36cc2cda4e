/*
 * Shows AppState.bannerUrl in a WebView with no title texts, offering one way out. The on-screen
 * button opens CamPortBannerDetActivity with SOURCE "CAMPORT" and finishes this screen, while the
 * overridden system back key does nothing.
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

public class CamPortBannerDetInfoActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cam_port_banner_det_info);
		
		WebView myWebView = (WebView) findViewById(R.id.wvCamportTest);
		myWebView.getSettings().setJavaScriptEnabled(true);     // enable javascript		

		// the source is read but not used on this screen
		if(savedInstanceState != null) {
			String source = (String) savedInstanceState.getSerializable("SOURCE");
        }
		else
		{
			Bundle extras = getIntent().getExtras();
			extras.getString("SOURCE");
		}
		
		Button btnGeri = (Button) findViewById(R.id.btnGeriCamportTest);
        btnGeri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		// SOURCE "CAMPORT" makes the detail screen's back lead to CamPortAnaSayfaActivity
        		// rather than home.
        		Intent ii = new Intent(CamPortBannerDetInfoActivity.this, CamPortBannerDetActivity.class);
        		ii.putExtra("SOURCE", "CAMPORT");
        		startActivity(ii);
        		CamPortBannerDetInfoActivity.this.finish();
            }
        });
		
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,	HttpAuthHandler handler, String host, String realm) {
		    	// Credentials go only to the host of the page this screen loads.
		    	if (host == null || !host.equalsIgnoreCase(Uri.parse(AppState.bannerUrl).getHost())) {
		    		handler.cancel();
		    		return;
		    	}
		    	handler.proceed(AppState.userId, AppState.password);
		    }

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			}
		});
		
		myWebView.loadUrl(AppState.bannerUrl);
		
		AppState.trackActivity(this);
	}

	/**
	 * The empty body skips super, so the back key leaves this screen open.
	 */
	@Override
	public void onBackPressed() {
	}

}
