/*
 * Shows the active offer's PDF in a WebView by loading a hosted viewer page, with the offer's PDF
 * address passed as an encoded url parameter. The back button and the system back key both return
 * to TeklifActivity, and a second button opens TeklifPdfEx1Activity. Every navigation finishes
 * this screen. The second button is hidden when the offer has no extra PDF address.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class TeklifPdfActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_teklif_pdf);

		getIntent();

		// The PDF address comes from shared AppState, not from the Intent.
		String S2 = AppState.activeTeklif.getPdfUrl();

		applyLabels();

		WebView webview = (WebView) findViewById(R.id.wvTeklifPDF);
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		// This client replaces the plain one set above; both keep followed links inside this
		// WebView instead of handing them to another app.
		webview.setWebViewClient(new PdfWebViewClient());

		// Uri.encode escapes the PDF address so that its own ?, & and / stay inside the url
		// parameter; for example, "a b&c" becomes "a%20b%26c".
		String docs = "https://drive.google.com/viewerng/viewer?embedded=true&url="
				+ Uri.encode(S2);

		Button geri_Button_TeklifPDF = (Button) findViewById(R.id.btnGeriTeklifPDF);
		geri_Button_TeklifPDF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBackToTeklif();
			}
		});

		Button PDFExternalButton_teklifPDF = (Button) findViewById(R.id.btnNotlarPDFEx1);
		PDFExternalButton_teklifPDF.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {

				openPdfEx1();

			}
		});

		// equals is called on the returned value, so the extra PDF address must not be null.
		// INVISIBLE keeps the button's space in the layout.
		if ((AppState.activeTeklif.getPdfUrlEx1().equals(""))) {
			PDFExternalButton_teklifPDF.setVisibility(View.INVISIBLE);
		}

		webview.loadUrl(docs);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teklif_pdf, menu);
		return true;
	}

	public final void applyLabels() {
		Button btnGeriTeklifPDF = (Button) findViewById(R.id.btnGeriTeklifPDF);
		TextView tvTeklifPDFTitle = (TextView) findViewById(R.id.tvTeklifPDFTitle);
		Button btnNotlarPDFEx1Button = (Button) findViewById(R.id.btnNotlarPDFEx1);

		btnGeriTeklifPDF.setText(AppState.labels.get(Integer.valueOf(12))
				.toString());
		tvTeklifPDFTitle.setText(AppState.labels.get(Integer.valueOf(562))
				.toString());
		btnNotlarPDFEx1Button.setText(AppState.labels.get(Integer.valueOf(595))
				.toString());

	}

	public void goBackToTeklif() {

		Intent localIntent = new Intent(this, TeklifActivity.class);
		startActivity(localIntent);
		finish();

	}

	public class PdfWebViewClient extends WebViewClient {
		public PdfWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return false; // let the WebView load the url itself
		}
	}

	public void openPdfEx1() {

		// finish removes this screen, so the new activity replaces it rather than stacking above
		// it.
		Intent localIntent = new Intent(this, TeklifPdfEx1Activity.class);
		startActivity(localIntent);
		finish();

	}

	@Override
	public void onBackPressed() {

		goBackToTeklif();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
