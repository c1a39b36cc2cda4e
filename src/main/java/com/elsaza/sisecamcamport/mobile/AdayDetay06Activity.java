package com.elsaza.sisecamcamport.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class AdayDetay06Activity extends Activity {
 
	public void openNextScreen() {
		
        Intent nextScreen = new Intent(this, AdayDetay10Activity.class);
        startActivity(nextScreen);
        finish();	
		
	}
	
	public final void setupLabels() {
		
		Button btnGeriAdayDetay06 = (Button) findViewById(R.id.btnGeriAdayDetay06);		
		TextView tvAdayDetay06Title = (TextView) findViewById(R.id.tvAdayDetay06Title);
		
		String lblGeri = AppState.labels.get(12).toString();
		String lblKisilikEnvanteriTitle = AppState.labels.get(640).toString();
	
		btnGeriAdayDetay06.setText(lblGeri);
		tvAdayDetay06Title.setText(lblKisilikEnvanteriTitle);
		
	}
	
    @Override
    public void onBackPressed() {
    	
    	this.openNextScreen();
    	
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aday_detay_06);
	
		this.setupLabels();
		
		String gpdfUrl,uUrl; // gpdfUrl is url of document viewer of Google
		
		// ACCESS THE LINK FROM WEBVIEW by the following URL 
		// https://docs.google.com/viewer?embedded=true&url="+ <pdf url>   
		
		WebView wvAdayDetay06KisilikEnvanteri = (WebView) findViewById(R.id.wvAdayDetay06KisilikEnvanteri);
		wvAdayDetay06KisilikEnvanteri.setWebViewClient(new WebViewClient());
		wvAdayDetay06KisilikEnvanteri.getSettings().setJavaScriptEnabled(true);
		wvAdayDetay06KisilikEnvanteri.setVerticalScrollBarEnabled(true);
		wvAdayDetay06KisilikEnvanteri.setHorizontalScrollBarEnabled(true);
		wvAdayDetay06KisilikEnvanteri.getSettings().setPluginState(WebSettings.PluginState.ON);
		wvAdayDetay06KisilikEnvanteri.getSettings().setSupportZoom(true);
		wvAdayDetay06KisilikEnvanteri.getSettings().setBuiltInZoomControls(true);
		uUrl="https://mobileappsrv.example/env/" +  AppState.selectedFile;
		gpdfUrl = "https://docs.google.com/viewer?embedded=true&url="+ uUrl;
		Log.d(null," ZUZU gpdfUrl"+ gpdfUrl);		
		wvAdayDetay06KisilikEnvanteri.loadUrl(gpdfUrl);
		
		Button btnGeriAdayDetay06 = (Button) findViewById(R.id.btnGeriAdayDetay06);

        btnGeriAdayDetay06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextScreen();
            }
        });		
		
		AppState.trackActivity(this);
		
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.aday_detay06, menu);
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
		AppState.finishActivities(null);
	 }	
				
}
