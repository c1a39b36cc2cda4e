/*
 * Shows an hourly leave request form inside a WebView and submits it to the app server. onCreate
 * fills an HTML asset's placeholders with labels and with option lists built from
 * AppState.leaveLists. The submit button then runs JavaScript that collects the form values and
 * calls Ales through the "Android" bridge. Ales validates those values, copies them into AppState,
 * builds an XML request and starts IzinTalepLoadTask, which sends it and, if the server accepts
 * it, reloads the leave lists into a new AppState.leaveLists. The screen orientation stays locked
 * while the task runs, and onPostExecute then shows an alert chosen from AppState values.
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

public class IzinTalepDetay02Activity extends Activity 
{
	/**
	 * The task most recently started by Ales, kept so that a new submission can cancel an earlier
	 * one before starting its own.
	 */
	public IzinTalepLoadTask loadTask;
	/**
	 * Assembled page markup; it is static, so all instances share it and each onCreate replaces
	 * it.
	 */
	public static String htmlContent = "";
	public static List<LeaveType> itemList = new ArrayList<LeaveType>();		
	public static StringBuilder logBuffer = new StringBuilder();
	/**
	 * Filled by AppServerUtils.parseStatus; both requests in doInBackground reuse it, so after a
	 * second parse it holds only the leave-list response status.
	 */
	public ResponseStatus connection = new ResponseStatus();
	
	/**
	 * Runs the submit request off the UI thread and then, only if the server accepts it, a second
	 * request that refreshes the leave lists. It returns a ServiceResult whose message and code
	 * describe the first failure met.
	 */
	public class IzinTalepLoadTask extends AsyncTask<String, Void, ServiceResult>
	{
	     
		public ProgressDialog progressDialog;
		
		/**
		 * Creates the progress dialog up front with the activity as context; if that throws, the
		 * field stays null and the null check in onPostExecute skips dismissal.
		 */
		public IzinTalepLoadTask(final IzinTalepDetay02Activity activity) 
		{ 
			try
			{
				this.progressDialog = new ProgressDialog(activity); 
			}
			catch (Exception ex)
            {    
            }
		} 
		
		@Override
		public void onPreExecute()
		{           
            super.onPreExecute(); 
            // Locks the orientation before the dialog shows so the screen does not rotate while
            // the request runs; onPostExecute undoes this with resetOrientation.
            lockToCurrentRotation();
            
            try
            {
	            this.progressDialog.setMessage(AppState.labels.get(165).toString()); 
	        	// Not cancelable, so the user cannot dismiss the dialog and act on the form while
	        	// the request is in flight.
	        	progressDialog.setCancelable(false);
	        	this.progressDialog.show();
            }
            catch (Exception ex)
            {
            	
            }
            
        }
		
		@Override
		public ServiceResult doInBackground(String... params) 
		{
			// params[0] is the IZIN_TALEP XML that Ales builds.
			String strReq = params[0];
			String strRes = "";
			StringBuilder builder = new StringBuilder();
			StringBuilder builderError = new StringBuilder();
			int res = 0;
			ServiceResult sResult = new ServiceResult();
			
			try
			{
				// builder receives the response text and builderError receives any error text; a
				// negative return marks a socket failure.
				res = AppServerUtils.fetchSocketData(strReq, builder, builderError);
				strRes = builder.toString();
			}
			catch (Exception ex)
			{
				// An exception is treated like a negative socket result: the result gets code -1
				// and the socket error message.
				res = -1;
				sResult.setMessage(AppState.socketErrorMessage);
				sResult.setCode(res);
				return sResult;
			}
			if (res < 0) 
			{
				sResult.setMessage(AppState.socketErrorMessage);
			}
			else
			{
				AppServerUtils.parseStatus(strRes, connection);
				
				// The request counts as accepted only when the status flag is non-negative and the
				// status code is zero; anything else falls to the outer else, which picks a label.
				if ((connection.getFlag() >= 0) && (connection.getCode() == 0))
				{
					res = AppServerUtils.parseReturnCodeSet14(strRes);
					
					if (res < 0) 
					{
						// A negative parse result is reported with AppState.errorMessage, or with
						// a fixed text when that message is empty.
						if (AppState.errorMessage.equals(""))
						{
							sResult.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
						}
						else
						{
							sResult.setMessage(AppState.errorMessage);
						}						
					}
					else
					{
						// Subrc "0" is the same branch that onPostExecute treats as success, and
						// only in this branch are the leave lists fetched again.
						if (AppState.codeSet14Subrc.equals("0"))
						{
							// The lists are replaced before the fetch, so if the fetch or the
							// parse fails, AppState.leaveLists holds this new instance rather than
							// the previous data.
							AppState.leaveLists = new LeaveLists();
							// get leave lists
							strReq = "<GNS><OBJECT>GET_IZIN_TALEP_LIST</OBJECT><AKTIF_USERID>"+ AppState.userId +"</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion + "</VERSION><PERNR>" + AppState.userInfo.getPernr() + "</PERNR><PERSG>" + AppState.userInfo.getPersg() +"</PERSG><LANGU>"+ AppState.userInfo.getLangu()+ "</LANGU><MOABW>"+ AppState.userInfo.getMoabw() +"</MOABW><MOLGA>"+ AppState.userInfo.getMolga() +"</MOLGA><ORGEH>"+ AppState.userInfo.getOrgeh() +"</ORGEH></GNS>";
							
							// Fresh buffers and a fresh result keep anything from the first
							// response out of the second parse and out of the returned
							// ServiceResult.
							builder = new StringBuilder();
							builderError = new StringBuilder();
				
							sResult = new ServiceResult();
							int listRes = AppServerUtils.fetchSocketData(strReq, builder, builderError);
							
							strRes = builder.toString();
							
							if (listRes < 0) 
							{
								sResult.setMessage(AppState.socketErrorMessage);
								sResult.setCode(listRes);
								return sResult;
							}
							else
							{
								AppServerUtils.parseStatus(strRes, connection);
								
								if ((connection.getFlag() >= 0) && (connection.getCode() == 0))
								{
									if (AppServerUtils.parseLeaveLists(strRes, AppState.leaveLists) < 0) 
									{
										if (AppState.errorMessage.equals(""))
										{
											sResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
										}
										else
										{
											sResult.setMessage(AppState.errorMessage);
										}
									}
									else
									{
										// On success the result carries the raw leave-list
										// response as data, with code 0.
										sResult.setData(strRes);
										sResult.setCode(0);
										return sResult;
									}
								}
								else
								{
									// Status code -5678 gets label 645; every other rejected
									// status gets label 381, and the status code becomes the
									// result code.
									if (connection.getCode() == -5678)
									{
										sResult.setMessage(AppState.labels.get(645).toString());
									}
									else
									{
										sResult.setMessage(AppState.labels.get(381).toString());
									}
									sResult.setCode(connection.getCode());
									return sResult;
								}
							}
						}
						else
						{
							// When the server reports a subrc other than "0", its return text is
							// shown, or a fixed fallback text when that text is empty.
							if (AppState.codeSet14Return.equals(""))
							{
								sResult.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
							}
							else
							{
								sResult.setMessage(AppState.codeSet14Return);
							}
							return sResult;
						}
					}
					// Reached after a negative parseReturnCodeSet14 result and also after a failed
					// leave-list parse, since neither inner branch returns.
					sResult.setCode(res);
					return sResult;
				}
				else
				{
					if (connection.getCode() == -5678)
					{
						sResult.setMessage(AppState.labels.get(645).toString());
					}
					else
					{
						sResult.setMessage(AppState.labels.get(381).toString());
					}
					res = connection.getCode();
				}
			}
			sResult.setCode(res);
			return sResult;
		}
		
		@Override
		public void onPostExecute(ServiceResult result)
        {
          	// Errors during dismissal are swallowed so that the alert below still shows.
          	try
            {
          		if (progressDialog != null) 
	          	{
	          		if (progressDialog.isShowing()) 
		            {
	          			progressDialog.dismiss(); 
		            }			
	          	} 
            }
            catch (Exception ex)
            {
            	
            }
          	resetOrientation();
          	// The alert is picked from AppState, not from result. A pending socket error wins, and
          	// it is cleared so it is not shown again; otherwise subrc decides. Only the subrc "0"
          	// branch passes afterActionType 1, so only that case returns to the list when OK is
          	// pressed. Example: subrc "4" with return text "X" shows "X" and stays on the form.
          	if (!AppState.socketErrorMessage.equals("")) 
        	{
        		AppState.socketErrorMessage = "";
                showAlert(AppState.labels.get(552).toString(), 0, 1);
        	}
        	else if (!AppState.codeSet14Subrc.equals("0"))
        	{
	        	if (AppState.codeSet14Return.equals(""))
        		{
	        		showAlert(AppState.labels.get(381).toString(), 0, 1);
        		}
	        	else
	        	{
        			showAlert(AppState.codeSet14Return, 0, 1);
	        	}
        	}
        	else if (AppState.codeSet14Subrc.equals("0"))
			{
        		if (AppState.codeSet14Return.equals(""))
        		{
        			showAlert(AppState.labels.get(380).toString(), 1, 1);
        		}
	        	else
	        	{
	        		showAlert(AppState.codeSet14Return, 1, 1);
	        	}
			}
        }		
		 
	}		
	
	/**
	 * Reads a whole asset into a String; on IOException it logs the error and returns "", and
	 * onCreate would then work on empty markup.
	 */
	public final String readAsset(String assetPath)
	{
		String assetTxt = "";
        AssetManager assetManager = getAssets();

        try 
        {
            InputStream ims = assetManager.open(assetPath);
            // The buffer is sized from available() and filled by a single read, and the bytes are
            // decoded with the platform default charset.
            int size = ims.available();
            byte[] buffer = new byte[size];
            ims.read(buffer);
            ims.close();
            assetTxt = new String(buffer);
        }
        catch (IOException e) 
        {
            Log.e("message: ", e.getMessage());
        }
        
        return assetTxt;
	}
	
	
	public void openIzinTalepList() 
	{
		Intent i = new Intent(IzinTalepDetay02Activity.this, IzinTalepActivity.class);
		this.startActivity(i);
		finish();
	}
	
	/**
	 * Sets AppState.returnToListFlag and then opens the list; it is reached only through
	 * showAlert's afterActionType 1, which the subrc "0" branch of onPostExecute passes.
	 */
	public void openIzinTalepListWithFlag() 
	{
		AppState.returnToListFlag = true;
		Intent i = new Intent(IzinTalepDetay02Activity.this, IzinTalepActivity.class);
		this.startActivity(i);
		finish();
	}
	
	/**
	 * Each label is looked up in AppState.labels by a fixed index.
	 */
	public final void setButtonLabels()
	{		
		Button btnBack = (Button) findViewById(R.id.btnGeriIzinTalepDetay02);	
		Button btnOnaya = (Button) findViewById(R.id.btnOnayaGonderIzinTalepDetay02);
		Button btnIptal = (Button) findViewById(R.id.btnIptalIzinTalepDetay02);		
		TextView tvIzinTalepListTitle = (TextView) findViewById(R.id.tvIzinTalepDetay02Title);
		btnBack.setText(AppState.labels.get(12).toString());
		tvIzinTalepListTitle.setText(AppState.labels.get(363).toString());
		btnOnaya.setText(AppState.labels.get(362).toString());
		btnIptal.setText(AppState.labels.get(343).toString());		
	}
	
	/**
	 * Maps the current rotation and display size to a fixed requested orientation. Example:
	 * ROTATION_90 with a size of 1920x1080 has width > height and locks landscape, while
	 * ROTATION_90 with 1080x1920 locks reverse portrait. The size check handles displays whose
	 * natural orientation is landscape, where the same rotation value means a different
	 * orientation.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public final void lockToCurrentRotation() 
	{
	    Display display = getWindowManager().getDefaultDisplay();
		int currentRotation = display.getRotation();
	    Point size = new Point();
	    display.getSize(size);
	    int height = size.y;
	    int width = size.x;
	    switch (currentRotation) {
	        case Surface.ROTATION_90:
	        	 if (width > height) {
	 	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	 	        } else {
	 	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	 	        }
	            break;
	        case Surface.ROTATION_180:
	        	if (height > width) {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	            } else {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	            }
	            break;
	        case Surface.ROTATION_270:
	        	if (width > height) {
	 	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	 	        } else {
	 	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
	 * Called from page JavaScript through the "Android" interface when the submit button is
	 * pressed. The argument order follows the JavaScript call in onCreate: the first argument is
	 * cmb_SUBTY, the tenth is cmb_AUFNR, the eleventh is cmb_SUBTY_ARGE and the twelfth is
	 * cmb_FALYT. Checks stop at the first missing value and show an alert whose OK only closes it.
	 */
	@JavascriptInterface
	public void Ales(String argeConversionValue, String beginDateConversionValue, String beginHourConversionValue, 
			String beginMinuteConversionValue, String endHourConversionValue, String endMinuteConversionValue, 
			String descConversionValue, String addressConversionValue, String phoneConversionValue,
			String argeConversionValueOpt,String personalConversionValue, String activityTypeValue){
		// Only the four select values are null-checked and trimmed here; the trim also removes the
		// leading space that onCreate writes into every option value. The JavaScript trims the
		// other fields itself.
		if (argeConversionValue== null) argeConversionValue="";
		if (argeConversionValueOpt== null) argeConversionValueOpt="";
		if (personalConversionValue== null) personalConversionValue="";
		if (activityTypeValue== null) activityTypeValue="";
		
		argeConversionValue = argeConversionValue.trim();
		argeConversionValueOpt = argeConversionValueOpt.trim();
		personalConversionValue = personalConversionValue.trim();
		activityTypeValue = activityTypeValue.trim();
		
		// with a project selected, the R&D leave type and the activity type are used
		if (argeConversionValueOpt.equals(""))
		{
			// With no project chosen, the regular leave type is required and becomes the subtype,
			// and the activity code is cleared.
			if (argeConversionValue.equals("")){
				showAlert(AppState.labels.get(372).toString(), 0, 2);
				return;
			}
			AppState.activityCode = "";
			AppState.subtype = argeConversionValue;			
		}else{
			// The activity type is checked before the leave type, so when both are empty the alert
			// uses label 633.
			if (activityTypeValue.equals("")){
				showAlert(AppState.labels.get(633).toString(), 0, 2);
				return;
			}
			AppState.activityCode = activityTypeValue;
			
			if (personalConversionValue.equals("")){
				showAlert(AppState.labels.get(372).toString(), 0, 2);
				return;
			}
			AppState.subtype = personalConversionValue;	
		}
		// The date and all four time parts are required; start hour and start minute share one
		// label, and end hour and end minute share another.
		if (beginDateConversionValue.equals(""))
		{
			showAlert(AppState.labels.get(373).toString(), 0, 2);
			return;
		}
		
		AppState.beginDate = beginDateConversionValue;
		
		if (beginHourConversionValue.equals(""))
		{
			showAlert(AppState.labels.get(378).toString(), 0, 2);
			return;
		}
		
		AppState.begHour = beginHourConversionValue;
		
		if (beginMinuteConversionValue.equals(""))
		{
			showAlert(AppState.labels.get(378).toString(), 0, 2);
			return;
		}
		
		AppState.begMinute = beginMinuteConversionValue;
		
		if (endHourConversionValue.equals(""))
		{
			showAlert(AppState.labels.get(379).toString(), 0, 2);
			return;
		}
		
		AppState.endHour = endHourConversionValue;
		
		if (endMinuteConversionValue.equals(""))
		{
			showAlert(AppState.labels.get(379).toString(), 0, 2);
			return;
		}
		
		AppState.endMinute = endMinuteConversionValue;
		
		// Description, address and phone are optional and are copied as given.
		if (descConversionValue.equals(""))
		{
			AppState.description = "";
		}
		else
		{
			AppState.description = descConversionValue;
		}
		
		if (addressConversionValue.equals(""))
		{
			AppState.address = "";
		}
		else
		{
			AppState.address = addressConversionValue;
		}
		
		if (phoneConversionValue.equals(""))
		{
			AppState.phone = "";
		}
		else
		{
			AppState.phone = phoneConversionValue;
		}
		
		// Clears the previous result fields so the task and onPostExecute do not act on values
		// left from an earlier submission.
		AppState.codeSet14Return = "";
		AppState.codeSet14Subrc = "";
		AppState.pendingText = "";
		AppState.pendingCode = 0;
		
		// Hour and minute are joined with a colon; for example, "09" and "30" give "09:30".
		AppState.startTime = AppState.begHour + ":" + AppState.begMinute;
		AppState.endTime = AppState.endHour + ":" + AppState.endMinute;
		
		// Values the user entered or selected go through xmlText, while the session and user
		// fields from AppState are inserted as they are.
		String req = "<GNS><OBJECT>IZIN_TALEP</OBJECT><AKTIF_USERID>"+ AppState.userId +"</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion + "</VERSION><ITYPE>02</ITYPE>"
				+ "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME><PERNR>" + AppState.userInfo.getPernr() +"</PERNR><ORGEH>"+ AppState.userInfo.getOrgeh() +"</ORGEH>"
				+ "<SUBTY>" + xmlText(AppState.subtype) + "</SUBTY><BEGDA>" + xmlText(AppState.beginDate) + "</BEGDA><BEGUZ>" + xmlText(AppState.startTime) + "</BEGUZ><LANGU>" + AppState.userInfo.getLangu() + "</LANGU><MOABW>"+ AppState.userInfo.getMoabw() +"</MOABW>"
				+ "<MOLGA>"+ AppState.userInfo.getMolga() +"</MOLGA><ISLEM>S</ISLEM><ENDUZ>"+xmlText(AppState.endTime)+"</ENDUZ><ACKLM>"+xmlText(AppState.description)+"</ACKLM>"
				+ "<ADRES>"+xmlText(AppState.address) +"</ADRES><TELEF>"+xmlText(AppState.phone)+"</TELEF><AUFNR>"+xmlText(argeConversionValueOpt)+"</AUFNR>"
				+ "<FALYT>"+xmlText(AppState.activityCode)+"</FALYT><ISLEM>S</ISLEM></GNS>";
		
		// A still-running earlier task is cancelled, so its onPostExecute does not run and only
		// the newest request reports back; any exception from the cancel is ignored.
		if (loadTask != null)
		{
			try
			{
				loadTask.cancel(true);
				Log.d(null, "socket cancelled");
			}
			catch (Exception ex)
			{
			}
		}	    
	    
		loadTask = new IzinTalepLoadTask(this);
		loadTask.execute(req);
	}
	
	
	/**
	 * Escapes &, < and > for XML element text. The & is replaced first so the entities added
	 * afterwards are not escaped again; for example, "A&B<C" becomes "A&amp;B&lt;C". A null value
	 * is returned unchanged.
	 */
	private static String xmlText(String value)
	{
		if (value == null)
		{
			return value;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * alertType 1 selects title label 206 and alertType 2 selects label 42, while any other value
	 * leaves the title empty. afterActionType 1 returns to the list with the flag set, and other
	 * values only close the dialog. The message is also stored in AppState.messageText.
	 */
	public final void showAlert(String alertMessage, final int afterActionType, final int alertType) 
	{
		AlertDialog.Builder builder;
		String alertTitle = "";		
		
		AppState.messageText = alertMessage;
		
		switch (alertType) 
		{
		case 1:
			alertTitle = AppState.labels.get(206).toString();
			break;
		case 2:
			alertTitle = AppState.labels.get(42).toString();
			break;
		}		
		
		builder = new AlertDialog.Builder(this);
		builder.setMessage(AppState.messageText);
		builder.setTitle(alertTitle);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.cancel();
						switch (afterActionType) 
						{
						case 1:
							openIzinTalepListWithFlag();
							break;
						case 2:
							break;						
						}
					}
				});

		// Exceptions from creating or showing the dialog are ignored.
		try 
		{
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} 
		catch (Exception ex) 
		{
		}
	}
	
	/**
	 * Releases the lock that lockToCurrentRotation set, letting the system choose the orientation
	 * again.
	 */
	public final void resetOrientation() 
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	/**
	 * Back opens the list screen without setting returnToListFlag.
	 */
	@Override
	public void onBackPressed() 
	{
		openIzinTalepList();
	}

	/**
	 * Builds the page before the WebView loads it, so AppState.leaveLists must already be filled
	 * when this activity starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_izin_talep_detay_02);
		
		setButtonLabels();
		
		StringBuilder builderProjects = new StringBuilder();
		// Each of the four lists becomes <option> tags with the first entry selected; every value
		// starts with a space, which Ales trims away.
		for(int v=0; v<AppState.leaveLists.projects.size(); v++)
		{
			ProjectItem tempProjectItem = new ProjectItem();
			tempProjectItem.aufnr = AppState.leaveLists.projects.get(v).aufnr;
			tempProjectItem.ktext = AppState.leaveLists.projects.get(v).ktext;
			if (v == 0){
				builderProjects.append("<option value=\" "+ tempProjectItem.aufnr + "\" " + " selected=\"selected\" "+">" +tempProjectItem.ktext+"</option>");
			}else{
				builderProjects.append("<option value=\" "+ tempProjectItem.aufnr + "\" " + ">" +tempProjectItem.ktext+"</option>");
			}			
		}	
		
		StringBuilder builderActivityTypes = new StringBuilder();
		for(int v=0; v<AppState.leaveLists.activityTypes.size(); v++)
		{
			ActivityType tempActivityTypeItem = new ActivityType();
			tempActivityTypeItem.falyt = AppState.leaveLists.activityTypes.get(v).falyt;
			tempActivityTypeItem.ftext = AppState.leaveLists.activityTypes.get(v).ftext;
			if (v == 0){
				builderActivityTypes.append("<option value=\" "+ tempActivityTypeItem.falyt + "\" " + " selected=\"selected\" "+">" +tempActivityTypeItem.ftext+"</option>");
			}else{
				builderActivityTypes.append("<option value=\" "+ tempActivityTypeItem.falyt + "\" " + ">" +tempActivityTypeItem.ftext+"</option>");
			}	
		}
		
		
		StringBuilder builderArgeLeaveTypes = new StringBuilder();
		for(int v=0; v<AppState.leaveLists.argeLeaveTypes.size(); v++)
		{
			LeaveType tempArgeLeaveTypeItem = new LeaveType();
			tempArgeLeaveTypeItem.atext = AppState.leaveLists.argeLeaveTypes.get(v).atext;
			tempArgeLeaveTypeItem.awart = AppState.leaveLists.argeLeaveTypes.get(v).awart;
			if (v == 0){
				builderArgeLeaveTypes.append("<option value=\" "+ tempArgeLeaveTypeItem.awart + "\" " + " selected=\"selected\" "+">" +tempArgeLeaveTypeItem.atext+"</option>");
			}else{
				builderArgeLeaveTypes.append("<option value=\" "+ tempArgeLeaveTypeItem.awart + "\" " + ">" +tempArgeLeaveTypeItem.atext+"</option>");
			}	
		}
		
		
		StringBuilder builderLeaveTypes = new StringBuilder();
		for(int v=0; v< AppState.leaveLists.izinListe02.size(); v++)
		{
			LeaveType tempLeaveTypeItem = new LeaveType();
			tempLeaveTypeItem.atext = AppState.leaveLists.izinListe02.get(v).atext;
			tempLeaveTypeItem.awart = AppState.leaveLists.izinListe02.get(v).awart;
			if (v == 0){
				builderLeaveTypes.append("<option value=\" "+ tempLeaveTypeItem.awart + "\" " + " selected=\"selected\" "+">" +tempLeaveTypeItem.atext+"</option>");
			}else{
				builderLeaveTypes.append("<option value=\" "+ tempLeaveTypeItem.awart + "\" " + ">" +tempLeaveTypeItem.atext+"</option>");
			}	
		}
	    
	    
		String tempDisplayStyleProjects = "";
		
		// The project block is hidden when there are no projects; the activity-type and R&D
		// leave-type blocks always start hidden, and the regular leave-type block starts visible.
		if (AppState.leaveLists.projects.size() == 0){
			tempDisplayStyleProjects = "display:none;";
		}
	    
		// Placeholders are filled by plain text replacement: String.replace changes every
		// occurrence, and a placeholder the asset lacks leaves the markup unchanged.
		htmlContent = readAsset("izin_talep_saatlik.html");
		
		htmlContent = htmlContent.replace("[!DISPLAY_STYLE_PROJELER!]", tempDisplayStyleProjects);
		htmlContent = htmlContent.replace("[!DISPLAY_STYLE_FAALIYET_TURLERI!]", "display:none;");
		htmlContent = htmlContent.replace("[!DISPLAY_STYLE_IZIN_TURU_ARGE!]", "display:none;");
		htmlContent = htmlContent.replace("[!DISPLAY_STYLE_IZIN_TURU!]", "");
		
		htmlContent = htmlContent.replace("[!PROJELER 631!]", AppState.labels.get(631).toString());
		htmlContent = htmlContent.replace("[!PROJELER_OPTIONS!]", builderProjects.toString());
		htmlContent = htmlContent.replace("[!FAALIYET_TURLERI 632!]", AppState.labels.get(632).toString());
		htmlContent = htmlContent.replace("[!FAALIYET_TURLERI_OPTIONS!]", builderActivityTypes.toString());
		
		htmlContent = htmlContent.replace("[!IZIN_TURU 364!]", AppState.labels.get(364).toString());
		htmlContent = htmlContent.replace("[!IZIN_TURU_ARGE_OPTIONS!]", builderArgeLeaveTypes.toString());
		
		htmlContent = htmlContent.replace("[!IZIN_TURU_OPTIONS!]", builderLeaveTypes.toString());
		
		htmlContent = htmlContent.replace("[!BASLANGIC_TARIHI 355!]", AppState.labels.get(355).toString());
		htmlContent = htmlContent.replace("[!BASLANGIC_SAAT 365!]", AppState.labels.get(365).toString());
		htmlContent = htmlContent.replace("[!BITIS_SAAT 366!]", AppState.labels.get(366).toString());
		htmlContent = htmlContent.replace("[!ACIKLAMA 367!]", AppState.labels.get(367).toString());
		htmlContent = htmlContent.replace("[!IZINDE_BULUNACAK_ADRES 368!]", AppState.labels.get(368).toString());
		htmlContent = htmlContent.replace("[!TELEFON 369!]", AppState.labels.get(369).toString());
		
		htmlContent = htmlContent.replace("[!DP_CURRENT_TEXT 409!]", AppState.labels.get(409).toString());
		htmlContent = htmlContent.replace("[!DP_CLOSE_TEXT 410!]", AppState.labels.get(410).toString());
		htmlContent = htmlContent.replace("[!DP_DAY_NAMES 411!]", AppState.labels.get(411).toString());
		htmlContent = htmlContent.replace("[!DP_DAY_NAMES_MIN 412!]", AppState.labels.get(412).toString());
		htmlContent = htmlContent.replace("[!DP_MONTH_NAMES 413!]", AppState.labels.get(413).toString());
		htmlContent = htmlContent.replace("[!DP_MONTH_NAMES_SHORT 414!]", AppState.labels.get(414).toString());
		
		
		final WebView webView = (WebView) findViewById(R.id.wvIzinTalepDetay02SaatlikIzin);
		// JavaScript must be enabled for the submit call, and addJavascriptInterface exposes this
		// activity's @JavascriptInterface method, Ales, to the page as Android.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(this, "Android");
		webView.getSettings().setDomStorageEnabled(true);
		
		// The asset base URL lets relative script and style references in the page load from the
		// app's assets.
		webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", "");

		Button btnGeriIzinTalepDetay02 = (Button) findViewById(R.id.btnGeriIzinTalepDetay02);

		btnGeriIzinTalepDetay02.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				openIzinTalepList();
			}
		});
		
		// Cancel does the same as Back and opens the list without the flag.
		Button btnIptalIzinTalepDetay02 = (Button) findViewById(R.id.btnIptalIzinTalepDetay02);

		btnIptalIzinTalepDetay02.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent i = new Intent(IzinTalepDetay02Activity.this, IzinTalepActivity.class);
				startActivity(i);
				finish();
			}
		});

		Button btnOnayaGonderIzinTalepDetay02 = (Button) findViewById(R.id.btnOnayaGonderIzinTalepDetay02);

		btnOnayaGonderIzinTalepDetay02.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{				
				// Reads the form with jQuery and passes the values to Ales in its parameter order;
				// the four select values are passed untrimmed and are trimmed in Ales.
				webView.loadUrl("javascript:Android.Ales($(\"#cmb_SUBTY\").val(), $(\"#datepicker_baslangic\").val().trim(), $('#BEGUZ_SAAT').val().trim(), $('#BEGUZ_DAKIKA').val().trim(), $('#ENDUZ_SAAT').val().trim(), $('#ENDUZ_DAKIKA').val().trim(), $('#aciklama').val().trim(), $('#adres').val().trim(), $('#tel').val().trim(), $('#cmb_AUFNR').val(),$('#cmb_SUBTY_ARGE').val(),$('#cmb_FALYT').val())");
				
			}
		});	
		
		AppState.trackActivity(this);
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.izin_talep_detay02, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) 
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}

	/**
	 * When the user leaves by their own choice, for example by pressing Home,
	 * AppState.finishActivities(null) is called.
	 */
	@Override
	public void onUserLeaveHint() 
	{
		AppState.finishActivities(null);
	}

}
