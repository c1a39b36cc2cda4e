/*
 * Shows a quote's first extra PDF inside a WebView by passing its address to the Google Docs
 * embedded viewer. The back key and the on-screen back button both return to TeklifActivity. The
 * address is read from AppState.activeTeklif, so that shared object has to be filled before this
 * activity is created. The title and button labels come from AppState.labels. Both ways back start
 * a fresh TeklifActivity and then finish this one, so this screen does not stay beneath it.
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

public class TeklifPdfEx1Activity extends Activity {

    /**
     * Returning false lets the WebView follow each link itself instead of handing it to a browser
     * app, so the viewer's own redirects stay on this screen.
     */
    public class PdfWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return false; //Allow WebView to load the url
        }
    }

    public void goToTeklif(){
        Intent i = new Intent(TeklifPdfEx1Activity.this,TeklifActivity.class);

        startActivity(i);

        finish();
    }

    public final void loadLabels() {
        Button geriButton = (Button) findViewById(R.id.btnGeriTeklifPDFEx1);
        TextView title = (TextView) findViewById(R.id.tvTeklifPDFEx1Title);

        geriButton.setText(AppState.labels.get(12).toString());
        title.setText(AppState.labels.get(594).toString());
    }

    @Override
    public void onBackPressed(){
        goToTeklif();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teklif_pdf_ex1);

        getIntent();

        // AppState.activeTeklif must be set before this screen opens.
        String dosyaYolu = AppState.activeTeklif.getPdfUrlEx1();

        loadLabels();

        WebView wv;
        wv = (WebView) findViewById(R.id.wvTeklifPDFEx1);

        wv.setWebViewClient(new WebViewClient());
        wv.getSettings().setJavaScriptEnabled(true);

        wv.setVerticalScrollBarEnabled(true);
        wv.setHorizontalScrollBarEnabled(true);

        wv.getSettings().setPluginState(WebSettings.PluginState.ON);

        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDomStorageEnabled(true);

        wv.getSettings().setAllowFileAccess(true);
        wv.setWebViewClient(new PdfWebViewClient());

        // Uri.encode percent-encodes the PDF address, so its own ?, & and / characters stay inside
        // the url parameter and do not split the viewer's query string.
        wv.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(dosyaYolu));

        Button geriButton = (Button) findViewById(R.id.btnGeriTeklifPDFEx1);

        geriButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToTeklif();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.teklif_pdf_ex1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
