/*
 * Renders a read-only detail page for the entry held in AppState.pifDetail. onCreate loads the
 * pif_b_main.html asset as a template, copies each detail value into a static field, HTML-escapes
 * it and swaps it in for its [!NAME!] token, then fills the label tokens from AppState.labels and
 * shows the result in a WebView. The on-screen back button and the system back key both open
 * PifDetay01Activity and finish this one.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class PifDetay02Activity extends Activity {
	/**
	 * All these fields are static, so every instance shares them; each onCreate overwrites them
	 * with the current detail values.
	 */
	public static String grkceT = "";
	public static String grkceTText = "";
	public static String ctypeT = "";
	public static String cinsyT = "";
	public static String wdartT = "";
	public static String islok = "";

	public static String pageHtml = "";
	public static String hiredText = "";
	public static String startText = "";
	public static String egTable1 = "";
	public static String egTable2 = "";
	public static String egTable3 = "";	
	public static String egTable4 = "";	
	public static String spText1 = "";
	public static String spText2 = "";	
	public static String spText3 = "";	
	public static String yasi1 = "";	
	public static String yasi2 = "";
	public static String isyil = "";
	public static String alan = "";

	/**
	 * Reads the whole asset into one string, sizing the buffer from available() and decoding with
	 * the platform default charset. On IOException the error is logged and an empty string is
	 * returned, so onCreate goes on with an empty template.
	 */
	public final String readAsset(String fileName) {
		String content = "";
		AssetManager assetManager = this.getAssets();
		try {
			InputStream inputStream = assetManager.open(fileName);
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			content = new String(buffer);
		} catch (IOException e) {
			Log.e("message: ", e.getMessage());
		}
		return content;
	}
	
	/**
	 * Adds an HTML line break after a non-empty value and returns an empty value unchanged, so a
	 * missing line adds no extra break. Example: "abc" becomes "abc </br>", while a zero-length
	 * string stays zero-length. The argument must not be null, because length() is called on it.
	 */
	public final String checkForNull(String pValue)
	{
		String tmpVal = pValue;
		if (tmpVal.length() > 0 )
		{
			tmpVal = tmpVal + " </br>";
		}
		
		return tmpVal;
	}
	
	/**
	 * Finishing after starting the previous screen keeps this one off the back stack; both back
	 * paths use this method.
	 */
	public void returnToPifDetay01() {

		Intent goPifDetay01 = new Intent(this, PifDetay01Activity.class);
		startActivity(goPifDetay01);
		finish();

	}
	
	/**
	 * AppState.labels must already hold entries at indexes 12 and 395 before this runs.
	 */
	public final void initViews() {
		Button btnGeriPifDetay02 = (Button) findViewById(R.id.btnGeriPifDetay02);
		TextView tvPifDetay02Title = (TextView) findViewById(R.id.tvPifDetay02Title);

		btnGeriPifDetay02.setText(AppState.labels.get(12).toString());
		tvPifDetay02Title.setText(AppState.labels.get(395).toString());
	}	
	
	@Override
	public void onBackPressed() {
		returnToPifDetay01();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pif_detay_02);
		initViews();
		// The template is read first; String.replace returns a new string, so each step below must
		// reassign pageHtml.
		pageHtml = readAsset("pif_b_main.html");

		// AppState.pifDetail must be set before this activity starts, or these getter calls fail.
		hiredText = AppState.pifDetail.getHired();
		startText = AppState.pifDetail.getSlart();
		egTable1 = AppState.pifDetail.getEgtbl1();
		egTable2 = AppState.pifDetail.getEgtbl2();
		egTable3 = AppState.pifDetail.getEgtbl3();
		egTable4 = AppState.pifDetail.getEgtbl4();
		spText1 = AppState.pifDetail.getSptxt1();
		spText2 = AppState.pifDetail.getSptxt2();
		spText3 = AppState.pifDetail.getSptxt3();
		yasi1 = AppState.pifDetail.getYasi1();
		yasi2 = AppState.pifDetail.getYasi2();
		isyil = AppState.pifDetail.getIsyil();
		alan = AppState.pifDetail.getAlan();

		grkceT = AppState.pifDetail.getGrkceText();
		grkceTText = AppState.pifDetail.getGrkceTextValue();
		ctypeT = AppState.pifDetail.getCtypeText();
		cinsyT = AppState.pifDetail.getCinsyText();
		wdartT = AppState.pifDetail.getWdartText();
		islok = AppState.pifDetail.getIslok();

		// Server values are HTML-escaped so characters such as < or & show as text rather than
		// markup. EGTBL1–3 and SPTXT1–2 also pass through checkForNull and gain a trailing break
		// when non-empty, while EGTBL4 and SPTXT3 are inserted without one.
		pageHtml = pageHtml.replace("[!HIRED!]", TextUtils.htmlEncode(hiredText));
		pageHtml = pageHtml.replace("[!SLART!]", TextUtils.htmlEncode(startText));
		pageHtml = pageHtml.replace("[!EGTBL1!]", checkForNull(TextUtils.htmlEncode(egTable1)));
		pageHtml = pageHtml.replace("[!EGTBL2!]", checkForNull(TextUtils.htmlEncode(egTable2)));
		pageHtml = pageHtml.replace("[!EGTBL3!]", checkForNull(TextUtils.htmlEncode(egTable3)));
		pageHtml = pageHtml.replace("[!EGTBL4!]", TextUtils.htmlEncode(egTable4));
		
		pageHtml = pageHtml.replace("[!SPTXT1!]", checkForNull(TextUtils.htmlEncode(spText1)));
		pageHtml = pageHtml.replace("[!SPTXT2!]", checkForNull(TextUtils.htmlEncode(spText2)));
		pageHtml = pageHtml.replace("[!SPTXT3!]", TextUtils.htmlEncode(spText3));
		pageHtml = pageHtml.replace("[!YASI1!]", TextUtils.htmlEncode(yasi1));
		pageHtml = pageHtml.replace("[!YASI2!]", TextUtils.htmlEncode(yasi2));
		
		pageHtml = pageHtml.replace("[!ISYIL!]", TextUtils.htmlEncode(isyil));
		pageHtml = pageHtml.replace("[!ALAN!]", TextUtils.htmlEncode(alan));
		
		pageHtml = pageHtml.replace("[!GRKCE_T!]", TextUtils.htmlEncode(grkceT));
		pageHtml = pageHtml.replace("[!GRKCE_T_TEXT!]", TextUtils.htmlEncode(grkceTText));
		pageHtml = pageHtml.replace("[!CTYPE_T!]", TextUtils.htmlEncode(ctypeT));
		pageHtml = pageHtml.replace("[!CINSY_T!]", TextUtils.htmlEncode(cinsyT));
		pageHtml = pageHtml.replace("[!WDART_T!]", TextUtils.htmlEncode(wdartT));
		pageHtml = pageHtml.replace("[!ISLOK!]", TextUtils.htmlEncode(islok));

		// Each label token carries its index in the token text, e.g. [!GEREKCE 266!] takes
		// labels.get(266); label texts go in without escaping.
		pageHtml = pageHtml.replace("[!TAHMINI_IS_BASI 260!]", AppState.labels.get(260).toString());
		pageHtml = pageHtml.replace("[!OGRENIM_DUZEYI 261!]", AppState.labels.get(261).toString());
		pageHtml = pageHtml.replace("[!EGITIM_BOLUMU 262!]", AppState.labels.get(262).toString());
		pageHtml = pageHtml.replace("[!YABANCI_DIL 263!]", AppState.labels.get(263).toString());
		pageHtml = pageHtml.replace("[!YAS_ARALIGI 264!]", AppState.labels.get(264).toString());
		pageHtml = pageHtml.replace("[!MINIMUM_IS_TECRUBESI_(YIL)_VE_ALANI 265!]", AppState.labels.get(265).toString());
		pageHtml = pageHtml.replace("[!GEREKCE 266!]", AppState.labels.get(266).toString());
		pageHtml = pageHtml.replace("[!KADRO_TIPI 267!]", AppState.labels.get(267).toString());
		pageHtml = pageHtml.replace("[!CINSIYET 268!]", AppState.labels.get(268).toString());
		pageHtml = pageHtml.replace("[!ASKERLIK_BILGISI 269!]", AppState.labels.get(269).toString());
		pageHtml = pageHtml.replace("[!CALISACAK_IL/LOKASYON 270!]", AppState.labels.get(270).toString());
		

		WebView htmlContent = (WebView) findViewById(R.id.wvPifDetay02);
		htmlContent.getSettings().setJavaScriptEnabled(true);
		// Using the asset folder as base URL lets relative references in the template, such as
		// scripts or styles, load from the app's assets.
		htmlContent.loadDataWithBaseURL("file:///android_asset/", pageHtml,
				"text/html", "utf-8", "");

		Button btnGeriPifDetay02 = (Button) findViewById(R.id.btnGeriPifDetay02);
		btnGeriPifDetay02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				returnToPifDetay01();

			}

		});

		AppState.trackActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pif_detay02, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}		
	
	/**
	 * When the user leaves the app, for example with the Home key, AppState.finishActivities is
	 * called with null.
	 */
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
	}
}
