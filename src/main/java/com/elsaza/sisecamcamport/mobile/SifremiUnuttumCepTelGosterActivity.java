/*
 * Shows up to two mobile numbers as radio buttons in a WebView page built from an HTML asset.
 * onCreate assigns cepTel, turns each number into radio markup, and picks a message label by
 * whether any number is present before filling the placeholders. The page runs scripts but has no
 * native interface attached. All three buttons and the back key start SifremiUnuttumActivity and
 * finish this screen.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class SifremiUnuttumCepTelGosterActivity extends Activity {

    // Variables
    public static String html = "";
    /**
     * Static, so both numbers and the page text are shared by all instances. secondCepTel is only
     * read in this class and keeps its value between launches.
     */
    public static String cepTel = "";
    public static String secondCepTel = "";
		
    /**
     * Reads the whole asset with the default charset, sizing the buffer by available(). It returns
     * "" if an IOException occurs.
     */
    public final String readAsset(String name) {

        String ret = "";

        AssetManager assetManager = this.getAssets();

        try {

            InputStream inputStream = assetManager.open(name);

            // available() is taken as the full size of the asset
            int size = inputStream.available();
            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            ret = new String(buffer);

        } catch (IOException e) {
            Log.e("message: ", e.getMessage());
        }

        return ret;

    }
    
    
    /**
     * For a non-empty number, returns a checked radio in group "ceptel" followed by the number and
     * a line break. For "", it returns "", so the placeholder simply disappears.
     */
    public final String radioCheckedHtml(String value) {
    	
    	if (value.length() > 0) {
    		String content = "";
    		content = "<input type=\"radio\" name=\"ceptel\" value=\""+ value + "\" checked=\"checked\">";
    		content += value;
    		content += " </br>";
    		
    		value = content;
    	}
    	
    	return value;
    }

    /**
     * Same markup as radioCheckedHtml without the checked attribute. Since both use the group name
     * "ceptel", the browser allows only one selection.
     */
    public final String radioHtml(String value) {
    	
    	if (value.length() > 0) {
    		String content = "";
    		content = "<input type=\"radio\" name=\"ceptel\" value=\""+ value + "\">";
    		content += value;
    		content += " </br>";
    		
    		value = content;
    	}
    	
    	return value;
    }


    public void goBackToSifremiUnuttum() {
    	
    	Intent i;
    	
    		i = new Intent(this, SifremiUnuttumActivity.class);
    	
    	startActivity(i);
    	
    	finish();
    }

    /**
     * Like goBackToSifremiUnuttum, it starts SifremiUnuttumActivity and finishes this screen.
     */
    public void confirmAndGoBack() {
    	
    	Intent i;
    	
    		i = new Intent(this, SifremiUnuttumActivity.class);
    	
    	startActivity(i);
    	
    	finish();
    }

    public final void applyLabels() {  

        Button btnGeri = (Button)this.findViewById(R.id.btnGeriSifremiUnuttumCepTelGoster);
		Button btnTamam = (Button)this.findViewById(R.id.btnTamamSifremiUnuttumCepTelGoster);
		Button btnIptal = (Button)this.findViewById(R.id.btnIptalSifremiUnuttumCepTelGoster);
		TextView tvTitle = (TextView)this.findViewById(R.id.tvSifremiUnuttumCepTelGosterTitle);
		
		btnGeri.setText(AppState.labels.get(12).toString());
		tvTitle.setText(AppState.labels.get(294).toString());
		btnTamam.setText(AppState.labels.get(428).toString());
		btnIptal.setText(AppState.labels.get(343).toString());
		
    }

    @Override
    public void onBackPressed() {
    	goBackToSifremiUnuttum();
    }

    
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sifremi_unuttum_cep_tel_goster);

		applyLabels();

		html = readAsset("sifremi_unuttum_cep_tel_goster.html");
		
			cepTel = "05001234567";
		
		html = html.replace("[!CEP_TEL 294!]", AppState.labels.get(294).toString());

		// With exactly one number set, that one is pre-checked. When only secondCepTel is set,
		// only the [!CEPTEL2!] token is replaced. Example: cepTel "X" and secondCepTel "" give a
		// checked radio for X and an empty second slot. With both or neither set, both slots use
		// unchecked radios, and empty ones vanish.
		if ((!cepTel.equals("") && secondCepTel.equals("")) || (!secondCepTel.equals("") && cepTel.equals("")) ) {
			if (cepTel.equals("")) {
				html = html.replace("[!CEPTEL2!]", radioCheckedHtml(secondCepTel));
						
			} else {
				html = html.replace("[!CEPTEL1!]", radioCheckedHtml(cepTel));
				html = html.replace("[!CEPTEL2!]", radioHtml(secondCepTel));
				
			}
					
		} else {
			html = html.replace("[!CEPTEL1!]", radioHtml(cepTel));
			html = html.replace("[!CEPTEL2!]", radioHtml(secondCepTel));
					
		}
	
		// Label 429 is used when either number is non-empty, otherwise label 430. The equals(null)
		// parts are false for any non-null string, so only emptiness decides.
		if ((!cepTel.equals("") && !cepTel.equals(null)) || (!secondCepTel.equals("") && !secondCepTel.equals(null))) {
			html = html.replace("[!MSGGUNCELCEPTEL!]", AppState.labels.get(429).toString());
		} else {
			html = html.replace("[!MSGGUNCELCEPTEL!]", AppState.labels.get(430).toString());
			
		}
						
		WebView webView = (WebView)findViewById(R.id.wvSifremiUnuttumCepTelGoster);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setDomStorageEnabled(true);
		// Relative references in the page resolve against the app's asset folder.
		webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
		
 		Button btnGeri = (Button)this.findViewById(R.id.btnGeriSifremiUnuttumCepTelGoster);
		Button btnIptal = (Button)this.findViewById(R.id.btnIptalSifremiUnuttumCepTelGoster);
		Button btnTamam = (Button)this.findViewById(R.id.btnTamamSifremiUnuttumCepTelGoster);
		
	    btnTamam.setOnClickListener(new View.OnClickListener(){

    	   @Override
    	    public void onClick(View v) { 
    		   confirmAndGoBack();
    	    }
	          
    	});	


		btnGeri.setOnClickListener(new View.OnClickListener(){

    	    @Override
    	    public void onClick(View v) { 
    	    	goBackToSifremiUnuttum();
    	    	
    	    }
    	});	
		
		
		btnIptal.setOnClickListener(new View.OnClickListener(){

    	    @Override
    	    public void onClick(View v) { 
    	    	goBackToSifremiUnuttum();
    	    	
    	    }
    	});	
		
		AppState.trackActivity(this);   
	    
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sifremi_unuttum_cep_tel_goster, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.action_settings) {
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Leaving the app, for example with the Home key, hands over to AppState.finishActivities with
	 * a null argument.
	 */
	@Override
	public void onUserLeaveHint() 	{
       	AppState.finishActivities(null);
    }
}
