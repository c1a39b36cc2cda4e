/*
 * Shows one travel request, the row of AppState.syhtRows at AppState.selectedIndex, and lets the
 * user approve it or go on to the other screens of the same flow. onCreate fills the labels, the
 * name, the explanation and the combined limit and advance amounts, then builds one clickable row
 * for each entry of AppState.syhtDetails. Plain approval goes through sendApproval, which builds
 * an XML request and runs it on ApprovalTask. That task sends the request over a socket, parses
 * the status and the change result into shared state, and on success reloads the travel list.
 * onPostExecute reads the outcome back from AppState and the response field and shows an alert; on
 * success openNextScreen picks the next screen. All data comes through static AppState fields, so
 * the list, the selected index, the details and the labels must be filled before this activity
 * starts.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

/**
 * Everything here runs on the UI thread except ApprovalTask.doInBackground. That method writes the
 * response, stage and AppState fields that onPostExecute later reads.
 */
public class SeyahatDetay01Activity extends Activity {

	/**
	 * Held as a field so that updateInfoButton can change its visibility after onCreate has looked
	 * it up.
	 */
	public Button infoButton;
	/**
	 * The most recent approval task; sendApproval cancels it before starting a new one.
	 */
	public ApprovalTask approvalTask;
	/**
	 * Filled by parseStatus for the approval request in ApprovalTask; the list reload uses its own status.
	 */
	public ResponseStatus response = new ResponseStatus();

	/**
	 * Set to 0 when the approve button sends a request, and to 1 by doInBackground once the
	 * approval has succeeded and the list reload begins.
	 */
	public int stage = 0;
	/**
	 * Set to 1 right after the approve button has sent its request.
	 */
	public int approvalPending=0;

	/**
	 * Always goes back to the travel list and finishes this screen, so the back stack never
	 * returns here.
	 */
	public void openSeyahatList(){
		Intent intent = new Intent(SeyahatDetay01Activity.this, SeyahatActivity.class);
		startActivity(intent);
		this.finish();
	}

