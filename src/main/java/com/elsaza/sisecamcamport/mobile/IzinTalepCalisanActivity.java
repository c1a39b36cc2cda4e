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

import unnamed.ResponseStatus;

public class IzinTalepCalisanActivity extends Activity {

    public static String htmlContent = "";
    public static String rowHtml = "";
    public static String kotaRowsHtml = "";
    public static String personelInfo = "";
    public static String kotaName = "";
    public static String kotaText = "";
    public ResponseStatus dataHelper = new ResponseStatus();

    /**
     * Bind button texts with given data.
     */
    public final void bindButtonTexts(){
        Button btnGeri = (Button) findViewById(R.id.btnGeriIzinTalepCalisan);
        Button btnGunlukIzin = (Button) findViewById(R.id.btnGunlukIzinIzinTalepCalisan);
        Button btnSaatlikIzin = (Button) findViewById(R.id.btnSaatlikIzinIzinTalepCalisan);

        TextView tvTitle = (TextView)findViewById(R.id.tvIzinTalepCalisanTitle);

        btnGeri.setText(AppState.labels.get(12).toString());
        tvTitle.setText(AppState.labels.get(347).toString());

        btnGunlukIzin.setText(AppState.labels.get(352).toString());
        btnSaatlikIzin.setText(AppState.labels.get(353).toString());
    }
    /**
     * Reads the whole content of an asset file into a string.
     * @param fileName The name of the asset file to open
     * @return the file content, or an empty string if it could not be read
     */
    public final String readAssetFile(String fileName)
    {
        String result = "";

        AssetManager assetManager = getAssets();
        InputStream is = null;
        try
        {
            // Create a InputStream to read the file into
            is = assetManager.open(fileName);
            // We have to read the entire file at once:
            int length = is.available();
            byte[] data = new byte[length];
            is.read(data);
            is.close();

            result = new String(data);
        }
        catch (IOException e)
        {
            Log.e("message: ", e.getMessage());
        }
        return result;
    }

    /**
     * Use this method to create and show the menu screen.
     * Finish current activity to prevent using the old instance of this class.
     * This method does not have any parameter and does not return any value.
     */
    public void returnToMenu()
    {
        Intent intent = new Intent(IzinTalepCalisanActivity.this, MenuDisplayCalisan.class);
        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed(){
        returnToMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izin_talep_calisan);
        bindButtonTexts();

        htmlContent = "";
        rowHtml = "";
        kotaRowsHtml = "";
        personelInfo = "";
        kotaName = "";
        kotaText = "";

        htmlContent = readAssetFile("izin_talep_secim.html");
        htmlContent = htmlContent.replace("[!IZIN_LISTE_ONAYSIZLAR!]", AppState.izinListeOnaysiz);
        htmlContent = htmlContent.replace("[!PERSONEL_BILGILERI 350!]", TextUtils.htmlEncode(AppState.labels.get(350).toString()));
        htmlContent = htmlContent.replace("[!ONAYDA_BEKLEYEN_TALEPLER 351!]", TextUtils.htmlEncode(AppState.labels.get(351).toString()));
        for (int i = 0; i < AppState.leaveLists.kotaItems.size(); i++) {
            rowHtml = readAssetFile("izin_talep_secim_kota_row.html");
            kotaName = AppState.leaveLists.kotaItems.get(i).kota;
            kotaText = AppState.leaveLists.kotaItems.get(i).ktext;
            rowHtml = rowHtml.replace("[!KOTA!]", TextUtils.htmlEncode(kotaName == null ? "null" : kotaName));
            rowHtml = rowHtml.replace("[!KTEXT!]", TextUtils.htmlEncode(kotaText == null ? "null" : kotaText));
            kotaRowsHtml += rowHtml;
        }
        htmlContent = htmlContent.replace("[!KOTA_ROWS!]", kotaRowsHtml);

        // Get personnel information.
        personelInfo = AppState.userInfo.getPernr() + " - " + AppState.userInfo.getEname();

        htmlContent = htmlContent.replace("[!PERSONEL_BILGILERI!]", TextUtils.htmlEncode(personelInfo));

        // Set webview.
        WebView wv = (WebView) findViewById(R.id.wvIzinTalepIzinTalebiIzinTalepCalisan);

        // Enable Javascript.
        wv.getSettings().setJavaScriptEnabled(true);

        wv.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", "");

        // Assign listener to "Back" button and handle click event.
        Button btnGeri = (Button) findViewById(R.id.btnGeriIzinTalepCalisan);
        btnGeri.setOnClickListener(new Button.OnClickListener() {

            public void onClick(View v) {
                returnToMenu();
            }
        });

        // Assign listener to "Daily Off" button and handle click event.
        Button btnGunlukIzin = (Button) findViewById(R.id.btnGunlukIzinIzinTalepCalisan);
        btnGunlukIzin.setOnClickListener(new Button.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(IzinTalepCalisanActivity.this, IzinTalepCalisanDetay01Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // Assign listener to "Hourly Off" button and handle click event.
        Button btnSaatlikIzin = (Button) findViewById(R.id.btnSaatlikIzinIzinTalepCalisan);
        btnSaatlikIzin.setOnClickListener(new Button.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(IzinTalepCalisanActivity.this, IzinTalepCalisanDetay02Activity.class);
                startActivity(intent);
                finish();
            }
        });

        AppState.trackActivity(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.izin_talep_calisan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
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

    @Override
    public void onUserLeaveHint(){
        AppState.finishActivities(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
