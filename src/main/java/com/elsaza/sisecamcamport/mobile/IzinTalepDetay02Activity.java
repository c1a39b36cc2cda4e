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
	public IzinTalepLoadTask loadTask;
	public static String htmlContent = "";
	public static List<LeaveType> itemList = new ArrayList<LeaveType>();		
	public static StringBuilder logBuffer = new StringBuilder();
	public ResponseStatus connection = new ResponseStatus();
	
	public class IzinTalepLoadTask extends AsyncTask<String, Void, ServiceResult>
	{
	     
		public ProgressDialog progressDialog;
		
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
            lockToCurrentRotation();
            
            try
            {
	            this.progressDialog.setMessage(AppGlobals.labels.get(165).toString()); 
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
			String strReq = params[0];
			String strRes = "";
			StringBuilder builder = new StringBuilder();
			StringBuilder builderError = new StringBuilder();
			int res = 0;
			ServiceResult sResult = new ServiceResult();
			
			try
			{
				res = AppServerUtils.fetchSocketData(strReq, builder, builderError);
				strRes = builder.toString();
			}
			catch (Exception ex)
			{
				res = -1;
				sResult.setMessage(AppGlobals.errorText);
				sResult.setCode(res);
				return sResult;
			}
			if (res < 0) 
			{
				sResult.setMessage(AppGlobals.errorText);
			}
			else
			{
				AppServerUtils.parseStatus(strRes, connection);
				
				if ((connection.getStatus() >= 0) && (connection.getErrorCode() == 0))
				{
					res = AppServerUtils.parseReturnCodeSet14(strRes);
					
					if (res < 0) 
					{
						if (AppGlobals.errorFallback.equals(""))
						{
							sResult.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
						}
						else
						{
							sResult.setMessage(AppGlobals.errorFallback);
						}						
					}
					else
					{
						if (AppGlobals.serverStatus.equals("0"))
						{
							AppGlobals.leaveLists = new LeaveLists();
							// get leave lists
							strReq = "<GNS><OBJECT>GET_IZIN_TALEP_LIST</OBJECT><AKTIF_USERID>"+ AppGlobals.userId +"</AKTIF_USERID><SECURITY_KEY>" + AppGlobals.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppGlobals.sessionId + "</SESSION_ID><DEVICE>" + AppGlobals.device + "</DEVICE><VERSION>" + AppGlobals.version + "</VERSION><PERNR>" + AppGlobals.personInfo.getPernr() + "</PERNR><PERSG>" + AppGlobals.personInfo.getPersg() +"</PERSG><LANGU>"+ AppGlobals.personInfo.getLangu()+ "</LANGU><MOABW>"+ AppGlobals.personInfo.getMoabw() +"</MOABW><MOLGA>"+ AppGlobals.personInfo.getMolga() +"</MOLGA><ORGEH>"+ AppGlobals.personInfo.getOrgeh() +"</ORGEH></GNS>";
							
							builder = new StringBuilder();
							builderError = new StringBuilder();
				
							sResult = new ServiceResult();
							int listRes = AppServerUtils.fetchSocketData(strReq, builder, builderError);
							
							strRes = builder.toString();
							
							if (listRes < 0) 
							{
								sResult.setMessage(AppGlobals.errorText);
								sResult.setCode(listRes);
								return sResult;
							}
							else
							{
								AppServerUtils.parseStatus(strRes, connection);
								
								if ((connection.getStatus() >= 0) && (connection.getErrorCode() == 0))
								{
									if (AppServerUtils.parseLeaveLists(strRes, AppGlobals.leaveLists) < 0) 
									{
										if (AppGlobals.errorFallback.equals(""))
										{
											sResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
										}
										else
										{
											sResult.setMessage(AppGlobals.errorFallback);
										}
									}
									else
									{
										sResult.setData(strRes);
										sResult.setCode(0);
										return sResult;
									}
								}
								else
								{
									if (connection.getErrorCode() == -5678)
									{
										sResult.setMessage(AppGlobals.labels.get(645).toString());
									}
									else
									{
										sResult.setMessage(AppGlobals.labels.get(381).toString());
									}
									sResult.setCode(connection.getErrorCode());
									return sResult;
								}
							}
						}
						else
						{
							if (AppGlobals.serverMessage.equals(""))
							{
								sResult.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
							}
							else
							{
								sResult.setMessage(AppGlobals.serverMessage);
							}
							return sResult;
						}
					}
					sResult.setCode(res);
					return sResult;
				}
				else
				{
					if (connection.getErrorCode() == -5678)
					{
						sResult.setMessage(AppGlobals.labels.get(645).toString());
					}
					else
					{
						sResult.setMessage(AppGlobals.labels.get(381).toString());
					}
					res = connection.getErrorCode();
				}
			}
			sResult.setCode(res);
			return sResult;
		}
		
		@Override
		public void onPostExecute(ServiceResult result)
        {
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
          	if (!AppGlobals.errorText.equals("")) 
        	{
        		AppGlobals.errorText = "";
                showAlert(AppGlobals.labels.get(552).toString(), 0, 1);
        	}
        	else if (!AppGlobals.serverStatus.equals("0"))
        	{
	        	if (AppGlobals.serverMessage.equals(""))
        		{
	        		showAlert(AppGlobals.labels.get(381).toString(), 0, 1);
        		}
	        	else
	        	{
        			showAlert(AppGlobals.serverMessage, 0, 1);
	        	}
        	}
        	else if (AppGlobals.serverStatus.equals("0"))
			{
        		if (AppGlobals.serverMessage.equals(""))
        		{
        			showAlert(AppGlobals.labels.get(380).toString(), 1, 1);
        		}
	        	else
	        	{
	        		showAlert(AppGlobals.serverMessage, 1, 1);
	        	}
			}
        }		
		 
	}		
	
	public final String readAsset(String assetPath)
	{
		String assetTxt = "";
        AssetManager assetManager = getAssets();

        try 
        {
            InputStream ims = assetManager.open(assetPath);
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
	
	public void openIzinTalepListWithFlag() 
	{
		AppGlobals.returnToListFlag = true;
		Intent i = new Intent(IzinTalepDetay02Activity.this, IzinTalepActivity.class);
		this.startActivity(i);
		finish();
	}
	
	public final void setButtonLabels()
	{		
		Button btnBack = (Button) findViewById(R.id.btnGeriIzinTalepDetay02);	
		Button btnOnaya = (Button) findViewById(R.id.btnOnayaGonderIzinTalepDetay02);
		Button btnIptal = (Button) findViewById(R.id.btnIptalIzinTalepDetay02);		
		TextView tvIzinTalepListTitle = (TextView) findViewById(R.id.tvIzinTalepDetay02Title);
		btnBack.setText(AppGlobals.labels.get(12).toString());
		tvIzinTalepListTitle.setText(AppGlobals.labels.get(363).toString());
		btnOnaya.setText(AppGlobals.labels.get(362).toString());
		btnIptal.setText(AppGlobals.labels.get(343).toString());		
	}
	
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
	
	@JavascriptInterface
	public void Ales(String argeConversionValue, String beginDateConversionValue, String beginHourConversionValue, 
			String beginMinuteConversionValue, String endHourConversionValue, String endMinuteConversionValue, 
			String descConversionValue, String addressConversionValue, String phoneConversionValue,
			String argeConversionValueOpt,String personalConversionValue, String activityTypeValue){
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
			if (argeConversionValue.equals("")){
				showAlert(AppGlobals.labels.get(372).toString(), 0, 2);
				return;
			}
			AppGlobals.falyt = "";
			AppGlobals.subty = argeConversionValue;			
		}else{
			if (activityTypeValue.equals("")){
				showAlert(AppGlobals.labels.get(633).toString(), 0, 2);
				return;
			}
			AppGlobals.falyt = activityTypeValue;
			
			if (personalConversionValue.equals("")){
				showAlert(AppGlobals.labels.get(372).toString(), 0, 2);
				return;
			}
			AppGlobals.subty = personalConversionValue;	
		}
		if (beginDateConversionValue.equals(""))
		{
			showAlert(AppGlobals.labels.get(373).toString(), 0, 2);
			return;
		}
		
		AppGlobals.begda = beginDateConversionValue;
		
		if (beginHourConversionValue.equals(""))
		{
			showAlert(AppGlobals.labels.get(378).toString(), 0, 2);
			return;
		}
		
		AppGlobals.begHour = beginHourConversionValue;
		
		if (beginMinuteConversionValue.equals(""))
		{
			showAlert(AppGlobals.labels.get(378).toString(), 0, 2);
			return;
		}
		
		AppGlobals.begMinute = beginMinuteConversionValue;
		
		if (endHourConversionValue.equals(""))
		{
			showAlert(AppGlobals.labels.get(379).toString(), 0, 2);
			return;
		}
		
		AppGlobals.endHour = endHourConversionValue;
		
		if (endMinuteConversionValue.equals(""))
		{
			showAlert(AppGlobals.labels.get(379).toString(), 0, 2);
			return;
		}
		
		AppGlobals.endMinute = endMinuteConversionValue;
		
		if (descConversionValue.equals(""))
		{
			AppGlobals.ackLm = "";
		}
		else
		{
			AppGlobals.ackLm = descConversionValue;
		}
		
		if (addressConversionValue.equals(""))
		{
			AppGlobals.address = "";
		}
		else
		{
			AppGlobals.address = addressConversionValue;
		}
		
		if (phoneConversionValue.equals(""))
		{
			AppGlobals.phone = "";
		}
		else
		{
			AppGlobals.phone = phoneConversionValue;
		}
		
		AppGlobals.serverMessage = "";
		AppGlobals.serverStatus = "";
		AppGlobals.pendingText = "";
		AppGlobals.pendingCode = 0;
		
		AppGlobals.begTime = AppGlobals.begHour + ":" + AppGlobals.begMinute;
		AppGlobals.endTime = AppGlobals.endHour + ":" + AppGlobals.endMinute;
		
		String req = "<GNS><OBJECT>IZIN_TALEP</OBJECT><AKTIF_USERID>"+ AppGlobals.userId +"</AKTIF_USERID><SECURITY_KEY>" + AppGlobals.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppGlobals.sessionId + "</SESSION_ID><DEVICE>" + AppGlobals.device + "</DEVICE><VERSION>" + AppGlobals.version + "</VERSION><ITYPE>02</ITYPE>"
				+ "<UNAME>" + AppGlobals.personInfo.getUname() + "</UNAME><PERNR>" + AppGlobals.personInfo.getPernr() +"</PERNR><ORGEH>"+ AppGlobals.personInfo.getOrgeh() +"</ORGEH>"
				+ "<SUBTY>" + xmlText(AppGlobals.subty) + "</SUBTY><BEGDA>" + xmlText(AppGlobals.begda) + "</BEGDA><BEGUZ>" + xmlText(AppGlobals.begTime) + "</BEGUZ><LANGU>" + AppGlobals.personInfo.getLangu() + "</LANGU><MOABW>"+ AppGlobals.personInfo.getMoabw() +"</MOABW>"
				+ "<MOLGA>"+ AppGlobals.personInfo.getMolga() +"</MOLGA><ISLEM>S</ISLEM><ENDUZ>"+xmlText(AppGlobals.endTime)+"</ENDUZ><ACKLM>"+xmlText(AppGlobals.ackLm)+"</ACKLM>"
				+ "<ADRES>"+xmlText(AppGlobals.address) +"</ADRES><TELEF>"+xmlText(AppGlobals.phone)+"</TELEF><AUFNR>"+AppGlobals.orderNumber+"</AUFNR>"
				+ "<FALYT>"+xmlText(AppGlobals.falyt)+"</FALYT><ISLEM>S</ISLEM></GNS>";
		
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
	
	
	private static String xmlText(String value)
	{
		if (value == null)
		{
			return value;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	public final void showAlert(String alertMessage, final int afterActionType, final int alertType) 
	{
		AlertDialog.Builder builder;
		String alertTitle = "";		
		
		AppGlobals.alertText = alertMessage;
		
		switch (alertType) 
		{
		case 1:
			alertTitle = AppGlobals.labels.get(206).toString();
			break;
		case 2:
			alertTitle = AppGlobals.labels.get(42).toString();
			break;
		}		
		
		builder = new AlertDialog.Builder(this);
		builder.setMessage(AppGlobals.alertText);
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

		try 
		{
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} 
		catch (Exception ex) 
		{
		}
	}
	
	public final void resetOrientation() 
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	@Override
	public void onBackPressed() 
	{
		openIzinTalepList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_izin_talep_detay_02);
		
		setButtonLabels();
		
		StringBuilder builderProjects = new StringBuilder();
		for(int v=0; v<AppGlobals.leaveLists.projects.size(); v++)
		{
			ProjectItem tempProjectItem = new ProjectItem();
			tempProjectItem.id = AppGlobals.leaveLists.projects.get(v).getId();
			tempProjectItem.name = AppGlobals.leaveLists.projects.get(v).getName();
			if (v == 0){
				builderProjects.append("<option value=\" "+ tempProjectItem.id + "\" " + " selected=\"selected\" "+">" +tempProjectItem.name+"</option>");
			}else{
				builderProjects.append("<option value=\" "+ tempProjectItem.id + "\" " + ">" +tempProjectItem.name+"</option>");
			}			
		}	
		
		StringBuilder builderActivityTypes = new StringBuilder();
		for(int v=0; v<AppGlobals.leaveLists.activityTypes.size(); v++)
		{
			ActivityType tempActivityTypeItem = new ActivityType();
			tempActivityTypeItem.id = AppGlobals.leaveLists.activityTypes.get(v).getId();
			tempActivityTypeItem.name = AppGlobals.leaveLists.activityTypes.get(v).getName();
			if (v == 0){
				builderActivityTypes.append("<option value=\" "+ tempActivityTypeItem.id + "\" " + " selected=\"selected\" "+">" +tempActivityTypeItem.name+"</option>");
			}else{
				builderActivityTypes.append("<option value=\" "+ tempActivityTypeItem.id + "\" " + ">" +tempActivityTypeItem.name+"</option>");
			}	
		}
		
		
		StringBuilder builderArgeLeaveTypes = new StringBuilder();
		for(int v=0; v<AppGlobals.leaveLists.argeLeaveTypes.size(); v++)
		{
			LeaveType tempArgeLeaveTypeItem = new LeaveType();
			tempArgeLeaveTypeItem.name = AppGlobals.leaveLists.argeLeaveTypes.get(v).getName();
			tempArgeLeaveTypeItem.id = AppGlobals.leaveLists.argeLeaveTypes.get(v).getId();
			if (v == 0){
				builderArgeLeaveTypes.append("<option value=\" "+ tempArgeLeaveTypeItem.getId() + "\" " + " selected=\"selected\" "+">" +tempArgeLeaveTypeItem.getName()+"</option>");
			}else{
				builderArgeLeaveTypes.append("<option value=\" "+ tempArgeLeaveTypeItem.getId() + "\" " + ">" +tempArgeLeaveTypeItem.getName()+"</option>");
			}	
		}
		
		
		StringBuilder builderLeaveTypes = new StringBuilder();
		for(int v=0; v< AppGlobals.leaveLists.leaveTypes.size(); v++)
		{
			LeaveType tempLeaveTypeItem = new LeaveType();
			tempLeaveTypeItem.name = AppGlobals.leaveLists.leaveTypes.get(v).getName();
			tempLeaveTypeItem.id = AppGlobals.leaveLists.leaveTypes.get(v).getId();
			if (v == 0){
				builderLeaveTypes.append("<option value=\" "+ tempLeaveTypeItem.getId() + "\" " + " selected=\"selected\" "+">" +tempLeaveTypeItem.getName()+"</option>");
			}else{
				builderLeaveTypes.append("<option value=\" "+ tempLeaveTypeItem.getId() + "\" " + ">" +tempLeaveTypeItem.getName()+"</option>");
			}	
		}
	    
	    
		String tempDisplayStyleProjects = "";
		
		if (AppGlobals.leaveLists.projects.size() == 0){
			tempDisplayStyleProjects = "display:none;";
		}
	    
		htmlContent = readAsset("izin_talep_saatlik.html");
		
		htmlContent = htmlContent.replace("[!DISPLAY_STYLE_PROJELER!]", tempDisplayStyleProjects);
		htmlContent = htmlContent.replace("[!DISPLAY_STYLE_FAALIYET_TURLERI!]", "display:none;");
		htmlContent = htmlContent.replace("[!DISPLAY_STYLE_IZIN_TURU_ARGE!]", "display:none;");
		htmlContent = htmlContent.replace("[!DISPLAY_STYLE_IZIN_TURU!]", "");
		
		htmlContent = htmlContent.replace("[!PROJELER 631!]", AppGlobals.labels.get(631).toString());
		htmlContent = htmlContent.replace("[!PROJELER_OPTIONS!]", builderProjects.toString());
		htmlContent = htmlContent.replace("[!FAALIYET_TURLERI 632!]", AppGlobals.labels.get(632).toString());
		htmlContent = htmlContent.replace("[!FAALIYET_TURLERI_OPTIONS!]", builderActivityTypes.toString());
		
		htmlContent = htmlContent.replace("[!IZIN_TURU 364!]", AppGlobals.labels.get(364).toString());
		htmlContent = htmlContent.replace("[!IZIN_TURU_ARGE_OPTIONS!]", builderArgeLeaveTypes.toString());
		
		htmlContent = htmlContent.replace("[!IZIN_TURU_OPTIONS!]", builderLeaveTypes.toString());
		
		htmlContent = htmlContent.replace("[!BASLANGIC_TARIHI 355!]", AppGlobals.labels.get(355).toString());
		htmlContent = htmlContent.replace("[!BASLANGIC_SAAT 365!]", AppGlobals.labels.get(365).toString());
		htmlContent = htmlContent.replace("[!BITIS_SAAT 366!]", AppGlobals.labels.get(366).toString());
		htmlContent = htmlContent.replace("[!ACIKLAMA 367!]", AppGlobals.labels.get(367).toString());
		htmlContent = htmlContent.replace("[!IZINDE_BULUNACAK_ADRES 368!]", AppGlobals.labels.get(368).toString());
		htmlContent = htmlContent.replace("[!TELEFON 369!]", AppGlobals.labels.get(369).toString());
		
		htmlContent = htmlContent.replace("[!DP_CURRENT_TEXT 409!]", AppGlobals.labels.get(409).toString());
		htmlContent = htmlContent.replace("[!DP_CLOSE_TEXT 410!]", AppGlobals.labels.get(410).toString());
		htmlContent = htmlContent.replace("[!DP_DAY_NAMES 411!]", AppGlobals.labels.get(411).toString());
		htmlContent = htmlContent.replace("[!DP_DAY_NAMES_MIN 412!]", AppGlobals.labels.get(412).toString());
		htmlContent = htmlContent.replace("[!DP_MONTH_NAMES 413!]", AppGlobals.labels.get(413).toString());
		htmlContent = htmlContent.replace("[!DP_MONTH_NAMES_SHORT 414!]", AppGlobals.labels.get(414).toString());
		
		
		final WebView webView = (WebView) findViewById(R.id.wvIzinTalepDetay02SaatlikIzin);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(this, "Android");
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", "");

		Button btnGeriIzinTalepDetay02 = (Button) findViewById(R.id.btnGeriIzinTalepDetay02);

		btnGeriIzinTalepDetay02.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				openIzinTalepList();
			}
		});
		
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
				webView.loadUrl("javascript:Android.Ales($(\"#cmb_SUBTY\").val(), $(\"#datepicker_baslangic\").val().trim(), $('#BEGUZ_SAAT').val().trim(), $('#BEGUZ_DAKIKA').val().trim(), $('#ENDUZ_SAAT').val().trim(), $('#ENDUZ_DAKIKA').val().trim(), $('#aciklama').val().trim(), $('#adres').val().trim(), $('#tel').val().trim(), $('#cmb_AUFNR').val(),$('#cmb_SUBTY_ARGE').val(),$('#cmb_FALYT').val())");
				
			}
		});	
		
		AppGlobals.registerActivity(this);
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

	@Override
	public void onUserLeaveHint() 
	{
		AppGlobals.setCurrentActivity(null);
	}

}