	/**
	 * The button is shown unless both the bneden and cevap values of the first detail entry are
	 * empty. INVISIBLE keeps the button's space in the layout. AppState.syhtDetails needs at least
	 * one entry, and neither value may be null, or equals throws.
	 */
	public final void updateInfoButton(){
		String title="", subTitle="";

		title=AppState.syhtDetails.get(0).getBneden();
		subTitle=AppState.syhtDetails.get(0).getCevap();

		if(title.equals("") && subTitle.equals("")){
			infoButton.setVisibility(View.INVISIBLE);
		} else {
			infoButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back is sent through openSeyahatList rather than the default, so this screen is finished and
	 * the list screen is started fresh.
	 */
	@Override
	public void onBackPressed() {
		openSeyahatList();
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
	 * example, 23 dp at density 1.5 gives 34.5 + 0.5 = 35 px, where truncation would give 34.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = (int)(dp * (displayMetrics.density) + 0.5f);
		return px;
	}

	/**
	 * Called after a successful approval, when the reload in ApprovalTask has replaced
	 * AppState.syhtRows. If rows remain, it returns to the travel list; if the list is empty, for
	 * example after the last request was approved or the reload failed, it opens
	 * TumUygulamalarActivity.
	 */
	public void openNextScreen(){
		Intent intent;

		if(AppState.syhtRows.size()>0) {
			intent = new Intent(SeyahatDetay01Activity.this, SeyahatActivity.class);
		} else {
			intent = new Intent(SeyahatDetay01Activity.this, TumUygulamalarActivity.class);
		}

		startActivity(intent);
		this.finish();
	}

	/**
	 * Sets the fixed texts from AppState.labels using numeric keys. A missing key makes get return
	 * null, and the toString call then throws, so every key used here must be present.
	 */
	public final void bindLabels(){
		Button btnGeri, btnOnayla,btnReddet, btnBilgi, btnAciklamaliOnay, btnBilgiTalebi;

		TextView tvTitle, tvTitle01, tvValue01;
		btnGeri  = (Button) findViewById(R.id.btnGeriSeyahatDetay01);
		tvTitle  = (TextView) findViewById(R.id.tvSeyahatDetay01Title);
		btnBilgi = (Button) findViewById(R.id.btnBilgiSeyahatDetay01);
		btnAciklamaliOnay = (Button) findViewById(R.id.btnAciklamaliOnay);
		btnBilgiTalebi = (Button) findViewById(R.id.btnBilgiTalebi);
		btnOnayla = (Button) findViewById(R.id.btnOnayla);
		btnReddet = (Button) findViewById(R.id.btnReddet);
		tvTitle01 = (TextView) findViewById(R.id.tvSeyahatDetay01AvansLimit);
		tvValue01 = (TextView) findViewById(R.id.tvSeyahatDetay01AvansTalep);
		btnOnayla.setText(AppState.labels.get(23).toString());
		btnReddet.setText(AppState.labels.get(24).toString());
		btnAciklamaliOnay.setText(AppState.labels.get(227).toString());
		btnBilgiTalebi.setText(AppState.labels.get(228).toString());
		btnGeri.setText(AppState.labels.get(12).toString());
		btnBilgi.setText(AppState.labels.get(229).toString());
		tvTitle.setText(AppState.labels.get(26).toString());
		tvTitle01.setText(AppState.labels.get(27).toString());
		tvValue01.setText(AppState.labels.get(28).toString());

	}

	// Locks the screen to its current orientation while a request is running
	@SuppressLint("NewApi")
	public final void applyScreenOrientation(){
		Display display;
		int rotation, width, height;
		Point size;

		// The rotation is measured from the device's natural orientation, so it is checked
		// together with the real screen width and height. This picks the requested orientation
		// that matches what is on screen now, including on devices whose natural orientation is
		// landscape.
		display = getWindowManager().getDefaultDisplay();
		rotation = display.getRotation();
		size = new Point();
		display.getSize(size);

		height=size.y;
		width=size.x;

		// Example: a phone that is portrait by nature, turned to ROTATION_90, reports width
		// greater than height and is locked to SCREEN_ORIENTATION_LANDSCAPE.
		switch(rotation){

		case Surface.ROTATION_90:
			if(width > height){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			}
			break;

		case Surface.ROTATION_180:
			if(height <= width){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			}
			break;

		case Surface.ROTATION_270:
			if(width <= height){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
			break;

		// Covers ROTATION_0. The orientation is taken from the shape of the screen alone: taller
		// than wide locks to portrait, otherwise to landscape.
		default:
			if(height > width){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		}
	}

	/**
	 * Builds an approval request for the selected row and starts it in the background; the result
	 * comes back through ApprovalTask.onPostExecute. Only ENAME, SYHTYTX, SYILULTX and ACKL pass
	 * through TextUtils.htmlEncode, which escapes characters such as < and &; the other values are
	 * inserted as they are.
	 */
	public final void sendApproval(String pFlag) {

		String status,formNo, objId, enAme, sYhtyTx, syiluTx, creat, betrgLmt, waersLmt,
		betrgAvn, waersAvn, betrgLmt2, waersLmt2,betrgAvn2,waersAvn2,ackl,vekil,
		managerPlans, plans, pernr, uname, langu, requestMessage;

		// pFlag "O" sends APPAK 1 and any other flag sends 2. pFlag is also sent as ITYPE.
		if(pFlag.equals("O")){status = "1";} else {status = "2";}
		formNo = AppState.syhtRows.get(AppState.selectedIndex).getFormNo();
		objId = AppState.syhtRows.get(AppState.selectedIndex).getObjid();
		enAme = AppState.syhtRows.get(AppState.selectedIndex).getEname();
		sYhtyTx = AppState.syhtRows.get(AppState.selectedIndex).getSyhtytx();
		syiluTx = AppState.syhtRows.get(AppState.selectedIndex).getSyilultx();
		creat = AppState.syhtRows.get(AppState.selectedIndex).getCreat();
		betrgLmt = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt();
		waersLmt = AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt();
		betrgAvn = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn();
		waersAvn = AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn();
		betrgLmt2 = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt2();
		waersLmt2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt2();
		betrgAvn2 = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn2();
		waersAvn2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn2();
		ackl = AppState.syhtRows.get(AppState.selectedIndex).getAckl();
		vekil = AppState.syhtRows.get(AppState.selectedIndex).getVekil();
		managerPlans = AppState.syhtRows.get(AppState.selectedIndex).getManagerPlans();
		plans = AppState.userInfo.getPlans();
		pernr = AppState.userInfo.getPernr();
		uname = AppState.userInfo.getUserId();
		langu = AppState.userInfo.getLangu();
		// Both are cleared before each request, so the alert in onPostExecute is driven only by
		// what this request's response writes into them.
		AppState.changeReturn="";
		AppState.changeSubrc="";
		// The TALEP body is kept in AppState.talepXml as well as being embedded in the envelope
		// below.
		AppState.talepXml = "<TALEP>"
				+"<FORMNO>"+formNo+"</FORMNO>"
				+"<OBJID>"+objId+"</OBJID>"
				+"<ENAME>"+TextUtils.htmlEncode(enAme)+"</ENAME>"
				+"<SYHTYTX>"+TextUtils.htmlEncode(sYhtyTx)+"</SYHTYTX>"
				+"<SYILULTX>"+TextUtils.htmlEncode(syiluTx)+"</SYILULTX>"
				+"<CREAT>"+creat+"</CREAT>"
				+"<BETRG_LMT>"+betrgLmt+"</BETRG_LMT>"
				+"<WAERS_LMT>"+waersLmt+"</WAERS_LMT>"
				+"<BETRG_AVN>"+betrgAvn+"</BETRG_AVN>"
				+"<WAERS_AVN>"+waersAvn+"</WAERS_AVN>"
				+"<BETRG_LMT2>"+betrgLmt2+"</BETRG_LMT2>"
				+"<WAERS_LMT2>"+waersLmt2+"</WAERS_LMT2>"
				+"<BETRG_AVN2>"+betrgAvn2+"</BETRG_AVN2>"
				+"<WAERS_AVN2>"+waersAvn2+"</WAERS_AVN2>"
				+"<ACKL>"+TextUtils.htmlEncode(ackl)+"</ACKL>"
				+"<VEKIL>"+vekil+"</VEKIL>"
				+"<MANAGER_PLANS>"+managerPlans+"</MANAGER_PLANS>"
				+"<PLANS>"+plans+"</PLANS>"
				+"<PERNR>"+pernr+"</PERNR>"
				+"<RDND></RDND>"
				+"<I_ACIKLAMA></I_ACIKLAMA>"
				+"<APPAK>"+status+"</APPAK>"
				+"</TALEP>";

		// The envelope carries the session fields from AppState next to the user's name and
		// language, with the TALEP body nested inside TALEPS.
		requestMessage = "<GNS>" 
			+"<OBJECT>SYHT_ONAY_RET_EX</OBJECT>"
			+"<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>"
			+"<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>"
			+"<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>"
			+"<DEVICE>"+AppState.deviceId+"</DEVICE>"
			+"<VERSION>"+AppState.appVersion+"</VERSION>"
			+"<ITYPE>"+pFlag+"</ITYPE>"
			+"<UNAME>"+uname+"</UNAME>"
			+"<LANGU>"+langu+"</LANGU>"
			+"<TALEPS>"+AppState.talepXml+"</TALEPS>"
		+"</GNS>";

		// cancel(true) asks the earlier task to stop and may interrupt its thread; any exception
		// from it is ignored so the new request still starts.
		if (approvalTask != null){
			try {
				approvalTask.cancel(true);
				Log.d(null, "socket cancelled");
			} catch (Exception SocketEx) {}
		}
		// A fresh task is created each time because an AsyncTask instance can be executed only
		// once.
		approvalTask = new ApprovalTask(this);
		approvalTask.execute(requestMessage);
	}

	/**
	 * alertType 1 and 2 pick a title from the labels; any other value leaves the title empty. When
	 * switchScreen_YN is 1, pressing Ok moves on through openNextScreen; with 0 the user stays
	 * here.
	 */
	public final void showAlert(String message, final int switchScreen_YN, int alertType) {
		String alertTitle="";

		AppState.messageText=message;
		if(alertType==1) {alertTitle=AppState.labels.get(206).toString();} else if(alertType==2){alertTitle=AppState.labels.get(42).toString();}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(AppState.messageText).setTitle(alertTitle);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (switchScreen_YN == 1) {
					openNextScreen();
				}
			}
		});

		// Exceptions from create and show are swallowed, so a dialog that cannot be shown, for
		// example while the activity is finishing, does not crash the app.
		try {
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception Ex) {}
	}

	/**
	 * Hands the orientation back to the system once a request is done, undoing the lock set in
	 * onPreExecute.
	 */
	public final void unlockOrientation() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TextView tvAdSoyad, tvAciklama, tvAvansLimit, tvAvansTalep;

		// setContentView must come before bindLabels and every findViewById, which look views up
		// in this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seyahat_detay_01);

		bindLabels();

		AppState.currentTitle = "";

		final Button btnGeri = (Button) findViewById(R.id.btnGeriSeyahatDetay01);
		btnGeri.setOnClickListener(new View.OnClickListener() 
		{  
			@Override  
			public void onClick(View v) { openSeyahatList(); }
		});

		final Button btnOnayla = (Button) findViewById(R.id.btnOnayla);
		btnOnayla.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				Intent intent;
				
				// When the selected row's getArkraActive() is true, the approve button does not
				// send anything here. It opens SeyahatAracActivity with returnScreen set to MAIN
				// and finishes this screen.
				if(AppState.syhtRows.get(AppState.selectedIndex).getArkraActive()){
					AppState.returnScreen="MAIN";
					intent = new Intent(SeyahatDetay01Activity.this, SeyahatAracActivity.class);
					startActivity(intent);
					finish();
				} else {
					// flowMode is set to 1 before the request, as the three other action buttons
					// do before they leave.
					AppState.flowMode=1;
					sendApproval("O");
					stage=0;
					approvalPending=1;
				}

			}
		});

		// Like the info request and reject buttons below, this sets flowMode to 1, opens its own
		// screen and finishes this one. Those screens then work from the same
		// AppState.selectedIndex.
		final Button btnAciklamaliOnay = (Button) findViewById(R.id.btnAciklamaliOnay);
		btnAciklamaliOnay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{  
				AppState.flowMode=1;
				Intent intent = new Intent(SeyahatDetay01Activity.this, SeyahatDetay03Activity.class);
				startActivity(intent);
				finish();
			}
		});

		final Button btnBilgiTalebi = (Button) findViewById(R.id.btnBilgiTalebi);
		btnBilgiTalebi.setOnClickListener(new View.OnClickListener()
		{  
			@Override  
			public void onClick(View v) 
			{
				AppState.flowMode=1;
				Intent intent = new Intent(SeyahatDetay01Activity.this, SeyahatDetay04Activity.class);
				startActivity(intent);
				finish();
			}
		});

		final Button btnReddet = (Button) findViewById(R.id.btnReddet);
		btnReddet.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{  
				AppState.flowMode=1;
				Intent intent = new Intent(SeyahatDetay01Activity.this, SeyahatDetay05Activity.class);
				startActivity(intent);  
				finish();
			}
		});

		// infoButton must be assigned before updateInfoButton runs, because that method uses the
		// field.
		infoButton = (Button) findViewById(R.id.btnBilgiSeyahatDetay01);
		updateInfoButton();
		infoButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(SeyahatDetay01Activity.this, SeyahatDetay06Activity.class); 
				startActivity(intent);
				finish();
			}
		});

		tvAdSoyad = (TextView) findViewById(R.id.tvSeyahatDetay01AdSoyad01);
		tvAciklama = (TextView) findViewById(R.id.tvSeyahatDetay01Aciklama01);
		tvAvansLimit = (TextView) findViewById(R.id.tvSeyahatDetay01AvansLimitContent);
		tvAvansTalep = (TextView) findViewById(R.id.tvSeyahatDetay01AvansTalepContent);

		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlContent01SeyahatDetay01_Arac);

		((TextView) findViewById(R.id.tvSeyahatDetay01AracKiralamaTalebiVar)).setText(AppState.labels.get(644).toString());

		// Populate labels
		tvAdSoyad.setText(AppState.syhtRows.get(AppState.selectedIndex).getEname());
		// getDimension returns pixels, so dividing by the density gives the dp value, which is
		// then applied as sp. For example, 24 px at density 1.5 gives 16, so the text is 16 sp:
		// the same size at font scale 1.0, but it still follows the user's font scale.
		float ts1 = getResources().getDimension(R.dimen.standard_text_size);
		float ts2 = getResources().getDisplayMetrics().density;
		float textSize = ts1/ts2;
		tvAdSoyad.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tvAdSoyad.setTypeface(null, Typeface.BOLD);

		tvAciklama.setText(AppState.syhtRows.get(AppState.selectedIndex).getAckl());
		tvAciklama.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tvAciklama.setTypeface(null, Typeface.NORMAL);

		String lTx="", l2Tx="", aTx="", a2Tx="", vTx="";

		//Limits and currencies
		String lAmt = "", l2Amt = "", aAmt = "", a2Amt = "", cl2 = "";
		// Each amount is kept alone for the "-" checks, and together with its currency as text for
		// display.
		lAmt = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt();
		cl2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt();
		lTx = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt() + " " + AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt();
		l2Amt = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt2();
		cl2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt2();
		l2Tx = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt2() + " " + AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt2();
		aAmt = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn();
		cl2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn();
		aTx = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn() + " " + AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn();
		a2Amt = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn2();
		cl2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn2();
		a2Tx = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn2() + " " + AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn2();

		// A trimmed amount of "-" marks a missing value. If both are missing, the field shows "-".
		// If both are present, both texts are joined with a space. Otherwise only the present one
		// is shown. Example: a first limit of 500 with currency EUR and a second limit of "-"
		// shows "500 EUR". A null amount would throw on trim.
		if(lAmt.trim().equals("-")  && l2Amt.trim().equals("-")){
			tvAvansLimit.setText("-");
		} else {
			if(!lAmt.trim().equals("-")  && !l2Amt.trim().equals("-")){
				vTx = lTx + " " + l2Tx;
				tvAvansLimit.setText(vTx);
			} else {
				if(lAmt.trim().equals("-")  && !l2Amt.trim().equals("-")){
					vTx = l2Tx;
					tvAvansLimit.setText(vTx);
				} else {
					if(!lAmt.trim().equals("-")  && l2Amt.trim().equals("-")){
						vTx = lTx;
						tvAvansLimit.setText(vTx);
					}
				}
			}
		}
		// The text actually shown, including the "-" case, is copied into AppState.valueLimit.
		AppState.valueLimit = tvAvansLimit.getText().toString();

		// Same four cases as for the limit, using the two advance amounts.
		if(aAmt.trim().equals("-") && a2Amt.trim().equals("-")){
			tvAvansTalep.setText("-");
		} else {
			if(!aAmt.trim().equals("-") && !a2Amt.trim().equals("-")){
				vTx = aTx + " " + a2Tx;
				tvAvansTalep.setText(vTx);
			} else {
				if(aAmt.trim().equals("-") && !a2Amt.trim().equals("-")){
					vTx = a2Tx;
					tvAvansTalep.setText(vTx);
				} else {
					if(!aAmt.trim().equals("-") && a2Amt.trim().equals("-")){
						vTx = aTx;
						tvAvansTalep.setText(vTx);
					}
				}
			}
		}
		// The shown advance text is copied into AppState.valueAdvance, just as the limit was.
		AppState.valueAdvance = tvAvansTalep.getText().toString();

		//Apply font size
		tvAvansLimit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tvAvansTalep.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		// Populate Detail Rows
		Log.d(null, "AppState.seyahatRowDetaylar.size(): " + Integer.toString(AppState.syhtDetails.size()));

		// GONE removes the row from the layout completely when getArkraActive() is false, so it
		// takes no space and cannot be clicked.
		if(!AppState.syhtRows.get(AppState.selectedIndex).getArkraActive()){
			rl.setVisibility(android.view.View.GONE);
		}

		// The row opens the same screen as the approve button does when getArkraActive() is true,
		// with returnScreen set to MAIN.
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				Intent intent;

				AppState.returnScreen = "MAIN";
				intent = new Intent(SeyahatDetay01Activity.this, SeyahatAracActivity.class);

				startActivity(intent);
				finish();
			}
		});

		// Any exception while building the detail rows is caught and ignored. Rows already added
		// stay on screen, and the code after the block still runs.
		try {
			LinearLayout ll = (LinearLayout) findViewById(R.id.llContentSeyahatDetay01);
			RelativeLayout.LayoutParams rp;

			RelativeLayout.LayoutParams rlParamsV=null;
			RelativeLayout.LayoutParams rlParamsI=null;
			ImageView iw;
			TextView tv;
			LinearLayout llRow;
			RelativeLayout rlContentText=null;
			RelativeLayout.LayoutParams rlContentTextParams=null;
			RelativeLayout.LayoutParams rlTextParamsV=null;
			RelativeLayout.LayoutParams rlTextParamsH=null;
			TextView twTitle=null;
			TextView twSubTitle=null;
			TextView twDetails=null;
			ImageView imgArrow;

			RelativeLayout rl1 = null;

			// Each detail entry becomes a clickable RelativeLayout added to the content
			// LinearLayout. It holds an inner row with a bar image, a spacer and three texts, plus
			// an arrow and separator lines.
			for (int i = 0; i < AppState.syhtDetails.size(); i++) {
				rl1 = new RelativeLayout(this);
				// Ids are taken from separate number ranges (i+1, i+11, 1111+i, 11111+i,
				// 1111111+i, 21111111+i) so that BELOW and RIGHT_OF rules can refer to the title,
				// subtitle and row views.
				rl1.setId(i+1);
				rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				rl1.setGravity(Gravity.TOP);
				rl1.setLayoutParams(rp);
				ll.addView(rl1);

				// A final copy is needed so the anonymous listener can capture the loop index.
				final int detailIndex = i;

				// Clicking a row stores its index in AppState.selectedDetail before opening
				// SeyahatDetay02Activity, which is how that screen knows which entry to show.
				rl1.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						AppState.selectedDetail = detailIndex;
						Intent intent = new Intent(SeyahatDetay01Activity.this, SeyahatDetay02Activity.class);
						startActivity(intent);
						finish();
					}
				});

				llRow = new LinearLayout(this);
				llRow.setId(21111111+i);
				llRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				rl1.addView(llRow);

				iw = new ImageView(this);
				
				// The bar image is fixed at 8 by 63 dp, converted to pixels so its size is the
				// same at every screen density.
				rlParamsV = new RelativeLayout.LayoutParams(dpToPx(8), dpToPx(63));
				rlParamsV.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				rlParamsV.setMargins(0, dpToPx(4), 0, 0);
				iw.setLayoutParams(rlParamsV);
				iw.setId(i+11);
				iw.setImageResource(R.drawable.orange_bar_ext_01);
				llRow.addView(iw);

				// A blank TextView, 6 by 41 dp, used only as a gap between the bar and the texts.
				tv = new TextView(this);
				rlParamsV = new RelativeLayout.LayoutParams(dpToPx(6), dpToPx(41));
				rlParamsV.setMargins(0, 1, 0, 0);
				rlParamsV.addRule(RelativeLayout.RIGHT_OF, iw.getId());
				tv.setLayoutParams(rlParamsV);
				tv.setText(" ");
				llRow.addView(tv);

				rlContentText = new RelativeLayout(this);
				rlContentTextParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rlContentTextParams.addRule(RelativeLayout.RIGHT_OF, tv.getId());
				rlContentText.setLayoutParams(rlContentTextParams);
				llRow.addView(rlContentText);

				// The title shows getSytx in bold black. The subtitle and the details are placed
				// BELOW it by id.
				twTitle = new TextView(this);
				twTitle.setId(1111+i);
				rlTextParamsV = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rlTextParamsV.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				rlTextParamsV.setMargins(0, 20, 0, 0);
				twTitle.setLayoutParams(rlTextParamsV);
				twTitle.setText(AppState.syhtDetails.get(i).getSytx());
				twTitle.setTextColor(Color.parseColor("#000000"));
				twTitle.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
				twTitle.setTypeface(Typeface.DEFAULT_BOLD);
				rlContentText.addView(twTitle);

				twSubTitle = new TextView(this);
				twSubTitle.setId(11111+i);
				rlTextParamsV = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rlTextParamsV.addRule(RelativeLayout.BELOW, twTitle.getId());
				twSubTitle.setLayoutParams(rlTextParamsV);
				// Example of the subtitle: getSygz, " / ", getSysur, a space, then the text of
				// label 29.
				twSubTitle.setText(AppState.syhtDetails.get(i).getSygz()+" / "+AppState.syhtDetails.get(i).getSysur() + " " + AppState.labels.get(29).toString());
				twSubTitle.setTextColor(Color.parseColor("#727272"));
				twSubTitle.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
				twSubTitle.setTypeface(Typeface.DEFAULT);
				rlContentText.addView(twSubTitle);

				twDetails = new TextView(this);
				rlTextParamsV = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rlTextParamsV.addRule(RelativeLayout.BELOW, twSubTitle.getId());
				twDetails.setLayoutParams(rlTextParamsV);
				twDetails.setText(AppState.syhtDetails.get(i).getBegda() + " - " + AppState.syhtDetails.get(i).getEndda());
				twDetails.setTextColor(Color.parseColor("#727272"));
				twDetails.setWidth(getResources().getDimensionPixelSize(R.dimen.standard_text_size));
				twDetails.setTypeface(Typeface.DEFAULT);
				rlContentText.addView(twDetails);

				// The arrow is 23 by 23 dp. It is added to rl1 rather than to the inner row, so it
				// can sit against the right edge, centred vertically, with a 10 dp margin.
				imgArrow = new ImageView(this);
				imgArrow.setId(1111111+i);
				rlTextParamsH = new RelativeLayout.LayoutParams(dpToPx(23), dpToPx(23));
				rlTextParamsH.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				rlTextParamsH.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				rlTextParamsH.setMargins(0, 0, dpToPx(10), 0);
				imgArrow.setLayoutParams(rlTextParamsH);
				imgArrow.setImageResource(R.drawable.arrow_right3);
				rl1.addView(imgArrow);

				// A 1 px grey line placed below the inner row with an 8 dp top margin separates
				// this entry from the next one.
				View view = new View(this);
				view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				rlParamsV = (RelativeLayout.LayoutParams) view.getLayoutParams();
				rlParamsV.setMargins(0, dpToPx(8), 0, 0);
				rlParamsV.addRule(RelativeLayout.BELOW, llRow.getId());
				view.setBackgroundColor(Color.parseColor("#b8b8b8"));
				rl1.addView(view);

				View viewT = new ImageView(this);
				viewT.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				rlParamsI = (RelativeLayout.LayoutParams) viewT.getLayoutParams();
				rlParamsI.setMargins(0, dpToPx(8), 0, 0);
				rlParamsI.addRule(RelativeLayout.BELOW, llRow.getId());
				viewT.setBackgroundColor(Color.parseColor("#b8b8b8"));
				rl1.addView(viewT);
			}
		} catch (Exception Ex) {
		}

		// Registers this activity in AppState; finishActivities in onUserLeaveHint goes through
		// the same AppState.
		AppState.trackActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.seyahat_detay01, menu);
		return true;
	}

	/**
	 * The settings item is consumed without any action; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {return true;}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * The system calls this when the user leaves by their own choice, such as pressing Home. It
	 * then calls AppState.finishActivities with null.
	 */
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
	}

	/**
	 * activityName and contentInfo are shared static fields, so they are set just before
	 * ActivityEventTask is started. The value GIRIS is written here and CIKIS in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			AppState.activityName="Seyahat Detay";
			AppState.contentInfo="GIRIS";
			new AppState.ActivityEventTask().execute();
		} catch (Exception ex) {
			Log.d("DBTaskException", ex.getMessage());
		}
	}

	/**
	 * Same event as in onResume, but with contentInfo set to CIKIS.
	 */
	@Override
	public void onPause() {
		super.onPause();

		try {
			AppState.activityName="Seyahat Detay";
			AppState.contentInfo="CIKIS";
			new AppState.ActivityEventTask().execute();
		} catch (Exception ex) {
			Log.d("DBTaskException", ex.getMessage());
		}

	}

	// ApprovalTask
	public class ApprovalTask  extends AsyncTask<String, Void, ServiceResult> {

		/**
		 * Created in the constructor on the UI thread and shown in onPreExecute. If creating it
		 * fails, it stays null; the guarded calls in onPreExecute and onPostExecute then skip it.
		 */
		public ProgressDialog progressDialog;

		public ApprovalTask(SeyahatDetay01Activity activity) {
			try {
				progressDialog = new ProgressDialog(activity);
			} catch (Exception Ex) {}
		}

		/**
		 * Rotating the screen would recreate the activity in the middle of a request, so the
		 * current orientation is locked until onPostExecute unlocks it.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			applyScreenOrientation();
			try {
				// The dialog cannot be closed with back, which blocks the screen until the task
				// finishes.
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch(Exception Ex){}
		}

		@Override
		public ServiceResult doInBackground(String... pRequestMessage) {
			String requestMessage = pRequestMessage[0];
			StringBuilder responseMessage = new StringBuilder();
			StringBuilder errorMessage = new StringBuilder();
			ServiceResult returnValue = new ServiceResult();
			ServiceResult returnValue2;
			Hashtable labels;
			int dataStatus01, dataStatus02;

			// A negative return means the socket exchange failed; the message is taken from
			// AppState.errorMessage.
			dataStatus01 = AppServerUtils.fetchSocketData(requestMessage, responseMessage, errorMessage);

			if(dataStatus01 < 0) {
				returnValue.setMessage(AppState.errorMessage);
				returnValue.setCode(dataStatus01);
			} else {
				// The approval status goes into the shared response field, which onPostExecute
				// reads on the UI thread.
				AppServerUtils.parseStatus(responseMessage.toString(), response);
				// A flag of 0 or more with code 0 counts as success. Only then is the change
				// result parsed, and a negative return from parseChangeReturn is treated as an
				// error.
				if( (response.getFlag() >= 0 )  && (response.getCode() == 0)) {
					dataStatus01 = AppServerUtils.parseChangeReturn(responseMessage.toString());
					if(dataStatus01 < 0) {
						if(AppState.errorMessage.equals("")) {
							returnValue.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						} else {
							returnValue.setMessage(AppState.errorMessage);
						}
						returnValue.setCode(dataStatus01);
					} else {
							// changeSubrc "0" means the approval succeeded. The list is then
							// reloaded, so the next screen sees the remaining requests.
							if(AppState.changeSubrc.toString().equals("0")){

								// The travel list is replaced with an empty one before the reload.
								// If the reload fails, AppState.syhtRows stays empty, and
								// openNextScreen then goes to TumUygulamalarActivity rather than
								// back to the list.
								returnValue2 = new ServiceResult();
								stage = 1;
								// Reset the travel list
								AppState.syhtRows = new ArrayList<>();

								//  Get Data from server
								requestMessage = "<GNS>" +
									"<OBJECT>GET_SYHT_LIST</OBJECT>" +
									"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
									"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
									"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
									"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
									"<VERSION>" + AppState.appVersion + "</VERSION>" +
									"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
									"<PLANS>" + AppState.userInfo.getPlans() + "</PLANS>" +
									"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
								"</GNS>";
								StringBuilder responseMessage2 = new StringBuilder();
								// The reload uses its own response buffer and an error buffer that
								// is thrown away, so the approval's response is not overwritten.
								dataStatus02 = AppServerUtils.fetchSocketData(requestMessage, responseMessage2, new StringBuilder());

								if (dataStatus02 < 0) {
									// socketErrorMessage is cleared when the reload fails, so
									// onPostExecute still shows the approval's success alert
									// instead of the reload's socket error.
									AppState.socketErrorMessage = "";
									returnValue2.setMessage(AppState.errorMessage);
									returnValue2.setCode(dataStatus02);
								} else {
									ResponseStatus reloadStatus = new ResponseStatus();
									// reloadStatus is kept apart from the response field, which
									// must keep describing the approval.
									AppServerUtils.parseStatus(responseMessage2.toString(), reloadStatus);
									if ((reloadStatus.getFlag() >= 0) && (reloadStatus.getCode() == 0)) {
										AppState.syhtRows.clear();
										dataStatus02 = AppServerUtils.parseSyhtRows(responseMessage2.toString(), AppState.syhtRows);
										if (dataStatus02 < 0) {
											if (AppState.errorMessage.equals("")) {
												returnValue2.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
											} else {
												returnValue2.setMessage(AppState.errorMessage);
											}
											returnValue2.setCode(dataStatus02);
										} else {
											// The count stored in userInfo follows the freshly
											// parsed list; it is 0 when no requests remain.
											AppState.userInfo.setSyhtCountValue(AppState.syhtRows.size());
											Log.d(null, "AppState.userInfo.getSyhtCountValue()" + Integer.toString(AppState.userInfo.getSyhtCountValue()));
											returnValue2.setData(responseMessage2.toString());
											returnValue2.setCode(0);
										}
									} else {
										// Status code -5678 picks label 645 and every other
										// failure picks label 381, the same choice as for the
										// approval status below.
										if (reloadStatus.getCode() == -5678) {
											labels = AppState.labels;
											returnValue2.setMessage(labels.get(645).toString());
										} else {
											returnValue2.setMessage(AppState.labels.get(381).toString());
										}
										returnValue2.setCode(reloadStatus.getCode());
									}
								}
								// After a successful approval the task returns the reload's result
								// instead of the approval's.
								returnValue = returnValue2;

							} else {
								// A non-zero change result is reported with changeReturn, or with
								// a fixed text when that is empty.
								if(AppState.changeReturn.equals("")) {
									returnValue.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
								} else {
									returnValue.setMessage(AppState.changeReturn);
								}
								// parseInt needs changeSubrc to hold an integer string, for
								// example "4", which then becomes code 4.
								returnValue.setCode(Integer.parseInt(AppState.changeSubrc));
							}
					}

				} else {
					if(response.getCode() == -5678) {
						labels = AppState.labels;
						returnValue.setMessage(labels.get(645).toString());
					} else {
						returnValue.setMessage(AppState.labels.get(381).toString());
					}
					returnValue.setCode(response.getCode());
				}
			}

			return returnValue;
		}



		/**
		 * Runs on the UI thread after doInBackground. It closes the dialog, unlocks the
		 * orientation, and then picks the alert.
		 */
		@Override
		public void onPostExecute(ServiceResult pResult) {
			// The dialog is dismissed only if it exists and is showing. Exceptions are ignored,
			// for example when the window is already gone.
			try {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			} catch (Exception Ex) {
			}

			// Unlocking comes after the dialog is closed and before any alert is shown, so the
			// alert can follow a rotation.
			unlockOrientation();

			// pResult is never read; the outcome comes from AppState and response. A non-empty
			// socketErrorMessage, left only by a failed approval request, is shown and cleared.
			if (!AppState.socketErrorMessage.equals("")) {
				showAlert(AppState.socketErrorMessage, 0, 1);
				AppState.socketErrorMessage="";
			} else {
					// The shared response field holds the approval's status; the list reload's
					// status is kept separately, so a failed reload does not hide a successful
					// approval.
					if ((response.getFlag() >= 0) && (response.getCode() == 0)) {

						// A changeSubrc other than "0" shows changeReturn, or label 381 when it is
						// empty, and passes 0 so the user stays on this screen. "0" shows
						// changeReturn, or label 380, and passes 1 so Ok moves on through
						// openNextScreen.
						if(!AppState.changeSubrc.equals("0")) {
							if(AppState.changeReturn.equals("")){
								showAlert(AppState.labels.get(381).toString(),0, 1);
							} else {
								showAlert(AppState.changeReturn,0, 1);
							}
						} else {
							if(AppState.changeReturn.equals("")){
								showAlert(AppState.labels.get(380).toString(),1, 1);
							} else {
								showAlert(AppState.changeReturn.toString() ,1, 1);
							}
						}
					} else {
						// A failed approval status, whether the flag was negative or the code
						// non-zero, shows label 552 and keeps the user here.
						showAlert(AppState.labels.get(552).toString(),0, 1);
					}
			}



		}
	}
}
