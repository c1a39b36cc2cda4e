/*
 * Lets the user type an explanation in a WebView page and submit it as an information request for
 * the selected leave row. The page passes the text to Ales through the JavaScript bridge. Ales
 * builds an XML request and starts SubmitRequestTask, which sends it with AppServerUtils and
 * parses the reply into rs and the AppState code fields. On success the task also reloads the
 * leave list into AppState.izinRows. onPostExecute then reads those shared fields and stage to
 * choose a dialog or the next screen, and the screen orientation stays locked while a request
 * runs.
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
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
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

public class IzinDetay03Activity extends Activity {

	/**
	 * html is static, so every instance shares it; onCreate rebuilds it each time from the asset.
	 */
	private static String html = "", localFile = "aciklama.html";
	/**
	 * Holds the most recently started task so that a new submit can cancel it first.
	 */
	SubmitRequestTask irt;
	/**
	 * parseStatus fills this on the background thread and onPostExecute reads it on the UI thread.
	 * When the list is reloaded, it ends up holding the list request's status, not the approval's.
	 */
	ResponseStatus rs = new ResponseStatus(); 
	/**
	 * 0 means the approval has not succeeded yet. doInBackground sets 1 once subrc is "0", and
	 * from then on error paths still lead to the next screen.
	 */
	int stage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_izin_detay_03);
		
		// Reset so a recreated activity starts in the pre-approval state.
		stage = 0;

		
		fillTexts();
		html  = readAssets(localFile); 
		// The [!ACIKLAMA!] placeholder in the asset page is filled with label 224.
		html = html.replace("[!ACIKLAMA!]", AppState.labels.get(224).toString());

	    WebView wvButtons = (WebView) findViewById(R.id.wvIzinDetay03TalepDetayi);        
	    wvButtons.getSettings().setJavaScriptEnabled(true);        
	    wvButtons.setWebChromeClient(new WebChromeClient());
	    // Exposes this activity to page script as "Android", so @JavascriptInterface methods such
	    // as Ales can be called from the page.
	    wvButtons.addJavascriptInterface(this, "Android");
	    // The asset base URL makes relative references in the page resolve against the app's
	    // assets.
	    wvButtons.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8","");
	    wvButtons.getSettings().setDomStorageEnabled(true);

	    Button btGeri = (Button) findViewById(R.id.btnGeriIzinDetay03);
	    btGeri.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) { 
	            returnToPreviousScreen(); 
	        }
	    });
	    
	    Button btBTalep = (Button) findViewById(R.id.btnBilgiTalebiIzinDetay03);
	    btBTalep.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Hands the explanation text from the page back to Ales()
	        	wvButtons.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");
	        }
	    }); 
	    
	    AppState.trackActivity(IzinDetay03Activity.this);

	}
	
	/**
	 * Called from page script with the trimmed value of #aciklama; the WebView invokes interface
	 * methods on its own thread, not the UI thread.
	 */
	@JavascriptInterface
	public void Ales(String text){
		AppState.rejectReason = "";
		// Empty text sends no request and shows label 382 with title code 2. AppState.rejectReason
		// has already been reset, so earlier text is not kept.
		if(text.equals("")){
			showMessageDialog(AppState.labels.get(382).toString(), 0, 2);
		}else{
			AppState.rejectReason = text;
			
			// The guid and vekil come from the row at AppState.selectedIndex, so that index must
			// be valid for izinRows.
			String izinGuid = AppState.izinRows.get(AppState.selectedIndex).getGuid();
			String szPernr = AppState.userInfo.getPernr();
			String szVekil = AppState.izinRows.get(AppState.selectedIndex).getVekil();

			// These are read after the task ends to pick the dialog, so values from an earlier
			// submit must not carry over.
			AppState.codeSet11Return = ""; AppState.codeSet11Subrc="";

			String szXMLdata = "";
			// Only the reject reason goes through escapeXml; the other values are inserted as they
			// are.
			szXMLdata = "<GNS><OBJECT>IZIN_ONAY_BILGI</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"
			+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId
			+"</SESSION_ID><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion
			+"</VERSION><GUID>"+ izinGuid +"</GUID><LOGIN_PERNR>"+ szPernr +"</LOGIN_PERNR>"
					+ "<VEKIL>"+szVekil+"</VEKIL><I_BNEDEN>"+escapeXml(AppState.rejectReason)+"</I_BNEDEN>"
					+ "<LANGU>"+AppState.userInfo.getLangu()+"</LANGU></GNS>";	

			// Cancels an earlier submit that may still be running before starting the new one; any
			// exception from the cancel is ignored.
			if(irt != null){

				try{
					irt.cancel(true);
					Log.d(null, "socket cancelled");
				}catch(Exception e){

				}
			}

			irt = new SubmitRequestTask(IzinDetay03Activity.this);
			irt.execute(szXMLdata);
		}
	}
	
	// Escapes user text so it cannot alter the structure of the request XML
	private static String escapeXml(String value){
		// The ampersand must be replaced first. Otherwise the entities made by the later replaces
		// would be escaped again, so "<" would become "&amp;lt;" instead of "&lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Runs one submit: onPreExecute locks orientation and shows progress, doInBackground talks to
	 * the server, and onPostExecute reports the outcome.
	 */
	private class SubmitRequestTask extends AsyncTask<String, Void, ServiceResult> {

		ProgressDialog progressDialog; 
		public SubmitRequestTask(IzinDetay03Activity activity) {
			try{
				// If construction fails, progressDialog stays null; onPreExecute's try block
				// absorbs the failure and onPostExecute checks for null.
				progressDialog = new ProgressDialog(activity) ;	
			}catch(Exception e){

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Keeps the orientation fixed during the request; setUnspecifiedOrientation releases
			// it in onPostExecute.
			setOrientationFromRotation();
			try{
				progressDialog.setMessage(AppState.labels.get(165).toString());
				// Not cancelable, so the user cannot dismiss the dialog while the request is
				// pending.
				progressDialog.setCancelable(false) ;
				progressDialog.show();
			}catch(Exception e){

			}
		}

		@Override
		protected ServiceResult doInBackground(String... args) {

			final String data = args[0]; 
			final ServiceResult result = new ServiceResult();

			StringBuilder xmlStatusResult = new StringBuilder();
			StringBuilder xmlZresult = new StringBuilder();
			
			// Both builders are filled by the call, but only xmlStatusResult is parsed below.
			int r = AppServerUtils.fetchSocketData(data, xmlStatusResult, xmlZresult);
			// A negative value from fetchSocketData means no usable reply. The message then comes
			// from AppState.socketErrorMessage.
			if(r < 0){
				result.setMessage(AppState.socketErrorMessage);
				result.setCode(r);				
			}else{
				
				AppServerUtils.parseStatus(xmlStatusResult.toString(), rs);
				
				// The server accepted the call only when flag >= 0 and code is 0; for example,
				// code -5678 falls through to the label 645 message.
				if(rs.getFlag() >= 0 && rs.getCode() == 0){
				
					r = AppServerUtils.parseReturnCodeSet11(xmlStatusResult.toString());
					if(r < 0){

						if(AppState.errorMessage.equals(""))
							result.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						else
							result.setMessage(AppState.errorMessage );

						result.setCode(r);

					}else{

						// Subrc "0" means the request was accepted. A GET_IZIN_LIST request then
						// follows, and its ServiceResult is returned instead of result.
						if(AppState.codeSet11Subrc.toString().equals("0")){

							// Approval succeeded: reload the leave list
							ServiceResult llist = new ServiceResult();
							stage = 1;
							// The list is replaced before the fetch, so if the reload fails it
							// stays empty and openNextScreen goes to TumUygulamalarActivity.
							AppState.izinRows = new ArrayList<>();

							String sQuery = "<GNS><OBJECT>GET_IZIN_LIST</OBJECT><AKTIF_USERID>"+AppState.userId
							+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"
							+AppState.sessionId+"</SESSION_ID><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"
							+AppState.appVersion+"</VERSION><PERNR>"+AppState.userInfo.getPernr()+"</PERNR>"
							+"<ORGEH>"+AppState.userInfo.getOrgeh()+"</ORGEH>"
							+"<LANGU>"+AppState.userInfo.getLangu()+"</LANGU></GNS>";

								
								StringBuilder xmlStatus = new StringBuilder();
								StringBuilder xml = new StringBuilder();
								
								r = AppServerUtils.fetchSocketData(sQuery, xmlStatus, xml);
									
									if( r < 0){
										llist.setMessage(AppState.socketErrorMessage);
										llist.setCode(r);
									}else{
										
										AppServerUtils.parseStatus(xmlStatus.toString(), rs);

										if(rs.getFlag() >= 0 && rs.getCode() == 0){
											AppState.izinRows.clear();

											r = AppServerUtils.parseIzinRows(xmlStatus.toString(), AppState.izinRows);
											if(r < 0){
												if(AppState.errorMessage.equals(""))
													llist.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
												else
													llist.setMessage(AppState.errorMessage );

												llist.setCode(r);

											}else{
												// The stored leave count follows the reloaded list,
												// so 3 parsed rows give a count of 3.
												AppState.userInfo.setIzinCountValue(AppState.izinRows.size());
												Log.d(null, "AppState.userInfo.getIzinCountValue()" + Integer.toString(AppState.userInfo.getIzinCountValue()));
												
												llist.setData(xmlStatus.toString());
												llist.setCode(0);
											}

										}
										else{
											// Same status-to-message mapping as the approval
											// branch: -5678 shows label 645, anything else label
											// 381.
											if(rs.getCode() ==  -5678)
												llist.setMessage(AppState.labels.get(645).toString());
											else
												llist.setMessage(AppState.labels.get(381).toString());

											llist.setCode(rs.getCode());

										}
									}
									
									return llist;
									
							}else{

								if(AppState.codeSet11Return.equals(""))
									result.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
								else
									result.setMessage(AppState.codeSet11Return );

								// The subrc string becomes the result code; for example, "4" gives
								// 4.
								result.setCode(Integer.parseInt(AppState.codeSet11Subrc));
							}
		
						}
					}	
					else{
						if(rs.getCode() ==  -5678)
							result.setMessage(AppState.labels.get(645).toString());
						else
							result.setMessage(AppState.labels.get(381).toString());

						result.setCode(rs.getCode());
					}
				}
			
			return result;

		}

		@Override
		protected void onPostExecute(ServiceResult result) {

			try {
				if(progressDialog != null)
					if(progressDialog.isShowing() == true)
						progressDialog.dismiss();

			}catch(Exception e){

			}

			// Lets the screen rotate freely again now that the request has finished.
			setUnspecifiedOrientation();

			// A non-empty socketErrorMessage marks a transport failure. It is cleared here and no dialog
			// is shown.
			if(!AppState.socketErrorMessage.equals("")){
				AppState.socketErrorMessage = "";
				// The approval already succeeded, so leave this screen
				if (stage == 1)
					openNextScreen();
			}else if(rs.getFlag() >= 0 && rs.getCode() == 0){

				// A non-zero subrc shows the message with iFatal 0, so the user stays here and can
				// resubmit.
				if(!AppState.codeSet11Subrc.equals("0")){
					if(AppState.codeSet11Return.equals(""))
						showMessageDialog(AppState.labels.get(381).toString(), 0, 1);
					else
						showMessageDialog(AppState.codeSet11Return, 0, 1);
				}else{
					// Subrc "0" with no return text shows label 380 and stays here. With return
					// text, iFatal 1 makes OK open the next screen.
					if(AppState.codeSet11Return.equals(""))
						showMessageDialog(AppState.labels.get(380).toString(), 0, 1);
					else
						showMessageDialog(AppState.codeSet11Return.toString(), 1, 1);

				}

			}else{
				// Passing stage as iFatal means a failure after the approval succeeded, such as a
				// failed list reload, still moves on when OK is pressed.
				showMessageDialog(AppState.labels.get(552).toString(), stage, 1);

			}

		}

	}
	
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
	}
	
	
	/**
	 * Reads the whole asset in one read sized by available() and decodes it with the platform
	 * default charset. On IOException it returns "", so the replace in onCreate still works.
	 */
	private String readAssets(String szFileName) {
		AssetManager am = getAssets();
		String szText = "";
		try {
			InputStream is = am.open(szFileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			
			szText = new String(buffer);
		} catch (IOException e) {
			Log.e("message: ", e.getMessage());
		}
		return szText;
	}
	
	@Override
	public void onBackPressed() {
		returnToPreviousScreen();
	}
	
	/**
	 * Starts IzinDetay01Activity and finishes this one, rather than relying on the back stack; the
	 * back key uses the same path.
	 */
	void returnToPreviousScreen(){
		Intent intent;
		intent = new Intent(this, IzinDetay01Activity.class);
		startActivity(intent);
		finish();
	}
	
	void openNextScreen(){
        Intent pr;
        
		// Set before navigating so the next screen can see it.
		AppState.returnToListFlag = true;
		
        // With rows present the leave list opens; an empty list, as after a failed reload, opens
        // TumUygulamalarActivity instead.
        if(AppState.izinRows.size() > 0){
        	pr = new Intent(this, IzinActivity.class);
        	Log.d(null, "\ufffdzin Listesine intended");
        }else{
            pr = new Intent(this, TumUygulamalarActivity.class);
            Log.d(null, "Menu intended");

        } 
        
        startActivity(pr);
        finish();
		
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.izin_detay03, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle action bar item clicks here.
	    int id = item.getItemId();

	    //noinspection SimplifiableIfStatement
	    if (id == R.id.action_settings) {
	        return true;
	    }

	    return super.onOptionsItemSelected(item);
	}


	/**
	 * Button and title texts come from AppState.labels by index; label 218 is used for both the
	 * title and the request button.
	 */
	void fillTexts(){

		Button btnGeri = (Button) findViewById(R.id.btnGeriIzinDetay03);
		Button btnBTalebi = (Button) findViewById(R.id.btnBilgiTalebiIzinDetay03);
		TextView tvTalepDetayi = (TextView) findViewById(R.id.tvIzinDetay03Title);

		btnGeri.setText(AppState.labels.get(12).toString());

		tvTalepDetayi.setText(AppState.labels.get(218).toString());
		btnBTalebi.setText(AppState.labels.get(218).toString());
		
	}
	
	// Locks the screen to its current orientation while a request runs
	@SuppressLint("NewApi")
	void setOrientationFromRotation() {
	    WindowManager wm = getWindowManager();
	    Display d = wm.getDefaultDisplay();
	    int rotation=d.getRotation();
	    Point size = new Point();
	    d.getSize(size);
	    // width takes size.y and height takes size.x. For example, rotation 0 with size 1080x1920
	    // gives height 1080 and width 1920, so height < width and the default case picks PORTRAIT.
	    int width=size.y;
	    int height=size.x;

	    switch (rotation) {
	    case Surface.ROTATION_90:
	        if (height > width) {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        } else {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	        }                
	        break;
	    case Surface.ROTATION_180:
	        if (height >= width) {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	        }else{
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	        }                
	        break;
	    case Surface.ROTATION_270:
	        if (height <= width) {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        }else{
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	        }
	        break;
	    default:
	        if (height >= width) {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        } else {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        }               
	        break;
	    }
	}   
	
	/**
	 * Stores the text in AppState.messageText and shows a single-button dialog. titleCode 1 uses
	 * label 206, 2 uses label 42, and any other value leaves the title empty.
	 */
	void showMessageDialog(String szText, final int iFatal, int titleCode){

		AppState.messageText = szText;

		String szTitle = "";

		switch(titleCode){
		case 1:
			szTitle = AppState.labels.get(206).toString();
			break;
		case 2:
			szTitle = AppState.labels.get(42).toString();
			break;
		}

		final AlertDialog.Builder adb;
		adb = new AlertDialog.Builder(IzinDetay03Activity.this);		
		adb.setMessage(AppState.messageText);
		adb.setTitle(szTitle);	  

		adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// Only iFatal 1 leaves the screen after OK; any other value just closes the
				// dialog.
				if(iFatal == 1)
					openNextScreen();
			}
		}); 

		// Showing can fail if the activity window is gone; the failure is ignored and no dialog
		// appears.
		try{adb.create().show();}catch(Exception e){}
	}
	
	void setUnspecifiedOrientation(){
		// Hands orientation control back to the system and sensor after the lock set in
		// onPreExecute.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

}
