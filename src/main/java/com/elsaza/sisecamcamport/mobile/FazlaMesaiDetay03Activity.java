/*
 * Lets the user type a reason and send a reject request for the row at AppState.selectedIndex in
 * AppState.fmRows. An HTML asset in a WebView holds the text field, and button script passes the
 * trimmed text back through the "Android" bridge to Ales. Ales builds the request XML and starts
 * RequestTask. RequestTask sends it, and on a "0" subrc it fetches the list again, refills
 * AppState.fmRows and updates the user's counts. onPostExecute then picks a dialog from the shared
 * socket status and AppState fields; after success, its OK button leads to the list or the menu.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class FazlaMesaiDetay03Activity extends Activity {

	/**
	 * The one request in flight; Ales cancels it before replacing it, because an AsyncTask
	 * instance can run only once.
	 */
	public RequestTask task;
	
	/**
	 * Filled by AppServerUtils.parseStatus on the background thread and read again in
	 * onPostExecute to choose the dialog, so both requests share it and the last parsed status
	 * wins.
	 */
	public ResponseStatus socket = new ResponseStatus();
	/**
	 * Becomes 1 only once the reject succeeded and the list refetch begins; onPostExecute passes
	 * it as the dialog mode in its fallback branch, so a failed refetch still leads to
	 * openNextScreen after OK.
	 */
	public int listState = 0;
	
	public static String htmlContent = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fazla_mesai_detay_03);
		
		setLabels();

		// getAssetString returns an empty string on IOException, so the replace then has nothing
		// to act on and the page stays blank.
		htmlContent = getAssetString("aciklama.html");
		htmlContent = htmlContent.replace("[!ACIKLAMA!]", AppState.labels.get(224).toString());
		
		final WebView webView = (WebView) findViewById(R.id.wvFMDetay03);
		webView.getSettings().setJavaScriptEnabled(true);	
		webView.setWebChromeClient(new WebChromeClient());	
		// Exposes this activity to page script under the name "Android"; only methods marked
		// @JavascriptInterface, here Ales, can be called from the page.
		webView.addJavascriptInterface(this, "Android");
		// The asset base URL lets relative references inside the HTML resolve to other files under
		// assets.
		webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", "");
		webView.getSettings().setDomStorageEnabled(true);
		
		Button bReddet = (Button)findViewById(R.id.btnReddetFMDetay03);
		bReddet.setOnClickListener(new Button.OnClickListener() {
		     @Override
			public void onClick(View v) {				
		    	 // Relies on the page defining $ and an element with id aciklama; the trimmed
		    	 // value reaches Ales on the WebView's bridge thread, not the UI thread.
		    	 webView.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");	
		     }
			}
		);

		Button bGeri = (Button)findViewById(R.id.btnGeriFMDetay03);
		bGeri.setOnClickListener(new Button.OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	 openDetail02();
		     }
		});		

    	AppState.trackActivity(this);
	}
	
	@JavascriptInterface
	public void Ales(String aciklama)
	{	
		// Reset first, so an empty input leaves no reason from an earlier attempt.
		AppState.rejectReason = "";

		// The text is trimmed by the page script, so input made only of spaces also counts as
		// empty here.
		if ( aciklama.equals(""))
		{
			// Mode 0 only closes the dialog, and type 2 picks label 42 as the title.
			showMessage(AppState.labels.get(161).toString(), 0, 2);
		}
		else
		{
			AppState.rejectReason = aciklama;

			String p_PLANS = AppState.userInfo.getPlans();			
			// Every row field comes from AppState.selectedIndex, which must be a valid index into
			// fmRows or get throws.
			String p_PERNR = AppState.fmRows.get(AppState.selectedIndex).getPernr();
			String p_BEGDA = AppState.fmRows.get(AppState.selectedIndex).getBegda();
			String p_ENDDA = AppState.fmRows.get(AppState.selectedIndex).getEndda();			
			String p_VEKIL = AppState.fmRows.get(AppState.selectedIndex).getVekil();
			String p_MANAGER_PLANS = AppState.fmRows.get(AppState.selectedIndex).getManagerPlans();
			String p_YON_PERNR = AppState.userInfo.getPernr();
			String p_PERSG = AppState.userInfo.getPersg();
			String p_ETYPE = AppState.fmRows.get(AppState.selectedIndex).getEtype();
			String p_UNAME = AppState.userInfo.getUserId();
			String p_LANGU = AppState.userInfo.getLangu();
			
			// Cleared so that onPostExecute does not judge this request by set-9 values left from
			// an earlier one.
			AppState.codeSet9Return = "";
			AppState.codeSet9Subrc = "";

			// user text is escaped before it is put into the request XML
			AppState.talepXml = "<TALEP><PLANS>"+ p_PLANS +"</PLANS>"
					+ "<PERNR>"+ p_PERNR +"</PERNR>"
					+ "<BEGDA>"+ p_BEGDA +"</BEGDA>"
					+ "<ENDDA>"+ p_ENDDA +"</ENDDA>"
					+ "<VEKIL>"+ p_VEKIL +"</VEKIL>"
					+ "<MANAGER_PLANS>"+ p_MANAGER_PLANS +"</MANAGER_PLANS>"
					+ "<YON_PERNR>"+ p_YON_PERNR +"</YON_PERNR>"
					+ "<PERSG>"+ p_PERSG +"</PERSG>"
					+ "<ETYPE>"+ p_ETYPE +"</ETYPE>"
					+ "<RETND>" + TextUtils.htmlEncode(AppState.rejectReason) + "</RETND></TALEP>";
	
			// The envelope carries object FM_ONAY_RET_EX, the session fields and the TALEP block
			// built above inside TALEPS.
			String xmlData = "<GNS><OBJECT>FM_ONAY_RET_EX</OBJECT>"
					+ "<AKTIF_USERID>"+ AppState.userId +"</AKTIF_USERID>"
					+ "<SECURITY_KEY>"+ AppState.securityKey +"</SECURITY_KEY>"
					+ "<SESSION_ID>"+ AppState.sessionId +"</SESSION_ID>"
					+ "<DEVICE>"+ AppState.deviceId +"</DEVICE>"
					+ "<VERSION>"+ AppState.appVersion +"</VERSION>"
					+ "<CODE>A</CODE>"
					+ "<FM_ITYPE>"+ AppState.itemType +"</FM_ITYPE>"
					+ "<IDRM>2</IDRM>"
					+ "<UNAME>"+ p_UNAME +"</UNAME>"
					+ "<LANGU>"+ p_LANGU +"</LANGU>"
					+ "<TALEPS>"+ AppState.talepXml +"</TALEPS></GNS>";
			
			if (task != null)
			{
				try
				{
					// cancel(true) may interrupt a running request; any exception from it is
					// swallowed so a new task still starts.
					task.cancel(true); // Cancels the async thread
		            Log.d(null,"socket cancelled");
				}
				catch (Exception ex)
				{
				}
			}
			
			task = new RequestTask(FazlaMesaiDetay03Activity.this);
			task.execute(xmlData);
		}
	}
	
	/**
	 * Sizes the buffer with available() and fills it with one read, then decodes it with the
	 * platform default charset; on IOException it logs and returns an empty string.
	 */
	public String getAssetString(String fileName)
	{
		String response = "";
		
		AssetManager assetManager = this.getAssets();
		InputStream inputStream = null;
 
		try
		{
			inputStream = assetManager.open(fileName);
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();

			response = new String(buffer);
		} 
		catch (IOException e )
		{
			Log.e("message: ", e.getMessage());
		}
 
		return response;
	}
	
	/**
	 * Pins the current orientation so a rotation does not recreate the activity while the request
	 * runs. For example, ROTATION_90 on a 1920x1080 screen (width greater than height) requests
	 * LANDSCAPE. onPreExecute calls it and onPostExecute undoes it through unlockOrientation.
	 */
	@SuppressLint("NewApi")
	public final void lockOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int height;
		int width;
		
	    Point size = new Point();
	    display.getSize(size);
	    height = size.y;
	    width = size.x;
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
	    default :
	        if (height > width)
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        else
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
	}
		
	public void onRestart() {
	    super.onRestart();
	}
	
	/**
	 * Back goes to the detail 02 screen rather than just finishing this one.
	 */
	public void onBackPressed() {
		openDetail02();
	}
	
	// OVERRIDES CALLED WHEN HOME BUTTON PRESSED
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
	}

	// OPEN DETAIL 02 SCREEN
	public void openDetail02(){
		// finish after startActivity keeps this screen off the back stack.
		Intent intent = new Intent(FazlaMesaiDetay03Activity.this, FazlaMesaiDetay02Activity.class);
	    startActivity(intent); 
		finish();
	}	
	
	// OPEN FM LIST OR MENU SCREEN
	public void openNextScreen(){              	
		Intent intent;
		// Reached only from a mode-1 dialog, after fmRows was replaced by the refetch: if rows
		// remain the list screen opens, otherwise the menu does.
		if ( AppState.fmRows.size() > 0 )
		{
			intent = new Intent(this, FazlaMesaiDetay01Activity.class);
			Log.d(null,"FM Detay 01 Listesine intended");// FM Detay 01 Listesine intended
		}
		else
		{
			intent = new Intent(this, TumUygulamalarActivity.class);
			Log.d(null,"Menu intended");// Menu intended
		}
 
	    startActivity(intent); 
		finish();
	}
	
	// SET LABELS FUNCTION
	public final void setLabels()
	{
		Button btnGeri = (Button)findViewById(R.id.btnGeriFMDetay03);
		Button btnReddet = (Button)findViewById(R.id.btnReddetFMDetay03);
		
		TextView tvPageTitle = (TextView)findViewById(R.id.tvFMDetay03Title);
	
	    // Button and title texts come from AppState.labels by fixed index, so the label list must
	    // already be loaded before onCreate.
	    btnGeri.setText(AppState.labels.get(12).toString());
	    tvPageTitle.setText(AppState.labels.get(13).toString());
	    btnReddet.setText(AppState.labels.get(24).toString());
	}
	
	/**
	 * messageType 1 takes title label 206 and 2 takes label 42; any other value leaves the title
	 * empty. When mode is 1, OK also calls openNextScreen. Errors from show are swallowed, so a
	 * dialog that cannot show is silently dropped.
	 */
	public final void showMessage(String message, final int mode, int messageType)
	{
		String baslik = "";
		
		AppState.messageText = message;
		
		if (messageType == 1)
		{
			baslik = AppState.labels.get(206).toString();
		}
		else if (messageType == 2)
		{
			baslik = AppState.labels.get(42).toString();
		}
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		
		builder1.setMessage(AppState.messageText);
		builder1.setTitle(baslik);
		builder1.setPositiveButton(
				"Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					    dialog.cancel();
					    
					    if (mode == 1){
					    	openNextScreen();
					    }
					}
				}
			);
		
		try
		{
			AlertDialog alert11 = builder1.create();
			alert11.show();
		}
		catch(Exception ex)
		{
		}
	}
	
	public final void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	/**
	 * Inner class, so it reads and writes the activity's socket and listState directly.
	 */
	public class RequestTask extends AsyncTask<String, Void, ServiceResult> {
		  
		public ProgressDialog progressDialog ;
		   
		public RequestTask( FazlaMesaiDetay03Activity activity)   {
			 try 
			    {  
				    // If construction throws, progressDialog stays null, and onPostExecute checks
				    // for that before dismissing.
				    progressDialog = new ProgressDialog(activity);
			    }
			    catch (Exception ex)
			    {
			    }
		}

		@Override
		public ServiceResult doInBackground(String... params) {
			ServiceResult result = new ServiceResult();  
			String xmlData = params[0];
			StringBuilder outResponse = new StringBuilder();
	        StringBuilder outMessage = new StringBuilder();
	    	int resultCode = AppServerUtils.fetchSocketData(xmlData, outResponse, outMessage);
	
	    	// A negative code means the transport failed. AppState.socketErrorMessage carries the
	    	// text, and onPostExecute later checks it first.
	    	if (resultCode < 0)
	    	{
	    		result.setMessage(AppState.socketErrorMessage);
            	result.setCode(resultCode);
	    	}
	    	else
	    	{
	        	AppServerUtils.parseStatus(outResponse.toString(), socket);
	        	// Only flag at least 0 together with code 0 counts as an accepted server status;
	        	// anything else falls to the label message at the end.
	        	if ((socket.getFlag() >= 0) && 
	            		(socket.getCode() == 0))
            	{	
	        		// A negative parse result takes AppState.errorMessage, or a fixed fallback
	        		// text when that is empty.
	        		resultCode = AppServerUtils.parseReturnCodeSet9(outResponse.toString());
	        		
	            	if (resultCode < 0) 
	        		{
	                	if (AppState.errorMessage.equals(""))
	                		result.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
	                	else
	                		result.setMessage(AppState.errorMessage);
	
	                	result.setCode(resultCode);
            		}
	            	else
	            	{
	            		// Subrc "0" means the reject was accepted, so a second request refreshes
	            		// the list before the task returns.
	            		if (AppState.codeSet9Subrc.toString().equals("0"))
		            	{	
						   	ServiceResult resultList = new ServiceResult();  
						   	
						   	listState = 1;
						   	
						   	// Replaced before the fetch, so if the refetch fails fmRows is empty
						   	// and openNextScreen later goes to the menu.
						   	AppState.fmRows = new ArrayList<>();
					
							String postData = "<GNS>"
							      		+ "<OBJECT>GET_FM_LIST</OBJECT>"
										+ "<AKTIF_USERID>"+ AppState.userId +"</AKTIF_USERID>"
										+ "<SECURITY_KEY>"+ AppState.securityKey +"</SECURITY_KEY>"
										+ "<SESSION_ID>"+ AppState.sessionId +"</SESSION_ID>"
										+ "<DEVICE>"+ AppState.deviceId +"</DEVICE>"
										+ "<VERSION>"+ AppState.appVersion +"</VERSION>"
										+ "<ITYPE>"+ AppState.itemType +"</ITYPE>"
										+ "<PERNR>"+ AppState.userInfo.getPernr() +"</PERNR>"
										+ "<ORGEH>"+ AppState.userInfo.getOrgeh() +"</ORGEH>"
										+ "<PLANS>"+ AppState.userInfo.getPlans() +"</PLANS>"
										+ "<PERSG>"+ AppState.userInfo.getPersg() +"</PERSG>"
										+ "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU></GNS>";
						
						  	outResponse = new StringBuilder();
				    		outMessage = new StringBuilder();
				    	    // Second round trip on the same background thread, reusing socket for
				    	    // its status.
				    	    resultCode = AppServerUtils.fetchSocketData(postData, outResponse, outMessage);
						    
				        	if (resultCode < 0)
				        	{
				        		resultList.setMessage(AppState.socketErrorMessage);
				        		resultList.setCode(resultCode);
				        		return resultList;
				        	}
				        	else
				        	{
				            	AppServerUtils.parseStatus(outResponse.toString(), socket);
								if ((socket.getFlag() >= 0) && (socket.getCode() == 0))
					            {
									AppState.fmRows.clear();
		
					            	// Reuses resultCode, so a negative value here means the row
					            	// parse failed, not the reject.
					            	resultCode = AppServerUtils.parseFmRows(outResponse.toString(), AppState.fmRows);
					            	
					            	if (resultCode < 0) 
					        		{
					                	if (AppState.errorMessage.equals(""))
					                		resultList.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
					                	else
					                		resultList.setMessage(AppState.errorMessage);

					                	resultList.setCode(resultCode);
									}
					            	else
					            	{
										// bekleyen FM sayısını arttır
										if (AppState.itemType.equals("1"))
										{
											// For itemType "1", the refreshed row count becomes
											// the kd count and is added to the ki count for the
											// total. For example, with ki count 3 and 2 new rows,
											// the total is 5 and kd is 2.
											AppState.userInfo.setFmCount(AppState.userInfo.getFmkiCountValue() + AppState.fmRows.size());
											AppState.userInfo.setFmkdCountValue(AppState.fmRows.size());
					            		}
					            		else
					            		{
											// For other types, the refreshed count becomes the ki
											// count, and the total adds the kd count and the other
											// count.
											AppState.userInfo.setFmCount(AppState.userInfo.getFmkdCountValue() + AppState.userInfo.getFmOtherCount() + AppState.fmRows.size());
											AppState.userInfo.setFmkiCountValue(AppState.fmRows.size());
					            		}
										
										Log.d(null,"AppState.userInfo.getFmCount()" + Integer.toString(AppState.userInfo.getFmCount()));
		
					                	resultList.setData(outResponse.toString());
				                		resultList.setCode(0);
				            		}
					            	
									// onPostExecute does not read this ServiceResult; it decides
									// from socket and AppState fields instead.
									return resultList; 
								}
					            else
					            {
					            	// Code -5678 selects label 645; every other failing code
					            	// selects label 381.
					            	if (socket.getCode() == -5678 )
					            		resultList.setMessage(AppState.labels.get(645).toString());
									else
										resultList.setMessage(AppState.labels.get(381).toString());	                    		
				
					            	resultList.setCode(socket.getCode());

					            	return resultList;
					            }
				        	}
			        	}
		        		else
		        		{
		                	if (AppState.codeSet9Return.equals(""))
		                		result.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
		                	else
		                		result.setMessage(AppState.codeSet9Return);

		                	// Subrc becomes the result code, so it must hold integer text or
		                	// parseInt throws.
		                	resultCode = Integer.parseInt(AppState.codeSet9Subrc);
		        		}
            		}
            	}
	            else
	            {
	            	if (socket.getCode() == -5678 )
	            		result.setMessage(AppState.labels.get(645).toString());
					else
						result.setMessage(AppState.labels.get(381).toString());	                    		
	
	            	resultCode = socket.getCode();
	            }
        	}

			result.setCode(resultCode);
			return result;
		}
	
		
	
        @Override
        public void onPostExecute(ServiceResult result) {
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception ex) {
			}

			unlockOrientation();
			
    		// After a transport failure, only the message is cleared so the next request starts
    		// fresh; no dialog is shown.
    		if (!AppState.socketErrorMessage.equals("")) // servise bağlantı yok
    		{
    			AppState.socketErrorMessage = "";
	    	}
    		else if ((socket.getFlag() >= 0) && 
            		(socket.getCode() == 0))
            {	
        		// A non-zero subrc shows the server text, or label 381 when that is empty, with
        		// mode 0 so the user stays here.
        		if (! AppState.codeSet9Subrc.equals("0") )
            	{	
        			String mesaj = (AppState.codeSet9Return.equals(""))?AppState.labels.get(381).toString():AppState.codeSet9Return;
        			showMessage(mesaj, 0, 1);// Hata çıktı
            	}
        		else
        		{
        			if (AppState.codeSet9Subrc.equals("0"))
        			{        				        				
    					// Success text is the server return, or label 380 when that is empty; mode
    					// 1 makes OK move on to the list or the menu.
    					String mesaj = (AppState.codeSet9Return.equals(""))?AppState.labels.get(380).toString():AppState.codeSet9Return.toString();
    					showMessage(mesaj, 1, 1);// İşlem başarılı
        			}
    			}
    		}
	        else
	        {
				// Status failed: listState is 0 if the reject itself failed, and 1 if only the
				// refetch failed, in which case OK still moves on.
				showMessage(AppState.labels.get(552).toString(), listState, 1);
	        }
        }
       
        @Override
        public void onPreExecute() {
           super.onPreExecute();
           
           // Locks orientation before the dialog shows, so the screen cannot rotate while the task
           // runs.
           lockOrientation();
           
           try  
           {
	            progressDialog.setMessage(AppState.labels.get(165).toString());
	            // Not cancelable, so the user cannot dismiss it before onPostExecute does.
	            progressDialog.setCancelable(false);
	            progressDialog.show();
           }
		   catch ( Exception ex )
		   {
		   }
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fazla_mesai_detay03, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Consumes the settings item without doing anything else.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
