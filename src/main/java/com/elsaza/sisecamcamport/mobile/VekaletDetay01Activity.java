/*
 * Builds an HTML form from the asset template, filling its placeholders with labels and with
 * option lists from AppState.orgHierarchy, and preselects the values of the item in
 * AppState.vekaletItems at AppState.selectedIndex when one is selected. The save and delete
 * buttons send an XML request through RequestTask. On success, that task reloads the list and the
 * form data into AppState, and onPostExecute shows a dialog whose OK may return to
 * VekaletActivity. The fields actionMode, listLoaded and parser carry state from the button
 * handlers through doInBackground to onPostExecute.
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
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.JsBridge;
import unnamed.AppServerUtils;
import unnamed.OrgUnit;
import unnamed.PrcUnit;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;
import unnamed.VklItem;

public class VekaletDetay01Activity extends Activity {
	
	/**
	 * Filled template for the WebView; it is static, so every instance shares it, and each
	 * onCreate rebuilds it from the asset.
	 */
	public static String html = "";
	
	/**
	 * Request in flight; each button cancels the previous one and creates a new instance, since an
	 * AsyncTask can run only once.
	 */
	public RequestTask task;
	/**
	 * Each parseStatus call in doInBackground overwrites this, so onPostExecute sees the status of
	 * the last response that was parsed.
	 */
	public ResponseStatus parser = new ResponseStatus();
	
	public int retryCount = 0;
	public int listIndex = 0;
	public int pageIndex = 0;
	public int queryState = 0;
	public int statusCode = 0;
	/**
	 * Set to 1 by the delete button, so doInBackground parses the reply as set 6 and onPostExecute
	 * takes the set-6 branch, which resets it to 0.
	 */
	public int actionMode = 0;	
	public int flagU = 0;	 	
	// 1 once a write went through, so that a failure of the reloads after it leaves for the list.
	public int listLoaded = 0;

	/**
	 * Fills and loads the form, then wires the back, delete and save buttons; AppState labels,
	 * items and hierarchy must be loaded before this runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_vekalet_detay_01);

		initButtonTexts();

		// This runs after initButtonTexts, so its text replaces the label set there; with no
		// selected item the button acts as a cancel.
		if (AppState.selectedIndex == -1 || AppState.vekaletItems.size() == 0) {
			((Button)findViewById(R.id.btnSilVekaletDetay01)).setText("\ufffdptal");
		}
		else {
			((Button)findViewById(R.id.btnSilVekaletDetay01)).setText("Sil");
		}

		// readAsset returns "" on failure, and every replace below then leaves html empty.
		html = readAsset("vekalet_form.html");
		
		// String.replace swaps every literal occurrence of the placeholder, so a placeholder
		// repeated in the template gets the same label each time.
		html = html.replace("[!ORGANIZASYON_BIRIMI 344!]", AppState.labels.get(344).toString());
		html = html.replace("[!SUREC 345!]", AppState.labels.get(345).toString());
		html = html.replace("[!BASLANGIC_TARIHI 355!]", AppState.labels.get(355).toString());
		html = html.replace("[!BITIS_TARIHI 18!]", AppState.labels.get(18).toString());
		html = html.replace("[!POZISYON 346!]", AppState.labels.get(346).toString());
		
		html = html.replace("[!DP_CURRENT_TEXT 409!]", AppState.labels.get(409).toString());
		html = html.replace("[!DP_CLOSE_TEXT 410!]", AppState.labels.get(410).toString());
		html = html.replace("[!DP_DAY_NAMES 411!]", AppState.labels.get(411).toString());
		html = html.replace("[!DP_DAY_NAMES_MIN 412!]", AppState.labels.get(412).toString());
		html = html.replace("[!DP_MONTH_NAMES 413!]", AppState.labels.get(413).toString());
		html = html.replace("[!DP_MONTH_NAMES_SHORT 414!]", AppState.labels.get(414).toString());
		
		String empty = "";		
				
		// The date fields are prefilled only for an existing item; a new record gets empty dates.
		if (AppState.selectedIndex == -1 || AppState.vekaletItems.size() == 0) {
			html = html.replace("[!BEGDA_LOCAL_FORMAT!]", empty);
			html = html.replace("[!ENDDA_LOCAL_FORMAT!]", empty);
		}
		else {	
			if (AppState.selectedIndex > -1) {
				html = html.replace("[!BEGDA_LOCAL_FORMAT!]", AppState.vekaletItems.get(AppState.selectedIndex).begdaLocalFormat);
				html = html.replace("[!ENDDA_LOCAL_FORMAT!]", AppState.vekaletItems.get(AppState.selectedIndex).enddaLocalFormat);
			}
		}
		
		// r, t and z hold the selected item's org, process and plan ids; for a new record they
		// stay "", so only an option whose value is "" would be marked selected.
		String tarihSecImageButton = "";
		String r = "";
		String t = "";
		String z = "";
		String styleDisplay = "";
		String s = "";
		
		if (AppState.vekaletItems.size() > 0 && AppState.selectedIndex >= 0) {
			r = AppState.vekaletItems.get(AppState.selectedIndex).orgid;
			t = AppState.vekaletItems.get(AppState.selectedIndex).prcid;
			z = AppState.vekaletItems.get(AppState.selectedIndex).plans;
			
			// An existing item gets " disabled" substituted into [!DISABLED!]; a new record gets
			// nothing.
			tarihSecImageButton = " disabled";
		}
		else {			
			tarihSecImageButton = "";
		}
		
		// Zero or one org unit hides the element carrying [!STYLE_DISPLAY!] with an inline
		// display:none.
		if (AppState.orgHierarchy.getOrgUnits().size() <= 1) {
			styleDisplay = " style=\"display:none;\" ";
		}
		else {
			styleDisplay = "";
		}
		
		html = html.replace("[!DISABLED!]", tarihSecImageButton);
		html = html.replace("[!STYLE_DISPLAY!]", styleDisplay);
		
		// The variable empty is reused as the accumulator for each option list and is reset after
		// each one.
		String selected = "";

		// Each unit becomes an option with its value and text HTML-escaped; for example, with r =
		// "5001" and values "5000" and "5001", only the second option gets " selected ".
		for (int i = 0; i < AppState.orgHierarchy.getOrgUnits().size(); i++) {
			String value = ((OrgUnit) AppState.orgHierarchy.getOrgUnits().get(i)).objid;
			String text = ((OrgUnit) AppState.orgHierarchy.getOrgUnits().get(i)).stext;
			
			if (r.equals(value)) {
				selected = " selected ";
			}
			else {
				selected = "";
			}
			
			s = "<option value=\"" + htmlText(value) + "\" " + selected + ">" + htmlText(text) + "</option>";
			
			empty = empty + " " + s;
		}

		html = html.replace("[!SELECT_ORGID_OPTIONS!]", empty);
		
		Log.d(null, "ORGID : " + empty);
		// This reset keeps the org options out of the process list built next.
		empty = "";
		
		for (int i = 0; i < AppState.orgHierarchy.getPrcUnits().size(); i++) {
			String value = ((PrcUnit) AppState.orgHierarchy.getPrcUnits().get(i)).prcid;
			String text = ((PrcUnit) AppState.orgHierarchy.getPrcUnits().get(i)).prcidt;
			
			if (t.equals(value)) {
				selected = " selected ";
			}
			else {
				selected = "";
			}
			
			s = "<option value=\"" + htmlText(value) + "\" " + selected + ">" + htmlText(text) + "</option>";
			
			empty = empty + " " + s;
		}
		
		html = html.replace("[!SELECT_PRCID_OPTIONS!]", empty);

		Log.d(null, "PRCID : " + empty);
		empty = "";
		
		for (int i = 0; i < AppState.orgHierarchy.getVklItems().size(); i++) {
			String value = ((VklItem) AppState.orgHierarchy.getVklItems().get(i)).plans;
			String text = ((VklItem) AppState.orgHierarchy.getVklItems().get(i)).text;
			
			if (z.equals(value)) {
				selected = " selected ";
			}
			else {
				selected = "";
			}
			
			s = "<option value=\"" + htmlText(value) + "\" " + selected + ">" + htmlText(text) + "</option>";
			
			empty = empty + " " + s;
		}
	
		html = html.replace("[!SELECT_PLANS_OPTIONS!]", empty);

		Log.d(null, "PLANS : " + empty);		
		
		// JavaScript must be enabled for the save button's javascript: call, and the base URL lets
		// relative references in the template resolve against the app's assets.
		final WebView webView = (WebView) this.findViewById(R.id.wvVekaletDetay01);
		webView.getSettings().setJavaScriptEnabled(true);
		Log.d(null, "after js");
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(new JsBridge(), "Android");
		webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");

		findViewById(R.id.btnGeriVekaletDetay01).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				returnToList();
			}
		});

		// With no selected item this only returns to the list; otherwise it sends a DELETE for the
		// selected item's plan, process, dates and org.
		findViewById(R.id.btnSilVekaletDetay01).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (AppState.selectedIndex == -1 || AppState.vekaletItems.size() == 0) {
					Intent intent = new Intent(VekaletDetay01Activity.this, VekaletActivity.class);
					startActivity(intent);
					
					finish();
				}
				else {
					// These are cleared first, so a value from an earlier request cannot pass the
					// subrc check; if nothing fills them, "" is not "0" and the result counts as a
					// failure.
					AppState.codeSet6Return = "";
					AppState.codeSet6Subrc = "";
					
					String parameters;
					String langu = AppState.userInfo.getLangu();
					String usrid = AppState.userInfo.getUserId();
					// UNAME carries the same user id as USRID.
					String uname = AppState.userInfo.getUserId();
					
					parameters =
							"<GNS>" +
							"<OBJECT>" + "GET_VEKALET_YENI_KAYIT_SIL_REVIZE" + "</OBJECT>" +
							"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
							"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
							"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
							"<VERSION>" + AppState.appVersion + "</VERSION>" +
							"<LANGU>" + langu + "</LANGU>" +
							"<USRID>" + usrid + "</USRID>" +
							"<EVENT>" + "DELETE" + "</EVENT>" +
							"<GV_DATE>" + "" + "</GV_DATE>" +
							"<UNAME>" + uname + "</UNAME>" +
							"<OTYPE>" + "" + "</OTYPE>" +
							"<OBJID>" + "" + "</OBJID>" +
							"<ORGEH>" + "" + "</ORGEH>" +
							"<PLANS>" + AppState.vekaletItems.get(AppState.selectedIndex).plans + "</PLANS>" +
							"<PRCID>" + AppState.vekaletItems.get(AppState.selectedIndex).prcid + "</PRCID>" +
							"<BEGDA>" + AppState.vekaletItems.get(AppState.selectedIndex).begda + "</BEGDA>" +
							"<ENDDA>" + AppState.vekaletItems.get(AppState.selectedIndex).endda + "</ENDDA>" +
							"<ORGID>" + AppState.vekaletItems.get(AppState.selectedIndex).orgid + "</ORGID>" +								
							"</GNS>";
					
					// This must be set before execute, because doInBackground reads it on the
					// worker thread.
					actionMode = 1;		
					
					// Any exception from cancelling is ignored, and a new task is always started.
					if (task != null) {
						try {
							task.cancel(true);
							Log.d(null, "socket cancelled");
						}
						catch (Exception ex) {
						}
					}
					
					task = new RequestTask(VekaletDetay01Activity.this);
					task.execute(parameters);
				}
			}
		});

		// Clears the AppState outputs, raises AppState.waiting, asks the page to pass the five
		// trimmed field values to Android.Ales, then polls for the answer.
		findViewById(R.id.btnKaydetVekaletDetay01).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				AppState.orgId = "";
				AppState.prcId = "";
				AppState.beginDate = "";
				AppState.endDate = "";
				AppState.plans = "";
				
				AppState.waiting = true;
				
				webView.loadUrl("javascript:Android.Ales($(\"#cmb_ORGID\").val().trim(), $(\"#cmb_PRCID\").val().trim(), $('#datepicker').val().trim(), $('#datepicker2').val().trim(), $('#cmb_PLANS').val().trim())");
				
				// The loop polls up to 20 times at 100 ms, about two seconds, on the calling
				// thread, and stops early once something clears AppState.waiting; if nothing does,
				// completed stays false.
				int k = 20;
				boolean completed = false;
				
				while (k > 0) {
					k--;
					
					try {
						Thread.sleep(100);
					}
					catch (Exception ex) {
					}
					
					if (!AppState.waiting) {
						completed = true;
						break;
					}
				}
				
				// Cleared in both outcomes, so the next save starts with the flag down.
				AppState.waiting = false;
				
				if (completed) {
					// Checks run in the order process, start date, end date, plan, and the first
					// failure shows its label; "00" and "00000000" count as no choice, just like
					// "".
					if (AppState.prcId.equals("00") || AppState.prcId.equals("")) {
						showMessageDialog(AppState.labels.get(398).toString(), 0, 2);
					}
					else if (AppState.beginDate.equals("")) {
						showMessageDialog(AppState.labels.get(399).toString(), 0, 2);
					}
					else if (AppState.endDate.equals("")) {
						showMessageDialog(AppState.labels.get(400).toString(), 0, 2);
					}
					else if (AppState.plans.equals("00000000") || AppState.plans.equals("")) {
						showMessageDialog(AppState.labels.get(401).toString(), 0, 2);
					}
					else {
						// Cleared before the request so onPostExecute cannot see a result left
						// over from an earlier save.
						AppState.codeSet4Return = "";
						AppState.codeSet4Subrc = "";
						
						String parameters;
						String langu = AppState.userInfo.getLangu();
						String usrid = AppState.userInfo.getUserId();
						String uname = AppState.userInfo.getUserId();
						
						// No selected item means a new record (SAVE, parsed as set 4); an existing
						// item is sent as a LIMIT event (parsed as set 6).
						if (AppState.selectedIndex < 0 || AppState.vekaletItems.size() == 0) {
							parameters =
									"<GNS>" +
									"<OBJECT>" + "GET_VEKALET_YENI_KAYIT_SAVE" + "</OBJECT>" +
									"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
									"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
									"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
									"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
									"<VERSION>" + AppState.appVersion + "</VERSION>" +
									"<LANGU>" + langu + "</LANGU>" +
									"<USRID>" + usrid + "</USRID>" +
									"<UNAME>" + uname + "</UNAME>" +
									"<OTYPE>" + "" + "</OTYPE>" +
									"<OBJID>" + "" + "</OBJID>" +
									"<ORGEH>" + "" + "</ORGEH>" +
									"<PLANS>" + AppState.plans + "</PLANS>" +
									"<PRCID>" + AppState.prcId + "</PRCID>" +
									"<BEGDA>" + AppState.beginDate + "</BEGDA>" +
									"<ENDDA>" + AppState.endDate + "</ENDDA>" +
									"<ORGID>" + AppState.orgId + "</ORGID>" +
									"</GNS>";
							
							if (task != null) {
								try {
									task.cancel(true);
									Log.d(null, "socket cancelled");
								}
								catch (Exception ex) {
								}
							}
							
							task = new RequestTask(VekaletDetay01Activity.this);
							task.execute(parameters);
						}
						else if (AppState.selectedIndex >= 0 && AppState.vekaletItems.size() > 0) {
							// GV_DATE carries the new end date from the form, while ENDDA keeps
							// the stored end date of the selected item.
							parameters = 
									"<GNS>" + 
									"<OBJECT>" + "GET_VEKALET_YENI_KAYIT_SIL_REVIZE" + "</OBJECT>" +
									"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
									"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
									"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
									"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
									"<VERSION>" + AppState.appVersion + "</VERSION>" +
									"<LANGU>" + langu + "</LANGU>" +
									"<USRID>" + usrid + "</USRID>" +
									"<EVENT>" + "LIMIT" + "</EVENT>" +
									"<GV_DATE>" + AppState.endDate + "</GV_DATE>" +
									"<UNAME>" + uname + "</UNAME>" +
									"<OTYPE>" + "" + "</OTYPE>" +
									"<OBJID>" + "" + "</OBJID>" +
									"<ORGEH>" + "" + "</ORGEH>" +
									"<PLANS>" + AppState.plans + "</PLANS>" +
									"<PRCID>" + AppState.prcId + "</PRCID>" +
									"<BEGDA>" + AppState.beginDate + "</BEGDA>" +
									"<ENDDA>" + AppState.vekaletItems.get(AppState.selectedIndex).endda + "</ENDDA>" +
									"<ORGID>" + AppState.orgId + "</ORGID>" +
									"</GNS>";
							
							AppState.codeSet6Return = "";
							AppState.codeSet6Subrc = "";
							
							if (task != null) {
								try {
									task.cancel(true);
									Log.d(null, "socket cancelled");
								}
								catch (Exception ex) {
								}
							}
							
							task = new RequestTask(VekaletDetay01Activity.this);
							task.execute(parameters);
						}
					}
				}
				else {
					// Shown when the two-second poll ends without the page answering.
					showMessageDialog("Bilgiler okunurken hata olu\ufffdtu.", 0, 1);
				}
			}
		});

		AppState.trackActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.vekalet_detay01, menu);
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

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Back opens the list activity and finishes this one, just as the back button does.
	 */
	@Override
	public void onBackPressed() {
		returnToList();
	}

	/**
	 * Leaving the app, for example with the home button, hands over to AppState.finishActivities.
	 */
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
	}
	
	/**
	 * Called from page script: it stores orgid, prcid and plans at once, then checks process,
	 * start date, end date and plan in that order. The first failure shows its label, sets
	 * formValid to 0 and returns; the dates are stored only after their check passes, so if prcid
	 * is "00", beginDate keeps its previous value.
	 */
	@JavascriptInterface
	public void Ales(
		String
			orgid,
		String
			prcid,
		String
			begda,
		String
			endda,
		String
			plans) {
		AppState.orgId = orgid;
		AppState.prcId = prcid;
		AppState.plans = plans;
		
		if (AppState.orgHierarchy.getOrgUnits().size() > 1) {
			if (AppState.selectedIndex == -1 && !orgid.equals("00000000")) {
				if (orgid.equals("")) {
				}
			}
			
			AppState.orgId = orgid;
		}
		
		if (prcid.equals("00")) {
			showMessageDialog(AppState.labels.get(398).toString(), 0, 2);
			AppState.formValid = 0;
			return;
		}
		else {
			AppState.prcId = prcid;
		}
		
		if (begda.equals("")) {
			showMessageDialog(AppState.labels.get(399).toString(), 0, 2);
			AppState.formValid = 0;
			return;			
		}
		else {
			AppState.beginDate = begda;
		}
		
		if (endda.equals("")) {
			showMessageDialog(AppState.labels.get(400).toString(), 0, 2);
			AppState.formValid = 0;
			return;
		}
		else {
			AppState.endDate = endda;
		}
			
		if (plans.equals("00000000")) {
			showMessageDialog(AppState.labels.get(401).toString(), 0, 2);
			AppState.formValid = 0;
			return;
		}
		else {
			AppState.plans = plans;
		}
		
		// Reached only when all four checks pass.
		AppState.formValid = 1;
	}
	
	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it with the platform
	 * default charset; on IOException it logs and returns "".
	 */
	public final String readAsset(String name) {
		AssetManager assetManager = getAssets();
		String results="";

		try {        
			InputStream is = assetManager.open(name);            

			int size = is.available();            
			byte[] buffer = new byte[size];            
			is.read(buffer);            
			is.close();            
			results = new String(buffer);
		}
		catch (IOException e) {
			Log.e("message: ", e.getMessage());
		}
		
		return results;
	}

	/**
	 * Null becomes "" and anything else is HTML-escaped, so "A&B" becomes "A&amp;B" and a quote
	 * cannot close the value attribute.
	 */
	private static String htmlText(String value) {
		return (value == null) ? "" : TextUtils.htmlEncode(value);
	}

	/**
	 * Sets the three button captions and the title from AppState labels by key.
	 */
	public final void initButtonTexts() {
		((Button)findViewById(R.id.btnSilVekaletDetay01)).setText(AppState.labels.get(343).toString());
		((Button)findViewById(R.id.btnKaydetVekaletDetay01)).setText(AppState.labels.get(341).toString());
		((Button)findViewById(R.id.btnGeriVekaletDetay01)).setText(AppState.labels.get(12).toString());
		((TextView)findViewById(R.id.tvVekaletDetay01Title)).setText(AppState.labels.get(340).toString());
	}

	/**
	 * Maps the current rotation and screen size to a fixed orientation while a request runs; for
	 * example, at ROTATION_90 a 1920x1080 screen gets LANDSCAPE, and a screen taller than wide
	 * gets REVERSE_PORTRAIT. onPostExecute releases it through unlockOrientation.
	 */
	@SuppressLint("NewApi")
	public final void lockOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int height;
		int width;

		Point size = new Point();
		display.getSize(size);
		height = size.y;
		width = size.x;

		switch (rotation) {
			case Surface.ROTATION_90:
				if (width > height) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				break;

			case Surface.ROTATION_180:
				if (height > width) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				break;

			case Surface.ROTATION_270:
				if (width > height) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;

			default :
				if (height > width) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
		}
	}

	public final void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Category 1 or 2 picks the title label and any other value leaves the title empty; with
	 * finishAfter 1, OK returns to the list, and otherwise it only closes the dialog.
	 */
	public final void showMessageDialog(String message, final int finishAfter, int category) {
		AppState.messageText = message;

		final AlertDialog.Builder builder = new AlertDialog.Builder(VekaletDetay01Activity.this);

		builder.setMessage(AppState.messageText);

		String title = "";

		switch (category) {
			case 1 : {
				title = AppState.labels.get(206).toString();
				break;
			}

			case 2 : {
				title = AppState.labels.get(42).toString();
				break;
			}
		}

		builder.setTitle(title);

		builder.setPositiveButton(
			"Ok",
			new DialogInterface.OnClickListener() {
				public void onClick(
					DialogInterface dialog,
					int id) {
					dialog.cancel();

					switch (finishAfter) {
						case 1 : {
							returnToListAndFinish();
							break;
						}
					}
				}
			});


		// Failures from show(), such as when the activity is no longer showing, are swallowed, so
		// the message is simply not seen.
		try {
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		catch (Exception ex) {
		}
	}
	
	public void returnToList() {
		Intent intent = new Intent(this, VekaletActivity.class);
		startActivity(intent);
		
		finish();
	}
	
	/**
	 * Does the same as returnToList; the dialog uses it when finishAfter is 1.
	 */
	public void returnToListAndFinish() {
		Intent intent = new Intent(this, VekaletActivity.class);
		startActivity(intent);
		
		finish();
	}
	
	/**
	 * Runs a write request and then the two reloads on a worker thread, showing a non-cancelable
	 * progress dialog and locking the orientation meanwhile.
	 */
	public class RequestTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog progressDialog;

		/**
		 * If creating the dialog fails, progressDialog stays null and the try blocks in
		 * onPreExecute and onPostExecute absorb it.
		 */
		public RequestTask(VekaletDetay01Activity activity) {
			try {
				progressDialog = new ProgressDialog(activity);
			}
			catch (Exception ex) {
			}
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			
			lockOrientation();

			try {
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			catch (Exception ex) {
			}
		}
		
		/**
		 * Sends up to three requests in sequence: the write passed in, the list, then the form
		 * data. It returns at the first failure with its message and code, except for failures of
		 * the last request, which fall through to the end.
		 */
		@Override
		public ServiceResult doInBackground(String... urls) {
			String parameters = urls[0];			
			
			StringBuilder receivedDataKaydetSil = new StringBuilder();	
			StringBuilder receivedDataVekaletYarat = new StringBuilder();			
			StringBuilder receivedDataGetVekaletListesi = new StringBuilder();
			StringBuilder receivedDataGetVekaletListesiExtra = new StringBuilder();
			StringBuilder receivedDataGetVekaletYeniKayitIlkEkran = new StringBuilder();
			StringBuilder receivedDataGetVekaletYeniKayitIlkEkranExtra = new StringBuilder();
			
			ServiceResult sr = new ServiceResult();

			// Fills the first builder with the reply; a negative code means the socket failed, and
			// its message comes from AppState.socketErrorMessage, which onPostExecute checks
			// first.
			int returnCode = AppServerUtils.fetchSocketData(parameters, receivedDataKaydetSil, receivedDataVekaletYarat);
			
			if (returnCode < 0) {
				sr.setMessage(AppState.socketErrorMessage);
				sr.setCode(returnCode);
				
				return sr;
			}
			else {
				AppServerUtils.parseStatus(receivedDataKaydetSil.toString(), parser);
				
				// A negative flag or any nonzero code stops the run; code -5678 gets label 645 and
				// every other failure gets label 381.
				if (parser.getFlag() < 0 || parser.getCode() != 0) {
					sr.setMessage((parser.getCode() == -5678) ? AppState.labels.get(645).toString() : AppState.labels.get(381).toString());
					sr.setCode(parser.getCode());
					
					return sr;
				}
			}
			
			// The reply parser is chosen as follows: a delete uses set 6, a save with no selected
			// item uses set 4, and a save of an existing item uses set 6. A negative code or a
			// subrc other than "0" ends the run with the returned text, or with the fixed text
			// when that is empty.
			if (actionMode == 1) {
				returnCode = AppServerUtils.parseReturnCodeSet6(receivedDataKaydetSil.toString());
				
				if (returnCode < 0) {
					if (AppState.errorMessage.equals("")) {
						sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
					}
					else {
						sr.setMessage(AppState.errorMessage);
					}
					
					sr.setCode(returnCode);
					return sr;
				}
				else {
					if (!AppState.codeSet6Subrc.equals("0")) {
						if (AppState.codeSet6Return.equals("")) {
							sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						}
						else {
							sr.setMessage(AppState.codeSet6Return);
						}
						
						sr.setCode(returnCode);
						return sr;						
					}
				}
			}
			else {
				if (AppState.selectedIndex < 0) {
					returnCode = AppServerUtils.parseReturnCodeSet4(receivedDataKaydetSil.toString());

					if (returnCode < 0) {
						if (AppState.errorMessage.equals("")) {
							sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						}
						else {
							sr.setMessage(AppState.errorMessage);
						}
						
						sr.setCode(returnCode);
						return sr;
					}
					else {
						if (!AppState.codeSet4Subrc.equals("0")) {
							if (AppState.codeSet4Return.equals("")) {
								sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
							}
							else {
								sr.setMessage(AppState.codeSet4Return);
							}
							
							sr.setCode(returnCode);
							return sr;
						}
					}
				}
				else if (AppState.selectedIndex >= 0) {
					returnCode = AppServerUtils.parseReturnCodeSet6(receivedDataKaydetSil.toString());
					
					if (returnCode < 0) {
						if (AppState.errorMessage.equals("")) {
							sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						}
						else {
							sr.setMessage(AppState.errorMessage);
						}
						
						sr.setCode(returnCode);
						return sr;
					}
					else {
						if (!AppState.codeSet6Subrc.equals("0")) {
							if (AppState.codeSet6Return.equals("")) {
								sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
							}
							else {
								sr.setMessage(AppState.codeSet6Return);
							}
							
							sr.setCode(returnCode);
							return sr;
						}
					}
				}
			}
			/*** Vekalet yeni kayıt ve silmeden sonra vekalet listesi sunucudan alınıyor */
			AppState.vekaletItems = new ArrayList<>();				
			listLoaded = 1;
			
			// The write has succeeded by this point. AppState.vekaletItems was just replaced with a
			// fresh list, so a failure in the list request below leaves it empty.
			parameters = 
					"<GNS>" + 
					"<OBJECT>" + "GET_VEKALET_LIST" + "</OBJECT>" + 
					"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
					"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
					"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
					"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
					"<VERSION>" + AppState.appVersion + "</VERSION>" +
					"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
					"<USRID>" + AppState.userInfo.getUserId() + "</USRID>" +
					"</GNS>";
			
			// This list request runs only after a successful write, with the same session fields
			// as the write.
			returnCode = AppServerUtils.fetchSocketData(parameters, receivedDataGetVekaletListesi, receivedDataGetVekaletListesiExtra);
			
			if (returnCode < 0) {
				sr.setMessage(AppState.socketErrorMessage);
				sr.setCode(returnCode);
				
				return sr;
			}
			else {
				AppServerUtils.parseStatus(receivedDataGetVekaletListesi.toString(), parser);
				
				if (parser.getFlag() < 0 || parser.getCode() != 0) {
					sr.setMessage((parser.getCode() == -5678) ? AppState.labels.get(645).toString() : AppState.labels.get(381).toString());
					sr.setCode(parser.getCode());
					
					return sr;
				}
				else {
			    	// The list is cleared before parsing, so it holds only the rows of this reply.
			    	AppState.vekaletItems.clear();
			    	
					returnCode = AppServerUtils.parseVekaletRows(receivedDataGetVekaletListesi.toString(), AppState.vekaletItems);
					
					// Logs the list size and each start date.
					for (int lk = 0; lk < AppState.vekaletItems.size(); lk++) {
						Log.d(null, "AppState.vekaletItems.size() :" + Integer.toString(AppState.vekaletItems.size()));
						Log.d(null, AppState.vekaletItems.get(lk).begda);
					}
					
					Log.d(null, "parseVekaletListesiNDEN SONRA receivedDataGetVekListesi.toString():" + receivedDataGetVekaletListesi.toString());
					
					if (returnCode < 0) {
						if (AppState.errorMessage.equals("")) {
							sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						}
						else {
							sr.setMessage(AppState.errorMessage);
						}
						
						sr.setCode(returnCode);
						return sr;
					}
				}
			}
			
			// The three hierarchy lists are emptied before the form-data request, so if that
			// request fails they stay empty.
			AppState.orgHierarchy.getPrcUnits().clear();
			AppState.orgHierarchy.getOrgUnits().clear();
			AppState.orgHierarchy.getVklItems().clear();
			
			/*** GET_VEKALET_YENI_KAYIT_ILK_EKRAN */
			parameters = 
					"<GNS>" + 
					"<OBJECT>" + "GET_VEKALET_YENI_KAYIT_ILK_EKRAN" + "</OBJECT>" + 
					"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
					"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
					"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
					"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
					"<VERSION>" + AppState.appVersion + "</VERSION>" +
					"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
					"<USRID>" + AppState.userInfo.getUserId() + "</USRID>" +
					"<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" +
					"<TXT172>" + AppState.labels.get(172).toString() + "</TXT172>" +
					"<TXT173>" + AppState.labels.get(173).toString() + "</TXT173>" +
					"</GNS>";
			
			// Unlike the earlier requests, a failure here sets only the message and code and falls
			// through to the shared return at the end.
			returnCode = AppServerUtils.fetchSocketData(parameters, receivedDataGetVekaletYeniKayitIlkEkran, receivedDataGetVekaletYeniKayitIlkEkranExtra);

			if (returnCode < 0) {
				sr.setMessage(AppState.socketErrorMessage);
			}
			else {
				AppServerUtils.parseStatus(receivedDataGetVekaletYeniKayitIlkEkran.toString(), parser);
			
				if (parser.getFlag() < 0 || parser.getCode() != 0) {
					sr.setMessage((parser.getCode() == -5678) ? AppState.labels.get(645).toString() : AppState.labels.get(381).toString());
					returnCode = parser.getCode();
				}
				else {
					Log.d(null, "parseVekaletYeniKayitIlkEkran \ufffdNCE receivedDataGetVekaletYeniKayitIlkEkran.toString():" + receivedDataGetVekaletYeniKayitIlkEkran.toString());

					returnCode = AppServerUtils.parseOrgHierarchy(receivedDataGetVekaletYeniKayitIlkEkran.toString(), AppState.orgHierarchy);

					Log.d(null, "parseVekaletYeniKayitIlkEkran SONRA receivedDataGetVekaletYeniKayitIlkEkran.toString():" + receivedDataGetVekaletYeniKayitIlkEkran.toString());

					if (returnCode < 0) {					
						if (AppState.errorMessage.equals("")) {
							sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						}	
						else {
							sr.setMessage(AppState.errorMessage);
						}
						
						sr.setCode(returnCode);
						return sr;
					}
					else {
						// On success the raw reply becomes the result data and the code becomes 0.
						sr.setData(receivedDataGetVekaletYeniKayitIlkEkran.toString());
						returnCode = 0;
					}
				}
			}
			sr.setCode(returnCode);
			return sr;
		}
		
		/**
		 * Runs on the UI thread. It picks the dialog from AppState and parser rather than from
		 * result, checking socket errors first, then the last parsed status, then the write's
		 * return set.
		 */
		@Override
		public void onPostExecute(ServiceResult result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			catch (Exception ex) {
			}

			unlockOrientation();
			
			// A non-empty lastError means a socket request failed. It is shown in a dialog and
			// then cleared here.
			if (!AppState.socketErrorMessage.equals("")) {
				showMessageDialog(AppState.socketErrorMessage, listLoaded, 1);
				AppState.socketErrorMessage = "";
			}
			else if (parser.getFlag() < 0 || parser.getCode() != 0) {
				showMessageDialog(AppState.labels.get(552).toString(), listLoaded, 1);
			}
			else {
				// The set-6 branch covers a delete and a save of an existing item; success shows
				// the return text or label 380 with finishAfter 1, and failure shows a dialog and
				// returns.
				if (AppState.selectedIndex >= 0 || actionMode == 1) {
					actionMode = 0;
					
					if (!AppState.codeSet6Subrc.equals("0")) {
						showMessageDialog((AppState.codeSet6Return.equals("")) ? AppState.labels.get(381).toString() : AppState.codeSet6Return, 0, 1);
						return;
					}
					else {
						showMessageDialog((!AppState.codeSet6Return.equals("")) ? AppState.codeSet6Return : AppState.labels.get(380).toString(), 1, 1);
					}
				}
				
				// A new record has selectedIndex below 0, so only this set-4 check applies; for
				// example, subrc "0" with an empty return shows label 380, and OK leads back to
				// the list.
				if (AppState.selectedIndex < 0) {
					if (!AppState.codeSet4Subrc.equals("0")) {
						showMessageDialog((AppState.codeSet4Return.equals("")) ? AppState.labels.get(381).toString() : AppState.codeSet4Return, 0, 1);
					}
					else {
						showMessageDialog((AppState.codeSet4Return.equals("")) ? AppState.labels.get(380).toString() : AppState.codeSet4Return.toString(), 1, 1);
					}
				}
			}
		}
	}
}
