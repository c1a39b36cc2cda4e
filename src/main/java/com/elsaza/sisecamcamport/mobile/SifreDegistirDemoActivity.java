package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import java.io.IOException;
import java.io.InputStream;

/**
 * Demo variant of the change-password screen. It loads its own asset without placeholder
 * replacement and attaches no button listeners.
 */
public class SifreDegistirDemoActivity 
extends Activity {
public static String demoHtml = "";

/**
 * Same as the reader in SifreDegistirActivity. Returns "" if the asset cannot be opened, and the
 * WebView then shows an empty page.
 */
public final String readAsset(String fileName){
	String result = "";
	InputStream is;
	AssetManager am = getAssets();
	try {
	    is = am.open(fileName);
	    int size = is.available();
	    byte[] buffer = new byte[size];
	    is.read(buffer); // read the file into buffer
	    is.close(); // close the file
	    result = new String(buffer); // convert buffer into string
	} catch (IOException e) {Log.e("message: ", e.getMessage());}
	return result;
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_sifre_degistir_demo);
	
	demoHtml = readAsset("sifre_degistir_demo.html");

	final WebView wvSifreDegistir = (WebView)findViewById(R.id.wvSifreDegistir);
	wvSifreDegistir.getSettings().setJavaScriptEnabled(true);
	wvSifreDegistir.setWebChromeClient(new WebChromeClient());
	// Only methods marked @JavascriptInterface are reachable through this bridge, and this class
	// declares none.
	wvSifreDegistir.addJavascriptInterface(this, "Android");
	// localStorage acildi.
	wvSifreDegistir.getSettings().setDomStorageEnabled(true);
	// The asset base URL lets the demo page resolve relative scripts and styles from the assets
	// folder.
	wvSifreDegistir.loadDataWithBaseURL("file:///android_asset/", demoHtml, "text/html", "utf-8", "");

	Button btnWvBack = (Button)findViewById(R.id.btnGeriSifreDegistir);
	Button btnWvCancel = (Button)findViewById(R.id.btnIptalSifreDegistir);
	Button btnWvKaydet = (Button)findViewById(R.id.btnKaydetSifreDegistir);
	
	AppState.trackActivity(this);
}  
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.sifre_degistir_demo, menu);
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

}
