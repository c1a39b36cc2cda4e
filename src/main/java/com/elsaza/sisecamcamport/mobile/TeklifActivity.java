/*
 * Shows the teklif held in AppState.activeTeklif as HTML in a WebView and sends an action code for
 * it to the app server over a socket. onCreate fills the teklif_detay.html asset with labels and
 * with row fragments built from per-row asset templates, then wires the footer buttons. The O, R
 * and G buttons build a TEKLIF_ONAY_RET XML request and run it in a TeklifSendTask. When the
 * server answers with SUBRC "0", the task also fetches GET_TEKLIF_LIST to rebuild
 * AppState.teklifGroups. Outcomes reach the UI thread mostly through shared state:
 * socketDataTypeResponse here, plus AppState.adaySubrc, adayReturn and socketErrorMessage, which
 * onPostExecute reads to choose the alert. After a successful action, Ok in that alert opens the
 * list, or the main menu if the refreshed list is empty.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppServerUtils;
import unnamed.DebugLog;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

/**
 * Screen for a single teklif. Its state lives in AppState, so the screen can be finished and
 * recreated without passing extras between activities.
 */
public class TeklifActivity extends Activity {

	
	/**
	 * HTML fragments written by the build*Rows methods. Each build method resets its field to ""
	 * first, so calling it again replaces the fragment rather than appending to it.
	 */
	public String htmlContent_Secilenler_Rows = "";
	public String htmlContent_Secilenler_Ozet_Rows = "";
	public String htmlContent_Notes_Rows = "";
	public String htmlContent = "";
	
	public String htmlContent_UygunBulunmayanRows = "";
	public String htmlContent_TeklifVermeyenRows = "";
	
	/**
	 * These separator strings are removed by exact text match from the row templates, so they must
	 * match the markup in the asset files character for character or nothing is stripped.
	 */
	public String separatorRowRule = "<tr class=\"tr_separator\"><td colspan=\"3\"><hr></td></tr>";
	public String separatorRowNone = "<tr class=\"tr_separator\"><td colspan=\"3\"></td></tr>";
	
	/**
	 * Holds the latest request task so a new request can cancel the one before it.
	 */
	public TeklifSendTask sendTask;
	/**
	 * Assigned in setupFooterVisibility; only one of the two footers is visible at a time.
	 */
	public RelativeLayout footerOnaylaYonlendirReddetTeklif;
	public RelativeLayout footerOnayiGeriAlTeklif;
	
	/**
	 * doInBackground sets this to 1 on the worker thread when SUBRC is "0", and the action buttons
	 * set it back to 0.
	 */
	public int listRefreshed = 0;
	public int teklifOnayCalled = 0;
	/**
	 * Written on the worker thread in doInBackground and read later in onPostExecute. It holds the
	 * action request's status; the list refresh parses its status into a separate object.
	 */
	public ResponseStatus socketDataTypeResponse = new ResponseStatus();

	
	/**
	 * Runs one request on a worker thread. It shows a non-cancelable progress dialog and locks the
	 * orientation for the duration, then releases both and shows the result alert.
	 */
	public class TeklifSendTask extends AsyncTask<String, Void, ServiceResult>
	{
		/**
		 * Stays null if construction fails. onPreExecute then throws inside its try block, and
		 * onPostExecute's null check skips the dismiss.
		 */
		public ProgressDialog progressDialog;

		public TeklifSendTask(TeklifActivity a)
		{
			try
			{
				progressDialog = new ProgressDialog(a);
			}
			catch(Exception e){}
		}
		
