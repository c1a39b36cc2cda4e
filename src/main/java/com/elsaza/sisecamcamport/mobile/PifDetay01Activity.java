/*
 * Shows one pending PIF row, chosen by AppState.selectedPifIndex from AppState.pifRows, as HTML in
 * a WebView, and lets the user go back, fetch the full detail, approve, reject or revise it. The
 * page comes from an asset template whose placeholders are replaced with labels and HTML-encoded
 * row fields. Detail and approval requests both go through the single PifDetailTask held in
 * detailTask. approvalPending must be set before that task starts, because it selects the branch
 * in doInBackground and in onPostExecute. onPostExecute then shows a dialog or opens the next
 * screen, and resets approvalPending to 0. Reject and revise only open their own screens and send
 * nothing to the server.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.XmlTagExtractor;
import unnamed.ServiceResult;

public class PifDetay01Activity extends Activity {	
	
	/**
	 * approvalPending set to 1 means the next task sends an approval and takes the approval branch
	 * in both doInBackground and onPostExecute; 0 means a detail fetch. onayCalled becomes 1 on
	 * the worker thread only after the server's subrc was "0" and the list refresh was started.
	 */
	public int approvalPending = 0,
		onayCalled = 0;
	/**
	 * Only one task is referenced at a time: each new request cancels the one held here before
	 * replacing it.
	 */
	public PifDetailTask detailTask;
	/**
	 * Filled by AppServerUtils.parseStatus on the worker thread and read later in onPostExecute to
	 * judge the approval outcome. After an approved call it holds the status of the list refresh,
	 * not of the approval.
	 */
	public ResponseStatus response = new ResponseStatus();
	/**
	 * These fields are static, so their values outlive this instance; onCreate overwrites all of
	 * them each time the screen opens.
	 */
	public static String pageHtml = "",
            companyText = "",
            orgUnitText = "",
            plansText = "",
            statusText = "",
            pifNameText = "",
            createdByText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pif_detay_01);
		
		//butonlara label yerlestir
		bindButtonLabels();
		
		
		// AppState.selectedPifIndex must be a valid index into AppState.pifRows. Otherwise get throws.
		pageHtml = readAsset("pif_a_main.html");		
		companyText = AppState.pifRows.get(AppState.selectedPifIndex).getCompanyText();
		orgUnitText = AppState.pifRows.get(AppState.selectedPifIndex).getOrgehText();
		plansText = AppState.pifRows.get(AppState.selectedPifIndex).getPlansText();
		statusText = AppState.pifRows.get(AppState.selectedPifIndex).getStatus();
		pifNameText = AppState.pifRows.get(AppState.selectedPifIndex).getPfenm();
		createdByText = AppState.pifRows.get(AppState.selectedPifIndex).getPfcrt();
		
		// Label placeholders get text from AppState.labels by number with no encoding. Row fields
		// pass through TextUtils.htmlEncode, so server text such as "A&B" is inserted as "A&amp;B"
		// and shows as text. If readAsset returned "", every replace changes nothing.
		pageHtml = pageHtml.replace("[!SIRKET_FABRIKA 254!]", AppState.labels.get(254).toString());
		pageHtml = pageHtml.replace("[!ORGANIZASYON_BIRIMI 255!]", AppState.labels.get(255).toString());
		pageHtml = pageHtml.replace("[!POZISYON_TANIMI 256!]", AppState.labels.get(256).toString());
		pageHtml = pageHtml.replace("[!POZISYON_DURUMU 257!]", AppState.labels.get(257).toString());
		pageHtml = pageHtml.replace("[!YARATAN_KULLANICI 258!]", AppState.labels.get(258).toString());
		pageHtml = pageHtml.replace("[!YARATMA_TARIHI 259!]", AppState.labels.get(259).toString());
		pageHtml = pageHtml.replace("[!SIRKET_T!]", TextUtils.htmlEncode(companyText));
		pageHtml = pageHtml.replace("[!ORGEH_T!]", TextUtils.htmlEncode(orgUnitText));
		pageHtml = pageHtml.replace("[!PLANS_T!]", TextUtils.htmlEncode(plansText));
		pageHtml = pageHtml.replace("[!DURUM!]", TextUtils.htmlEncode(statusText));
		pageHtml = pageHtml.replace("[!PFENM!]", TextUtils.htmlEncode(pifNameText));
		pageHtml = pageHtml.replace("[!PFCRT!]", TextUtils.htmlEncode(createdByText));
		
		final WebView webview;
		webview = (WebView) findViewById(R.id.wvPifDetay01);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		
		// With the asset base URL, relative references inside the template resolve against the
		// app's assets folder.
		webview.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");
				
        // Geri butonu - PIF listesine doner
		final Button btnGeri = (Button) findViewById(R.id.btnGeriPifDetay01);
		btnGeri.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnToPifList();
			}			
		});
		
		//Detay butonu(send values pifno, langu)
		final Button btnDetay = (Button) findViewById(R.id.btnDetayPifDetay01);		
		btnDetay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String requestStr = "";				
				requestStr  += 	"<GNS>" +
						"<OBJECT>GET_PIF_ROW_DETAY</OBJECT>" +
						"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
				        "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
				        "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
						"<DEVICE>"+ AppState.deviceId + "</DEVICE>" +
						"<VERSION>"+ AppState.appVersion + "</VERSION>" +
						"<PIFNO>"+ AppState.pifRows.get(AppState.selectedPifIndex).getPifNo().toString() + "</PIFNO>" +
						"<LANGU>"+ AppState.userInfo.getLangu() + "</LANGU>"+
						"</GNS>";
				
				// cancel(true) may interrupt a running task; any exception from it is swallowed.
				// The field is then pointed at the new task. This path leaves approvalPending as
				// is and relies on onPostExecute having reset it to 0.
				if (detailTask != null) {
            		try {
            			detailTask.cancel(true);
            			Log.d(null, "socket cancelled");
            		}
            		catch(Exception e) {            			
            		}
            	}
            	detailTask = new PifDetailTask(PifDetay01Activity.this);
            	detailTask.execute(requestStr);		
			}			
		});
		
        //Onayla butonu (send pifno)
		final Button btnOnayla = (Button) findViewById(R.id.btnOnaylaPifDetay01);		
		btnOnayla.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// Both flags are set before requestApproval starts the task, because
				// doInBackground reads approvalPending on the worker thread. onayCalled starts at
				// 0 so that onPostExecute treats the approval as not completed unless the worker
				// raises it.
				onayCalled = 0;
				approvalPending = 1;				
				// "A" is sent unchanged as the PROCESS element of the approval request.
				requestApproval("A");
			}			
		});
        
		//Reddet butonu - reddet ekranina gider
		final Button btnReddet = (Button) findViewById(R.id.btnReddetPifDetay01);		
		btnReddet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				//sunucuya reddet gondermiyoruz
				Intent intent = new Intent(PifDetay01Activity.this, PifDetay03Activity.class);
	            // finish() removes this screen from the back stack, so leaving the reject or
	            // revise screen does not come back here.
	            PifDetay01Activity.this.startActivity(intent);
	            PifDetay01Activity.this.finish();
			}			
		});
    	
		//Revizyon butonu - revizyon ekranina gider
		final Button btnRevizyon = (Button) findViewById(R.id.btnRevizyonPifDetay01);		
		btnRevizyon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				//sunucuya revizyon gondermiyoruz
				Intent intent = new Intent(PifDetay01Activity.this, PifDetay04Activity.class);
	            PifDetay01Activity.this.startActivity(intent);
	            PifDetay01Activity.this.finish();
			}			
		});    	
    	
		// Registers this activity with AppState; onUserLeaveHint later calls
		// AppState.finishActivities.
		AppState.trackActivity(this);
	}
	
	// read text from an asset file
    public final String readAsset(String assetName)
    {
        // The buffer is sized from is.available() and filled by one read, then decoded with the
        // platform default charset. If an IOException occurs, it is logged and "" is returned, and
        // the caller carries on with an empty page.
        AssetManager assetManager = getAssets();
        String content = "";

        try
        {
            InputStream is = assetManager.open(assetName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            content = new String(buffer);
        }
        catch (IOException e)
        {
            Log.e("message: ", e.getMessage());
        }
        
        return content;
    }
	
	public void returnToPifList(){
		//PIF listesine geri donuyoruz
		Intent intent = new Intent(PifDetay01Activity.this, PifActivity.class);
	    PifDetay01Activity.this.startActivity(intent);
	    PifDetay01Activity.this.finish();
	}
	
	/**
	 * Reached from the Ok button of an alert shown with alertType 1. If the list refresh after an
	 * approval leaves zero rows, size() is 0 and the main menu opens instead of the PIF list.
	 */
	public void returnToPreviousScreen(){
		Intent intent;	
		if (AppState.pifRows.size() > 0){
			intent = new Intent(PifDetay01Activity.this, PifActivity.class);
			Log.d(null, "Pif Listesine intended");
		}
		else{
			intent = new Intent(PifDetay01Activity.this, TumUygulamalarActivity.class);
			Log.d(null, "Menu intended");
		}		        	
        
        PifDetay01Activity.this.startActivity(intent);                	
    	PifDetay01Activity.this.finish();		        	
	}
	
	//butonlara label yerlestir
	public final void bindButtonLabels()
	{
		// Every label number used here (23, 252, 24, 253, 12, 394) must exist in AppState.labels.
		// Otherwise get fails before the page is built.
		final Button btnGeri = (Button) findViewById(R.id.btnGeriPifDetay01);
		final Button btnDetay = (Button) findViewById(R.id.btnDetayPifDetay01);
		final Button btnOnayla = (Button) findViewById(R.id.btnOnaylaPifDetay01);
    	final Button btnReddet = (Button) findViewById(R.id.btnReddetPifDetay01);
    	final Button btnRevizyon = (Button) findViewById(R.id.btnRevizyonPifDetay01);
    	final TextView tvTitle = (TextView) findViewById(R.id.tvPIFDetay01Title);
    	
    	//#23# Onayla (Button)
    	btnOnayla.setText(AppState.labels.get(23).toString());
    	//#252# Detay (Button)
    	btnDetay.setText(AppState.labels.get(252).toString());
    	//#24# Reddet (Button)
    	btnReddet.setText(AppState.labels.get(24).toString());
    	//#253# Revizyon (Button)
    	btnRevizyon.setText(AppState.labels.get(253).toString());
    	//#12# Geri (Button)
    	btnGeri.setText(AppState.labels.get(12).toString());    	
    	//#394# Title (TextView)
    	tvTitle.setText(AppState.labels.get(394).toString()); 
    	
    }
	
	// lock the screen to its current orientation while a request runs
	@SuppressLint("NewApi")
	public final void lockOrientation() {
		// Holds the screen at its current physical orientation while a task runs;
		// setUnspecifiedOrientation in onPostExecute releases it. The rotation alone is ambiguous,
		// so the current size decides. Example: ROTATION_90 with 1920x1080 (width > height)
		// requests LANDSCAPE, but with 1080x1920 it requests REVERSE_PORTRAIT.
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int height;
		int width;
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		switch (rotation) {
		case Surface.ROTATION_90:
			if (width > height)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			break;
		case Surface.ROTATION_180:
			if (height > width)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			break;
		case Surface.ROTATION_270:
			if (width > height)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		default:
			if (height > width)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	public final void setUnspecifiedOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
	}
	
	@Override
	public void onBackPressed(){
		// Back behaves like the Geri button and always opens the PIF list, even when no rows
		// remain.
		returnToPifList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pif_detay01, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed and nothing else happens.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * dialogType 1 takes its title from label 206 and 2 from label 42; any other value leaves the
	 * title empty. alertType 1 makes Ok also call returnToPreviousScreen, while 0 only closes the
	 * dialog. The message is also kept in AppState.messageText, and exceptions while creating or
	 * showing the dialog are ignored.
	 */
	public final void showAlert(String message, final int alertType, final int dialogType)
	{
		String title = "";
		AppState.messageText = message;
		
		if (dialogType == 1) 
		{
			title = AppState.labels.get(206).toString();
		}
		else if (dialogType == 2) 
		{
			title = AppState.labels.get(42).toString();
		}		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(AppState.messageText); 
		builder.setTitle(title);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (alertType == 1) {
					returnToPreviousScreen();
				}
			}
		});

		try 
		{
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
		catch (Exception e1) {}
	}
	
	public final void requestApproval(String process)
	{
		// Reads the same selected row as onCreate, so selectedPifIndex must still be valid here.
		String pifNo = AppState.pifRows.get(AppState.selectedPifIndex).getPifNo();
        String managerPlans = AppState.userInfo.getPlans();
        String managerUserName = AppState.userInfo.getUserId();
        String managerEName = AppState.userInfo.getEname();
        
        //Request icin
        String reddnd = "";
        
        String pifApprovalRequestForSend = "";
        
        // Both values are cleared before sending. onPostExecute compares AppState.sasSubrc with
        // "0" and AppState.sasReturn with "", so values left from an earlier call cannot be taken
        // as this call's outcome.
        AppState.sasReturn = "";
        AppState.sasSubrc = "";

        pifApprovalRequestForSend += "<GNS>" +
        "<OBJECT>PIF_ONAY_RET</OBJECT>" +
		"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
        "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
        "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
		"<DEVICE>"+ AppState.deviceId + "</DEVICE>" +
		"<VERSION>"+ AppState.appVersion + "</VERSION>" +		        
        "<PIFNO>" + pifNo + "</PIFNO>" +
        "<MANAGER_PLANS>" + managerPlans + "</MANAGER_PLANS>" + 
        "<PROCESS>" + process + "</PROCESS>" +
        "<REDND>" + reddnd + "</REDND>" +
        "<UNAME>" + managerUserName + "</UNAME>" +
        "<MANAGER_ENAME>" + managerEName + "</MANAGER_ENAME>" +        
        "</GNS>";
        
        if (detailTask != null) {
    		try {
    			detailTask.cancel(true);
    			Log.d(null, "socket cancelled");
    		}
    		catch(Exception e) {            			
    		}
    	}
    	detailTask = new PifDetailTask(this);
    	detailTask.execute(pifApprovalRequestForSend);
		        
	}
	
	public class PifDetailTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog progressDialog;
		
		public PifDetailTask(PifDetay01Activity activity) {
			super();
			try
			{
				// If creating the dialog throws, progressDialog stays null. The calls in
				// onPreExecute are wrapped in try, and onPostExecute checks for null.
				progressDialog = new ProgressDialog(activity);	
			}
			catch (Exception e){}				
		}
		
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work starts, so the orientation is fixed
            // for the whole request.
            lockOrientation();
            try
    		{
				progressDialog.setMessage(AppState.labels.get(165).toString());
				// Not cancelable, so the user cannot dismiss the progress dialog while the socket
				// call runs.
				progressDialog.setCancelable(false);
	            progressDialog.show();
    		}	            
            catch (Exception e){}                     
        }
        
        @Override
        public ServiceResult doInBackground(String... urls) {
        	//send socket request to server
        	String request = urls[0];
        	StringBuilder response = new StringBuilder();
        	StringBuilder sb = new StringBuilder();
        	
        	ServiceResult result = new ServiceResult();
        	
        	//onay getirtilmiyorsa
        	if (approvalPending == 0){
        		StringBuilder pifIGD = new StringBuilder();
        		int iRc = AppServerUtils.fetchSocketData(request, pifIGD, response);
            	if (iRc >= 0){             		
                	// The parsed row is written into AppState.pifDetail. A negative code from
                	// either the fetch or this parse falls through to the message and code set
                	// below.
                	iRc = AppServerUtils.parsePifRow(pifIGD.toString(), AppState.pifDetail);
                	// On success the result carries no message or code. The parsed row is left in
                	// AppState.pifDetail.
                	if (iRc >= 0){
                		return result;
                	}
				}
            	result.setMessage(response.toString());
        		result.setCode(iRc);
        	}
        	else{
        		// Approval branch. Here the second builder receives the reply and sb supplies the
        		// message when the fetch fails.
        		int iRc = AppServerUtils.fetchSocketData(request, response, sb);
            	
            	if (iRc >= 0){
                	//errtyp, errcod, errmsg var mi kontrolu
					Log.d(null,"response" + response.toString());

            		// The local StringBuilder named response shadows the field, so the
            		// ResponseStatus field has to be named through PifDetay01Activity.this.
            		AppServerUtils.parseStatus(response.toString(), PifDetay01Activity.this.response);//Parse standard error message
                	if ((PifDetay01Activity.this.response.getFlag() >= 0) && (PifDetay01Activity.this.response.getCode() == 0)){
                		// A status with a flag of at least 0 and code 0 leads on to the
                		// return-code parse. Success is then decided by AppState.sasSubrc
                		// equalling "0".
                		iRc = AppServerUtils.parseReturnCodeSet2(response.toString());//Parse return code
                    	if (iRc >= 0){
                    		//return code basarili ise                		
                    		StringBuilder sbErrMsg = new StringBuilder();
                    		// The ERRMSG text becomes the result message only when sasSubrc is not
                    		// "0".
                    		XmlTagExtractor.extract(response.toString(), "ERRMSG", sbErrMsg);
                    		String serverRet1 = sbErrMsg.toString();
                    		
                    		Log.d(null, "AppState.PifDetayOnayRet_E_SUBRC.toString()" + AppState.sasSubrc.toString());
                    		
                    		if (AppState.sasSubrc.toString().equals("0")){
                    			Log.d(null, "PifDetayOnayCalled = 1;");
                        		ServiceResult result1 = new ServiceResult();
                        		// Set before the list refresh, so onPostExecute takes the
                        		// completed-approval path even if the refresh fails.
                        		onayCalled = 1;
                        		// The list is emptied before the refresh. If the refresh fails, no
                        		// rows remain, and returnToPreviousScreen opens the menu.
                        		AppState.pifRows = new ArrayList<>(); 
                        		
                        		//Yeniden onay bekleyenler listesini cekelim 
                        		//Once bir request string olusturalim
                        		String requestStr2  = 	"<GNS>" +
									"<OBJECT>GET_PIF_LIST</OBJECT>" +
                        			"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                        	        "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                        	        "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
									"<DEVICE>"+ AppState.deviceId + "</DEVICE>" +
									"<VERSION>"+ AppState.appVersion + "</VERSION>" + 
        	                        "<PLANS>" + AppState.userInfo.getPlans() + "</PLANS>" +
									"<LANGU>"+ AppState.userInfo.getLangu() + "</LANGU>"+
									"</GNS>";
                        		
                        		StringBuilder responsePifList = new StringBuilder();
                        		StringBuilder sb2 = new StringBuilder();
                        		// Reuses the session fields and the user's plans and language to
                        		// fetch the pending PIF list again.
                        		iRc = AppServerUtils.fetchSocketData(requestStr2, responsePifList, sb2);
                        		if ( iRc < 0 ) //socket request failed
                        		{
                        			result1.setMessage(sb2.toString());
                        			result1.setCode(iRc);
                        			return result1;
                        		}
                        		
                                AppServerUtils.parseStatus(responsePifList.toString(), PifDetay01Activity.this.response);//Parse standard error message
                                if ((PifDetay01Activity.this.response.getFlag() >= 0) && (PifDetay01Activity.this.response.getCode() == 0))
                                {
                        			//yeniden pif listesini doldur
                        			AppState.pifRows.clear();
                                    // On a good status the list is refilled, and the user's PIF
                                    // count is set to the new size. For example, approving the
                                    // only pending PIF leaves a count of 0.
                                    AppServerUtils.parsePifRows(responsePifList.toString(), AppState.pifRows);
                                    AppState.userInfo.setPifCountValue(AppState.pifRows.size());
                                    Log.d(null, "AppState.userInfo.getPifCountValue()" + Integer.toString(AppState.userInfo.getPifCountValue()));
                        		}
                        		else
                        		{                		
                        			// Status code -5678 selects label 645; any other failing code
                        			// selects label 381. The status code itself becomes the result
                        			// code.
                        			if(PifDetay01Activity.this.response.getCode() == -5678)
                    					result1.setMessage(AppState.labels.get(645).toString());
                    				else
                    					result1.setMessage(AppState.labels.get(381).toString());                			
                        			result1.setCode(PifDetay01Activity.this.response.getCode());
                        		}                		

                    			// Returned whether or not the refresh succeeded. On success
                    			// result1 carries no message or code.
                    			return result1;
                    		}
                    		else{
                    			result.setMessage(serverRet1.toString());
                    		}
                    	}
                    	else{
                    		// A negative return-code parse takes its message from sb. The negative
                    		// code is stored as the result code below.
                    		result.setMessage(sb.toString());
                    	}
                	}
                	else{
                		//Parselama hatali ise
                		if (PifDetay01Activity.this.response.getCode() == -5678)
                			result.setMessage(AppState.labels.get(645).toString());
	            		else
	            			result.setMessage(AppState.labels.get(381).toString());
                		iRc = PifDetay01Activity.this.response.getCode();
                	}
                	result.setCode(iRc);
            	}
            	else{
            		// The socket fetch itself failed: sb holds the message and iRc the negative
            		// code.
            		result.setMessage(sb.toString());
            		result.setCode(iRc);
            	}
        	}        	
        	return result;
        }
        
        @Override
        public void onPostExecute(ServiceResult result){
        	try
    		{
        		if (progressDialog != null) {
        			if (progressDialog.isShowing()){
        				progressDialog.dismiss();
        			}		
        		}
    		}
            catch (Exception e){}
    		// The orientation is released even if dismissing the dialog threw.
    		setUnspecifiedOrientation();
    		
        	// The approval path ignores result and decides from the response field and
        	// AppState.sasSubrc and sasReturn. When onayCalled is 0, a bad status shows label 552,
        	// and a subrc other than "0" shows sasReturn or, if that is empty, label 381. With a
        	// good status and subrc "0", no dialog appears.
        	if (approvalPending == 1){
        		if(onayCalled == 0){
        			Log.d(null, "pifDetayOnayCalled == 0'da");
        			//ONAY RET calisti acaba basarili mi?
                	if ( (response.getFlag() < 0) || ( response.getCode() != 0 ) )
                	{	        
                		showDialog(PifDetay01Activity.this, AppState.labels.get(552).toString(), 0, 1);                	
                	}
                	else // ONAY RET calisti, server dan gelen standart errmsg yok
                	{
                		//return code "0" ise basarili
                		if(!AppState.sasSubrc.equals("0")) //there is an error
                		{
                			if (AppState.sasReturn.equals(""))//errmsg is empty 
                            	showDialog(PifDetay01Activity.this, AppState.labels.get(381).toString(), 0, 1);                			
                			else
                            	showDialog(PifDetay01Activity.this, AppState.sasReturn, 0, 1);
                		}
                	}
        		}
        		else if(onayCalled == 1){
        			// Here response holds the list-refresh status. A bad status shows label 386
        			// with alertType 1, so Ok leaves the screen. When subrc is "0", label 380 or
        			// sasReturn is shown with alertType 1, and Ok goes to the list, or to the menu
        			// if the refresh left no rows.
        			Log.d(null, "pifDetayOnayCalled == 1'da");
        			//Onay ret calisti ama acaba basarili mi?
                	if ( (response.getFlag() < 0) || ( response.getCode() != 0 ) )
                	{	        
                		showDialog(PifDetay01Activity.this, AppState.labels.get(386).toString(), 1, 1);
                	}
                	else // server dan gelen standart errmsg yok
                	{
                		//return code "0" ise basarili
                		if(!AppState.sasSubrc.equals("0")) //there is an error
                		{
                			//onay calisti, ama hata dondu
                			if (AppState.sasReturn.equals(""))//errmsg is empty 
                            	showDialog(PifDetay01Activity.this, AppState.labels.get(381).toString(), 0, 1);                			
                			else
                            	showDialog(PifDetay01Activity.this, AppState.sasReturn, 0, 1);
                		}
                		else{
                			//onay cagrisi basariyla bitti
                			if (AppState.sasReturn.equals(""))//errmsg is empty 
                				showDialog(PifDetay01Activity.this, AppState.labels.get(380).toString(), 1, 1);
                			else
                				showDialog(PifDetay01Activity.this, AppState.sasReturn, 1, 1);
                		}
                	}
        		}        		
        	}
        	else if (result.getCode() < 0) {
        		// The detail could not be fetched: stay here rather than show stale details.
        		showDialog(PifDetay01Activity.this, AppState.labels.get(386).toString(), 0, 1);
        	}
        	else {
        		//Onay icin cagrilmamis, detay istegi
        		Intent intent = new Intent(PifDetay01Activity.this, PifDetay02Activity.class);
	    	    PifDetay01Activity.this.startActivity(intent);
	    	    PifDetay01Activity.this.finish();
        	}
        	// Reset after every task, so the next Detay tap takes the detail branch.
        	approvalPending = 0;        	
        }
	}
	

	/**
	 * Forwards to showAlert on the given activity, which the inner task always passes as the
	 * enclosing instance.
	 */
	private void showDialog(PifDetay01Activity pifDetay01Activity, String msg, int alertType, int dialogType)
	{
		pifDetay01Activity.showAlert(msg, alertType, dialogType);		
	}
}
