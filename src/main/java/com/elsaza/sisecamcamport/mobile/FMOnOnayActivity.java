/*
 * Builds the pending FM approval list as an HTML page and lets the user approve or reject rows in
 * bulk from it. The page is made from two asset templates filled with rows from
 * AppState.fmOnOnayRows, shown in a WebView, and wired to a JavaScript bridge named "ok1" that can
 * go back, open one row's detail screen, or send an FM_ON_ONAY_ONAY_RET request with the chosen
 * rows' UGUIDs. That request runs in FMOnOnayRequestTask; when the server accepts it, the task
 * fetches the pending list again and replaces AppState.fmOnOnayRows. onPostExecute then picks a
 * dialog from the shared response status, AppState.codeSet8Subrc/codeSet8Return and
 * fmOnOnayRetCalled, all written on the background thread. Orientation is locked while a request
 * or screen change is in progress and released afterwards.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.XmlTagExtractor;
import unnamed.ServiceResult;

public class FMOnOnayActivity extends Activity {
	/**
	 * Static scratch strings rebuilt in onCreate: rowHtml is overwritten for each row, and
	 * planListHtml ends up holding the finished page.
	 */
	public static String rowHtml = "";
	public static String planListHtml = "";
	public static String currentName = "";
	
	/**
	 * Status filled by AppServerUtils.parseStatus on the background thread and read later by
	 * onPostExecute. When the list is fetched again it is parsed a second time, so onPostExecute
	 * then sees the status of the list reply, not the approval reply.
	 */
	public ResponseStatus response = new ResponseStatus();

	public FMOnOnayRequestTask fmOnOnayRequestTask;
	public int fmOnOnayRequestStage = 0;
	public int tryAgainCll = 0;
	/**
	 * Chooses the branch in onPostExecute. It is set to 1 once the approval returned SUBRC "0" and
	 * the list reload was attempted.
	 */
	public int fmOnOnayRetCalled = 0;
	
	/**
	 * Takes one request XML string as params[0] and returns a ServiceResult with a code and a
	 * message. Its real outcome is also left in the activity's response field and in AppState.
	 */
	public class FMOnOnayRequestTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog progressDlg;

		/**
		 * If creating the dialog throws, progressDlg stays null. onPreExecute's try then swallows
		 * the failure, and onPostExecute checks for null.
		 */
		public FMOnOnayRequestTask(FMOnOnayActivity fmOnOnay) {
			//Get a reference to the progress dialog
			try{
				progressDlg = new ProgressDialog(fmOnOnay);
			}
			catch(Exception ex)
			{
				//Nothing
			}
		}
		
		@Override
		public ServiceResult doInBackground(String... params) {
			String request = params[0];
			
			StringBuilder response = new StringBuilder();
			StringBuilder socketError = new StringBuilder();
			ServiceResult currSetResult = new ServiceResult();
			
			// A negative return is a transport failure, and the text in socketError becomes the
			// message.
			int retCode = AppServerUtils.fetchSocketData(request, response, socketError);

			if(retCode >= 0)
			{
				AppServerUtils.parseStatus(response.toString(), FMOnOnayActivity.this.response);

				// The server accepted the request only if the flag is non-negative and the code is
				// zero. Any other status takes the label-based message path further down.
				if(FMOnOnayActivity.this.response.getFlag() >= 0 && FMOnOnayActivity.this.response.getCode() == 0)
				{
					Log.d(null, "response" + response.toString());
					
					retCode = AppServerUtils.parseReturnCodeSet8(response.toString());
					
					if(retCode >= 0)
					{
						StringBuilder errMsg = new StringBuilder();
						
						XmlTagExtractor.extract(response.toString(), "ERRMSG", errMsg);
						
						Log.d(null, "AppState.FMOnOnayRet_E_SUBRC.toString()" + AppState.codeSet8Subrc.toString());
						
						// Only a SUBRC of "0" counts as success. Any other value takes the else
						// branch, which uses the ERRMSG text as the message.
						if(AppState.codeSet8Subrc.toString().equals("0"))
						{
							Log.d(null, "FMOnOnayRetCalled = 1;");
							ServiceResult retFMOnOnay = new ServiceResult();
							fmOnOnayRetCalled = 1;
							
							// A new empty list is set before the reload. If the reload fails, the
							// rows stay empty: onPostExecute still sees the first, successful
							// status, shows the success dialog with goBack 1, and backToMenu finds
							// size 0 and opens BOActivity.
							AppState.fmOnOnayRows = new ArrayList<>();
							
							// Reload the pending list after a successful approve/reject
							  String History_Wizard_Str = "<GNS>" +
									  "<OBJECT>GET_FM_ON_ONAY_LIST</OBJECT>" +
									  "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
									  "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
									  "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
									  "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
									  "<VERSION>" + AppState.appVersion + "</VERSION>" +
									  "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
									  "</GNS>";
						       
						    		StringBuilder sbResponse = new StringBuilder();
						    		StringBuilder sbcerrMsg = new StringBuilder();
						    		
						    		int liststatus = AppServerUtils.fetchSocketData(History_Wizard_Str, sbResponse, (sbcerrMsg));
						    		
						    		// On a transport failure during the reload, it returns early
						    		// with the socket error. The response field still holds the
						    		// approval reply's status.
						    		if(liststatus < 0)
						    		{
						    			retFMOnOnay.setMessage(sbcerrMsg.toString());
						    			retFMOnOnay.setCode(liststatus);
						    			return retFMOnOnay;
						    		}
						    		else
						    		{
						    			// Overwrites the shared status with the list reply's
						    			// status. This is what the fmOnOnayRetCalled == 1 branch
						    			// of onPostExecute checks.
						    			AppServerUtils.parseStatus(sbResponse.toString(), FMOnOnayActivity.this.response);
					            
					            if(FMOnOnayActivity.this.response.getFlag() >=0 && FMOnOnayActivity.this.response.getCode() == 0)
					            {          	
					            	AppState.fmOnOnayRows.clear();
						            // Fills the fresh list from the reply and keeps the user's FM
						            // count equal to its size.
						            AppServerUtils.parseFmOnOnayRows(sbResponse.toString(), AppState.fmOnOnayRows);
						            AppState.userInfo.setFmOnOnayCount(AppState.fmOnOnayRows.size());
						            
						            Log.d(null, "AppState.userInfo.getFmOnOnayCount()" + Integer.toString(AppState.userInfo.getFmOnOnayCount()));
						            
						            return retFMOnOnay;
					            }
					            else
					            {
						    			// Code -5678 selects label 645; every other failing code
						    			// selects label 381.
						    			if(FMOnOnayActivity.this.response.getCode() == -5678){
						    				retFMOnOnay.setMessage(AppState.labels.get(645).toString());	
						    			}else{
						    				retFMOnOnay.setMessage(AppState.labels.get(381).toString());
						    			}
						    			retFMOnOnay.setCode(FMOnOnayActivity.this.response.getCode());
						    			return retFMOnOnay;
						        }
						    }
						}
						else
						{	
							// The server answered but refused. ERRMSG becomes the message, and the
							// code returned by parseReturnCodeSet8 is kept.
							currSetResult.setMessage(errMsg.toString());
						}
					}
					else
					{
						currSetResult.setMessage(socketError.toString());
					}
				}
				else
				{
					if(FMOnOnayActivity.this.response.getCode() == -5678){
						currSetResult.setMessage(AppState.labels.get(645).toString());	
					}else{
						currSetResult.setMessage(AppState.labels.get(381).toString());
					}
					// The status code replaces retCode, so a code such as -5555 reaches
					// onPostExecute through result.getCode().
					retCode = FMOnOnayActivity.this.response.getCode();
				}
			}
			else
			{
				currSetResult.setMessage(socketError.toString());
			}
			
			currSetResult.setCode(retCode);
			return currSetResult;
		}

		@Override
		public void onPostExecute(ServiceResult result) {
	        try
	        {
		        // The dialog is dismissed and orientation unlocked before any message is shown,
		        // whatever the outcome.
		        if ((progressDlg!=null) && progressDlg.isShowing() )
		        {
		        	progressDlg.dismiss();
		        }
	        }
	        catch(Exception ex)
	        {
	        	//Nothing.
	        }
			
			unlockOrientation();
			
			// Code -5555 with no earlier success shows the returned text, or label 552 if it is
			// empty. goBack is 0, so the screen stays.
			if (fmOnOnayRetCalled == 0 && result.getCode() == -5555)
			{
				showMessageDialog(TextUtils.isEmpty(result.getMessage()) ? AppState.labels.get(552).toString() : result.getMessage(), 0, 1);
				return;
			}
			if(fmOnOnayRetCalled == 0)
			{
				Log.d(null, "fmOnOnayRetCalled == 0'da");
				// Decides from the shared status and AppState codes, not from result. A failed
				// status shows label 552 and stays on this screen.
				if (response.getFlag() >= 0 && response.getCode() == 0)
				{
					if(!AppState.codeSet8Subrc.equals("0"))
					{
						String myMessage = "";
						if (AppState.codeSet8Return.equals(""))
						{
							myMessage = AppState.labels.get(381).toString();
						}
						else
						{
							myMessage = AppState.codeSet8Return;
						}

						showMessageDialog(myMessage, 0, 1);
					}
					else if(AppState.codeSet8Subrc.equals("0")){	
						String messagePrompt="";
						if (AppState.codeSet8Return.equals(""))
						{
							messagePrompt = AppState.labels.get(380).toString();
						}
						else
						{
							messagePrompt = AppState.codeSet8Return.toString();
						}
						showMessageDialog(messagePrompt, 1, 1);
					}
				}
				else
				{
					showMessageDialog(AppState.labels.get(552).toString(), 0, 1);
				}
			}else 
			if(fmOnOnayRetCalled == 1)
			{
				Log.d(null, "fmOnOnayRetCalled == 1'da");
				// Here response holds the list reload status. If it passed, the approval message
				// (label 380 when codeSet8Return is empty) is shown, and OK leads to backToMenu.
				if (response.getFlag() >= 0 && response.getCode() == 0)
				{
					if(!AppState.codeSet8Subrc.equals("0"))
					{
						String myMessage = "";
						if (AppState.codeSet8Return.equals(""))
						{
							myMessage = AppState.labels.get(381).toString();
						}
						else
						{
							myMessage = AppState.codeSet8Return;
						}

						showMessageDialog(myMessage, 0, 1);
					}
					else {	
						String messagePrompt="";
						if (AppState.codeSet8Return.equals(""))
						{
							messagePrompt = AppState.labels.get(380).toString();
						}
						else
						{
							messagePrompt = AppState.codeSet8Return;
						}
						showMessageDialog(messagePrompt, 1, 1);
					}
				}
				else
				{
					// The reload status failed after a successful approval. Label 392 is shown,
					// and OK still goes through backToMenu.
					showMessageDialog(AppState.labels.get(392).toString(), 1, 1);
				}
			}
			
		}
		

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			
			// Locks the current orientation so a rotation cannot recreate the activity while the
			// request and its progress dialog are active.
			refreshOrientation();
			//Show progress dialog
			try
			{
				progressDlg.setMessage(AppState.labels.get(165).toString());
				progressDlg.setCancelable(false); 
				progressDlg.show();
			}
			catch(Exception ex)
			{
				//Nothing.
			}
					
		}
	}
	
	// Locks the screen to its current orientation
	@SuppressLint("NewApi")
	public final void refreshOrientation()
	{
		// Turns the display rotation plus the current width and height into the fixed orientation
		// matching what is on screen. For example, ROTATION_90 with width greater than height
		// gives LANDSCAPE. On a device whose natural shape is landscape, ROTATION_90 gives a tall
		// size and so REVERSE_PORTRAIT.
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		
		Point outSize = new Point();
		display.getSize(outSize);
		
		int sWidth = outSize.x;
		int sHeight = outSize.y;
        
        switch (rotation) {
        case Surface.ROTATION_90:
            if (sWidth > sHeight) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
            break;
        case Surface.ROTATION_180:
            if (sHeight > sWidth) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            break;
        case Surface.ROTATION_270:
            if (sWidth > sHeight) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            break;
        default:
            if (sHeight > sWidth) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            break;
        }
	}
	
	public void goToMenu()
	  {
	    Intent boIntent = new Intent(this, BOActivity.class);
	    startActivity(boIntent);
	    finish();
	  }
	
	public final void initViews()
	    {
	    }
	
	@Override
	 public void onBackPressed() 
	 {
		 // The back key always leaves for BOActivity instead of returning to the previous screen.
		 goToMenu();
	 }
	
	public void backToMenu()
	{
		// If rows remain after a reload, recreate() rebuilds the page from the new list. An empty
		// list leaves for BOActivity.
		int sS = AppState.fmOnOnayRows.size();
		
		if(sS > 0) 
		{
			recreate(); 
	    }  
	    else 
	    {
			Intent boIntent = new Intent(this, BOActivity.class);
			Log.d(null, "Menu intended");
			startActivity(boIntent);
			finish();
	    }
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_on_onay);
        
        initViews();
        
        // readAsset returns an empty string on failure, and the page would then be blank.
        planListHtml = readAsset("all2_fm_plan_list.html");
       
        String planRowsList = "";
        	for(int i=0; i < AppState.fmOnOnayRows.size(); i++)
            {
        		// The template is read again for each row because replace returns a new string and
        		// rowHtml was overwritten. Each row therefore starts with fresh placeholders.
        		rowHtml = readAsset("all2_fm_plan_row.html");
        		
        		currentName = AppState.fmOnOnayRows.get(i).getEname();
            	String lastDate = AppState.fmOnOnayRows.get(i).getLdate();
            	String beginTime = AppState.fmOnOnayRows.get(i).getBeguz();
            	String endTime = AppState.fmOnOnayRows.get(i).getEnduz();
         	   
            	//Do replacements for row data
     			rowHtml = rowHtml.replace("[!INDEX!]", String.valueOf(i));
     			// Both placeholders get the list position. For example, with two rows they get 0
     			// and 1, and the page passes these back to showFMPlanDet and topluOnaylaReddet as
     			// indexes into AppState.fmOnOnayRows.
     			rowHtml = rowHtml.replace("[!INDEX_CB!]", String.valueOf(i));
     			
     			// Server text is HTML-encoded so names or times containing markup characters
     			// cannot break the page.
     			rowHtml = rowHtml.replace("[!ENAME!]", TextUtils.htmlEncode(currentName));
     			rowHtml = rowHtml.replace("[!LDATE!]", TextUtils.htmlEncode(lastDate));
     			rowHtml = rowHtml.replace("[!BEGUZ!]", TextUtils.htmlEncode(beginTime));
     			rowHtml = rowHtml.replace("[!ENDUZ!]", TextUtils.htmlEncode(endTime));
     			
        		//Append it to the total
       			planRowsList = planRowsList + rowHtml;
            }
        	planListHtml = planListHtml.replace("[!FM_PLAN_ROWS!]", planRowsList);
					
		//Display it on the web browser
       	WebView wv = (WebView) findViewById(R.id.wv);
       	// JavaScript must be on for the page to call the "ok1" bridge added below.
       	wv.getSettings().setJavaScriptEnabled(true);

       	wv.setVerticalScrollBarEnabled(true);
        wv.setHorizontalScrollBarEnabled(true);
       	wv.getSettings().setPluginState(WebSettings.PluginState.ON);
       	wv.getSettings().setSupportZoom(true);
       	wv.getSettings().setBuiltInZoomControls(true);
       	 
       	 // The asset base URL lets the page refer to other asset files by relative paths.
       	 wv.loadDataWithBaseURL("file:///android_asset/", planListHtml, "text/html", "utf-8", "");
       	 
       	 // Dismisses the progress indicator, which may have been shown before this screen started,
       	 // now that the page is loaded.
       	 AppState.dismissProgress();
       	 
       	 unlockOrientation();
       	 
       	 // Methods called from the page's JavaScript
       	 class JsObject {
             @JavascriptInterface
             public void goBack() {
            	 refreshOrientation();
            	
            	 AppState.showProgress();
            	 
            	 Intent boIntent = new Intent(FMOnOnayActivity.this, BOActivity.class);
    			 startActivity(boIntent);
    			 finish();
             }
             
             @JavascriptInterface
             public void showFMPlanDet(int sendIndex) {
            	 refreshOrientation();
 					
            	 AppState.showProgress();
            	 
            	 // Stores the chosen row index in AppState before starting the detail screen.
            	 AppState.selectedIndex=sendIndex; 
      		  
            	 Intent selectedOnayPlan = new Intent(FMOnOnayActivity.this, FMOnOnayDetay01Activity.class);
            	 startActivity(selectedOnayPlan);
            	 finish();

             }
             
             @JavascriptInterface
             public void topluOnaylaReddet(String passType, String paramIndexes) {
            	 
            	 // passType is sent as DURUM. paramIndexes is comma-separated; for example, "0,2"
            	 // yields two UGUID elements, for rows 0 and 2. The codeSet8 fields are cleared so
            	 // earlier results don't affect this request's dialog.
            	 AppState.selectedIndexes = paramIndexes;
            	 AppState.selectedUguids="";
            	 AppState.codeSet8Return = "";
         		 AppState.codeSet8Subrc = "";

            	 Log.d("onayRedItems itype", "onayRedItems itype: " + passType);
            	 
            	 List<String> listOfIndis = Arrays.asList(AppState.selectedIndexes.split(","));
            	 
            	 String uguidRows = "";
            	  
            	 for (int i = 0; i < listOfIndis.size(); i++) {
            		 
            		 Log.d("onayRedItems.get(i)","onayRedItems.get(i): " + listOfIndis.get(i));
            		 // An empty or non-numeric entry throws NumberFormatException, and an index
            		 // past the list end throws IndexOutOfBoundsException. In either case no
            		 // request is sent.
            		 int parsedIndex = Integer.parseInt(listOfIndis.get(i));
            		 
                		String uguidRow = "<UGUID><UGUID_VALUE>" + AppState.fmOnOnayRows.get(parsedIndex).getUguid() 
                				+ "</UGUID_VALUE></UGUID>";
                		uguidRows = uguidRows + uguidRow;
         		}
            	 
            	 String unameListParam = AppState.userInfo.getUserId();
            		  
            	 String languParam = AppState.userInfo.getLangu();

            	 // BEGUZ and ENDUZ are sent empty for the bulk request.
            	 String onayBeguzSet = "";

         		String onayEnduzSet = ""; 
            
            	 String fmOnOnayOnayRet_Str = "<GNS>"
 			    		+ "<OBJECT>FM_ON_ONAY_ONAY_RET</OBJECT>"
 				    	+ "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
 				    	+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
 				    	+ "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
 				    	+ "<DEVICE>" + AppState.deviceId + "</DEVICE>"
 				    	+ "<VERSION>" + AppState.appVersion + "</VERSION>"
 				    	+ "<BEGUZ>" + onayBeguzSet + "</BEGUZ>"
 				    	+ "<ENDUZ>" + onayEnduzSet + "</ENDUZ>"
 				    	+ "<UNAME>" + unameListParam + "</UNAME>" 
 				    	+ "<LANGU>" + languParam + "</LANGU>" 
 				    	+ "<DURUM>" + passType + "</DURUM>"
 				    	+ "<UGUIDS>" + uguidRows + "</UGUIDS>"
 				    	+ "</GNS>";
 	        
            	 // A task still running is cancelled with interruption; a cancelled AsyncTask gets
            	 // onCancelled instead of onPostExecute.
            	 if (fmOnOnayRequestTask != null){
  		    		try{
  		    			fmOnOnayRequestTask.cancel(true);
  		    			Log.d(null, "socket cancelled");
  		    		}catch (Exception ex) {
  		    			//Nothing.
  		    		}
  				}
              	
            	 fmOnOnayRequestTask = new FMOnOnayRequestTask(FMOnOnayActivity.this);
       		  	fmOnOnayRequestTask.execute(fmOnOnayOnayRet_Str);
            	 
             }
         }

        // add a Java object
        wv.addJavascriptInterface(new JsObject(), "ok1");
      
        // Registers this activity with AppState, as finishActivities is called from
        // onUserLeaveHint.
        AppState.trackActivity(this);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.fmon_onay, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed with no action.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Records a "CIKIS" event under label 674 as the activity name. Any failure is logged,
			// and pausing continues.
			AppState.activityName = AppState.labels.get(674).toString();
			AppState.contentInfo = "CIKIS";
			new AppState.ActivityEventTask().execute();
		} catch (Exception ex) {
			Log.d("DBTaskException", ex.getMessage());
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			AppState.activityName = AppState.labels.get(674).toString();
			// Records the matching "GIRIS" event each time the screen returns to the foreground.
			AppState.contentInfo = "GIRIS";
			new AppState.ActivityEventTask().execute();
		} catch (Exception ex) {
			Log.d("DBTaskException", ex.getMessage());
		}
	}
	
	@Override
	public void onUserLeaveHint() {
		// Runs when the user leaves by Home or a similar action, handing off to
		// AppState.finishActivities.
		AppState.finishActivities(null);
	}
	
	public final String readAsset(String fileName) {
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        String retStr = "";
        try {
            inputStream = assetManager.open(fileName);
            // Takes available() as the whole size and reads it in one call, decoding with the
            // platform default charset. On IOException the error is logged and an empty string is
            // returned.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            retStr = new String(buffer);

        } catch (IOException e) {
            Log.e("message: ", e.getMessage());

        }
        return retStr;
    }
	
	public final void unlockOrientation() {
	 // Lets the sensor and system choose orientation again, undoing refreshOrientation.
	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	    
	 /**
	  * goBack 1 makes OK call backToMenu. showTitle 1 uses label 206, 2 uses label 42, and any
	  * other value leaves the title empty. The text is also stored in AppState.messageText, and a
	  * failure to show the dialog is swallowed.
	  */
	 public final void showMessageDialog(String message, int goBack, int showTitle)
	    {
	    	AppState.messageText = message;
	    	String alertTitle = "";
	    	
	    	if (showTitle == 1)
	    	{
	    		alertTitle =  AppState.labels.get(206).toString();
	    	}
	    	else if (showTitle == 2)
	    	{
	    		alertTitle =  AppState.labels.get(42).toString();
	    	}
	    	
	        AlertDialog.Builder builder = new AlertDialog.Builder(FMOnOnayActivity.this);
	        builder.setMessage(AppState.messageText);
	        builder.setTitle(alertTitle);  
	        
	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	                 // User clicked OK button
	            	dialog.cancel();
		            if (goBack == 1)
		            {
		            	backToMenu(); 
		            }
	            }
	        });
	        
	        try
	        {
	        	AlertDialog alertDialog = builder.create();
	            alertDialog.show(); 
	        }
	        catch(Exception ex)
	        {
	        	//Nothing, If there is an exception while showing the dialog.
	        	//The exception is handled within the function.
	        }
	    }
}
