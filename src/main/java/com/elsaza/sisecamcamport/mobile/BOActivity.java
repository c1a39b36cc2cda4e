/*
 * Shows a WebView page built from a bundled HTML template. Its placeholders are filled with
 * escaped labels and pending-item counts, and the page's script can call back into native code to
 * open lists, links or other screens. On creation a LoginTask fetches the user's info, plus the
 * labels when their version differs, and builds and loads the page only when that reply passes its
 * checks. Each list method clears all request flags, sets one, and starts a ServerRequestTask.
 * That task's background step parses the reply into the matching shared list in AppState, and its
 * result step opens that list's screen or shows a message. Starting a task of either kind cancels
 * the previous one of that kind.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.DeviceUtils;
import unnamed.ServiceResult;
import unnamed.UserInfo;

public class BOActivity extends Activity {
	/**
	 * Looked up from the layout in initWebView. buildPageHtml and LoginTask load the filled page
	 * into it, so both depend on initWebView having run first.
	 */
	public WebView webView;
	
	/**
	 * Static, so it is shared by every instance. It holds the raw template read from the asset,
	 * and after buildPageHtml it holds that text with its placeholders replaced. A second build on
	 * already filled text finds no placeholders, which is why the refresh path reads the asset
	 * again before building.
	 */
	public static String pageHtml = "";
    /**
     * The login task in flight, if any. startLogin cancels it before starting a new one, because
     * an AsyncTask instance can run only once.
     */
    public LoginTask loginTask;
	/**
	 * The single list or user-info request in flight. Every method here that starts a
	 * ServerRequestTask first cancels this one, so a newer tap replaces an older request instead
	 * of racing it.
	 */
	public ServerRequestTask requestTask;
    /**
     * Fetched lazily as the default shared preferences. Several methods check it for null and
     * fetch it before writing, because not every entry point passes through initWebView first.
     */
    public SharedPreferences prefs;
    public String userName;
	/**
	 * Set to 1 by LoginTask's background step once the user-info reply has been parsed.
	 */
	public int loginDone = 0;
	/**
	 * Each ...Requested flag holds 0 or 1. resetFlags clears them all, and a request method then
	 * sets one. ServerRequestTask reads them in a fixed order in both steps to pick the parser and
	 * the screen to open, so leaving a stale 1 would send a later reply down the wrong branch.
	 */
	public int vekaletRequested = 0;
	public int satListRequested = 0;
	public int satSipRequested = 0;
	public int teklifRequested = 0;
	public int ebaRequested = 0;
	public int izinRequested = 0;
	public int seyahatRequested = 0;
	public int fmOnOnayRequested = 0;
	public int fazlaMesaiRequested = 0;
	public int pifRequested = 0;
	public int srmInfoRequested = 0;
	public int srmAlimOnayRequested = 0;
	public int srmBilgiFormuRequested = 0;
	public int srmGorusRequested = 0;
	public int adayRequested = 0;
	public int izinTalepRequested = 0;	
    public ProgressDialog progressDialog;	
	/**
	 * Set to 1 by loadUserInfo. It makes ServerRequestTask parse user info and labels instead of a
	 * list, and its result step sets it back to 0 before checking the codes.
	 */
	public int loginPhase = 0;
	public int mdfRequested = 0;
	public boolean isLoading = false;
	public boolean isPaused = false;
	public Boolean boolFlag = false;
	/**
	 * When 1, ServerRequestTask treats its reply as a user-info revalidation. It stores the active
	 * purchase group and reports the login-style error codes instead of parsing a list.
	 */
	public int validationMode = 0;
	
	// Locks the current screen orientation while a request is running
	@SuppressLint("NewApi")
	public final void updateScreenOrientation(){
		// The current rotation and the current width and height together pick the fixed
		// orientation that matches what is on screen. For example, ROTATION_90 with a size of 1920
		// by 1080 requests landscape, while ROTATION_90 with a taller-than-wide size requests
		// reverse portrait.
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		int width = size.x;
		// The size test is needed because the same rotation value means a different physical
		// orientation on a device whose natural orientation is landscape than on one whose natural
		// orientation is portrait.
		switch(rotation){
			case Surface.ROTATION_90:
				if (width>height)	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;
			case Surface.ROTATION_180:
				if (height>width)	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				else	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			case Surface.ROTATION_270:
				if (width>height)	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				else	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			// Covers ROTATION_0, where the screen is in its natural orientation, so only the size
			// decides between portrait and landscape.
			default:
				if (height>width)	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				else	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}	
	public final String readAssetFile(String filename) {
		// Stays empty if the asset cannot be opened or read, so the caller gets an empty template
		// instead of an exception.
		String assetContent = "";
		AssetManager am = this.getAssets();
		InputStream inputStream = null;
		byte[] contentBuffer; 
		try {
			inputStream = am.open(filename);
			// The asset is read into one buffer sized by available() and then decoded with the
			// platform default charset.
			int contentSize = inputStream.available();				 					   
			contentBuffer = new byte[contentSize];
			inputStream.read(contentBuffer);					   
			inputStream.close();					   
			assetContent = new String(contentBuffer);
		}
		catch (IOException e) {
			// An open or read failure is only logged, and the method returns whatever assetContent
			// holds at that point.
			Log.e("message: ", e.getMessage());
        }
		return assetContent;
	}	
	public final void startLogin(){
		AppState.userId = AppState.userId;
		// Starts from an empty UserInfo so that fields from an earlier session are not shown.
		// LoginTask's background step fills it from the reply.
		AppState.userInfo = new UserInfo();
		// An absent token becomes an empty string. Concatenating null into the request would
		// otherwise put the literal text null inside the DEVICE_TOKEN tag.
		String deviceToken = DeviceUtils.getDeviceToken(this) != null ? DeviceUtils.getDeviceToken(this) : "";
		// Builds the GET_PERINFO request as tagged text. The password is HTML-encoded, so a value
		// such as a<b&c becomes a&lt;b&amp;c and cannot open or close a tag.
		String sendData = ""
						+ "<GNS><OBJECT>GET_PERINFO</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><LOGIN_USER_ID>"+AppState.userId+"</LOGIN_USER_ID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><DEVICE_TOKEN>"+deviceToken+"</DEVICE_TOKEN><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>"
						+ "<USER_ID>"+AppState.userId+"</USER_ID><PASSWORD>"+TextUtils.htmlEncode(AppState.password)+"</PASSWORD><EXP_MSG_DATE>"+AppState.today+"</EXP_MSG_DATE>"
						+ "</GNS>";
		// -- Performing Request --
		if (loginTask != null)
		{
	        // Cancel errors are ignored because a new task is created below regardless, and the
	        // old instance is simply dropped.
	        try{
	            loginTask.cancel(true);
	            Log.d(null,"socket cancelled");
	        }
			catch (Exception e)	{}
		}
	 	loginTask = new LoginTask();
	 	// The page appears only after this task's result step, which builds and loads it once the
	 	// reply passes its checks.
	 	loginTask.execute(new String[] { sendData });
	}
	public void initWebView(){
		// Posted to the UI thread because refreshBO calls this method from a script callback,
		// which does not run on the UI thread, and WebView must be touched only from the UI
		// thread. When called from onCreate, the body runs immediately because onCreate is already
		// on the UI thread.
		runOnUiThread(new Runnable() {		
			@SuppressLint("JavascriptInterface")
			public void run() {
				if (prefs == null){
			    	prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    }
				// Login starts before the template is read, yet the template is in place in time.
				// LoginTask's onPostExecute is posted to the UI thread, so it cannot run until
				// this runnable returns.
				startLogin();		
				// Re-read on each call, so every start or refresh builds from an unfilled template
				// with all placeholders present.
				pageHtml = readAssetFile("all2_bo.html");
		    	webView = null;
		    	// Requires setContentView with the layout that contains this id to have run;
		    	// onCreate does that before calling initWebView.
		    	webView = (WebView)BOActivity.this.findViewById(R.id.wvCamportTest);
				WebSettings webSettings = webView.getSettings();
				// Script must be enabled for the template's buttons to call the native methods
				// exposed below.
				webSettings.setJavaScriptEnabled(true);
		    	webView.setVerticalScrollBarEnabled(true);
		    	webView.setHorizontalScrollBarEnabled(true);
		    	webSettings.setPluginState(WebSettings.PluginState.ON);
			    webView.getSettings().setSupportZoom(true);
			    webView.getSettings().setBuiltInZoomControls(true);
		    	// Exposes the methods below to the page's script under the name passed as the
		    	// second argument. They are invoked on a WebView background thread, not the UI
		    	// thread.
		    	webView.addJavascriptInterface(new Object() { 	
			        // Repeats the whole start: a new login request, a fresh template and the same
			        // WebView settings, with the interface object added again.
			        @JavascriptInterface
			        public void refreshBO(){
			        	initWebView();			        	
			        }
					// Locks orientation and shows the shared progress, then moves to
					// TumUygulamalarActivity and finishes this screen, the same as the back key.
					@JavascriptInterface
			        public void goBack() {
						updateScreenOrientation();
						AppState.showProgress();
			    		Intent intent = new Intent(BOActivity.this, TumUygulamalarActivity.class);
		    			startActivity(intent);
		    			finish();
			        }
					// Leaves the orientation lock and the progress dialog to ServerRequestTask's
					// pre-execute step. When an update is required it shows message 415 and sends
					// nothing.
					@JavascriptInterface
			        public void showMDF() {
						try {
			        		if (!AppState.updateRequired){
					    		// Clearing every flag before setting one keeps the task's if-else
					    		// chain from acting on a flag left over from an earlier request.
					    		resetFlags();
					    		mdfRequested = 1;
					    		try {
					    			// A null user info means login has not filled it yet, so
					    			// message 408 is shown instead of sending a request that needs
					    			// pernr and language.
					    			if (AppState.userInfo == null){
					    				showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					        			return;
					    			}
					    		}
								catch (Exception e){}
								// Sends the person's pernr and language. The reply fills
								// AppState.mdfRows in the task's background step.
								String sendData = ""
										+ "<GNS><OBJECT>GET_MDF_LIST</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>"
										+ "<PERNR>"+AppState.userInfo.getPernr()+"</PERNR><LANGU>"+AppState.userInfo.getLangu()+"</LANGU>"
										+ "</GNS>";
								// -- Performing Request -- //
								if (requestTask != null)
								{
							        try{
							            requestTask.cancel(true);
							            Log.d(null,"socket cancelled");
							        }
									catch (Exception e)	{}
								}
							 	requestTask = new ServerRequestTask();
							 	requestTask.execute(new String[] { sendData });
			        		}
			        		else{
			            		showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
			        		}
			        	}
				        catch (Exception e){}
			        }
					// Locks orientation and shows the shared progress immediately, so each early
					// return below dismisses the progress and unlocks again. Unlike the
					// update-gated methods, it does not check updateRequired here.
					@JavascriptInterface
					public void showFC() {
						try{
							updateScreenOrientation();
							AppState.showProgress();
				    		resetFlags();
				    		fazlaMesaiRequested = 1;
				    		try {
				    			if (AppState.userInfo == null){
		    						AppState.dismissProgress();
									unlockOrientation();
					    			showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					        		return;
				    			}
				    		}
							catch (Exception e){}
			        		// A count of zero means there is nothing to list, so no request is
			        		// sent and message 207 is shown instead.
			        		if (AppState.userInfo.getFmCount()==0){
    							AppState.dismissProgress();
								unlockOrientation();
				    			showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				        		return;
			        		}				            			
							// Kept in AppState as well as sent in the ITYPE tag of the request.
							AppState.itemType = "1";
							String sendData = ""
									+ "<GNS><OBJECT>GET_FM_LIST</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>"
									+ "<ITYPE>"+AppState.itemType+"</ITYPE>"
									+ "<PERNR>"+AppState.userInfo.getPernr()+"</PERNR>"
									+ "<ORGEH>"+AppState.userInfo.getOrgeh()+"</ORGEH>"
									+ "<PLANS>"+AppState.userInfo.getPlans()+"</PLANS>"
									+ "<PERSG>"+AppState.userInfo.getPersg()+"</PERSG>"
									+ "<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>"
									+ "</GNS>";
							// -- Performing Request -- //
			        		if (requestTask != null)
							{
						        try{
						            requestTask.cancel(true);
						            Log.d(null,"socket cancelled");
						        }
								catch (Exception e)	{}
							}
						 	requestTask = new ServerRequestTask();
						 	requestTask.execute(new String[] { sendData });
	        			}
				        catch (Exception e){}
				    }
					// Same start as showFC, but the request is sent without a count check. The
					// result step checks the pre-approval count before opening its screen.
					@JavascriptInterface
				    public void showFCOO() {
						try {
							updateScreenOrientation();
							AppState.showProgress();
				    		resetFlags();
				    		fmOnOnayRequested = 1;
				    		try {
				    			if (AppState.userInfo == null){
		    						AppState.dismissProgress();
									unlockOrientation();
									showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
				        			return;
				    			}
				    		}
							catch (Exception e){}
							String sendData = ""
									+ "<GNS><OBJECT>GET_FM_ON_ONAY_LIST</OBJECT>"
									+ "<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>"
									+ "<PERNR>"+AppState.userInfo.getPernr()+"</PERNR>"
									+ "</GNS>";
							// -- Performing Request --
			        		if (requestTask != null)
							{
						        try{
						            requestTask.cancel(true);
						            Log.d(null,"socket cancelled");
						        }
								catch (Exception e)	{}
							}
						 	requestTask = new ServerRequestTask();
						 	requestTask.execute(new String[] { sendData });
				        }
				        catch (Exception e){}
				    }
					// Gated on updateRequired like showMDF. It sends the user's position and
					// language, and the reply fills AppState.pifRows.
					@JavascriptInterface
				    public void showPifOnay() {
						try {
							if (!AppState.updateRequired){
								resetFlags();
								pifRequested = 1;
					    		try {
					    			if (AppState.userInfo == null){
					    				showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					        			return;
					    			}
					    		}
								catch (Exception e){}
								String sendData = ""
									+ "<GNS><OBJECT>GET_PIF_LIST</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID>"
									+ "<DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION><PLANS>"+AppState.userInfo.getPlans()+"</PLANS><LANGU>"+AppState.userInfo.getLangu()+"</LANGU>"
									+ "</GNS>";
								// -- Performing Request --
				        		if (requestTask != null)
								{
							        try{
							            requestTask.cancel(true);
							            Log.d(null,"socket cancelled");
							        }
									catch (Exception e)	{}
								}
							 	requestTask = new ServerRequestTask();
							 	requestTask.execute(new String[] { sendData });
				        	}
				        	else{
				        		showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
				        	}
				        }
				        catch (Exception e){}
				    }
					// showSRM, showSRMAlimOnay and showSRMBilgiFormu send the same
					// GET_SRM_SEND_GM_APPROVAL_INFO request and differ only in the flag they set.
					// With srmInfoRequested the reply fills all three SRM lists and opens the
					// combined screen.
					@JavascriptInterface
				    public void showSRM() {
						try {
							if (!AppState.updateRequired){
								resetFlags();
								srmInfoRequested = 1;
					    		try {
					    			if (AppState.userInfo == null){
					    				showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					        			return;
					    			}
					    		}
								catch (Exception e){}
								String sendData = ""
									+ "<GNS><OBJECT>GET_SRM_SEND_GM_APPROVAL_INFO</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><USERID>"+AppState.userId+"</USERID>"
									+ "<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><SECURITY_CODE>YOUR_SECURITY_CODE</SECURITY_CODE>"
									+ "</GNS>";
								// -- Performing Request --
				        		if (requestTask != null)
								{
							        try{
							            requestTask.cancel(true);
							            Log.d(null,"socket cancelled");
							        }
									catch (Exception e)	{}
								}
							 	requestTask = new ServerRequestTask();
							 	requestTask.execute(new String[] { sendData });
				        	}
				        	else{
				        		showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
				        	}
				        }
				        catch (Exception e){}
				    }
					// With srmAlimOnayRequested, the same reply is parsed only into the purchase
					// approval list, and the purchase screen opens when that count is above zero.
					@JavascriptInterface
				    public void showSRMAlimOnay() {
						try {
							if (!AppState.updateRequired){
								resetFlags();
								srmAlimOnayRequested = 1;
					    		try {
					    			if (AppState.userInfo == null){
					    				showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					        			return;
					    			}
					    		}
								catch (Exception e){}
								String sendData = ""
									+ "<GNS><OBJECT>GET_SRM_SEND_GM_APPROVAL_INFO</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><USERID>"+AppState.userId+"</USERID>"
									+ "<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><SECURITY_CODE>YOUR_SECURITY_CODE</SECURITY_CODE>"
									+ "</GNS>";
								// -- Performing Request --
				        		if (requestTask != null)
								{
							        try{
							            requestTask.cancel(true);
							            Log.d(null,"socket cancelled");
							        }
									catch (Exception e)	{}
								}
							 	requestTask = new ServerRequestTask();
							 	requestTask.execute(new String[] { sendData });
				        	}
				        	else{
				        		showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
				        	}
				        }
				        catch (Exception e){}
				    }
					// With srmBilgiFormuRequested, the same reply is parsed only into the info
					// approval list, and the info form screen opens when that count is above zero.
					@JavascriptInterface
				    public void showSRMBilgiFormu() {
						try {
							if (!AppState.updateRequired){
								resetFlags();
								srmBilgiFormuRequested = 1;
					    		try {
					    			if (AppState.userInfo == null){
					    				showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					        			return;
					    			}
					    		}
								catch (Exception e){}
								String sendData = ""
									+ "<GNS><OBJECT>GET_SRM_SEND_GM_APPROVAL_INFO</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><USERID>"+AppState.userId+"</USERID>"
									+ "<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><SECURITY_CODE>YOUR_SECURITY_CODE</SECURITY_CODE>"
									+ "</GNS>";
								// -- Performing Request --
				        		if (requestTask != null)
								{
							        try{
							            requestTask.cancel(true);
							            Log.d(null,"socket cancelled");
							        }
									catch (Exception e)	{}
								}
							 	requestTask = new ServerRequestTask();
							 	requestTask.execute(new String[] { sendData });
				        	}
				        	else{
				        		showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
				        	}
				        }
				        catch (Exception e){}
				    }
					// Locks orientation and shows the shared progress before any check, like
					// showFC, but it is not gated on updateRequired. It sends the login user id
					// and language, and the reply fills AppState.ebaRows.
					@JavascriptInterface
			        public void showEba() {
						updateScreenOrientation();
						AppState.showProgress();
						resetFlags();
						ebaRequested = 1;
				        try {
			    			if (AppState.userInfo == null){
	    						AppState.dismissProgress();
								unlockOrientation();
				    			showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
				        		return;
			    			}
			    		}
						catch (Exception e){}
						String sendData = ""
								+ "<GNS><OBJECT>GET_EBA_LIST</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><LOGIN_USER_ID>"+AppState.userId+"</LOGIN_USER_ID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID>"
								+ "<DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>"
								+ "<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>"
								+ "</GNS>";
						// -- Performing Request --
		        		if (requestTask != null)
						{
					        try{
					            requestTask.cancel(true);
					            Log.d(null,"socket cancelled");
					        }
							catch (Exception e)	{}
						}
					 	requestTask = new ServerRequestTask();
				        requestTask.execute(new String[] { sendData });
			        }
					// Gated on updateRequired. It sends the user's position in the MANAGER_PLANS
					// tag, and the reply fills AppState.adayList.
					@JavascriptInterface
			        public void showAdayOnay() {
			        	try {
			        		if (!AppState.updateRequired){
			        			resetFlags();
			            		adayRequested = 1;
					    		try {
					    			if (AppState.userInfo == null){
					    				showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					        			return;
					    			}
					    		}
								catch (Exception e){}
								String sendData = ""
										+ "<GNS><OBJECT>GET_ADAY_LIST</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>"
										+ "<MANAGER_PLANS>"+AppState.userInfo.getPlans()+"</MANAGER_PLANS>"
										+ "</GNS>";
								// -- Performing Request --
				        		if (requestTask != null)
								{
							        try{
							            requestTask.cancel(true);
							            Log.d(null,"socket cancelled");
							        }
									catch (Exception e)	{}
								}
							 	requestTask = new ServerRequestTask();
							 	requestTask.execute(new String[] { sendData });
			        		}
			        		else{
			        			showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
			        		}
		        		}
		        		catch (Exception e){}
			        }
					// Same pattern as showEba. It sends pernr, organisational unit and language,
					// and the reply fills AppState.izinRows.
					@JavascriptInterface
			        public void showIzin() {
						updateScreenOrientation();
						AppState.showProgress();
						resetFlags();
						izinRequested = 1;
			        	try {
			    			if (AppState.userInfo == null){
			    				AppState.dismissProgress();
								unlockOrientation();
				    			showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
				        		return;
			    			}
			    		}
						catch (Exception e){}
						String sendData = ""
								+ "<GNS><OBJECT>GET_IZIN_LIST</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>"
								+ "<PERNR>"+AppState.userInfo.getPernr()+"</PERNR>"
								+ "<ORGEH>"+AppState.userInfo.getOrgeh()+"</ORGEH>"
								+ "<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>"
								+ "</GNS>";
						if (requestTask != null)
						{
					        try{
					            requestTask.cancel(true);
					            Log.d(null,"socket cancelled");
					        }
							catch (Exception e)	{}
						}
					 	requestTask = 	new ServerRequestTask();
					 	requestTask.execute(new String[] { sendData });
			        }
					// Opens the leave request page through another app's custom URL scheme instead
					// of a server request. If no installed app handles the scheme, label 656 is
					// shown as a toast.
					@JavascriptInterface
			        public void showIzinTalep() {
			        	  try {
			                 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.sap.fiori.client.xcallbackurl://x-callback-url/openFioriUrl?url=https://sap-gateway.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/fiorilaunchpad.html?sap-client=100&sap-language=TR#LeaveRequest-manage"));
			                 startActivity(intent);  
			        	  }
			              catch (ActivityNotFoundException e) {
   		            	      Toast.makeText(BOActivity.this, AppState.labels.get(656).toString(), Toast.LENGTH_LONG).show();
			        	  }
			        }	
					// Gated on updateRequired. It sends AppState.activeSatGroup, which the login
					// and reload steps copy from the user info, so the list depends on a finished
					// login.
					@JavascriptInterface
			        public void showSatListesi() {
			        	try {
			        		if (!AppState.updateRequired){
			        			resetFlags();
			            		satListRequested = 1;
					    		try {
					    			if (AppState.userInfo == null){
					    				showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					        			return;
					    			}
					    		}
								catch (Exception e){}
								String sendData = ""
									+ "<GNS><OBJECT>GET_SAT_LIST</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><LANGU>"+AppState.userInfo.getLangu()+"</LANGU>"
									+ "<DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION><LANGU>"+AppState.userInfo.getLangu()+"</LANGU><USERID>"+AppState.userId+"</USERID><SATGROUP>"+AppState.activeSatGroup+"</SATGROUP>"
									+ "</GNS>";
								// -- Performing Request --
				        		if (requestTask != null)
								{
							        try{
							            requestTask.cancel(true);
							            Log.d(null,"socket cancelled");
							        }
									catch (Exception e)	{}
								}
							 	requestTask = new ServerRequestTask();
						 	requestTask.execute(new String[] { sendData });
				        }
				        else{
		        			showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
		        		}
	        		}
	        		catch (Exception e){}
			        }
					// Same tags as showSatListesi but with the GET_SAS_LIST object. The reply
					// fills AppState.sasRecords.
					@JavascriptInterface
			        public void showSatSip() {
		        		try {
		        			if (!AppState.updateRequired){
		        				resetFlags();
				        		satSipRequested = 1;
					    		try {
					    			if (AppState.userInfo == null){
					    				showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					        			return;
					    			}
					    		}
								catch (Exception e){}
								String sendData = ""
										+ "<GNS><OBJECT>GET_SAS_LIST</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><LANGU>"+AppState.userInfo.getLangu()+"</LANGU>"
										+ "<DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION><LANGU>"+AppState.userInfo.getLangu()+"</LANGU><USERID>"+AppState.userId+"</USERID><SATGROUP>"+AppState.activeSatGroup+"</SATGROUP>"
										+ "</GNS>";
								// -- Performing Request --
				        		if (requestTask != null)
								{
							        try{
							            requestTask.cancel(true);
							            Log.d(null,"socket cancelled");
							        }
									catch (Exception e)	{}
								}
							 	requestTask = new ServerRequestTask();
						 	requestTask.execute(new String[] { sendData });
		        			}
		        			else{
		                		showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
		        			}
			        	}
			        	catch (Exception e){}
			        }
					// Same tags as showSatListesi but with the GET_TEKLIF_LIST object, and the
					// active group is logged first. The reply fills AppState.teklifGroups.
					@JavascriptInterface
			        public void showSatTeklif() {
		 	        	try {
		 	        		Log.d("AppState.AKTIF_SATGROUP: ","AppState.AKTIF_SATGROUP: "+AppState.activeSatGroup);
		 	        		if (!AppState.updateRequired){
		 	        			resetFlags();
			        			teklifRequested = 1;
					    		try {
					    			if (AppState.userInfo == null){
					    				showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					        			return;
					    			}
					    		}
								catch (Exception e){}
								String sendData = ""
										+ "<GNS><OBJECT>GET_TEKLIF_LIST</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><LANGU>"+AppState.userInfo.getLangu()+"</LANGU>"
										+ "<DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION><LANGU>"+AppState.userInfo.getLangu()+"</LANGU><USERID>"+AppState.userId+"</USERID><SATGROUP>"+AppState.activeSatGroup+"</SATGROUP>"
										+ "</GNS>";
												// -- Performing Request --
										if (requestTask != null)
										{
									        try{
									            requestTask.cancel(true);
									            Log.d(null,"socket cancelled");
									        }
											catch (Exception e)	{}
										}
									 	requestTask = new ServerRequestTask();
								 		requestTask.execute(new String[] { sendData });
			 	        	}
				        	else{
				        		showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
				        	}
		 	        	}
		 	        	catch (Exception e){}
				    }
					// Records a tracking event with label 9 as the activity name, then opens the
					// link in a browser. A tracking failure is only logged, so the link still
					// opens.
					@JavascriptInterface
				    public void showSeyahat() {
			        	Uri uri = Uri.parse("https://myapps.microsoft.com/signin/SAP%20Concur%20Travel%20and%20Expense%20Prod/YOUR_APP_ID?tenantId=YOUR_TENANT_ID");
		    			try{
			    			AppState.contentInfo = "LINK TAKIP";
			    			AppState.activityName = AppState.labels.get(9).toString();
			    			new AppState.ActivityEventTask().execute();
			    		}
			    		catch(Exception e) {
			    			Log.d("DBTaskException", e.getMessage());
			    		}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "text/html");
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						startActivity(intent);
				    }	
					// Same pattern as showIzinTalep: it opens the proxy page in another app
					// through its URL scheme, and label 656 is shown when no app handles it.
					@JavascriptInterface
			        public void showVek() {
			        	try {
			        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.sap.fiori.client.xcallbackurl://x-callback-url/openFioriUrl?url=https://sap-gateway.example:8005/sap/bc/ui5_ui5/ui2/ushell/shells/abap/FioriLaunchpad.html#zhr_mng_procuration-display"));
					        startActivity(intent); 
			        	}
			        	catch (ActivityNotFoundException e) {
   		            	    Toast.makeText(BOActivity.this, AppState.labels.get(656).toString(), Toast.LENGTH_LONG).show();
			        	}
			        }
					// Records a tracking event, then opens the intranet home page in a browser.
					// Both language branches parse the same address, so any language opens the
					// same page.
					@JavascriptInterface
		        	public void showCamport() {	
			        	try{
			    			AppState.contentInfo = "LINK TAKIP";
			    			AppState.activityName = "Camport";
			    			new AppState.ActivityEventTask().execute();
			    		}
			    		catch(Exception e) {
			    			Log.d("DBTaskException", e.getMessage());
			    		}
			        	Uri uri;
			    		if(AppState.language.equals("TR")){	
			    			uri = Uri.parse("https://intranet.example/tr/Sayfalar/default.aspx");						
			    		}
			    		else{
			    			uri = Uri.parse("https://intranet.example/tr/Sayfalar/default.aspx");
			    		}
	        			try{				        				
	        				Intent intent = new Intent(Intent.ACTION_VIEW);
	    					intent.setDataAndType(uri, "text/html");
	    					intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        				startActivity(intent);
	        			}
	        			catch (ActivityNotFoundException e) {
	        		        
	        			}
		        	}
					// Same as showCamport but for the web mail page, under the activity name
					// E-Posta. Both language branches give the same address.
					@JavascriptInterface
		        	public void showEposta() {			        		
			        	try{
			    			AppState.contentInfo = "LINK TAKIP";
			    			AppState.activityName = "E-Posta";
			    			new AppState.ActivityEventTask().execute();
			    		}
			    		catch(Exception e) {
			    			Log.d("DBTaskException", e.getMessage());
			    		}
			    		Uri uri;
			    		if(AppState.language.equals("TR")){	
			    			uri = Uri.parse("https://outlook.office.com/mail/");						
			    		}
			    		else{
			    			uri = Uri.parse("https://outlook.office.com/mail/");
			    		}
	        			try{			        				
	        				Intent intent = new Intent(Intent.ACTION_VIEW);
	    					intent.setDataAndType(uri, "text/html");
	    					intent.addCategory(Intent.CATEGORY_BROWSABLE);
	        				startActivity(intent);
	        			}
	        			catch (ActivityNotFoundException e) {
	        		        
	        			}
					}
					// Sends no tracking event. Any failure to open the page, not only a missing
					// browser, shows label 663 as a toast.
					@JavascriptInterface
		        	public void showIletisimMerkezi() {
						try {
			    			Uri uri = Uri.parse("https://hr-support.example/hrone");	
			    			Intent intent = new Intent(Intent.ACTION_VIEW);
		    				intent.setDataAndType(uri, "text/html");
		    				intent.addCategory(Intent.CATEGORY_BROWSABLE);
		    				startActivity(intent);
		    			}
	     				catch(Exception e) {
	     					Toast.makeText(BOActivity.this, AppState.labels.get(663).toString(), Toast.LENGTH_LONG).show();
	     				}										
					}								
		        } , "ok1");
		    }
		});
	}	
	public final void unlockOrientation() {	    
		// Undoes updateScreenOrientation. The paths that end a request without leaving this screen
		// call it so the screen can rotate again.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	/**
	 * Shows a dialog with a single OK button. Mode 1 uses label 206 as the title, mode 2 uses
	 * label 42, and any other mode shows no title. Action 1 reloads user info after OK, action 2
	 * logs out, and any other only closes the dialog. The message is also kept in
	 * AppState.messageText.
	 */
	public final void showMessageDialog(final String message, final int action, int mode) {		
		// Set before the builder reads it, so setMessage below shows this same text.
		AppState.messageText = message;
		String dialogTitle = "";
		if (mode == 1){
			dialogTitle = AppState.labels.get(206).toString();
		}
		else if (mode == 2){
			dialogTitle = AppState.labels.get(42).toString();
		}				
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(AppState.messageText);
		builder.setTitle(dialogTitle);
		// The button text is a fixed Ok rather than a label, so it is not translated with the
		// labels.
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				// The dialog closes before the action runs, so a reload or logout starts with no
				// dialog on screen.
				dialog.cancel();
				if (action == 1){
					reloadUserInfo();
				}
				else if (action == 2){
					logout();
				}
			}
		});
		// -- Display Alert Dialog -- // 
		try{			
			AlertDialog alert = builder.create();
			alert.show();
		}
		catch (Exception e) {
	    	
	    }
	}
	/**
	 * Clears the credentials and the stored session keys and opens LoginActivity, as the native
	 * menus do.
	 */
	public final void logout() {
		// The in-memory credentials are cleared first. The stored copies are then removed in one
		// batch, and apply writes them asynchronously.
		AppState.userId = "";
		AppState.password = "";
		if (prefs == null){
	    	prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    }
		SharedPreferences.Editor ed = prefs.edit();
		ed.remove("session_id");
		ed.remove("user_id");
		ed.remove("password");
		ed.remove("canli");
		ed.remove("label_version");
		ed.apply();
		// Set before LoginActivity starts, so that screen can see a logout has just happened.
		AppState.logoutFlag = 1;
		Intent intent = new Intent(BOActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	public void reloadUserInfo(){
		// Entry point for the dialog's action 1. loadUserInfo takes a View only so it can also
		// serve as a button handler, and it ignores that parameter.
		loadUserInfo(null);
	}
	public final void loadUserInfo(View view)
	{
		// Must come before loginPhase is set, because resetFlags also sets loginPhase back to 0.
		resetFlags();
		// Routes the coming ServerRequestTask reply to the user-info and labels path, both in the
		// background step and in the result step.
		loginPhase = 1;
		AppState.userInfo = new UserInfo();		
		// Sends a dash as the device token and saves the dash locally as well, replacing any
		// stored token.
		AppState.pushToken = "-";			
		DeviceUtils.saveDeviceToken(this,"-");					
		// Same GET_PERINFO request as startLogin, but with the fixed dash token. It runs through
		// ServerRequestTask instead of LoginTask.
		String sendData = ""
						+ "<GNS><OBJECT>GET_PERINFO</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><LOGIN_USER_ID>"+AppState.userId+"</LOGIN_USER_ID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><DEVICE_TOKEN>-</DEVICE_TOKEN><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>"
						+ "<USER_ID>"+AppState.userId+"</USER_ID><PASSWORD>"+TextUtils.htmlEncode(AppState.password)+"</PASSWORD><EXP_MSG_DATE>"+AppState.today+"</EXP_MSG_DATE>"
						+ "</GNS>";						
		// -- Performing Request --
		if (requestTask != null)
		{
	        try{
	            requestTask.cancel(true);
	            Log.d(null,"socket cancelled");
	        }
			catch (Exception e)	{}
		}
	 	requestTask = new ServerRequestTask();
	 	requestTask.execute(new String[] { sendData });
		
	}
	/**
	 * Escapes a label before it goes into the page, so "R&D <new>" becomes "R&amp;D &lt;new&gt;"
	 * and cannot break the surrounding markup.
	 */
	private static String htmlLabel(int index) {
		return TextUtils.htmlEncode(AppState.labels.get(index).toString());
	}
	public void buildPageHtml(){
    	// String.replace substitutes every occurrence of a placeholder, so a placeholder used
    	// several times in the template gets the same escaped label each time. A placeholder the
    	// template lacks is skipped without error.
    	pageHtml = pageHtml.replace("[!SATINALMA_UYGULAMALARI_666!]", htmlLabel(666));    
    	pageHtml = pageHtml.replace("[!SRM_693!]", htmlLabel(693));	    
	    pageHtml = pageHtml.replace("[!ALIM_ONAY_694!]", htmlLabel(694));	    
	    pageHtml = pageHtml.replace("[!BILGI_FORMU_695!]", htmlLabel(695));	    
	    pageHtml = pageHtml.replace("[!GORUS_696!]", htmlLabel(696));    
	    pageHtml = pageHtml.replace("[!Satinalma_Talepleri_667!]", htmlLabel(667));
	    pageHtml = pageHtml.replace("[!Satinalma_Teklif_668!]", htmlLabel(668));
	    pageHtml = pageHtml.replace("[!Satinalma_Siparisleri_669!]", htmlLabel(669));
	    
	    pageHtml = pageHtml.replace("[!Elektronik_Fatura_682!]", htmlLabel(682));
	    pageHtml = pageHtml.replace("[!E-Arsiv_Fatura_683!]", htmlLabel(683));
	    pageHtml = pageHtml.replace("[!E-Defter_684!]", htmlLabel(684));
	    
	    pageHtml = pageHtml.replace("[!IK_UYGULAMALARI_670!]", htmlLabel(670));
    	pageHtml = pageHtml.replace("[!HROne_Iletisim_Merkezi_650!]", htmlLabel(650));
	    pageHtml = pageHtml.replace("[!Calisan_Veri_Merkezi_651!]", htmlLabel(651));
	    pageHtml = pageHtml.replace("[!Performans_Gelisim_Sistemi_652!]", htmlLabel(652));
	    // These keys contain the Unicode replacement character, so they match only a template that
	    // holds that same character at that spot.
	    pageHtml = pageHtml.replace("[!\ufffdzin_Girisi_671!]", htmlLabel(671));
	    pageHtml = pageHtml.replace("[!\ufffdzin_Onaylari_672!]", htmlLabel(672));
	    pageHtml = pageHtml.replace("[!Seyahat_Onaylari_681!]", htmlLabel(681));
    	pageHtml = pageHtml.replace("[!Fazla_Calisma_Planlama_673!]", htmlLabel(673));
    	pageHtml = pageHtml.replace("[!Fazla_Calisma_On_Onay_674!]", htmlLabel(674));
    	pageHtml = pageHtml.replace("[!Vekalet_675!]", htmlLabel(675));
    	pageHtml = pageHtml.replace("[!Is_Talebi_Onayi_676!]", htmlLabel(676));
    	pageHtml = pageHtml.replace("[!Mulakat_Degerlendirme_Formu_677!]", htmlLabel(677));
    	pageHtml = pageHtml.replace("[!Teklif_Onay_Formu_678!]", htmlLabel(678));
    	
    	pageHtml = pageHtml.replace("[!Gunluk_Yemek_Menusu_685!]", htmlLabel(685));
    	pageHtml = pageHtml.replace("[!Servis_Guzergahlar\ufffd_686!]", htmlLabel(686));
    	
	    pageHtml = pageHtml.replace("[!DIJITAL_IS_BIRLIGI_UYGULAMALARI_653!]", htmlLabel(653));
    	pageHtml = pageHtml.replace("[!Is_Akis_Yonetimi_(eBA)_654!]", htmlLabel(654));
    	
    	pageHtml = pageHtml.replace("[!DESTEK_HIZMETLERI_687!]", htmlLabel(687));
    	pageHtml = pageHtml.replace("[!BT_Yardim_Masasi_688!]", htmlLabel(688));
    	pageHtml = pageHtml.replace("[!Fotograf_Galerisi_689!]", htmlLabel(689));
    	pageHtml = pageHtml.replace("[!Video_Galerisi_690!]", htmlLabel(690));
    	pageHtml = pageHtml.replace("[!TR-EN_Terimler_Sozlugu_691!]", htmlLabel(691));
    	pageHtml = pageHtml.replace("[!Pasabahce_Mag_Kulup_Kart_692!]", htmlLabel(692));
    	
    	pageHtml = pageHtml.replace("[!\ufffdzin_Bakiyesi_697!]", htmlLabel(697));
	    pageHtml = pageHtml.replace("[!Calisan_Destek_Hattini_Ara_698!]", htmlLabel(698));

	    pageHtml = pageHtml.replace("[!Bordro_447!]", htmlLabel(447));

    	pageHtml = pageHtml.replace("[!Uygulama_ismini_giriniz_702!]", htmlLabel(702));

	    AppState.userInfo.refresh();
	    AppState.userInfo.refresh();
	    AppState.userInfo.refresh();
    	// Only a user whose manager flag reads E, in either case, gets the SRM section: the script
    	// condition becomes 1==1 and the style becomes empty. Other users get 1==0 and
    	// display:none, and their SRM count placeholders are left as they are.
    	if(AppState.userInfo.getYonetici().toUpperCase().equals("E")){	    		
			pageHtml = pageHtml.replace("[!ALIM_ONAY_694!]", htmlLabel(694));	    
	 	    pageHtml = pageHtml.replace("[!BILGI_FORMU_695!]", htmlLabel(695));	    
	 	    pageHtml = pageHtml.replace("[!GORUS_696!]", htmlLabel(696));   
	 	   
	 	    pageHtml = pageHtml.replace("[!SRM_FN_STAT!]", "1==1");
	 	    pageHtml = pageHtml.replace("[!SRM_DISPLAY_STAT!]", "");
		    
	 	    // srmCount adds only the purchase and info approval counts; the opinion count gets its
	 	    // own badge but is not added in. For example, counts of 3, 0 and 2 give an SRM badge
	 	    // of 3, no info badge and an opinion badge of 2.
	 	    int srmCount = 0;
	 	    int etPurCount = AppState.userInfo.getPurApprovalCountValue();
	        // A zero count replaces the placeholder with an empty string, so no badge circle is
	        // drawn for it.
	        if (etPurCount != 0){
	        	srmCount += etPurCount;
	        	pageHtml = pageHtml.replace("[!ET_PUR_APPROVAL_ROWS_COUNT_NUM!]", "<span class='circle'>"+String.valueOf(etPurCount)+"</span>");
	        }
	        else{
	        	pageHtml = pageHtml.replace("[!ET_PUR_APPROVAL_ROWS_COUNT_NUM!]", "");
	        }
	        int etInfoCount = AppState.userInfo.getInfoApprovalCountValue();
	        if (etInfoCount != 0){
	        	srmCount += etInfoCount;
	        	pageHtml = pageHtml.replace("[!ET_INFO_APPROVAL_ROWS_COUNT_NUM!]", "<span class='circle'>"+String.valueOf(etInfoCount)+"</span>");
	        }
	        else{
	        	pageHtml = pageHtml.replace("[!ET_INFO_APPROVAL_ROWS_COUNT_NUM!]", "");
	        }
	        int etOpinionCount = AppState.userInfo.getOpinionRequestCountValue();
	        if (etOpinionCount != 0){
	        	pageHtml = pageHtml.replace("[!ET_OPINION_REQUEST_ROWS_COUNT_NUM!]", "<span class='circle'>"+String.valueOf(etOpinionCount)+"</span>");
	        }
	        else{
	        	pageHtml = pageHtml.replace("[!ET_OPINION_REQUEST_ROWS_COUNT_NUM!]", "");
	        }
	        if (srmCount != 0){
	        	pageHtml = pageHtml.replace("[!SRM_COUNT_NUM!]", "<span class='circle'>"+String.valueOf(srmCount)+"</span>");
	        }
	        else{
	        	pageHtml = pageHtml.replace("[!SRM_COUNT_NUM!]", "");
	        }
    	}	    		
	    else{		    	
		    pageHtml = pageHtml.replace("[!SRM_FN_STAT!]", "1==0");
		    pageHtml = pageHtml.replace("[!SRM_DISPLAY_STAT!]", "display:none;");
	    }
	    
	    
	    AppState.userInfo.refresh();
	    AppState.userInfo.refresh();
	    AppState.userInfo.refresh();
		AppState.userInfo.refresh();
    	int izinCount = AppState.userInfo.getIzinCountValue();
    	int ebaCount = 0;
    	// The eBA count arrives as text. Null or empty means 0, and any other text is parsed, so
    	// non-numeric text would throw a NumberFormatException out of this method.
    	if(AppState.userInfo.getEbaCount() != null && !AppState.userInfo.getEbaCount().equals("")){
    		ebaCount = Integer.parseInt(AppState.userInfo.getEbaCount());
    	}
    	else{
    		ebaCount = 0;
    	}
    	int syhtCount = AppState.userInfo.getSyhtCountValue();
    	int fmCount = AppState.userInfo.getFmCount();
    	int fmOnOnayCount = AppState.userInfo.getFmOnOnayCount();
    	int pifCount = AppState.userInfo.getPifCountValue();
    	int mdfCount = AppState.userInfo.getMdfCountValue();
    	int adayCount = AppState.userInfo.getAdayCountValue();

    	// The HR total adds the leave, overtime and overtime pre-approval counts; the travel, PIF,
    	// MDF and candidate counts are read but not added. For example, 2 leave, 1 overtime and 0
    	// pre-approval give a badge of 3.
    	int totalHR = izinCount + fmCount + fmOnOnayCount;
    	if (totalHR != 0){
        	pageHtml = pageHtml.replace("[!IK_TOPLAM!]", "<span class='circle'>"+String.valueOf(totalHR)+"</span>");
        }
        else{
        	pageHtml = pageHtml.replace("[!IK_TOPLAM!]", "");
        }
    	
        // Compared as text, so only the exact string 0 hides the badge. The text is HTML-encoded
        // because it is not a number built here.
        if (!AppState.badgeCountText.equals("0")){
        	pageHtml = pageHtml.replace("[!BADGE_COUNT!]", "<span class=\"badge badge-light\">"+TextUtils.htmlEncode(AppState.badgeCountText)+"</span>");
        }
        else{
        	pageHtml = pageHtml.replace("[!BADGE_COUNT!]", "");
        }
    	// Leave, eBA, overtime and pre-approval counts use the badge-red class, while the totals
    	// and the travel count use the circle class.
    	if (izinCount != 0){
        	pageHtml = pageHtml.replace("[!IZIN_NUM!]", "<span class='badge badge-red'>"+String.valueOf(izinCount)+"</span>");
        }
        else{
        	pageHtml = pageHtml.replace("[!IZIN_NUM!]", "");
        }
        if (ebaCount != 0){
        	pageHtml = pageHtml.replace("[!EBA_NUM!]", "<span class='badge badge-red'>"+String.valueOf(ebaCount)+"</span>");
        }    	 
        else{
        	pageHtml = pageHtml.replace("[!EBA_NUM!]", "");
        }
        if (syhtCount != 0){
        	pageHtml = pageHtml.replace("[!SYHT_NUM!]", "<span class='circle'>"+String.valueOf(syhtCount)+"</span>");
        }
        else{
        	pageHtml = pageHtml.replace("[!SYHT_NUM!]", "");
        }
        if (fmCount != 0){
        	pageHtml = pageHtml.replace("[!FM_NUM!]", "<span class='badge badge-red'>"+String.valueOf(fmCount)+"</span>");
        }
        else{
        	pageHtml = pageHtml.replace("[!FM_NUM!]", "");
        }
        if (fmOnOnayCount != 0){
        	pageHtml = pageHtml.replace("[!FM_ON_ONAY_NUM!]", "<span class='badge badge-red'>"+String.valueOf(fmOnOnayCount)+"</span>");
        }
        else{
        	pageHtml = pageHtml.replace("[!FM_ON_ONAY_NUM!]", "");
        }
        
        // The asset base URL lets relative links in the template, such as styles and scripts,
        // resolve against bundled files. The shared progress and orientation lock are then
        // released for every caller of this method.
        webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");
        AppState.dismissProgress();
		unlockOrientation();
	}
	public void resetFlags(){
		// Also resets the shared session flag and counter in AppState, so every request method
		// starts from the same session state.
		AppState.sessionFlag = false;
		AppState.counter = 0;
		
		vekaletRequested = 0;
		satListRequested = 0;
		satSipRequested = 0;
		teklifRequested = 0;
		ebaRequested = 0;
		izinRequested = 0;
		seyahatRequested = 0;
		fmOnOnayRequested = 0;
		fazlaMesaiRequested = 0;
		pifRequested = 0;
		srmInfoRequested = 0;
		srmAlimOnayRequested = 0;
		srmBilgiFormuRequested = 0;
		srmGorusRequested = 0;
		adayRequested = 0;
		izinTalepRequested = 0;
		mdfRequested = 0;
		// Clears loginPhase too, so a reload must set it after calling this method, as
		// loadUserInfo does.
		loginPhase = 0;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Has to run before initWebView, whose body looks up the WebView by id in this layout.
	    setContentView(R.layout.activity_bo);	    
	    initWebView();
	}
	@Override
    public void onBackPressed() {
		// Replaces the default back behaviour: it always moves to TumUygulamalarActivity and
		// finishes this screen, with orientation locked and the shared progress shown.
		updateScreenOrientation();
		AppState.showProgress();
		Intent intent = new Intent(BOActivity.this, TumUygulamalarActivity.class);
		startActivity(intent);
		finish();
    }
	public void onClick_connectToCamport(View view) {
		Uri uri;
		// Both language branches parse the same address, so any language opens the same page.
		if(AppState.language.equals("TR")){	
			uri = Uri.parse("https://intranet.example/tr/Sayfalar/default.aspx");						
		}
		else{
			uri = Uri.parse("https://intranet.example/tr/Sayfalar/default.aspx");
		}
		try{
			AppState.contentInfo = "LINK TAKIP";
			// The tracking event uses label 647 as the activity name. A failure is only logged, so
			// the page still opens.
			AppState.activityName = AppState.labels.get(647).toString();
			new AppState.ActivityEventTask().execute();
		}
		catch(Exception e) {
			Log.d("DBTaskException", e.getMessage());
		}
        try{
        	Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "text/html");
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			// Unlike showCamport, a missing browser shows label 552 followed by the exception
			// message.
			Toast.makeText(BOActivity.this, AppState.labels.get(552).toString() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	public void onClick_connectToEmail(View view) {
		Uri uri = Uri.parse("https://outlook.office.com/mail/");
		try{
			AppState.contentInfo = "LINK TAKIP";
			// Records the event under the fixed name E-MAIL before opening the web mail page.
			AppState.activityName = "E-MAIL";
			new AppState.ActivityEventTask().execute();
		}
		catch(Exception e) {
			Log.d("DBTaskException", e.getMessage());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "text/html");
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(intent);
	}	
	public void onClick_connectToIletisimMerkezi(View view) {
		Uri uri;
		// Both branches give the same address, so the language does not change the page opened.
		if(AppState.language.equals("TR")){	
			uri = Uri.parse("https://hr-support.example/hrone");						
		}
		else{
			uri = Uri.parse("https://hr-support.example/hrone");
		}
		try{
			AppState.contentInfo = "LINK TAKIP";
			AppState.activityName = AppState.labels.get(650).toString();
			new AppState.ActivityEventTask().execute();
		}
		catch(Exception e) {
			Log.d("DBTaskException", e.getMessage());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "text/html");
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(intent);
	}	
	public void onClick_connectToKullaniciIslemleri(View view) {	
		// Sets the origin to BO before opening the user operations screen and finishing this one.
		AppState.kullaniciOrigin = "BO";
		Intent intent = new Intent(this, KullaniciIslemleriActivity.class);
		startActivity(intent);
		finish();
	}
	public void onClick_connectToTumUygulamalar(View view) {
		// returnModule is set to BO only when the main module is something other than TU;
		// otherwise it keeps its previous value.
		if (!AppState.mainModule.equals("TU")){
    		AppState.returnModule = "BO";
		}
		Intent intent = new Intent(BOActivity.this, TumUygulamalarActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
    public void onPause(){
        super.onPause();
        try{
			// Pause and resume each record an event under label 703, with content CIKIS here and
			// GIRIS in onResume. A failure, including a missing label, is only logged so the
			// lifecycle call still completes.
			AppState.activityName = AppState.labels.get(703).toString();
			AppState.contentInfo = "CIKIS";
			new AppState.ActivityEventTask().execute();
		}
		catch(Exception e) {
			Log.d("DBTaskException", e.getMessage());
		}
    }
	@Override
    public void onResume(){
        super.onResume();
        try{
			AppState.activityName = AppState.labels.get(703).toString();
			AppState.contentInfo = "GIRIS";
			new AppState.ActivityEventTask().execute();
		}
		catch(Exception e) {
			Log.d("DBTaskException", e.getMessage());
		}
    }
	/**
	 * Runs GET_PERINFO, plus GET_LABELS when the label version differs, in the background. On the
	 * UI thread it then checks the codes, stores the user id, pernr and any new labels, and builds
	 * the page.
	 */
	public class LoginTask extends AsyncTask<String, Void, ServiceResult > {	
		
		@Override
		public void onPreExecute(){
			super.onPreExecute();
			updateScreenOrientation();
			try{
				// Uses the activity's progressDialog field and creates it on first use, so later
				// logins reuse the same dialog.
				if (progressDialog == null){
					try{
					    progressDialog = new ProgressDialog(BOActivity.this);
					}
					catch (Exception e){}
				}
			    // Needs label 165. If the labels are not loaded yet, the catch below means the
			    // dialog is simply not shown.
			    progressDialog.setMessage(AppState.labels.get(165).toString());
			    progressDialog.setCancelable(false);
			    progressDialog.show();
			}
			catch (Exception e){}
		}
	     @Override
	     public ServiceResult doInBackground(String... args) {
	    	    String requestString = args[0];
			    StringBuilder output = new StringBuilder();
			    StringBuilder errorOutput = new StringBuilder();
	    	 	ServiceResult coreResult = new ServiceResult();
	    	    int resultCode = 0;
	    	    int recordCount = 0;
	    	    // validate User in Server
				resultCode = AppServerUtils.fetchSocketData(requestString, output, errorOutput);
				if (resultCode < 0) {
		    		coreResult.setMessage(AppState.errorMessage);
		    		coreResult.setCode(resultCode);
		    		return coreResult;
				}			
				// parse request status
				ResponseStatus status = new ResponseStatus();
				AppServerUtils.parseStatus(output.toString(), status);
				// validate status
				if (status.getCode() != 0){
					coreResult.setCode(status.getCode());
					if(status.getCode()==-5678){
						coreResult.setMessage(AppState.labels.get(645).toString());
					}
					else{
						coreResult.setMessage(status.getMessage());
					}
			    	return coreResult;
				}
				// parse user Info
				AppServerUtils.parsePerInfo(BOActivity.this, prefs, output.toString());
				loginDone = 1;
				userName = AppState.userInfo.getUserId();
				AppState.activeSatGroup = AppState.userInfo.getSatGroup();
				// Labels are fetched only when the stored version is empty or differs from
				// AppState.wp8LabelsVersion. Equal, non-empty versions return the user-info reply
				// with code 0.
				if (!AppState.labelVersion.equals("") && AppState.labelVersion.equals(AppState.wp8LabelsVersion)){
		    		coreResult.setData(output.toString());
		            coreResult.setCode(0);
		            return coreResult;   
				}		    			
		    	// Tells the result step to persist the labels and their version once this fetch
		    	// succeeds.
		    	AppState.labelsLoading = true;
		    	AppState.labelsReady = true;
		    	String sendData = ""
						+ "<GNS><OBJECT>GET_LABELS</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID>"
						+ "<DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>"
						+ "<I_LANGU>"+AppState.userInfo.getLangu()+"</I_LANGU>"
						+ "</GNS>";
				StringBuilder output2 = new StringBuilder();
				StringBuilder errorOutput2 = new StringBuilder();
		    	ServiceResult coreResult2 = new ServiceResult();
		    	int resultCode2 = 0;
		    	resultCode2 = AppServerUtils.fetchSocketData(sendData, output2, errorOutput2);
				if (resultCode2 < 0) {
					// On a labels transport failure the message comes from errorOutput2, so the
					// result step shows label 408.
					coreResult2.setMessage(errorOutput2.toString());
					coreResult2.setCode(resultCode2);
			    	return coreResult2;
				}
				AppServerUtils.parseGlobalLabels(output2.toString());
				coreResult2.setData(output2.toString());
				// recordCount is still 0 here, so a successful labels fetch reports code 0 like a
				// successful login without labels.
				coreResult2.setCode(recordCount);
	            return coreResult2;
	     }
	     @Override
	     public void onPostExecute(ServiceResult result) {		    	 
	    	try{
		  		if (progressDialog != null && progressDialog.isShowing()) {
		  			progressDialog.dismiss();
			    }
	    	}
	    	catch (Exception e) {}
	    	// Orientation is unlocked before any checks, so each outcome below leaves the screen
	    	// free to rotate.
	    	unlockOrientation();
	    	// A login error shows its label as on Refresh; -5001, -5002 and -5003 log out on OK.
	    	if (result.getCode() == -5001){
	    		showMessageDialog(AppState.labels.get(444).toString(), 2, 1);
	    		return;
	    	}
	    	else if (result.getCode() == -5002){
	    		showMessageDialog(AppState.labels.get(506).toString(), 2, 1);
	    		return;
	    	}
	    	else if (result.getCode() == -5003){
	    		showMessageDialog(AppState.labels.get(507).toString(), 2, 1);
	    		return;
	    	}
	    	else if (result.getCode() == -5555){
	    		showMessageDialog(AppState.labels.get(552).toString(), 0, 1);
	    		return;
	    	}
	    	else if (!AppState.errorMessage.equals("") || !result.getMessage().equals("")){
	    		AppState.errorMessage = "";
	    		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	    		return;
	    	}
	    	// A leading t is dropped from the app version before comparing, so t2.1 matches 2.1. A
	    	// mismatch marks an update as required only when androidForceUpdate is 1, and the
	    	// gated list methods then show message 415.
	    	AppState.updateRequired = false;
			String appVersionShort = AppState.appVersion;
			if (appVersionShort.startsWith("t")){
				appVersionShort = appVersionShort.substring(1);
			}
			if ((!appVersionShort.equals(AppState.androidVersion)) && AppState.androidForceUpdate == 1){
				AppState.updateRequired = true;
			}
			SharedPreferences.Editor ed = prefs.edit();		
			try{
				// The manager flag is stored only when it is non-empty, so an empty reply keeps
				// the value saved earlier.
				if (!AppState.userInfo.getYonetici().equals("")){
				    ed.putString("yoneticimi", AppState.userInfo.getYonetici());
				    ed.commit();
				}
			}
			catch (Exception e){}
			AppState.userId = AppState.userInfo.getUserId();
			AppState.pernr = AppState.userInfo.getPernr();
		    // An empty user id after a reply that passed the checks shows label 552 and moves to
		    // TumUygulamalarActivity.
		    if (AppState.userId.equals("")) 
        	{
		    	progressDialog.dismiss();
		    	unlockOrientation();
		    	showMessageDialog(AppState.labels.get(552).toString(), 0, 1);
		    	Intent intent = new Intent(BOActivity.this, TumUygulamalarActivity.class);
				startActivity(intent);
				finish();
				return;
        	}
			try{
			    // Each value is committed on its own. A failure to store one value is ignored and
			    // does not stop the next.
			    ed.putString("user_id", AppState.userId);
			    ed.commit();
			}
			catch (Exception e){
			
			}
			try{
			    ed.putString("pernr", AppState.pernr);
			    ed.commit();
			}
			catch (Exception e){
			
			}
			// Only a login that fetched labels stores the labels XML and the new version. A failed
			// labels write is tried once more.
			if (AppState.labelsLoading == true){
				try{
				    ed.putString("labels", AppState.labelsXml);
				    ed.commit();
				}
				catch (Exception e){
					try{
					    ed.putString("labels", AppState.labelsXml);
					    ed.commit();
					}
					catch (Exception e2){
						
					}
				}
				try{
				    AppState.labelVersion = AppState.wp8LabelsVersion;
				    ed.putString("label_version", AppState.labelVersion);
				    ed.commit();
				    Log.d("111111111111", "Login on post exec'de LABEL_VERSION SP'TA AppState.WP8IK_Labels_Version: " + AppState.labelVersion);
				}
				catch (Exception e){
					try{
						ed.putString("label_version", AppState.labelVersion);
					}
					catch (Exception exc){
						
					}
				}
			}
			// Both label flags are cleared whether or not labels were fetched, so the next task
			// starts without them set.
			AppState.labelsLoading = false;
			AppState.labelsReady = false;
			// Fills the placeholders and loads the page, which also dismisses the shared progress
			// and unlocks orientation.
			buildPageHtml();
			webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");
	    }
	}
	/**
	 * Serves three kinds of reply, chosen in this order: a revalidation when validationMode is 1,
	 * a user-info reload when loginPhase is 1, or otherwise a list selected by whichever request
	 * flag is set.
	 */
	public class ServerRequestTask extends AsyncTask<String, Void, ServiceResult > {	
		/**
		 * This task's own dialog, separate from the activity's progressDialog field. Each task
		 * instance starts with it null and creates a new one.
		 */
		public ProgressDialog progressDialog;	
		@Override
		public void onPreExecute(){
			super.onPreExecute();
			try{
				updateScreenOrientation();
				if (progressDialog == null){
					try{
					    progressDialog = new ProgressDialog(BOActivity.this);
					}
					catch(Exception e){}
				}
			    progressDialog.setMessage(AppState.labels.get(165).toString());
			    progressDialog.setCancelable(false);
			    progressDialog.show();
			}
			catch(Exception e){}
		}
	     @Override
	    public ServiceResult doInBackground(String... args) {	
	 		
			 // Revalidation path: it checks the status, refreshes the user info and purchase
			 // group, and returns code 0 without fetching labels.
			 if (validationMode == 1){
				    String requestString = args[0];
				    StringBuilder output = new StringBuilder();
				    StringBuilder errorOutput = new StringBuilder();
			    	ServiceResult coreResult = new ServiceResult();
				    int resultCode = 0;
				    resultCode = AppServerUtils.fetchSocketData(requestString, output, errorOutput);
					if (resultCode < 0) {
			    		coreResult.setMessage(AppState.errorMessage);
			    		coreResult.setCode(resultCode);
			    		return coreResult;
			    	}    
					ResponseStatus status = new ResponseStatus();
					AppServerUtils.parseStatus(output.toString(), status);
			    	if (status.getCode() != 0){
			    		coreResult.setCode(status.getCode());
			    		if(status.getCode()==-5678){
					    	coreResult.setMessage(AppState.labels.get(645).toString());
						}
						else{
							coreResult.setMessage(status.getMessage());
						}
				    	return coreResult;
					}
					AppServerUtils.parsePerInfo(BOActivity.this, prefs, output.toString());
					AppState.activeSatGroup = AppState.userInfo.getSatGroup();
					coreResult.setData(output.toString());
		            coreResult.setCode(0);
		            return coreResult;
			 }
			 
			 String requestString = args[0];
			    StringBuilder output = new StringBuilder();
			    StringBuilder errorOutput = new StringBuilder();
		    	ServiceResult coreResult = new ServiceResult();
			    int resultCode = 0;
			    int recordCount = 0;
			    resultCode = AppServerUtils.fetchSocketData(requestString, output, errorOutput);
				// Here a transport failure takes its message from errorOutput, whereas the
				// revalidation path uses AppState.errorMessage.
				if (resultCode < 0) {
		    		coreResult.setMessage(errorOutput.toString());
		    		coreResult.setCode(resultCode);
		    		return coreResult;
		    	}				
				// Reload path: the same status check, user-info parse and conditional labels fetch
				// as LoginTask's background step.
				if (loginPhase == 1){
					// parse request status
					ResponseStatus status = new ResponseStatus();
					AppServerUtils.parseStatus(output.toString(), status);
					// validate status
					if (status.getCode() != 0){
						coreResult.setCode(status.getCode());
						if(status.getCode()==-5678){
					    	coreResult.setMessage(AppState.labels.get(645).toString());
						}
						else{
							coreResult.setMessage(status.getMessage());
						}
				    	return coreResult;
					}
					// parse user Info
					AppServerUtils.parsePerInfo(BOActivity.this, prefs, output.toString());
					AppState.activeSatGroup = AppState.userInfo.getSatGroup();
					if (!AppState.labelVersion.equals("") && AppState.labelVersion.equals(AppState.wp8LabelsVersion)){
			    		coreResult.setData(output.toString());
			            coreResult.setCode(0);
			            return coreResult;   
					}
					
			    	AppState.labelsLoading = true;
			    	AppState.labelsReady = true;
			    	String sendData = ""
							+ "<GNS><OBJECT>GET_LABELS</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID>"
							+ "<DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION>"
							+ "<I_LANGU>"+AppState.userInfo.getLangu()+"</I_LANGU>"
							+ "</GNS>";
					StringBuilder output2 = new StringBuilder();
					StringBuilder errorOutput2 = new StringBuilder();
			    	ServiceResult coreResult2 = new ServiceResult();
			    	int resultCode2 = 0;
			    	resultCode2 = AppServerUtils.fetchSocketData(sendData, output2, errorOutput2);
					if (resultCode2 < 0) {
						coreResult2.setMessage(errorOutput2.toString());
						coreResult2.setCode(resultCode2);
				    	return coreResult2;
					}
					AppServerUtils.parseGlobalLabels(output2.toString());
					coreResult2.setData(output2.toString());
					coreResult2.setCode(recordCount);
		            return coreResult2;		            
				}
				
			// fill in data by call type
			if (satListRequested == 1){
				AppState.satRecords.clear();
				recordCount = AppServerUtils.parseSatRows(output.toString(), AppState.satRecords);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else{
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}		
			else if (teklifRequested == 1){
				AppState.teklifGroups.clear();
				recordCount = AppServerUtils.parseTeklifRows(output.toString(), AppState.teklifGroups);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}	
			else if (satSipRequested == 1){
				AppState.sasRecords.clear();
				recordCount = AppServerUtils.parseSasRows(output.toString(), AppState.sasRecords);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}
			else if (ebaRequested == 1){
				AppState.ebaRows.clear();
				recordCount = AppServerUtils.parseEbaRows(output.toString(), AppState.ebaRows);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}	
			else if (izinRequested == 1){
				AppState.izinRows.clear();
				recordCount = AppServerUtils.parseIzinRows(output.toString(), AppState.izinRows);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}	
			else if (seyahatRequested == 1){
				AppState.syhtRows.clear();
				recordCount = AppServerUtils.parseSyhtRows(output.toString(), AppState.syhtRows);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}	
			else if(fazlaMesaiRequested == 1){
				AppState.fmRows.clear();
				recordCount = AppServerUtils.parseFmRows(output.toString(), AppState.fmRows);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}	
			else if(fmOnOnayRequested == 1){
				AppState.fmOnOnayRows.clear();
				recordCount = AppServerUtils.parseFmOnOnayRows(output.toString(), AppState.fmOnOnayRows);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}	
			else if(pifRequested == 1){
			    AppState.pifRows.clear();
			    recordCount = AppServerUtils.parsePifRows(output.toString(), AppState.pifRows);
			    if (recordCount < 0){
		    		coreResult.setMessage(errorOutput.toString());
			    	coreResult.setCode(recordCount);
			    }
			    else {
			    	coreResult.setData(output.toString());
			    	coreResult.setCode(0);
			    }
			}
			else if(srmAlimOnayRequested == 1){
				AppState.srmLists.alim.clear();
				recordCount = AppServerUtils.parsePurchaseApprovals(output.toString(), AppState.srmLists.alim);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}	
			else if(srmBilgiFormuRequested == 1){
				AppState.srmLists.bilgi.clear();
				recordCount = AppServerUtils.parseInfoApprovals(output.toString(), AppState.srmLists.bilgi);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}	
			else if(srmGorusRequested == 1){
				AppState.srmLists.gorus.clear();
				recordCount = AppServerUtils.parseOpinionRequests(output.toString(), AppState.srmLists.gorus);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}	
			else if(srmInfoRequested == 1){
				// The combined SRM request fills all three SRM lists from one reply, so all three
				// are cleared first.
				AppState.srmLists.alim.clear();
				AppState.srmLists.bilgi.clear();
				AppState.srmLists.gorus.clear();
				recordCount = AppServerUtils.parseAllApprovals(output.toString(), AppState.srmLists.alim, AppState.srmLists.bilgi, AppState.srmLists.gorus);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}	
			else if(adayRequested == 1){
				AppState.adayList.clear();
				recordCount = AppServerUtils.parseADayRows(output.toString(), AppState.adayList);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}
			else if (vekaletRequested == 1){
				AppState.vekaletItems.clear();
				recordCount = AppServerUtils.parseVekaletRows(output.toString(), AppState.vekaletItems);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
	    	    	AppState.orgHierarchy.getOrgUnits().clear();
	    	    	AppState.orgHierarchy.getPrcUnits().clear();
	    	    	AppState.orgHierarchy.getVklItems().clear();
	        		String sendData = ""
							+ "<GNS><OBJECT>GET_VEKALET_YENI_KAYIT_ILK_EKRAN</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID>"
							+ "<DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION><LANGU>"+AppState.userInfo.getLangu()+"</LANGU><USRID>"+AppState.userInfo.getUserId()+"</USRID><ORGEH>"+AppState.userInfo.getOrgeh()+"</ORGEH>"
							+ "<TXT172>"+AppState.labels.get(172).toString()+"</TXT172><TXT173>"+AppState.labels.get(173).toString()+"</TXT173>"
							+ "</GNS>";
	    	    	StringBuilder output2 = new StringBuilder();
	    	    	StringBuilder errorOutput2 = new StringBuilder();
			    	ServiceResult coreResult2 = new ServiceResult();
			    	int resultCode2 = 0;
				    resultCode2 = AppServerUtils.fetchSocketData(sendData, output2, errorOutput2);
					if (resultCode2 < 0) {
			    		coreResult2.setMessage(errorOutput2.toString());
			    		coreResult2.setCode(resultCode2);
			    		return coreResult2;
			    	}
		        	else{	        		
		        		// A negative count from the hierarchy parser becomes the result code.
		        		// Otherwise the second reply is returned with code 0.
		        		int listResult = AppServerUtils.parseOrgHierarchy(output2.toString(), AppState.orgHierarchy);
		        		if (listResult<0){		
		            		coreResult2.setMessage(errorOutput2.toString());
		            		coreResult2.setCode(listResult);
		    		    	return coreResult2;
		    	        }
			        	coreResult2.setData(output2.toString());
	    				coreResult2.setCode(0);
	    				return coreResult2;
		        	}
				}
			}
			else if (izinTalepRequested == 1){
				// Clears every leave list, plus the text for unapproved leaves, before parsing, so
				// none keeps rows from an earlier reply.
				AppState.leaveLists.kotaItems.clear(); 
				AppState.leaveLists.izinListe01.clear();
				AppState.leaveLists.izinListe02.clear();
				AppState.leaveLists.itypes.clear();
				AppState.leaveLists.projects.clear();
				AppState.leaveLists.activityTypes.clear();
				AppState.leaveLists.argeLeaveTypes.clear();
				AppState.izinListeOnaysiz = "";
				recordCount = AppServerUtils.parseLeaveLists(output.toString(), AppState.leaveLists);
				if (recordCount < 0){
					coreResult.setMessage(errorOutput.toString());
					coreResult.setCode(recordCount);
				}
				else {
					coreResult.setData(output.toString());
					coreResult.setCode(0);
				}
			}
			else if (mdfRequested == 1){
				AppState.mdfRows.clear();
				// The MDF branch does not check the parse result and always reports code -1 with
				// errorOutput as the message. The result step for MDF does not look at the code.
				AppServerUtils.parseMdfRows(output.toString(), AppState.mdfRows);
				coreResult.setMessage(errorOutput.toString());
				coreResult.setCode(-1);
			}
			else {
				// With no flag set, the raw reply is returned with code 0.
				coreResult.setData(output.toString());
				coreResult.setCode(recordCount);
			}
            return coreResult;
	    }
	     @Override
	     public void onPostExecute(ServiceResult result) {  		
	    	try{
		  		if (progressDialog != null && progressDialog.isShowing()) {
			        progressDialog.dismiss();
			    }
	    	}
	    	catch (Exception e) {}
	    	if (validationMode == 1){
	        	// Cleared before the code checks, so the next request takes the normal path even
	        	// when this one ends in an error.
	        	validationMode = 0;
	            // Mirrors LoginTask: -5001, -5002 and -5003 show their labels and log out on OK,
	            // while -5555 shows label 552 and only closes.
	            if (result.getCode() == -5001){
	    	    	AppState.dismissProgress();
	        		unlockOrientation();
	    			showMessageDialog(AppState.labels.get(444).toString(), 2, 1);
	        		return;
	    		}
	    		if (result.getCode() == -5002){
	    	    	AppState.dismissProgress();
	        		unlockOrientation();
	            	showMessageDialog(AppState.labels.get(506).toString(), 2, 1);
	            	return;
	    		}
	    	    else if (result.getCode() == -5003){
	        		AppState.dismissProgress();
	    			unlockOrientation();
	    	    	showMessageDialog(AppState.labels.get(507).toString(), 2, 1);
	    	    	return;
	    	    }
	            else if (result.getCode() == -5555){
	        		AppState.dismissProgress();
	    			unlockOrientation();
	            	showMessageDialog(AppState.labels.get(552).toString(), 0, 1);
	            	return;
	    		} 
	            // The global error is checked before the result message, and each is cleared
	            // before message 408 is shown, so a later task starts clean.
	            if (!AppState.errorMessage.equals("")){
	            	AppState.errorMessage = "";
	        		AppState.dismissProgress();
	    			unlockOrientation();
	            	showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	            	return;
	            }
	            if  (!result.getMessage().equals("")){
	            	result.setMessage("");
	        		AppState.dismissProgress();
	    			unlockOrientation();
	            	showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	            	return;
	            }
	            // Shows a warning whose text depends on expLeftDays: 0 uses label 508, 1 uses
	            // label 514, and any other value replaces EXP_LEFT_DAYS inside label 505, so 5
	            // turns that token into 5. Today's date is saved as exp_msg_date, and the value is
	            // cleared so the warning appears once.
	            if (!AppState.expLeftDays.equals("")){
	    			if (prefs == null){
	    		    	prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    		    }
	    			SharedPreferences.Editor ed = prefs.edit();
	                ed.putString("exp_msg_date", AppState.today);
	                ed.commit();
	            	String message = "";
	        		if (AppState.expLeftDays.equals("0")){
	            		message = AppState.labels.get(508).toString();
	            	}
	        		else if (AppState.expLeftDays.equals("1")){
	            		message = AppState.labels.get(514).toString();
	            	}
	            	else {
	            		message = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
	            	}
	    			AppState.expLeftDays = "";
	    			AppState.dismissProgress();
	    			unlockOrientation();
	    			showMessageDialog(message, 0, 1);
	    			return;
	    		}
	    	}
			else {
				// Result of loadUserInfo. The user id and pernr are taken from a reply with code 0
				// only, and are persisted before the result codes are checked, so an error keeps
				// the earlier values. Unlike the revalidation path, this path checks the expiry warning before
				// the global error and the result message.
				if (loginPhase == 1){
					loginPhase = 0;
					if (result.getCode() == 0) {
						AppState.userId = AppState.userInfo.getUserId();
						AppState.pernr = AppState.userInfo.getPernr();
					}
					if (prefs == null){
				    	prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				    }
				    SharedPreferences.Editor ed = prefs.edit();
				    ed.putString("user_id", AppState.userId);
				    ed.commit();
				    ed.putString("pernr", AppState.pernr);
				    ed.commit();
		    		if (result.getCode() == -5001){
		            	AppState.dismissProgress();
		    			unlockOrientation();
		    			showMessageDialog(AppState.labels.get(444).toString(), 2, 1);
		    			return;
		    		}
		    		if (result.getCode() == -5002){
		        		AppState.dismissProgress();
		    			unlockOrientation();
		            	showMessageDialog(AppState.labels.get(506).toString(), 2, 1);
		            	return;
		            }
		    	    else if (result.getCode() == -5003){
		    	    	AppState.dismissProgress();
		    			unlockOrientation();
		    	    	showMessageDialog(AppState.labels.get(507).toString(), 2, 1);
		    	    	return;
		    	    }
		            else if (result.getCode() == -5555){
		            	AppState.dismissProgress();
		    			unlockOrientation();
		            	showMessageDialog(AppState.labels.get(552).toString(), 0, 1);
		            	return;
		    		} 
		    		// A refresh that got the new info builds the page again from its template, as the
		    		// start builds it.
		    		if (AppState.errorMessage.equals("") && result.getMessage().equals("")){
		    			pageHtml = readAssetFile("all2_bo.html");
		    			buildPageHtml();
		    		}
		    		if (!AppState.expLeftDays.equals("")){
		    			if (prefs == null){
		    		    	prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    		    }
		    	    	SharedPreferences.Editor ed3 = prefs.edit();
		                ed3.putString("exp_msg_date", AppState.today);
		                ed3.commit();
		                String message = "";
		        		if (AppState.expLeftDays.equals("0")){
		            		message = AppState.labels.get(508).toString();
		            	}
		        		else if (AppState.expLeftDays.equals("1")){
		            		message = AppState.labels.get(514).toString();
		            	}
		            	else {
		            		message = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
		            	}
		    			AppState.expLeftDays = "";
		    			AppState.dismissProgress();
		    			unlockOrientation();
		    			showMessageDialog(message, 0, 1);
		    			return;
		    		}
		    		if (!AppState.errorMessage.equals("")){
		            	AppState.errorMessage = "";
		            	AppState.dismissProgress();
		    			unlockOrientation();
		            	showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
		            	return;
		            }
					if  (!result.getMessage().equals("")){
						result.setMessage("");
						AppState.dismissProgress();
				    	unlockOrientation();
						showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
						return;
					}
					
					Button btnKullaniciIslemleri = (Button) findViewById(R.id.btnKullaniciIslemleri);				
					AppState.updateRequired = false;
					
					String appVersionShort = AppState.appVersion;
					if (appVersionShort.startsWith("t")){
						appVersionShort = appVersionShort.substring(1);
					}
					if ((!appVersionShort.equals(AppState.androidVersion)) && AppState.androidForceUpdate == 1){
						AppState.updateRequired = true;
					}
				}
				else if (!AppState.errorMessage.equals("")){
		        	AppState.dismissProgress();
		    		unlockOrientation();
		        	showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
		        	AppState.errorMessage = "";
		        	return;
		        }
				else if (!result.getMessage().equals("")){
					AppState.dismissProgress();
		        	unlockOrientation();
					showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
					result.setMessage("");
					return;
				}
				// Each branch below checks updateRequired where gated and clears its own flag. It
				// opens its screen only when the parsed list or the user-info count is above zero;
				// otherwise label 207 is shown and the user stays here.
				if (satListRequested == 1){
					if (AppState.updateRequired){
	            		showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
	        			return;
	            	}
					satListRequested = 0;
					if (AppState.userInfo.equals(null)){
        		    	showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
            			return;
            		}
					if (AppState.satRecords.size() > 0){
						// The root level in AppState and the intent extra are both set to 2 before
						// the purchase list screen opens.
						AppState.satRootLevel = 2;
						Intent intent = new Intent(BOActivity.this, SATListesiActivity.class);
						intent.putExtra("intentRootActivitySAT", 2);
		    			startActivity(intent);
		    			finish();
					}
					else {
						unlockOrientation();
						showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
					}
				}
				else if (teklifRequested == 1){
					if (AppState.updateRequired){
					    showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
		    			return;
					}
					teklifRequested = 0;
					if (AppState.userInfo.equals(null)){
        		    	showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
            			return;
            		}
					if (AppState.teklifGroups.size() > 0){    					
						AppState.teklifRootLevel = 2;
						Intent intent = new Intent(BOActivity.this, TeklifListesiActivity.class);
						intent.putExtra("intentRootActivityTeklif", 2);
		    			startActivity(intent);
		    			finish();
					}
					else {
						unlockOrientation();
						showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
					}
				}
				else if (satSipRequested == 1){
					if (AppState.updateRequired){
					    showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
		    			return;
					}
					satSipRequested = 0;
					if (AppState.sasRecords.size() > 0){
						AppState.rootActivityState = 2;
						Intent intent = new Intent(BOActivity.this, SASListesiActivity.class);
						intent.putExtra("intentRootActivitySAS", 2);
		    			startActivity(intent);
		    			finish();
					}
					else {
						unlockOrientation();
						showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
					}
				}
				else if (ebaRequested == 1){
					ebaRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		AppState.dismissProgress();
	            		unlockOrientation();
	            		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
            		}
					else{
				   	 	// The eBA screen opens whenever the count text is present, whatever number
				   	 	// it holds, so a count text of 0 still opens it.
				   	 	if (AppState.userInfo.getEbaCount() != null && !AppState.userInfo.getEbaCount().equals("")){
					   		Intent intent = new Intent(BOActivity.this, EWfActivity.class);
						    startActivity(intent);
					        finish();
					    }
				 	    else{
				 	    	AppState.dismissProgress();
	                		unlockOrientation();
	                		showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	    }
				    }
				}
				else if (izinRequested == 1){
					izinRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		AppState.dismissProgress();
	            		unlockOrientation();
	            		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
            		}
					else{
				   	 	// The leave screen is chosen by the leave count in the user info, not by
				   	 	// the number of rows just parsed into izinRows.
				   	 	if (AppState.userInfo.getIzinCountValue() > 0){
					   		AppState.izinOrigin = "BO";
							Intent intent = new Intent(BOActivity.this, IzinActivity.class);
					        startActivity(intent);
					        finish();
					    }
				 	    else{
				 	    	AppState.dismissProgress();
	                		unlockOrientation();
	                		showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	    }
				    }				    
				}
				else if (seyahatRequested == 1){
				    if (AppState.updateRequired){
				    	AppState.dismissProgress();
	                	unlockOrientation();
	                	showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
	                	return;
				    }
					seyahatRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		AppState.dismissProgress();
	            		unlockOrientation();
	            		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
            		}
					else{
				   	 	if (AppState.userInfo.getSyhtCountValue() > 0){
				   	 		AppState.seyahatOrigin = "BO";
					   		Intent intent = new Intent(BOActivity.this, SeyahatActivity.class);
					        startActivity(intent);
				        	finish();
					    }
				 	    else{
				 	    	AppState.dismissProgress();
	                		unlockOrientation();
	                		showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	    }
				    }
				}
				else if (fazlaMesaiRequested == 1){
					fazlaMesaiRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		AppState.dismissProgress();
	            		unlockOrientation();
	            		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
            		}
					else{
				   	 	if (AppState.userInfo.getFmCount() > 0){
				   	 		// Sets the overtime origin to BO so the detail screen is opened with
				   	 		// this screen recorded as its origin.
				   	 		AppState.fmOrigin = "BO";
				   	 		Intent intent = new Intent(BOActivity.this, FazlaMesaiDetay01Activity.class);
				   	 		AppState.fmOrigin = "BO";
					   		startActivity(intent);
					        finish();
					    }
				 	    else{
				 	    	AppState.dismissProgress();
	                		unlockOrientation();
	                		showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	    }
				    }
				}
				else if (fmOnOnayRequested == 1){
					fmOnOnayRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		AppState.dismissProgress();
	            		unlockOrientation();
	            		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
            		}
					else{
				   	 	if (AppState.userInfo.getFmOnOnayCount() > 0){
					   		AppState.fmOnOnayOrigin = "BO";
							Intent intent = new Intent(BOActivity.this, FMOnOnayActivity.class);
					        startActivity(intent);
				            finish();
					    }
				 	    else{
				 	    	AppState.dismissProgress();
	                		unlockOrientation();
	                		showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	    }
				    }
				}
				else if (pifRequested == 1){
				    if (AppState.updateRequired){
				    	showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
					    return;
				    }
					pifRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	            		return;
            		}
					// The PIF, SRM, candidate and MDF branches decide by the counts in the user
					// info, not by the size of the lists just parsed.
					if (AppState.userInfo.getPifCountValue()>0){   					    
						Intent intent = new Intent(BOActivity.this, PifActivity.class);
						startActivity(intent);
				        finish();
					}
					else
				 	{
						unlockOrientation();
						showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	}
				}
				else if (srmAlimOnayRequested == 1){
				    if (AppState.updateRequired){
				    	showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
					    return;
				    }
					srmAlimOnayRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	            		return;
            		}
					if (AppState.userInfo.getPurApprovalCountValue()>0){
					   	AppState.srmFilter = "BO";
						Intent intent = new Intent(BOActivity.this, SRMAlimOnayActivity.class);
						startActivity(intent);
				        finish();
					}
					else
				 	{
						unlockOrientation();
						showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	}
				}
				else if (srmBilgiFormuRequested == 1){
				    if (AppState.updateRequired){
				    	showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
					    return;
				    }
					srmBilgiFormuRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	            		return;
            		}
					if (AppState.userInfo.getInfoApprovalCountValue()>0){
					   	AppState.srmFilter = "BO";
						Intent intent = new Intent(BOActivity.this, SRMBilgiFormuActivity.class);
						startActivity(intent);
				        finish();
					}
					else
				 	{
						unlockOrientation();
						showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	}
				}
				else if (srmGorusRequested == 1){
				    if (AppState.updateRequired){
				    	showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
					    return;
				    }
					srmGorusRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	            		return;
            		}
					if (AppState.userInfo.getOpinionRequestCountValue()>0){
					   	AppState.srmFilter = "BO";
						Intent intent = new Intent(BOActivity.this, SRMGorusActivity.class);
						startActivity(intent);
				        finish();
					}
					else
				 	{
						unlockOrientation();
						showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	}
				}
				else if (srmInfoRequested == 1){
				    if (AppState.updateRequired){
				    	showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
					    return;
				    }
					srmInfoRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	            		return;
            		}
					// The combined SRM screen opens when the user info's total approval count is
					// above zero.
					if (AppState.userInfo.getApprovalTotalCount()>0){				   	
						AppState.srmFilter = "BO";
						Intent intent = new Intent(BOActivity.this, SRMInfoActivity.class);
						startActivity(intent);
				        finish();
					}
					else
				 	{
						unlockOrientation();
						showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	}
				}
				else if (adayRequested == 1){
				    if (AppState.updateRequired){
				    	showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
					    return;
				    }
					adayRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	            		return;
            		}
					if (AppState.userInfo.getAdayCountValue()>0){
						Intent intent = new Intent(BOActivity.this, AdayActivity.class);
						startActivity(intent);
				        finish();
					}
					else
				 	{
						unlockOrientation();
						showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	}
				}
				else if (vekaletRequested == 1){
				    if (AppState.updateRequired){
				    	showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
					    return;
				    }
					vekaletRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	            		return;
            		}
					// An empty proxy list opens the new-entry screen, which uses the organisation
					// data fetched in the background step. A non-empty list opens the proxy list
					// screen.
					if (AppState.vekaletItems.size() == 0){
						Intent intent = new Intent(BOActivity.this, VekaletDetay01Activity.class);
						startActivity(intent);
				        finish();
					}
					else
				 	{
						Intent intent = new Intent(BOActivity.this, VekaletActivity.class);
						startActivity(intent);
				        finish();
				 	}
				}
				else if (izinTalepRequested == 1){
				    if (AppState.updateRequired){
				    	showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
					    return;
				    }
					izinTalepRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
    		    		return;
            		}
					// The leave request screen needs at least one leave type; with none, label 416
					// is shown and orientation stays locked.
					if (AppState.leaveLists.itypes.size()>0){
					   	Intent intent = new Intent(BOActivity.this, IzinTalepActivity.class);
						intent.putExtra("calledFromMenuDisplayActivity", "1");
					    startActivity(intent);
			        	finish();
					}
					else
				 	{
						showMessageDialog(AppState.labels.get(416).toString(), 0, 1);
				 	}
				}
				else if (mdfRequested == 1){
				    if (AppState.updateRequired){
				    	showMessageDialog(AppState.labels.get(415).toString(), 0, 1);
					    return;
				    }
					mdfRequested = 0;
					if (AppState.userInfo.equals(null)){
    		    		showMessageDialog(AppState.labels.get(408).toString(), 0, 1);
	            		return;
            		}
					// The MDF list opens when the user info's MDF count is above zero, even though
					// the background step reported code -1.
					if (AppState.userInfo.getMdfCountValue()>0){
						Intent intent = new Intent(BOActivity.this, MDFListesiActivity.class);
						startActivity(intent);
				        finish();
					}
					else
				 	{
						unlockOrientation();
						showMessageDialog(AppState.labels.get(207).toString(), 0, 1);
				 	}
				}
					
			}
	    }
	}	
}
