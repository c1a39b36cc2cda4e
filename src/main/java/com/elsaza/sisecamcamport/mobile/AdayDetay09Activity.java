/*
 * Shows the candidate's references as an HTML page assembled from asset templates, and lets the
 * user open a reference's PDF. onCreate fills the main template with a label, then appends one
 * filled row template for each entry of AppState.adayApplication.adayReferences and loads the
 * result into a WebView. The page reaches performPDFClick through the "ok" bridge; it stores the
 * chosen index in AppState.selectedReferenceIndex and moves to AdayDetay09bActivity, which reads
 * that index. Back returns to the candidate detail screen.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class AdayDetay09Activity extends Activity {

    /**
     * Static template and page strings, rebuilt in each onCreate; rowsHtml is reset there so that
     * reopening the screen does not append rows twice.
     */
    public static String pageHtml = "";
    public static String rowHtml = "";
    public static String rowsHtml = "";
    public static String separatorHtml = "";

    /**
     * Returns the asset's text decoded with the default charset, or an empty string when opening
     * or reading throws an IOException.
     */
    public final String readAsset(String assetFileName)
    {
        String ret = "";

        AssetManager assetManager = getAssets();

        try {
            InputStream stream = assetManager.open(assetFileName);

            byte[] buffer = new byte[stream.available()];

            stream.read(buffer);

            stream.close();

            ret = new String(buffer);

        } catch (IOException Ex) {
            Log.e("message: ", Ex.getMessage());
        }

        return ret;
    }


    public void openPreviousScreen()
    {
        Intent intent;

        intent = new Intent(AdayDetay09Activity.this, AdayDetay01Activity.class);
        AdayDetay09Activity.this.startActivity(intent);
        AdayDetay09Activity.this.finish();
    }

    public final void applyLabels()
    {
        Button btnGeriAdayDetay09 = (Button) findViewById(R.id.btnGeriAdayDetay09);
        TextView tvAdayDetay09Title = (TextView) findViewById(R.id.tvAdayDetay09Title);

        btnGeriAdayDetay09.setText(AppState.labels.get(12).toString());

        tvAdayDetay09Title.setText(AppState.labels.get(621).toString());
    }

    @Override
    public void onBackPressed() {
        openPreviousScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aday_detay_09);

        pageHtml = readAsset("aday_referans_main.html");
        separatorHtml = readAsset("separator_line.html");

        applyLabels();

        pageHtml = pageHtml.replace("[!REFERANS_623!]", AppState.labels.get(623).toString());

        // Build one row of the page per reference
        rowsHtml = "";
        // One pass per reference, in list order, so row positions match the list indexes that
        // performPDFClick checks.
        for (int index = 0; index < AppState.adayApplication.adayReferences.size(); index++)
        {
            String fullName = AppState.adayApplication.adayReferences.get(index).adSoyad;
            String company = AppState.adayApplication.adayReferences.get(index).calistigiSirket;
            String position = AppState.adayApplication.adayReferences.get(index).pozisyon;
            String reason = AppState.adayApplication.adayReferences.get(index).tanimaNedeni;
            String duration = AppState.adayApplication.adayReferences.get(index).tanimaSuresi;
            String pdfLink = AppState.adayApplication.adayReferences.get(index).pdfLink;

            // Read afresh on every pass, because the replacements below remove the placeholders
            // from the row copy.
            rowHtml = readAsset("aday_referans_row.html");
            rowHtml = rowHtml.replace("[!AD_SOYAD_624!]", AppState.labels.get(624).toString());
            rowHtml = rowHtml.replace("[!CALISTIGI_SIRKET_626!]", AppState.labels.get(626).toString());
            rowHtml = rowHtml.replace("[!POZISYON_625!]", AppState.labels.get(625).toString());
            rowHtml = rowHtml.replace("[!TANIMA_NEDENI_627!]", AppState.labels.get(627).toString());
            rowHtml = rowHtml.replace("[!TANIMA_SURESI_628!]", AppState.labels.get(628).toString());
            // Writes the row's list index into the row, the same number performPDFClick expects
            // back as its argument.
            rowHtml = rowHtml.replace("[!INDEX!]", Integer.toString(index));
            // Server values are HTML-encoded so that markup characters in names or companies show
            // as text in the page.
            rowHtml = rowHtml.replace("[!AD_SOYAD!]", TextUtils.htmlEncode(fullName));
            rowHtml = rowHtml.replace("[!CALISTIGI_SIRKET!]", TextUtils.htmlEncode(company));
            rowHtml = rowHtml.replace("[!POZISYON!]", TextUtils.htmlEncode(position));
            rowHtml = rowHtml.replace("[!TANIMA_NEDENI!]", TextUtils.htmlEncode(reason));
            rowHtml = rowHtml.replace("[!TANIMA_SURESI!]", TextUtils.htmlEncode(duration));
            rowHtml = rowHtml.replace("[!PDF_LINK!]", TextUtils.htmlEncode(pdfLink));

            // Hide the PDF link when the reference has no document
            String pdfDisplayStyle = "display:none;";
            if (!pdfLink.equals(""))
            {
                pdfDisplayStyle = "";
            }
            // The marker carries the index, so for index 2 "<!--pdf_2_display_style-->" becomes
            // "display:none;" when pdfLink is empty and is removed otherwise.
            rowHtml = rowHtml.replace("<!--pdf_"+index + "_display_style-->", pdfDisplayStyle);

            rowsHtml += rowHtml;
        }

        // All rows go into the single [!REFERANS_ROWS!] spot of the main template.
        pageHtml = pageHtml.replace("[!REFERANS_ROWS!]", rowsHtml);

        final WebView webView = (WebView)  findViewById(R.id.wvAdayDetay09Referans);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Opens the PDF of the reference whose index the page passes
        webView.addJavascriptInterface(new Object()
        {
            @JavascriptInterface
            public void performPDFClick(String data)
            {
                // Null, empty, non-numeric or out-of-range input is ignored; with three references
                // "3" is rejected because only 0 to 2 are valid, and "abc" leaves index at -1.
                if (data == null)
                {
                    return;
                }

                if (data.equals(""))
                {
                    return;
                }

                int index = -1;
                try {
                    index = Integer.parseInt(data);
                } catch (Exception Ex) {}

                if ((index < 0) || (index >= AppState.adayApplication.adayReferences.size()))
                {
                    return;
                }

                // Set before starting AdayDetay09bActivity, which reads it to pick the PDF.
                AppState.selectedReferenceIndex = index;

                Intent intent = new Intent(AdayDetay09Activity.this, AdayDetay09bActivity.class);
                AdayDetay09Activity.this.startActivity(intent);
                AdayDetay09Activity.this.finish();
            }

        },  "ok");

        // The asset folder as base URL lets relative references in the templates load from the
        // app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");

        Button btnGeriAdayDetay09 = (Button)  findViewById(R.id.btnGeriAdayDetay09);
        btnGeriAdayDetay09.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                openPreviousScreen();
            }
        });

        AppState.trackActivity(AdayDetay09Activity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aday_detay09, menu);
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
