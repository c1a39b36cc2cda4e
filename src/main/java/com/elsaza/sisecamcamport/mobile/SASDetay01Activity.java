/*
 * Shows the detail lines of the SAS record picked in AppState.sasRecords as an HTML page in a
 * WebView and lets the user approve or reject it. onCreate fills a main asset template with one
 * row template per detail, putting in label texts from AppState.labels and HTML-encoded detail
 * fields. The approve and reject buttons call sendApprovalResponse, which builds an XML request
 * and runs an ApprovalTask; when approval succeeds, that task sends a second request that reloads
 * AppState.sasRecords. onPostExecute reads the status fields held in static AppState fields and
 * shows an alert whose OK button may leave for the list or the purchasing menu.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.SasDetail;
import unnamed.AppServerUtils;
import unnamed.ServiceResult;

public class SASDetay01Activity extends Activity {

	
	/**
	 * Static, so they are shared by every instance; rowHtml is rebuilt for each detail row and
	 * mainPageHtml ends up holding the whole filled page.
	 */
	public static String mainPageHtml = "",rowHtml = "";
	/**
	 * Holds the last task started by sendApprovalResponse, which cancels it before starting a new
	 * one.
	 */
	public ApprovalTask requestTask;
	/**
	 * The button handlers set 0 after starting a task, and doInBackground sets 1 once approval
	 * succeeds and the list reload begins; onPostExecute switches on it to pick the message
	 * branch.
	 */
	public int requestMode=0;
	public int selectedIndex=0;
	public String msgEx="";
	/**
	 * Sent to SASListesiActivity as the extra intentRootActivitySAS.
	 */
	public int pIRootActivity = 0;

	public boolean isActiveSASDetay01 = true;
	
	/**
	 * Each flag, when true, makes onPageFinished run its page function once and then reset itself.
	 */
	public boolean scriptCheckIdsValues=false;
	public boolean scriptClearIdsValues=false;
	
	/**
	 * Back always goes to a new list screen instead of the previous back-stack entry.
	 */
	@Override
	public void onBackPressed() {
		openListActivity();
	}
	
	/**
	 * finish() removes this detail screen so it is not left on the back stack behind the list.
	 */
	public void openListActivity(){
		Intent sasListesiIntent = new Intent(SASDetay01Activity.this, SASListesiActivity.class);
		sasListesiIntent.putExtra("intentRootActivitySAS", pIRootActivity);					
		startActivity(sasListesiIntent);

		finish();
	}
	
	/**
	 * Called from the alert's OK button when noParam is 1. An empty sasRecords, for example after
	 * the last record was approved or after a failed reload, sends the user to the purchasing menu
	 * instead of an empty list.
	 */
	public void goBackToList(){
		Intent satinalmaIntent;
		
		if(AppState.sasRecords.size()>0)
		{
			//sas detayindan geri geldigi ve onay yaptigi icin fra sas listesine yonlendir.
			satinalmaIntent = new Intent(SASDetay01Activity.this, SASListesiActivity.class);
		}
		else
		{
		  //listede kalem kalmadigi icin sisnet satinalma menusune yonlendr.
		  satinalmaIntent = new Intent(SASDetay01Activity.this, Menu_Satinalma_Activity.class);
		}
		
		startActivity(satinalmaIntent);
		finish();
	}
	
	/**
	 * Returns the asset's whole text, or "" after logging when the asset cannot be opened or read.
	 */
	public final String readTextFromAsset(String pILocalPath){
		String htmlData = "";
		AssetManager am = getAssets();
		InputStream htmlInputStream;
		byte[] buffer;
		int size;
		try{
			htmlInputStream = am.open(pILocalPath);
            // The buffer is sized from available() and filled by a single read call.
            size = htmlInputStream.available();
            buffer = new byte[size];
            htmlInputStream.read(buffer);
            htmlInputStream.close();
            // Bytes are decoded with the platform default charset.
            htmlData = new String(buffer);
		} catch (IOException e) {
            Log.e("message: ", e.getMessage());
        }
		
		return htmlData;
	}
	
    @Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String rowHtmlParam ="";
		setContentView(R.layout.activity_sas_detay_01);
	    
		final WebView myWebView = ((WebView)findViewById(R.id.wvSASDetay01));
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setVerticalScrollBarEnabled(true);
        myWebView.setHorizontalScrollBarEnabled(true);
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        
        // Runs after loadDataWithBaseURL finishes. The javascript: URL ends in void 0 so that the
        // expression's value does not replace the loaded page.
        myWebView.setWebViewClient(new WebViewClient() {
        	@Override
            public void onPageFinished(WebView view, String url) {
        		myWebView.loadUrl("javascript:document.body.style.marginTop=\"0%\"; void 0");
        		
        		// clear_ids_values runs before check_ids_values when both flags are set.
        		if(scriptClearIdsValues){
        			scriptClearIdsValues=false;
        			myWebView.loadUrl("javascript:clear_ids_values()");
        		}
        		if(scriptCheckIdsValues){
        			scriptCheckIdsValues=false;
        			myWebView.loadUrl("javascript:check_ids_values()");
        		}
        	}
        });
        myWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performPDFClick(String id) {
        		
            }
        }, "ok");
		  
		// Tracked like SATDetay01Activity; setLabels and the template fill read the labels as loaded.
		AppState.trackActivity(this);
		
		// Must follow setContentView because setLabels looks up the views, and it needs
		// AppState.labels already loaded.
		setLabels();
		
		Intent i = getIntent();
		
		rowHtmlParam = "";
		// The row template is read again for each detail because every replace works on rowHtml
		// itself; with three details, three copies are appended with [!INDEX!] set to 0, 1 and 2.
		mainPageHtml = readTextFromAsset("sas_detay_main.html");		
		for(int lastIndex = 0; lastIndex < AppState.sasRecords.get(AppState.selectedSasIndex).getDetails().size(); lastIndex++){
			rowHtml = readTextFromAsset("sas_detay_row.html");
			// Label texts go in as they are, while the record fields below are passed through
			// htmlEncode.
			rowHtml = rowHtml.replace("[!SATICI 519!]", AppState.labels.get(519).toString());
			rowHtml = rowHtml.replace("[!MIKTAR 520!]", AppState.labels.get(520).toString());
			rowHtml = rowHtml.replace("[!FIYAT 521!]", AppState.labels.get(521).toString());
			rowHtml = rowHtml.replace("[!TUTAR 522!]", AppState.labels.get(522).toString());
			rowHtml = rowHtml.replace("[!MALZEME 523!]", AppState.labels.get(523).toString());
			rowHtml = rowHtml.replace("[!DEPT 524!]", AppState.labels.get(524).toString());
			// Done before the pdf marker replacement below, so a marker written with [!INDEX!]
			// already carries the row number.
			rowHtml = rowHtml.replace("[!INDEX!]", Integer.toString(lastIndex));
			rowHtml = rowHtml.replace("[!SAS_NO!]", TextUtils.htmlEncode(AppState.sasRecords.get(AppState.selectedSasIndex).getSasNo()));
			rowHtml = rowHtml.replace("[!SAS_DETAY_NO!]", TextUtils.htmlEncode(((SasDetail) AppState.sasRecords.get(AppState.selectedSasIndex).getDetails().get(lastIndex)).getSasDetayNo()));
		 	rowHtml = rowHtml.replace("[!SATICI!]", TextUtils.htmlEncode(((SasDetail) AppState.sasRecords.get(AppState.selectedSasIndex).getDetails().get(lastIndex)).getSatici()));
			rowHtml = rowHtml.replace("[!MIKTAR!]", TextUtils.htmlEncode(((SasDetail) AppState.sasRecords.get(AppState.selectedSasIndex).getDetails().get(lastIndex)).getMiktar()));
			rowHtml = rowHtml.replace("[!MIKTAR_BIRIM!]", TextUtils.htmlEncode(((SasDetail) AppState.sasRecords.get(AppState.selectedSasIndex).getDetails().get(lastIndex)).getMiktarBirim()));
			rowHtml = rowHtml.replace("[!FIYAT!]", TextUtils.htmlEncode(((SasDetail) AppState.sasRecords.get(AppState.selectedSasIndex).getDetails().get(lastIndex)).getFiyat()));
			rowHtml = rowHtml.replace("[!TUTAR!]", TextUtils.htmlEncode(((SasDetail) AppState.sasRecords.get(AppState.selectedSasIndex).getDetails().get(lastIndex)).getTutar()));
			rowHtml = rowHtml.replace("[!MALZEME!]", TextUtils.htmlEncode(((SasDetail) AppState.sasRecords.get(AppState.selectedSasIndex).getDetails().get(lastIndex)).getMalzeme()));
	   		rowHtml = rowHtml.replace("[!DEPT!]", TextUtils.htmlEncode(((SasDetail) AppState.sasRecords.get(AppState.selectedSasIndex).getDetails().get(lastIndex)).getDept()));

	   		// Matches only a marker carrying this row's number, for example
	   		// <!--pdf_2_display_style--> for row 2, and hides that block.
	   		rowHtml = rowHtml.replace("<!--pdf_"+lastIndex+"_display_style-->", "display:none;");	   		
			rowHtmlParam+= rowHtml;
		}				
		
		String rowHtmlAll="";
		// [!IDS_COUNT!] gets the size of AppState.idList.
		mainPageHtml = mainPageHtml.replace("[!IDS_COUNT!]", Integer.toString(AppState.idList.size()));
		mainPageHtml =  mainPageHtml.replace("[!SAS_DETAY_ROWS!]", rowHtmlParam );
		// The asset base URL lets relative links in the template load from the app's assets.
		myWebView.loadDataWithBaseURL("file:///android_asset/", mainPageHtml, "text/html", "utf-8", "");
			
		Button btnGeriSAS01 = (Button)findViewById(R.id.btnGeriSASDetay01);
		btnGeriSAS01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListActivity();
			}
		});

		Button btnOnaySAS01 = (Button)findViewById(R.id.btnOnaylaSASDetay01);
		btnOnaySAS01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "O" approves and "R" rejects; the code is sent as ONAY_RET.
				sendApprovalResponse("O");
				requestMode = 0;
			}
		});

		Button btnRedSAS01 = (Button)findViewById(R.id.btnReddetSASDetay01);
		btnRedSAS01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendApprovalResponse("R");
				requestMode = 0;
			}
		});
		
		AppState.trackActivity(this);				
    } 
    
    /**
     * Needs setContentView first; button and title texts come from fixed indices in
     * AppState.labels.
     */
    public final void setLabels(){
    	((Button)findViewById(R.id.btnOnaylaSASDetay01)).setText(AppState.labels.get(23).toString());
		((Button)findViewById(R.id.btnReddetSASDetay01)).setText(AppState.labels.get(24).toString());
		((Button)findViewById(R.id.btnGeriSASDetay01)).setText(AppState.labels.get(12).toString());
		((TextView)findViewById(R.id.tvSASDetay01Title)).setText(AppState.labels.get(525).toString());
    }
    
    
    /**
     * Inner class, so it reads and writes the activity's requestMode and calls its showAlert and
     * orientation methods. If the constructor fails, progressDialog stays null and the dialog
     * calls in onPreExecute throw inside their try and are ignored.
     */
    public class ApprovalTask extends AsyncTask<String, Void, ServiceResult>{
    	public ProgressDialog progressDialog;
    	public ApprovalTask(SASDetay01Activity sasDetay01Activity){
    		try{
	    		progressDialog = new ProgressDialog(sasDetay01Activity);
    		}
    		catch(Exception ex){}
    	}
    	
    	@Override
		public void onPreExecute() {
    		super.onPreExecute();
    		// Rotation would recreate the activity while the task still points at this one, so
    		// orientation stays fixed until onPostExecute.
    		lockOrientation();
    		try{
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
    		catch(Exception ex){}

    	}
    	@Override
		public ServiceResult doInBackground(String... params) {
			StringBuilder xmlString = new StringBuilder();
			StringBuilder statusErrMsg = new StringBuilder();
			ServiceResult result = new ServiceResult();
			int wcfResult;
			wcfResult = AppServerUtils.fetchSocketData(params[0], xmlString, statusErrMsg);
			if (wcfResult < 0) {
				result.setMessage(AppState.socketErrorMessage);
				result.setCode(wcfResult);
				return result;
			}
			wcfResult = AppServerUtils.parseStatusErrMsg(xmlString.toString());
			if(AppState.statusCode.toString().equals("0") && AppState.statusSubrc.toString().equals("0")){
				// Approval succeeded: reload the SAS list
				ServiceResult listeServiceResult;
				listeServiceResult = new ServiceResult();
				requestMode = 1;
				// The list is replaced before the reload request, so if that request fails
				// sasRecords stays empty.
				AppState.sasRecords = new ArrayList<>();
				StringBuilder xmlString2 = new StringBuilder();
				StringBuilder statusErrMsg2 = new StringBuilder();
				int wcfResult2;
				String localSendedString="<GNS><OBJECT>GET_SAS_LIST</OBJECT><AKTIF_USERID>"+ AppState.userId +"</AKTIF_USERID><SECURITY_KEY>"+ AppState.securityKey +"</SECURITY_KEY><SESSION_ID>"+ AppState.sessionId +"</SESSION_ID><LANGU>"+ AppState.userInfo.getLangu()+"</LANGU><DEVICE>"+ AppState.deviceId +"</DEVICE><VERSION>"+ AppState.appVersion +"</VERSION><LANGU>"+ AppState.userInfo.getLangu() +"</LANGU><USERID>"+ AppState.userId +"</USERID><SATGROUP>"+ AppState.activeSatGroup +"</SATGROUP></GNS>";
				wcfResult2 = AppServerUtils.fetchSocketData(localSendedString, xmlString2, statusErrMsg2);
				if (wcfResult2 < 0) {
					listeServiceResult.setMessage(statusErrMsg2.toString());
					listeServiceResult.setCode(wcfResult2);
					return listeServiceResult;
				}
				else
				{
					AppState.sasRecords.clear();
					AppServerUtils.parseSasRows(xmlString2.toString(),AppState.sasRecords);
					// Stores the new record count in userInfo.
					AppState.userInfo.setSasCountValue(AppState.sasRecords.size());
					return listeServiceResult;
				}
			}else{
				// Failure keeps the parse result as code and the message from
				// AppState.statusErrMsg.
				result.setMessage((AppState.statusErrMsg.toString()));
				result.setCode(wcfResult);
			}
			return result;
		}
    	@Override
		public void onPostExecute(ServiceResult serviceResult) {
			try{
	    		if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
    		}
    		catch(Exception ex){}
			unlockOrientation();
			if(!AppState.statusCode.equals("0")){
				showAlert(AppState.labels.get(559).toString(), 0, 1);
				AppState.statusCode = "";
			}
			else{
				AppState.statusCode = "";
				String message = "";
				// Both cases follow the same rule: a non-zero statusSubrc shows statusReturn, or
				// label 381 when it is empty, with noParam 0. A zero statusSubrc shows
				// statusReturn, or label 380, with noParam 1, so OK leaves through goBackToList.
				switch(requestMode){
				case 0:
				{
					Log.d(null,"sasListesiOnayRetCalled == 0'da");
					if(!AppState.statusSubrc.equals("0")) {
						if (AppState.statusReturn.equals("")){
							message = AppState.labels.get(381).toString();
						}
						else{
							message = AppState.statusReturn;
						}
						showAlert(message,0, 1);
					}
					else{
						if(AppState.statusSubrc.equals("0")){
							if (!AppState.statusReturn.equals(""))
								message = AppState.statusReturn.toString();
							else
								message = AppState.labels.get(380).toString();
						}
						
						showAlert(message,1, 1);
					}
					break;					
				}

				case 1:
				{
					Log.d(null,"sasOnayRetCalled == 1'da");
					if(!AppState.statusSubrc.toString().equals("0")) {
						if (AppState.statusReturn.toString().equals(""))
							message = AppState.labels.get(381).toString();
						else
							message = AppState.statusReturn.toString();
						
						showAlert(message,0, 1);
					}
					else{
						if(!AppState.statusReturn.toString().equals("")){
							message = AppState.statusReturn.toString();
						}
						else{
							message = AppState.labels.get(380).toString();
						}
						
						showAlert(message,1, 1);
					}
					break;					
				}	
				}	
			}
		}
    }

    // Fixes the screen orientation to the current rotation while a request is running
    @SuppressLint("NewApi")
    public final void lockOrientation() {
    	// Maps the current rotation and screen size to a fixed orientation. For example,
    	// ROTATION_90 with a width of 1920 and a height of 1080 gives LANDSCAPE; the default
    	// branch covers ROTATION_0.
    	Display defaultDisplay = getWindowManager().getDefaultDisplay();
		int rotation = defaultDisplay.getRotation();

		Point size = new Point();
		defaultDisplay.getSize(size);
		
		int height = size.y;
	    int width = size.x;

		switch (rotation) {
		    case Surface.ROTATION_90:
		    	if (width > height)
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    	else
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		        return;
		    case Surface.ROTATION_180:
		    	if (height <= width)
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		    	else
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		        return;
		    case Surface.ROTATION_270:
		    	if (width <= height)
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    	else
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		        return;
		    default:
		    	if (height > width)
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    	else
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    	return;
		}
    }
    
    public final void unlockOrientation() {
		// UNSPECIFIED hands the orientation choice back to the system.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Sends one approval row built from the selected record's number and the ONAY_KODU of its
	 * first detail; a record with no details throws here.
	 */
	public final void sendApprovalResponse(String pRetCode){
    	String localSendedString="";
    	
    	// Shared status fields are cleared so values from an earlier request are not read for this
    	// one; onayRetRows then holds only this row.
    	AppState.onayRetRows="";
    	AppState.statusSubrc="";
		AppState.statusReturn="";
    	
    	String localUserId = AppState.userInfo.getUserId();
    	
    	localSendedString = "<ONAY_RET_ROW><SAS_NO>"+ AppState.sasRecords.get(AppState.selectedSasIndex).getSasNo() +"</SAS_NO><ONAY_KODU>"+ ((SasDetail) AppState.sasRecords.get(AppState.selectedSasIndex).getDetails().get(0)).getOnayKodu() +"</ONAY_KODU><ONAY_RET>"+ pRetCode +"</ONAY_RET></ONAY_RET_ROW>";		    
    	AppState.onayRetRows+=localSendedString;
    	
    	localSendedString = "<GNS><OBJECT>SAS_ONAY_RET</OBJECT><AKTIF_USERID>"+ AppState.userId +"</AKTIF_USERID><SECURITY_KEY>"+ AppState.securityKey +"</SECURITY_KEY><SESSION_ID>"+ AppState.sessionId +"</SESSION_ID><LANGU>"+ AppState.userInfo.getLangu() +"</LANGU><DEVICE>"+ AppState.deviceId +"</DEVICE><VERSION>"+ AppState.appVersion +"</VERSION><USERID>"+ localUserId +"</USERID><SATGROUP>" + AppState.activeSatGroup + "</SATGROUP><ONAY_RET_ROWS>"+ AppState.onayRetRows +"</ONAY_RET_ROWS></GNS>";

    	// cancel(true) may interrupt the running request, and a cancelled AsyncTask does not run
    	// onPostExecute, so only the newest task shows its result.
    	if (requestTask != null)
			try {
				requestTask.cancel(true);
				Log.d(null,"socket cancelled");
			} catch(Exception ex){}
    	
 		requestTask = new ApprovalTask(this);
 		requestTask.execute(localSendedString);
    }

    /**
     * The message is also kept in AppState.messageText. retCode 1 uses label 206 as title, 2 uses
     * label 42, and any other value gives an empty title; noParam 1 makes OK call goBackToList.
     * Exceptions from show, for example when the activity is finishing, are ignored.
     */
    public final void showAlert(String pMsg,final int noParam, int retCode){
    	Log.d(null,"7 at the beg of showMessageEx - msg:" + pMsg);
    	AppState.messageText = pMsg;
    	String messageTitle="";
    	if(retCode==1)
			messageTitle = AppState.labels.get(206).toString();
		else if (retCode==2)
			messageTitle = AppState.labels.get(42).toString();
	
		final int localNoParam = noParam;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(AppState.messageText);
		builder.setTitle(messageTitle);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (localNoParam==1)
					goBackToList();
				}
		});
		
		try{
		    AlertDialog dialog = builder.create();		    
			dialog.show();			
		}catch (Exception x){
			
		}	
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sasdetay01, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		// Records a CIKIS event named by label 525 through ActivityEventTask; any exception is
		// only logged.
		super.onPause();
		try{
			AppState.activityName = AppState.labels.get(525).toString();
			AppState.contentInfo = "CIKIS";
			AppState.ActivityEventTask eTask = new AppState.ActivityEventTask();
			eTask.execute();
		}
		catch(Exception ex){
			Log.d("DBTaskException",ex.getMessage());
		}
	}
	
	@Override
	public void onResume() {
		// Records the matching GIRIS event each time the screen comes back to the front.
		super.onResume();
		try{
			AppState.activityName = AppState.labels.get(525).toString();
			AppState.contentInfo = "GIRIS";
			AppState.ActivityEventTask eTask = new AppState.ActivityEventTask();
			eTask.execute();
		}
		catch(Exception ex){
			Log.d("DBTaskException",ex.getMessage());
		}
	}
}
