/*
 * Shows the PDF of the reference chosen on the reference list inside a WebView, through an
 * embedded online document viewer. onCreate reads AppState.selectedReferenceIndex, which
 * performPDFClick set after checking its range, and appends that reference's pdfLink to the server
 * path to build the viewer URL. The back button and the Back key return to the reference list.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class AdayDetay09bActivity extends Activity {

    public void openPreviousScreen()
    {
        Intent intent;

        // The reference list is rebuilt in its own onCreate, so returning shows fresh rows.
        intent = new Intent(AdayDetay09bActivity.this, AdayDetay09Activity.class);
        AdayDetay09bActivity.this.startActivity(intent);
        AdayDetay09bActivity.this.finish();
    }

    public final void applyLabels()
    {
        Button btnGeriAdayDetay09b = (Button) findViewById(R.id.btnGeriAdayDetay09b);
        TextView tvAdayDetay09bTitle = (TextView) findViewById(R.id.tvAdayDetay09bTitle);

        btnGeriAdayDetay09b.setText(AppState.labels.get(12).toString());

        tvAdayDetay09bTitle.setText(AppState.labels.get(622).toString());
    }

    @Override
    public void onBackPressed() {
        openPreviousScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aday_detay_09b);

        applyLabels();

        WebView webView = (WebView) findViewById(R.id.wvAdayDetay09b);

        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Show the selected reference's PDF through the Google Docs viewer
        int index = AppState.selectedReferenceIndex;
        // The index was range-checked by performPDFClick before being stored; pdfLink is appended
        // to the server path as it is.
        String gurl = "https://appserver.example/env/" + AppState.adayApplication.adayReferences.get(index).pdfLink;
        // The whole document address is passed to the viewer as its url parameter, unencoded, and
        // embedded=true asks for the embeddable view.
        String gpdfUrl = "https://docs.google.com/viewer?embedded=true&url=" + gurl;
        Log.d(null, " ZUZU " + "gpdfUrl" + gpdfUrl);
        webView.loadUrl(gpdfUrl);

        Button btnGeriAdayDetay09b = (Button)  findViewById(R.id.btnGeriAdayDetay09b);
        btnGeriAdayDetay09b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                openPreviousScreen();
            }
        });

        AppState.trackActivity(AdayDetay09bActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aday_detay09b, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onUserLeaveHint()
    {
        // Leaving the app, for example with the Home button, hands over to
        // AppState.finishActivities.
        AppState.finishActivities(null);
    }
}
