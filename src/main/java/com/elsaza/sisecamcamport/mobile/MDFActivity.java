/*
 * Renders the form held in AppState.currentMdf as HTML built from asset templates, lets the user
 * pick competency levels in a second WebView, and sends the form to the app server. onCreate fills
 * the mdf.html placeholders and loads the result into wvMDF, whose page can call back into this
 * activity as "Android". The page's call to SHOW_MDF_YETKINLIK_SECIM_FORM only sets AppState
 * flags; secimPoller, re-posted every 100 ms, then builds the level-selection page, and
 * yetkinlikPoller hands the chosen level to showYetkinlikReason, which updates the stored
 * competency and repaints its row through JavaScript. The save and complete buttons ask the page
 * for its values, GET_FORM_DATA copies them into AppState.currentMdf.data, and submitMdf
 * serialises everything to XML for SubmitTask. SubmitTask sends it in the background, reloads the
 * list after a completion, and reports through showMessage, which may move on to the next screen.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.Competency;
import unnamed.CompetencyGroup;
import unnamed.AppServerUtils;
import unnamed.JsBridge;
import unnamed.LevelCheckItem;
import unnamed.LevelRow;
import unnamed.ServiceResult;
import unnamed.ResponseStatus;
import unnamed.TestResultRow;

/**
 * Holds the screen state shared by the button handlers, the JavaScript bridge callbacks and
 * SubmitTask. The static HTML strings keep the last page text that was built.
 */
public class MDFActivity extends Activity {
	
	/**
	 * Button code "1" for save or "2" for complete, set by requestFormData before the page is
	 * asked for its data; submitMdf parses it into buttonValue and sends it as BUTTON.
	 */
	public String buttonCode = "";
	/**
	 * Filled by AppServerUtils.parseStatus in SubmitTask.doInBackground and read again in
	 * onPostExecute to choose the message, so both phases see the same status object.
	 */
	public ResponseStatus connection = new ResponseStatus();
	/**
	 * Static, so the built page text outlives this instance; onCreate rebuilds it from the
	 * template each time it runs.
	 */
	public static String mdfHtml = "";
	/**
	 * Starts in onCreate as the bare selection template and is rebuilt with level rows by
	 * showSecimForm.
	 */
	public static String secimHtml = "";
	/**
	 * Set to 1 by the save and complete buttons; doInBackground contacts the server only while it
	 * is 1.
	 */
	public int saveRequested = 0;
	/**
	 * Reset to 0 by the buttons and set to 1 only after a completion has been stored, which lets
	 * onPostExecute show the final message and move on.
	 */
	public int mdfSaved = 0;
	/**
	 * Numeric form of buttonCode; a value of 1 makes doInBackground stop after the form is stored,
	 * without reloading the list.
	 */
	public int buttonValue = 0;
	public int pageState = 0;
	/**
	 * Latest background submission, kept so that submitMdf can cancel it before starting a new
	 * one.
	 */
	public SubmitTask submitTask;
	