		/**
		 * Takes the XML request in params[0]. A negative socket return is reported with
		 * AppState.socketErrorMessage. A bad status flag or code uses label 645 for code -5678 and
		 * label 381 otherwise. A negative parseReturnCodeSet3 result uses AppState.errorMessage.
		 * On SUBRC "0" the result is that of the follow-up list request; for any other SUBRC it
		 * carries adayReturn and the parsed SUBRC.
		 */
		@Override
		public ServiceResult doInBackground(String... params) {
			ServiceResult result = new ServiceResult();
			StringBuilder rawSocketResponse = new StringBuilder();
			StringBuilder socketErr = new StringBuilder();
			int ret_val = AppServerUtils.fetchSocketData(params[0], rawSocketResponse, socketErr);
			
		
			if(ret_val >= 0 )
			{
				// Parses into the activity's field, not a local, because onPostExecute checks the
				// same flag and code again to choose its alert.
				AppServerUtils.parseStatus(rawSocketResponse.toString(),socketDataTypeResponse);
				
				// Success needs both a non-negative flag and a code of exactly 0. For example,
				// flag 0 with code 3 takes the error branch below.
				if(socketDataTypeResponse.getFlag() >= 0 && socketDataTypeResponse.getCode() == 0)
				 {	
					Log.d(null, "response" + rawSocketResponse.toString());
					
					int retval = AppServerUtils.parseReturnCodeSet3(rawSocketResponse.toString());
					
					// When AppState.errorMessage is empty, the fixed fallback text is used
					// instead.
					if(retval < 0){

						if(AppState.errorMessage.equals(""))
						{
							result.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						}
						else
						{	result.setMessage(AppState.errorMessage);
							}
						
						result.setCode(retval);
						return result;
					}
					else{
						
						Log.d(null, "AppState.Teklif_Onay_Yonlendir_Ret_Geri_Al_E_SUBRC.toString()"+ AppState.adaySubrc.toString());
						
						// adaySubrc was reset to "" before the request and is read only after
						// parseReturnCodeSet3 returns. Surrounding spaces are trimmed, so " 0 "
						// counts as success.
						if(AppState.adaySubrc.toString().trim().equals("0"))
						{
							Log.d(null, "teklifOnayCalled = 1;" );
							listRefreshed = 1;
							// The list is replaced before the refresh request is sent. If that
							// request fails before parseTeklifRows runs, the list stays empty, and
							// openListOrMenu then opens TumUygulamalarActivity.
							AppState.teklifGroups = new ArrayList<>();
							
							// Uses the same session fields as the action request. SATGROUP scopes
							// the list to AppState.activeSatGroup.
							String send = "<GNS><OBJECT>GET_TEKLIF_LIST</OBJECT>" + "<AKTIF_USERID>"
									+ AppState.userId + "</AKTIF_USERID>" + "<SECURITY_KEY>"
									+ AppState.securityKey + "</SECURITY_KEY>" + "<SESSION_ID>"
									+ AppState.sessionId + "</SESSION_ID>" + "<LANGU>"
									+ AppState.userInfo.getLangu() + "</LANGU>"
									+ "<DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>"
									+ AppState.appVersion + "</VERSION>" + "<LANGU>"
									+ AppState.userInfo.getLangu() + "</LANGU>"+ "<USERID>"
									+ AppState.userId + "</USERID>" + "<SATGROUP>"
									+ AppState.activeSatGroup + "</SATGROUP></GNS>"; 
							
							StringBuilder response = new StringBuilder();
							StringBuilder err = new StringBuilder();
							ServiceResult status = new ServiceResult();
							ResponseStatus listStatus = new ResponseStatus();
							
							retval = AppServerUtils.fetchSocketData(send, response, err);
							if(retval >=  0 )
							{
								AppServerUtils.parseStatus(response.toString(),listStatus);
								if((listStatus.getFlag() >=0 && listStatus.getCode() == 0))
								{
									// Cleared again just before parsing so parseTeklifRows fills
									// an empty list.
									AppState.teklifGroups.clear();
									int ret = AppServerUtils.parseTeklifRows(response.toString(), AppState.teklifGroups);
									
									if(ret >= 0)
									{
										// The stored count equals the number of parsed groups. For
										// example, three groups set it to 3.
										AppState.userInfo.setTeklifCountValue(AppState.teklifGroups.size());
										Log.d(null, "AppState.userInfo.getTeklifCountValue()"+ Integer.toString(AppState.userInfo.getTeklifCountValue()));

										status.setData(response.toString());
										status.setCode(0);
										return status;
									}
									else
									{
										if(AppState.errorMessage.equals(""))
										{
											status.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
										}
										else
										{	
											status.setMessage(AppState.errorMessage);
										}
										
										status.setCode(ret);
										return status;
									}
								}
								else
								{
									// Same message choice as for the action request: code -5678
									// maps to label 645, and every other failing code maps to
									// label 381.
									if(listStatus.getCode() == -5678)
									{
									status.setMessage(AppState.labels.get(645).toString());
									}
									else
									{
										status.setMessage(AppState.labels.get(381).toString());
									}
									status.setCode(listStatus.getCode());
									return status;
								}
							}
							else
							{
								status.setMessage(AppState.socketErrorMessage);
								status.setCode(retval);
								return status;
							}
						}
						else
						{
							// A non-zero SUBRC returns the server's adayReturn text, or the fixed
							// fallback when it is empty, without refreshing the list.
							if(AppState.adayReturn.equals(""))
							{
								result.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
							}
							else{ 
								 result.setMessage(AppState.adayReturn);
								}
							// SUBRC is parsed as a decimal integer here. A non-numeric or empty
							// value leaves the result code as it is.
							try {
								result.setCode(Integer.parseInt(AppState.adaySubrc.trim()));
							} catch (NumberFormatException e) {
							}
							return result;
						}
					}
				}
				else
				{
					// Reached when the flag is negative or the code is non-zero.
					if(socketDataTypeResponse.getCode() == -5678)
					{
					result.setMessage(AppState.labels.get(645).toString());
					}
					else
					{
						result.setMessage(AppState.labels.get(381).toString());
					}
					result.setCode(socketDataTypeResponse.getCode());
					return result;
				}
			}
			else
			{
				// A negative ret_val means the socket call itself failed, so the server status is
				// never parsed.
				result.setMessage(AppState.socketErrorMessage);
				result.setCode(ret_val);
				return result;
			}	
		
		}
		
