/*
 * Shows a detail page built from the current application's pifDetail record. onCreate reads a
 * template asset and substitutes its label placeholders from AppState.labels. It then copies the
 * record's fields into static strings, HTML-escapes them into the value placeholders and loads the
 * page into a WebView. The three free-text lines get break tags only between non-empty neighbours,
 * while the first three education lines always end in a break. The back key and the back button
 * both return to AdayDetay01Activity through goBack.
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

public class AdayDetay05Activity extends Activity {
 
	/**
	 * These statics keep the values from the latest onCreate and are shared by all instances.
	 * Within this class, only onCreate reads them, right after setting them.
	 */
	public static String reason = "";  	
	public static String reasonDetail = ""; 
	public static String contractType = "";  
	public static String genderText = "";  
	public static String workType = ""; 
	public static String jobStatus = "";    		
	
	public static String html = "";
    public static String hired = "";
    public static String startDate = "";
    public static String education1 = "";
    public static String education2 = "";
    public static String education3 = "";
    public static String education4 = "";
    public static String support1 = "";
    public static String support2 = "";
    public static String support3 = "";
    public static String age1 = "";
    public static String age2 = "";
    public static String experienceYears = "";
    public static String field = "";

	
	/**
	 * Returns the whole asset as a String decoded with the platform default charset. If an
	 * IOException occurs, it logs the message and returns "".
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
	
	/**
	 * Both the back key and the back button end here. The hub screen is started and this activity
	 * is finished, so it is not left behind it.
	 */
	public void goBack() {
		
        Intent nextScreen = new Intent(this, AdayDetay01Activity.class);
        startActivity(nextScreen);
        finish();	
		
	}
	
	/**
	 * Relies on setContentView having run, since both views come from the inflated layout. Label
	 * 12 labels the back button and label 309 sets the title.
	 */
	public final void setupLabels() {
		
		Button btnGeriAdayDetay05 = (Button) findViewById(R.id.btnGeriAdayDetay05);
		TextView tvAdayDetay05Title = (TextView) findViewById(R.id.tvAdayDetay05Title);
		
		String lblGeri = AppState.labels.get(12).toString();
		String lblUcretFormuTitle = AppState.labels.get(309).toString();
	
		btnGeriAdayDetay05.setText(lblGeri);
		tvAdayDetay05Title.setText(lblUcretFormuTitle);
		
	}
    @Override
    public void onBackPressed() {
    	
    	this.goBack();
    	
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aday_detay_05);

		// read html page
		html = this.readAsset("pif_b_main.html");

		this.setupLabels();

		// Each call replaces every occurrence of one label token. A token that is absent from the
		// template leaves the page as it was.
		html = html.replace("[!TAHMINI_IS_BASI 260!]", AppState.labels.get(260).toString());
		html = html.replace("[!OGRENIM_DUZEYI 261!]", AppState.labels.get(261).toString());
		html = html.replace("[!EGITIM_BOLUMU 262!]", AppState.labels.get(262).toString());
		html = html.replace("[!YABANCI_DIL 263!]", AppState.labels.get(263).toString());
		html = html.replace("[!YAS_ARALIGI 264!]", AppState.labels.get(264).toString());
		html = html.replace("[!MINIMUM_IS_TECRUBESI_(YIL)_VE_ALANI 265!]", AppState.labels.get(265).toString());
		html = html.replace("[!GEREKCE 266!]", AppState.labels.get(266).toString());
		html = html.replace("[!KADRO_TIPI 267!]", AppState.labels.get(267).toString());
		html = html.replace("[!CINSIYET 268!]", AppState.labels.get(318).toString());
		html = html.replace("[!ASKERLIK_BILGISI 269!]", AppState.labels.get(269).toString());
		html = html.replace("[!CALISACAK_IL/LOKASYON 270!]", AppState.labels.get(270).toString());
		
		hired = AppState.adayApplication.pifDetail.getHired();
		startDate = AppState.adayApplication.pifDetail.getSlart();
		education1 = AppState.adayApplication.pifDetail.getEgtbl1();
		education2 = AppState.adayApplication.pifDetail.getEgtbl2();
		education3 = AppState.adayApplication.pifDetail.getEgtbl3();
		education4 = AppState.adayApplication.pifDetail.getEgtbl4();		
		// The free-text lines are escaped here, before any break tags are added, so the tags
		// remain markup. For the same reason the SPTXT replacements below insert these values
		// without another htmlEncode.
		support1 = TextUtils.htmlEncode(AppState.adayApplication.pifDetail.getSptxt1());
		support2 = TextUtils.htmlEncode(AppState.adayApplication.pifDetail.getSptxt2());
		support3 = TextUtils.htmlEncode(AppState.adayApplication.pifDetail.getSptxt3());
		
		// A break follows a line only when the next line is non-empty. support2 is tested here
		// before it can gain its own break. With texts "A", "" and "C", support1 stays "A",
		// support2 becomes "<br />", and the page shows "A<br />C". With "A", "B" and "", the
		// result is "A<br />B".
		if (!support2.equals("")) support1 = support1 + "<br />";
		if (! support3.equals("")) support2 = support2 + "<br />";  
		
		age1 = AppState.adayApplication.pifDetail.getYasi1();
		age2 = AppState.adayApplication.pifDetail.getYasi2();
		experienceYears = AppState.adayApplication.pifDetail.getIsyil();
		field = AppState.adayApplication.pifDetail.getAlan();
		
        reason = AppState.adayApplication.pifDetail.getGrkceText();
        reasonDetail= AppState.adayApplication.pifDetail.getGrkceTextValue();
        contractType = AppState.adayApplication.pifDetail.getCtypeText();
        genderText  = AppState.adayApplication.pifDetail.getCinsyText();
        workType  = AppState.adayApplication.pifDetail.getWdartText();
        jobStatus  = AppState.adayApplication.pifDetail.getIslok();		
		
		// Each value is escaped as it is inserted, so characters like < or & in the record appear
		// as literal text on the page.
		html = html.replace("[!HIRED!]", TextUtils.htmlEncode(hired)); 
		html = html.replace("[!SLART!]", TextUtils.htmlEncode(startDate));
		// The first three education lines always get a trailing break, even when empty, so blank
		// entries still leave empty lines in the page.
		html = html.replace("[!EGTBL1!]", TextUtils.htmlEncode(education1) + "<br />");
		html = html.replace("[!EGTBL2!]", TextUtils.htmlEncode(education2) + "<br />");
		html = html.replace("[!EGTBL3!]", TextUtils.htmlEncode(education3) + "<br />");
		html = html.replace("[!EGTBL4!]", TextUtils.htmlEncode(education4));
		// These values were already escaped. Escaping them again would turn the added break tags
		// into visible text.
		html = html.replace("[!SPTXT1!]", support1);
		html = html.replace("[!SPTXT2!]", support2);
		html = html.replace("[!SPTXT3!]", support3);
		html = html.replace("[!YASI1!]", TextUtils.htmlEncode(age1));
		html = html.replace("[!YASI2!]", TextUtils.htmlEncode(age2));
		html = html.replace("[!ISYIL!]", TextUtils.htmlEncode(experienceYears));
		html = html.replace("[!ALAN!]", TextUtils.htmlEncode(field));
       	html = html.replace("[!GRKCE_T!]", TextUtils.htmlEncode(reason));
		html = html.replace("[!GRKCE_T_TEXT!]", TextUtils.htmlEncode(reasonDetail));
		html = html.replace("[!CTYPE_T!]", TextUtils.htmlEncode(contractType) );
		html = html.replace("[!CINSY_T!]", TextUtils.htmlEncode(genderText));
		html = html.replace("[!WDART_T!]", TextUtils.htmlEncode(workType) );
		html = html.replace("[!ISLOK!]", TextUtils.htmlEncode(jobStatus));
			
		
		WebView wvAdayDetay05Pif = (WebView) findViewById(R.id.wvAdayDetay05Pif);
		wvAdayDetay05Pif.getSettings().setJavaScriptEnabled(true);
		wvAdayDetay05Pif.setVerticalScrollBarEnabled(true);
		wvAdayDetay05Pif.setHorizontalScrollBarEnabled(true);
		wvAdayDetay05Pif.getSettings().setPluginState(WebSettings.PluginState.ON);
		wvAdayDetay05Pif.getSettings().setSupportZoom(true);
		wvAdayDetay05Pif.getSettings().setBuiltInZoomControls(true);
		
		// Relative references in the template resolve against the app's assets folder because of
		// this base URL.
		wvAdayDetay05Pif.loadDataWithBaseURL("file:///android_asset/",html, "text/html", "utf-8",""); 
                
		Button btnGeriAdayDetay05 = (Button) findViewById(R.id.btnGeriAdayDetay05);

        btnGeriAdayDetay05.setOnClickListener(new View.OnClickListener() {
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
		getMenuInflater().inflate(R.menu.aday_detay05, menu);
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
		// Leaving the app hands off to AppState.finishActivities with a null argument.
		AppState.finishActivities(null);
	 }	
}
