/*
 * Shows the candidate's test results. onCreate reads a page template and a separator snippet from
 * assets, then builds one row per entry in AppState.adayApplication.tests from a row template. It
 * joins the rows with the separator, puts them into the page and loads the page in a WebView. The
 * back key and the back button both return to AdayDetay01Activity through goBack. The static
 * fields are working buffers for this build, shared by every instance.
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

public class AdayDetay07Activity extends Activity {
 
	public static String html = "";
    public static String row  = "";
    public static String rows = "";
    public static String separator  = "";
    public static String testType  = "";
    public static String score  = "";
    public static String proficiency  = "";
	
	/**
	 * Returns the asset text, or "" after logging an IOException. If the separator asset fails,
	 * for example, rows are simply joined with nothing between them.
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
		
        Intent nextScreen = new Intent(this, AdayDetay01Activity.class);
        startActivity(nextScreen);
        finish();	
		
	}
    @Override
    public void onBackPressed() {
    	
    	this.goBack();
    	
    }
	
	public final void setupLabels() {
		
		Button btnGeriAdayDetay07 = (Button) findViewById(R.id.btnGeriAdayDetay07);
		TextView tvAdayDetay07Title = (TextView) findViewById(R.id.tvAdayDetay07Title);
		
		String lblGeri = AppState.labels.get(12).toString();
		String lblTestSonuclariTitle = AppState.labels.get(332).toString();
	
		btnGeriAdayDetay07.setText(lblGeri);
		tvAdayDetay07Title.setText(lblTestSonuclariTitle);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aday_detay_07);

		// read html page
		html = this.readAsset("aday_test_main.html");

		// The separator is read once and reused between all rows.
		separator = this.readAsset("separator_line.html");
		
		this.setupLabels();

		html = html.replace("[!TEST_SONUCLARI 333!]", AppState.labels.get(333).toString());
		
		// build test rows
	    rows = "";	
		// rows is static and is reset to "" just before this loop, so a second onCreate does not
		// append to the last build. With three tests the result is row0 + separator + row1 +
		// separator + row2. With no tests, rows stays "" and the placeholder is replaced by
		// nothing.
		for (int i = 0; i < AppState.adayApplication.tests.size(); i++) {     

			testType = AppState.adayApplication.tests.get(i).ttypet;
			score = AppState.adayApplication.tests.get(i).puan;
			proficiency = AppState.adayApplication.tests.get(i).yetert; 
			
			// The row template is re-read for every test, because row holds the previous test's
			// filled copy, which has no placeholders left to replace.
			row = this.readAsset("aday_test_row.html");
			
			row = row.replace("[!TEST_TIPI 334!]", AppState.labels.get(334).toString());
			row = row.replace("[!YAZILI_PUAN 335!]", AppState.labels.get(335).toString());
			row = row.replace("[!Y.DIL_YETERLILIGI 336!]", AppState.labels.get(336).toString());
			
			// replace values ...			
			row = row.replace("[!TTYPET!]", TextUtils.htmlEncode(testType));
			// Values are HTML-escaped so characters such as < or & in test data show as text.
			row = row.replace("[!PUAN!]", TextUtils.htmlEncode(score));
			row = row.replace("[!YETERT!]", TextUtils.htmlEncode(proficiency));		
			
			
			// The separator is appended after every row except the last, so none trails the final
			// row.
			if (i < (AppState.adayApplication.tests.size() - 1)) {
				rows = rows + row + separator;
			} else {
				rows = rows + row;	
			}	
			
			
		}  
		
		// All rows are inserted at once. A template without this token shows no rows.
		html = html.replace("[!TEST_ROWS!]", rows);
		
		WebView wvAdayDetay07TestSonuclari = (WebView) findViewById(R.id.wvAdayDetay07TestSonuclari);
		wvAdayDetay07TestSonuclari.getSettings().setJavaScriptEnabled(true);
		wvAdayDetay07TestSonuclari.setVerticalScrollBarEnabled(true);
		wvAdayDetay07TestSonuclari.setHorizontalScrollBarEnabled(true);
		wvAdayDetay07TestSonuclari.getSettings().setPluginState(WebSettings.PluginState.ON);
		wvAdayDetay07TestSonuclari.getSettings().setSupportZoom(true);
		wvAdayDetay07TestSonuclari.getSettings().setBuiltInZoomControls(true);
		
		// Relative references in the page resolve inside the app's assets folder through this base
		// URL.
		wvAdayDetay07TestSonuclari.loadDataWithBaseURL("file:///android_asset/",html, "text/html", "utf-8",""); 
                
		Button btnGeriAdayDetay07 = (Button) findViewById(R.id.btnGeriAdayDetay07);

        btnGeriAdayDetay07.setOnClickListener(new View.OnClickListener() {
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
		getMenuInflater().inflate(R.menu.aday_detay07, menu);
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