	/**
	 * Calls setContentView first, because updateOrientation, applyButtonLabels and every later
	 * findViewById need the layout. The rest is a chain of String.replace calls on the template
	 * text, and each call replaces every occurrence of its placeholder.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdf);
		updateOrientation();		
		applyButtonLabels();
		
		String mdfRowHtmlTemp;
		String mdfSeparatorHtml;
		String yetkinlikRowHtml;
		String yetkinlikNotHtml;
		String operationStatuNotHtml;
		String htmlTemp;
		int row_num_text;
		// Number of level cells in each competency row; the row loops below fill the placeholders
		// with suffixes _1 to _5.
		int text_level_count=5;
		Button btnGeriMDF;
		Button btnMDFKaydet;
		Button btnMDFTamamla;

		// A template missing from the assets comes back from readAsset as an empty string, and
		// replacing text in an empty string leaves it empty.
		mdfHtml = readAsset("mdf.html");
		mdfRowHtmlTemp = readAsset("mdf_test_sonuclari_row.html");
		mdfSeparatorHtml = readAsset("mdf_test_sonuclari_separator_line.html");
		secimHtml = readAsset("mdf_secim.html");
		yetkinlikRowHtml = readAsset("mdf_yetkinlik_row.html");
		yetkinlikNotHtml = readAsset("mdf_yetkinlik_not.html");
		operationStatuNotHtml = readAsset("mdf_statu_not.html");
		
		
		mdfHtml = mdfHtml.replace("[!HEADER_ORGEHT!]", TextUtils.htmlEncode(AppState.currentMdf.header.orgUnit));
		mdfHtml = mdfHtml.replace("[!HEADER_BOLUMT!]", TextUtils.htmlEncode(AppState.currentMdf.header.departmentName));
		mdfHtml = mdfHtml.replace("[!HEADER_ENAME!]", TextUtils.htmlEncode(AppState.currentMdf.header.employeeName));
	
		String aplnoTemp = "";
		try{
		// Leading zeros are dropped when the value parses, so "000123" is shown as "123". A value
		// that is not an int, such as "A12" or a number beyond the int range, is shown unchanged
		// through the catch branch.
		aplnoTemp = Integer.toString(Integer.parseInt(AppState.currentMdf.data.aplNo));
		}catch(Exception e){
			aplnoTemp = AppState.currentMdf.data.aplNo;
		}
		
		mdfHtml = mdfHtml.replace("[!DATA_APLNO!]", TextUtils.htmlEncode(aplnoTemp));	
		mdfHtml = mdfHtml.replace("[!HEADER_MLK01!]", TextUtils.htmlEncode(AppState.currentMdf.header.mlk01));
		mdfHtml = mdfHtml.replace("[!HEADER_MLK02!]", TextUtils.htmlEncode(AppState.currentMdf.header.mlk02));
		mdfHtml = mdfHtml.replace("[!HEADER_CREAT1!]", TextUtils.htmlEncode(AppState.currentMdf.header.creat1));
		mdfHtml = mdfHtml.replace("[!HEADER_CREUZ1!]", TextUtils.htmlEncode(AppState.currentMdf.header.creuz1));
		mdfHtml = mdfHtml.replace("[!HEADER_CREAT2!]", TextUtils.htmlEncode(AppState.currentMdf.header.creat2));
		mdfHtml = mdfHtml.replace("[!HEADER_CREUZ2!]", TextUtils.htmlEncode(AppState.currentMdf.header.creuz2));
		
		
		String MDF_STATU_1_ARROW_UP_DISPLAY;
		String MDF_STATU_2_ARROW_UP_DISPLAY;
		String MDF_STATU_3_ARROW_UP_DISPLAY;
		
		String MDF_STATU_1_ARROW_DOWN_DISPLAY;
		String MDF_STATU_2_ARROW_DOWN_DISPLAY;
		String MDF_STATU_3_ARROW_DOWN_DISPLAY;
		
		String MDF_STATU_1_DATA_DISPLAY;
		String MDF_STATU_2_DATA_DISPLAY;
		String MDF_STATU_3_DATA_DISPLAY;
		
		
		String radioStatu1DisabledAttribute = "", radioStatu2DisabledAttribute = "", radioStatu3DisabledAttribute = "";
		String radioStatu1FontColor = "", radioStatu2FontColor = "", radioStatu3FontColor = "";
		
		String textAreaGbtStatu1FontColor = "", textAreaGbtStatu2FontColor = "", textAreaGbtStatu3FontColor = "";
		String textAreaGbtStatu1Readonly = "", textAreaGbtStatu2Readonly = "", textAreaGbtStatu3Readonly = "";
		
		String statu1Not = "", statu2Not = "", statu3Not = "";
		
		String MDF_DESC1_READONLY, MDF_DESC2_READONLY, MDF_DESC3_READONLY;
		String MDF_DESC1_BACKGROUND, MDF_DESC2_BACKGROUND, MDF_DESC3_BACKGROUND;
		
		
		// The status decides which of the three sections is open and editable. For "2", section 2
		// shows its up arrow and data, gets the status note, an enabled radio in #4e8abb and a
		// writable textarea on #ffffff, while sections 1 and 3 are collapsed, disabled, greyed and
		// read-only. Any other status collapses and locks all three and adds no note.
		if(AppState.currentMdf.statu.equals("1")){
			
			statu1Not = operationStatuNotHtml;
			
			MDF_STATU_1_ARROW_UP_DISPLAY = ""; 
			MDF_STATU_2_ARROW_UP_DISPLAY = "display:none;"; 
			MDF_STATU_3_ARROW_UP_DISPLAY = "display:none;";
			
			MDF_STATU_1_ARROW_DOWN_DISPLAY = "display:none;"; 
			MDF_STATU_2_ARROW_DOWN_DISPLAY = ""; 
			MDF_STATU_3_ARROW_DOWN_DISPLAY = "";
			
			MDF_STATU_1_DATA_DISPLAY = ""; 
			MDF_STATU_2_DATA_DISPLAY = "display:none;"; 
			MDF_STATU_3_DATA_DISPLAY = "display:none;";
			
			radioStatu1DisabledAttribute = ""; radioStatu2DisabledAttribute = " disabled=\"disabled\" "; radioStatu3DisabledAttribute = " disabled=\"disabled\" ";
			
			radioStatu1FontColor = "#4e8abb"; radioStatu2FontColor = "#aaa"; radioStatu3FontColor = "#aaa";
			
			textAreaGbtStatu1FontColor = "#ffffff"; textAreaGbtStatu2FontColor = "#e8e8e8"; textAreaGbtStatu3FontColor = "#e8e8e8";
			textAreaGbtStatu1Readonly = ""; textAreaGbtStatu2Readonly = " readonly=\"readonly\" "; textAreaGbtStatu3Readonly = " readonly=\"readonly\" ";
			
			
		}else if(AppState.currentMdf.statu.equals("2")){
			
			statu2Not = operationStatuNotHtml;
			
			MDF_STATU_1_ARROW_UP_DISPLAY = "display:none;"; MDF_STATU_2_ARROW_UP_DISPLAY = ""; MDF_STATU_3_ARROW_UP_DISPLAY = "display:none;";
			
			MDF_STATU_1_ARROW_DOWN_DISPLAY = ""; MDF_STATU_2_ARROW_DOWN_DISPLAY = "display:none;"; MDF_STATU_3_ARROW_DOWN_DISPLAY = "";
			
			MDF_STATU_1_DATA_DISPLAY = "display:none;"; MDF_STATU_2_DATA_DISPLAY = ""; MDF_STATU_3_DATA_DISPLAY = "display:none;";
			
			radioStatu1DisabledAttribute = " disabled=\"disabled\" "; radioStatu2DisabledAttribute = ""; radioStatu3DisabledAttribute = " disabled=\"disabled\" ";
			
			radioStatu1FontColor = "#aaa"; radioStatu2FontColor = "#4e8abb"; radioStatu3FontColor = "#aaa";
			
			textAreaGbtStatu1FontColor = "#e8e8e8"; textAreaGbtStatu2FontColor = "#ffffff"; textAreaGbtStatu3FontColor = "#e8e8e8";
			textAreaGbtStatu1Readonly = " readonly=\"readonly\" "; textAreaGbtStatu2Readonly = ""; textAreaGbtStatu3Readonly = " readonly=\"readonly\" ";			
			
		}else if(AppState.currentMdf.statu.equals("3")){
			
			statu3Not = operationStatuNotHtml;
			
			MDF_STATU_1_ARROW_UP_DISPLAY = "display:none;"; MDF_STATU_2_ARROW_UP_DISPLAY = "display:none;"; MDF_STATU_3_ARROW_UP_DISPLAY = "";
			
			MDF_STATU_1_ARROW_DOWN_DISPLAY = ""; MDF_STATU_2_ARROW_DOWN_DISPLAY = ""; MDF_STATU_3_ARROW_DOWN_DISPLAY = "display:none;";
			
			MDF_STATU_1_DATA_DISPLAY = "display:none;"; MDF_STATU_2_DATA_DISPLAY = "display:none;"; MDF_STATU_3_DATA_DISPLAY = "";
			
			radioStatu1DisabledAttribute = " disabled=\"disabled\" "; radioStatu2DisabledAttribute = " disabled=\"disabled\" "; radioStatu3DisabledAttribute = "";
			
			radioStatu1FontColor = "#aaa"; radioStatu2FontColor = "#aaa"; radioStatu3FontColor = "#4e8abb";
			
			textAreaGbtStatu1FontColor = "#e8e8e8"; textAreaGbtStatu2FontColor = "#e8e8e8"; textAreaGbtStatu3FontColor = "#ffffff";
			textAreaGbtStatu1Readonly = " readonly=\"readonly\" "; textAreaGbtStatu2Readonly = " readonly=\"readonly\" "; textAreaGbtStatu3Readonly = "";
			
		}else{
			
			MDF_STATU_1_ARROW_UP_DISPLAY = "display:none;"; 
			MDF_STATU_2_ARROW_UP_DISPLAY = "display:none;"; 
			MDF_STATU_3_ARROW_UP_DISPLAY = "display:none;";
				
			MDF_STATU_1_ARROW_DOWN_DISPLAY = "display:none;"; 
			MDF_STATU_2_ARROW_DOWN_DISPLAY = "display:none;"; 
			MDF_STATU_3_ARROW_DOWN_DISPLAY = "display:none;";
			
			MDF_STATU_1_DATA_DISPLAY = "display:none;"; 
			MDF_STATU_2_DATA_DISPLAY = "display:none;"; 
			MDF_STATU_3_DATA_DISPLAY = "display:none;";
			
			radioStatu1DisabledAttribute = " disabled=\"disabled\" "; radioStatu2DisabledAttribute = " disabled=\"disabled\" "; radioStatu3DisabledAttribute = " disabled=\"disabled\" ";
			
			radioStatu1FontColor = "#aaa"; radioStatu2FontColor = "#aaa"; radioStatu3FontColor = "#aaa";
			
			textAreaGbtStatu1FontColor = "#e8e8e8"; textAreaGbtStatu2FontColor = "#e8e8e8"; textAreaGbtStatu3FontColor = "#e8e8e8";
			textAreaGbtStatu1Readonly = " readonly=\"readonly\" "; textAreaGbtStatu2Readonly = " readonly=\"readonly\" "; textAreaGbtStatu3Readonly = " readonly=\"readonly\" ";
			
		}
		
		// An edit flag of exactly "X" makes the matching description textarea writable on a white
		// background; any other value, empty included, makes it read-only on #e8e8e8. The same
		// three flags decide below whether competency rows get the edit arrow.
		if(AppState.currentMdf.corporateEdit.equals("X")){
			MDF_DESC1_READONLY = ""; MDF_DESC1_BACKGROUND = "#ffffff";
		}else{
			MDF_DESC1_READONLY = " readonly=\"readonly\" "; MDF_DESC1_BACKGROUND = "#e8e8e8";
		}	
		
		if(AppState.currentMdf.leadershipEdit.equals("X")){
			MDF_DESC2_READONLY = ""; MDF_DESC2_BACKGROUND = "#ffffff";
		}else{
			MDF_DESC2_READONLY = " readonly=\"readonly\" "; MDF_DESC2_BACKGROUND = "#e8e8e8";
		}	
		
		if(AppState.currentMdf.jobEdit.equals("X")){
			MDF_DESC3_READONLY = ""; MDF_DESC3_BACKGROUND = "#ffffff";
		}else{
			MDF_DESC3_READONLY = " readonly=\"readonly\" "; MDF_DESC3_BACKGROUND = "#e8e8e8";
		}		
		
		
		// Placeholders wrapped in HTML comments are replaced whole, so an empty value removes the
		// marker and a non-empty value becomes live attribute text in the tag.
		mdfHtml = mdfHtml.replace("<!--[!RADIO_DISABLED_STATU_1!]-->", radioStatu1DisabledAttribute);
		mdfHtml = mdfHtml.replace("<!--[!RADIO_DISABLED_STATU_2!]-->", radioStatu2DisabledAttribute);
		mdfHtml = mdfHtml.replace("<!--[!RADIO_DISABLED_STATU_3!]-->", radioStatu3DisabledAttribute);
		
		mdfHtml = mdfHtml.replace("[!RADIO_FONT_COLOR_STATU_1!]", radioStatu1FontColor);
		mdfHtml = mdfHtml.replace("[!RADIO_FONT_COLOR_STATU_2!]", radioStatu2FontColor);
		mdfHtml = mdfHtml.replace("[!RADIO_FONT_COLOR_STATU_3!]", radioStatu3FontColor);		
		
		mdfHtml = mdfHtml.replace("[!DATA_GBT01T!]", TextUtils.htmlEncode(AppState.currentMdf.data.gbt01t));
		mdfHtml = mdfHtml.replace("[!DATA_GBT02T!]", TextUtils.htmlEncode(AppState.currentMdf.data.gbt02t));
		mdfHtml = mdfHtml.replace("[!DATA_GBT03T!]", TextUtils.htmlEncode(AppState.currentMdf.data.gbt03t));	
		
		mdfHtml = mdfHtml.replace("<!--[!TEXTAREA_READONLY_STATU_1!]-->", textAreaGbtStatu1Readonly);
		mdfHtml = mdfHtml.replace("<!--[!TEXTAREA_READONLY_STATU_2!]-->", textAreaGbtStatu2Readonly);
		mdfHtml = mdfHtml.replace("<!--[!TEXTAREA_READONLY_STATU_3!]-->", textAreaGbtStatu3Readonly);
		
		// The textAreaGbt...FontColor values fill the background-colour placeholders: white for
		// the active section and #e8e8e8 for the others.
		mdfHtml = mdfHtml.replace("[!TEXTAREA_BACKGROUNDCOLOR_STATU_1!]", textAreaGbtStatu1FontColor);
		mdfHtml = mdfHtml.replace("[!TEXTAREA_BACKGROUNDCOLOR_STATU_2!]", textAreaGbtStatu2FontColor);
		mdfHtml = mdfHtml.replace("[!TEXTAREA_BACKGROUNDCOLOR_STATU_3!]", textAreaGbtStatu3FontColor);
		
		
		// The test results section starts collapsed whatever the status: the up arrow and the data
		// are hidden and the down arrow is shown.
		mdfHtml = mdfHtml.replace("<!--[!ARROW_UP_TEST_SONUCLARI_DISPLAY!]-->", "display:none;");
		mdfHtml = mdfHtml.replace("<!--[!ARROW_DOWN_TEST_SONUCLARI_DISPLAY!]-->", "");
		mdfHtml = mdfHtml.replace("<!--[!TEST_SONUCLARI_DISPLAY!]-->", "display:none;");		
		
		
		mdfHtml = mdfHtml.replace("<!--[!ARROW_UP_STATU_1_DISPLAY!]-->", MDF_STATU_1_ARROW_UP_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!ARROW_DOWN_STATU_1_DISPLAY!]-->", MDF_STATU_1_ARROW_DOWN_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!DATA_STATU_1_DISPLAY!]-->", MDF_STATU_1_DATA_DISPLAY);
		
		mdfHtml = mdfHtml.replace("<!--[!ARROW_UP_STATU_2_DISPLAY!]-->", MDF_STATU_2_ARROW_UP_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!ARROW_DOWN_STATU_2_DISPLAY!]-->", MDF_STATU_2_ARROW_DOWN_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!DATA_STATU_2_DISPLAY!]-->", MDF_STATU_2_DATA_DISPLAY);
		
		mdfHtml = mdfHtml.replace("<!--[!ARROW_UP_STATU_3_DISPLAY!]-->", MDF_STATU_3_ARROW_UP_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!ARROW_DOWN_STATU_3_DISPLAY!]-->", MDF_STATU_3_ARROW_DOWN_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!DATA_STATU_3_DISPLAY!]-->", MDF_STATU_3_DATA_DISPLAY);
		
		mdfHtml = mdfHtml.replace("<!--[!TEXTAREA_READONLY_DESC1!]-->", MDF_DESC1_READONLY);
		mdfHtml = mdfHtml.replace("<!--[!TEXTAREA_READONLY_DESC2!]-->", MDF_DESC2_READONLY);
		mdfHtml = mdfHtml.replace("<!--[!TEXTAREA_READONLY_DESC3!]-->", MDF_DESC3_READONLY);
		
		mdfHtml = mdfHtml.replace("[!TEXTAREA_BACKGROUNDCOLOR_DESC1!]", MDF_DESC1_BACKGROUND);
		mdfHtml = mdfHtml.replace("[!TEXTAREA_BACKGROUNDCOLOR_DESC2!]", MDF_DESC2_BACKGROUND);
		mdfHtml = mdfHtml.replace("[!TEXTAREA_BACKGROUNDCOLOR_DESC3!]", MDF_DESC3_BACKGROUND);
		
		mdfHtml = mdfHtml.replace("<!--[!STATU_1_NOT!]-->", statu1Not);
		mdfHtml = mdfHtml.replace("<!--[!STATU_2_NOT!]-->", statu2Not);
		mdfHtml = mdfHtml.replace("<!--[!STATU_3_NOT!]-->", statu3Not);
		
		
		String mdf_comment = "";
		
		// Free-text values do not go through htmlEncode here; only < and > become entities, and
		// other characters, & and quotes included, are inserted unchanged.
		mdf_comment = AppState.currentMdf.data.gtx01;
		mdf_comment = mdf_comment.replace("<", "&lt;"); 
		mdf_comment = mdf_comment.replace(">", "&gt;");  
		mdfHtml = mdfHtml.replace("[!DATA_GTX01!]", mdf_comment);
		
		mdf_comment = AppState.currentMdf.data.gtx02;
		mdf_comment = mdf_comment.replace("<", "&lt;"); 
		mdf_comment = mdf_comment.replace(">", "&gt;");  
		mdfHtml = mdfHtml.replace("[!DATA_GTX02!]", mdf_comment);
		
		mdf_comment = AppState.currentMdf.data.gtx03;
		mdf_comment = mdf_comment.replace("<", "&lt;"); 
		mdf_comment = mdf_comment.replace(">", "&gt;");  
		mdfHtml = mdfHtml.replace("[!DATA_GTX03!]", mdf_comment);
		
		mdf_comment = AppState.currentMdf.data.desc1;
		mdf_comment = mdf_comment.replace("<", "&lt;"); 
		mdf_comment = mdf_comment.replace(">", "&gt;");  
		mdfHtml = mdfHtml.replace("[!DATA_DESC1!]", mdf_comment);
		
		mdf_comment = AppState.currentMdf.data.desc2;
		mdf_comment = mdf_comment.replace("<", "&lt;"); 
		mdf_comment = mdf_comment.replace(">", "&gt;");  
		mdfHtml = mdfHtml.replace("[!DATA_DESC2!]", mdf_comment);
		
		mdf_comment = AppState.currentMdf.data.desc3;
		mdf_comment = mdf_comment.replace("<", "&lt;"); 
		mdf_comment = mdf_comment.replace(">", "&gt;");  
		mdfHtml = mdfHtml.replace("[!DATA_DESC3!]", mdf_comment);
		
		
		// Every two-option radio value in the blocks below follows one rule: "1" checks the first
		// option, "2" the second, and anything else, empty included, leaves both unchecked. Fields
		// with suffix 1 belong to section 1, the group that GET_FORM_DATA returns as eddr1 to
		// gtx01.
		if(AppState.currentMdf.data.eddr1.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR1_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR1_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.eddr1.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR1_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR1_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR1_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR1_CHECKED_2!]-->", "");
			
		}
		
		
		
		if(AppState.currentMdf.data.dutr1.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR1_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR1_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.dutr1.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR1_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR1_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR1_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR1_CHECKED_2!]-->", "");
			
		}	
		
		
		
		if(AppState.currentMdf.data.dbur1.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR1_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR1_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.dbur1.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR1_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR1_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR1_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR1_CHECKED_2!]-->", "");
			
		}
		
		
		
		if(AppState.currentMdf.data.comr1.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR1_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR1_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.comr1.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR1_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR1_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR1_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR1_CHECKED_2!]-->", "");
			
		}	
		
		
		
		if(AppState.currentMdf.data.ikpr1.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR1_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR1_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.ikpr1.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR1_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR1_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR1_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR1_CHECKED_2!]-->", "");
			
		}		
		
		
		if(AppState.currentMdf.data.gnd01.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_GND01_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_GND01_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.gnd01.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_GND01_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_GND01_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_GND01_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_GND01_CHECKED_2!]-->", "");
			
		}
		
		
		
		// Section 2 fields, matching the eddr2 to gtx02 group that GET_FORM_DATA writes back.
		if(AppState.currentMdf.data.eddr2.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR2_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR2_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.eddr2.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR2_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR2_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR2_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR2_CHECKED_2!]-->", "");
			
		}		
		
		
		
		if(AppState.currentMdf.data.dutr2.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR2_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR2_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.dutr2.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR2_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR2_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR2_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR2_CHECKED_2!]-->", "");
			
		}	
		
		if(AppState.currentMdf.data.dbur2.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR2_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR2_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.dbur2.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR2_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR2_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR2_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR2_CHECKED_2!]-->", "");
			
		}	
		
		
		
		if(AppState.currentMdf.data.comr2.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR2_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR2_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.comr2.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR2_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR2_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR2_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR2_CHECKED_2!]-->", "");
			
		}	
		
		
		
		if(AppState.currentMdf.data.ikpr2.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR2_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR2_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.ikpr2.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR2_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR2_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR2_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR2_CHECKED_2!]-->", "");
			
		}			
		
		
		if(AppState.currentMdf.data.gnd02.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_GND02_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_GND02_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.gnd02.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_GND02_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_GND02_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_GND02_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_GND02_CHECKED_2!]-->", "");
			
		}		
		
		
		
		// Section 3 fields, matching the eddr3 to gtx03 group in GET_FORM_DATA.
		if(AppState.currentMdf.data.eddr3.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR3_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR3_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.eddr3.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR3_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR3_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR3_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_EDDR3_CHECKED_2!]-->", "");
			
		}		
		
		
		
		if(AppState.currentMdf.data.dutr3.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR3_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR3_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.dutr3.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR3_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR3_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR3_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DUTR3_CHECKED_2!]-->", "");
			
		}	
		
		if(AppState.currentMdf.data.dbur3.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR3_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR3_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.dbur3.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR3_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR3_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR3_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_DBUR3_CHECKED_2!]-->", "");
			
		}	
		
		
		
		if(AppState.currentMdf.data.comr3.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR3_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR3_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.comr3.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR3_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR3_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR3_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_COMR3_CHECKED_2!]-->", "");
			
		}	
		
		
		
		if(AppState.currentMdf.data.ikpr3.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR3_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR3_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.ikpr3.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR3_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR3_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR3_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_IKPR3_CHECKED_2!]-->", "");
			
		}			
		
		
		if(AppState.currentMdf.data.gnd03.equals("1")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_GND03_CHECKED_1!]-->", " checked=\"checked\" ");
			mdfHtml = mdfHtml.replace("<!--[!radio_GND03_CHECKED_2!]-->", "");
			
		}else if(AppState.currentMdf.data.gnd03.equals("2")){
			
			mdfHtml = mdfHtml.replace("<!--[!radio_GND03_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_GND03_CHECKED_2!]-->", " checked=\"checked\" ");
			
		}else{
			
			mdfHtml = mdfHtml.replace("<!--[!radio_GND03_CHECKED_1!]-->", "");
			mdfHtml = mdfHtml.replace("<!--[!radio_GND03_CHECKED_2!]-->", "");
			
		}		
		
		
		
		
		//TEST SONUCLARI
		
		StringBuilder sbMdfTestRows = new StringBuilder();
		// Each test result fills a fresh copy of the row template, because htmlTemp is reset from
		// mdfRowHtmlTemp on every pass and the previous row's values do not carry over.
		for(int i=0; i<AppState.currentMdf.testResults.size(); i++){
			TestResultRow t = AppState.currentMdf.testResults.get(i);
			htmlTemp = mdfRowHtmlTemp;
			htmlTemp = htmlTemp.replace("[!TTYPET!]", TextUtils.htmlEncode(t.ttypet));
			htmlTemp = htmlTemp.replace("[!PUAN!]", TextUtils.htmlEncode(t.puan));
			htmlTemp = htmlTemp.replace("[!PUANS!]", TextUtils.htmlEncode(t.puans));
			htmlTemp = htmlTemp.replace("[!YETERT!]", TextUtils.htmlEncode(t.yetert));
			
			htmlTemp = htmlTemp.replace("[!EXAMT!]", TextUtils.htmlEncode(t.examt));
			htmlTemp = htmlTemp.replace("[!EXAMR!]", TextUtils.htmlEncode(t.examr));
			htmlTemp = htmlTemp.replace("[!STARH!]", TextUtils.htmlEncode(t.starh));

			// Separators go only between rows: three results give row, separator, row, separator,
			// row. An empty list replaces the rows placeholder with nothing.
			if(i>0)
				sbMdfTestRows.append(mdfSeparatorHtml);
			sbMdfTestRows.append(htmlTemp);
		}
		mdfHtml = mdfHtml.replace("<!--[!TEST_SONUCLARI_ROWS!]-->", sbMdfTestRows.toString());
		
		
		
		//MDF
		
		String ARROW_DOWN_KURUMSAL_YETKINLIKLER_DISPLAY;
		String ARROW_DOWN_LIDERLIK_YETKINLIKLER_DISPLAY;
		String ARROW_DOWN_ISAILESI_YETKINLIKLER_DISPLAY;
		
		String ARROW_UP_KURUMSAL_YETKINLIKLER_DISPLAY;
		String ARROW_UP_LIDERLIK_YETKINLIKLER_DISPLAY;
		String ARROW_UP_ISAILESI_YETKINLIKLER_DISPLAY;
		
		
		String DATA_KURUMSAL_YETKINLIKLER_DISPLAY;
		String DATA_LIDERLIK_YETKINLIKLER_DISPLAY;
		String DATA_ISAILESI_YETKINLIKLER_DISPLAY;
		
		
		
		String KURUMSAL_YETKINLIK_NOT = "";
		String LIDERLIK_YETKINLIK_NOT = "";
		String ISAILESI_YETKINLIK_NOT = "";
		
		
		// A display flag of "X" opens the section and adds the yetkinlik note; any other value
		// leaves the section collapsed with only the down arrow visible and no note.
		if(AppState.currentMdf.kurumsalDisplay.equals("X")){
			
			ARROW_UP_KURUMSAL_YETKINLIKLER_DISPLAY = "";
			ARROW_DOWN_KURUMSAL_YETKINLIKLER_DISPLAY = "display:none;";
			DATA_KURUMSAL_YETKINLIKLER_DISPLAY = "";
			KURUMSAL_YETKINLIK_NOT = yetkinlikNotHtml;
			
		}else{
			
			ARROW_UP_KURUMSAL_YETKINLIKLER_DISPLAY = "display:none;";
			ARROW_DOWN_KURUMSAL_YETKINLIKLER_DISPLAY = "";
			DATA_KURUMSAL_YETKINLIKLER_DISPLAY = "display:none;";
			
		}
		
		if(AppState.currentMdf.liderlikDisplay.equals("X")){
			
			ARROW_UP_LIDERLIK_YETKINLIKLER_DISPLAY = "";
			ARROW_DOWN_LIDERLIK_YETKINLIKLER_DISPLAY = "display:none;";
			DATA_LIDERLIK_YETKINLIKLER_DISPLAY = "";
			LIDERLIK_YETKINLIK_NOT = yetkinlikNotHtml;
			
		}else{
			
			ARROW_UP_LIDERLIK_YETKINLIKLER_DISPLAY = "display:none;";
			ARROW_DOWN_LIDERLIK_YETKINLIKLER_DISPLAY = "";
			DATA_LIDERLIK_YETKINLIKLER_DISPLAY = "display:none;";
			
		}
		
		if(AppState.currentMdf.isailesiDisplay.equals("X")){
			
			ARROW_UP_ISAILESI_YETKINLIKLER_DISPLAY = "";
			ARROW_DOWN_ISAILESI_YETKINLIKLER_DISPLAY = "display:none;";
			DATA_ISAILESI_YETKINLIKLER_DISPLAY = "";
			ISAILESI_YETKINLIK_NOT = yetkinlikNotHtml;
			
		}else{
			
			ARROW_UP_ISAILESI_YETKINLIKLER_DISPLAY = "display:none;";
			ARROW_DOWN_ISAILESI_YETKINLIKLER_DISPLAY = "";
			DATA_ISAILESI_YETKINLIKLER_DISPLAY = "display:none;";
			
		}
		
		mdfHtml = mdfHtml.replace("<!--[!ARROW_UP_KURUMSAL_YETKINLIKLER_DISPLAY!]-->", ARROW_UP_KURUMSAL_YETKINLIKLER_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!ARROW_DOWN_KURUMSAL_YETKINLIKLER_DISPLAY!]-->", ARROW_DOWN_KURUMSAL_YETKINLIKLER_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!DATA_KURUMSAL_YETKINLIKLER_DISPLAY!]-->", DATA_KURUMSAL_YETKINLIKLER_DISPLAY);
		
		mdfHtml = mdfHtml.replace("<!--[!ARROW_UP_LIDERLIK_YETKINLIKLER_DISPLAY!]-->", ARROW_UP_LIDERLIK_YETKINLIKLER_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!ARROW_DOWN_LIDERLIK_YETKINLIKLER_DISPLAY!]-->", ARROW_DOWN_LIDERLIK_YETKINLIKLER_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!DATA_LIDERLIK_YETKINLIKLER_DISPLAY!]-->", DATA_LIDERLIK_YETKINLIKLER_DISPLAY);
		
		mdfHtml = mdfHtml.replace("<!--[!ARROW_UP_ISAILESI_YETKINLIKLER_DISPLAY!]-->", ARROW_UP_ISAILESI_YETKINLIKLER_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!ARROW_DOWN_ISAILESI_YETKINLIKLER_DISPLAY!]-->", ARROW_DOWN_ISAILESI_YETKINLIKLER_DISPLAY);
		mdfHtml = mdfHtml.replace("<!--[!DATA_ISAILESI_YETKINLIKLER_DISPLAY!]-->", DATA_ISAILESI_YETKINLIKLER_DISPLAY);
		
		
		mdfHtml = mdfHtml.replace("<!--[!KURUMSAL_YETKINLIK_NOT!]-->", KURUMSAL_YETKINLIK_NOT);
		mdfHtml = mdfHtml.replace("<!--[!LIDERLIK_YETKINLIK_NOT!]-->", LIDERLIK_YETKINLIK_NOT);
		mdfHtml = mdfHtml.replace("<!--[!ISAILESI_YETKINLIK_NOT!]-->", ISAILESI_YETKINLIK_NOT);
		
		
		
		//KURUMSAL YETKINLIKLER
		
		StringBuilder sbMdfKurumsalRows = new StringBuilder();
		
		// Builds one row per corporate competency. Type number 1 and the list index fill
		// [!YETKINLIK_TIPI!] and [!YETKINLIK_ROW_ID!], the pair that SHOW_MDF_YETKINLIK_SECIM_FORM
		// receives and that showYetkinlikReason later uses to find this competency and its cells.
		for(int i=0; i<AppState.currentMdf.competencies.size(); i++){
			Competency s = AppState.currentMdf.competencies.get(i);
			htmlTemp = yetkinlikRowHtml;
			htmlTemp = htmlTemp.replace("[!OBJID!]", TextUtils.htmlEncode(s.objid));
			htmlTemp = htmlTemp.replace("[!STEXT!]", TextUtils.htmlEncode(s.stext));
			htmlTemp = htmlTemp.replace("[!PROFC_TEXT!]", TextUtils.htmlEncode(s.profcText));
			htmlTemp = htmlTemp.replace("[!CHARAT!]", TextUtils.htmlEncode(s.charat));
			htmlTemp = htmlTemp.replace("[!NEDEN!]", TextUtils.htmlEncode(s.neden));
			htmlTemp = htmlTemp.replace("[!NEDEN!]", s.neden);		
			htmlTemp = htmlTemp.replace("[!YETKINLIK_TIPI!]", "1");
			htmlTemp = htmlTemp.replace("[!YETKINLIK_ROW_ID!]", i + "");
			
			// The edit arrow image, resolved against the asset base URL, appears only when
			// corporateEdit is "X".
			if(AppState.currentMdf.corporateEdit.equals("X")){
				htmlTemp = htmlTemp.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->", " <img src=\"arrow_right8.png\" width=\"24px\" height=\"24px\"> ");		
			}else{
				htmlTemp = htmlTemp.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->", "");		
			}
			// The expected level comes from profcy and the current level from chara; a blank or
			// non-numeric value leaves 0.
			int profc = 0;
			
			try{ 
				profc = Integer.parseInt(s.profcy); 
			}catch(Exception e){
				
			}
			
			int charat = 0;
			try{ 
				charat = Integer.parseInt(s.chara); 
			}catch(Exception e){
				
			}
			
			String BACKGROUNDCOLOR = "\"";			
			
			// This colour rule is shared with showYetkinlikReason: no current level gives #BBB, a
			// level below the expected one gives #FF5, and anything else gives #0FA.
			if(charat==0)
				BACKGROUNDCOLOR = "background-color:#BBB\"";
			else if(charat<profc)
				BACKGROUNDCOLOR = "background-color:#FF5\"";
			else
				BACKGROUNDCOLOR = "background-color:#0FA\"";
			
			// Worked example: profcy "3", chara "2" and a matching group with four levels colour
			// cells 1 to 3 #FF5 and give them class YETKINLIK_ROW_CLASS_1_i. Cells 4 and 5 get no
			// colour and no class, and only cells 1 to 4 get a border.
			for(row_num_text=1; row_num_text<=text_level_count; row_num_text++){			
				
				// Only cells up to the expected level get the colour and the row class, so
				// showYetkinlikReason can recolour exactly these cells later by selecting that
				// class.
				if(row_num_text<=profc){
					
					htmlTemp = htmlTemp.replace("[!BACKGROUNDCOLOR_" + row_num_text + "!]", BACKGROUNDCOLOR);	
					htmlTemp = htmlTemp.replace("[!CLASS_" + row_num_text + "!]", "YETKINLIK_ROW_CLASS_1_" + i);
					
				}else{
					
					htmlTemp = htmlTemp.replace("[!BACKGROUNDCOLOR_" + row_num_text + "!]", "");
					htmlTemp = htmlTemp.replace("[!CLASS_" + row_num_text + "!]", "");
					
				}

				// The border count is the level count of the competency group with the same objid,
				// or 0 when no group matches, so a competency without a group gets no bordered
				// cells.
				int text_count_num=0;
				for(int i2=0; i2<AppState.currentMdf.competencyGroups.size(); i2++){
					CompetencyGroup sp = AppState.currentMdf.competencyGroups.get(i2);
					if(sp.objid.equals(s.objid)){
						text_count_num = sp.levels.size();
						break;
					}
				}
				
				
				if(row_num_text<=text_count_num)
					htmlTemp = htmlTemp.replace("[!BORDER_" + row_num_text + "!]", " border:1px solid; ");			
				else
					htmlTemp = htmlTemp.replace("[!BORDER_" + row_num_text + "!]", "");							
				
			}
			
			
			sbMdfKurumsalRows.append(htmlTemp);
			
		}
		mdfHtml = mdfHtml.replace("<!--[!KURUMSAL_YETKINLIKLER_ROWS!]-->", sbMdfKurumsalRows.toString());
		
		
		
		//LIDERLIK YETKINLIKLER
		

		StringBuilder sbMdfLiderlikRows = new StringBuilder();
		
		// Leadership competencies are built the same way, with type number 2, class prefix
		// YETKINLIK_ROW_CLASS_2_ and leadershipEdit deciding the edit arrow.
		for(int i=0; i<AppState.currentMdf.leadershipCompetencies.size(); i++){
			Competency s = AppState.currentMdf.leadershipCompetencies.get(i);
			htmlTemp = yetkinlikRowHtml;
			htmlTemp = htmlTemp.replace("[!OBJID!]", TextUtils.htmlEncode(s.objid));
			htmlTemp = htmlTemp.replace("[!STEXT!]", TextUtils.htmlEncode(s.stext));
			htmlTemp = htmlTemp.replace("[!PROFC_TEXT!]", TextUtils.htmlEncode(s.profcText));
			htmlTemp = htmlTemp.replace("[!CHARAT!]", TextUtils.htmlEncode(s.charat));
			htmlTemp = htmlTemp.replace("[!NEDEN!]", TextUtils.htmlEncode(s.neden));
			htmlTemp = htmlTemp.replace("[!NEDEN!]", s.neden);		
			htmlTemp = htmlTemp.replace("[!YETKINLIK_TIPI!]", "2");
			htmlTemp = htmlTemp.replace("[!YETKINLIK_ROW_ID!]", i + "");
			
			if(AppState.currentMdf.leadershipEdit.equals("X")){
				htmlTemp = htmlTemp.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->", " <img src=\"arrow_right8.png\" width=\"24px\" height=\"24px\"> ");		
			}else{
				htmlTemp = htmlTemp.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->", "");		
			}
			
			int profc = 0;
			
			try{ 
				profc = Integer.parseInt(s.profcy); 
			}catch(Exception e){
				
			}
			
			int charat = 0;
			try{ 
				charat = Integer.parseInt(s.chara); 
			}catch(Exception e){
				
			}
			
			String BACKGROUNDCOLOR = "\"";			
			
			if(charat==0)
				BACKGROUNDCOLOR = "background-color:#BBB\"";
			else if(charat<profc)
				BACKGROUNDCOLOR = "background-color:#FF5\"";
			else
				BACKGROUNDCOLOR = "background-color:#0FA\"";
			
			for(row_num_text=1; row_num_text<=text_level_count; row_num_text++){			
				
				if(row_num_text<=profc){
					
					htmlTemp = htmlTemp.replace("[!BACKGROUNDCOLOR_" + row_num_text + "!]", BACKGROUNDCOLOR);	
					htmlTemp = htmlTemp.replace("[!CLASS_" + row_num_text + "!]", "YETKINLIK_ROW_CLASS_2_" + i);
					
				}else{
					
					htmlTemp = htmlTemp.replace("[!BACKGROUNDCOLOR_" + row_num_text + "!]", "");
					htmlTemp = htmlTemp.replace("[!CLASS_" + row_num_text + "!]", "");
					
				}

				int text_count_num=0;
				for(int i2=0; i2<AppState.currentMdf.competencyGroups.size(); i2++){
					CompetencyGroup sp = AppState.currentMdf.competencyGroups.get(i2);
					if(sp.objid.equals(s.objid)){
						text_count_num = sp.levels.size();
						break;
					}
				}
				
				
				if(row_num_text<=text_count_num)
					htmlTemp = htmlTemp.replace("[!BORDER_" + row_num_text + "!]", " border:1px solid; ");			
				else
					htmlTemp = htmlTemp.replace("[!BORDER_" + row_num_text + "!]", "");							
				
			}
			
			
			sbMdfLiderlikRows.append(htmlTemp);
			
		}
		mdfHtml = mdfHtml.replace("<!--[!LIDERLIK_YETKINLIKLER_ROWS!]-->", sbMdfLiderlikRows.toString());
		
		
		
		StringBuilder sbMdfIsailesiRows = new StringBuilder();
		
		// Job competencies are built the same way, with type number 3, class prefix
		// YETKINLIK_ROW_CLASS_3_ and jobEdit deciding the edit arrow.
		for(int i=0; i<AppState.currentMdf.jobCompetencies.size(); i++){
			Competency s = AppState.currentMdf.jobCompetencies.get(i);
			htmlTemp = yetkinlikRowHtml;
			htmlTemp = htmlTemp.replace("[!OBJID!]", TextUtils.htmlEncode(s.objid));
			htmlTemp = htmlTemp.replace("[!STEXT!]", TextUtils.htmlEncode(s.stext));
			htmlTemp = htmlTemp.replace("[!PROFC_TEXT!]", TextUtils.htmlEncode(s.profcText));
			htmlTemp = htmlTemp.replace("[!CHARAT!]", TextUtils.htmlEncode(s.charat));
			htmlTemp = htmlTemp.replace("[!NEDEN!]", TextUtils.htmlEncode(s.neden));
			htmlTemp = htmlTemp.replace("[!NEDEN!]", s.neden);		
			htmlTemp = htmlTemp.replace("[!YETKINLIK_TIPI!]", "3");
			htmlTemp = htmlTemp.replace("[!YETKINLIK_ROW_ID!]", i + "");
			
			if(AppState.currentMdf.jobEdit.equals("X")){
				htmlTemp = htmlTemp.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->", " <img src=\"arrow_right8.png\" width=\"24px\" height=\"24px\"> ");		
			}else{
				htmlTemp = htmlTemp.replace("<!--[!YETKINLIK_ROW_EDIT_BUTTON!]-->", "");		
			}
			
			int profc = 0;
			
			try{ 
				profc = Integer.parseInt(s.profcy); 
			}catch(Exception e){
				
			}
			
			int charat = 0;
			try{ 
				charat = Integer.parseInt(s.chara); 
			}catch(Exception e){
				
			}
			
			String BACKGROUNDCOLOR = "\"";			
			
			if(charat==0)
				BACKGROUNDCOLOR = "background-color:#BBB\"";
			else if(charat<profc)
				BACKGROUNDCOLOR = "background-color:#FF5\"";
			else
				BACKGROUNDCOLOR = "background-color:#0FA\"";
			
			for(row_num_text=1; row_num_text<=text_level_count; row_num_text++){			
				
				if(row_num_text<=profc){
					
					htmlTemp = htmlTemp.replace("[!BACKGROUNDCOLOR_" + row_num_text + "!]", BACKGROUNDCOLOR);	
					htmlTemp = htmlTemp.replace("[!CLASS_" + row_num_text + "!]", "YETKINLIK_ROW_CLASS_3_" + i);
					
				}else{
					
					htmlTemp = htmlTemp.replace("[!BACKGROUNDCOLOR_" + row_num_text + "!]", "");
					htmlTemp = htmlTemp.replace("[!CLASS_" + row_num_text + "!]", "");
					
				}

				int text_count_num=0;
				for(int i2=0; i2<AppState.currentMdf.competencyGroups.size(); i2++){
					CompetencyGroup sp = AppState.currentMdf.competencyGroups.get(i2);
					if(sp.objid.equals(s.objid)){
						text_count_num = sp.levels.size();
						break;
					}
				}
				
				
				if(row_num_text<=text_count_num)
					htmlTemp = htmlTemp.replace("[!BORDER_" + row_num_text + "!]", " border:1px solid; ");			
				else
					htmlTemp = htmlTemp.replace("[!BORDER_" + row_num_text + "!]", "");							
				
			}
			
			sbMdfIsailesiRows.append(htmlTemp);
			
		}
		
		mdfHtml = mdfHtml.replace("<!--[!ISAILESI_YETKINLIKLER_ROWS!]-->", sbMdfIsailesiRows.toString());
		
		
		
		// The selection WebView gets the bare template for now; showSecimForm reloads it with
		// level rows once a competency is picked.
		WebView wvMDFSecim = (WebView) findViewById(R.id.wvMDFSecim);
		
		wvMDFSecim.setWebChromeClient(new WebChromeClient());
		wvMDFSecim.getSettings().setJavaScriptEnabled(true);;
		wvMDFSecim.getSettings().setDomStorageEnabled(true);

		wvMDFSecim.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				// The view becomes visible only after its page has loaded.
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning false lets the WebView load followed links itself instead of handing
				// them to another app.
				return false;
			}

		});
		// The selection page uses its own JsBridge object, registered under the same name
		// "Android" that the main page uses for this activity.
		wvMDFSecim.addJavascriptInterface(new JsBridge(), "Android");
		
		// With the asset base URL, relative references in the HTML, such as arrow_right8.png,
		// resolve from the app's assets.
		wvMDFSecim.loadDataWithBaseURL("file:///android_asset/", secimHtml, "text/html", "utf-8", "");
		
		// The selection area stays hidden until showSecimForm opens it.
		ScrollView scrollSecim = (ScrollView)findViewById(R.id.scrollWebViewMDFSecim);
		scrollSecim.setVisibility(View.GONE);
		
		
		
		WebView wvMDF = (WebView) findViewById(R.id.wvMDF);
		
		
		wvMDF.setWebChromeClient(new WebChromeClient());
		wvMDF.getSettings().setJavaScriptEnabled(true);;
		wvMDF.getSettings().setDomStorageEnabled(true);

		wvMDF.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return false;
			}

		});
		// Exposes this activity to the form page as "Android", so the page's scripts can call
		// GET_FORM_DATA and SHOW_MDF_YETKINLIK_SECIM_FORM, the two methods marked
		// @JavascriptInterface.
		wvMDF.addJavascriptInterface(this, "Android");
		wvMDF.loadDataWithBaseURL("file:///android_asset/", mdfHtml, "text/html", "utf-8", "");
		
		btnGeriMDF = (Button)findViewById(R.id.btnGeriMDF);
		
		btnGeriMDF.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				openMdfList();
			}
        });
		
		btnMDFKaydet = (Button)findViewById(R.id.btnMDFKaydet);
		// Save stores button code "1" and asks the page for its values. The page's reply comes
		// back through GET_FORM_DATA, which leads to submitMdf and SubmitTask, and saveRequested
		// must be 1 by then or doInBackground skips the server.
		btnMDFKaydet.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				requestFormData("1");	
				mdfSaved = 0;
				saveRequested = 1;
			}
        });
			
		
		btnMDFTamamla = (Button)findViewById(R.id.btnMDFTamamla);
		btnMDFTamamla.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				// Complete differs from save only in setting AppState.completeRequested and in
				// button code "2"; that code makes SubmitTask reload the list after success.
				AppState.completeRequested=1;
				requestFormData("2");	
				mdfSaved = 0;
				saveRequested = 1;
			}
        });
					
		AppState.trackActivity(this);
		// The pollers start last, after the views that showSecimForm and showYetkinlikReason look
		// up already exist. Each first runs 100 ms later and then re-posts itself.
		AppState.secimHandler.postDelayed(secimPoller, 100);
		AppState.yetkinlikHandler.postDelayed(yetkinlikPoller, 100);
		
	}

	/**
	 * Reads a whole asset into a String decoded with the platform default charset, sizing the
	 * buffer from available() and reading it in a single call. On an IOException, such as a
	 * missing file, it logs the message and returns an empty string.
	 */
	public final String readAsset(String fileName){

		String all_asset = "";
		AssetManager assetManager = MDFActivity.this.getAssets();

		try {
			InputStream inputStream = assetManager.open(fileName);
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			all_asset = new String(buffer);			

		} catch (IOException e) {			
			Log.e("message: ", e.getMessage());			

		}

		return all_asset;
	}