		/**
		 * Runs on the UI thread before doInBackground, so the lock and dialog are in place before
		 * the socket call starts.
		 */
		@Override
		public void onPreExecute() {
		     super.onPreExecute();
			 applyPortraitOrientationLock();
		     
		     try
		     {
		    	 // Label 165 is the progress message. setCancelable(false) keeps the back key from
		    	 // dismissing the dialog while the request runs.
		    	 progressDialog.setMessage(AppState.labels.get(165).toString());
				 progressDialog.setCancelable(false); 
				 progressDialog.show();
		     }
		     catch(Exception e){}
		 }
		
		/**
		 * Runs on the UI thread. The alert is chosen from the shared socketErrorMessage,
		 * socketDataTypeResponse, adaySubrc and adayReturn.
		 */
		@Override
		public void onPostExecute(ServiceResult result) {
			  try
				{
				  if (progressDialog != null && progressDialog.isShowing()) {
					        progressDialog.dismiss();
					    }
				}
				catch(Exception err){}
				
			  	unlockOrientation();
				 
				// A socket error message takes priority over every status check. It is cleared
				// here so a later task's onPostExecute does not show it again.
				if(!AppState.socketErrorMessage.equals(""))
				{
					AppState.socketErrorMessage="";
					showAlert(AppState.labels.get(552).toString(), 0, 1);
				}
				else if(socketDataTypeResponse.getFlag() >= 0 && socketDataTypeResponse.getCode() == 0)
				{	
					Log.d(null, "Post ex - Passed REGEX!=NLL");
					Log.d(null, "AppState.Teklif_Onay_Yonlendir_Ret_Geri_Al_E_SUBRC:"+AppState.adaySubrc );
					
					// Non-zero SUBRC: the alert passes goTeklifListesi 0, so pressing Ok keeps the
					// user on this screen.
					if(!AppState.adaySubrc.trim().equals("0"))
					{   
							Log.d(null, "0 dan farkl\ufffd - AppState.Teklif_Onay_Yonlendir_Ret_Geri_Al_E_SUBRC:"+AppState.adaySubrc ); 
								showAlert((AppState.adayReturn.equals("") ? AppState.labels.get(381).toString():
								   	AppState.adayReturn), 0, 1);
					}
					else
					{
						Log.d(null, "0 a e\ufffdit - AppState.Teklif_Onay_Yonlendir_Ret_Geri_Al_E_SUBRC:"+AppState.adaySubrc );
						
						// SUBRC "0": the alert passes goTeklifListesi 1, so pressing Ok calls
						// openListOrMenu, which uses the list rebuilt in doInBackground.
						showAlert((AppState.adayReturn.equals("") ? 
								AppState.labels.get(380).toString():
								AppState.adayReturn.toString()), 1, 1);
						
						Log.d(null, "Post ex - Passed SUBRC!=0");
						Log.d(null, "initialize intent");
						Log.d(null, "call intent");
					}
				}
				else
				{ 
					// Reached when the action request's flag or code failed, for example code
					// -5678.
					showAlert(AppState.labels.get(552).toString(), 0, 1);
				}
		}
	}
	
