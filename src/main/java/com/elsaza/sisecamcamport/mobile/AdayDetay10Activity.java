/*
 * Builds and shows a detail screen from in-memory application data. onCreate reads an HTML
 * template from the app assets and fills its placeholder tokens with labels from AppState.labels
 * and with the file list and salary fields of AppState.adayApplication. It then renders the result
 * in a WebView, with one row per file, each built from a second template and joined in list order.
 * Page script can call performPDFClick through the "ok" bridge to store a file's env value in
 * AppState.selectedFile and move to AdayDetay06Activity. The back button and the system back key
 * both return to AdayDetay01Activity.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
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

public class AdayDetay10Activity extends Activity {
	/**
	 * Static fields keep the last values written by onCreate and are shared by every instance of
	 * this screen.
	 */
	public static String html = "";
	public static String amount = "";
	public static String currency = "";
	public static String taskCompensation = "";

	/**
	 * Reads a whole asset into a String with a buffer of available() bytes, decoded with the
	 * platform default charset. On IOException it logs the message and returns the empty string,
	 * so the replace calls that follow run on an empty page.
	 */
	public final String readAsset(String filename) {
		String html = "";

		AssetManager assetManager = getAssets();
		InputStream inputStream;
		try {
			inputStream = assetManager.open(filename);
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			html = new String(buffer);
		} catch (IOException e) {
			Log.e("message: ", e.getMessage());
		}

		return html;
	}

	@Override
	public void onBackPressed() {
		goBackToDetay01();
	}

	/**
	 * Finishing after startActivity keeps this screen off the back stack, so returning to it
	 * always goes through a fresh onCreate.
	 */
	public void goBackToDetay01() {
		Intent ii = new Intent(AdayDetay10Activity.this, AdayDetay01Activity.class);
		startActivity(ii);
		AdayDetay10Activity.this.finish();
	}

	public final void loadTexts() {
		Button btnGeri = (Button)findViewById(R.id.btnGeriAdayDetay10);
		TextView myTextView = (TextView)findViewById(R.id.tvAdayDetay10Title);

		// Indexes 12 and 636 pick entries of the shared AppState.labels list; 636 also fills the
		// title token in the page template.
		btnGeri.setText(AppState.labels.get(12).toString());
		myTextView.setText(AppState.labels.get(636).toString());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aday_detay_10);

		loadTexts();

		final WebView thisWeb = (WebView) findViewById(R.id.wvAdayDetay10Dosyalar);
		String html2 = "";
		String rows = "";

		// Tokens must match the asset text exactly; a token absent from the template leaves the
		// page unchanged for that field.
		html = readAsset("aday_dosyalar.html");
		html = html.replace("[!DOSYALAR_636!]", AppState.labels.get(636).toString());
		// TABLE ROWS
		for (int i = 0; i < AppState.adayApplication.files.size(); i++)
		{
			// The row template is re-read on every pass so each replace works on unfilled tokens;
			// with three files the rows are numbered 1, 2 and 3 in list order.
			html2 = readAsset("aday_dosyalar_row.html");
			html2 = html2.replace("[!NO!]", "" + (i + 1));
			html2 = html2.replace("[!OBJ_DES!]", AppState.adayApplication.files.get(i).objDes);
			html2 = html2.replace("[!ENV!]", AppState.adayApplication.files.get(i).env);
			rows = rows + html2;
		}
		// The rows token sits inside an HTML comment, so with no files it is replaced by the empty
		// string and the table has no rows.
		html = html.replace("<!--[!DOSYALAR_ROWS!]-->", rows);
		html = html.replace("[!UCRET 329!]", AppState.labels.get(329).toString());
		html = html.replace("[!PARA_BIRIMI 330!]", AppState.labels.get(330).toString());
		html = html.replace("[!GOREV_TAZMINATI 331!]", AppState.labels.get(331).toString());
		amount = AppState.adayApplication.salary.betrg;
		currency = AppState.adayApplication.salary.waers;
		taskCompensation = AppState.adayApplication.salary.grvtz;
		html = html.replace("[!BETRG!]", amount);
		html = html.replace("[!WAERS!]", currency);
		html = html.replace("[!GRVTZ!]", taskCompensation);

		thisWeb.getSettings().setJavaScriptEnabled(true);     
		thisWeb.setVerticalScrollBarEnabled(true);
		thisWeb.setHorizontalScrollBarEnabled(true);
		thisWeb.getSettings().setPluginState(WebSettings.PluginState.ON);
		thisWeb.getSettings().setSupportZoom(true);  
		thisWeb.getSettings().setBuiltInZoomControls(true);  

		// The asset base URL lets relative links in the template resolve to files in the assets
		// folder.
		thisWeb.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
        
        Button btnGeri = (Button) findViewById(R.id.btnGeriAdayDetay10);
        btnGeri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		goBackToDetay01();
            }
        });

		// Exposed to page script as the "ok" object. str is expected to be a 1-based row number,
		// matching the numbers written into the NO token.
		thisWeb.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void performPDFClick(String str) {
                	if (str == null) return;
                	if (str.equals("")) return;

                	int i = -1;
                	// Non-numeric text leaves i at -1, which fails the range check, so nothing
                	// happens. For example, "2" with three files selects files.get(1).
                	try { i = Integer.parseInt(str); } catch (Exception e) { }

                	if ( (i >= 1) && (i <= AppState.adayApplication.files.size()) )
                	{
						AppState.selectedFile = AppState.adayApplication.files.get(i - 1).env;

						Intent ii = new Intent(AdayDetay10Activity.this, AdayDetay06Activity.class);
						startActivity(ii);
						AdayDetay10Activity.this.finish();
                	}
                }
            }, "ok");

		AppState.trackActivity(this);
	}
	
	@Override
	public void onUserLeaveHint() {
		// Leaving the app with the home key asks AppState to finish tracked activities, passing
		// null.
		AppState.finishActivities(null);
	}	


	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.aday_detay10, menu);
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