	private static String escapeJs(String value){
		StringBuilder out = new StringBuilder();
		for(int k=0; k<value.length(); k++){
			char c = value.charAt(k);
			if(c=='\\' || c=='\'' || c=='"' || c=='<' || c=='>' || c=='%' || c=='&' || c < 0x20 || c == 0x2028 || c == 0x2029)
				out.append(String.format("\\u%04x", (int) c));
			else
				out.append(c);
		}
		return out.toString();
	}

	/**
	 * Starts MDFListesiActivity and finishes this activity, so Back on the list does not return to
	 * this form. Both the back button and onBackPressed use it.
	 */
	public void openMdfList(){
		Intent iMdfList = new Intent(this,MDFListesiActivity.class);
		startActivity(iMdfList);
		finish();
	}
	
	/**
	 * Applies the level chosen on the selection page to the competency that AppState.yetkinlikTipi
	 * and AppState.yetkinlikRowId point at. It updates that Competency in memory, so submitMdf
	 * later sends the new CHARA and NEDEN, then switches back to the form and runs
	 * set_CHARAT_NEDEN_BACKGROUNDCOLOR in the form page. It returns without any change when objId
	 * matches no competency group.
	 */
	public void showYetkinlikReason(String objId){
		
		Log.d(null, "ANDROID OBJID:" + objId + "  SEVIYE_SELECTED_ROW_ID:" + AppState.seviyeSelectedRowId);
		Log.d(null, "ANDROID MDF_YETKINLIK_SECIM_YETKINLIK_TIPI:" + AppState.yetkinlikTipi + "   MDF_YETKINLIK_SECIM_YETKINLIK_ROW_ID: " + AppState.yetkinlikRowId);
		
		int i;
		boolean isSeviyeSelected = false;		
		
		// A negative seviyeSelectedRowId means no level was picked, and seviyeSelected then stays
		// a fresh LevelRow.
		if(AppState.seviyeSelectedRowId>=0)
			isSeviyeSelected = true;
		
		boolean found = false;
		
		CompetencyGroup s = new CompetencyGroup();
		
		for(i=0; i<AppState.currentMdf.competencyGroups.size(); i++){
			s = AppState.currentMdf.competencyGroups.get(i);
			if(s.objid.equals(objId)){
				found = true;
				break;
			}
		}
		
		if(!found)
			return;
		
		// i still holds the index of the match because the search loop breaks at the first match.
		int saved_i = i;
		AppState.selectedCompetencyGroupIndex = saved_i;		
		AppState.selectedCompetencyGroup = s;
				
		LevelRow seviyeSelected = new LevelRow();
		if(isSeviyeSelected)
			seviyeSelected = s.levels.get(AppState.seviyeSelectedRowId);

		Log.d(null, "SEVIYE:" + seviyeSelected.pstext);
	
		String neden = "";
		
		// Joins the texts of the checked items of the chosen level with single spaces, in the
		// order of AppState.selectedCheckItems. Those entries are used as 0-based positions in the
		// level's items list, the numbering that showSecimForm writes into [!TEXT_ROW_NUM!].
		for(int i2=0; i2<AppState.selectedCheckItems.size(); i2++){
			LevelCheckItem ct = seviyeSelected.items.get(AppState.selectedCheckItems.get(i2));
			if(neden!="")
				neden+=" ";
			neden+=ct.tline;	
			
		}
		
		Log.d("CLOSE", "NEDEN:" + neden);
		
		WebView wvMdf = (WebView) findViewById(R.id.wvMDF);
		
		// These selectors use the same type and row pair that onCreate wrote into the row
		// template.
		String CHARAT_DIV_NAME = "#div_CHARAT_" + AppState.yetkinlikTipi + "_" + AppState.yetkinlikRowId;
		String NEDEN_DIV_NAME = "#div_NEDEN_" + AppState.yetkinlikTipi + "_" + AppState.yetkinlikRowId;
		
		int profcRowId = 0;
		
		// A blank or non-numeric expected level counts as 0, as in onCreate.
		try {
		if(AppState.yetkinlikTipi == 1){
			profcRowId = Integer.parseInt(AppState.currentMdf.competencies.get(AppState.yetkinlikRowId).profcy);
		}else if(AppState.yetkinlikTipi == 2){
			profcRowId = Integer.parseInt(AppState.currentMdf.leadershipCompetencies.get(AppState.yetkinlikRowId).profcy);
		}else if(AppState.yetkinlikTipi == 3){
			profcRowId = Integer.parseInt(AppState.currentMdf.jobCompetencies.get(AppState.yetkinlikRowId).profcy);
		}
		} catch (Exception e) {
			
		}
		
		// The rating of the chosen level becomes the current level; a rating that does not parse
		// counts as 0 and gives the grey colour.
		int seviyeLevel = 0;
		
		try {
			seviyeLevel = Integer.parseInt(seviyeSelected.rating);	
		} catch (Exception e) {
			
		}
		String CHARAT_BACKGROUND_COLOR;
		
		// Uses the same colour rule as onCreate, so a repainted row matches a freshly built one:
		// with an expected level of 3, rating 2 gives #FF5 and rating 3 or 4 gives #0FA.
		if(seviyeLevel==0)
			CHARAT_BACKGROUND_COLOR = "#bbb";
		else if(seviyeLevel<profcRowId)
			CHARAT_BACKGROUND_COLOR = "#FF5";
		else
			CHARAT_BACKGROUND_COLOR = "#0FA";
		
		// Selects exactly the cells that onCreate coloured for this row, so the new colour
		// replaces the old one on the same cells.
		String ROW_CLASS_NAME = ".YETKINLIK_ROW_CLASS_" + AppState.yetkinlikTipi + "_" + AppState.yetkinlikRowId;
		
		// Each text is HTML-encoded and then passed through escapeJs, so it stays inside its
		// single-quoted argument. The selectors and the colour are built from integers and fixed
		// strings and go in as they are.
		String loadUrlStr = "javascript:set_CHARAT_NEDEN_BACKGROUNDCOLOR('" + CHARAT_DIV_NAME + "', '" + escapeJs(TextUtils.htmlEncode(seviyeSelected.pstext)) + "', '" + NEDEN_DIV_NAME + "', '" + escapeJs(TextUtils.htmlEncode(neden)) + "', '" + ROW_CLASS_NAME + "', '" + CHARAT_BACKGROUND_COLOR + "');";
		
		Log.d("CLOSE", "loadUrlStr:" + loadUrlStr);
		
		// A type other than 1, 2 or 3 leaves this a fresh Competency, so the assignments below
		// change nothing that gets submitted.
		Competency yetkinlik = new Competency();
			
		if(AppState.yetkinlikTipi == 1){
			yetkinlik = AppState.currentMdf.competencies.get(AppState.yetkinlikRowId);
		}else if(AppState.yetkinlikTipi == 2){
			yetkinlik = AppState.currentMdf.leadershipCompetencies.get(AppState.yetkinlikRowId);
		}else if(AppState.yetkinlikTipi == 3){
			yetkinlik = AppState.currentMdf.jobCompetencies.get(AppState.yetkinlikRowId);
		}
		// chara stores the rating as a decimal string and charat stores the level text; onCreate
		// and submitMdf read these same fields.
		yetkinlik.chara = seviyeLevel + "";
		yetkinlik.neden = neden;
		yetkinlik.charat = seviyeSelected.pstext;
		
		
		Log.d("CLOSE", "loaded (1)");
		
		// Switches from the selection view back to the form view: the selection WebView and its
		// scroll area are hidden, and the buttons, title and form scroll area are shown.
		WebView wvMDFSecim = (WebView) findViewById(R.id.wvMDFSecim);
		wvMDFSecim.setVisibility(View.GONE);
		
		
		ScrollView scrollSecim = (ScrollView)findViewById(R.id.scrollWebViewMDFSecim);
		scrollSecim.setVisibility(View.GONE);
		
		
		Button sbtnMDFMDFKaydet = (Button)findViewById(R.id.btnMDFKaydet);
		Button sbtnMDFMDFTamamla = (Button)findViewById(R.id.btnMDFTamamla);
		Button sbtnMDFMDFGeri = (Button)findViewById(R.id.btnGeriMDF);
		TextView stvMDFTitle = (TextView)findViewById(R.id.tvMDFTitle);
		
		
		sbtnMDFMDFGeri.setVisibility(View.VISIBLE);
		sbtnMDFMDFKaydet.setVisibility(View.VISIBLE);
		sbtnMDFMDFTamamla.setVisibility(View.VISIBLE);
		stvMDFTitle.setVisibility(View.VISIBLE);
		
		
		ScrollView scrollMdf = (ScrollView)findViewById(R.id.scrollWebViewMDF);
		scrollMdf.setVisibility(View.VISIBLE);
		
		Log.d("CLOSE", "loaded (2x)");
		
		// The script runs in the page that is already loaded, without reloading it, so values
		// typed into the form and not yet sent stay in place.
		wvMdf.loadUrl(loadUrlStr);
		Log.d("CLOSE", "loaded (3x)");
		
	}
	
	
	/**
	 * Builds and shows the level-selection page for the competency group whose objid equals objId,
	 * and does nothing if no group matches. The group is kept in AppState.selectedCompetencyGroup.
	 * While the selection area is shown, the form's buttons, title and scroll area are hidden.
	 */
	public void showSecimForm(String objId){
		
		Log.d(null, "ANDROID OBJID:" + objId);
		
		int i;
		
		boolean found = false;
		
		CompetencyGroup s = new CompetencyGroup();
		
		for(i=0; i<AppState.currentMdf.competencyGroups.size(); i++){
			s = AppState.currentMdf.competencyGroups.get(i);
			if(s.objid.equals(objId)){
				found = true;
				break;
			}
		}
		
		if(!found)
			return;
				
		AppState.selectedCompetencyGroup = s;
		
		// The templates are read again on every call, because the previous secimHtml already has
		// its rows filled in and no longer contains the rows placeholder.
		secimHtml = readAsset("mdf_secim.html");
		String secimRowSeviyeHtml = readAsset("mdf_secim_row_seviye.html");
		String secimCheckItemHtml = readAsset("mdf_secim_row_seviye_check_item.html");
		String htmlTemp = "";
		
		StringBuilder sbAllSeviyeRows = new StringBuilder();
		
		for(int i2=0; i2<AppState.selectedCompetencyGroup.levels.size(); i2++){
			
			LevelRow seviye = AppState.selectedCompetencyGroup.levels.get(i2);
			htmlTemp = secimRowSeviyeHtml;
			htmlTemp = htmlTemp.replace("[!PSTEXT!]", TextUtils.htmlEncode(seviye.pstext));
			// [!ROW_NUM!] is 1-based for display, while [!PROfC_ROW_NUM!] gets the 0-based level
			// index and [!TEXT_ROW_NUM!] the 0-based item index; showYetkinlikReason reads levels
			// and items back by 0-based position. For the first item of the second level, the
			// level row gets 2 and the item gets 1 and 0.
			htmlTemp = htmlTemp.replace("[!ROW_NUM!]", (i2+1) + "");			
			StringBuilder sbAllSeviyeCheckItemRows = new StringBuilder();
			
			for(int j=0; j<seviye.items.size(); j++){
				LevelCheckItem ci = seviye.items.get(j);
				String tempHtml = secimCheckItemHtml;
				tempHtml = tempHtml.replace("[!TLINE!]", TextUtils.htmlEncode(ci.tline));
				tempHtml = tempHtml.replace("[!TEXT_ROW_NUM!]", j + "");
				tempHtml = tempHtml.replace("[!PROfC_ROW_NUM!]", i2 + "");
				sbAllSeviyeCheckItemRows.append(tempHtml);
			}
			htmlTemp = htmlTemp.replace("<!--[!MDF_SECIM_CHECK_ITEM_ROWS!]-->", sbAllSeviyeCheckItemRows.toString());				
			sbAllSeviyeRows.append(htmlTemp);			
			
		}
		
		secimHtml = secimHtml.replace("<!--[!MDF_SECIM_ROWS!]-->", sbAllSeviyeRows.toString());
		
				
		// The view stays hidden until the new page finishes loading, when the new client's
		// onPageFinished shows it, so the previous page is never visible in the meantime.
		WebView wvMDFSecim = (WebView) findViewById(R.id.wvMDFSecim);
		wvMDFSecim.setVisibility(View.GONE);
		wvMDFSecim.setWebViewClient(new WebViewClient()
	        {
				@Override
				public void onPageFinished(WebView view, String url) {
					view.setVisibility(View.VISIBLE);
				}
	            
	        	
	        });
				 
		wvMDFSecim.addJavascriptInterface(new JsBridge(), "Android");
		
		wvMDFSecim.loadDataWithBaseURL("file:///android_asset/", secimHtml, "text/html", "utf-8", "");
		
		Button sbtnMDFMDFKaydet = (Button)findViewById(R.id.btnMDFKaydet);
		Button sbtnMDFMDFTamamla = (Button)findViewById(R.id.btnMDFTamamla);
		Button sbtnMDFMDFGeri = (Button)findViewById(R.id.btnGeriMDF);
		TextView stvMDFTitle = (TextView)findViewById(R.id.tvMDFTitle);
		
		sbtnMDFMDFGeri.setVisibility(View.GONE);
		sbtnMDFMDFKaydet.setVisibility(View.GONE);
		sbtnMDFMDFTamamla.setVisibility(View.GONE);
		stvMDFTitle.setVisibility(View.GONE);
		
		
		ScrollView scrollSecim = (ScrollView)findViewById(R.id.scrollWebViewMDFSecim);
		scrollSecim.setVisibility(View.VISIBLE);
		
		ScrollView scrollMdf = (ScrollView)findViewById(R.id.scrollWebViewMDF);
		scrollMdf.setVisibility(View.GONE);
		
				
	}	

