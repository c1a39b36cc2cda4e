/*
 * Builds an HTML list of workflow rows from AppState.ebaRows with two asset templates and shows it
 * in a WebView, where page script picks a row through the "ok1" bridge. Picking a row sends an XML
 * GET_EBA_URL request on a background task. The task's result either shows a toast or opens
 * AppState.url in an external viewer. While a request runs, the screen orientation is held at its
 * current value and released afterward. Lifecycle callbacks record entry and exit events through
 * AppState.ActivityEventTask, and Back chooses the next screen from AppState.appType.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.net.Uri;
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
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppServerUtils;
import unnamed.EbaRow;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;
import unnamed.XmlTagExtractor;

public class EWfActivity extends Activity {
	
	
	/**
	 * Reused by every request: doInBackground passes it to parseStatus and then reads its flag and
	 * code to choose the outcome.
	 */
	public ResponseStatus response = new ResponseStatus();
	
	public int retryCount = 0;
	public int errorCode = 0;
	public int itemCount = 0;
	public int pageIndex = 0;
	
	public EWfActivity(){
		retryCount = 0;
		errorCode = 0;
		itemCount =0;
		pageIndex = 0;
		selectedIndex = 0;
		
	}
	
	/**
	 * These are static, so every instance shares them; onCreate rebuilds both each time it runs.
	 */
	public static String listHtml = "";
	public static String rowHtml = "";
	
	/**
	 * Holds the latest task so that sendRequest can cancel it before starting another one.
	 */
	public EwfRequestTask requestTask;
	
	/**
	 * Reads the whole asset into a byte buffer sized by available() and decodes it with the
	 * platform default charset. On IOException it logs and returns an empty string, so a missing
	 * template yields empty HTML instead of an exception.
	 */
	public final String readAsset(String assetStr)
	{
		String retValue = "";
		AssetManager assetManager = getAssets();
		try
		{
			InputStream inputStream = assetManager.open(assetStr);
			int size = inputStream.available();
			byte[] buffer  = new byte[size];
			
			inputStream.read(buffer);
			inputStream.close();
			
			retValue = new String(buffer);
			
		}
		catch(IOException ex)
		{
			Log.e("message: ",ex.getMessage());
		}
		
		return retValue;
	}
	public int selectedIndex = 0;
	/**
	 * Activity baslariken yapilmasi icin ihtiyac duyulan islemler burada yapilir.
	 */
	public final void onBeforeLoad()
	{
		
	}

	/**
	 * Opens BOActivity when appType is "BO" and TumUygulamalarActivity otherwise. It then finishes
	 * this activity so it does not stay on the back stack.
	 */
	public void navigateNext(){
		Intent intent = null;
		if(AppState.appType.equals("BO"))
			intent = new Intent(EWfActivity.this,BOActivity.class); 
		else
			intent = new Intent(EWfActivity.this,TumUygulamalarActivity.class); 
		
		startActivity(intent);
		EWfActivity.this.finish();
	}
	
	/**
	 * Secilen EBA sureci icin detay URL'ini servisten ister.
	 */
	public final int sendRequest()
	{
		// The index comes from showEwfDet, which stores the page's value in
		// AppState.selectedEwfIndex first. An index outside ebaRows makes List.get throw
		// IndexOutOfBoundsException.
		EbaRow selectedRow = AppState.ebaRows.get(AppState.selectedEwfIndex);
		// The request is one XML string under a GNS root with OBJECT set to GET_EBA_URL. It
		// carries the session values from AppState, the selected row's process and request ids,
		// and the user's language.
		String request = "<GNS><OBJECT>GET_EBA_URL</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey
				+ "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion
				+ "</VERSION><ProcessID>" + selectedRow.getProcessId() + "</ProcessID><RequestID>" + selectedRow.getRequestId() + "</RequestID><LANGU>"
				+ AppState.userInfo.getLangu() + "</LANGU></GNS>";
		
		// Onceki istek varsa iptal edilir
		AsyncTask previousTask = requestTask;
		// Cancelling with true asks the running background work to be interrupted. Any exception
		// from cancel is swallowed so that the new request still starts.
		if(previousTask != null)
		{
			try
			{
				previousTask.cancel(true);
				Log.d(null, "socket cancelled");
			}
			catch(Exception ex){}
		}
		
		// A fresh task is created each time because an AsyncTask instance can be executed only
		// once.
		requestTask = new EwfRequestTask(this);
		requestTask.execute(request);
		// Always returns 0; the real outcome arrives later in onPostExecute.
		return 0;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ewf);
		
        //Activity baslariken yapilmasi icin ihtiyac duyulan islemler burada yapilir.
        onBeforeLoad();
        
        // The row template is read again on every pass because the replacements overwrite rowHtml.
        // With two rows, row 0 gets [!INDEX!]=0 and row 1 gets 1, and those are the indices the
        // page later passes to showEwfDet. The joined rows then fill [!EBA_ROWS!].
        listHtml = readAsset("all2_eba_list.html");
        String tmpRow ="";
        for(int i = 0;i<AppState.ebaRows.size();i++)
        {
            rowHtml = readAsset("all2_eba_row.html");
            String surecTarihi = AppState.ebaRows.get(i).getSurecTarihi();
            String surecDurumu = AppState.ebaRows.get(i).getSurecDurumu();
            String surecAdi = AppState.ebaRows.get(i).getSurecAdi();
            
            rowHtml = rowHtml.replace("[!INDEX!]",String.valueOf(i));
            // Date, status and name are HTML-encoded so that characters such as < or & show as
            // text. The index is numeric and is inserted as is.
            rowHtml = rowHtml.replace("[!SUREC_TARIHI!]", TextUtils.htmlEncode(surecTarihi) );
            rowHtml = rowHtml.replace("[!SUREC_DURUMU!]", TextUtils.htmlEncode(surecDurumu));
            rowHtml = rowHtml.replace("[!SUREC_ADI!]", TextUtils.htmlEncode(surecAdi) );
            
            tmpRow += rowHtml;
        }
        
        listHtml = listHtml.replace("[!EBA_ROWS!]", tmpRow);
		
		WebView wvEwf = (WebView)findViewById(R.id.wvEwf);
		wvEwf.getSettings().setJavaScriptEnabled(true);
		wvEwf.setVerticalScrollBarEnabled(true);
		wvEwf.setHorizontalScrollBarEnabled(true);
		wvEwf.getSettings().setPluginState(WebSettings.PluginState.ON);
		wvEwf.getSettings().setSupportZoom(true);
		wvEwf.getSettings().setBuiltInZoomControls(true);
    
		wvEwf.loadDataWithBaseURL("file:///android_asset/", listHtml, "text/html", "utf-8", "");
		
			// Page script sees this object as "ok1". Its goBack always opens BOActivity, whatever
			// appType is, unlike navigateNext.
			wvEwf.addJavascriptInterface(new Object() {
		    		
								@JavascriptInterface 
								public void goBack()
		    					{
		    						Intent intent = new Intent(EWfActivity.this, BOActivity.class);
									startActivity(intent);
									EWfActivity.this.finish();
		    					}
		    					
		    					@JavascriptInterface 
								public void showEwfDet(int index)
		    					{
		    						AppState.selectedEwfIndex = index;
		    						sendRequest();
		    					}
		    				}, "ok1");
		
		// Registers this activity with AppState, whose finishActivities is called from
		// onUserLeaveHint.
		AppState.trackActivity(this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.izin, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
  public void onBackPressed() {
		 // Replaces the default finish-on-back with navigateNext's choice of screen.
		 navigateNext();
  } 
	
	 public void onResume()
		{
			super.onResume();
	        try
	        {
	        	//Uygulamanin goruntulenmeye baslamasi logunun atilmasi
	        	AppState.activityName = "EBA";
	        	AppState.contentInfo = "GIRIS";
	        	new AppState.ActivityEventTask().execute(); 
	        }
	        catch(Exception ex)
	        {
	        	Log.d("DBTaskException", ex.getMessage());
	        }
		}
		
		public void onRestart()
		{
			super.onRestart();
		}
		
	 public void onPause()
	 {
		 super.onPause();
		 try
	        {
	        	//Uygulamanin kapanmasi logunun atilmasi
	        	AppState.activityName = "EBA";
	        	AppState.contentInfo = "CIKIS";
	        	new AppState.ActivityEventTask().execute(); 
	        }
	        catch(Exception ex)
	        {
	        	Log.d("DBTaskException", ex.getMessage());
	        }
	 }
	 
	 public void onUserLeaveHint()
	 {
		 AppState.finishActivities(null);
	 }
	 
	 
	/*
     * SERVISTEN DATA KUMESI ALMAK ICIN KULLANILAN THREAD
     */

    public class EwfRequestTask extends AsyncTask<String, Void, ServiceResult> {
   	 
        /**
         * Stays null if construction throws. The try in onPreExecute swallows the resulting
         * failure, and onPostExecute checks for null before dismissing.
         */
        public ProgressDialog progressDialog;

        public EwfRequestTask(EWfActivity activity) {
        	try
            {
        		progressDialog = new android.app.ProgressDialog(activity);
                
            }
            catch(Exception ex){}
        }

        @Override
        public void onPreExecute() 
        {
            super.onPreExecute();
            // Holding the current orientation keeps a rotation from recreating the activity while
            // the dialog is shown.
            setOrientationFromRotation();
            try
            {
	       	 	 progressDialog.setMessage(AppState.labels.get(165).toString());
	       	 	 progressDialog.setCancelable(false);
	       	  	 progressDialog.show();
            }
            catch(Exception ex){}
        }

        @Override
        public void onPostExecute(ServiceResult result) {
            try
        	{
        		if (progressDialog != null && progressDialog.isShowing()) 
        		{
                    progressDialog.dismiss();
                }
        	}
        	catch(Exception ex){}
            
            // The lock is released on every outcome, before the result is examined.
            clearOrientationLock();
            
            Log.d(null,"AppState.ewfUrl:"+AppState.url);
            
            // Only a parsed URL leaves the code at 0; a socket, status or parse failure shows its
            // message, if any, and opens nothing.
            if (result.getCode() != 0)
            {
            	if (!TextUtils.isEmpty(result.getMessage()))
            	{
            		Toast.makeText(EWfActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
            	}
            	return;
            }
            
             // Logs the link-follow event before opening the URL.
             try
             {
            	AppState.contentInfo = "LINK TAKIP";
 				AppState.activityName = "EBA Detay";
                new AppState.ActivityEventTask().execute(); 
             }
             catch(Exception ex)
             {
            	 Log.d("DBTaskException", ex.getMessage());
             }
            	                
        	try{
        		   // ACTION_VIEW hands AppState.url to whichever app can show it. If none exists,
        		   // ActivityNotFoundException is caught and nothing happens.
        		   Intent url = new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.url));
        		   EWfActivity.this.startActivity(url);
        	}
        	catch (ActivityNotFoundException e) {
        	    
        	}
        
         
        }

        @Override
        public ServiceResult doInBackground(String... params) 
        {
            String data =params[0];
            		StringBuilder status = new StringBuilder();
            		StringBuilder retData = new StringBuilder();
            		ServiceResult result = new ServiceResult();
            		
            		// A negative value from fetchSocketData skips parsing, and retData's text
            		// becomes the message. Otherwise the status text decides the outcome: a
            		// non-negative flag with code 0 leads to parseUrl, and any other status picks
            		// a label.
            		int retValue = AppServerUtils.fetchSocketData(data, status,retData);
            		
            		if(retValue >= 0)
            		{            
            			AppServerUtils.parseStatus(status.toString(), response);
            			if(response.getFlag() >= 0 && response.getCode() == 0)
            			{
            				Log.d(null,"response"+status.toString());
                            // A non-negative parseUrl result returns at once with that code,
                            // adding ERRMSG as the message only when the tag is non-empty.
                            retValue = AppServerUtils.parseUrl(status.toString());
                            if(retValue >= 0)
                            {
                            	StringBuilder subrc = new StringBuilder();
                            	XmlTagExtractor.extract(status.toString(), "ERRMSG", subrc);
                            	String errmsg = subrc.toString();
                            	Log.d(null,"AppState.IzinOnayRet_E_SUBRC.toString()"+AppState.codeSet13Subrc.toString());
                            	if(errmsg != null && !errmsg.isEmpty())
                            	{
                            		result.setMessage(errmsg);        
                            	}
                            	// On success the code is set here and a message is set only when
                            	// ERRMSG is non-empty.
                            	result.setCode(retValue);
                            	return result;
                            }
                            else
                            {
                            	// A negative parseUrl result falls through to the final setCode
                            	// with retData's text as the message.
                            	result.setMessage(retData.toString());
                            }
                            
            			}
            			else
            			{
            				// Status code -5678 selects label 645, and other cases select label
            				// 381. The status code then becomes the result code.
            				if(response.getCode() == -5678)
        					{
            					result.setMessage(AppState.labels.get(645).toString());
        					}
            				else
            				{
            					result.setMessage(AppState.labels.get(381).toString());
            				}
            				
            				retValue = response.getCode();
            			}
            		}
            		else
            		{
            			result.setMessage(retData.toString());
            		}
            		
            result.setCode(retValue);
            return result;
        }
    }
    
    /**
     * Rotation alone does not give the orientation, because a device's natural position may be
     * landscape. So the current width and height are compared too. On a 1920x1080 display at
     * ROTATION_90, width > height gives LANDSCAPE. On a device whose natural position is
     * landscape, the same rotation gives a taller-than-wide display and so REVERSE_PORTRAIT.
     */
    @SuppressLint("NewApi") public final void setOrientationFromRotation() {
        final Display display = getWindowManager() .getDefaultDisplay();
        final int rotation = display.getRotation();
        final Point displayDimensions = new Point();
        display.getSize(displayDimensions);
        final int height = displayDimensions.y;
        final int width = displayDimensions.x;
        switch (rotation) {
            case Surface.ROTATION_90: // Landscape
                if (width > height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
            case Surface.ROTATION_180: // Reverse Portrait
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            case Surface.ROTATION_270: // Reverse landscape
                if (width > height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;           
            default:                
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }
    
    public final void clearOrientationLock() {
        // UNSPECIFIED hands the orientation choice back to the system after a request finishes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

}
