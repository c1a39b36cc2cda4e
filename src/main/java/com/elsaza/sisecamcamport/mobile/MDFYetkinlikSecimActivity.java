/*
 * Builds a competency form page from HTML asset templates filled with values from
 * AppState.currentMdf, shows it in a WebView, and sends save or complete requests to a server on a
 * background task. onCreate reads mdf.html plus a row fragment and two note fragments, swaps
 * placeholder tokens one by one, adds one row per competency for three lists, then loads the page
 * with the assets folder as base URL. The save and complete buttons set phase to 1 and call
 * sendRequest, which cancels any earlier MdfLoadTask and starts a new one. That task sends the
 * request and, when the server returns "0", fetches the MDF list again into AppState.mdfRows.
 * onPreExecute locks orientation and shows a progress dialog; onPostExecute undoes both and shows
 * an alert unless every status check passed.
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
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

/**
 * Back handling has two paths: the back key and the bottom back button both finish with RESULT_OK
 * and the starting intent, while the action bar home item opens the app list instead.
 */
public class MDFYetkinlikSecimActivity extends Activity{
	
	/**
	 * Static, so one value is shared by every instance and is overwritten on each onCreate;
	 * because String is immutable, every replace step below reassigns it.
	 */
	public static String htmlTemplate = "";
	/**
	 * Set to true only when the action bar home item is selected; being static, it keeps its value
	 * after this activity finishes.
	 */
	public static boolean homePressed = false;
	/**
	 * Holds the task most recently started by sendRequest, so the next call can cancel it before
	 * starting another.
	 */
	public MdfLoadTask loadAsyncTask;
	/**
	 * Filled by AppServerUtils.parseStatus on the worker thread and read again in onPostExecute on
	 * the UI thread; a flag of 0 or more together with code 0 counts as success.
	 */
	public ResponseStatus connection = new ResponseStatus();
	/**
	 * doInBackground sends only when this is 1; with any other value the task returns an empty
	 * ServiceResult without contacting the server.
	 */
	public int phase = 0;
	/**
	 * The button handlers reset this to 0; the task sets it to 1 once the save returns "0" and the
	 * list refresh begins.
	 */
	public int saveStep = 0;
	
	/**
	 * Loads an asset as one string. On an IOException it logs the message and returns the empty
	 * string, so a missing template gives an empty page part rather than an exception.
	 */
	public final String readFromAssets(String filename){
		String sayfa ="";
		String TAG = "message: ";
		AssetManager assetManager = getAssets();
		try 

		{

			InputStream inputStream = assetManager.open(filename);

			// The buffer is sized from available() and filled by a single read call.
			int size = inputStream.available();

			byte[] buffer = new byte[size];

			inputStream.read(buffer);

			inputStream.close();

			// Bytes are decoded with the platform default charset.
			sayfa = new String(buffer);                   
			
		} 

		catch (IOException e) 

		{      

			Log.e(TAG,e.getMessage() );

		}
		
		return sayfa;
	}
	
	
	/**
	 * Routed through finishWithResult so the caller receives RESULT_OK instead of the default
	 * cancel result.
	 */
	@Override
	public void onBackPressed()
	{
		finishWithResult();
	}
	
