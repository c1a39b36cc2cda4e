/*
 * Shows one travel request's car-rental text and approval history in a WebView, and sends the
 * user's approve or reject decision to the server. onCreate fills HTML asset templates from the
 * row at AppState.syhtRows[selectedIndex]. A button calls sendApproval, which builds an XML
 * request and runs SubmitTask. SubmitTask locks orientation and shows a progress dialog, sends the
 * request over the socket, and on success fetches the travel list again into AppState.syhtRows.
 * onPostExecute then picks an alert from the shared response status and
 * AppState.changeSubrc/changeReturn, and its OK button may move on to the list screen.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppServerUtils;
import unnamed.ApprovalStep;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class SeyahatAracActivity extends Activity {

	/**
	 * The finished HTML page. It is static, so every instance shares it, and each onCreate
	 * overwrites it.
	 */
	public static String str_page = "";
	/**
	 * One status object reused for every submission. parseStatus fills it on the background
	 * thread, and onPostExecute reads it on the UI thread to choose the alert.
	 */
	public ResponseStatus response = new ResponseStatus();
	
	/**
	 * Holds the most recent submission so that sendApproval can cancel it before starting another.
	 */
	public SubmitTask _servicetask = null;
	/**
	 * Reset to 0 in onCreate and set to 1 in the background once the server accepts the decision.
	 * It is passed as the close flag when a socket error is shown, so OK still leads to the list
	 * after a decision has gone through.
	 */
	public int _loadstatus = 0;
	
	/**
	 * These static helpers only forward to the instance methods of the activity passed in. The
	 * inner task calls them with SeyahatAracActivity.this.
	 */
	public static void releaseOrientation(SeyahatAracActivity act)
	{              		
		act.unlockOrientation(); 
	}
	public static void applyScreenOrientation(SeyahatAracActivity act)
	{
		act.lockOrientationToRotation();                
	}
	
	public static ResponseStatus getServerResponse(SeyahatAracActivity act)
	{          
		return act.response;            
	}	
	
	public static void showMessage(SeyahatAracActivity act, String message,int closeactivity,int dialogflag)
	{  
		act.showAlert(message, closeactivity, dialogflag);
	}	
	
	/**
	 * The approve button passes "1" and the reject button passes "2". sendApproval turns "1" into
	 * ITYPE O and any other value into R.
	 */
	public static void submitDecision(SeyahatAracActivity act, String Appak)
	{  
		act.sendApproval(Appak);		
	}	
	
	/**
	 * Runs one submission: onPreExecute on the UI thread, doInBackground for up to two socket
	 * round trips, then onPostExecute on the UI thread. An AsyncTask runs only once, so each
	 * submission creates a new task.
	 */
	public class SubmitTask extends AsyncTask<String, Void, ServiceResult> {
        public ProgressDialog _dialog;
        /**
         * The constructor runs on the caller's thread, the UI thread when called from
         * sendApproval. If creating the dialog throws, _dialog stays null; the try in onPreExecute
         * then swallows the failure and the isShowing check in onPostExecute skips the dismiss.
         */
        public SubmitTask(SeyahatAracActivity act){
               try{
               _dialog = new ProgressDialog(act);
               }catch (Exception e) { }
        }
        @Override
        public ServiceResult doInBackground(String... s_input_params) {             
               // Only the first parameter is used: the full GNS request built by sendApproval.
               String s_input = s_input_params[0];
               
               StringBuilder bldr=new StringBuilder();
               StringBuilder erbldr=new StringBuilder();           
               
               ServiceResult sr = new ServiceResult();
               int i_ret;               
                              
               // A negative return means the socket call failed. On success the reply text is in
               // bldr; erbldr is not read afterwards.
               i_ret = AppServerUtils.fetchSocketData(s_input, bldr,erbldr);
               if(i_ret <0) 
               {
                    // The code is set at the shared sr.setCode below. onPostExecute checks
                    // socketErrorMessage before anything else, so this path ends in the
                    // socket-error alert.
                    sr.setMessage(AppState.socketErrorMessage);
               }
               else
               {                                           
            	   // Fills the shared response. Flag >= 0 together with code 0 is the only case
            	   // treated as accepted, both here and in onPostExecute.
            	   AppServerUtils.parseStatus(bldr.toString(),SeyahatAracActivity.getServerResponse(SeyahatAracActivity.this)); 
                 
                   if(SeyahatAracActivity.getServerResponse(SeyahatAracActivity.this).getFlag()>=0 && SeyahatAracActivity.getServerResponse(SeyahatAracActivity.this).getCode()==0)
                   {                                                                                    		
                 
                    	// A negative return means the reply's change result could not be parsed.
                    	// Otherwise the outcome is read from AppState.changeSubrc and
                    	// changeReturn, which sendApproval cleared before sending.
                    	i_ret = AppServerUtils.parseChangeReturn(bldr.toString());
                        
                        if(i_ret <0)
                    	{                                                                       
	                    	// Falls back to a fixed literal when AppState.errorMessage is empty.
	                    	if(AppState.errorMessage.equals("")) sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
	                    		else sr.setMessage(AppState.errorMessage); 
	                    	sr.setCode(i_ret); 
	                    	return sr;                          				                     		                     	
                    	}
                    	else
                    	{                                                
                			// A subrc of "0" means the decision was applied, so the list is loaded
                			// again to drop the handled request.
                			if(AppState.changeSubrc.toString().equals("0"))                			
                			{      
                				ServiceResult sr2 = new ServiceResult();                                
      						 	_loadstatus=1;      						 	
      						 	// The list is replaced before the fetch. If the fetch fails,
      						 	// syhtRows stays empty, and openTravelList then opens
      						 	// TumUygulamalarActivity.
      						 	AppState.syhtRows = new ArrayList<>();                                        		  						     						
      							//  Get yolculuk requests.
      	   						s_input = "<GNS>" +
 	    						"<OBJECT>GET_SYHT_LIST</OBJECT>" +
 	    						"<AKTIF_USERID>"+ AppState.userId +"</AKTIF_USERID>"+
 	    						"<SECURITY_KEY>"+ AppState.securityKey +"</SECURITY_KEY>"+
 	    						"<SESSION_ID>"+ AppState.sessionId +"</SESSION_ID>"+
 	    						"<DEVICE>"+ AppState.deviceId +"</DEVICE>" +
 	    						"<VERSION>"+ AppState.appVersion +"</VERSION>"+
 		  	    				"<PERNR>"+ AppState.userInfo.getPernr() +"</PERNR>"+
 		  	    				"<PLANS>"+ AppState.userInfo.getPlans() +"</PLANS>"+
 		  	    				"<LANGU>"+ AppState.userInfo.getLangu() +"</LANGU>" +
 		  	    				"</GNS>";		      
		      	      			// New builders, so the list reply is not appended to the approval
		      	      			// reply that is still in bldr.
		      	      			bldr=new StringBuilder();
		      	       			erbldr=new StringBuilder();      	        					
		      	       			String sresponse = "";
		      	       			i_ret = AppServerUtils.fetchSocketData(s_input, bldr,erbldr);      	   		      	       			
		      	       			sresponse = bldr.toString();
		      	       			
		      	       			// Returns at once on a socket failure of the list call.
		      	       			// _loadstatus is already 1, so the socket-error alert still closes
		      	       			// to the list.
		      	       			if(i_ret <0) 
		      	       			{
		      	       				sr2.setMessage(AppState.socketErrorMessage);
		      	       					sr2.setCode(i_ret); 
		      	       					return sr2;
		      	       			}		      	       			
		      	       			else
		      	       			{
	      	       		        	// Uses a separate status object so that the shared response
	      	       		        	// keeps the approval's status, which onPostExecute relies on.
	      	       		        	ResponseStatus listStatus = new ResponseStatus();
	      	       		        	AppServerUtils.parseStatus(sresponse,listStatus); 
	      	       		               
			                    	if(listStatus.getFlag()>=0 && listStatus.getCode()==0){				                           
			                    		AppState.syhtRows.clear();
			                    		// Fills syhtRows from the list reply. A negative return
			                    		// means parsing failed.
			                    		i_ret = AppServerUtils.parseSyhtRows(sresponse,AppState.syhtRows);
			                    		if(i_ret <0)
			                    		{                                                                       
			    	                    	if(AppState.errorMessage.equals("")) sr2.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
			    	                    		else sr2.setMessage(AppState.errorMessage); 
			    	                    	sr2.setCode(i_ret); 
			    	                    	return sr2;			                    				                     		                     	
			                    		}
			                    		else
			                    		{                                                
			                    			i_ret = 0;   				
			                    			// Stores how many requests remain. For example, three
			                    			// rows left after this approval gives a count of 3.
			                    			AppState.userInfo.setSyhtCountValue(AppState.syhtRows.size());                			
			                    			Log.d(null,"AppState.userInfo.getSyhtCountValue()" + Integer.toString(AppState.userInfo.getSyhtCountValue()));
			                    			sr2.setData(sresponse);
			                    			sr2.setCode(i_ret);
			                    		}
			                             	
			                     	}
			                     	else
			                    	{				                    		
			                    		// Code -5678 selects label 645 for the message; any other
			                    		// failure code selects label 381.
			                    		if(listStatus.getCode()==-5678)
			                    			sr2.setMessage(AppState.labels.get(645).toString());                                        		  						                    		
			                    		else sr2.setMessage(AppState.labels.get(381).toString());       		  						
		                    			sr2.setCode(listStatus.getCode());      		  						
			                    	}

		      	       			}		
                                // Returns the list-fetch result whether or not the fetch worked,
                                // because the decision itself has already succeeded at this point.
                                return sr2;                
                			}
                    	else
                    	{                            
                    		// A nonzero subrc means the server refused the change. The message is
                    		// changeReturn, or the literal when that is empty, and the code is
                    		// changeSubrc read as an integer, so it must hold one here.
                    		if(AppState.changeReturn.equals("")) sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                        		else sr.setMessage(AppState.changeReturn);  
                                
                    		i_ret = Integer.parseInt(AppState.changeSubrc);
                            sr.setCode(i_ret);                        
                            return sr;
                    	}
                       }
                   }                   
                   else
                   {                                               
                	   	// The first status was not accepted. Code -5678 picks label 645 and any
                	   	// other code picks label 381, and the status code becomes the result code.
                	   	if(SeyahatAracActivity.getServerResponse(SeyahatAracActivity.this).getCode()==-5678)
                       		sr.setMessage(AppState.labels.get(645).toString());                                  			
                   		else sr.setMessage(AppState.labels.get(381).toString());                                                         
                    	i_ret = SeyahatAracActivity.getServerResponse(SeyahatAracActivity.this).getCode();
                    }
               }    
       		   // Reached from the first socket failure and from the rejected-status branch. Every
       		   // other branch has already returned.
       		   sr.setCode(i_ret); 
       		   return sr;
               
        }
        @Override
        public void onPostExecute(ServiceResult sr) {
               try{
                     if ((_dialog != null) && _dialog.isShowing()) {
                            _dialog.dismiss();
                     }
               }catch (Exception e) { }
               
               // Releases the lock that onPreExecute set.
               releaseOrientation(SeyahatAracActivity.this);
               
               // The socket error takes priority. It is cleared after being shown so that it does
               // not come back on the next submission.
               if (!AppState.socketErrorMessage.equals("")) {        	           
		           showMessage(SeyahatAracActivity.this, AppState.socketErrorMessage,_loadstatus,1);
		           AppState.socketErrorMessage="";
               }
               else
               {
                   // Same acceptance test as in doInBackground, applied to the approval's status.
                   if((SeyahatAracActivity.getServerResponse(SeyahatAracActivity.this).getFlag()>=0 && SeyahatAracActivity.getServerResponse(SeyahatAracActivity.this).getCode()==0)) {
		        	   // A refused change uses close flag 0, so the user stays on this screen and
		        	   // can try again. The message is label 381 when changeReturn is empty.
		        	   if(!AppState.changeSubrc.equals("0")){			        		  
			        	   if(AppState.changeReturn.equals("")) 			        		  
			        		   showMessage(SeyahatAracActivity.this, AppState.labels.get(381).toString(),0,1);                		        	  
			        	   else
			        		   showMessage(SeyahatAracActivity.this, AppState.changeReturn,0,1);
			           }
			           else
			           {
			        	   // Success uses close flag 1, so OK opens the travel list. The message
			        	   // is changeReturn, or label 380 when that is empty.
			        	   if(AppState.changeReturn.equals("")) showMessage(SeyahatAracActivity.this, AppState.labels.get(380).toString(),1,1);                		        	  
			        	   else showMessage(SeyahatAracActivity.this, AppState.changeReturn.toString(),1,1);
			           }
                   }
                   else
                   {
                	   // A rejected status shows label 552 and keeps the screen open.
                	   showMessage(SeyahatAracActivity.this, AppState.labels.get(552).toString(),0,1);                        	   
	                                 
                   }
               }              
        }
        @Override
        public void onPreExecute() {
               super.onPreExecute();
               
               // Orientation is locked before the dialog shows, so rotating during the request
               // causes no configuration change while the task is running.
               applyScreenOrientation(SeyahatAracActivity.this);
               try{
                     _dialog.setMessage(AppState.labels.get(165).toString());
                     _dialog.setCancelable(false);
                     _dialog.show();
               }catch (Exception e) { }
        }
 }
	/**
	 * Reads the whole asset in one read call, using available() as the size. The bytes are decoded
	 * with the platform default charset. On an IOException it logs the error and returns "", so
	 * the replace calls in onCreate then work on an empty page.
	 */
	public final String ReadAssetsFile(String fileName){  
    	AssetManager assetManager = getAssets();
		InputStream source = null;
		int size = 0;
		byte[] buffer = null;
		String msg = "";
		    try {
		         source = assetManager.open(fileName);
		          size = source.available();
		          buffer = new byte[size];
		          source.read(buffer);
		          source.close();
		          msg = new String(buffer);
		    } catch (IOException e) {
		          Log.e("message: ", e.getMessage());
		    }
		    return msg;
    }    
    
    /**
     * Goes back to SeyahatDetay01Activity when AppState.returnScreen is "MAIN" and to
     * SeyahatDetay03Activity otherwise. It finishes this activity so it is not left on the back
     * stack.
     */
    public void openDetail()
    {
    	Intent ydeg = null;
		if(AppState.returnScreen.equals("MAIN"))
			ydeg = new Intent(this, SeyahatDetay01Activity.class);	
		else
			ydeg = new Intent(this, SeyahatDetay03Activity.class);
		startActivity(ydeg);
		 
		this.finish();
    }
    
    /**
     * Opens the travel list when rows remain and the all-applications screen when the list is
     * empty. For example, an approval that removed the last request leads to
     * TumUygulamalarActivity.
     */
    public void openTravelList()
    {
    	Intent ydeg = null;
		if(AppState.syhtRows.size()>0)
			ydeg = new Intent(this, SeyahatActivity.class);
		else
			ydeg = new Intent(this, TumUygulamalarActivity.class);
		startActivity(ydeg);
		 
		this.finish();
    }
    
    /**
     * Sets the button and title texts from AppState.labels by fixed index: 12, 641, 23 and 24.
     */
    public final void bindLabels()
    {
       	Button btnBack = (Button)findViewById(R.id.btnGeriSeyahatArac);
        Button btnApprove = (Button)findViewById(R.id.btnOnaylaSeyahatArac);
        Button btnReject = (Button)findViewById(R.id.btnReddetSeyahatArac);
        TextView tv = (TextView)findViewById(R.id.tvSeyahatAracTitle); 
        btnBack.setText(AppState.labels.get(12).toString());
        tv.setText(AppState.labels.get(641).toString());
        btnApprove.setText(AppState.labels.get(23).toString());
        btnReject.setText(AppState.labels.get(24).toString());
    }
    
    
    /**
     * Undoes lockOrientationToRotation, handing orientation back to the system.
     */
    public final void unlockOrientation(){
 	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    
    // Keeps the screen in its current orientation while a request is running.
    @SuppressLint("NewApi")
	public final void lockOrientationToRotation()
    {
        final Display d=getWindowManager().getDefaultDisplay();
        
        int rotation = d.getRotation();
        int height = 0;
        int width = 0;
        
        Point p = new Point();
        d.getSize(p);
        height = p.y;
        width = p.x;
        
        // Turns the current rotation plus the display size into a fixed orientation. For example,
        // ROTATION_0 on a 1080x1920 display has height > width, giving PORTRAIT. On a display
        // whose natural shape is wide, ROTATION_0 gives LANDSCAPE.
        switch (rotation) {
        case Surface.ROTATION_0:
            if(height>width)
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);            
            break;
        case Surface.ROTATION_90:         	
            if(width>height)   
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);    	
            else
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);            
            break;
          
        case Surface.ROTATION_180:
            // This case uses >= where the others use >, so a square display at ROTATION_180 locks
            // to REVERSE_LANDSCAPE.
            if(width>=height)
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            else
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);            
            break;
        case Surface.ROTATION_270:
        	
            if(width>height) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
               
            else
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);            
            break;
        // Any other rotation value falls back to a plain portrait or landscape choice based on
        // size.
        default:            
            if(height>width)
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);            
            else
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);            
        }
    }    
	
	/**
	 * Needs AppState.selectedIndex to be a valid index into syhtRows; otherwise the get calls
	 * throw. It builds the request body, stores it in AppState.talepXml, wraps it in the GNS
	 * envelope and starts a new SubmitTask.
	 */
	public final void sendApproval(String s_Appak){              
		
		String s_Formno ;
		String s_ObjID ;
		String s_Ename ;		
		String s_Syhty;
		String s_Syilul ;
		String s_Creat  ;
		String s_BetrgLmt  ;
		String s_WaersLmt;
		String s_BetrgAvn  ;
		String s_WaersAvn  ;
		String s_BetrgLmt2  ;
		String s_WaersLmt2  ;
		String s_BetrgAvn2  ; 
		String s_WaersAvn2 ;        
		String s_Ackl  ;		
		String s_Vekil  ;
		String s_ManagerPlans  ;
		String s_Plans  ;
		String s_Aciklama  ;
		String s_Pernr  ;
		String s_Username  ;
		String s_Langu  ;
		     
		s_Formno = AppState.syhtRows.get(AppState.selectedIndex).getFormNo();
		s_ObjID = AppState.syhtRows.get(AppState.selectedIndex).getObjid();
		s_Ename = AppState.syhtRows.get(AppState.selectedIndex).getEname();		
		s_Syhty = AppState.syhtRows.get(AppState.selectedIndex).getSyhtytx();
		s_Syilul = AppState.syhtRows.get(AppState.selectedIndex).getSyilultx();
		s_Creat = AppState.syhtRows.get(AppState.selectedIndex).getCreat();
		s_BetrgLmt = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt();
		s_WaersLmt = AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt();
		s_BetrgAvn = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn();
		s_WaersAvn = AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn();
		s_BetrgLmt2 = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt2();
		s_WaersLmt2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt2();
		s_BetrgAvn2 = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn2();
		s_WaersAvn2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn2();
		s_Ackl = AppState.syhtRows.get(AppState.selectedIndex).getAckl();	
		s_Vekil = AppState.syhtRows.get(AppState.selectedIndex).getVekil();
		s_ManagerPlans = AppState.syhtRows.get(AppState.selectedIndex).getManagerPlans();
		s_Plans = AppState.userInfo.getPlans();
		s_Pernr = AppState.userInfo.getPernr();
		s_Username = AppState.userInfo.getUserId();
		s_Langu = AppState.userInfo.getLangu();
		// The comment typed with this approval (SeyahatDetay03Activity), escaped as that screen escapes
		// it; a plain approval from the detail screen has none.
		s_Aciklama = AppState.returnScreen.equals("ACIKLAMA") ? SeyahatDetay03Activity.escapeXml(AppState.userText) : "";
		  
			 
		 // These are cleared so that doInBackground reads only what this submission's reply
		 // produces.
		 AppState.changeReturn = "";  
		 AppState.changeSubrc = "";	 
		 // Only ENAME, SYHTYTX, SYILULTX and ACKL go through htmlEncode here. The other row values
		 // are inserted exactly as stored.
		 AppState.talepXml = "<TALEP>" +
				"<FORMNO>" + s_Formno + "</FORMNO>" + 
  				"<OBJID>" + s_ObjID + "</OBJID>" +
  				"<ENAME>" + TextUtils.htmlEncode(s_Ename) + "</ENAME>" +  
   				"<SYHTYTX>" + TextUtils.htmlEncode(s_Syhty) + "</SYHTYTX>" + 
  				"<SYILULTX>" + TextUtils.htmlEncode(s_Syilul) + "</SYILULTX>" + 
  				"<CREAT>" + s_Creat + "</CREAT>" + 
   				"<BETRG_LMT>" + s_BetrgLmt + "</BETRG_LMT>" + 
   				"<WAERS_LMT>" + s_WaersLmt + "</WAERS_LMT>" + 
  				"<BETRG_AVN>" + s_BetrgAvn + "</BETRG_AVN>" + 
  				"<WAERS_AVN>" + s_WaersAvn + "</WAERS_AVN>" +
  				"<BETRG_LMT2>" + s_BetrgLmt2 + "</BETRG_LMT2>" + 
   				"<WAERS_LMT2>" + s_WaersLmt2 + "</WAERS_LMT2>" + 
  				"<BETRG_AVN2>" + s_BetrgAvn2 + "</BETRG_AVN2>" +
  				"<WAERS_AVN2>" + s_WaersAvn2 + "</WAERS_AVN2>" +
   				"<ACKL>" + TextUtils.htmlEncode(s_Ackl) + "</ACKL>" + 
  				"<VEKIL>" + s_Vekil + "</VEKIL>" + 
   				"<MANAGER_PLANS>" + s_ManagerPlans + "</MANAGER_PLANS>" +
   				"<PLANS>" + s_Plans + "</PLANS>" +   				
  				"<PERNR>" + s_Pernr + "</PERNR>" +
  				"<RDND>" + "" + "</RDND>" +  				 
  				"<I_ACIKLAMA>" + s_Aciklama + "</I_ACIKLAMA>" +
  				"<APPAK>" + s_Appak + "</APPAK>" +
				"</TALEP>";	  
		 
		 // ITYPE is O for "1" and R otherwise. For example, the reject button's "2" sends R.
		 String s_request = "<GNS>"+
		    		    		""+     
		    		   			"<OBJECT>SYHT_ONAY_RET_EX</OBJECT>"+    		    		   
		    		   			"<AKTIF_USERID>"+ AppState.userId +"</AKTIF_USERID>"+
		    		    		"<SECURITY_KEY>"+ AppState.securityKey +"</SECURITY_KEY>"+
		    		    		"<SESSION_ID>"+ AppState.sessionId +"</SESSION_ID>"+
		    		    		"<DEVICE>"+ AppState.deviceId +"</DEVICE>" +
		    		    		"<VERSION>"+ AppState.appVersion +"</VERSION>"+
		    		    		"<ITYPE>"+ (s_Appak.equals("1") ? "O" : "R") +"</ITYPE>"+
		    		    		"<UNAME>"+ s_Username +"</UNAME>" +
		    		    		"<LANGU>"+ s_Langu +"</LANGU>" +
		    		    		"<TALEPS>" + AppState.talepXml + "</TALEPS>" +
		    		    		""+    		    		   	 		
			    				"</GNS>";					
					// cancel(true) interrupts the previous task's thread. A cancelled AsyncTask
					// calls onCancelled instead of onPostExecute, so its alert and its orientation
					// unlock do not run.
					if(_servicetask!=null){
						try{
							_servicetask.cancel(true);
							Log.d(null,"socket cancelled");
						}catch (Exception e) { }
					}
					// A new task is created each time because an AsyncTask instance can be
					// executed only once.
					_servicetask = (SubmitTask)new SubmitTask(this);
					_servicetask.execute(s_request);
	}	
	
	/**
	 * alertf 1 uses label 206 as the title, 2 uses label 42, and any other value gives an empty
	 * title. del == 1 makes OK open the travel list, and any other value only closes the dialog.
	 * Exceptions from show are swallowed.
	 */
	public final void showAlert(String msg,int del,int alertf)
	{		
		String st;
		AppState.messageText = msg;
		switch(alertf)
		{
			case 1: st = AppState.labels.get(206).toString();break;
			case 2: st = AppState.labels.get(42).toString(); break;
			default: st = "";
		} 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(AppState.messageText);
		builder.setTitle(st);  
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                  
			public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			if(del==1)			{	
				openTravelList();
			}
			
			} });    
		try {           
			builder.create().show();  
		} catch (Exception e) {}	
	}    
    
    /**
     * Back behaves like the back button and returns to the detail screen that returnScreen
     * selects.
     */
    @Override
    public void onBackPressed()
    {
    	openDetail();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seyahat_arac);
        bindLabels();
        _loadstatus=0;
    	// Loads the page template, the template for one approval row, and the separator placed
    	// between rows.
    	str_page = ReadAssetsFile("seyahat_arac.html");
    	String str_arac_app_row = ReadAssetsFile("seyahat_arac_row.html");
        String str_separator_line = ReadAssetsFile("separator_line_arac.html");        
        
        // Puts labels 642 and 643 in place of the page's two heading placeholders.
        str_page = str_page.replace("[!ARAC_KIRALAMA_TALEBI!]", AppState.labels.get(642).toString());
        str_page = str_page.replace("[!YONETICI_DE\ufffdERLENDIRMELERI!]", AppState.labels.get(643).toString());
        
    	String        	s_Ufstxt;
        
        AppState.syhtRows.get(AppState.selectedIndex).getArkra();
        AppState.syhtRows.get(AppState.selectedIndex).getArkratx();
        // The ARKRAT text is HTML-encoded before it goes into the page.
        s_Ufstxt = AppState.syhtRows.get(AppState.selectedIndex).getArkrat();
        str_page = str_page.replace("[!ARKRAT!]", TextUtils.htmlEncode(s_Ufstxt));
        
        String str_seyahat_row = "";
        // Adds one filled row per approval step and a separator only between rows. For example,
        // three steps give row, separator, row, separator, row; no steps give an empty string for
        // the list placeholder.
        for (int i=0;i<AppState.syhtRows.get(AppState.selectedIndex).getApprovalSteps().size();i++)
        { 
			ApprovalStep step = (ApprovalStep) AppState.syhtRows.get(AppState.selectedIndex).getApprovalSteps().get(i);
			str_seyahat_row += str_arac_app_row.replace("[!ENAME!]", TextUtils.htmlEncode(step.ename)).replace("[!APPDT!]", TextUtils.htmlEncode(step.appdt)).replace("[!APPAKT!]", TextUtils.htmlEncode(step.appakt));
			if(i<AppState.syhtRows.get(AppState.selectedIndex).getApprovalSteps().size()-1)
			{
				str_seyahat_row += str_separator_line;
			}
        }
        
        str_page = str_page.replace("[!ARKRA_APP_LIST!]", str_seyahat_row);
        
        
    	final WebView wv = (WebView) findViewById(R.id.wvSeyahatArac);
    	// Scripts are enabled and this activity is exposed to page scripts under the name
    	// "Android". The base URL lets relative references in the template resolve against the
    	// app's assets.
    	wv.getSettings().setJavaScriptEnabled(true);
    	wv.setWebChromeClient(new WebChromeClient());
    	wv.addJavascriptInterface(this, "Android");    	
    	wv.loadDataWithBaseURL("file:///android_asset/", str_page, "text/html", "utf-8", "");
    	wv.getSettings().setDomStorageEnabled(true);    	
    	
    	Button btnGeri = (Button)findViewById(R.id.btnGeriSeyahatArac);
    	btnGeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetail();
			}
		});    
    	
    	Button btnOnayla = (Button)findViewById(R.id.btnOnaylaSeyahatArac);
    	btnOnayla.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				// "1" is the approve code that sendApproval sends as ITYPE O.
				submitDecision(SeyahatAracActivity.this, "1");
			}
		});    
    	
    	Button btnReddet = (Button)findViewById(R.id.btnReddetSeyahatArac);
    	btnReddet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				// "2" is the reject code, sent as ITYPE R.
				submitDecision(SeyahatAracActivity.this, "2");
			}
		});      	
    	
    	// Passes this activity to AppState.trackActivity. onUserLeaveHint calls
    	// AppState.finishActivities(null) when the user leaves.
    	AppState.trackActivity(this);
	 
    }
    
    @Override
    public void onRestart(){
        super.onRestart();
    }
    
    @Override
    public void onUserLeaveHint() { 
        // Called when the user leaves with Home or switches to another app.
        AppState.finishActivities(null);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.seyahat_detay03, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled without further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