	/**
	 * String.valueOf turns a null into the text "null" before escaping, so a null value shows as
	 * that word instead of throwing.
	 */
	private static String htmlText(Object value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	/**
	 * Sizes the buffer from available() and fills it with one read call, then decodes it with the
	 * platform default charset. On IOException it logs the error and returns "", so callers see an
	 * empty template.
	 */
	public final String readAssetFile(String fileName)
	{
		AssetManager assets = getAssets();
		String content;
		try
		{
			InputStream stream = assets.open(fileName);
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			content = new String(buffer);
		}
		catch(IOException e)
		{
			Log.e("message: ", e.getMessage());
			content = "";
		}
		return content;
	}
	
	public void openPdfActivity()
	{
		AppState.activeTeklif.getPdfUrl();
		AppState.labels.get(562).toString();
		
		// finish removes this screen from the back stack, so Back in the PDF screen does not
		// return here.
		Intent i = new Intent(TeklifActivity.this, TeklifPdfActivity.class);
		startActivity(i);
		finish();
	}
	
	public void openTeklifList()
	{
		Intent intent = new Intent(TeklifActivity.this, TeklifListesiActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * Back does not just pop this activity; it opens TeklifListesiActivity and finishes this one.
	 */
	@Override
	public void onBackPressed() {

		openTeklifList();
		
	}
		
	/**
	 * The order matters: setContentView must come before setupFooterVisibility and findViewById.
	 * Each build*Rows call must come before the replace that reads the field it fills.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teklif);
		
		AppState.trackActivity(this);	
		setupFooterVisibility();
		
		Button btnOnaylaTeklif = (Button) findViewById(R.id.btnOnaylaTeklif);
		Button btnReddetTeklif = (Button) findViewById(R.id.btnReddetTeklif);
		Button btnYonlendirTeklif = (Button) findViewById(R.id.btnYonlendirTeklif);
		Button btnGeriAlTeklif = (Button) findViewById(R.id.btnOnayiGeriAlTeklif);
		Button btnDetayTeklif = (Button) findViewById(R.id.btnDetayTeklif);
		Button btnGeri = (Button) findViewById(R.id.btnGeriTeklif);
		TextView title = (TextView) findViewById(R.id.tvTeklifTitle);
		
		// Button and title texts come from AppState.labels by numeric index, so the UI follows the
		// labels loaded for the user's language.
		btnGeriAlTeklif.setText(AppState.labels.get(551).toString());
		btnOnaylaTeklif.setText(AppState.labels.get(546).toString());
		btnReddetTeklif.setText(AppState.labels.get(547).toString());
		btnDetayTeklif.setText(AppState.labels.get(549).toString());
		btnGeri.setText(AppState.labels.get(12).toString());
		btnYonlendirTeklif.setText(AppState.labels.get(548).toString());
		title.setText(AppState.labels.get(529).toString());
		
		// Section-title placeholders carry their label index in the token, such as "[!NOTLAR
		// 545!]", and each is replaced with that label.
		htmlContent = readAssetFile("teklif_detay.html");
		
		htmlContent = htmlContent.replace("[!SECILENLER 531!]", AppState.labels.get(531).toString());
		htmlContent = htmlContent.replace("[!SECILENLER_OZET 537!]", AppState.labels.get(537).toString());
		htmlContent = htmlContent.replace("[!DEGERLENDIRME 542!]", AppState.labels.get(542).toString());
		htmlContent = htmlContent.replace("[!TEKLIF_VERMEYEN_FIRMALAR 543!]", AppState.labels.get(543).toString());
		htmlContent = htmlContent.replace("[!TEKLIFI_UYGUN_BULUNMAYAN_FIRMALAR 544!]", AppState.labels.get(544).toString());
		htmlContent = htmlContent.replace("[!NOTLAR 545!]", AppState.labels.get(545).toString());
				
				// String.replace substitutes every occurrence, so a template that repeats a
				// placeholder gets the fragment at each place.
				buildSecilenlerRows();
		htmlContent = htmlContent.replace("[!SECILENLER_ROWS!]", htmlContent_Secilenler_Rows);
				
				buildSecilenlerOzetRows();
		htmlContent = htmlContent.replace("[!SECILENLER_OZET_ROWS!]", htmlContent_Secilenler_Ozet_Rows);
				
				buildUygunBulunmayanlarRows();
		htmlContent = htmlContent.replace("[!TEKLIFI_UYGUN_BULUNMAYAN_FIRMALAR_ROWS!]", htmlContent_UygunBulunmayanRows);
				
				buildTeklifVermeyenlerRows();
		htmlContent = htmlContent.replace("[!TEKLIF_VERMEYEN_FIRMALAR_ROWS!]", htmlContent_TeklifVermeyenRows);
				
				buildNotesRows();
		htmlContent = htmlContent.replace("[!NOTES!]", htmlContent_Notes_Rows);		
			
		WebView webView1 = (WebView) findViewById(R.id.wvTeklif);
		WebSettings settings = webView1.getSettings();
		// JavaScript, plugins and zoom are enabled for the generated page.
		settings.setJavaScriptEnabled(true);
		webView1.setVerticalScrollBarEnabled(true);
		webView1.setHorizontalScrollBarEnabled(true);
		webView1.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView1.getSettings().setSupportZoom(true);
		webView1.getSettings().setBuiltInZoomControls(true);
			
			String mimeType = "text/html";
			String encoding = "utf-8";
			String baseUrl = "file:///android_asset/";
			
			// The asset base URL makes relative references in the template, such as stylesheets or
			// images, resolve against the app's assets folder.
			webView1.loadDataWithBaseURL(baseUrl, htmlContent, mimeType, encoding, "");
			
			separatorRowRule = "<tr class=\"tr_separator\"><td colspan=\"3\"><hr></td></tr>";
			separatorRowNone = "<tr class=\"tr_separator\"><td colspan=\"3\"></td></tr>";
		    
            // The three action buttons differ only in the ONAY_RET code they send: O, R or G.
            // AppState.socketShutDown is set to 1 before each request.
            btnOnaylaTeklif.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AppState.socketShutDown=1;
					sendTeklifOnayRetSocketRequest("O");
					listRefreshed = 0;
					teklifOnayCalled = 1;
				}
			});
            
            btnReddetTeklif.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AppState.socketShutDown=1;
					sendTeklifOnayRetSocketRequest("R");
					listRefreshed = 0;
					teklifOnayCalled = 1;
				}
			});
                        
            // Forwarding does not send a request from here. It opens TeklifOnayYonlendirmeActivity
            // and finishes this screen.
            btnYonlendirTeklif.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i= new Intent(TeklifActivity.this, TeklifOnayYonlendirmeActivity.class);
					Log.d(null, "\ufffdzin Listesine intended"); 
					startActivity(i);
					finish();
				}
			});
           
            btnGeriAlTeklif.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AppState.socketShutDown=1;
					sendTeklifOnayRetSocketRequest("G");
					listRefreshed = 0;
					teklifOnayCalled = 1;
				}
			});
            
            btnGeri.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openTeklifList();
				}
			});
            
            btnDetayTeklif.setOnClickListener(new View.OnClickListener() { 
				
				@Override
				public void onClick(View arg0) {
					
					openPdfActivity();
				}
			});
			
			AppState.trackActivity(this);
	} 
	
	/**
	 * Re-reads the note row template for every note. The last note drops separatorRowRule, so no
	 * rule follows it. With two notes, the first keeps its rule and the second does not.
	 */
	public final void buildNotesRows() {
		
		htmlContent_Notes_Rows = "";
		
		for(int i=0;i<AppState.activeTeklif.getNotes().size();i++){
			
			String htmlContent_teklifDetayRow = readAssetFile("teklif_detay_note_row.html");

			// Note text and user id are HTML-escaped, so characters such as < or & in them display
			// literally instead of becoming markup.
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!NOTE!]", htmlText(AppState.activeTeklif.getNotes().get(i).getAciklama()));
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!USERID!]", htmlText(AppState.activeTeklif.getNotes().get(i).getUserId()));


			if(AppState.activeTeklif.getNotes().size() == i+1){
				htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace(separatorRowRule,"");
			}
			
			htmlContent_Notes_Rows += htmlContent_teklifDetayRow;

		}
		
		
	}


	/**
	 * Labels go in unescaped, while row values go through htmlText. With three rows: row 0 keeps
	 * both separators, row 1 keeps only the rule, and row 2 keeps neither. A single row keeps
	 * separatorRowNone and loses the rule.
	 */
	public final void buildSecilenlerRows(){
		
		htmlContent_Secilenler_Rows = "";
		
		for(int i=0;i<AppState.activeTeklif.getSecilenRows().size();i++){
			
			String htmlContent_teklifDetayRow = readAssetFile("teklif_detay_secilenler_row.html");

			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!MALZEME 532!]", AppState.labels.get(532).toString());
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!MALZEME!]", htmlText(AppState.activeTeklif.getSecilenRows().get(i).getMalzeme().toString()));
			
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!FIRMA 533!]", AppState.labels.get(533).toString());
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!FIRMA!]", htmlText(AppState.activeTeklif.getSecilenRows().get(i).getFirma().toString()));    
			
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!MIKTAR 534!]", AppState.labels.get(534).toString());
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!MIKTAR!]", htmlText(AppState.activeTeklif.getSecilenRows().get(i).getMiktar().toString()));
			
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!BIRIM_FIYAT 535!]", AppState.labels.get(535).toString());
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!BIRIM_FIYAT!]", htmlText(AppState.activeTeklif.getSecilenRows().get(i).getBirimFiyat().toString()));		
			
	            
			// Only the first row keeps the blank separator row, so it appears once at the top of
			// the section.
			if(i>0) htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace(separatorRowNone, "");     

			if(AppState.activeTeklif.getSecilenRows().size() == i+1){
				htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace(separatorRowRule,"");
			}

			htmlContent_Secilenler_Rows+=htmlContent_teklifDetayRow;
		}
		
		Log.d("zuzuuuuuuuu 11", "HtmlContent_Secilenler_Rows "+htmlContent_Secilenler_Rows);
	}
	
	/**
	 * Follows the same separator rules as buildSecilenlerRows: the blank separator stays on the
	 * first row only, and the rule is dropped from the last row.
	 */
	public final void buildSecilenlerOzetRows(){
		
		htmlContent_Secilenler_Ozet_Rows = "";
		 

		for(int i=0;i<AppState.activeTeklif.getSecilenOzetRows().size();i++){
			
			String htmlContent_teklifDetayRow = readAssetFile("teklif_detay_secilenler_ozet_row.html");

			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!FIRMA 538!]", AppState.labels.get(538).toString());
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!FIRMA!]", htmlText(AppState.activeTeklif.getSecilenOzetRows().get(i).getFirma().toString()));	
			
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!ODEME_SURESI 539!]", AppState.labels.get(539).toString());
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!ODEME_SURESI!]", htmlText(AppState.activeTeklif.getSecilenOzetRows().get(i).getOdemeSuresi().toString()));	
			
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!MIKTAR 540!]", AppState.labels.get(540).toString());
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!MIKTAR!]", htmlText(AppState.activeTeklif.getSecilenOzetRows().get(i).getMiktar().toString()));	
			
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!TOPLAM_TUTAR 541!]", AppState.labels.get(541).toString());
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!TOPLAM_TUTAR!]", htmlText(AppState.activeTeklif.getSecilenOzetRows().get(i).getToplamTutar().toString()));
			
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!TESLIM_TARIHI 536!]", AppState.labels.get(536).toString());
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!TESLIM_TARIHI!]", htmlText(AppState.activeTeklif.getSecilenOzetRows().get(i).getTeslimTarihi().toString()));

			if(i>0) htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace(separatorRowNone, "");
			
			if(AppState.activeTeklif.getSecilenOzetRows().size() == i+1){
				htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace(separatorRowRule,"");
			}

			htmlContent_Secilenler_Ozet_Rows += htmlContent_teklifDetayRow;

		}

		
	}
	
	/**
	 * Passes each list element itself to htmlText, so String.valueOf performs the string
	 * conversion. These rows get no separator handling.
	 */
	public final void buildUygunBulunmayanlarRows(){
		
		htmlContent_UygunBulunmayanRows = "";
		
		for(int i=0;i<AppState.activeTeklif.getUygunBulunmayanFirmalar().size();i++){
			
			String htmlContent_teklifDetayRow = readAssetFile("teklif_detay_teklifi_uygun_bulunmayan_firmalar_row.html");

			DebugLog.log("zuzu123456",  "AppState.currentTeklif.get_TeklifiUygunBulunmayanFirmalar().get(i).toString()): "+AppState.activeTeklif.getUygunBulunmayanFirmalar().get(i));
			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!TEKLIFI_UYGUN_BULUNMAYAN_FIRMALAR!]", htmlText(AppState.activeTeklif.getUygunBulunmayanFirmalar().get(i)));
			
			htmlContent_UygunBulunmayanRows += htmlContent_teklifDetayRow;

			DebugLog.log("zuzu_112233", htmlContent_UygunBulunmayanRows);
		}
		
		
	}
	
