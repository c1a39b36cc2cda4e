/*
 * Loads a fixed HTML asset into a WebView with scripts and DOM storage enabled and the activity
 * exposed to page scripts as "Android". No placeholders are filled and no buttons are wired here.
 * Relative references in the page resolve against the asset folder.
 */
package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import java.io.IOException;
import java.io.InputStream;

public class SifremiUnuttumDemoActivity extends Activity {
    
    // Variables
    public static String html = "";
    
    /**
     * Reads the whole asset with the default charset, sizing the buffer by available(). If opening
     * or reading throws IOException, it logs and returns "", and the WebView then shows an empty
     * page.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sifremi_unuttum_demo);
		
		// Stored in a static field shared by all instances and replaced on each onCreate.
		html = readAsset("sifremi_unuttum_demo.html");
						
		WebView webView = (WebView)findViewById(R.id.wvSifremiUnuttum);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// This class has no @JavascriptInterface methods, so page scripts cannot call any method
		// through "Android" on API 17 and later.
		webView.addJavascriptInterface(this, "Android");
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
		
 		Button btnGeri = (Button)this.findViewById(R.id.btnGeriSifremiUnuttum);
		Button btnIptal = (Button)this.findViewById(R.id.btnIptalSifremiUnuttum);
		Button btnTamam = (Button)this.findViewById(R.id.btnTamamSifremiUnuttum);
    	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sifremi_unuttum_demo, menu);
		return true;
	}

	/**
	 * The settings item is consumed with no action; every other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.action_settings) {
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
}