	/**
	 * Checks every 100 ms whether the form page has asked for the selection form.
	 * SHOW_MDF_YETKINLIK_SECIM_FORM runs on the WebView's JavaScript thread and only sets flags,
	 * and this runnable does the view work on the handler's thread instead. The flag is cleared
	 * before showSecimForm runs, so one request opens the form once.
	 */
	public Runnable secimPoller = new Runnable()
    {
        @Override
        public void run()        
        {
            
            if(AppState.secimFormRequested)
            {
            	AppState.secimFormRequested = false;
            	showSecimForm(AppState.selectedObjId);            	
                   	
            }
            
            // Re-posts itself on every run; onDestroy removes it so that it stops with the
            // activity.
            AppState.secimHandler.postDelayed(this, 100);
            
        }
    };
		

    /**
     * Follows the same polling pattern for AppState.yetkinlikReasonReady: once the flag is set, it
     * is cleared and showYetkinlikReason applies the chosen level for AppState.selectedObjId.
     */
    public Runnable yetkinlikPoller = new Runnable()
    {
        @Override
        public void run()        
        {
            
            if(AppState.yetkinlikReasonReady)
            {
            	AppState.yetkinlikReasonReady = false;
            	showYetkinlikReason(AppState.selectedObjId);            	            	
            	
            }
            
            AppState.yetkinlikHandler.postDelayed(this, 100);
            
        }
    };	    

    
    
