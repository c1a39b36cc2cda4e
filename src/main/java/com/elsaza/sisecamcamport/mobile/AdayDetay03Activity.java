/*
 * Fills the aday_mdf_main.html asset template and shows it in a WebView. The label placeholders
 * get raw text from AppState.labels, and the value placeholders get HTML-encoded fields. Both the
 * back button and the system back key open a new AdayDetay01Activity and finish this screen.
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

/**
 * Interview form detail screen. It fills aday_mdf_main.html from AppState.adayApplication.mdf, which
 * must be set before this screen starts.
 */
public class AdayDetay03Activity extends Activity{

	/**
	 * Static and shared by every instance; onCreate rewrites all of them each time the screen is
	 * created.
	 */
	public static String pageHTML = "", werks_t = "", plans_t = "", mlk01 = "", mlk02 = "", mlakat_puani = "", gor1 = "", gor2 = "", gor3 = "", ek1 = "", ek2 = "", ek3 = "";

	/**
	 * Must run after setContentView so that findViewById finds the title and the back button.
	 */
	public final void applyLabels() {
        final Button btnGeriAdayDetay03		= (Button) findViewById(R.id.btnGeriAdayDetay03);
        final TextView tvAdayDetay03Title	= (TextView) findViewById(R.id.tvAdayDetay03Title);
        
		btnGeriAdayDetay03.setText(AppState.labels.get(12).toString());
		tvAdayDetay03Title.setText(AppState.labels.get(321).toString());
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.aday_detay03, menu);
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

	public void goBack() {
		// The new AdayDetay01Activity reads AppState.selectedIndex again, so it shows the same
		// candidate only while that index is unchanged.
		startActivity(new Intent(AdayDetay03Activity.this, AdayDetay01Activity.class));
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aday_detay_03);

		applyLabels();
		
		// On a read error this is "", so none of the placeholders match and the page is blank.
		pageHTML = readRawFileAsString("aday_mdf_main.html");

		//HTML degistir
		pageHTML = pageHTML.replace("[!ORGANIZASYON_BIRIMI 322!]", AppState.labels.get(322).toString());
		pageHTML = pageHTML.replace("[!KADRO_ISTEGI_YAPILAN_BOLUM_/_UNVAN 323!]", AppState.labels.get(323).toString());
		pageHTML = pageHTML.replace("[!MULAKAT_TARIHLERI 324!]", AppState.labels.get(324).toString());
		pageHTML = pageHTML.replace("[!YABANCI_DIL_SINAV_SONUCU 325!]", AppState.labels.get(325).toString());
		pageHTML = pageHTML.replace("[!ADAY_HAKKINDA_GORUSLER 326!]", AppState.labels.get(326).toString());
		pageHTML = pageHTML.replace("[!EK_BILGI 327!]", AppState.labels.get(327).toString());

		// Read straight from AppState.adayApplication.mdf, so each field must be non-null before
		// htmlEncode and length() are called on it.
		werks_t = AppState.adayApplication.mdf.werksT;
		plans_t = AppState.adayApplication.mdf.plansT;
		// Encoded here, with "<br />" appended only when non-empty. For example, "a&b" becomes
		// "a&amp;b<br />", and "" stays "". That is why [!MLK01!] below is inserted without
		// encoding again.
		mlk01 = AppState.adayApplication.mdf.mlk01.length() > 0 ? TextUtils.htmlEncode(AppState.adayApplication.mdf.mlk01) + "<br />" : TextUtils.htmlEncode(AppState.adayApplication.mdf.mlk01);
		mlk02 = AppState.adayApplication.mdf.mlk02;
		mlakat_puani = AppState.adayApplication.mdf.puan;
		gor1 = AppState.adayApplication.mdf.gor01;
		gor2 = AppState.adayApplication.mdf.gor02;
		gor3 = AppState.adayApplication.mdf.gor03;
		ek1 = AppState.adayApplication.mdf.ek1;
		ek2 = AppState.adayApplication.mdf.ek2;
		ek3 = AppState.adayApplication.mdf.ek3;

		// Each remaining value is encoded once at insertion, unlike mlk01, which was already
		// encoded when it was assigned.
		pageHTML = pageHTML.replace("[!WERKS_T!]", TextUtils.htmlEncode(werks_t));
		pageHTML = pageHTML.replace("[!PLANS_T!]", TextUtils.htmlEncode(plans_t));
		pageHTML = pageHTML.replace("[!MLK01!]", mlk01);
		pageHTML = pageHTML.replace("[!MLK02!]", TextUtils.htmlEncode(mlk02));
		pageHTML = pageHTML.replace("[!PUAN!]", TextUtils.htmlEncode(mlakat_puani));
		pageHTML = pageHTML.replace("[!GOR01!]", TextUtils.htmlEncode(gor1));
		pageHTML = pageHTML.replace("[!GOR02!]", TextUtils.htmlEncode(gor2));
		pageHTML = pageHTML.replace("[!GOR03!]", TextUtils.htmlEncode(gor3));
		pageHTML = pageHTML.replace("[!EK1!]", TextUtils.htmlEncode(ek1));
		pageHTML = pageHTML.replace("[!EK2!]", TextUtils.htmlEncode(ek2));
		pageHTML = pageHTML.replace("[!EK3!]", TextUtils.htmlEncode(ek3));
		
		// Load Aday Detay
		final WebView wv	= (WebView) findViewById(R.id.wvAdayDetay03MulakatDegFormu);
		// The template loads relative to the assets folder and can run scripts, since JavaScript
		// is enabled.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setVerticalScrollBarEnabled(true);
		wv.setHorizontalScrollBarEnabled(true);
		wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);

		wv.loadDataWithBaseURL("file:///android_asset/", pageHTML, "text/html", "utf-8", "");
		
		//Event Listener to back button
		Button btnGeri = (Button) findViewById(R.id.btnGeriAdayDetay03);

		btnGeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				goBack();
			}
		});
		
		AppState.trackActivity(this);
	}

	@Override
	public void onRestart () {
		super.onRestart();
	}

	@Override
	public void onUserLeaveHint() {
		// Leaving through the home key hands control to AppState.finishActivities for the screens
		// that trackActivity registered.
		AppState.finishActivities(null);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * Same asset reader as in AdayDetay01Activity: one read into a buffer sized by available(),
	 * and "" after a logged IOException.
	 */
	public final String readRawFileAsString(String _filename) {
		String _strFile;

		try{
			AssetManager am	= getAssets();

			InputStream is = am.open(_filename);

			byte[] strRead = new byte[is.available()];

			is.read(strRead);

			is.close();

			_strFile = new String(strRead);
		}
		catch(IOException ex)
		{
			Log.e("message: ", ex.getMessage());
			_strFile = "";
		}

		return _strFile;
	}
}
