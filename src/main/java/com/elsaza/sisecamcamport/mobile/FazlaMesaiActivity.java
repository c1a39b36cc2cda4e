/*
 * Shows two tappable content rows with localized labels and optional count badges, and turns a tap
 * on either row into a list request to the app server. Tapping row one sets AppState.itemType to
 * "1" and row two to "2", then builds an XML request string, cancels any earlier FmListTask and
 * starts a new one. The task locks the screen orientation and shows a progress dialog, fetches and
 * parses the reply on a background thread into the shared responseStatus and AppState.fmRows, and
 * then either shows an alert or opens FazlaMesaiDetay01Activity. Back navigation goes to
 * BOActivity or TumUygulamalarActivity depending on AppState.fmOrigin, and onResume and onPause
 * each send an activity event through AppState.ActivityEventTask.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class FazlaMesaiActivity extends Activity {

	/**
	 * Holds the most recently started FmListTask so that the next tap can cancel it before
	 * starting another; only one task is referenced at a time.
	 */
	public FmListTask listTask;
	/**
	 * Written by FmListTask.doInBackground through parseStatus and read again in onPostExecute;
	 * the same instance is reused by every task this activity starts.
	 */
	public ResponseStatus responseStatus = new ResponseStatus();
	
	@Override
	public void onBackPressed(){

		// The system back key takes the same route as the on-screen back button.
		returnToMainMenu();
		
	}
	
	public void returnToMainMenu(){
		
		Intent intent;
		
		// equals is called on fmOrigin itself, so it must be non-null here; any value other than
		// "BO" leads to TumUygulamalarActivity.
		if(AppState.fmOrigin.equals("BO"))
			intent = new Intent(FazlaMesaiActivity.this, BOActivity.class);
		else
			intent = new Intent(FazlaMesaiActivity.this, TumUygulamalarActivity.class);
		
		startActivity(intent);			
		finish();
		
	}
	
	public void openDetailList(){
		
		Intent intent;
		
		// Reached only from an alert whose nextAction is 1. It opens the detail list when fmRows
		// holds at least one row, and otherwise falls back to TumUygulamalarActivity.
		if(AppState.fmRows.size() > 0){
			intent = new Intent(this, FazlaMesaiDetay01Activity.class);
			Log.d(null, "FM Detay 01 Listesine intended");
		}
		else{
			intent = new Intent(this, TumUygulamalarActivity.class);
			Log.d(null, "Menu intended");
		}
		
		startActivity(intent);
		finish();
		
	}

	
	public final void applyLabels(){
		
		Button btnGeri = (Button)findViewById(R.id.btnGeriFazlaMesai);		
		TextView tvTitle = (TextView)findViewById(R.id.tvFazlaMesaiTitle);		
		TextView tvContent01 = (TextView)findViewById(R.id.tvBeyazYaka01FazlaMesai);
		TextView tvContent02 = (TextView)findViewById(R.id.tvMaviYaka02FazlaMesai);
		
		// Labels are read by fixed positions, so AppState.labels must contain every index used
		// here, or get throws.
		btnGeri.setText(AppState.labels.get(12).toString());
		tvTitle.setText(AppState.labels.get(11).toString());
		tvContent01.setText(AppState.labels.get(37).toString());
		tvContent02.setText(AppState.labels.get(38).toString());
		
	}
	
	
	@SuppressLint("NewApi")
	public final void updateOrientation() {
	    // The rotation is reported relative to the device's natural orientation, so it is combined
	    // with the screen's aspect to pick a fixed orientation. For example, ROTATION_90 with
	    // width 1920 and height 1080 locks LANDSCAPE, while ROTATION_90 with a taller-than-wide
	    // screen locks REVERSE_PORTRAIT.
	    Display display = getWindowManager().getDefaultDisplay();
	    int rotation = display.getRotation();
	    
	    Point size = new Point();
	    display.getSize(size);
	    
	    int height = size.y;   
	    int width = size.x;    

	    // Lock the orientation to the current one while the task is running
	    switch (rotation) { 
	        case Surface.ROTATION_90: 
	            if (width > height)  
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
	            else 
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT); 
	            break; 
	        case Surface.ROTATION_180: 
	            if (height > width) 
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);//9
	            else 
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//8
	            break; 
	        case Surface.ROTATION_270: 
	            if (width > height) 
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//8
	            else  
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//1
	                break; 
	        // Covers ROTATION_0, the natural orientation.
	        default :
	        	if (height > width) 
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//1
	            else  
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //0
	    } 
	}

	
	public final void showNotificationBadges(){

		// The count is compared as text, so any value other than 0, negative ones included, is
		// shown; with 0 the badge keeps the visibility the layout gave it.
		String whiteCollarCount = Integer.toString(AppState.userInfo.getFmkdCountValue());
		if(!whiteCollarCount.equals("0")){			
			TextView tvNotificationBubleIcon = (TextView)findViewById(R.id.tvNotificationBeyazYakaText);
			tvNotificationBubleIcon.setText(whiteCollarCount);
			tvNotificationBubleIcon.setVisibility(TextView.VISIBLE);
		}
		
		String blueCollarCount = Integer.toString(AppState.userInfo.getFmmyCountValue());
		if(!blueCollarCount.equals("0")){
			TextView tvNotificationBubleIcon = (TextView)findViewById(R.id.tvNotificationMaviYakaText);
			tvNotificationBubleIcon.setText(blueCollarCount);
			tvNotificationBubleIcon.setVisibility(TextView.VISIBLE);			
		}
		
	}
	
	
	/**
	 * Stores the message in AppState.messageText before showing it. A titleKey of 1 or 2 selects a
	 * label for the title, and any other value leaves the title empty. Only a nextAction of 1
	 * makes OK call openDetailList; any other value just closes the dialog.
	 */
	public final void showAlertDialog(String alertMessage, final int nextAction, final int titleKey){
		
		AppState.messageText = alertMessage;
		
		String alertTitle = "";
		
        if(titleKey == 1)
            alertTitle = AppState.labels.get(206).toString();
        else if (titleKey == 2)
            alertTitle = AppState.labels.get(42).toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(FazlaMesaiActivity.this);
        builder.setMessage(AppState.messageText);
        builder.setTitle(alertTitle);
        
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if(nextAction == 1){
                	openDetailList();
                }

            }
        });

        // An exception from creating or showing the dialog is caught and ignored, so no dialog
        // appears and nextAction never runs.
        try{
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
        catch(Exception whe){

        }
		
	}
	
	
	/**
	 * Releases the orientation lock that FmListTask.onPreExecute sets through updateOrientation.
	 */
	public final void unspecifyOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fazla_mesai);

		// Must follow setContentView, since both calls look up views in the inflated layout.
		applyLabels();
		showNotificationBadges();
		
		Button btnGeri = (Button)findViewById(R.id.btnGeriFazlaMesai);
        btnGeri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	returnToMainMenu();
				
            }
        });
		
		RelativeLayout rlContent01 = (RelativeLayout)findViewById(R.id.rlContent01FazlaMesai);
		rlContent01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	// Set before the request is built because it is embedded in the ITYPE element; the
            	// value also stays in AppState after the tap.
            	AppState.itemType = "1";
                                        
                // The request is assembled from the session fields and user info; only ITYPE
                // differs between the two rows.
                String soapData = "<GNS><OBJECT>GET_FM_LIST</OBJECT>" +
                        "<AKTIF_USERID>"+ AppState.userId +"</AKTIF_USERID>" +
                        "<SECURITY_KEY>"+ AppState.securityKey +"</SECURITY_KEY>" +
                        "<SESSION_ID>"+ AppState.sessionId +"</SESSION_ID>" +
                        "<DEVICE>"+ AppState.deviceId +"</DEVICE>" +
                        "<VERSION>"+ AppState.appVersion + "</VERSION>" +
                        "<ITYPE>"+ AppState.itemType +"</ITYPE>" +
                        "<PERNR>"+ AppState.userInfo.getPernr() +"</PERNR>" +
                        "<ORGEH>"+ AppState.userInfo.getOrgeh() +"</ORGEH>" +
                        "<PLANS>"+ AppState.userInfo.getPlans() +"</PLANS>" +
                        "<PERSG>"+ AppState.userInfo.getPersg() +"</PERSG>" +
                        "<LANGU>"+ AppState.userInfo.getLangu() +"</LANGU></GNS>";
                        
                // cancel(true) interrupts the running task, and a cancelled AsyncTask gets
                // onCancelled instead of onPostExecute, so an older request's result does not
                // trigger an alert or navigation.
                if(listTask != null){

                    try{
                        
                        listTask.cancel(true);
                        Log.d(null, "socket cancelled");
                    }
                    catch (Exception sde){
                    }
                }
                
                // A fresh task is created on every tap because an AsyncTask instance can be
                // executed only once.
                listTask = new FmListTask(FazlaMesaiActivity.this);
                listTask.execute(soapData);				
            	
            }
		
		});

		// Same flow as the first row, except that itemType is "2".
		RelativeLayout rlContent02 = (RelativeLayout)findViewById(R.id.rlContent02FazlaMesai);
		rlContent02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	AppState.itemType = "2";
                            
                String soapData = "<GNS><OBJECT>GET_FM_LIST</OBJECT>" +
                        "<AKTIF_USERID>"+ AppState.userId +"</AKTIF_USERID>" +
                        "<SECURITY_KEY>"+ AppState.securityKey +"</SECURITY_KEY>" +
                        "<SESSION_ID>"+ AppState.sessionId +"</SESSION_ID>" +
                        "<DEVICE>"+ AppState.deviceId +"</DEVICE>" +
                        "<VERSION>"+ AppState.appVersion + "</VERSION>" +
                        "<ITYPE>"+ AppState.itemType +"</ITYPE>" +
                        "<PERNR>"+ AppState.userInfo.getPernr() +"</PERNR>" +
                        "<ORGEH>"+ AppState.userInfo.getOrgeh() +"</ORGEH>" +
                        "<PLANS>"+ AppState.userInfo.getPlans() +"</PLANS>" +
                        "<PERSG>"+ AppState.userInfo.getPersg() +"</PERSG>" +
                        "<LANGU>"+ AppState.userInfo.getLangu() +"</LANGU></GNS>";
                        
                if(listTask != null){

                    try{
                        
                        listTask.cancel(true);
                        Log.d(null, "socket cancelled");
                    }
                    catch (Exception sde){
                    }
                }
                
                listTask = new FmListTask(FazlaMesaiActivity.this);
                listTask.execute(soapData);				
                            	
            }		
		
		});
		
		AppState.trackActivity(this);
		
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fazla_mesai, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action; every other item is passed to the
		// superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
    @Override
    public void onPause() {

        super.onPause();

        try{        

            // Sends the activity name with contentInfo "CIKIS" on pause, mirroring the "GIRIS"
            // event sent on resume. Any exception, such as a missing label, is caught and logged,
            // so pausing still completes.
            AppState.activityName = AppState.labels.get(673).toString();
            AppState.contentInfo = "CIKIS";     

            AppState.ActivityEventTask activityEventTask = new AppState.ActivityEventTask();
            activityEventTask.execute();


        }
        catch (Exception e){

            Log.d("DBTaskException", e.getMessage());

        }

    }


    @Override
    public void onRestart() {
        super.onRestart();
    }


    @Override
    public void onResume() {
        super.onResume();


        try{

            AppState.activityName = AppState.labels.get(673).toString();         
            AppState.contentInfo = "GIRIS";
                      
            AppState.ActivityEventTask activityEventTask = new AppState.ActivityEventTask();
            activityEventTask.execute();


        }
        catch (Exception e){
            Log.d("DBTaskException", e.getMessage());
        }

    }


    @Override
    public void onUserLeaveHint() {

        AppState.finishActivities(null); 

    }
    
    
    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. Keeping the orientation locked between them avoids a rotation recreating the
     * activity while the task and its dialog still refer to it.
     */
    public class FmListTask extends AsyncTask<String,Void,ServiceResult>{
        
        public ProgressDialog progressDialog;
        private String failureMessage;
        
        public FmListTask(FazlaMesaiActivity activity){
            
            try{
                // If creation fails, progressDialog stays null; onPreExecute then throws inside
                // its own try and skips the dialog, and onPostExecute's null check skips
                // dismissing it.
                progressDialog = new ProgressDialog(activity);
            }
            catch (Exception pde){
                
                
            }
            
        }
        
        @Override
        public ServiceResult doInBackground(String... params) {
            
            String soapData = params[0];
            StringBuilder dataBuff = new StringBuilder();
            StringBuilder exceptionBuff = new StringBuilder();
            ServiceResult result = new ServiceResult();
            
            // A negative return means the connection failed, with the error text in exceptionBuff;
            // otherwise the raw reply is in dataBuff.
            int status = AppServerUtils.fetchSocketData(soapData, dataBuff, exceptionBuff);
            
            if(status < 0){
                
                /*
                 * Bağlantı başarısız; hata metni exceptionBuff içinde.
                 */
                result.setMessage(exceptionBuff.toString());                
                // failureMessage is set on every fetch failure, even when the text is empty, so
                // onPostExecute's first check always catches this path.
                failureMessage = exceptionBuff.toString();
            }
            else{
                
                AppServerUtils.parseStatus(dataBuff.toString(), responseStatus);
                
                // Success requires a flag of at least 0 and a code of exactly 0. The rows are
                // cleared first so that parseFmRows refills them rather than appending to an
                // earlier result.
                if(responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0){
                    
                    AppState.fmRows.clear();
                    status = AppServerUtils.parseFmRows(dataBuff.toString(), AppState.fmRows);
                    
                    if(status < 0){
                        
                        result.setMessage(exceptionBuff.toString());
                        result.setCode(status);
                        failureMessage = exceptionBuff.toString();
                    }
                    
                	// On success no code is set here unless row parsing failed, in which case the
                	// parse status and error text are recorded.
                	return result;                    
                }
                else if (responseStatus.getCode() == -5678)        		
                	result.setMessage(AppState.labels.get(645).toString());
                else
                	result.setMessage(AppState.labels.get(381).toString());
                
                // The server's code becomes the result code. For example, a code of -5678 gives
                // result code -5678 with label 645 as the message, while a code of 3 gives code 3
                // with label 381. onPostExecute reads responseStatus directly rather than these
                // result fields.
                status = responseStatus.getCode();
            }
            
            result.setCode(status);
            return result;
        }
        
        
        @Override
        public void onPostExecute(ServiceResult result) {
            
            try{
                                
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            catch(Exception pde){
                
            }
            
            // The orientation lock is released before any alert or navigation happens.
            unspecifyOrientation();
            
            // A connection or row parse failure in this task is shown first; otherwise the
            // decision comes from responseStatus.
            if(failureMessage != null){
                // An empty error text is replaced by label 157. nextAction 0 means OK only closes
                // the dialog.
                showAlertDialog(failureMessage.length() > 0 ? failureMessage : AppState.labels.get(157).toString(), 0, 1);
                return;
            }
            // Only reached when the fetch succeeded, because every fetch failure sets
            // failureMessage.
            if(responseStatus.getFlag() < 0 || responseStatus.getCode() != 0){
            	
                showAlertDialog(AppState.labels.get(157).toString(), 0, 1);
                
                return;
            }
            
			// Navigation depends on userInfo's count, not on the rows just parsed. When the count
			// is 0, the alert uses nextAction 1, so OK runs openDetailList, which decides by the
			// size of fmRows.
			if(AppState.userInfo.getFmCount() > 0){
	            Intent intent = new Intent(FazlaMesaiActivity.this, FazlaMesaiDetay01Activity.class);
	            startActivity(intent);
	            finish();
			}
            else{
            	
            	showAlertDialog(AppState.labels.get(207).toString(), 1, 1);
            
            }
        }
        
        @Override
        public void onPreExecute() {
            
            super.onPreExecute();
            
            // The orientation is locked before the dialog appears, so it stays locked until
            // onPostExecute releases it.
            updateOrientation();
            
            
            try{
                
                progressDialog.setMessage(AppState.labels.get(165).toString());
                // Not cancelable, so the user cannot dismiss it while the request is still
                // running.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            catch(Exception pde){
                
            }
            
        }
    
    }        

	
}
