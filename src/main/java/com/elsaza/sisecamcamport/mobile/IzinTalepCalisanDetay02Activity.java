/*
 * Shows an hourly leave request form as an HTML page in a WebView and submits it to the app
 * server. onCreate builds `<option>` lists from AppState.leaveLists and fills the placeholders of
 * an asset template. The page's "Android" JavaScript bridge calls Ales, which checks the form
 * fields and copies them into AppState. Ales then builds an XML request and runs SubmitLeaveTask.
 * That task locks the screen orientation and shows a progress dialog. It sends the request and, on
 * success, fetches the leave lists again into AppState.leaveLists. It then shows the outcome in an
 * alert whose OK button returns to the leave list after a successful request.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ActivityType;
import unnamed.ServiceResult;
import unnamed.LeaveType;
import unnamed.ProjectItem;
import unnamed.LeaveLists;

public class IzinTalepCalisanDetay02Activity extends Activity {

	//**** Attributes ****
	public static String pageHtml = "";
	public static List<LeaveType> alist = new ArrayList<LeaveType>();

	/**
	 * Filled by AppServerUtils.parseStatus inside SubmitLeaveTask and read back through
	 * getSocketState; each activity instance has its own.
	 */
	public ResponseStatus socketState = new ResponseStatus();

    public static StringBuilder sb = new StringBuilder();

	//reference to AsyncTask object for making service calls
    public SubmitLeaveTask oTask;

  	/**
  	 * Called from SubmitLeaveTask.onPreExecute so the orientation is fixed before the progress
  	 * dialog appears.
  	 */
  	public static void refreshOrientation(IzinTalepCalisanDetay02Activity object){

		object.updateOrientation();

	}

	/**
	 * Called from SubmitLeaveTask.onPostExecute once the request has finished, before the result
	 * alert is shown.
	 */
	public static void releaseOrientation(IzinTalepCalisanDetay02Activity object){

		object.unlockOrientation();

	}

	/**
	 * isDone 1 makes the alert's OK button go back to the list with the return flag set; type 1
	 * gives an info title and type 2 a warning title.
	 */
	public static void showAlert(IzinTalepCalisanDetay02Activity object, String message, int isDone, int type){

		object.showAlertDialog(message, isDone, type);

	}

	/**
	 * Get service status information (api activity information)
	 */
	public static ResponseStatus getSocketState(IzinTalepCalisanDetay02Activity object){
		return object.socketState;
	}

	public final String readAsset(String assetName){

		// Sizes the buffer from available() and reads it in a single call; the bytes are decoded
		// with the platform default charset. On IOException it returns "", and onCreate then runs
		// its replacements on an empty page.
		AssetManager assetManager = getAssets();

		InputStream input;
		String assetContent = "";

		try {
			//read html file from assets
			input = assetManager.open(assetName);
			int size = input.available();
			byte[] buffer = new byte[size];
			// Read the entire asset into a local byte buffer.
			input.read(buffer);
			input.close();
			// Convert the buffer into a string.
			assetContent = new String(buffer);

		} catch (IOException e) {                              
			Log.e("message: ", e.getMessage()); 
		}

		return assetContent;

	}

	//Method for navigating leave list page
	public void goToLeaveList(){
		// Finishing after startActivity takes this page off the back stack, so back on the list
		// does not return here.
		Intent izinTalepCalisanIntent = new Intent(this, IzinTalepCalisanActivity.class);
		startActivity(izinTalepCalisanIntent);
		this.finish();
	}

	//Method for navigating leave list page, setting the flag that marks the return from this page
	public void goToLeaveListWithFlag(){
		// Reached only from the alert's OK button when isDone is 1, which is after a successful
		// submission; the flag is set before the list activity is started.
		AppState.returnToListFlag = true;
		Intent izinTalepCalisanIntent = new Intent(this, IzinTalepCalisanActivity.class);
		startActivity(izinTalepCalisanIntent);
		this.finish();
	}

	//Binds vocabulary to widgets
	public final void bindLabels(){

		// These are the same view ids that onCreate wires click listeners to; the texts come from
		// fixed indexes in AppState.labels.
		Button btnBack = (Button)findViewById(R.id.btnGeriIzinTalepCalisanDetay02);
		Button btnSend = (Button)findViewById(R.id.btnOnayaGonderIzinTalepCalisanDetay02);
		Button btnIptal = (Button)findViewById(R.id.btnIptalIzinTalepCalisanDetay02);
		TextView TVIzinTalepCalisanDetay02Title = (TextView)findViewById(R.id.tvIzinTalepCalisanDetay02Title);

		btnBack.setText(AppState.labels.get(12).toString());
		TVIzinTalepCalisanDetay02Title.setText(AppState.labels.get(363).toString());
		btnSend.setText(AppState.labels.get(362).toString());
		btnIptal.setText(AppState.labels.get(343).toString());

	}

	//Locks the screen to its current orientation
	@SuppressLint("NewApi")
	public final void updateOrientation(){

		// Maps the rotation together with the current width and height to a fixed orientation.
		// getSize reports the size in the current orientation, so width > height means the screen
		// is landscape right now. Example: ROTATION_90 on a 1920x1080 screen gives LANDSCAPE,
		// while ROTATION_90 on a 1080x1920 screen gives REVERSE_PORTRAIT. The default branch
		// covers ROTATION_0.
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();

		Point size = new Point();

		//It returns depend on current screen orientation dimension
		display.getSize(size);

		int height = size.y;
		int width = size.x;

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

	//Alert dialog for showing informations
	public final void showAlertDialog(String alertString, int isDone, int type){

		// For any type other than 1 or 2 the title stays empty.
		String alertTitle = "";

		AppState.messageText = alertString;

		switch(type){

		case 1://info

			alertTitle = AppState.labels.get(206).toString();

			break;

		case 2://warning

			alertTitle = AppState.labels.get(42).toString();

			break;

		}

		AppState.messageText = alertString;

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage(AppState.messageText);
		alertDialogBuilder.setTitle(alertTitle);	

		// The listener captures isDone, so the choice to navigate is fixed when the dialog is
		// built.
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {

				dialog.cancel();

				if(isDone == 1){

					goToLeaveListWithFlag();

				}

			}
		});

		//Show message
		try {

			// Any exception from show() is swallowed, and then no alert appears.
			alertDialogBuilder.create().show();

		} catch (Exception e) {

		}

	}

	//Unlocks screen orientation
	public final void unlockOrientation(){

		// UNSPECIFIED hands orientation control back to the system and undoes updateOrientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

	}

	@Override
	public void onBackPressed() {// Android back actionable navigation support 

		goToLeaveList();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_izin_talep_calisan_detay_02);

		// Must come after setContentView, because bindLabels looks its views up in the inflated
		// layout.
		bindLabels();

		StringBuilder projectSb = new StringBuilder();
		StringBuilder activitySb = new StringBuilder();
		StringBuilder leaveTypeArgeSb = new StringBuilder();
		StringBuilder leaveTypeSb = new StringBuilder();

		int i;

		// Each of the four loops gives only its first item the selected attribute. The value
		// attribute starts with a space, which Ales removes with trim. Example: aufnr "123" and
		// ktext "P1" give `<option value=" 123"  selected="selected" >P1</option>`. The text is
		// inserted without HTML escaping.
		for(i = 0; i < AppState.leaveLists.projects.size(); i++){

			ProjectItem item = new ProjectItem();

			item.aufnr = AppState.leaveLists.projects.get(i).aufnr;
			item.ktext = AppState.leaveLists.projects.get(i).ktext;

			String selectedFlag = "";

			if(i==0){

				selectedFlag = " selected=\"selected\" ";

			}

			projectSb.append("<option value=\" " + item.aufnr + "\" " + selectedFlag + ">" + item.ktext + "</option>");

		}

		for(i = 0; i < AppState.leaveLists.activityTypes.size(); i++){

			ActivityType item = new ActivityType();

			item.falyt = AppState.leaveLists.activityTypes.get(i).falyt;
			item.ftext = AppState.leaveLists.activityTypes.get(i).ftext;

			String selectedFlag = "";

			if(i==0){

				selectedFlag = " selected=\"selected\" ";

			}

			activitySb.append("<option value=\" " + item.falyt + "\" " + selectedFlag + ">" + item.ftext + "</option>");

		}

		for(i = 0; i < AppState.leaveLists.argeLeaveTypes.size(); i++){

			LeaveType item = new LeaveType();

			// Through the copied item, the option value ends up as the source's awart and the
			// visible text as its atext. The same happens in the loop for izinListe02.
			item.atext = AppState.leaveLists.argeLeaveTypes.get(i).awart;
			item.awart = AppState.leaveLists.argeLeaveTypes.get(i).atext;

			String selectedFlag = "";

			if(i==0){

				selectedFlag = " selected=\"selected\" ";

			}

			leaveTypeArgeSb.append("<option value=\" " + item.atext + "\" " + selectedFlag + ">" + item.awart + "</option>");

		}

		for(i = 0; i < AppState.leaveLists.izinListe02.size(); i++){

			LeaveType item = new LeaveType();

			item.atext = AppState.leaveLists.izinListe02.get(i).awart;
			item.awart = AppState.leaveLists.izinListe02.get(i).atext;

			String selectedFlag = "";

			if(i==0){

				selectedFlag = " selected=\"selected\" ";

			}

			leaveTypeSb.append("<option value=\" " + item.atext + "\" " + selectedFlag + ">" + item.awart + "</option>");

		}

		//check displaying project list
		String projectDisplayStyle = "";

		// The project row is hidden only when there are no projects; its options are still filled
		// in.
		if(AppState.leaveLists.projects.size() == 0){

			projectDisplayStyle = "display:none;";

		}

		// String.replace swaps every occurrence of a placeholder, and a placeholder missing from
		// the template is simply skipped.
		pageHtml = readAsset("izin_talep_saatlik.html");

		//Hide project selection
		pageHtml =  pageHtml.replace("[!DISPLAY_STYLE_PROJELER!]", projectDisplayStyle);
		// The activity type and R&D leave type rows are always hidden and the plain leave type row
		// is always shown, but all of their option lists are filled below.
		pageHtml =  pageHtml.replace("[!DISPLAY_STYLE_FAALIYET_TURLERI!]", "display:none;");
		pageHtml =  pageHtml.replace("[!DISPLAY_STYLE_IZIN_TURU_ARGE!]", "display:none;");
		pageHtml =  pageHtml.replace("[!DISPLAY_STYLE_IZIN_TURU!]", "");

		pageHtml =  pageHtml.replace("[!PROJELER 631!]", AppState.labels.get(631).toString());

		pageHtml =  pageHtml.replace("[!PROJELER_OPTIONS!]", projectSb.toString());

		pageHtml =  pageHtml.replace("[!FAALIYET_TURLERI 632!]", AppState.labels.get(632).toString());

		pageHtml =  pageHtml.replace("[!FAALIYET_TURLERI_OPTIONS!]", activitySb.toString());

		pageHtml =  pageHtml.replace("[!IZIN_TURU 364!]", AppState.labels.get(364).toString());

		pageHtml =  pageHtml.replace("[!IZIN_TURU_ARGE_OPTIONS!]", leaveTypeArgeSb.toString());

		pageHtml =  pageHtml.replace("[!IZIN_TURU_OPTIONS!]", leaveTypeSb.toString());

		pageHtml =  pageHtml.replace("[!IZIN_TURU 364!]", AppState.labels.get(364).toString());

		pageHtml =  pageHtml.replace("[!BASLANGIC_TARIHI 355!]", AppState.labels.get(355).toString());
		pageHtml =  pageHtml.replace("[!BASLANGIC_SAAT 365!]", AppState.labels.get(365).toString());
		pageHtml =  pageHtml.replace("[!BITIS_SAAT 366!]", AppState.labels.get(366).toString());
		pageHtml =  pageHtml.replace("[!ACIKLAMA 367!]", AppState.labels.get(367).toString());

		pageHtml =  pageHtml.replace("[!IZINDE_BULUNACAK_ADRES 368!]", AppState.labels.get(368).toString());

		pageHtml =  pageHtml.replace("[!TELEFON 369!]", AppState.labels.get(369).toString());

		//Date picker labels
		pageHtml =  pageHtml.replace("[!DP_CURRENT_TEXT 409!]", AppState.labels.get(409).toString());

		pageHtml =  pageHtml.replace("[!DP_CLOSE_TEXT 410!]", AppState.labels.get(410).toString());

		pageHtml =  pageHtml.replace("[!DP_DAY_NAMES 411!]", AppState.labels.get(411).toString());

		pageHtml =  pageHtml.replace("[!DP_DAY_NAMES_MIN 412!]", AppState.labels.get(412).toString());

		pageHtml =  pageHtml.replace("[!DP_MONTH_NAMES 413!]", AppState.labels.get(413).toString());

		pageHtml =  pageHtml.replace("[!DP_MONTH_NAMES_SHORT 414!]", AppState.labels.get(414).toString());

		//WebView instance
		final WebView wv = (WebView) findViewById(R.id.wvIzinTalepCalisanDetay02SaatlikIzin);
		// JavaScript is needed both for the page's own scripts and for the javascript: URL that
		// the submit button loads.
		wv.getSettings().setJavaScriptEnabled(true);

		WebChromeClient wvcc = new WebChromeClient();
		wv.setWebChromeClient(wvcc);//To enable html specific elements as a native equivalent (select html element)

		// Exposes this activity to the page as window.Android; from API 17 on, only
		// @JavascriptInterface methods such as Ales can be called.
		wv.addJavascriptInterface(this, "Android"); 

		wv.getSettings().setDomStorageEnabled(true);

		//Load html codes
		wv.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");

		Button btnBack = (Button)findViewById(R.id.btnGeriIzinTalepCalisanDetay02);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//Go to previous page
				goToLeaveList();

			}
		});		

		Button btnIptal = (Button)findViewById(R.id.btnIptalIzinTalepCalisanDetay02);
		// Does the same as goToLeaveList, written inline.
		btnIptal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//Go to leave list page
				Intent izinTalepCalisanIntent = new Intent(IzinTalepCalisanDetay02Activity.this, IzinTalepCalisanActivity.class);
				startActivity(izinTalepCalisanIntent);
				IzinTalepCalisanDetay02Activity.this.finish();

			}
		});	

		Button btnOnayaGonder = (Button)findViewById(R.id.btnOnayaGonderIzinTalepCalisanDetay02);
		btnOnayaGonder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the form fields with jQuery inside the page and passes them to Ales by
				// position, so their order must match Ales's parameter list.
				wv.loadUrl( "javascript:Android.Ales($(\"#cmb_SUBTY\").val(), "
				+ "$(\"#datepicker_baslangic\").val().trim(), "		
				+ "$('#BEGUZ_SAAT').val().trim(), "
						+ "$('#BEGUZ_DAKIKA').val().trim(), "
						+ "$('#ENDUZ_SAAT').val().trim(), "
						+ "$('#ENDUZ_DAKIKA').val().trim(), "
						+ "$('#aciklama').val().trim(), "
						+ "$('#adres').val().trim(), "
						+ "$('#tel').val().trim(), "
						+ "$('#cmb_AUFNR').val(),"
						+ "$('#cmb_SUBTY_ARGE').val(),"
						+ "$('#cmb_FALYT').val()"
						+ ")");

			}
		});	

		// Registers this activity with AppState; onUserLeaveHint later calls
		// AppState.finishActivities when the user leaves through Home.
		AppState.trackActivity(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.izin_talep_calisan_detay02, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestart() {

		super.onRestart();

	}

	@Override
	public void onResume() {

		super.onResume();

	}	

	@Override
	public void onUserLeaveHint(){

		AppState.finishActivities(null);

	}

	//Called from the page's JavaScript to validate and submit an hourly leave request
	@JavascriptInterface
	public void Ales(String subtype, String beginDate, String startingHour, String startingMinute, String endingHour, String endingMinute, String note, String address, String telephone, String aufnr, String subty_arge, String falty){

		// Only these three arguments and subtype are guarded against null; the others are used
		// directly.
		String referenceCode = aufnr == null ? "" : aufnr;
		String activityCode = subty_arge == null ? "" : subty_arge;
		String activityType = falty == null ? "" : falty;

		subtype = (subtype == null ? "" : subtype).trim();
		referenceCode = referenceCode.trim();
		activityCode = activityCode.trim();
		activityType = activityType.trim();

		// With no project selected, the request is a plain leave and its subtype comes from
		// cmb_SUBTY. With a project, both the activity type (cmb_FALYT) and the R&D leave type
		// (cmb_SUBTY_ARGE) are required, and the latter becomes the subtype. Example: aufnr " 100"
		// trims to "100", so the project branch is taken.
		if(referenceCode.equals("")){

			//Type control
			if(subtype.equals("")){

				showAlertDialog(AppState.labels.get(372).toString(), 0, 2);

				return;

			}			

			// Clears any activity code left from an earlier project submission, because FALYT is
			// sent from AppState.activityCode.
			AppState.activityCode="";

			AppState.subtype=subtype;

		}
		else{

			//Control for activity type
			if(activityType.equals("")){

				showAlertDialog(AppState.labels.get(633).toString(), 0, 2);

				return;

			}

			AppState.activityCode = activityType;			

			//Activity code control for activity type
			if(activityCode.equals("")){

				showAlertDialog(AppState.labels.get(372).toString(), 0, 2);

				return;

			}

			AppState.subtype=activityCode;

		}

		//Date control
		if(beginDate.equals("")){

			showAlertDialog(AppState.labels.get(373).toString(), 0, 2);

			return;

		}

		AppState.beginDate=beginDate;

		//Hour control for starting date
		if(startingHour.equals("")){

			showAlertDialog(AppState.labels.get(378).toString(), 0, 2);

			return;

		}

		AppState.begHour=startingHour;

		//Minute control for starting date
		if(startingMinute.equals("")){

			// The minute check reuses the hour's message; the same holds for the end time with
			// label 379.
			showAlertDialog(AppState.labels.get(378).toString(), 0, 2);

			return;

		}

		AppState.begMinute=startingMinute;

		//Hour control for ending date
		if(endingHour.equals("")){

			showAlertDialog(AppState.labels.get(379).toString(), 0, 2);

			return;

		}

		AppState.endHour=endingHour;

		//Minute control for ending date
		if(endingMinute.equals("")){

			showAlertDialog(AppState.labels.get(379).toString(), 0, 2);

			return;

		}

		AppState.endMinute=endingMinute;

		//Get description
		if(note.equals("")){

			AppState.description = "";

		}else{

			AppState.description=note;

		}

		//Get address
		if(address.equals("")){

			AppState.address = "";

		}else{

			AppState.address=address;

		}

		//Get phone number
		if(telephone.equals("")){

			AppState.phone = "";

		}else{

			AppState.phone=telephone;

		}	

		//Reset the service response fields before the call
		AppState.codeSet14Return = "";

		AppState.codeSet14Subrc = "";

		AppState.pendingText = "";
		AppState.pendingCode = 0;

		//Set start hour format for service call
		AppState.startTime = AppState.begHour + ":" + AppState.begMinute;

		//Set end hour format for service call
		AppState.endTime = AppState.endHour + ":" + AppState.endMinute;

		//Create request body for api call
		String requestBody = "<GNS>"
		+ "<OBJECT>IZIN_TALEP</OBJECT>"
		+ "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
		+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
		+ "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
		+ "<DEVICE>" + AppState.deviceId + "</DEVICE>"
		+ "<VERSION>" + AppState.appVersion + "</VERSION>"
		+ "<ITYPE>02</ITYPE>"
		+ "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>"
		+ "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>"
		+ "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>"
		+ "<SUBTY>" + escapeXml(AppState.subtype) + "</SUBTY>"
		+ "<BEGDA>" + escapeXml(AppState.beginDate) + "</BEGDA>"
		+ "<BEGUZ>" + escapeXml(AppState.startTime) + "</BEGUZ>"
		+ "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
		+ "<MOABW>" + AppState.userInfo.getMoabw() + "</MOABW>"
		+ "<MOLGA>" + AppState.userInfo.getMolga() + "</MOLGA>"
		+ "<ISLEM>S</ISLEM>"
		+ "<ENDUZ>" + escapeXml(AppState.endTime) + "</ENDUZ>"
		+ "<ACKLM>" + escapeXml(AppState.description) + "</ACKLM>"
		+ "<ADRES>" + escapeXml(AppState.address) + "</ADRES>"
		+ "<TELEF>" + escapeXml(AppState.phone) + "</TELEF>"
		+ "<AUFNR>" + escapeXml(referenceCode) + "</AUFNR>"
		+ "<FALYT>" + escapeXml(AppState.activityCode) + "</FALYT>"
		+ "<ISLEM>S</ISLEM>"
		+ "</GNS>";

		//Make socket call
		// cancel the old task
		if (oTask != null) {

			try {

				oTask.cancel(true);

				Log.d(null, "socket cancelled");

			} catch (Exception e) {

			}
		}

		// instantiate a new task
		oTask = new SubmitLeaveTask(IzinTalepCalisanDetay02Activity.this);

		// kick off the task
		oTask.execute(requestBody);

	}

	//Encodes text for use as XML element content
	private static String escapeXml(String value){

		// A null value stays null, and string concatenation then writes "null" into the XML.
		if(value == null){
			return null;
		}

		// Example: "A&B <x>" becomes "A&amp;B &lt;x&gt;"; the five XML special characters are
		// replaced and every other character is copied as is.
		StringBuilder out = new StringBuilder(value.length());

		for(int k = 0; k < value.length(); k++){
			char c = value.charAt(k);
			switch(c){
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}

		return out.toString();

	}

	// AsyncTask that submits the leave request and then reloads the leave lists
	public class SubmitLeaveTask extends AsyncTask<String, Void, ServiceResult>{

		public ProgressDialog pDialog;

		public SubmitLeaveTask(IzinTalepCalisanDetay02Activity activity) {

			try {

				// If construction throws, pDialog stays null; the try blocks in onPreExecute and
				// onPostExecute then swallow the resulting errors.
				pDialog = new ProgressDialog(activity);

			} catch (Exception e) {

			}

		}		

		@Override
		public ServiceResult doInBackground(String... data) {

			// Only the first argument is used.
			String requestBody = data[0];

			StringBuilder responseBody = new StringBuilder();
			StringBuilder errorMessage = new StringBuilder();
			int socketResult;

			ServiceResult result = new ServiceResult();

			try{

				// fetchSocketData writes the reply into responseBody; a negative return means the
				// call failed.
				socketResult = AppServerUtils.fetchSocketData(requestBody, responseBody, errorMessage);

			}catch(Exception e){

				//Serious connectivity problems
				result.setMessage(AppState.socketErrorMessage);

				socketResult = -1;

				result.setCode(socketResult);

				return result;

			}

			// A negative result only sets the message, then falls through to the end, which
			// returns socketResult as the code.
			if (socketResult < 0) {

				result.setMessage(AppState.socketErrorMessage);				

			}
			else{

				//parse gateway basic response object
				AppServerUtils.parseStatus(responseBody.toString(), getSocketState(IzinTalepCalisanDetay02Activity.this));

				// The gateway reply counts as rejected when its flag is negative or its code is
				// not 0. Code -5678 gets label 645 and any other code gets label 381.
				if(getSocketState(IzinTalepCalisanDetay02Activity.this).getFlag() < 0 || getSocketState(IzinTalepCalisanDetay02Activity.this).getCode() != 0){

					if(getSocketState(IzinTalepCalisanDetay02Activity.this).getCode() == -5678){

						result.setMessage(AppState.labels.get(645).toString());

					}
					else{

						result.setMessage(AppState.labels.get(381).toString());

					}

					result.setCode(getSocketState(IzinTalepCalisanDetay02Activity.this).getCode());						

					return result;

				}

				//Check the server's return code
				socketResult = AppServerUtils.parseReturnCodeSet14(responseBody.toString());

				if (socketResult < 0) {

					if(AppState.errorMessage.equals("")){

						result.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");

					}else{

						result.setMessage(AppState.errorMessage);

					}

					result.setCode(socketResult);

					return result;	

				}

				//Check the leave request result
				if (!AppState.codeSet14Subrc.equals("0")) {

					if(AppState.codeSet14Return.equals("")){

						result.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");

					}else{

						result.setMessage(AppState.codeSet14Return);

					}

					return result;

				}
				else{

					//Successful leave request, make leave list request

					//create leave wrapper instance
					AppState.leaveLists = new LeaveLists();

					requestBody = "<GNS>" +
					"<OBJECT>GET_IZIN_TALEP_LIST</OBJECT>"
					+ "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
					+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
					+ "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
					+ "<DEVICE>" + AppState.deviceId + "</DEVICE>"
					+ "<VERSION>" + AppState.appVersion + "</VERSION>"
					+ "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>"
					+ "<PERSG>" + AppState.userInfo.getPersg() + "</PERSG>"
					+ "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
					+ "<MOABW>" + AppState.userInfo.getMoabw() + "</MOABW>"
					+ "<MOLGA>" + AppState.userInfo.getMolga() + "</MOLGA>"
					+ "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>"
					+ "</GNS>";

					StringBuilder responseBody2 = new StringBuilder();
					StringBuilder errorMessage2 = new StringBuilder();

					ServiceResult result2 = new ServiceResult();	

					int socketResult2 = AppServerUtils.fetchSocketData(requestBody, responseBody2, errorMessage2);

					if (socketResult2 < 0) {

						result2.setMessage(AppState.socketErrorMessage);				

						result2.setCode(socketResult2);

						return result2;

					}
					else{

						AppServerUtils.parseStatus(responseBody2.toString(), getSocketState(IzinTalepCalisanDetay02Activity.this));

						// Applies the same gateway rejection rules as for the first reply.
						if(getSocketState(IzinTalepCalisanDetay02Activity.this).getFlag() < 0 || getSocketState(IzinTalepCalisanDetay02Activity.this).getCode() != 0){

							if(getSocketState(IzinTalepCalisanDetay02Activity.this).getCode() == -5678){

								result2.setMessage(AppState.labels.get(645).toString());

							}
							else{

								result2.setMessage(AppState.labels.get(381).toString());

							}

							result2.setCode(getSocketState(IzinTalepCalisanDetay02Activity.this).getCode());

							return result2;

						}

						//Create leave wrapper
						socketResult2 = AppServerUtils.parseLeaveLists(responseBody2.toString(), AppState.leaveLists);

						if(socketResult2 < 0){

							if(AppState.errorMessage.equals("")){

								result2.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");

							}else{

								result2.setMessage(AppState.errorMessage);

							}

							result2.setCode(socketResult);

							return result2;

						}

						// On full success the raw list reply is stored as the data and the code is
						// set to 0.
						result2.setData(responseBody2.toString());					

						result2.setCode(0);

						return result2;

					}

				}

			}

			result.setCode(socketResult);

			return result;

		}

		/**
		 * The message is chosen from AppState fields, not from the returned result. A non-empty
		 * socketErrorMessage shows label 552 and is cleared so that the next run starts empty. A
		 * subrc other than "0" shows the server text or label 381 with isDone 0. A subrc of "0"
		 * shows label 380 or the server text with isDone 1.
		 */
		@Override
		public void onPostExecute(ServiceResult result) {			

			// dismiss the dialog if it's even still active
			try {

				if (pDialog != null && pDialog.isShowing()) {

					pDialog.dismiss();

				}

			} catch (Exception e) {

			}		

			// The orientation is released before the alert, so the screen can rotate again while
			// the alert is shown.
			IzinTalepCalisanDetay02Activity.releaseOrientation(IzinTalepCalisanDetay02Activity.this);

			if (!AppState.socketErrorMessage.equals("")) {

				// reset the request message string
				AppState.socketErrorMessage = "";

				IzinTalepCalisanDetay02Activity.showAlert(IzinTalepCalisanDetay02Activity.this, AppState.labels.get(552).toString(), 0, 1);

			}
			else{

				//Check the leave request result
				if (!AppState.codeSet14Subrc.equals("0")) {

					String loadString;

					//Load string
					if(AppState.codeSet14Return.equals("")){

						loadString = AppState.labels.get(381).toString();	

					}
					else{

						loadString = AppState.codeSet14Return;

					}

					IzinTalepCalisanDetay02Activity.showAlert(IzinTalepCalisanDetay02Activity.this, loadString, 0, 1);

				}
				else{

					if(AppState.codeSet14Subrc.equals("0")){

						String loadString = "";

						//Load string
						if(AppState.codeSet14Return.equals("")){

							loadString = AppState.labels.get(380).toString();

							IzinTalepCalisanDetay02Activity.showAlert(IzinTalepCalisanDetay02Activity.this, loadString, 1, 1);

						}
						else{

							IzinTalepCalisanDetay02Activity.showAlert(IzinTalepCalisanDetay02Activity.this, AppState.codeSet14Return, 1, 1);

						}							

					}

				}

			}			

		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();

			// Fixing the orientation stops a rotation from recreating the activity while the task
			// and its dialog refer to this instance.
			IzinTalepCalisanDetay02Activity.refreshOrientation(IzinTalepCalisanDetay02Activity.this);

			try {

				pDialog.setMessage(AppState.labels.get(165).toString());
				// The dialog cannot be dismissed by the user, so it stays up until onPostExecute
				// closes it.
				pDialog.setCancelable(false);
				pDialog.show();

			} catch (Exception e) {

			}

		}

	}	

}