	/**
	 * Passes back the same intent that started this activity, unchanged, as the result data; used
	 * by both the back key and the back button.
	 */
	public void finishWithResult()
	{
		setResult(RESULT_OK, this.getIntent());
		finish();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The layout must be set before bindLabels, because bindLabels looks up its buttons and
    	// title with findViewById.
    	setContentView(R.layout.activity_mdf);
    	bindLabels();
    	htmlTemplate = readFromAssets("mdf.html");//sayfa olusturuluyor. 
    	
    	// row_html is copied once for each competency row; the competency note goes into expanded
    	// competency sections and the status note into the active stage only.
    	String row_html = readFromAssets("mdf_yetkinlik_row.html");
    	String mdf_yetkinlik_not = readFromAssets("mdf_yetkinlik_not.html");
    	String mdf_no_not = readFromAssets("mdf_statu_not.html");
    	
    	// Scratch values reused by the header, the stage fields and all three row loops.
    	String curString ="";
    	int curLevel = 0;
    	int targetLevel = 0;
    	int curGroupSize = 0;
	    	
		// Header values pass through TextUtils.htmlEncode, so quotes, ampersands and angle
		// brackets in names cannot break the markup; String.replace swaps every occurrence of the
		// token.
		htmlTemplate = htmlTemplate.replace("[!HEADER_ORGEHT!]",TextUtils.htmlEncode(AppState.currentMdf.header.orgUnit));
		htmlTemplate = htmlTemplate.replace("[!HEADER_BOLUMT!]",TextUtils.htmlEncode(AppState.currentMdf.header.departmentName));
		htmlTemplate = htmlTemplate.replace("[!HEADER_ENAME!]",TextUtils.htmlEncode(AppState.currentMdf.header.employeeName));
    			
		try
		{
			// Parsing and printing again removes leading zeros, e.g. "00042" becomes "42"; a value
			// that does not parse keeps its raw text through the catch.
			curString = Integer.toString( Integer.parseInt(AppState.currentMdf.data.aplNo));
		}
		catch(Exception E)
		{
			curString = AppState.currentMdf.data.aplNo;
		}
		
		
		htmlTemplate = htmlTemplate.replace("[!DATA_APLNO!]",TextUtils.htmlEncode(curString));
		htmlTemplate = htmlTemplate.replace("[!HEADER_MLK01!]",TextUtils.htmlEncode(AppState.currentMdf.header.mlk01));
		htmlTemplate = htmlTemplate.replace("[!HEADER_MLK02!]",TextUtils.htmlEncode(AppState.currentMdf.header.mlk02));
		htmlTemplate = htmlTemplate.replace("[!HEADER_CREAT1!]",TextUtils.htmlEncode(AppState.currentMdf.header.creat1));
		htmlTemplate = htmlTemplate.replace("[!HEADER_CREUZ1!]",TextUtils.htmlEncode(AppState.currentMdf.header.creuz1));
		htmlTemplate = htmlTemplate.replace("[!HEADER_CREAT2!]",TextUtils.htmlEncode(AppState.currentMdf.header.creat2));
		htmlTemplate = htmlTemplate.replace("[!HEADER_CREUZ2!]",TextUtils.htmlEncode(AppState.currentMdf.header.creuz2));
		
		// defaults: every stage locked, collapsed and without a note
		String radioDisabled1 = " disabled=\"disabled\" ";
		String radioDisabled2 = " disabled=\"disabled\" ";
		String radioDisabled3 = " disabled=\"disabled\" ";
		
		// #aaa greys the radio labels of a locked stage; the active stage switches to #4e8abb
		// below.
		String radioFontColor1 = "#aaa";
		String radioFontColor2 = "#aaa";
		String radioFontColor3 = "#aaa";
		String textareaReadonly1 = " readonly=\"readonly\" ";
		String textareaReadonly2 = " readonly=\"readonly\" ";
		String textareaReadonly3 = " readonly=\"readonly\" ";
		
		// #e8e8e8 is the grey used for read-only text areas and #ffffff the white for editable
		// ones, here and for the description fields.
		String textareaBackgroundcolor1 = "#e8e8e8";
		String textareaBackgroundcolor2 = "#e8e8e8";		
		String textareaBackgroundcolor3 = "#e8e8e8";
		
		// Each stage has an up arrow, a down arrow and a data block; "display:none;" hides an
		// element and an empty string leaves it visible.
		String arrow_up1Display="display:none;";	
		String arrow_down1Display="display:none;";	
		String data1Display="display:none;";
		
		String arrow_up2Display="display:none;";	
		String arrow_down2Display="display:none;";	
		String data2Display="display:none;";
		
		String arrow_up3Display="display:none;";	
		String arrow_down3Display="display:none;";	
		String data3Display="display:none;";
		
		String STATU_1_NOT="";
		String STATU_2_NOT="";
		String STATU_3_NOT="";
		
		// only the stage matching the current status is active and expanded
		if(AppState.currentMdf.statu.equals("1"))
		{
			// Status "1": stage 1 becomes editable and expanded with its up arrow and gets the
			// status note, while stages 2 and 3 show only their down arrows.
			radioDisabled1= "";
			radioFontColor1 = "#4e8abb";	
			textareaReadonly1= "";
			textareaBackgroundcolor1 = "#ffffff";
			
			arrow_up1Display="";
			data1Display="";
			arrow_down2Display="";
			arrow_down3Display="";
			
			STATU_1_NOT = mdf_no_not;
		}
		else if(AppState.currentMdf.statu.equals("2"))
		{
			// Status "2": stage 2 is the open, editable one; stages 1 and 3 stay locked and show
			// only down arrows.
			radioDisabled2= "";
			radioFontColor2 = "#4e8abb";			
			textareaReadonly2= "";
			textareaBackgroundcolor2 = "#ffffff";						
			
			arrow_down1Display="";
			arrow_up2Display="";
			data2Display="";
			arrow_down3Display="";
			
			STATU_2_NOT = mdf_no_not;
		}
		else if(AppState.currentMdf.statu.equals("3"))
		{
			// Status "3": stage 3 is the open, editable one; stages 1 and 2 stay locked and show
			// only down arrows.
			radioDisabled3= "";
			radioFontColor3= "#4e8abb";
			textareaReadonly3= "";
			textareaBackgroundcolor3 = "#ffffff";	
			
			arrow_down1Display="";
			arrow_down2Display="";
			arrow_up3Display="";
			data3Display="";
			
			STATU_3_NOT = mdf_no_not;
		}
		
		// When statu is none of "1", "2" or "3", no branch above runs, so all three stages stay
		// locked and every arrow and data block stays hidden.
		String descReadonly1;
		String descReadonly2;
		String descReadonly3;
		String descBackgroundcolor1;
		String descBackgroundcolor2;
		// Only this colour gets a default, because the read-only branch for the third description
		// sets readonly alone and relies on this grey.
		String descBackgroundcolor3 = "#e8e8e8";
		
		// Each description field is editable only when its edit flag is exactly "X"; any other
		// value gives read-only with a grey background.
		if(!AppState.currentMdf.corporateEdit.equals("X"))
		{
			descBackgroundcolor1 = "#e8e8e8";
			descReadonly1= " readonly=\"readonly\" ";
		}
		else  
		{
			descBackgroundcolor1 = "#ffffff";
			descReadonly1= "";
		}
		
		if(!AppState.currentMdf.leadershipEdit.equals("X"))
		{
			descBackgroundcolor2 = "#e8e8e8";
			descReadonly2= " readonly=\"readonly\" ";
		}
		else  
		{
			descBackgroundcolor2 = "#ffffff";
			descReadonly2= "";
		}
		
		if(!AppState.currentMdf.jobEdit.equals("X"))
		{
			descReadonly3= " readonly=\"readonly\" ";
		}
		else  
		{
			descBackgroundcolor3 = "#ffffff";
			descReadonly3= "";
		}
		
		// Tokens written as HTML comments disappear when replaced with an empty string, and become
		// attributes such as disabled when a value is given.
		htmlTemplate = htmlTemplate.replace("<!--[!RADIO_DISABLED_STATU_1!]-->", radioDisabled1);
		htmlTemplate = htmlTemplate.replace("<!--[!RADIO_DISABLED_STATU_2!]-->", radioDisabled2);
		htmlTemplate = htmlTemplate.replace("<!--[!RADIO_DISABLED_STATU_3!]-->", radioDisabled3);	
		
		// Colour tokens are bare, not comment-wrapped, so each one must always get a value or the
		// literal token text stays in the page.
		htmlTemplate = htmlTemplate.replace("[!RADIO_FONT_COLOR_STATU_1!]", radioFontColor1);	
		htmlTemplate = htmlTemplate.replace("[!RADIO_FONT_COLOR_STATU_2!]", radioFontColor2);
		htmlTemplate = htmlTemplate.replace("[!RADIO_FONT_COLOR_STATU_3!]", radioFontColor3);	
		
		// The three stage titles are HTML-encoded in the same way as the header fields.
		curString = TextUtils.htmlEncode(AppState.currentMdf.data.gbt01t);
		htmlTemplate = htmlTemplate.replace("[!DATA_GBT01T!]",curString);
		
		curString = TextUtils.htmlEncode(AppState.currentMdf.data.gbt02t);
		htmlTemplate = htmlTemplate.replace("[!DATA_GBT02T!]",curString);
		
		curString = TextUtils.htmlEncode(AppState.currentMdf.data.gbt03t);
		htmlTemplate = htmlTemplate.replace("[!DATA_GBT03T!]",curString);
		
		htmlTemplate = htmlTemplate.replace("<!--[!TEXTAREA_READONLY_STATU_1!]-->", textareaReadonly1);
		htmlTemplate = htmlTemplate.replace("<!--[!TEXTAREA_READONLY_STATU_2!]-->", textareaReadonly2);
		htmlTemplate = htmlTemplate.replace("<!--[!TEXTAREA_READONLY_STATU_3!]-->", textareaReadonly3);
		
		htmlTemplate = htmlTemplate.replace("[!TEXTAREA_BACKGROUNDCOLOR_STATU_1!]", textareaBackgroundcolor1);
		htmlTemplate = htmlTemplate.replace("[!TEXTAREA_BACKGROUNDCOLOR_STATU_2!]", textareaBackgroundcolor2);
		htmlTemplate = htmlTemplate.replace("[!TEXTAREA_BACKGROUNDCOLOR_STATU_3!]", textareaBackgroundcolor3);
		
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_UP_STATU_1_DISPLAY!]-->", arrow_up1Display);
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_DOWN_STATU_1_DISPLAY!]-->", arrow_down1Display);
		htmlTemplate = htmlTemplate.replace("<!--[!DATA_STATU_1_DISPLAY!]-->", data1Display);
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_UP_STATU_2_DISPLAY!]-->", arrow_up2Display);
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_DOWN_STATU_2_DISPLAY!]-->", arrow_down2Display);
		htmlTemplate = htmlTemplate.replace("<!--[!DATA_STATU_2_DISPLAY!]-->", data2Display);
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_UP_STATU_3_DISPLAY!]-->", arrow_up3Display);
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_DOWN_STATU_3_DISPLAY!]-->", arrow_down3Display);
		htmlTemplate = htmlTemplate.replace("<!--[!DATA_STATU_3_DISPLAY!]-->", data3Display);
		
		htmlTemplate = htmlTemplate.replace("<!--[!TEXTAREA_READONLY_DESC1!]-->", descReadonly1);
		htmlTemplate = htmlTemplate.replace("<!--[!TEXTAREA_READONLY_DESC2!]-->", descReadonly2);
		htmlTemplate = htmlTemplate.replace("<!--[!TEXTAREA_READONLY_DESC3!]-->", descReadonly3);
		
		htmlTemplate = htmlTemplate.replace("[!TEXTAREA_BACKGROUNDCOLOR_DESC1!]", descBackgroundcolor1);
		htmlTemplate = htmlTemplate.replace("[!TEXTAREA_BACKGROUNDCOLOR_DESC2!]", descBackgroundcolor2);
		htmlTemplate = htmlTemplate.replace("[!TEXTAREA_BACKGROUNDCOLOR_DESC3!]", descBackgroundcolor3);
		
		htmlTemplate = htmlTemplate.replace("<!--[!STATU_1_NOT!]-->", STATU_1_NOT);	
		htmlTemplate = htmlTemplate.replace("<!--[!STATU_2_NOT!]-->", STATU_2_NOT);
		htmlTemplate = htmlTemplate.replace("<!--[!STATU_3_NOT!]-->", STATU_3_NOT);	
		
		// These texts escape only < and >, unlike the fields that go through htmlEncode, so quotes
		// and ampersands are inserted as typed.
		curString = AppState.currentMdf.data.gtx01;
		curString = curString.replace("<", "&lt;");
		curString = curString.replace(">", "&gt;");
		htmlTemplate = htmlTemplate.replace("[!DATA_GTX01!]",curString);
		
		curString = AppState.currentMdf.data.gtx02;
		curString = curString.replace("<", "&lt;");
		curString = curString.replace(">", "&gt;");
		htmlTemplate = htmlTemplate.replace("[!DATA_GTX02!]",curString);
		
		curString = AppState.currentMdf.data.gtx03;
		curString = curString.replace("<", "&lt;");
		curString = curString.replace(">", "&gt;");
		htmlTemplate = htmlTemplate.replace("[!DATA_GTX03!]",curString);
		
		//text areas
		curString = AppState.currentMdf.data.desc1;
		// Description texts are escaped the same way before going into their text areas.
		curString = curString.replace("<", "&lt;");
		curString = curString.replace(">", "&gt;");
		htmlTemplate = htmlTemplate.replace("[!DATA_DESC1!]",curString);
		
		curString = AppState.currentMdf.data.desc2;
		curString = curString.replace("<", "&lt;");
		curString = curString.replace(">", "&gt;");
		htmlTemplate = htmlTemplate.replace("[!DATA_DESC2!]",curString);
		
		curString = AppState.currentMdf.data.desc3;
		curString = curString.replace("<", "&lt;");
		curString = curString.replace(">", "&gt;");
		htmlTemplate = htmlTemplate.replace("[!DATA_DESC3!]",curString);
		
		//radiobuttonlar burada yerlesiyor...
		
		if (AppState.currentMdf.data.eddr1.equals("1"))
		{
			// Each two-option radio pair follows one rule: "1" checks option 1, "2" checks option
			// 2, and any other value leaves both unchecked; every branch replaces both tokens so
			// neither stays in the page.
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR1_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR1_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.eddr1.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR1_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR1_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR1_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR1_CHECKED_2!]-->","");
		}		
		
		// The same rule repeats for six fields per stage (eddr, dutr, dbur, comr, ikpr, gnd),
		// eighteen pairs in all.
		if (AppState.currentMdf.data.dutr1.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR1_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR1_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.dutr1.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR1_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR1_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR1_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR1_CHECKED_2!]-->","");
		}
		
		
		if (AppState.currentMdf.data.dbur1.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR1_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR1_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.dbur1.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR1_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR1_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR1_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR1_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.comr1.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR1_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR1_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.comr1.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR1_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR1_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR1_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR1_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.ikpr1.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR1_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR1_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.ikpr1.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR1_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR1_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR1_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR1_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.gnd01.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND01_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND01_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.gnd01.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND01_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND01_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND01_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND01_CHECKED_2!]-->","");
		}
		
		// 2 .li
		if (AppState.currentMdf.data.eddr2.equals("1"))
		{
			// Stage 2 fields use tokens with suffix 2; each field fills only its own pair of
			// tokens.
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR2_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR2_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.eddr2.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR2_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR2_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR2_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR2_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.dutr2.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR2_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR2_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.dutr2.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR2_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR2_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR2_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR2_CHECKED_2!]-->","");
		}
		
		
		if (AppState.currentMdf.data.dbur2.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR2_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR2_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.dbur2.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR2_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR2_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR2_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR2_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.comr2.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR2_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR2_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.comr2.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR2_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR2_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR2_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR2_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.ikpr2.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR2_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR2_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.ikpr2.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR2_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR2_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR2_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR2_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.gnd02.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND02_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND02_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.gnd02.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND02_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND02_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND02_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND02_CHECKED_2!]-->","");
		}
		
		//3. lu
		if (AppState.currentMdf.data.eddr3.equals("1"))
		{
			// Stage 3 fields use tokens with suffix 3, following the same rule.
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR3_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR3_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.eddr3.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR3_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR3_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR3_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_EDDR3_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.dutr3.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR3_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR3_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.dutr3.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR3_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR3_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR3_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DUTR3_CHECKED_2!]-->","");
		}
		
		
		if (AppState.currentMdf.data.dbur3.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR3_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR3_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.dbur3.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR3_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR3_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR3_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_DBUR3_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.comr3.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR3_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR3_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.comr3.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR3_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR3_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR3_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_COMR3_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.ikpr3.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR3_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR3_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.ikpr3.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR3_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR3_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR3_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_IKPR3_CHECKED_2!]-->","");
		}
		
		if (AppState.currentMdf.data.gnd03.equals("1"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND03_CHECKED_1!]-->"," checked=\"checked\" ");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND03_CHECKED_2!]-->","");
		}
		else if (AppState.currentMdf.data.gnd03.equals("2"))
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND03_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND03_CHECKED_2!]-->"," checked=\"checked\" ");
		}
		else 
		{
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND03_CHECKED_1!]-->","");
			htmlTemplate = htmlTemplate.replace("<!--[!radio_GND03_CHECKED_2!]-->","");
		}
		
		
		//yetkinlik rapor
		
		StringBuilder yr = new StringBuilder();
		// Holds one filled copy of row_html at a time before it is appended to yr.
		String yr_entry = "";
		
		//kurumsal yetkinlikler
		String arrowUpKurumsalDisplay;
		String arrowDownKurumsalDisplay;
		String dataKurumsalDisplay;
		String kurumsalNot;
		
		// A display flag of exactly "X" expands the corporate section with its up arrow and
		// competency note; any other value collapses it and shows only the down arrow.
		if(AppState.currentMdf.kurumsalDisplay.equals("X"))
		{				
			dataKurumsalDisplay = "";
			arrowUpKurumsalDisplay = "";
			arrowDownKurumsalDisplay = "display:none;";
			kurumsalNot = mdf_yetkinlik_not;
		}
		else
		{				
			dataKurumsalDisplay = "display:none;";
			arrowUpKurumsalDisplay = "display:none;";
			arrowDownKurumsalDisplay = "";
			kurumsalNot = "";
		}
		
		//liderlik
		String arrowUpLiderlikDisplay;
		String arrowDownLiderlikDisplay;
		String dataLiderlikDisplay;
		String liderlikNot;
		
		// The leadership section follows the same rule as the corporate one, driven by
		// liderlikDisplay.
		if(AppState.currentMdf.liderlikDisplay.equals("X"))
		{				
			dataLiderlikDisplay = "";
			arrowUpLiderlikDisplay = "";
			arrowDownLiderlikDisplay = "display:none;";
			liderlikNot = mdf_yetkinlik_not;
		}
		else
		{				
			dataLiderlikDisplay = "display:none;";
			arrowUpLiderlikDisplay = "display:none;";
			arrowDownLiderlikDisplay = "";
			liderlikNot = "";
		}
		
		//is ailesi
		String arrowUpIsailesiDisplay;
		String arrowDownIsailesiDisplay;
		String dataIsailesiDisplay;
		String isailesiNot;
		
		// The job family section follows the same rule, driven by isailesiDisplay.
		if(AppState.currentMdf.isailesiDisplay.equals("X"))
		{
			dataIsailesiDisplay = "";
			arrowUpIsailesiDisplay = "";
			arrowDownIsailesiDisplay = "display:none;";
			isailesiNot = mdf_yetkinlik_not;
		}
		else
		{				
			dataIsailesiDisplay = "display:none;";
			arrowUpIsailesiDisplay = "display:none;";
			arrowDownIsailesiDisplay = "";
			isailesiNot = "";
		}
		
		// Section toggles and notes are placed before the rows, and each section's rows fill its
		// own ROWS token.
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_UP_KURUMSAL_YETKINLIKLER_DISPLAY!]-->",arrowUpKurumsalDisplay);
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_DOWN_KURUMSAL_YETKINLIKLER_DISPLAY!]-->",arrowDownKurumsalDisplay);
		htmlTemplate = htmlTemplate.replace("<!--[!DATA_KURUMSAL_YETKINLIKLER_DISPLAY!]-->",dataKurumsalDisplay);
		
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_UP_LIDERLIK_YETKINLIKLER_DISPLAY!]-->",arrowUpLiderlikDisplay);
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_DOWN_LIDERLIK_YETKINLIKLER_DISPLAY!]-->",arrowDownLiderlikDisplay);
		htmlTemplate = htmlTemplate.replace("<!--[!DATA_LIDERLIK_YETKINLIKLER_DISPLAY!]-->",dataLiderlikDisplay);
		
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_UP_ISAILESI_YETKINLIKLER_DISPLAY!]-->",arrowUpIsailesiDisplay);
		htmlTemplate = htmlTemplate.replace("<!--[!ARROW_DOWN_ISAILESI_YETKINLIKLER_DISPLAY!]-->",arrowDownIsailesiDisplay);
		htmlTemplate = htmlTemplate.replace("<!--[!DATA_ISAILESI_YETKINLIKLER_DISPLAY!]-->",dataIsailesiDisplay);
		
		htmlTemplate = htmlTemplate.replace("<!--[!KURUMSAL_YETKINLIK_NOT!]-->",kurumsalNot);
		htmlTemplate = htmlTemplate.replace("<!--[!LIDERLIK_YETKINLIK_NOT!]-->",liderlikNot);
		htmlTemplate = htmlTemplate.replace("<!--[!ISAILESI_YETKINLIK_NOT!]-->",isailesiNot);
		
		// Builds one row per corporate competency: texts are HTML-encoded, and the edit icon is
		// added only when corporateEdit is "X".
		for(int i=0;i<AppState.currentMdf.competencies.size();i++)
		{
			yr_entry = row_html;
			
			yr_entry = yr_entry.replace("[!STEXT!]",TextUtils.htmlEncode(AppState.currentMdf.competencies.get(i).stext));
			yr_entry = yr_entry.replace("[!PROFC_TEXT!]",TextUtils.htmlEncode(AppState.currentMdf.competencies.get(i).profcText));
			yr_entry = yr_entry.replace("[!CHARAT!]",TextUtils.htmlEncode(AppState.currentMdf.competencies.get(i).charat));
			yr_entry = yr_entry.replace("[!NEDEN!]",TextUtils.htmlEncode(AppState.currentMdf.competencies.get(i).neden));
			
			if(AppState.currentMdf.corporateEdit.equals("X"))
	    	{
				yr_entry = yr_entry.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->"," <img src=\"arrow_right8.png\" width=\"24px\" height=\"24px\"> ");
	    	}
	    	else 
	    	{
	    		yr_entry = yr_entry.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->","");
	    	}
			
			try
			{
				// chara is the current level; a value that does not parse becomes 0, and then none
				// of the five cells is coloured.
				curLevel = Integer.parseInt(AppState.currentMdf.competencies.get(i).chara);
			}catch(Exception E)
			{
				curLevel = 0;
			}
			
			
			try
			{
				// profcy is the target level; a value that does not parse becomes 0, which the
				// colour rule treats as having no target.
				targetLevel = Integer.parseInt(AppState.currentMdf.competencies.get(i).profcy);
			}catch(Exception E)
			{
				targetLevel = 0;
			}
			
			// Fills five level cells, t from 1 to 5. Cells up to the current level get #0FA when
			// there is no target or the target is at least the current level, otherwise #FF5.
			// Example: chara "4" with profcy "3" gives #FF5 on cells 1 to 4 and nothing on cell 5;
			// chara "2" with profcy "4" gives #0FA on cells 1 and 2. A current level above 5
			// colours all five cells.
			for(int t=1;t<6;t++)
			{
				if(t<=curLevel)
				{
					if(targetLevel==0 || targetLevel>=curLevel)
					{
						yr_entry = yr_entry.replace("[!BACKGROUNDCOLOR_"+t+"!]","background-color:#0FA\"");	
					}
					else
					{
						yr_entry = yr_entry.replace("[!BACKGROUNDCOLOR_"+t+"!]","background-color:#FF5\"");
					}
				}
				else
					yr_entry = yr_entry.replace("[!BACKGROUNDCOLOR_"+t+"!]","");
					
				// number of bordered cells = size of the group with the same id
				curGroupSize = 0;
				// The first group whose objid equals the competency's objid sets the count; with
				// no match it stays 0 and no cell gets a border. Example: a matching group with 3
				// levels borders cells 1 to 3.
				for(int j=0;j<AppState.currentMdf.competencyGroups.size();j++)
				{
					if(AppState.currentMdf.competencyGroups.get(j).objid.equals(AppState.currentMdf.competencies.get(i).objid))
					{
						curGroupSize = AppState.currentMdf.competencyGroups.get(j).levels.size();
						break;
					}
					
				}
				
				if(t<=curGroupSize)
					yr_entry = yr_entry.replace("[!BORDER_"+t+"!]"," border:1px solid; ");
				else
					yr_entry = yr_entry.replace("[!BORDER_"+t+"!]","");
			}
			// Appended in list order, so rows appear in the same order as the competencies list.
			yr.append(yr_entry);
		}
		   
		// Starts a fresh builder so the leadership rows do not carry the corporate rows with them.
		htmlTemplate = htmlTemplate.replace("<!--[!KURUMSAL_YETKINLIKLER_ROWS!]-->",yr.toString());
		yr = new StringBuilder("");
		
		// Same row building as the corporate loop, but the edit icon depends on leadershipEdit.
		for(int i=0;i<AppState.currentMdf.leadershipCompetencies.size();i++)
		{
			yr_entry = row_html;
	    	yr_entry = yr_entry.replace("[!STEXT!]",TextUtils.htmlEncode(AppState.currentMdf.leadershipCompetencies.get(i).stext));
	    	yr_entry = yr_entry.replace("[!PROFC_TEXT!]",TextUtils.htmlEncode(AppState.currentMdf.leadershipCompetencies.get(i).profcText));
	    	yr_entry = yr_entry.replace("[!CHARAT!]",TextUtils.htmlEncode(AppState.currentMdf.leadershipCompetencies.get(i).charat));
	    	yr_entry = yr_entry.replace("[!NEDEN!]",TextUtils.htmlEncode(AppState.currentMdf.leadershipCompetencies.get(i).neden));
	    	    
	    	if(AppState.currentMdf.leadershipEdit.equals("X"))
	    	{
	    		yr_entry = yr_entry.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->"," <img src=\"arrow_right8.png\" width=\"24px\" height=\"24px\"> ");
	    	}
	    	else 
	    	{
	    		yr_entry = yr_entry.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->","");
	    	}		    	
	    	
			try
			{
				curLevel = Integer.parseInt(AppState.currentMdf.leadershipCompetencies.get(i).chara);
			}catch(Exception E)
			{
				curLevel = 0;
			}
			
			
			try
			{
				targetLevel = Integer.parseInt(AppState.currentMdf.leadershipCompetencies.get(i).profcy);
			}catch(Exception E)
			{
				targetLevel = 0;
			}
			
			for(int t=1;t<6;t++)
			{
				if(t<=curLevel)
				{
					if(targetLevel==0 || targetLevel>=curLevel)
					{
						yr_entry = yr_entry.replace("[!BACKGROUNDCOLOR_"+t+"!]","background-color:#0FA\"");
						
					}
					else
					{
						yr_entry = yr_entry.replace("[!BACKGROUNDCOLOR_"+t+"!]","background-color:#FF5\"");
					}
				}
				else
					yr_entry = yr_entry.replace("[!BACKGROUNDCOLOR_"+t+"!]","");
					
				curGroupSize = 0;
				for(int j=0;j<AppState.currentMdf.competencyGroups.size();j++)
				{
					if(AppState.currentMdf.competencyGroups.get(j).objid.equals(AppState.currentMdf.leadershipCompetencies.get(i).objid))
					{
						curGroupSize = AppState.currentMdf.competencyGroups.get(j).levels.size();
						break;
					}
					
				}
				
				if(t<=curGroupSize)
					yr_entry = yr_entry.replace("[!BORDER_"+t+"!]"," border:1px solid; ");
				else
					yr_entry = yr_entry.replace("[!BORDER_"+t+"!]","");
			}
			yr.append(yr_entry);
		}   
		htmlTemplate = htmlTemplate.replace("<!--[!LIDERLIK_YETKINLIKLER_ROWS!]-->",yr.toString());
		// Cleared again before the job family rows are built.
		yr = new StringBuilder("");
		
		// Same row building again for job competencies, with the edit icon controlled by jobEdit.
		for(int i=0;i<AppState.currentMdf.jobCompetencies.size();i++)
		{
			yr_entry = row_html;
	    	yr_entry = yr_entry.replace("[!STEXT!]",TextUtils.htmlEncode(AppState.currentMdf.jobCompetencies.get(i).stext));
	    	yr_entry = yr_entry.replace("[!PROFC_TEXT!]",TextUtils.htmlEncode(AppState.currentMdf.jobCompetencies.get(i).profcText));
	    	yr_entry = yr_entry.replace("[!CHARAT!]",TextUtils.htmlEncode(AppState.currentMdf.jobCompetencies.get(i).charat));
	    	yr_entry = yr_entry.replace("[!NEDEN!]",TextUtils.htmlEncode(AppState.currentMdf.jobCompetencies.get(i).neden));
	    	
	    	if(AppState.currentMdf.jobEdit.equals("X"))
	    	{
	    		yr_entry = yr_entry.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->"," <img src=\"arrow_right8.png\" width=\"24px\" height=\"24px\"> ");
	    	}
	    	else 
	    	{
	    		yr_entry = yr_entry.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->","");
	    	}		    	
	    	
			try
			{
				curLevel = Integer.parseInt(AppState.currentMdf.jobCompetencies.get(i).chara);
			}catch(Exception E)
			{
				curLevel = 0;
			}
			
			
			try
			{
				targetLevel = Integer.parseInt(AppState.currentMdf.jobCompetencies.get(i).profcy);
			}catch(Exception E)
			{
				targetLevel = 0;
			}
			
			for(int t=1;t<6;t++)
			{
				if(t<=curLevel)
				{
					if(targetLevel==0 || targetLevel>=curLevel)
					{
						yr_entry = yr_entry.replace("[!BACKGROUNDCOLOR_"+t+"!]","background-color:#0FA\"");	
					}
					else
					{
						yr_entry = yr_entry.replace("[!BACKGROUNDCOLOR_"+t+"!]","background-color:#FF5\"");
					}
				}
				else
					yr_entry = yr_entry.replace("[!BACKGROUNDCOLOR_"+t+"!]","");
					
				curGroupSize = 0;
				for(int j=0;j<AppState.currentMdf.competencyGroups.size();j++)
				{
					if(AppState.currentMdf.competencyGroups.get(j).objid.equals(AppState.currentMdf.jobCompetencies.get(i).objid))
					{
						curGroupSize = AppState.currentMdf.competencyGroups.get(j).levels.size();
						break;
					}
					
				}
				
				if(t<=curGroupSize)
					yr_entry = yr_entry.replace("[!BORDER_"+t+"!]"," border:1px solid; ");
				else
					yr_entry = yr_entry.replace("[!BORDER_"+t+"!]","");
			}
			yr.append(yr_entry);
		}
		htmlTemplate = htmlTemplate.replace("<!--[!ISAILESI_YETKINLIKLER_ROWS!]-->",yr.toString());
		
		WebView myWebView = (WebView) findViewById(R.id.wvMDF);		
		WebChromeClient wcc = new WebChromeClient(); 				
		
	    myWebView.setWebChromeClient( wcc );
	    // JavaScript is enabled because the page's arrows and radio inputs live in the HTML
	    // itself; the native side only fills it in.
	    myWebView.getSettings().setJavaScriptEnabled(true);
	    // The assets base URL lets relative images and other resources in the HTML load from the
	    // assets folder; the empty last argument is the history URL.
	    myWebView.loadDataWithBaseURL("file:///android_asset/", htmlTemplate,"text/html", "utf-8", "");	    
	    
	    Button backButton = (Button) findViewById(R.id.btnGeriMDF);		
	    
	    // The bottom back button ends the activity the same way the back key does.
	    backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finishWithResult();
            }
        });        
	    
	    
	    // Save sends BUTTON value "1" and complete sends "2"; otherwise the two handlers are
	    // identical.
	    Button readMdfdButon=(Button)findViewById(R.id.btnMDFKaydet); 
	    readMdfdButon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	AppState.actionType = 1;
            	// Set before the task starts: its doInBackground may read phase at once.
            	phase = 1;
            	sendRequest("1");
            	// Cleared for the new request; the task sets it to 1 once the save returns "0".
            	saveStep = 0;
            }
        });
	    
	    Button completeMdfdButon=(Button)findViewById(R.id.btnMDFTamamla); 
	    completeMdfdButon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	AppState.actionType = 1;
            	// Set before the task starts: its doInBackground may read phase at once.
            	phase = 1;
            	sendRequest("2");
            	saveStep = 0;
            }
        });
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    	
        // Inflates the activity menu from R.menu.mdf; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.mdf, menu);
        return true;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	
		// Only the home item triggers the app list; every item is still passed to the superclass,
		// whose result is returned.
		if (item.getItemId() == android.R.id.home) {
			homePressed = true;
			openAppList();
		}
		return super.onOptionsItemSelected(item);
	}
    
    /**
     * Starts TumUygulamalarActivity and finishes this one, so going back from the list does not
     * return to this form.
     */
    public void openAppList()
    {
    	Intent appInfoActivityIntent = new Intent(this, TumUygulamalarActivity.class);
        startActivity(appInfoActivityIntent);
        finish();
    }
	
	/**
	 * An inner, non-static class, so it reads and writes phase, saveStep and connection and calls
	 * unlockOrientation and showAlert of the activity that created it.
	 */
	public class MdfLoadTask extends AsyncTask<String, Void, ServiceResult> 
	{

	    public ProgressDialog progress;
	    
	    /**
	     * Any exception while creating the dialog is swallowed, so progress can stay null;
	     * onPostExecute checks for null and onPreExecute's try block absorbs the failure.
	     */
	    public MdfLoadTask(MDFYetkinlikSecimActivity c)
	    {
	    	try
	    	{
	    		progress = new ProgressDialog(c);
	    	}
	    	catch(Exception E)
	    	{
	    		
	    	}
	    }
	    /**
	     * Runs on a worker thread; object[0] is the request XML built by sendRequest.
	     */
	    @Override
	    public ServiceResult doInBackground(String... object) {
	    	String sendMessage=object[0];
	    	StringBuilder CResult = new StringBuilder();
	    	StringBuilder errMsg = new StringBuilder();
	    	ServiceResult res = new ServiceResult();
	    	
	    	if(phase == 1)//kaydetme mesajı gönderilir
	    	{
	    		// A negative result means the exchange failed: errMsg becomes the message and r is
	    		// used as the result code at the end.
	    		int r = AppServerUtils.fetchSocketData(sendMessage, CResult, errMsg);
	    		if(r<0)
	    		{
	    			res.setMessage(errMsg.toString());
	    		}
	    		else
	    		{
	    			// parseStatus fills the shared connection object; the save counts as accepted
	    			// only with a flag of 0 or more and code 0.
	    			AppServerUtils.parseStatus(CResult.toString(),connection);
	    			if(connection.getFlag()>=0 && connection.getCode()==0)
	    			{
		    			Log.d(null, "response"+CResult.toString());
		    			// A negative return code ends the task at once, with AppState.errorMessage
		    			// as the message or a fixed fallback text when that is empty.
		    			int returnCode = AppServerUtils.parseReturnCode(CResult.toString());
		    			if(returnCode<0)
		    			{
			    			if(AppState.errorMessage.equals(""))
			    				res.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
			    			else
			    				res.setMessage(AppState.errorMessage);
			    			res.setCode(returnCode);
			    			return res;
		    			}
		    			
		    			// Only a return code of "0" moves on to reloading the MDF list; any other
		    			// value falls through to the message handling below.
		    			if(AppState.returnCode.toString().equals("0"))//basarili geri donus
						{
		    				// the saved MDF list is fetched again to refresh it
		    				Log.d(null, "MDFKayitCalled = 1;");
		    				
		    				res = new ServiceResult();
		    				saveStep = 1;
		    									
							// The list is replaced before the request, so a failed refresh leaves
							// AppState.mdfRows empty rather than holding old rows.
							AppState.mdfRows = new ArrayList<>();
							
		    				// The list request uses the same session fields as the save request,
		    				// plus PERNR and LANGU, but no STATU or BUTTON.
		    				sendMessage = "<GNS>"
		    		    			+"<OBJECT>GET_MDF_LIST</OBJECT>"
		    		    			+"<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>"
		    		    			+"<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>"
		    		    			+"<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>"
		    		    			+"<DEVICE>"+AppState.deviceId+"</DEVICE>"
		    		    			+"<VERSION>"+AppState.appVersion+"</VERSION>"
		    		    			+"<PERNR>"+AppState.userInfo.getPernr()+"</PERNR>"
		    		    			+"<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>"
		    		    			+"</GNS>";
		    				
		    	    		CResult = new StringBuilder();
		    	    		errMsg = new StringBuilder();
		    	    		r = AppServerUtils.fetchSocketData(sendMessage, CResult, errMsg);
		    	    		
		    	    		if(r<0)
		    	    		{
		    	    			res.setMessage(errMsg.toString());
		    	    			res.setCode(r);
		    	    			return res;
		    	    		}
		    	    		
		    	    		AppServerUtils.parseStatus(CResult.toString(),connection);
		    	    		if(connection.getFlag()>=0 && connection.getCode()==0)
		    	    		{
		    					// Cleared again right before parsing, so the rows come only from
		    					// this response; a negative parse result ends the task with an
		    					// error message.
		    					AppState.mdfRows.clear();
								
								int pleft = AppServerUtils.parseMdfRows(CResult.toString(), AppState.mdfRows);
								if(pleft<0)
								{
									if(AppState.errorMessage.equals(""))
										res.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
									else
										res.setMessage(AppState.errorMessage);
				    				res.setCode(pleft);
									return res;
								}
								// The row count becomes the user's MDF count, e.g. three parsed
								// rows give 3.
								AppState.userInfo.setMdfCountValue(AppState.mdfRows.size());
								Log.d(null, "AppState.userInfo.getMdfCountValue()"+Integer.toString(AppState.userInfo.getMdfCountValue()));
		    					
								// Success: the raw list response becomes the result data with code
								// 0, which onPostExecute treats as silent success.
								res.setData(CResult.toString());
								res.setCode(0);
								return res;
		    				}
		    	    		
	    					// When the list request's status check fails, code -5678 picks label
	    					// 645 and any other code picks label 381; the status code becomes the
	    					// result code.
	    					if(connection.getCode()==-5678)
	    						res.setMessage(AppState.labels.get(645).toString());
	    					else
	    						res.setMessage(AppState.labels.get(381).toString());
	    					res.setCode(connection.getCode());
							return res;
						}
		    			
						// Reached when the return code is neither negative nor "0": the message
						// comes from AppState.returnMessage, or the fallback text when empty, and
						// the code is parsed from AppState.returnCode.
						if(AppState.returnMessage.equals(""))
	    					res.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						else
							res.setMessage(AppState.returnMessage);
	    				r = Integer.parseInt(AppState.returnCode);
	    			}
	    			else
	    			{
	    				// When the save's status check fails, the same label choice applies: -5678
	    				// gives label 645, anything else label 381.
	    				if(connection.getCode()==-5678)
	    					res.setMessage(AppState.labels.get(645).toString());
	    				else
	    					res.setMessage(AppState.labels.get(381).toString());
	    				r = connection.getCode();
	    			}
	    		}
	    		// Shared exit for the failed exchange, the non-zero return code and the failed
	    		// status check; r holds the code from whichever of these ran.
	    		res.setCode(r);
	    		return res;
	    	}
	    		    		
	    	// With phase other than 1 the result is returned just as it was created.
	    	return res;
	    }
	    
	    @Override
	    public void onPostExecute(ServiceResult result) 
	    {
	    		    	
	    	try
	    	{
		    	// The dismiss is wrapped in a try because the dialog may already be gone by the
		    	// time the task ends.
		    	if(progress!=null && progress.isShowing())
		    		progress.dismiss();
	    	}
	    	catch(Exception e)
	    	{
	    	}
	    	
	    	// Releases the lock set in onPreExecute, so the screen can rotate again once the
	    	// request is over.
	    	unlockOrientation();
	    	
	    	// a pending alert or a failed request both end in the same message
	    	if(!AppState.socketErrorMessage.equals(""))
	    	{
	    		// Cleared so the same socket error is not reported again on the next request; the
	    		// alert below is still shown.
	    		AppState.socketErrorMessage="";
	    	}
	    	else if(result.getCode()==0 && connection.getFlag()>=0 && connection.getCode()==0)
	    	{
	    		return;
	    	}
	    	// ret_val 1 picks label 206 as the title, and close_activitiy 0 keeps the form open
	    	// after the user taps OK.
	    	showAlert(AppState.labels.get(552).toString(), 0, 1);
	    }

		@Override
		public void onPreExecute() {
			// Runs on the UI thread before doInBackground starts.
			super.onPreExecute();
			
			// Orientation is locked before the progress dialog appears and released in
			// onPostExecute, so the screen keeps one orientation for the whole request.
			applyOrientation();
			try
	    	{
				progress.setMessage(AppState.labels.get(165).toString());
				// Not cancelable, so the dialog stays until onPostExecute dismisses it.
				progress.setCancelable(false);
				progress.show();
	    	}
	    	catch(Exception e)
	    	{
	    	}
			
		}
	    
	}
	
	/**
	 * Sets the button and title texts from fixed indexes in AppState.labels; it needs the layout
	 * already set, so onCreate calls it right after setContentView.
	 */
	public final void bindLabels()
	{
		Button bottomBackButton=(Button)findViewById(R.id.btnGeriMDF);
		Button bottomSaveButton=(Button)findViewById(R.id.btnMDFKaydet);
		Button bottomCompletButton=(Button)findViewById(R.id.btnMDFTamamla);	
		TextView textTitle =(TextView)findViewById(R.id.tvMDFTitle);
		bottomBackButton.setText(AppState.labels.get(12).toString());
		textTitle.setText(AppState.labels.get(602).toString());
		bottomSaveButton.setText(AppState.labels.get(603).toString());
		bottomCompletButton.setText(AppState.labels.get(604).toString());
	}
	
	/**
	 * Stores the message in AppState.messageText and shows it. ret_val 1 or 2 picks the title
	 * label and any other value leaves the title empty. OK cancels the dialog and, only when
	 * close_activitiy is 1, opens the app list, which finishes this activity. Any exception while
	 * creating or showing the dialog is swallowed.
	 */
	public final void showAlert(String message, final int close_activitiy, int ret_val) {

		AppState.messageText = message;		
				
		String title="";
		
    	switch(ret_val)
    	{
	    	case 1:
	    		title = AppState.labels.get(206).toString();
	    		break;
	    	case 2:
	    		title = AppState.labels.get(42).toString();
	    		break;
    	}		
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MDFYetkinlikSecimActivity.this);

		alertDialog.setMessage(AppState.messageText);
		alertDialog.setTitle(title);
		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.cancel();
						
						if(close_activitiy == 1)
						{
							openAppList();
						}
						
					}
				});
    	try
    	{
			AlertDialog alert = alertDialog.create();
			alert.show();
    	}
    	catch(Exception E)
    	{
    		
    	}
	}
    
	@Override
    public void onResume() {
        // No extra work on resume; the page is built only once, in onCreate.
        super.onResume();
	}
    
    @Override
    public void onUserLeaveHint() {
    	AppState.finishActivities(null); 
    }
    
    // locks the current orientation while a request is running
    @SuppressLint("NewApi")
    public final void applyOrientation() {
    	Display display = getWindowManager().getDefaultDisplay();
    	int rotation = display.getRotation();
    	Point size = new Point();
        display.getSize(size);
		int height = size.y;
		int width = size.x;

		switch (rotation) {
        case Surface.ROTATION_0:
        	if (height > width)
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        case Surface.ROTATION_90:
            if (width > height)
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            break;
        case Surface.ROTATION_180:
            // At 180 degrees a square screen, where width equals height, counts as landscape,
            // unlike the other cases, which use a strict comparison.
            if (width >= height)
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            else
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            break;
        case Surface.ROTATION_270:
            if (width > height)
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            else
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        // Any other rotation value falls back to a plain size comparison.
        default:
        	if (height>width)
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;

		}
	}
    
    public final void unlockOrientation(){
        // UNSPECIFIED hands the choice of orientation back to the system.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }



	/**
	 * Clears AppState.returnMessage and resultDetail, builds the save request with the form's
	 * current statu and the button code, then replaces any running task with a new one; a new task
	 * is needed because an AsyncTask instance can be executed only once.
	 */
	public final void sendRequest(String status) {
		String sendMessage = "";
		String langu = AppState.userInfo.getLangu();
		
		AppState.returnMessage = "";
		AppState.resultDetail = "";
		
		sendMessage = "<GNS>"
    			+"<OBJECT>GET_MDF_KAYIT_XXXX</OBJECT>" 
    			+"<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>"
    			+"<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>"
    			+"<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>"
    			+"<DEVICE>"+AppState.deviceId+"</DEVICE>"
    			+"<VERSION>"+AppState.appVersion+"</VERSION>"
    			+"<LANGU>"+langu+"</LANGU>"
    			+"<STATU>"+AppState.currentMdf.statu+"</STATU>"
    			+"<BUTTON>"+status+"</BUTTON>"
    			+"</GNS>";
		
    	if(loadAsyncTask!=null){
    		try
    		{
    			// cancel(true) may interrupt the worker thread; a cancelled task gets onCancelled
    			// instead of onPostExecute, and cancelling a finished task has no effect.
    			loadAsyncTask.cancel(true);
    			Log.d(null, "socket cancelled");
    		}
    		catch(Exception E)
    		{
    			
    		}
    	}
    		
    	loadAsyncTask = new MdfLoadTask(this);
    	
    	// The request XML becomes object[0] in doInBackground; phase must already be set by the
    	// caller at this point.
    	loadAsyncTask.execute(sendMessage);
	}
    
}
