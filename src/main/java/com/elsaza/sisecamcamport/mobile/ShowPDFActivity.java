/*
 * Shows a PDF, given by the pdfUrl intent extra, inside a WebView by loading a web-based document
 * viewer page. The pageTitleUrl extra becomes the screen title. Both the on-screen back button and
 * the Back key start BordroActivity and finish this screen.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class ShowPDFActivity extends Activity {
	
	/**
	 * Starts a new BordroActivity rather than returning to an earlier one, and finishes this
	 * screen so Back does not come back here.
	 */
	public void returnToBordro()
	{
		Intent intentReturn = new Intent(ShowPDFActivity.this, BordroActivity.class);
		startActivity(intentReturn);
		finish();
	}
	
	public void onBackPressed()
	{
		returnToBordro();
	}
	
	public final void setupTitle(String sayfaBasligi)
	{
		Button btnGeri;
		TextView tvTitle;
		btnGeri = (Button) findViewById(R.id.btnGerishowPDF);
		tvTitle = (TextView) findViewById(R.id.tvshowPDFTitle);
		btnGeri.setText(AppState.labels.get(Integer.valueOf(12)).toString());
		tvTitle.setText(sayfaBasligi);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pdf);
		
		final Intent intent = getIntent();
		// Missing extras come back as null; pdfUrl is appended to the viewer address exactly as
		// received.
		String pdfUrl = intent.getStringExtra("pdfUrl");
		String pageTitleUrl = intent.getStringExtra("pageTitleUrl");
		
		setupTitle(pageTitleUrl);
		
		WebView pdfWebView = (WebView) findViewById(R.id.wvshowPDF);
		// With a WebViewClient set, pages and links load inside this WebView instead of being
		// handed to an external browser.
		pdfWebView.setWebViewClient(new WebViewClient());
		pdfWebView.getSettings().setJavaScriptEnabled(true);
		pdfWebView.setVerticalScrollBarEnabled(true);
		pdfWebView.setHorizontalScrollBarEnabled(true);
		pdfWebView.getSettings().setPluginState(WebSettings.PluginState.ON); 
		// Zoom is turned on so the rendered document can be pinched and scaled.
		pdfWebView.getSettings().setSupportZoom(true);
		pdfWebView.getSettings().setBuiltInZoomControls(true) ;
		pdfWebView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + pdfUrl);
		

		Button btnGeri = (Button) findViewById(R.id.btnGerishowPDF);
		btnGeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToBordro();														
			}
		});

	}

	/**
	 * Returns true without inflating anything, so this screen has no menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
