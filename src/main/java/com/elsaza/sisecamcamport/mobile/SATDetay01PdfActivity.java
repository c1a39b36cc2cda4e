/*
 * Shows a PDF in an embedded WebView and returns to SATDetay01Activity when closed. onCreate reads
 * the "pdfUrl" and "pageTitleUrl" intent extras, shows the title through loadSATDetay01PDFTitle,
 * and loads the PDF through the Google Docs viewer. The back key and the on-screen back button
 * both call returnToDetay01.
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

public class SATDetay01PdfActivity extends Activity {

  /**
   * Starts the detail screen afresh, then finishes this activity so the PDF screen does not stay
   * on the back stack under it.
   */
  public void returnToDetay01() {
    Intent openDetay01 = new Intent(this, SATDetay01Activity.class);
    startActivity(openDetay01);
    finish();
  }

  /**
   * Looks views up by id, so it must run after setContentView; the back button gets label index 12
   * of AppState.labels.
   */
  public final void loadSATDetay01PDFTitle(String pageTitleUrl) {
    Button btnGeriSATDetay01PDF = (Button) this.findViewById(R.id.btnGeriSATDetay01PDF);
    TextView tvSATDetay01PDFTitle = (TextView) this.findViewById(R.id.tvSATDetay01PDFTitle);
    btnGeriSATDetay01PDF.setText(AppState.labels.get(12).toString());
    tvSATDetay01PDFTitle.setText(pageTitleUrl);
  }

  @Override
  public void onBackPressed() {
    returnToDetay01();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sat_detay_01_pdf);

    Intent intent = getIntent();
    String pdfUrl = intent.getStringExtra("pdfUrl");
    String pageTitleUrl = intent.getStringExtra("pageTitleUrl");

    loadSATDetay01PDFTitle(pageTitleUrl);

    WebView wvSATDetay01PDF = (WebView) this.findViewById(R.id.wvSATDetay01PDF);
    // A plain WebViewClient keeps navigation inside this WebView instead of handing it to an
    // external browser.
    wvSATDetay01PDF.setWebViewClient(new WebViewClient());
    wvSATDetay01PDF.getSettings().setJavaScriptEnabled(true);

    wvSATDetay01PDF.setVerticalScrollBarEnabled(true);
    wvSATDetay01PDF.setHorizontalScrollBarEnabled(true);
    wvSATDetay01PDF.getSettings().setPluginState(WebSettings.PluginState.ON);
    wvSATDetay01PDF.getSettings().setSupportZoom(true);
    wvSATDetay01PDF.getSettings().setBuiltInZoomControls(true);

    wvSATDetay01PDF.loadUrl("https://docs.google.com/viewer?embedded=true&url="+Uri.encode(pdfUrl)); // PDF LOADING!..

    Button btnGeriSATDetay01PDF = (Button) this.findViewById(R.id.btnGeriSATDetay01PDF);
    // Geri button callback
    btnGeriSATDetay01PDF.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View btnGeriSATDetay01PDF) {
            returnToDetay01();
          }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.satdetay01_pdf, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here.
    int id = item.getItemId();
    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
