/*
 * Shows a wage form for the current candidate application. onCreate loads an HTML template from
 * the app assets, fills its label placeholders from AppState.labels and its value placeholders
 * from the application's salary record, and renders the result in a WebView. The back key and the
 * on-screen back button both go through goBack, which returns to AdayDetay01Activity. The static
 * fields hold the last built page and values, so every instance shares them and each onCreate
 * overwrites them.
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

public class AdayDetay04Activity extends Activity {
 
	public static String html = "";

	public static String amount = "";
	public static String currency = "";
	public static String gratuity = "";
	
	/**
	 * Reads a whole asset into a String. The buffer is sized from available() and the bytes are
	 * decoded with the platform default charset. On IOException the error is logged and an empty
	 * string is returned, so callers get "" instead of an exception.
	 */
	public final String readAsset(String filename) {

        AssetManager assetManager = this.getAssets();

        InputStream inputStream = null;
        try {
        	inputStream = assetManager.open(filename);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String responseStr = new String(buffer);
            return responseStr;
            

        } catch (IOException e) {
            Log.e("message: ", e.getMessage());
        }

        return "";

	}
	
	public void goBack() {
		
        // Starts the detail hub screen and finishes this one, so this activity does not stay
        // underneath the new screen.
        Intent nextScreen = new Intent(this, AdayDetay01Activity.class);
        startActivity(nextScreen);
        finish();	
		
	}
	
	/**
	 * Must run after setContentView, because both views are looked up in the inflated layout.
	 * Label 12 captions the back button and label 328 captions the title.
	 */
	public final void setupLabels() {
		
		Button btnGeriAdayDetay04 = (Button) findViewById(R.id.btnGeriAdayDetay04);
		TextView tvAdayDetay04Title = (TextView) findViewById(R.id.tvAdayDetay04Title);
		
		String lblGeri = AppState.labels.get(12).toString();
		String lblUcretFormuTitle = AppState.labels.get(328).toString();
	
		btnGeriAdayDetay04.setText(lblGeri);
		tvAdayDetay04Title.setText(lblUcretFormuTitle);
		
	}
    @Override
    public void onBackPressed() {
    	
    	this.goBack();
    	
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aday_detay_04);

		this.setupLabels();

		// read html page
		AdayDetay04Activity.html = this.readAsset("aday_ucret_main.html");

		// String.replace substitutes every occurrence of a token. A token that is missing from the
		// template leaves the page unchanged.
		html = html.replace("[!UCRET 329!]", AppState.labels.get(329).toString());
		html = html.replace("[!PARA_BIRIMI 330!]", AppState.labels.get(330).toString());
		html = html.replace("[!GOREV_TAZMINATI 331!]", AppState.labels.get(331).toString());

			
		amount = AppState.adayApplication.salary.betrg;
		currency = AppState.adayApplication.salary.waers;
		gratuity = AppState.adayApplication.salary.grvtz;
		
		// replace values ...
		html = html.replace("[!BETRG!]", TextUtils.htmlEncode(amount));
		// Values are HTML-escaped before insertion, so a value containing characters such as < or
		// & shows as text rather than markup.
		html = html.replace("[!WAERS!]", TextUtils.htmlEncode(currency));
		html = html.replace("[!GRVTZ!]", TextUtils.htmlEncode(gratuity));
				
		
		WebView wvAdayDetay04UcretFormu = (WebView) findViewById(R.id.wvAdayDetay04UcretFormu);
		wvAdayDetay04UcretFormu.getSettings().setJavaScriptEnabled(true);
		wvAdayDetay04UcretFormu.setVerticalScrollBarEnabled(true);
		wvAdayDetay04UcretFormu.setHorizontalScrollBarEnabled(true);
		wvAdayDetay04UcretFormu.getSettings().setPluginState(WebSettings.PluginState.ON);
		wvAdayDetay04UcretFormu.getSettings().setSupportZoom(true);
		wvAdayDetay04UcretFormu.getSettings().setBuiltInZoomControls(true);
		
		// With the asset base URL, relative references in the page resolve inside the app's assets
		// folder.
		wvAdayDetay04UcretFormu.loadDataWithBaseURL("file:///android_asset/",html, "text/html", "utf-8",""); 
                
		Button btnGeriAdayDetay04 = (Button) findViewById(R.id.btnGeriAdayDetay04);

        btnGeriAdayDetay04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });	
		
		AppState.trackActivity(this);
      	
	}
	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.aday_detay04, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public void onRestart(){
        super.onRestart();
    }
	
	/** Called when the user leaves the activity (like home button pressed) */
	 @Override
	 public void onUserLeaveHint() {
		// Leaving the app, for example with the home key, hands off to AppState.finishActivities
		// with a null argument.
		AppState.finishActivities(null);
	 }	
}
