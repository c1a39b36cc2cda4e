/*
 * Runs a password-reset form that is shown as a local HTML page inside a WebView, with native
 * buttons around it. onCreate fills the page's label placeholders from AppState.labels and exposes
 * this activity to page scripts as "Android". The confirm button runs a script that reads the form
 * fields and calls back into Ales. Ales stores the fields in AppState, builds an XML request and
 * starts ResetPasswordTask. That task locks the screen orientation and shows a progress dialog
 * while AppServerUtils.fetchAuthStatus runs off the main thread, then turns the status fields in
 * AppState into a message. Leaving goes through openNextScreen, or through logoutToLogin after a
 * success message, while onPause and onResume record exit and entry events through AppState.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppServerUtils;
import unnamed.ServiceResult;

public class SifremiUnuttumActivity extends Activity {

	/**
	 * Locks the requested orientation to the one the screen shows right now; ResetPasswordTask
	 * calls it in onPreExecute and releases it with resetOrientation in onPostExecute.
	 * Display.getSize reports the size for the current rotation, so combining rotation with which
	 * side is longer picks the lock value.
	 */
	@SuppressLint("NewApi")
	public final void updateOrientation() {
		
		Display display = getWindowManager().getDefaultDisplay();
		int disRotation= display.getRotation();

	   // width and height of the display when rotation is taken into account
	   int width;
	   int height;

		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
	
	   // Example: rotation ROTATION_270 with a 1920x1080 size has width > height, so
	   // REVERSE_LANDSCAPE is requested. ROTATION_0 falls to default, where 1080x1920 gives
	   // PORTRAIT.
	   switch (disRotation) {
	   case Surface.ROTATION_90:

		   if (width > height) {
			   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   } else {
			  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		   } 

		  break;

	   case Surface.ROTATION_180:

		   if (height <= width) {
			   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		   } else {
			   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		   }

		  break;
	   case Surface.ROTATION_270:

		   if (width <= height) {
			   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		   } else {
			   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		   }

		  break;
	   default :

		   if (height > width) {
			   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		   } else {
			  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   } 

		  break; 
		}	
		
	}
	
	/**
	 * Clears the lock set by updateOrientation so the system and the user's settings choose the
	 * orientation again.
	 */
	public final void resetOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
	
	/**
	 * msgType 2 uses label 42 as the title, 1 uses label 206, and any other value gives an empty
	 * title. closeAfter 1 makes the OK button call logoutToLogin after closing the dialog. The
	 * text is also stored in AppState.messageText, which the builder then reads.
	 */
	public final void showMessage(String msg, final int closeAfter, int msgType) {
    	
    	String dialogTitle;
    	AppState.messageText = msg;
    	// the message type selects the label used as dialog title
    	switch (msgType) {
    		case 2:
    			dialogTitle = AppState.labels.get(42).toString();
    			break;
    		case 1:
    			dialogTitle = AppState.labels.get(206).toString();
    			break;
    		default :
    			dialogTitle = "";
    	}
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(SifremiUnuttumActivity.this);
    	builder.setMessage(AppState.messageText);
  		builder.setTitle(dialogTitle);
		
    	builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					if (closeAfter == 1) {
						logoutToLogin();
					}
			    }
			});
			
    		// If building or showing the dialog throws, no message appears and the exception is
    		// dropped without logging.
    		try {
    			//Creating dialog box
    			AlertDialog dialog  = builder.create();	
                dialog.show();
    		} catch (Exception e) {
            }				
		
    }
	
	/**
	 * Leaving the app, for example with the Home key, hands over to AppState.finishActivities with
	 * a null argument.
	 */
	@Override
	public void onUserLeaveHint() 	{
       	AppState.finishActivities(null);
    }
	
	/**
	 * The screen name (label 422) and the event code "CIKIS" are written into AppState before
	 * ActivityEventTask is started. onResume does the same with "GIRIS". Any failure, such as a
	 * label lookup throwing, is only logged.
	 */
	@Override
    public void onPause() {
		super.onPause();
    	try {
            AppState.activityName = AppState.labels.get(422).toString();
            AppState.contentInfo = "CIKIS";
    		new AppState.ActivityEventTask().execute();
    	} catch (Exception e) {
    		Log.d("DBTaskException",  e.getMessage());
    	}
    }  
    
    @Override
    public void onResume() {
		super.onResume();
    	try {
            AppState.activityName = AppState.labels.get(422).toString();
            AppState.contentInfo = "GIRIS";
    		new AppState.ActivityEventTask().execute();
    	} catch (Exception e) {
    		Log.d("DBTaskException",  e.getMessage());
    	}
    }  
    
    
    /**
     * Button and title texts come from the shared label table by index, not from layout strings.
     */
    public final void applyButtonTexts() {  

        Button btnGeri = (Button)this.findViewById(R.id.btnGeriSifremiUnuttum);
		Button btnTamam = (Button)this.findViewById(R.id.btnTamamSifremiUnuttum);
		Button btnIptal = (Button)this.findViewById(R.id.btnIptalSifremiUnuttum);
		TextView tvTitle = (TextView)this.findViewById(R.id.tvSifremiUnuttumTitle);
		
		btnGeri.setText(AppState.labels.get(12).toString());
		tvTitle.setText(AppState.labels.get(422).toString());
		btnTamam.setText(AppState.labels.get(428).toString());
		btnIptal.setText(AppState.labels.get(343).toString());
		
    }
    
    /**
     * Reads the whole asset in one read sized by available() and decodes it with the platform
     * default charset. If opening or reading throws IOException, it logs and returns "", so
     * onCreate would load an empty page.
     */
    public final String readAsset(String name) {

        String ret = "";

        AssetManager assetManager = this.getAssets();

        try {

            InputStream inputStream = assetManager.open(name);

            // available() is taken as the full size of the asset
            int size = inputStream.available();
            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            ret = new String(buffer);

        } catch (IOException e) {
            Log.e("message: ", e.getMessage());
        }

        return ret;

    }

    /**
     * The "&" is replaced first so the entities made by the later replacements are not escaped
     * again. Example: "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeXml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
    
    /**
     * Called from page JavaScript through the "Android" interface after the confirm button is
     * pressed. Checks user id, personnel number, birth date and phone in that order. The first
     * empty one shows its label as a type-2 message, sets alesStatus to 0 and returns. Each
     * accepted value is copied into AppState before the next check, so after an early return the
     * earlier fields hold the new input while later ones keep older values. tcNo is stored without
     * an emptiness check.
     */
    @JavascriptInterface
    public void Ales(String usrId, String persNo, String tcNo, String dogumTarih, String cepTel) {
    	Log.d("ALES", "ALES START");
		ResetPasswordTask sendItemTask = null;
		String rawDataReq = "";
		
		
		if (usrId.equals("")) {
    		showMessage(AppState.labels.get(431).toString(), 0, 2);
    		AppState.alesStatus = 0;
    		return;
		} else {
			AppState.resetUserId =  usrId;
		}
		
		if (persNo.equals("")) {
    		showMessage(AppState.labels.get(436).toString(), 0, 2);
    		AppState.alesStatus = 0;
    		return;
		} else {
			AppState.resetPersonnelNo =  persNo;
			AppState.resetTcNo = tcNo;
		}
		
		if (dogumTarih.equals("")) {
    		showMessage(AppState.labels.get(438).toString(), 0, 2);
    		AppState.alesStatus = 0;
    		return;
		} else {
			AppState.resetBirthDate =  dogumTarih;
		}
		
		if (cepTel.equals("")) {
    		showMessage(AppState.labels.get(439).toString(), 0, 2);
    		AppState.alesStatus = 0;
    		return;
		} else {
			AppState.resetPhone =  cepTel;
		}
		
			  
		// Session values from AppState are inserted as they are, while the five form values are
		// trimmed and XML-escaped. Example: a personnel number " 12<3 " goes out as
		// "<PERNR>12&lt;3</PERNR>".
		rawDataReq = "<GNS><OBJECT>RESET_AD_PASSWORD</OBJECT>" + 
				"<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>" +
				"<USRID>"+escapeXml(AppState.resetUserId.trim())+"</USRID>" +
				"<PERNR>"+escapeXml(AppState.resetPersonnelNo.trim())+"</PERNR>" + 
				"<GBDAT>"+escapeXml(AppState.resetBirthDate.trim())+"</GBDAT>" +
				"<TCNO>"+escapeXml(AppState.resetTcNo.trim())+"</TCNO>" +
				"<TEL>"+escapeXml(AppState.resetPhone.trim())+"</TEL>" +
				"</GNS>";
		
		// An earlier task still held in resetTask is cancelled with interruption before it is
		// replaced. A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the
		// newest request reports a message.
		if (resetTask != null){
		     try {
		           resetTask.cancel(true);
		           Log.d(null, "socket cancelled");
		     } catch (Exception e){}
		}

		resetTask = new ResetPasswordTask(this);

		sendItemTask = resetTask;
		sendItemTask.execute(rawDataReq);


    }

    /**
     * Holds the latest reset task so the next Ales call can cancel it; null until the first
     * request.
     */
    public ResetPasswordTask resetTask;
    
    /**
     * Inner class, so its callbacks can call the activity's orientation and message methods.
     * onPreExecute and onPostExecute run on the main thread around doInBackground.
     */
    public class ResetPasswordTask extends AsyncTask<String, Void, ServiceResult>  {
    	  	
		public ProgressDialog progressDialog;
				
		/**
		 * If creating the dialog throws, progressDialog stays null. onPostExecute checks for null,
		 * and onPreExecute's calls on it end in its own catch.
		 */
		public ResetPasswordTask(SifremiUnuttumActivity activity) {
			try {
				progressDialog = new ProgressDialog(activity);
			} catch (Exception e) {
				
			} 
		}
		
		@Override
		public ServiceResult doInBackground(String... args) {
			// Only the integer status goes into the ServiceResult. The other outcome details are
			// read from AppState fields in onPostExecute.
			int resultCode = AppServerUtils.fetchAuthStatus(args[0]);
			ServiceResult result = new ServiceResult();
			result.setCode(resultCode);
			return result;
		}
		
		@Override
		public void onPostExecute(ServiceResult sr) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();  
				}	
			} catch (Exception ex) {
				
			} 
			    		
			// The dialog is dismissed and the orientation released before any early return below,
			// so both are undone on every outcome.
			resetOrientation();
    		
    		// Cleared here so a stale socket error does not silence the next request's result.
    		if (!AppState.socketErrorMessage.equals("")) {
    			AppState.socketErrorMessage = "";
    			return;
    		}
    		
    		if (sr.getCode() < 0) {
    			
    			showMessage(AppState.labels.get(552).toString(), 0, 1);
    			return;
    		}
    		
    		if (!AppState.authSubrc.equals("0")) {
    			if (AppState.authSubrc.equals("-1")) {
    				showMessage(AppState.labels.get(440).toString(), 0, 1);
    			} else {
    				if (AppState.authSubrc.equals("-2")) {
    					showMessage(AppState.labels.get(441).toString(), 0, 1);
    				} else {
    					showMessage(AppState.labels.get(440).toString(), 0, 1);
    				}
    				
    			}
    			
    			return;
    			
    		}
    		
    		if (!AppState.authReturn.trim().equals("")) {
	            	Log.d(null, "7. Before sme: AppState.SifremiUnuttum_E_RETURN " + (AppState.authReturn));
    		}    		
    		
    		// Success path: pressing OK on this message runs logoutToLogin, which clears the
    		// session and opens the login screen.
    		showMessage(AppState.labels.get(380).toString(), 1, 1);
			
		}

		/**
		 * Locks the orientation first, then shows a non-cancelable progress dialog with label 165
		 * until onPostExecute dismisses it.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			
			updateOrientation();
			try {
				progressDialog.setMessage(AppState.labels.get(165).toString());
		        progressDialog.setCancelable(false);
		        progressDialog.show();
			} catch (Exception ex) {
				
			} 
	        
		}
    	
    }

    
    
    public ValidationTask validationTask;
 	
   	/**
   	 * doInBackground waits for the page call to finish by polling AppState.validationRequested up
   	 * to 20 times, 100 ms apart, which is about 2 seconds. If the flag clears in time, it checks
   	 * the five reset fields, including the TC number (label 437), and returns false at the first
   	 * empty one. If the wait times out, it returns true without checking the fields. Example: the
   	 * flag clears after about 300 ms, so the third pass breaks out and the field checks run.
   	 */
   	public class ValidationTask extends AsyncTask<Void, Void, Boolean>  {
    	
    	public ValidationTask() {
    		
        }

		@Override
		public Boolean doInBackground(Void... args) {
			
            Log.d("Val Task - DoInBg", "Val Task - DoInBg Start");
	        
	        int timeOut = 20;

	        AppState.validationPassed = false;
	        
	        // poll every 100 ms until the validation request flag is cleared
	        while (timeOut > 0) {
				timeOut -= 1;
				try {Thread.sleep(100);} catch (Exception ex) {}
				if (AppState.validationRequested == false) {
					AppState.validationPassed = true;
					break;
				}
				
			}
	        
	        // The request flag is cleared on both outcomes so the next confirm press starts from a
	        // known state.
	        AppState.validationRequested = false;
			
			if (AppState.validationPassed) {
				//  Validation passed
				
				AppState.validationPassed = false;

				if (AppState.resetUserId.equals("")) {
		    		showMessage(AppState.labels.get(431).toString(), 0, 2);
		    		return false;
				}
				
				if (AppState.resetPersonnelNo.equals("")) {
		    		showMessage(AppState.labels.get(436).toString(), 0, 2);
		    		return false;
				}

				if (AppState.resetTcNo.equals("")) {
		    		showMessage(AppState.labels.get(437).toString(), 0, 2);
		    		return false;
				}
				
				if (AppState.resetBirthDate.equals("")) {
		    		showMessage(AppState.labels.get(438).toString(), 0, 2);
		    		return false;
				}

				if (AppState.resetPhone.equals("")) {
		    		showMessage(AppState.labels.get(439).toString(), 0, 2);
		    		return false;
				}

			}    			
							    		
    		return true;
    	
		}
	
    }	    
    
    /**
     * Clears the session id in memory and removes the "session_id" and "canli" preference keys.
     * Then it sets logoutFlag, opens LoginActivity and finishes this screen.
     */
    public void logoutToLogin() {
    	AppState.sessionId = "";
    	
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
         
         SharedPreferences.Editor editor = settings.edit();
         
         if (settings.contains("session_id")) {
        	 editor.remove("session_id");
         } 
            
         if (settings.contains("canli")) {
        	 editor.remove("canli");
         } 
         
         // apply() writes to disk in the background but updates the in-memory preferences at once,
         // so the log line below already reads an empty session_id.
         editor.apply();
         
         Log.d(null, "After remove:/" + settings.getString("session_id", "") + "/");
    	
    	AppState.logoutFlag = 1;
    
    	Intent intLogin = new Intent(this, LoginActivity.class);
    	
    	startActivity(intLogin);
    	
    	finish();
    	
    }
    
    /**
     * The caller passes "intentCallerActivity" as an extra. 1, or no extra at all since 1 is the
     * default, leads to LoginActivity; any other value leads to KullaniciIslemleriActivity. This
     * screen is finished either way.
     */
    public void openNextScreen() {
    	
    	int intentCallerActivity = getIntent().getIntExtra("intentCallerActivity", 1); 
    	
    	Intent i;
    	
    	if (intentCallerActivity == 1) { 
    		i = new Intent(this, LoginActivity.class);
    	} else {
    		i = new Intent(this, KullaniciIslemleriActivity.class);
    	}
    	
    	startActivity(i);
    	
    	finish();
    }
    
    @Override
    public void onBackPressed() {
    	openNextScreen();
    }
    
    /**
     * Page text after placeholder replacement. It is static, so it is shared by all instances and
     * overwritten by each onCreate.
     */
    public static String htmlContent = "";
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sifremi_unuttum);
		
		applyButtonTexts();
		
		// Each "[!NAME n!]" token is replaced by label n. A token not listed here stays in the
		// page as literal text.
		htmlContent = readAsset("sifremi_unuttum.html").replace("[!KULLANICI_ADI 571!]", AppState.labels.get(571).toString()).
						replace("[!SICIL_NO 426!]", AppState.labels.get(426).toString()).
						replace("[!TC_KIMLIK_NO 427!]", AppState.labels.get(427).toString()).
						replace("[!DOGUM_TARIHI 284!]", AppState.labels.get(284).toString()).
						replace("[!DP_CURRENT_TEXT 409!]", AppState.labels.get(409).toString()).
						replace("[!DP_CLOSE_TEXT 410!]", AppState.labels.get(410).toString()).
						replace("[!DP_DAY_NAMES 411!]", AppState.labels.get(411).toString()).
						replace("[!DP_DAY_NAMES_MIN 412!]", AppState.labels.get(412).toString()).
						replace("[!DP_MONTH_NAMES 413!]", AppState.labels.get(413).toString()).
						replace("[!DP_MONTH_NAMES_SHORT 414!]", AppState.labels.get(414).toString()).
						replace("[!CEP_TEL 572!]", AppState.labels.get(572).toString());
						
		WebView webView = (WebView)findViewById(R.id.wvSifremiUnuttum);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// Only methods marked @JavascriptInterface, here Ales, are callable from page scripts as
		// Android.<name> on API 17 and later.
		webView.addJavascriptInterface(this, "Android");
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setDomStorageEnabled(true);
		
		// The asset-folder base URL makes relative script and style references in the page resolve
		// to other bundled assets.
		webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", "");
		
 		Button btnGeri = (Button)this.findViewById(R.id.btnGeriSifremiUnuttum);
		Button btnIptal = (Button)this.findViewById(R.id.btnIptalSifremiUnuttum);
		Button btnTamam = (Button)this.findViewById(R.id.btnTamamSifremiUnuttum);

	    btnTamam.setOnClickListener(new View.OnClickListener(){
    	  
    	   @Override
    	    public void onClick(View v) { 

	    		// set the validation requested flag to true
    		   	AppState.validationRequested = true;

	    		// The flag is set just before this script runs. The script reads the five field
	    		// ids in the same order as Ales's parameters, trimming each in the page. The call
	    		// into Ales happens asynchronously, after this handler returns.
	    		webView.loadUrl("javascript:Android.Ales($(\"#kullanici_adi\").val().trim(), " +
	    				"$(\"#sicil_no\").val().trim(), " +
	    				"$('#tc_kimlik_no').val().trim(), " +
	    				"$('#datepicker_dogum').val().trim(), " +
	    				"$('#cep_tel').val().trim()" +
	    				")");

	    		// A previous ValidationTask is cancelled before a new instance replaces it in
	    		// validationTask.
	    		if (validationTask != null){
				     try {
				           validationTask.cancel(true);
				     } catch (Exception e){}
				}
	    		
	            validationTask = new ValidationTask();
    	    }
	          
    	});	


		// Back and cancel both use openNextScreen, the same path as the hardware back key.
		btnGeri.setOnClickListener(new View.OnClickListener(){

    	    @Override
    	    public void onClick(View v) { 
    	    	openNextScreen();
    	    	
    	    }
    	});	
		
		
		btnIptal.setOnClickListener(new View.OnClickListener(){

    	    @Override
    	    public void onClick(View v) { 
    	    	openNextScreen();
    	    	
    	    }
    	});	
		
		// Hands this instance to AppState.trackActivity after the view and listeners are set up.
		AppState.trackActivity(this);   
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sifremi_unuttum, menu);
		return true;
	}

	/**
	 * The settings item is consumed with no action; every other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.action_settings) {
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
}
