/*
 * Shows the detail of one travel item in a zoomable WebView, read-only, with a back button to
 * SeyahatDetay01Activity. onCreate loads an HTML template and replaces the label placeholders with
 * AppState.labels entries. It then fills data placeholders from AppState.syhtRows[selectedIndex]
 * and AppState.syhtDetails[selectedDetail], HTML-encoding text values. AppState.valueLimit and
 * valueAdvance are inserted as they are and then cleared, so each screen shows them only once.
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

public class SeyahatDetay02Activity extends Activity {

	public static String str_page = "";
	
    /**
     * Static text slots. bindLabels first sets several of them to labels, and onCreate then
     * overwrites most of them with data: cls_syilul keeps label 27, and cls_syyer ends up holding
     * the advance text.
     */
    public static String cls_ename = "";
    public static String cls_projtx = "";
    public static String cls_begda = "";
    public static String cls_endda = "";
    public static String cls_sysur = "";
    public static String cls_sygz = "";
    public static String cls_syilul = "";
    public static String cls_syyer = "";       
    
    
    /**
     * Reads the whole asset with one read of available() bytes and the default charset. An
     * IOException is logged and gives "".
     */
    public final String ReadAssetsFile(String fileName){
    	AssetManager assetManager = getAssets();
		InputStream source = null;
		int size = 0;
		byte[] buffer = null;
		String msg = "";
		    try {
		         source = assetManager.open(fileName);
		          size = source.available();
		          buffer = new byte[size];
		          source.read(buffer);
		          source.close();
		          msg = new String(buffer);
		    } catch (IOException e) {
		          Log.e("message: ", e.getMessage());
		    }
		    return msg;
    }    
    
    /**
     * Finishes this screen after starting SeyahatDetay01Activity, so back never returns here.
     */
    public void goToDetail01()
    {
   	 	Intent ydeg = new Intent(this, SeyahatDetay01Activity.class);
		startActivity(ydeg);
		this.finish();
    }
    
    public final void bindLabels()
    {
    	Button btnGeri = (Button)findViewById(R.id.btnGeriSeyahatDetay02);        
        TextView tv = (TextView)findViewById(R.id.tvSeyahatDetay02Title);
        btnGeri.setText(AppState.labels.get(12).toString());
        tv.setText(AppState.labels.get(26).toString());
        // Everything from cls_ename onward is overwritten in onCreate except cls_syilul.
        cls_ename =  AppState.labels.get(15).toString();                
        cls_begda =  AppState.labels.get(17).toString();
        cls_sysur =  AppState.labels.get(21).toString();
        cls_sygz =  AppState.labels.get(31).toString(); 
        cls_syilul = AppState.labels.get(27).toString();
        cls_syyer = AppState.labels.get(28).toString();
    }
    
    @Override
    public void onBackPressed()
    {
    	goToDetail01();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seyahat_detay_02);
        bindLabels();
        
        str_page = ReadAssetsFile("seyahat_detay_info.html");
        
        // Each placeholder carries its label index in its name and is replaced by that label, for
        // example PROJE_ADI_634 by label 634.
        str_page = str_page.replace("[!PROJE_ADI_634!]", AppState.labels.get(634).toString());                	                        
        str_page = str_page.replace("[!FAALIYET_TURU_635!]", AppState.labels.get(635).toString());
        str_page = str_page.replace("[!AD_SOYAD 230!]", AppState.labels.get(230).toString());                	                        
        str_page = str_page.replace("[!GOREV_TURU 231!]", AppState.labels.get(231).toString());    
        str_page = str_page.replace("[!BASLANGIC_TARIHI 232!]", AppState.labels.get(232).toString());        
        str_page = str_page.replace("[!BITIS_TARIHI 233!]", AppState.labels.get(233).toString());
        str_page = str_page.replace("[!SURE 234!]", AppState.labels.get(234).toString());
        str_page = str_page.replace("[!GIDILEN YER 235!]", AppState.labels.get(235).toString());
        str_page = str_page.replace("[!AVANS_LIMIT 236!]", AppState.labels.get(236).toString());
        str_page = str_page.replace("[!AVANS_TALEP 237!]", AppState.labels.get(237).toString());   
        
        cls_ename = AppState.syhtRows.get(AppState.selectedIndex).getEname();
    	// Depends on both AppState.selectedIndex and AppState.selectedDetail being valid indexes.
    	cls_projtx =  AppState.syhtDetails.get(AppState.selectedDetail).getSytx();
        cls_begda =  AppState.syhtDetails.get(AppState.selectedDetail).getBegda();
        cls_endda = AppState.syhtDetails.get(AppState.selectedDetail).getEndda();
        // Adds label 29 after the duration, so a duration of "3" becomes "3 " followed by that
        // label.
        cls_sysur = AppState.syhtDetails.get(AppState.selectedDetail).getSysur()+ " " + AppState.labels.get(29).toString();
        cls_sygz =  AppState.syhtDetails.get(AppState.selectedDetail).getSygz();        
        
        String cls_AUF_TX = AppState.syhtDetails.get(AppState.selectedDetail).getAuftx();
        String cls_FTEXT = AppState.syhtDetails.get(AppState.selectedDetail).getFtext();
        
        String s_yer ="";
        
        // An amount is shown only when it is non-empty and does not start with "0". For example,
        // BetrgAvn "250.00" with WaersAvn "EUR" and BetrgAvn2 "0.00" give "250.00 EUR".
        if(!AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn().equals("") && !AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn().startsWith("0", 0))
		{
			s_yer = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn() + " " + AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn();					
		}
        
        if(!AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn2().equals("") && !AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn2().startsWith("0", 0))
		{
		   // When both amounts qualify, two spaces separate them.
		   if(!s_yer.equals("")) s_yer += "  ";      
		   s_yer += AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn2()+ " " + AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn2();
		}
        cls_syyer = s_yer;
        	
        str_page = str_page.replace("[!AUFTX!]", TextUtils.htmlEncode(cls_AUF_TX));
        str_page = str_page.replace("[!FTEXT!]", TextUtils.htmlEncode(cls_FTEXT));                	
        String cls_visible = "";
        // An empty AUF_TX hides the project block with an inline display:none style.
        if(cls_AUF_TX.equals("")) cls_visible = "display:none;";
        str_page = str_page.replace("[!CLS_PROJE_STYLE!]", cls_visible);                	
        str_page = str_page.replace("[!ENAME!]", TextUtils.htmlEncode(cls_ename));
        str_page = str_page.replace("[!SYTX!]", TextUtils.htmlEncode(cls_projtx));
        str_page = str_page.replace("[!BEGDA_LOCAL_FORMAT!]", TextUtils.htmlEncode(cls_begda));
        str_page = str_page.replace("[!ENDDA_LOCAL_FORMAT!]", TextUtils.htmlEncode(cls_endda));
        str_page = str_page.replace("[!SYSUR!]", TextUtils.htmlEncode(cls_sysur));   
        str_page = str_page.replace("[!SYGZ!]", TextUtils.htmlEncode(cls_sygz));
        // These two values go into the page without HTML encoding.
        str_page = str_page.replace("[!AVANS_LIMIT!]", AppState.valueLimit);
        str_page = str_page.replace("[!AVANS_TALEP!]", AppState.valueAdvance);
        
        // Cleared after use, so opening this screen again without new values shows empty fields.
        AppState.valueLimit = "";
		AppState.valueAdvance = "";
        
        Button btnGeri = (Button)findViewById(R.id.btnGeriSeyahatDetay02); 
    	btnGeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToDetail01();
			}
		});   
                
        final WebView wvSeyahatInfo = (WebView) findViewById(R.id.wvSeyahatDetay02SeyahatDetayi);
            
        wvSeyahatInfo.getSettings().setJavaScriptEnabled(true);
        // Zoom is enabled with the built-in controls so the detail table can be enlarged.
        wvSeyahatInfo.getSettings().setSupportZoom(true);
        wvSeyahatInfo.getSettings().setBuiltInZoomControls(true);
        wvSeyahatInfo.loadDataWithBaseURL("file:///android_asset/", str_page, "text/html", "utf-8", "");   
        
        AppState.trackActivity(this);
     
     	
    }
    
    @Override
    public void onRestart(){
        super.onRestart();
    }
    
    @Override
    public void onUserLeaveHint() { 
        // Called when the user leaves with Home or switches apps; AppState.finishActivities(null)
        // is called then.
        AppState.finishActivities(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.seyahat_detay02, menu);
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
