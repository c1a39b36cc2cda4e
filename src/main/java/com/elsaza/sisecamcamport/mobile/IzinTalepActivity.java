/*
 * Builds the start screen for a leave request: a WebView page assembled from asset templates, with
 * native buttons that open the daily or hourly request screen or return to the menu. onCreate
 * reads izin_talep_secim.html and fills its placeholders with labels, the unapproved-request HTML,
 * the person's number and name, and one row per quota item built from
 * izin_talep_secim_kota_row.html. Static fields hold the pieces while the page is built, and
 * onCreate resets them first.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.ResponseStatus;

public class IzinTalepActivity extends Activity {
	/**
	 * Static, so every instance shares these build buffers. onCreate clears them first; rowsHtml
	 * in particular must start empty, or rows from an earlier visit would repeat.
	 */
	public static String pageHtml = "";
	public static String rowHtml = "";
	public static String rowsHtml = "";
	public static String personInfo = "";
	public static String kotaName = "";
	public static String ktext = "";
	/**
	 * Set when the action bar home item is chosen; nothing in this class clears it.
	 */
	public static boolean homePressed;
	public ResponseStatus response = new ResponseStatus();
    /**
     * Reads the whole asset with the platform default charset; on IOException it logs and returns
     * "".
     */
    public final String readAsset(String sFileName) {
        AssetManager assetManager = getAssets();
        String htmlString="";
        InputStream inputStream;
        try {
            inputStream = assetManager.open(sFileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            htmlString = new String(buffer);
        } catch (IOException e) {
            Log.e("message: " , e.getMessage());
        }
        return htmlString;

    }
	public void goBackToMenu() {
		Intent activityIntent = new Intent(IzinTalepActivity.this,
				TumUygulamalarActivity.class);
		startActivity(activityIntent);
		finish();
	}
	/**
	 * Does the same as goBackToMenu; this one serves the home item.
	 */
	public void goHomeToMenu() {
		Intent activityIntent = new Intent(IzinTalepActivity.this,
				TumUygulamalarActivity.class);
		startActivity(activityIntent);
		finish();
	}
	public final void applyTexts() {
		Button btnGeri = (Button) findViewById(R.id.btnGeriIzinTalep);
		Button btnGunlukIzin = (Button) findViewById(R.id.btnGunlukIzin);
		Button btnSaatlikIzin = (Button) findViewById(R.id.btnSaatlikIzin);
		TextView tvTitle = (TextView) findViewById(R.id.tvIzinTalepTitle);
		btnGeri.setText(AppState.labels.get(12).toString());
		tvTitle.setText(AppState.labels.get(347).toString());
		btnGunlukIzin.setText(AppState.labels.get(352).toString());
		btnSaatlikIzin.setText(AppState.labels.get(353).toString());

	}
	@Override
	public void onBackPressed() {
		goBackToMenu();
	}
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_izin_talep);
		applyTexts();
        final WebView wvIzinTalebi;
        pageHtml = "";
		rowHtml = "";
		rowsHtml = "";
		personInfo = "";
		kotaName = "";
		ktext = "";
		// String.replace swaps placeholders literally, so a placeholder missing from the template
		// leaves that part of the page unchanged.
		pageHtml = readAsset("izin_talep_secim.html");

		// izinListeOnaysiz is inserted without encoding, so it must already be HTML.
		pageHtml = pageHtml.replace("[!IZIN_LISTE_ONAYSIZLAR!]", AppState.izinListeOnaysiz);
		pageHtml = pageHtml.replace("[!PERSONEL_BILGILERI 350!]", AppState.labels.get(350).toString());
		pageHtml = pageHtml.replace("[!ONAYDA_BEKLEYEN_TALEPLER 351!]", AppState.labels.get(351).toString());
		// Each quota item reads the row template again and appends one filled copy, so two items
		// give two rows in list order. With no items, [!KOTA_ROWS!] becomes empty.
		for (int i = 0; i < AppState.leaveLists.kotaItems.size(); i++) {
			rowHtml = readAsset("izin_talep_secim_kota_row.html");
			kotaName = AppState.leaveLists.kotaItems.get(i).kota;
			ktext = AppState.leaveLists.kotaItems.get(i).ktext;
			// Quota values are HTML-encoded, so a < in a name shows as text rather than markup.
			rowHtml = rowHtml.replace("[!KOTA!]", TextUtils.htmlEncode(kotaName));
			rowHtml = rowHtml.replace("[!KTEXT!]", TextUtils.htmlEncode(ktext));
			rowsHtml += rowHtml;
		}
		pageHtml = pageHtml.replace("[!KOTA_ROWS!]", rowsHtml);

		// Number and name are joined with " - " and HTML-encoded before insertion.
		personInfo = AppState.userInfo.getPernr() + " - " + AppState.userInfo.getEname();
		pageHtml = pageHtml.replace("[!PERSONEL_BILGILERI!]", TextUtils.htmlEncode(personInfo));

		wvIzinTalebi = (WebView) findViewById(R.id.wvIzinTalepIzinTalebi);
		WebSettings settings = wvIzinTalebi.getSettings();
		// JavaScript is enabled, but no bridge is added, so the page cannot call into this
		// activity.
		settings.setJavaScriptEnabled(true);
        wvIzinTalebi.loadDataWithBaseURL("file:///android_asset/",pageHtml, "text/html", "utf-8", "");

		Button btnGeri = (Button) findViewById(R.id.btnGeriIzinTalep);

		btnGeri.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackToMenu();
			}
		});
		Button btnGunluk = (Button) findViewById(R.id.btnGunlukIzin);

		btnGunluk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent activityIntent;
				activityIntent = new Intent(IzinTalepActivity.this,
						IzinTalepDetay01Activity.class);
				// Both request buttons finish this activity after starting the next screen, so
				// back does not return here.
				startActivity(activityIntent);
				finish();
			}
		});
		Button btnSaatlik = (Button) findViewById(R.id.btnSaatlikIzin);

		btnSaatlik.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent activityIntent;
				activityIntent = new Intent(IzinTalepActivity.this,
						IzinTalepDetay02Activity.class);
				startActivity(activityIntent);
				finish();
			}
		});

    AppState.trackActivity(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.izin_talep, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			// Records the home press before going to the menu; the call still reaches super
			// afterwards.
			homePressed = true;
			goHomeToMenu();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