/**
 * Calls toString on each element before escaping. As in the other company list, there is no
 * separator handling.
 */
public final void buildTeklifVermeyenlerRows(){
		
	htmlContent_TeklifVermeyenRows = ""; 

		for(int i=0;i<AppState.activeTeklif.getVermeyenFirmalar().size();i++){
			
			String htmlContent_teklifDetayRow = readAssetFile("teklif_detay_teklif_vermeyen_firmalar_row.html");

			htmlContent_teklifDetayRow = htmlContent_teklifDetayRow.replace("[!TEKLIF_VERMEYEN_FIRMALAR!]", htmlText(AppState.activeTeklif.getVermeyenFirmalar().get(i).toString()));
			
			htmlContent_TeklifVermeyenRows += htmlContent_teklifDetayRow;
			

			DebugLog.log("zuzu_112233", htmlContent_TeklifVermeyenRows);
		}
		
	
	}

	
	// Locks the screen to its current orientation while a request is running
	@SuppressLint("NewApi")
	public final void applyPortraitOrientationLock() {
		// The current rotation is combined with the screen size to tell the device's natural
		// orientation.
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int height;
		int width;
		Point size = new Point();
		display.getSize(size);
		height = size.y;
		width = size.x;
			// Example: a phone turned to ROTATION_90 reports width greater than height, giving
			// LANDSCAPE. A device whose natural orientation is landscape reports width less than
			// height at ROTATION_90, giving REVERSE_PORTRAIT. A square screen gives LANDSCAPE at
			// ROTATION_0 and REVERSE_LANDSCAPE at ROTATION_180, because that case tests >=.
			switch (rotation) {
			case Surface.ROTATION_90:
				if (width > height) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				break;
			case Surface.ROTATION_180:
				if (width >= height) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				break;
			case Surface.ROTATION_270:
				if (width > height) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case Surface.ROTATION_0:
			default:
				if (height > width) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			}
	}

	/**
	 * UNSPECIFIED hands orientation back to the system and the device sensor. It is called from
	 * onPostExecute once the request finishes.
	 */
	public final void unlockOrientation()
	{
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.teklif, menu);
		return true;
	}
	
	/**
	 * The settings item is consumed with no action; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The choice depends on AppState.teklifGroups at the moment Ok is pressed. After SUBRC "0" that
	 * is the list rebuilt by the refresh.
	 */
	public void openListOrMenu()
	{
		Intent intent;
		// An empty list covers both "no teklif left" and a failed refresh, since doInBackground
		// replaces the list with an empty one before fetching.
		if(AppState.teklifGroups.size() > 0)
		{
			intent = new Intent(TeklifActivity.this, TeklifListesiActivity.class);
			Log.d(null, "TeklifListesiActivity intended"); 
		}
		else{
			intent = new Intent(TeklifActivity.this, TumUygulamalarActivity.class);
			Log.d(null, "Menu intended"); 
		}
		
		
		startActivity(intent);
		finish();
	}
	
	/**
	 * pickTitle 1 uses label 206 and pickTitle 2 uses label 42; any other value leaves the title
	 * empty. The message is also stored in AppState.messageText.
	 */
	public final void showAlert(String msg, final int goTeklifListesi, int pickTitle){

		AppState.messageText = msg;
		String title = "";
		
		if(pickTitle == 1)
		{
			title = AppState.labels.get(206).toString();
		}
    	else if(pickTitle == 2)
    	{
    		title = AppState.labels.get(42).toString();
    	}
		
  		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);

  		dlgAlert.setMessage(AppState.messageText);
  		dlgAlert.setTitle(title);
  		dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
  		       @Override
  		       public void onClick(DialogInterface dialog, int which) {
  		    	   	// The dialog is closed before any navigation, so it is not left attached to
  		    	   	// the activity that openListOrMenu finishes.
  		    	   	dialog.cancel();
  		    	   	if(goTeklifListesi == 1)
  		    	   	{
  		    	   		openListOrMenu();
  		    	   	}
  		       }
  		    });
  			// Failures from show, for example when the activity is already finishing, are caught
  			// so they do not end the callback with an exception.
  			try
  			{
  		dlgAlert.create().show();    
  			}
  			catch(Exception err){}
  	}
	
	public final void setupFooterVisibility()
	{
		footerOnaylaYonlendirReddetTeklif = (RelativeLayout) findViewById(R.id.footerOnaylaYonlendirReddetTeklif);
        footerOnayiGeriAlTeklif = (RelativeLayout) findViewById(R.id.footerOnayiGeriAlTeklif);
        
        // The comparison ignores case, so "y" also shows only the GeriAl footer. Every other value
        // shows the approve, forward and reject footer.
        if(AppState.activeTeklif.getOnayli().toUpperCase().equals("Y"))
        {
        	footerOnaylaYonlendirReddetTeklif.setVisibility(View.GONE);
        	footerOnayiGeriAlTeklif.setVisibility(View.VISIBLE);
        }
        else{
        	footerOnayiGeriAlTeklif.setVisibility(View.GONE);
        	footerOnaylaYonlendirReddetTeklif.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Builds the TEKLIF_ONAY_RET XML request from the active teklif and starts a new
	 * TeklifSendTask with it. The codes O, R and G send an empty TEKLIF_YONLENDIR_USER block; any
	 * other code fills that block from yonlendirUsers.get(0).
	 */
	public final void sendTeklifOnayRetSocketRequest(String onayRet)
	{
		
String send = "";
		
		String teklif_grup_no = AppState.activeTeklif.getTeklifGrupNo();
		// Only the description goes through htmlEncode, which escapes characters such as < and &
		// so the text cannot end the ACIKLAMA element early.
		String teklif_aciklama = TextUtils.htmlEncode(AppState.activeTeklif.getAciklama());
		String teklif_frgGr = AppState.activeTeklif.getFrggr();
		String teklif_frgCo = AppState.activeTeklif.getFrgco();
		String teklif_islmTip = AppState.activeTeklif.getIslmTip();
		String teklif_mukayeseData = AppState.activeTeklif.getMukayeseData();
		String teklif_sourch = AppState.activeTeklif.getSource();
		String teklif_relData = AppState.activeTeklif.getRelData();
		
		String userName = "";
		String userPosition = "";
		String userMandt = "";
		String userFrgGr = "";
		String userHtype = "";
		String userFrgCo = "";
		String userFrgCoTo = "";
		String userFrgct="";
		
		AppState.userInfo.logProtokollerClear();
		AppState.userInfo.getLangu();
		// Both values are reset so that a result left over from an earlier request is not read as
		// this request's outcome.
		AppState.adayReturn = "";
		AppState.adaySubrc = "";
		
		// ONAY, RED
		if(onayRet.equals("O") || onayRet.equals("R") || onayRet.equals("G"))
		{
			send = "<GNS><OBJECT>TEKLIF_ONAY_RET</OBJECT>" + "<AKTIF_USERID>"
					+ AppState.userId + "</AKTIF_USERID>" + "<SECURITY_KEY>"
					+ AppState.securityKey + "</SECURITY_KEY>" + "<SESSION_ID>"
					+ AppState.sessionId + "</SESSION_ID>" + "<LANGU>"
					+ AppState.userInfo.getLangu() + "</LANGU>"
					+ "<DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>"
					+ AppState.appVersion + "</VERSION>"+ "<USERID>"
					+ AppState.userId + "</USERID>" + "<SATGROUP>"
					+ AppState.activeSatGroup + "</SATGROUP>" + "<ONAY_RET>"+onayRet+"</ONAY_RET>"
					+"<TEKLIF_DATA><TEKLIF_GRUP_NO>"+teklif_grup_no+"</TEKLIF_GRUP_NO>"
					+"<ACIKLAMA>"+teklif_aciklama+"</ACIKLAMA>"
					+"<FRGGR>"+teklif_frgGr+"</FRGGR>"
					+"<FRGCO>"+teklif_frgCo+"</FRGCO>"
					+"<ISLM_TIP>"+teklif_islmTip+"</ISLM_TIP>"
					+"<MUKAYESE_DATA>"+teklif_mukayeseData+"</MUKAYESE_DATA>"
					+"<SOURCE>"+teklif_sourch+"</SOURCE>"
					+"<REL_DATA>"+teklif_relData+"</REL_DATA>"
					+ "</TEKLIF_DATA>"
					+"<TEKLIF_YONLENDIR_USER><USER_NAME></USER_NAME>"
					+"<POZISYON></POZISYON>"
					+"<MANDT></MANDT>"
					+"<FRGGR></FRGGR>"
					+"<HTYPE></HTYPE>"
					+"<FRGCO></FRGCO>"
					+"<FRGCO_TO></FRGCO_TO>"
					+"<FRGCT></FRGCT>"
					+ "</TEKLIF_YONLENDIR_USER></GNS>"; 
		}
		else
		{
			
			// This branch needs yonlendirUsers to hold at least one entry; an empty list throws
			// IndexOutOfBoundsException here.
			userName = AppState.activeTeklif.yonlendirUsers.get(0).getUserName();
			userPosition = AppState.activeTeklif.yonlendirUsers.get(0).getPozisyon();
			userMandt = AppState.activeTeklif.yonlendirUsers.get(0).getMandt();
			userFrgGr = AppState.activeTeklif.yonlendirUsers.get(0).getFrggr();
			userHtype = AppState.activeTeklif.yonlendirUsers.get(0).getHtype();
			userFrgCo = AppState.activeTeklif.yonlendirUsers.get(0).getFrgco();
			userFrgCoTo = AppState.activeTeklif.yonlendirUsers.get(0).getFrgcoTo();
			userFrgct=AppState.activeTeklif.yonlendirUsers.get(0).getFrgct();
			
			send = "<GNS><OBJECT>TEKLIF_ONAY_RET</OBJECT>" + "<AKTIF_USERID>"
					+ AppState.userId + "</AKTIF_USERID>" + "<SECURITY_KEY>"
					+ AppState.securityKey + "</SECURITY_KEY>" + "<SESSION_ID>"
					+ AppState.sessionId + "</SESSION_ID>" + "<LANGU>"
					+ AppState.userInfo.getLangu() + "</LANGU>"
					+ "<DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>"
					+ AppState.appVersion + "</VERSION>"+ "<USERID>"
					+ AppState.userId + "</USERID>" + "<SATGROUP>"
					+ AppState.activeSatGroup + "</SATGROUP>" + "<ONAY_RET>"+onayRet+"</ONAY_RET>"
					+"<TEKLIF_DATA><TEKLIF_GRUP_NO>"+teklif_grup_no+"</TEKLIF_GRUP_NO>"
					+"<ACIKLAMA>"+teklif_aciklama+"</ACIKLAMA>"
					+"<FRGGR>"+teklif_frgGr+"</FRGGR>"
					+"<FRGCO>"+teklif_frgCo+"</FRGCO>"
					+"<ISLM_TIP>"+teklif_islmTip+"</ISLM_TIP>"
					+"<MUKAYESE_DATA>"+teklif_mukayeseData+"</MUKAYESE_DATA>"
					+"<SOURCE>"+teklif_sourch+"</SOURCE>"
					+"<REL_DATA>"+teklif_relData+"</REL_DATA>"
					+ "</TEKLIF_DATA>"
					+"<TEKLIF_YONLENDIR_USER><USER_NAME>"+userName+"</USER_NAME>"
					+"<POZISYON>"+userPosition+"</POZISYON>"
					+"<MANDT>"+userMandt+"</MANDT>"
					+"<FRGGR>"+userFrgGr+"</FRGGR>"
					+"<HTYPE>"+userHtype+"</HTYPE>"
					+"<FRGCO>"+userFrgCo+"</FRGCO>"
					+"<FRGCO_TO>"+userFrgCoTo+"</FRGCO_TO>"
					+"<FRGCT>"+userFrgct+"</FRGCT>"
					+ "</TEKLIF_YONLENDIR_USER></GNS>"; 
		}
		
		
		// A task cancelled before it finishes gets onCancelled instead of onPostExecute, so the
		// cancelled request shows no alert.
		if(sendTask != null)
		{
			try {
				sendTask.cancel(true);
				Log.d(null, "socket cancelled");
			} catch (Exception err) {}
		}
		
		// An AsyncTask can be executed only once, so every request gets a fresh instance.
		sendTask = new TeklifSendTask(this);
		sendTask.execute(send);
	}
	
	
}
