/*
 * Loads AppState.externalUrl in a JavaScript-enabled WebView. It answers HTTP auth challenges with
 * the stored user id and password only for that URL's host. currentPageUrl is updated at each page
 * start and read by the CamportBanner bridge, which acts only while the current page is on the
 * start host. onResume and onPause report entry and exit through AppState.ActivityEventTask.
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

/**
 * Shows AppState.externalUrl in a WebView and lets the page open banner pages through a JavaScript
 * bridge.
 */
public class PBMagazaActivity extends Activity {
	/**
	 * volatile because WebView calls JavaScript interface methods on a background thread, while
	 * WebViewClient callbacks write this field on the UI thread.
	 */
	private volatile String currentPageUrl;

	/**
	 * Sets the back button and header texts from AppState.labels; the views exist only after
	 * setContentView.
	 */
	public final void applyLabels(String source) {
		final Button btnGeri = (Button)findViewById(R.id.btnGeriCamportTest);
		final TextView TVCamportTestHeader = (TextView)findViewById(R.id.tvCamportTestTitle);
		btnGeri.setText( AppState.labels.get(12).toString() );
		TVCamportTestHeader.setText( AppState.labels.get(692).toString() );
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, TumUygulamalarActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pb_magaza);

		String source = null;
		// SOURCE comes from the launch intent on first creation and from the saved state on
		// re-creation.
		if (savedInstanceState == null) {
			source = getIntent().getExtras().getString("SOURCE");
		} else {
			source= (String) savedInstanceState.getSerializable("SOURCE");
		}

		applyLabels(source);

		
		WebView wvCamportTest = (WebView)findViewById(R.id.wvCamportTest);
		wvCamportTest.getSettings().setJavaScriptEnabled(true);
		
		final Button btnGeri = (Button)findViewById(R.id.btnGeriCamportTest);
		btnGeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
				Intent intent = new Intent(PBMagazaActivity.this, TumUygulamalarActivity.class);
				PBMagazaActivity.this.startActivity(intent); 
				PBMagazaActivity.this.finish();
				
				
			}
		});
		


		wvCamportTest.setWebViewClient( new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
					String host, String realm) {
				// Credentials go out only when the challenging host equals the start URL's host,
				// ignoring case. Any other host gets the default handling, which cancels the
				// request.
				String startHost = Uri.parse(AppState.externalUrl).getHost();
				if (startHost != null && startHost.equalsIgnoreCase(host)) {
					handler.proceed(AppState.userId, AppState.password);
				} else {
					super.onReceivedHttpAuthRequest(view, handler, host, realm);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		});
		// Set before loadUrl so that the bridge's host check has a value even before the first
		// onPageStarted.
		currentPageUrl = AppState.externalUrl;
		wvCamportTest.loadUrl( AppState.externalUrl);
		

		// Exposed to the page's JavaScript as "CamportBanner"
		wvCamportTest.addJavascriptInterface(new Object()
		{
			@JavascriptInterface           
			public void openUrl(String url) {
				// Calls made while a page from another host is shown are ignored.
				if (!AppState.sameHost(currentPageUrl, AppState.externalUrl))
					return;
				try {
					
					// Single quotes are escaped as %27 before the URL is stored, so "a'b" becomes
					// "a%27b"; an empty string selects a fixed page instead.
					if(url.length() > 0)
						AppState.bannerUrl = url.replaceAll("'", "%27");
					else {
						if(AppState.language.equals("TR"))
							AppState.bannerUrl = "https://intranet.portal.example/tr/Sayfalar/default.aspx";
						else
							AppState.bannerUrl = "https://intranet.portal.example/tr/Sayfalar/default.aspx";
					}
					
					// Opens the banner detail screen with SOURCE set to CAMPORTPAGE, then closes
					// this screen.
					Intent i = new Intent(PBMagazaActivity.this, CamPortBannerDetActivity.class);
					i.putExtra("SOURCE", "CAMPORTPAGE");
					startActivity(i);
					PBMagazaActivity.this.finish();
					
				} catch(Exception ei) {
					Log.d("pelo","ex: " + ei.getMessage());
				}
			}
		}, "CamportBanner");		
		AppState.trackActivity(PBMagazaActivity.this);
	}

	
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Sets the shared screen name and the exit marker "CIKIS" before starting the event
			// task; an exception is logged and does not stop the pause.
			AppState.activityName = AppState.labels.get(692).toString();
			AppState.contentInfo = "CIKIS";
			new AppState.ActivityEventTask().execute();
		} catch(Exception ei) {
			Log.d("DBTaskException", ei.getMessage() );
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			AppState.activityName = AppState.labels.get(692).toString();
			// Same report as onPause, with the entry marker "GIRIS".
			AppState.contentInfo = "GIRIS";
			new AppState.ActivityEventTask().execute();
		} catch(Exception ei) {
			Log.d("DBTaskException", ei.getMessage() );
		}
	}
	
}