    /**
     * Removes both pollers; because each re-posts itself on every run, they would otherwise keep
     * running against a destroyed activity.
     */
    @Override
    public void onDestroy() 
	{
    	super.onDestroy();
    	AppState.secimHandler.removeCallbacks(secimPoller);
    	AppState.yetkinlikHandler.removeCallbacks(yetkinlikPoller);
    	
	}
    

	/**
	 * Whatever result arrives, finishes any activity this one started with request code 1.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      
      super.onActivityResult(requestCode, resultCode, data);
      finishActivity(1);  
    }
    

    /**
     * Chooses where to go after a successful completion; it is reached from the OK button of
     * showMessage with actionCode 1. A non-empty AppState.mdfRows, as reloaded by SubmitTask,
     * leads back to MDFListesiActivity. An empty list leads to TumUygulamalarActivity, which both
     * outcomes of the getYonetici check select.
     */
    public void openNextScreen(){
    	
		Intent iNextScreen = null;
    	
    	if(AppState.mdfRows.size()>0){
    		
    		iNextScreen = new Intent(MDFActivity.this, MDFListesiActivity.class);
    		Log.d(null, "MDF Listesine intended");
    		
    	}else{
    		
    		if(AppState.userInfo.getYonetici().equals("E")){
    			
    			iNextScreen = new Intent(MDFActivity.this, TumUygulamalarActivity.class);
    			       		
    		}else{
    		    			
    			iNextScreen = new Intent(MDFActivity.this, TumUygulamalarActivity.class);
    			
    		}
    		
    		Log.d(null, "Menu intended");
    	}    	
    	
        startActivity(iNextScreen);
        finish();
        
    } 
	    
    
    /**
     * Back goes to the list screen and finishes this activity, just like the back button.
     */
    @Override
    public void onBackPressed() {
    	
    	openMdfList();        
    	
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mdf, menu);
		return true;
	}

	/**
	 * The settings item is consumed without any action; all other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.action_settings){
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * Called when the user sends the app to the background, for example with Home; it passes null
	 * to AppState.finishActivities.
	 */
	@Override
	public void onUserLeaveHint() {
		
		AppState.finishActivities(null);
	}	
	/**
	 * Sets the title and button texts from AppState.labels by fixed index. It must run after
	 * setContentView, as it does in onCreate, because it looks up the views.
	 */
	public final void applyButtonLabels(){

		Button btnGeriMDF;
		Button btnMDFKaydet;
		Button btnMDFTamamla;
		TextView tvMDFTitle;
		
		
		btnGeriMDF = (Button)findViewById(R.id.btnGeriMDF);
		btnMDFKaydet = (Button)findViewById(R.id.btnMDFKaydet);
		btnMDFTamamla = (Button)findViewById(R.id.btnMDFTamamla);
		tvMDFTitle = (TextView)findViewById(R.id.tvMDFTitle);
		
		
		btnGeriMDF.setText(AppState.labels.get(12).toString());
		tvMDFTitle.setText(AppState.labels.get(602).toString());		
		
		btnMDFKaydet.setText(AppState.labels.get(603).toString());
		btnMDFTamamla.setText(AppState.labels.get(604).toString());
		
	}
	
	/**
	 * Locks the activity to the orientation the screen has now. Rotation alone is not enough
	 * because it is measured from the device's natural orientation, so width and height are
	 * compared too. Example: ROTATION_90 on a 1920x1080 screen locks landscape, while ROTATION_90
	 * on a 1080x1920 screen, which means a device that is naturally landscape, locks reverse
	 * portrait.
	 */
	@SuppressLint("NewApi")
	public final void updateOrientation()
	{
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		int width = size.x;	
		
		// Lock the orientation that matches the current screen while a request runs
		switch(rotation)
		{
			case Surface.ROTATION_90:
				
				if(width>height)
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);						
				}
				else
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
								
				break;
				
			// Upside down from natural: taller than wide means reverse portrait, otherwise reverse
			// landscape.
			case Surface.ROTATION_180:

				if(height>width)
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				else
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
			
				break;
				
			// Turned the other way from ROTATION_90: wider than tall means reverse landscape, and
			// taller than wide means portrait on a device that is naturally landscape.
			case Surface.ROTATION_270:
	
				if(width>height)
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				else
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
								
				break;
				
			// ROTATION_0 is the natural orientation: portrait if taller than wide, otherwise
			// landscape. A square screen takes the else branch in every case.
			default:
				if(height>width)
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				
				break;
		}
		
	}
	
	/**
	 * Lets the system choose the orientation again; onPostExecute calls it when a submission ends.
	 */
	public final void releaseOrientation()
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	/**
	 * Stores the button code and then runs getFormData() in the form page. The order matters: the
	 * page's reply reaches GET_FORM_DATA and then submitMdf, which parses buttonCode, so the code
	 * must be in place before the script runs.
	 */
	public final void requestFormData(String button_code){ //"1"-"Kaydet"
		//"2"-"Tamamla"
		
		buttonCode = button_code;

		WebView wvMDF = (WebView) findViewById(R.id.wvMDF);
		String loadUrlStr = "javascript:getFormData();";
		Log.d("AAA", "loadUrlStr:" + loadUrlStr);
		
		wvMDF.loadUrl(loadUrlStr);
		Log.d("AAA", "after loaded..");
		
	}	
	
	public static void requestFormDataOf(MDFActivity page, String button_code){ //"1"-"Kaydet"
		//"2"-"Tamamla"
		
		page.requestFormData(button_code);
			
	}

	/**
	 * Called from the form page's JavaScript on the WebView's bridge thread, not the UI thread. It
	 * takes 24 values: three groups of seven for sections 1 to 3, then the three description
	 * texts. It overwrites the matching fields of AppState.currentMdf.data as received and calls
	 * submitMdf right away. The values are positional, so the page's argument order must match
	 * this signature exactly.
	 */
	@JavascriptInterface
	public void GET_FORM_DATA(
			String eddr1, String dutr1, String dbur1, String comr1, String ikpr1, String gnd01, String gtx01, 		
			String eddr2, String dutr2, String dbur2, String comr2, String ikpr2, String gnd02, String gtx02, 	
			String eddr3, String dutr3, String dbur3, String comr3, String ikpr3, String gnd03, String gtx03, 	
			String desc1, String desc2, String desc3	
			){
				
		AppState.currentMdf.data.eddr1 = eddr1;
		AppState.currentMdf.data.dutr1 = dutr1;
		AppState.currentMdf.data.dbur1 = dbur1;
		AppState.currentMdf.data.comr1 = comr1;
		AppState.currentMdf.data.ikpr1 = ikpr1;
		AppState.currentMdf.data.gnd01 = gnd01;
		AppState.currentMdf.data.gtx01 = gtx01;
		
		AppState.currentMdf.data.eddr2 = eddr2;
		AppState.currentMdf.data.dutr2 = dutr2;
		AppState.currentMdf.data.dbur2 = dbur2;
		AppState.currentMdf.data.comr2 = comr2;
		AppState.currentMdf.data.ikpr2 = ikpr2;
		AppState.currentMdf.data.gnd02 = gnd02;		
		AppState.currentMdf.data.gtx02 = gtx02;
		
		AppState.currentMdf.data.eddr3 = eddr3;
		AppState.currentMdf.data.dutr3 = dutr3;
		AppState.currentMdf.data.dbur3 = dbur3;
		AppState.currentMdf.data.comr3 = comr3;
		AppState.currentMdf.data.ikpr3 = ikpr3;
		AppState.currentMdf.data.gnd03 = gnd03;	
		AppState.currentMdf.data.gtx03 = gtx03;
		
		
		AppState.currentMdf.data.desc1 = desc1;
		AppState.currentMdf.data.desc2 = desc2;
		AppState.currentMdf.data.desc3 = desc3;
		
		Log.d("AGENT-X", "JAVA EDDR1:" + eddr1 + "  DUTR1:" + dutr1 );
		Log.d("AGENT-X", "JAVA GTX01:" + gtx01 );
		Log.d("AGENT-X", "JAVA DESC3:" + desc3);
		
		submitMdf();
				
	}
	
	/**
	 * Records which competency the page asked to edit and raises AppState.secimFormRequested for
	 * secimPoller. tipi and rowId must be integer strings; anything else throws
	 * NumberFormatException before the flag is set, so no form opens. The flag is set last, after
	 * the values that the poller and showYetkinlikReason read.
	 */
	@JavascriptInterface
	public void SHOW_MDF_YETKINLIK_SECIM_FORM(String objId, String tipi, String rowId){
		
		AppState.selectedObjId = objId;
		AppState.yetkinlikTipi = Integer.parseInt(tipi);
		AppState.yetkinlikRowId = Integer.parseInt(rowId);
		AppState.secimFormRequested = true;			
		Log.d("AGENT", "JAVA OBJID:" + objId + "  YETKINLIK_TIPI:" + tipi + "   YETKINLIK_ROW_ID:" + rowId );
		
		
	}
	
	
	/**
	 * These static helpers let SubmitTask reach the page's orientation lock, connection status and
	 * message dialog through a page reference; each one simply forwards to the instance member.
	 */
	public static void updateOrientationOf(MDFActivity page)
	{
		page.updateOrientation();
	}
	
	public static void releaseOrientationOf(MDFActivity page)
	{
		page.releaseOrientation();
	}
	
	public static ResponseStatus getConnectionOf(MDFActivity page){
		return page.connection;
	}
	
	public static void showMessageOf(MDFActivity page, String message, int actionCode, int messageType)
	{
		page.showMessage(message, actionCode, messageType);
	}		
	
	/**
	 * Builds the GET_MDF_KAYIT XML request from the session values and the whole of
	 * AppState.currentMdf, then starts a SubmitTask with it after cancelling any earlier task.
	 * buttonCode must already hold "1" or "2"; a non-numeric code throws NumberFormatException on
	 * the first line. AppState.lastRequest and AppState.lastResponse are cleared before each send.
	 */
	public final void submitMdf(){
	
		buttonValue = Integer.parseInt(buttonCode);
		
		String curlang = AppState.userInfo.getLangu();
		
		String mdfXML = ""; 
				
		AppState.lastRequest = "";		
		AppState.lastResponse = "";
		
		//1.asamada GBT01 calisan burada AppState.currentMdf.data.gbt01 degerinde gelir
		//Asama2'de GBT02 calisan burada AppState.currentMdf.data.gbt02 degerinde gelir.
		//Asama3'de GBT03 calisan burada AppState.currentMdf.data.gbt03 degerinde gelir
		
		
		if(AppState.currentMdf.statu.equals("1")){// 1.asama
			
			// For the current status, the logged-in user's pernr goes into that stage's GBT field
			// before serialising; a status outside "1" to "3" changes none of them.
			AppState.currentMdf.data.gbt01 = AppState.userInfo.getPernr();		
			
		}else if(AppState.currentMdf.statu.equals("2")){// 2.asama
		
			AppState.currentMdf.data.gbt02 = AppState.userInfo.getPernr();
			
		}
		if(AppState.currentMdf.statu.equals("3")){// 3.asama
		
			AppState.currentMdf.data.gbt03 = AppState.userInfo.getPernr();
			
		}		
		
		
		// Only DESC1 to DESC3, GTX01 to GTX03 and NEDEN go through htmlEncode; the codes and
		// identifiers are inserted as they stand, and string concatenation writes a null field as
		// the text null.
		String mdfParam = "<GNS><OBJECT>GET_MDF_KAYIT</OBJECT>" + 
				"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
				"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" + 
				"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" + 
				"<DEVICE>" + AppState.deviceId + "</DEVICE>" + 
				"<VERSION>" + AppState.appVersion + "</VERSION>" + 
				"<LANGU>" + curlang + "</LANGU>" + 
				"<STATU>" + AppState.currentMdf.statu + "</STATU>" + 
				"<BUTTON>" + buttonCode + "</BUTTON>" + 
				"<MDF>" + 
				"<DATA>" + 
				"<APLNO>" + AppState.currentMdf.data.aplNo + "</APLNO>" + 
				"<PLANS>" + AppState.currentMdf.data.plans + "</PLANS>" + 
				"<EDDR1>" + AppState.currentMdf.data.eddr1 + "</EDDR1>" + 
				"<DUTR1>" + AppState.currentMdf.data.dutr1 + "</DUTR1>" + 
				"<DBUR1>" + AppState.currentMdf.data.dbur1 + "</DBUR1>" + 
				"<COMR1>" + AppState.currentMdf.data.comr1 + "</COMR1>" + 
				"<IKPR1>" + AppState.currentMdf.data.ikpr1 + "</IKPR1>" + 
				"<GND01>" + AppState.currentMdf.data.gnd01 + "</GND01>" + 
				"<GBT01>" + AppState.currentMdf.data.gbt01 + "</GBT01>" + 
				"<EDDR2>" + AppState.currentMdf.data.eddr2 + "</EDDR2>" + 
				"<DUTR2>" + AppState.currentMdf.data.dutr2 + "</DUTR2>" + 
				"<DBUR2>" + AppState.currentMdf.data.dbur2 + "</DBUR2>" + 
				"<COMR2>" + AppState.currentMdf.data.comr2 + "</COMR2>" + 
				"<IKPR2>" + AppState.currentMdf.data.ikpr2 + "</IKPR2>" + 
				"<GND02>" + AppState.currentMdf.data.gnd02 + "</GND02>" + 
				"<GBT02>" + AppState.currentMdf.data.gbt02 + "</GBT02>" + 
				"<EDDR3>" + AppState.currentMdf.data.eddr3 + "</EDDR3>" + 
				"<DUTR3>" + AppState.currentMdf.data.dutr3 + "</DUTR3>" + 
				"<DBUR3>" + AppState.currentMdf.data.dbur3 + "</DBUR3>" + 
				"<COMR3>" + AppState.currentMdf.data.comr3 + "</COMR3>" + 
				"<IKPR3>" + AppState.currentMdf.data.ikpr3 + "</IKPR3>" + 
				"<GND03>" + AppState.currentMdf.data.gnd03 + "</GND03>" + 
				"<GBT03>" + AppState.currentMdf.data.gbt03 + "</GBT03>" + 
				"<DESC1>" + TextUtils.htmlEncode(AppState.currentMdf.data.desc1) + "</DESC1>" + 
				"<DESC2>" + TextUtils.htmlEncode(AppState.currentMdf.data.desc2) + "</DESC2>" + 
				"<DESC3>" + TextUtils.htmlEncode(AppState.currentMdf.data.desc3) + "</DESC3>" + 
				"<GTX01>" + TextUtils.htmlEncode(AppState.currentMdf.data.gtx01) + "</GTX01>" + 
				"<GTX02>" + TextUtils.htmlEncode(AppState.currentMdf.data.gtx02) + "</GTX02>" + 
				"<GTX03>" + TextUtils.htmlEncode(AppState.currentMdf.data.gtx03) + "</GTX03>" + 
				"<DURUM>" + AppState.currentMdf.data.durum + "</DURUM>" + 
				"</DATA>" + 
				"<KURUMSAL_YETKINLIKLER>";

			// Competencies are written in list order, one YETKINLIK element each: objid "5",
			// reason "a<b" and chara "3" give
			// <YETKINLIK><OBJID>5</OBJID><NEDEN>a&lt;b</NEDEN><CHARA>3</CHARA></YETKINLIK>. An
			// empty list leaves its wrapping element empty.
			for(int i=0; i<AppState.currentMdf.competencies.size(); i++){
				Competency k_yetkinlik = AppState.currentMdf.competencies.get(i);
				mdfParam+= "<YETKINLIK><OBJID>" + k_yetkinlik.objid + "</OBJID><NEDEN>" + TextUtils.htmlEncode(k_yetkinlik.neden) + "</NEDEN><CHARA>" + k_yetkinlik.chara + "</CHARA></YETKINLIK>";									
			}

			mdfParam+="</KURUMSAL_YETKINLIKLER><LIDERLIK_YETKINLIKLER>";

			for(int i=0; i<AppState.currentMdf.leadershipCompetencies.size(); i++){
				Competency k_yetkinlik = AppState.currentMdf.leadershipCompetencies.get(i);
				mdfParam+= "<YETKINLIK><OBJID>" + k_yetkinlik.objid + "</OBJID><NEDEN>" + TextUtils.htmlEncode(k_yetkinlik.neden) + "</NEDEN><CHARA>" + k_yetkinlik.chara + "</CHARA></YETKINLIK>";									
			}

			mdfParam+="</LIDERLIK_YETKINLIKLER><ISAILESI_YETKINLIKLER>";

			for(int i=0; i<AppState.currentMdf.jobCompetencies.size(); i++){
				Competency k_yetkinlik = AppState.currentMdf.jobCompetencies.get(i);
				mdfParam+="<YETKINLIK><OBJID>" + k_yetkinlik.objid + "</OBJID><NEDEN>" + TextUtils.htmlEncode(k_yetkinlik.neden) + "</NEDEN><CHARA>" + k_yetkinlik.chara + "</CHARA></YETKINLIK>";									
			}			

			mdfParam+="</ISAILESI_YETKINLIKLER></MDF></GNS>";

			mdfXML = mdfParam;


			// An earlier task is cancelled with interruption allowed, and any exception from the
			// cancel is ignored.
			if(this.submitTask!=null){

				try{

					this.submitTask.cancel(true);

					Log.d(null, "socket cancelled");

				}catch(Exception e){

				}

			}

			// A new task is created each time, since an AsyncTask instance can be executed only
			// once.
			submitTask = new SubmitTask(this);
			submitTask.execute(mdfXML);	

	}
	
	
	
	/**
	 * Shows an alert with the message and an OK button. titleType 1 or 2 picks a title label, and
	 * any other value leaves the title empty. With actionCode 1, OK continues to openNextScreen;
	 * other codes only close the dialog. Exceptions from creating or showing the dialog are
	 * swallowed, so a message that cannot be shown is dropped.
	 */
	public final void showMessage(String message, final int actionCode, int titleType){

		// The text is also kept in AppState.messageText.
		AppState.messageText = message;
		String mes_title = "";

		switch(titleType){

		case 1: mes_title = AppState.labels.get(206).toString(); break;
		case 2: mes_title = AppState.labels.get(42).toString(); break;

		}

		AlertDialog.Builder builder = new AlertDialog.Builder(MDFActivity.this);
		builder.setMessage(AppState.messageText);
		builder.setTitle(mes_title);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {            

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();

				if(actionCode==1)
					openNextScreen();

			}
		});	

		try{
			AlertDialog dialog = builder.create();
			dialog.show();
		}catch(Exception e){

		}

	}
			
	/**
	 * Sends the XML built by submitMdf on a background thread and turns the outcome into a
	 * ServiceResult, where code 0 means success. Around the work it shows a progress dialog that
	 * cannot be cancelled and locks the orientation, and onPostExecute releases both. It reads and
	 * writes the activity's saveRequested, buttonValue, mdfSaved and connection, which carry state
	 * from one phase to the next.
	 */
	public class SubmitTask extends AsyncTask<String, Void, ServiceResult> {
		
		public ProgressDialog progressDialog;

		/**
		 * The dialog is created for the given activity; if creation throws, progressDialog stays
		 * null and the guarded calls in onPreExecute fail silently.
		 */
		public SubmitTask(MDFActivity p){

			try{
				this.progressDialog = new ProgressDialog(p);					
			}catch(Exception e){

			}
			
		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();
						
			// Locks the current orientation again before the request starts; onPostExecute
			// releases it.
			MDFActivity.updateOrientationOf(MDFActivity.this);	
			
			try{

				// setCancelable(false) keeps Back from dismissing the dialog while the request
				// runs.
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);			
				progressDialog.show();

			}catch(Exception e){

			}

		}

		/**
		 * Returns an empty ServiceResult without any network work unless saveRequested is 1.
		 * Otherwise the form is sent first; a save (buttonValue 1) stops after that, while a
		 * completion also reloads the user's list into AppState.mdfRows. Every error path returns
		 * at once with a non-zero code and a message for onPostExecute.
		 */
		@Override
		public ServiceResult doInBackground(String... params) {

			String mdfSendXML = params[0];

			StringBuilder sb = new StringBuilder();
			StringBuilder isb = new StringBuilder();		

			ServiceResult oPerRes = new ServiceResult();
			if(saveRequested == 1) {
				// A negative return value means a socket failure; the text collected in isb
				// becomes the message and the negative value the code.
				int socketError = AppServerUtils.fetchSocketData(mdfSendXML, sb, isb);
			
				if(socketError<0){

					oPerRes.setMessage(isb.toString());
					oPerRes.setCode(socketError);
					return oPerRes;
				}

				// parseStatus fills the shared connection object, and only a flag of at least 0
				// together with code 0 counts as a usable reply.
				AppServerUtils.parseStatus(sb.toString(), MDFActivity.getConnectionOf(MDFActivity.this));

				if(MDFActivity.getConnectionOf(MDFActivity.this).getFlag()>=0 && MDFActivity.getConnectionOf(MDFActivity.this).getCode()==0){								

					Log.d(null, "response" + sb.toString());

					// A negative parse result takes AppState.errorMessage as its message, or a
					// fixed fallback text when that is empty.
					int statu = AppServerUtils.parseReturnCode(sb.toString());

					if(statu < 0){	

						if(AppState.errorMessage.equals(""))
							oPerRes.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");									
						else
							oPerRes.setMessage(AppState.errorMessage);									
							
						oPerRes.setCode(statu);	

						return oPerRes;

					}

					// A server return code other than "0" fails with AppState.returnMessage or,
					// when that is empty, label 606; the return code string is parsed to give the
					// result code.
					if(!AppState.returnCode.toString().equals("0")){

						if(AppState.returnMessage.equals(""))
							oPerRes.setMessage(AppState.labels.get(606).toString());
						else
							oPerRes.setMessage(AppState.returnMessage);
						
						oPerRes.setCode(Integer.parseInt(AppState.returnCode));

						return oPerRes;

					}

					oPerRes.setMessage("");
					oPerRes.setCode(0);
					
					// A save ends here with code 0 and mdfSaved still 0, which onPostExecute turns
					// into label 605 without leaving the screen.
					if(buttonValue == 1) {
						return oPerRes;
					}
					// mdfSaved is set before the list reload; if the reload then fails, its
					// non-zero code takes precedence in onPostExecute and the screen stays open
					// even though mdfSaved is 1.
					mdfSaved = 1;
					Log.d(null, "MDFKayitCalled = 1;");
					
					// After the MDF is saved the list is reloaded
					ServiceResult opRes = new ServiceResult();

					// The list is replaced by a new empty one before the request, so
					// AppState.mdfRows stays empty if the reload fails.
					AppState.mdfRows = new ArrayList<>();

					// The list request carries the user's pernr and language instead of form data.
					String mdfListeXML = "<GNS><OBJECT>GET_MDF_LIST</OBJECT>" + 
							"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" + 
							"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" + 
							"<DEVICE>" + AppState.deviceId + "</DEVICE>" + 
							"<VERSION>" + AppState.appVersion + "</VERSION>" + 
							"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" + 
							"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU></GNS>";

					StringBuilder mdfListeSb = new StringBuilder();
					StringBuilder mdfListeIsb = new StringBuilder();	

					int mdfListeSocketError = AppServerUtils.fetchSocketData(mdfListeXML, mdfListeSb, mdfListeIsb);

					if(mdfListeSocketError<0){						

						opRes.setMessage(mdfListeIsb.toString());
						opRes.setCode(mdfListeSocketError);
						return opRes;

					}

					AppServerUtils.parseStatus(mdfListeSb.toString(), MDFActivity.getConnectionOf(MDFActivity.this));

					if(MDFActivity.getConnectionOf(MDFActivity.this).getFlag()>=0 && MDFActivity.getConnectionOf(MDFActivity.this).getCode()==0){

						AppState.mdfRows.clear();

						int mdfListeStatu = AppServerUtils.parseMdfRows(mdfListeSb.toString(), AppState.mdfRows);

						if(mdfListeStatu < 0){												

							if(AppState.errorMessage.equals(""))
								opRes.setMessage("\u0130\u015flem Ba\u015far\u0131s\u0131z");									
							else
								opRes.setMessage(AppState.errorMessage);									
								
							opRes.setCode(mdfListeStatu);	

							return opRes;
						}

						// setMdfCountValue receives the size of the reloaded list.
						AppState.userInfo.setMdfCountValue(AppState.mdfRows.size());	
						Log.d(null, "AppState.userInfo.getMdfCountValue()" + Integer.toString(AppState.userInfo.getMdfCountValue()));

					}
					else{
						
						// Connection code -5678 selects label 645, and any other failure selects
						// label 381; the code itself is passed on in both cases.
						if(MDFActivity.getConnectionOf(MDFActivity.this).getCode() == -5678){
							opRes.setMessage(AppState.labels.get(645).toString());
						}else{
							opRes.setMessage(AppState.labels.get(381).toString());
						}
						opRes.setCode(MDFActivity.getConnectionOf(MDFActivity.this).getCode());

						return opRes;
					}				

					// A successful completion returns the raw list reply as data, with code 0.
					opRes.setData(mdfListeSb.toString());
					opRes.setCode(0);
					return opRes;

				}
				else{
				
					if(MDFActivity.getConnectionOf(MDFActivity.this).getCode() == -5678){
						oPerRes.setMessage(AppState.labels.get(645).toString());
					}else{
						oPerRes.setMessage(AppState.labels.get(381).toString());
					}
					oPerRes.setCode(MDFActivity.getConnectionOf(MDFActivity.this).getCode());
				}				

			}

			
			// Reached when saveRequested is not 1, or after the first status check has failed.
			return oPerRes;


		}

		/**
		 * Closes the progress dialog and releases the orientation before any message, then shows
		 * one message. A pending AppState.socketErrorMessage comes first and is cleared. With a
		 * good status, a non-zero result code shows the result message with title type 2. A zero
		 * code shows label 605 when mdfSaved is 0, or label 607 with actionCode 1, leading to
		 * openNextScreen, when mdfSaved is 1.
		 */
		@Override
		public void onPostExecute(ServiceResult result) {

			try{

				if(progressDialog != null && progressDialog.isShowing()){

					progressDialog.dismiss();
				}

			}catch(Exception e){

			}

			
			MDFActivity.releaseOrientationOf(MDFActivity.this);	
			
			if(!AppState.socketErrorMessage.equals("")) {
				
				String tempMsg = AppState.socketErrorMessage;
				AppState.socketErrorMessage = "";
				MDFActivity.showMessageOf(MDFActivity.this, tempMsg, 0, 1);
			}else if(MDFActivity.getConnectionOf(MDFActivity.this).getFlag()>=0)
				if(MDFActivity.getConnectionOf(MDFActivity.this).getCode()==0){
					
					if(result.getCode() != 0){
						
						MDFActivity.showMessageOf(MDFActivity.this, result.getMessage(), 0, 2);
											
					}else{
						if(mdfSaved == 0)
							MDFActivity.showMessageOf(MDFActivity.this, AppState.labels.get(605).toString(), 0, 1);
						else if(mdfSaved == 1)
							MDFActivity.showMessageOf(MDFActivity.this, AppState.labels.get(607).toString(), 1, 1);
						
					}
				} else {
					// This else belongs to the inner code check: flag at least 0 but a non-zero
					// code. The final else covers a flag below 0, and both cases show label 552.
					MDFActivity.showMessageOf(MDFActivity.this,AppState.labels.get(552).toString(), 0, 2);
				}
			else
				MDFActivity.showMessageOf(MDFActivity.this,AppState.labels.get(552).toString(), 0, 2);


		}
				
	}
	
}
