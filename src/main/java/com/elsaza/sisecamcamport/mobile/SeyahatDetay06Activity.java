/*
 * Shows a read-only page with the information request and its answer for the travel request held
 * in AppState.syhtDetails. onCreate loads the seyahat_bilgi.html asset and replaces its
 * placeholders with two labels and the first detail row's two text fields, HTML-encoded. The
 * result is shown in a WebView. Both the Back key and the on-screen back button return to the
 * first detail screen and finish this one.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class SeyahatDetay06Activity extends Activity {

    /**
     * The static fields outlive this screen. requester and answer are overwritten only when
     * syhtDetails has rows, so an empty list leaves the values from the last time the screen was
     * shown.
     */
    public static String html = "";
    public static String requester = "";
    public static String answer = "";

    /**
     * Reads the whole asset into one buffer sized by available(), and returns "" if reading fails.
     */
    public final String readAsset(String commonAreasFile) {
        String lData = "";
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(commonAreasFile);

            // get the size of the file
            int size = inputStream.available();

            // create a buffer to read the file content
            byte[] buffer = new byte[size];

            // read from the stream
            inputStream.read(buffer);

            // close the stream
            inputStream.close();

            // create a new string object and fill it with the buffer content
            lData = new String(buffer);
        } catch (IOException e) {
            Log.e("message: ", e.getMessage());
        }
        return lData;
    }

    public void returnToDetail01() {
        Intent intentReturn = new Intent(SeyahatDetay06Activity.this, SeyahatDetay01Activity.class);
        startActivity(intentReturn);
        finish();
    }

    public void onBackPressed() {
        returnToDetail01();
    }

    public final void setupTexts() {
        Button btnGeri;
        TextView tvTitle;
        btnGeri = (Button) findViewById(R.id.btnGeriSeyahatDetay06);
        tvTitle = (TextView) findViewById(R.id.tvSeyahatDetay06Title);

        // The labels map must hold keys 12 and 238, since toString is called on each value.
        btnGeri.setText(AppState.labels.get(Integer.valueOf(12)).toString());

        tvTitle.setText(AppState.labels.get(Integer.valueOf(238)).toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seyahat_detay_06);

        setupTexts();

        html = readAsset("seyahat_bilgi.html");
        // Only the first detail row is used; any further rows are ignored.
        if (AppState.syhtDetails.size() > 0) {
            answer = AppState.syhtDetails.get(0).getCevap();
            requester = AppState.syhtDetails.get(0).getBneden();
        }
        html = html.replace("[!BILGI_TALEBI 239!]", AppState.labels.get(Integer.valueOf(239)).toString());
        html = html.replace("[!BILGI_TALEBI_CEVABI 240!]", AppState.labels.get(Integer.valueOf(240)).toString());
        // Encoding keeps the stored text literal: a value such as "<b>x</b>" shows up as those
        // characters, not as bold text.
        html = html.replace("[!BNEDEN!]", TextUtils.htmlEncode(requester));
        html = html.replace("[!CEVAP!]", TextUtils.htmlEncode(answer));

        Button btnGeri = (Button) findViewById(R.id.btnGeriSeyahatDetay06);
        btnGeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToDetail01();
            }
        });

        final WebView wvSeyahatDetay06 = (WebView) findViewById(R.id.wvSeyahatDetay06);
        wvSeyahatDetay06.getSettings().setJavaScriptEnabled(true);
        // The asset base URL lets relative links in the page load from the app's assets.
        wvSeyahatDetay06.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
        AppState.trackActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.seyahat_detay06, menu);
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

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Calls AppState.finishActivities(null) when the user chooses to send the app to the
     * background.
     */
    @Override
    public void onUserLeaveHint() {
        AppState.finishActivities(null);
    }
}
