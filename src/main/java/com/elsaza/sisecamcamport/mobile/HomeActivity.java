package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

/**
 * Home page: shows AppState.homeUrl in a WebView and opens the screens that return here, each with
 * what it reads back (CamPortAnaSayfa and CamPortBannerDet the extra SOURCE "HOME",
 * KullaniciIslemleri AppState.kullaniciOrigin "HOME", SifreIslemleri the extra intentRootActivity).
 */
public class HomeActivity extends Activity {
	private volatile String currentPageUrl;

	public final void loadLabels() {
		((TextView)findViewById(R.id.tvHomeTitle)).setText(AppState.labels.get(680).toString());
		((Button)findViewById(R.id.btnCamportHome)).setText(AppState.labels.get(680).toString());
		((Button)findViewById(R.id.btnKullaniciIslemleriHome)).setText(AppState.labels.get(445).toString());
		((Button)findViewById(R.id.btnSifreIslemleriHome)).setText(AppState.labels.get(443).toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		loadLabels();

		findViewById(R.id.btnCamportHome).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent ii = new Intent(HomeActivity.this, CamPortAnaSayfaActivity.class);
				ii.putExtra("SOURCE", "HOME");
				startActivity(ii);
				finish();
			}
		});
		findViewById(R.id.btnKullaniciIslemleriHome).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppState.kullaniciOrigin = "HOME";
				startActivity(new Intent(HomeActivity.this, KullaniciIslemleriActivity.class));
				finish();
			}
		});
		findViewById(R.id.btnSifreIslemleriHome).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent ii = new Intent(HomeActivity.this, SifreIslemleriActivity.class);
				ii.putExtra("intentRootActivity", 1);
				startActivity(ii);
				finish();
			}
		});

		WebView myWebView = (WebView) findViewById(R.id.wvHome);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}
		});
		// The page opens a banner as the portal pages do; the banner screen comes back here.
		myWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void openUrl(String str) {
				// Calls made while a page from another host is shown are ignored.
				if (!AppState.sameHost(currentPageUrl, AppState.homeUrl))
					return;
				try {
					if (str.length() > 0)
						AppState.bannerUrl = str.replaceAll("'", "%27");
					else
						AppState.bannerUrl = AppState.homeUrl;

					Intent ii = new Intent(HomeActivity.this, CamPortBannerDetActivity.class);
					ii.putExtra("SOURCE", "HOME");
					startActivity(ii);
					finish();
				} catch (Exception e) {
					Log.d("HomeActivity", "ex: " + e.getMessage());
				}
			}
		}, "CamportBanner");
		currentPageUrl = AppState.homeUrl;
		myWebView.loadUrl(AppState.homeUrl);
	}
}
