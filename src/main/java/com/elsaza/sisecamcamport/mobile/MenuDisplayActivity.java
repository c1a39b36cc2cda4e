/*
 * Shows the main module menu, sends one request per tap to the app server and routes each reply to
 * the matching module screen. Each tap runs resetState, sets one module flag, builds a GNS request
 * string and hands it to a new RequestTask, cancelling any earlier task first. doInBackground
 * reads the flags to choose a parser that fills shared AppState lists, and onPostExecute reads the
 * same flags to pick a screen or an alert. The per-person info load (loadPerInfo) also refreshes
 * the badges, writes user_id and pernr to preferences and runs the version check. The flags, the
 * static AppState fields and the single requestTask field are shared between the UI thread and the
 * task's worker thread.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppServerUtils;
import unnamed.DeviceUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;
import unnamed.UserInfo;

/**
 * Holds one request at a time; each new request replaces requestTask, and the flags below are how
 * the background and UI halves of the task agree on which module asked.
 */
public class MenuDisplayActivity extends Activity {
	
	/**
	 * Filled lazily; several methods check for null and fall back to the default shared
	 * preferences of the application context before writing.
	 */
	public SharedPreferences prefs;
	
	/**
	 * At most one task is kept here; every sender calls cancel(true) on the old one before
	 * assigning a new one, and onDestroy cancels whatever is left.
	 */
	public RequestTask requestTask;
	
	/**
	 * Each flag is 0 or 1; resetState zeroes them all and a tap then sets exactly one, because
	 * doInBackground and onPostExecute test them in a fixed order and act on the first that is 1.
	 */
	public int vekaletFlag = 0, satFlag = 0, teklifFlag = 0, izinFlag = 0, seyahatFlag = 0, 
			fmOnOnayFlag = 0, fazlaMesaiFlag = 0, pifFlag = 0, adayFlag = 0, izinTalepFlag = 0,
			perInfoFlag = 0, mdfFlag = 0;
	
	public boolean pendingFlag = false, busyFlag = false;
	
	public Boolean connectionFlag = false;
	
	/**
	 * When 1, doInBackground takes the short status-and-per-info path and onPostExecute handles
	 * only the status and expiry alerts, then sets it back to 0.
	 */
	public int requestMode = 0;
	
	/**
	 * Starts MenuActivity and finishes this one, so this screen is not left on the back stack; the
	 * exit button and onBackPressed both come here.
	 */
	public void returnToMenu() {
		Intent intent = new Intent(this, MenuActivity.class); 
		startActivity(intent);
		finish();
	}
	
	/**
	 * Besides zeroing every module flag, this clears AppState.pendingLoad and pageState, which
	 * onCreate reads to decide whether a fresh per-info load is needed.
	 */
	public void resetState() {
		AppState.pendingLoad = false;
		AppState.pageState = 0;
		satFlag = 0;
		teklifFlag = 0;
		vekaletFlag = 0;
		izinFlag = 0;
		seyahatFlag = 0;
		fmOnOnayFlag = 0;
		fazlaMesaiFlag = 0;
		pifFlag = 0;
		adayFlag = 0;
		izinTalepFlag = 0;
		perInfoFlag = 0;
		mdfFlag = 0;
	}
	
	/**
	 * Reached from an alert whose Ok action is 1 in showAlert; passes a null view because
	 * loadPerInfo does not use it.
	 */
	public void reloadScreen() {
		loadPerInfo(null);
	}
	
	/**
	 * Background request runner: takes the request string as its only parameter and returns a
	 * ServiceResult whose code is 0 on success, negative on a socket or parse failure, or the
	 * server's status code.
	 */
	public class RequestTask extends AsyncTask<String, Void, ServiceResult> {
				
		/**
		 * Public so onDestroy can dismiss it when the activity goes away while a request is
		 * running.
		 */
		public ProgressDialog progressDialog;
		
		/**
		 * A failure while building the dialog is swallowed and leaves the field null; onPreExecute
		 * tries again before showing it.
		 */
		public RequestTask(MenuDisplayActivity activity) {
			try {
				progressDialog = new ProgressDialog(activity);
			}
			catch(Exception e) {
			}
		}
		
		@Override
		public ServiceResult doInBackground(String... params) {
			
			
			// Only the request text in params[0] is used; any further parameters are ignored.
			if(requestMode == 1) {
				String request = params[0];
				
				StringBuilder response = new StringBuilder();
				
				StringBuilder errorMessage = new StringBuilder();
				
				ServiceResult m = new ServiceResult();
				// fetchSocketData writes the reply into response and any error text into
				// errorMessage; a negative return means the exchange itself failed.
				int result = AppServerUtils.fetchSocketData(request, response, errorMessage);
				
				if(result < 0) { // FATAL SOCKET ERROR
					// In this mode the message comes from AppState.errorMessage, not from the
					// local errorMessage buffer filled by the fetch.
					m.setMessage(AppState.errorMessage);
					m.setCode(result);
					
					return m;
				}
				
				ResponseStatus status = new ResponseStatus();
				
				// The status block of the reply is read into status before any data is parsed, so
				// a non-zero server code stops the work here.
				AppServerUtils.parseStatus(response.toString(), status);
				
				if(status.getCode() != 0) {
					m.setCode(status.getCode());
					// For code -5678 the server text is replaced by the text of label 645; every
					// other non-zero code keeps the server's own message.
					if(status.getCode() == -5678) {
						m.setMessage(AppState.labels.get(645).toString());
					}
					else {
						m.setMessage(status.getMessage());
					}
					
					return m;
				}
				
				// code == 0 -> no error:
				AppServerUtils.parsePerInfo(MenuDisplayActivity.this, prefs, response.toString());
				// The raw reply is passed on as data; onPostExecute in this mode only looks at the
				// code and message.
				m.setData(response.toString());
				m.setCode(0);
				
				return m;
			}
			else {
				
				String request = params[0];
				
				StringBuilder response = new StringBuilder();
				
				StringBuilder errorMessage = new StringBuilder();
				
				ServiceResult m = new ServiceResult();
				// Normal mode: the same fetch, but on failure the local errorMessage buffer
				// supplies the message text.
				int result = AppServerUtils.fetchSocketData(request, response, errorMessage);
				
				if(result < 0) { // FATAL SOCKET ERROR
					m.setMessage(errorMessage.toString());
					m.setCode(result);
					
					return m;
				}
				
				// perInfoFlag is tested before any module flag, so a per-info load wins even if
				// another flag were left at 1.
				if(perInfoFlag == 1) {
					ResponseStatus status = new ResponseStatus();
					
					// Same status check as the mode-1 path; -5678 again maps to label 645.
					AppServerUtils.parseStatus(response.toString(), status);
					
					if(status.getCode() != 0) {
						m.setCode(status.getCode());
						if(status.getCode() == -5678) {
							m.setMessage(AppState.labels.get(645).toString());
						}
						else {
							m.setMessage(status.getMessage());
						}
						
						return m;
					}
					
					// code == 0 -> no error:
					AppServerUtils.parsePerInfo(MenuDisplayActivity.this, prefs, response.toString());
					
					// Reload the labels when the label version has changed.
					if(AppState.labelVersion.equals("") || !AppState.labelVersion.equals(AppState.wp8LabelsVersion)) {
						// Both flags are set before the labels request is sent, so they stay true
						// even when the request below fails.
						AppState.isLabelsLoaded = true;
						AppState.labelsReady = true;
						// The language sent in I_LANGU comes from the userInfo that parsePerInfo
						// has just filled from this same reply.
						String getLabelsRequest = "<GNS>" +
								"<OBJECT>GET_LABELS</OBJECT>" +
								
								  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
								  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
								  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
									"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
									"<VERSION>" + AppState.appVersion + "</VERSION>" +
									"<I_LANGU>" + AppState.userInfo.getLangu() + "</I_LANGU>" +
								
							"</GNS>";
						StringBuilder getLabelsResponse = new StringBuilder();
						StringBuilder getLabelsErrorMessage = new StringBuilder();
						ServiceResult labelsResult = new ServiceResult();
						// A second, blocking round trip on the same worker thread; the progress
						// dialog stays up until it ends.
						int response2 = AppServerUtils.fetchSocketData(getLabelsRequest, getLabelsResponse, getLabelsErrorMessage);
						if(response2 < 0) { // FATAL SOCKET ERROR
							labelsResult.setMessage(getLabelsErrorMessage.toString());
							labelsResult.setCode(response2);
							// The labels result replaces the per-info result, so onPostExecute
							// sees the code and message of the labels request.
							return labelsResult;
						}
						// The labels reply is handed to parseGlobalLabels and the result reports
						// code 0 whatever that parser returns.
						AppServerUtils.parseGlobalLabels(getLabelsResponse.toString());
						labelsResult.setData(getLabelsResponse.toString());
						labelsResult.setCode(0);
						// The data is the labels reply, not the per-info reply; the per-info
						// branch of onPostExecute reads only code and message.
						return labelsResult;
					}
					// Reached when the label version matches, so only the single per-info round
					// trip was made.
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// Each module branch below clears its AppState list first, so rows from an earlier
				// tap never mix with the new reply.
				if(satFlag==1) {
					AppState.satRecords.clear();
					// A negative parse result becomes the code, with whatever error text the fetch
					// left in errorMessage as the message.
					int satResult = AppServerUtils.parseSatRows(response.toString(), AppState.satRecords);
					
					if(satResult < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(satResult);
						
						return m;
					}
					
					// onPostExecute does not read this code for the SAT case; it decides by the
					// size of AppState.satRecords.
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// Offer groups are parsed into AppState.teklifGroups; onPostExecute opens the list
				// only when at least one group was read.
				if(teklifFlag == 1) {
					AppState.teklifGroups.clear();
					int teklifResult = AppServerUtils.parseTeklifRows(response.toString(), AppState.teklifGroups);
					
					if(teklifResult < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(teklifResult);
						
						return m;
					}
					
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// Leave rows are parsed here, but onPostExecute decides by the userInfo leave
				// count rather than by the size of izinRows.
				if(izinFlag == 1) {
					AppState.izinRows.clear();
					int izinResult = AppServerUtils.parseIzinRows(response.toString(), AppState.izinRows);
					
					if(izinResult < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(izinResult);
						
						return m;
					}
					
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// Travel rows go to AppState.syhtRows; onPostExecute again checks the userInfo
				// travel count, not this list.
				if(seyahatFlag == 1) {
					AppState.syhtRows.clear();
					int seyahatResult = AppServerUtils.parseSyhtRows(response.toString(), AppState.syhtRows);
					
					if(seyahatResult < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(seyahatResult);
						
						return m;
					}
					
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// Overtime rows for the item type chosen by the tap listener are parsed into
				// AppState.fmRows.
				if(fazlaMesaiFlag == 1) {
					AppState.fmRows.clear();
					int fmResult = AppServerUtils.parseFmRows(response.toString(), AppState.fmRows);
					
					if(fmResult < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(fmResult);
						
						return m;
					}
					
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// Pre-approval overtime rows go to AppState.fmOnOnayRows; the screen opens only
				// when the userInfo count for them is above 0.
				if(fmOnOnayFlag == 1) {
					AppState.fmOnOnayRows.clear();
					int
					fmOnResult = AppServerUtils.parseFmOnOnayRows(response.toString(), AppState.fmOnOnayRows);
					
					if(fmOnResult < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(fmOnResult);
						
						return m;
					}
					
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// PIF rows are parsed into AppState.pifRows; onPostExecute checks getPifCountValue
				// before opening the PIF screen.
				if(pifFlag == 1) {
					AppState.pifRows.clear();
					int pifResult = AppServerUtils.parsePifRows(response.toString(), AppState.pifRows);
					
					if(pifResult < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(pifResult);
						
						return m;
					}
					
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// Candidate rows are parsed into AppState.adayList; the userInfo candidate count
				// decides whether AdayActivity opens.
				if(adayFlag == 1) {
					AppState.adayList.clear();
					int adayResult = AppServerUtils.parseADayRows(response.toString(), AppState.adayList);
					
					if(adayResult < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(adayResult);
						
						return m;
					}
					
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// The proxy module needs two round trips: the proxy list first, then the data for
				// the new-record screen parsed into AppState.orgHierarchy.
				if(vekaletFlag == 1) {
					AppState.vekaletItems.clear();
					int vekaletResult = AppServerUtils.parseVekaletRows(response.toString(), AppState.vekaletItems);
					
					if(vekaletResult < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(vekaletResult);
						
						return m;
					}
					
					// All three org collections are emptied before the second request so
					// parseOrgHierarchy starts from an empty hierarchy.
					AppState.orgHierarchy.getOrgUnits().clear();
					AppState.orgHierarchy.getPrcUnits().clear();
					AppState.orgHierarchy.getVklItems().clear();
					
					// Load the data for the new proxy record screen as well.
					request = "<GNS>" +
							"<OBJECT>GET_VEKALET_YENI_KAYIT_ILK_EKRAN</OBJECT>" +
							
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
					
					// Fresh buffers keep the second reply from being appended to the first one.
					response = new StringBuilder();
					errorMessage = new StringBuilder();
					
					int statusCode = AppServerUtils.fetchSocketData(request, response, errorMessage);
					if(statusCode < 0) { // FATAL SOCKET ERROR
						m.setMessage(errorMessage.toString());
						m.setCode(statusCode);
						
						return m;
					}
					
					// statusCode is reused for the parse result; a negative value stops here with
					// the fetch's error text.
					statusCode = AppServerUtils.parseOrgHierarchy(response.toString(), AppState.orgHierarchy);
					if(statusCode < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(statusCode);
						
						return m;
					}
					
					// The data returned is the org-hierarchy reply, not the proxy-list reply.
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// The leave-request screen needs several lists at once; all seven collections in
				// AppState.leaveLists and the unapproved-list string are reset before parsing.
				if(izinTalepFlag == 1) {
					AppState.leaveLists.kotaItems.clear();
					AppState.leaveLists.izinListe01.clear();
					AppState.leaveLists.izinListe02.clear();
					AppState.leaveLists.itypes.clear();
					AppState.leaveLists.projects.clear();
					AppState.leaveLists.activityTypes.clear();
					AppState.leaveLists.argeLeaveTypes.clear();
					AppState.izinListeOnaysiz = "";
					
					// parseLeaveLists fills every list from one reply; onPostExecute later opens
					// IzinTalepActivity only if itypes is non-empty.
					int izinTalepResult = AppServerUtils.parseLeaveLists(response.toString(), AppState.leaveLists);
					
					if(izinTalepResult < 0) {
						m.setMessage(errorMessage.toString());
						m.setCode(izinTalepResult);
						
						return m;
					}
					
					m.setData(response.toString());
					m.setCode(0);
					
					return m;
				}
				
				// The MDF rows are parsed, the parser's return value is not read, and the result
				// carries code -1 with the fetch's error text.
				if(mdfFlag == 1) {
					AppState.mdfRows.clear();
					AppServerUtils.parseMdfRows(response.toString(), AppState.mdfRows);
					
					m.setMessage(errorMessage.toString());
					m.setCode(-1);
					
					return m;
				}
				
				// Reached only when no flag is 1; the raw reply comes back with code 0.
				m.setData(response.toString());
				m.setCode(0);
				
				return m;
			}
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			
			applyScreenOrientation();
			
			try {
			  
				// A second try at creating the dialog when the constructor left the field null.
				if(progressDialog == null) {
					try {
						progressDialog = new ProgressDialog(MenuDisplayActivity.this);
						
					}
					catch(Exception e) {
					}
				}
				
				// The wait text is label 165; setCancelable(false) keeps the user from dismissing
				// it, and the outer catch lets the request go on even if showing fails.
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			
			  } catch (Exception e) {
			
			  }
			
		}
		
		@Override
		public void onPostExecute(ServiceResult result) {
			Log.d("zuzuuuuu", "At onPostExecute beginning");
			
			try {
				// Guarded so a dialog that was never shown, or one already dismissed by onDestroy,
				// is left alone.
				if(progressDialog!=null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
		    } catch (Exception e) {
		    }
			
			unlockOrientation();
			
			// The mode is reset first, so the next result goes through the normal flag handling.
			if(requestMode == 1) {
				requestMode = 0;
				
				// Codes -5001, -5002 and -5003 each show their own label with action 2, so
				// pressing Ok logs out; -5555 shows label 552 and Ok only closes the dialog.
				if(result.getCode() == -5001) {
					showAlert(AppState.labels.get(444).toString(), 2, 1);
					return;
				}
				else if(result.getCode() == -5002) {
					showAlert(AppState.labels.get(506).toString(), 2, 1);
					return;
				}
				else if(result.getCode() == -5003) {
					showAlert(AppState.labels.get(507).toString(), 2, 1);
					return;
				}
				else if(result.getCode() == -5555) {
					showAlert(AppState.labels.get(552).toString(), 0, 1);
					return;
				}
				
				// AppState.errorMessage is tested before the result message and cleared before the
				// alert, so the same error is not shown twice.
				if(!AppState.errorMessage.equals("")) {
					AppState.errorMessage = "";
					
					showAlert(AppState.labels.get(408).toString(), 0, 1);
					return;
				}
				else if(!result.getMessage().equals("")) {
					result.setMessage("");
					
					showAlert(AppState.labels.get(408).toString(), 0, 1);
					return;
				}
				
				// A pending expiry notice records today under exp_msg_date and shows the notice
				// once, since expLeftDays is emptied right after.
				if(!AppState.expLeftDays.equals("")) {
					Log.d("ZUZU_66666666666", "if (!(AppState.exp_left_days.equals'da on post_exec get_per_info_on da");
					if(prefs==null) {
						prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					}
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("exp_msg_date", AppState.today); 
					editor.commit();
					String expLeftDaysToShow = "";
					// Example: "0" gives label 508, "1" gives label 514, and "12" gives label 505
					// with the text EXP_LEFT_DAYS replaced by 12.
					if(AppState.expLeftDays.equals("0")) {
						expLeftDaysToShow = AppState.labels.get(508).toString();
					}
					else if(AppState.expLeftDays.equals("1")) {
						expLeftDaysToShow = AppState.labels.get(514).toString();
					}
					else {
						expLeftDaysToShow = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
					}
					AppState.expLeftDays = "";
					
					showAlert(expLeftDaysToShow, 0, 1);
					return;
				}
				else {
					Log.d("zuzuuuu", "at the end of onPostExec getPerInfoOn");
				}
				return;
			}
			
			// refreshBadges runs before the result code is checked, and it also sets perInfoFlag
			// back to 0 when userInfo is present.
			if(perInfoFlag == 1) {
				refreshBadges();
				perInfoFlag = 0;
				// userId and pernr are copied from the parsed userInfo only when the result code is
				// 0, and then written to preferences before the alerts below are considered.
				if(result.getCode() == 0) {
					AppState.userId = AppState.userInfo.getUserId();
					AppState.pernr = AppState.userInfo.getPernr();
				}
				
				if(prefs==null) {
					prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				}
				// Each commit writes synchronously on the UI thread; the first saves user_id, the
				// second adds pernr.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("user_id", AppState.userId);
				editor.commit();
				editor.putString("pernr", AppState.pernr);
				editor.commit();

				// The same status alerts as the mode-1 path, but here the expiry notice is checked
				// before the error messages.
				if(result.getCode() == -5001) {
					showAlert(AppState.labels.get(444).toString(), 2, 1);
					return;
				}
				else if(result.getCode() == -5002) {
					showAlert(AppState.labels.get(506).toString(), 2, 1);
					return;
				}
				else if(result.getCode() == -5003) {
					showAlert(AppState.labels.get(507).toString(), 2, 1);
					return;
				}
				else if(result.getCode() == -5555) {
					showAlert(AppState.labels.get(552).toString(), 0, 1);
					return;
				}
				
				// Example: expLeftDays "3" shows label 505 with EXP_LEFT_DAYS replaced by 3, after
				// exp_msg_date is set to AppState.today.
				if(!AppState.expLeftDays.equals("")) {
					Log.d("ZUZU_777777777777777", "if (!(AppState.exp_left_days.equals'da yenileOn da");
					if(prefs==null) {
						prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					}
					SharedPreferences.Editor expEditor = prefs.edit();
					expEditor.putString("exp_msg_date", AppState.today); 
					expEditor.commit();
					String expLeftDaysToShow = "";
					if(AppState.expLeftDays.equals("0")) {
						expLeftDaysToShow = AppState.labels.get(508).toString();
					}
					else if(AppState.expLeftDays.equals("1")) {
						expLeftDaysToShow = AppState.labels.get(514).toString();
					}
					else {
						expLeftDaysToShow = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
					}
					AppState.expLeftDays = "";
					
					showAlert(expLeftDaysToShow, 0, 1);
					return;
				}
				else if(!AppState.errorMessage.equals("")) {
					AppState.errorMessage = "";
					
					showAlert(AppState.labels.get(408).toString(), 0, 1);
					return;
				}
				else if(!result.getMessage().equals("")) {
					result.setMessage("");
					
					showAlert(AppState.labels.get(408).toString(), 0, 1);
					return;
				}
				
				// Version check. A leading "t" is dropped before comparing, so "t2.4" is compared
				// as "2.4". Any difference from AppState.androidVersion, higher or lower, shows btnKur
				// and label 415. With forceUpdate 1 it also sets offline, after which every module
				// tap shows label 415 instead of sending a request.
				Button btnKur = (Button)findViewById(R.id.btnKur);
				// The user-operations button is hidden whenever the install button is shown, so
				// the two never appear together after this check.
				Button btnKullaniciIslemleri = (Button)findViewById(R.id.btnKullaniciIslemleri);
				// Cleared on every per-info result, so a version that now matches lifts an earlier
				// forced-update block.
				AppState.updateRequired = false;
				String versionUnmodified = AppState.appVersion;
				String version = versionUnmodified;
				if(version.startsWith("t")) {
					version = version.substring(1);
				}
				if(!version.equals(AppState.androidVersion)) {
					if(AppState.androidForceUpdate == 1) {
						AppState.updateRequired = true;
					}
					btnKur.setVisibility(View.VISIBLE);
					btnKullaniciIslemleri.setVisibility(View.GONE);
					// Action 0: Ok only closes the alert; there is no return here, so control goes
					// on to the shared checks below.
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
			
			// Shared by the per-info path and every module request; any pending error text shows
			// label 408 and ends the handling.
			if(!AppState.errorMessage.equals("")) {
				showAlert(AppState.labels.get(408).toString(), 0, 1);
				AppState.errorMessage = "";
				return;
			}
			else if(!result.getMessage().equals("")) {
				showAlert(AppState.labels.get(408).toString(), 0, 1);
				result.setMessage("");
				return;
			}
			
			// Each module branch below either opens its screen and returns, or leaves the text for
			// the single alert at the end.
			String alertMessage = "";
			// While an update is required the flag is left at 1 and label 415 is shown instead of
			// opening anything.
			if(satFlag==1) {
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					satFlag = 0;
					// Otherwise the flag is cleared, and an empty SAT list yields label 207 in
					// place of the list screen.
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						if(AppState.satRecords.size() > 0) {
							// The root level 2 is stored in AppState and also sent as the
							// intentRootActivitySAT extra to the list screen.
							AppState.satRootLevel = 2;
							Intent intent = new Intent(MenuDisplayActivity.this, SATListesiActivity.class);
							intent.putExtra("intentRootActivitySAT", 2);
							startActivity(intent);
							finish();
							return;
						}
						else {
							alertMessage = AppState.labels.get(207).toString();
						}
					}
				}
			}
			else if(teklifFlag==1) {
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					teklifFlag = 0;
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						if(AppState.teklifGroups.size() > 0) {
							// Same pattern as SAT: root level 2 in AppState and in the
							// intentRootActivityTeklif extra.
							AppState.teklifRootLevel = 2;
							Intent intent = new Intent(MenuDisplayActivity.this, TeklifListesiActivity.class);
							intent.putExtra("intentRootActivityTeklif", 2);
							startActivity(intent);
							finish();
							return;
						}
						else {
							alertMessage = AppState.labels.get(207).toString();
						}
					}
				}
			}
			else if(izinFlag==1) {
				
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					izinFlag = 0;
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						// Uses the count from the per-info load, not the rows just parsed into
						// izinRows.
						if(AppState.userInfo.getIzinCountValue() > 0) {
							Intent intent = new Intent(MenuDisplayActivity.this, IzinActivity.class);
							startActivity(intent);
							finish();
							return;
						}
						else {
							alertMessage = AppState.labels.get(207).toString();
						}
					}
				}
			}
			
			else if(seyahatFlag==1) {
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					seyahatFlag = 0;
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						// The travel screen opens only when the per-info travel count is above 0;
						// otherwise label 207 is shown.
						if(AppState.userInfo.getSyhtCountValue() > 0) {
							Intent intent = new Intent(MenuDisplayActivity.this, SeyahatActivity.class);
							startActivity(intent);
							finish();
							return;
						}
						else {
							alertMessage = AppState.labels.get(207).toString();
						}
					}
				}
			}
			
			else if(fazlaMesaiFlag==1) {
				// Unlike the other branches, this flag is cleared before the update check, so it
				// is 0 even when label 415 is shown.
				fazlaMesaiFlag = 0;
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						// getFmCount from the per-info load decides; FazlaMesaiDetay01Activity
						// reads the rows parsed for the chosen item type.
						if(AppState.userInfo.getFmCount() > 0) {
							Intent intent = new Intent(MenuDisplayActivity.this, FazlaMesaiDetay01Activity.class);
							startActivity(intent);
							finish();
							return;
						}
						else {
							alertMessage = AppState.labels.get(207).toString();
						}
					}
				}
			}
			
			else if(fmOnOnayFlag==1) {
				
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					fmOnOnayFlag = 0;
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						// Pre-approval screen opens when its count is above 0, else label 207.
						if(AppState.userInfo.getFmOnOnayCount() > 0) {
							Intent intent = new Intent(MenuDisplayActivity.this, FMOnOnayActivity.class);
							startActivity(intent);
							finish();
							return;
						}
						else {
							alertMessage = AppState.labels.get(207).toString();
						}
					}
				}
			}
			
			else if(pifFlag==1) {
				
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					pifFlag = 0;
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						// PIF screen opens on a positive PIF count from the per-info load.
						if(AppState.userInfo.getPifCountValue() > 0) {
							Intent intent = new Intent(MenuDisplayActivity.this, PifActivity.class);
							startActivity(intent);
							finish();
							return;
						}
						else {
							alertMessage = AppState.labels.get(207).toString();
						}
					}
				}
			}
			
			else if(adayFlag==1) {
				
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					adayFlag = 0;
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						// Candidate screen opens on a positive candidate count; an empty count
						// gives label 207.
						if(AppState.userInfo.getAdayCountValue() > 0) {
							Intent intent = new Intent(MenuDisplayActivity.this, AdayActivity.class);
							startActivity(intent);
							finish();
							return;
						}
						else {
							alertMessage = AppState.labels.get(207).toString();
						}
					}
				}
			}
			
			
			else if(vekaletFlag==1) {
				
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					// Proxy branch has no empty-list alert: either the list screen or the
					// new-record screen always opens.
					vekaletFlag = 0;
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						Intent intent;
						if(AppState.vekaletItems.size() == 0) { // No proxies in the list: go to the new record screen.
							intent = new Intent(MenuDisplayActivity.this, VekaletDetay01Activity.class);
							startActivity(intent);
							finish();
							return;
						}
						else {
							intent = new Intent(MenuDisplayActivity.this, VekaletActivity.class);
							startActivity(intent);
							finish();
							return;
						}
					}
				}
			}
			
			else if(izinTalepFlag==1) {
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					izinTalepFlag = 0;
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						// Decided by the leave-type list parsed in doInBackground; an empty list
						// shows label 416 instead of label 207.
						if(AppState.leaveLists.itypes.size() > 0) {
							Intent intent = new Intent(MenuDisplayActivity.this, IzinTalepActivity.class);
							// The extra calledFromMenuDisplayActivity is set to the string "1" for
							// the leave-request screen.
							intent.putExtra("calledFromMenuDisplayActivity", "1");
							startActivity(intent);
							finish();
							return;
						}
						else {
							alertMessage = AppState.labels.get(416).toString();
						}
					}
				}
			}
			
			else if(mdfFlag==1) {
				if(AppState.updateRequired) {
					alertMessage = AppState.labels.get(415).toString();
				}
				else {
					mdfFlag = 0;
					if(AppState.userInfo.equals(null)) {
						alertMessage = AppState.labels.get(408).toString();
					}
					else {
						// MDF opens by the per-info MDF count, not by the code returned from the
						// MDF branch of doInBackground.
						if(AppState.userInfo.getMdfCountValue() > 0) {
							Intent intent = new Intent(MenuDisplayActivity.this, MDFListesiActivity.class);
							startActivity(intent);
							finish();
							return;
						}
						else {
							alertMessage = AppState.labels.get(207).toString();
						}
					}
				}
			}
			else {
				// No module request was pending.
				return;
			}
			
			// Every module branch that did not navigate ends here with action 0, so Ok only closes
			// the alert.
			showAlert(alertMessage, 0, 1);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_display);
       
        if(prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		SharedPreferences.Editor editor = prefs.edit();
		// Start page id 21 is stored both in AppState and in preferences under start_page_id.
		AppState.startPageId = "21";
		editor.putString("start_page_id", "21");
	    editor.commit();
	    
        // Captions come from AppState.labels and need the views inflated by setContentView above.
        applyLabels();
        
        // Uses the userInfo already in AppState; if it is null, label 408 is shown at once.
        refreshBadges();
        
        if(prefs==null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
        
        
		// Declared final so the click listeners below can show or hide these buttons.
		final Button btnKur = (Button) this.findViewById(R.id.btnKur);
		final Button btnKullaniciIslemleri = (Button) this.findViewById(R.id.btnKullaniciIslemleri);
		
		final TextView tvVersion = (TextView) this.findViewById(R.id.tvVersion);
		tvVersion.setText(AppState.appVersion);
		Log.d(null, "AppState.ProgramCurrentVersion : " + AppState.appVersion);
		
		Button btnCikisMenuDisplay = (Button) this.findViewById(R.id.btnCikisMenuDisplay);
		// The exit button goes back to the menu screen, as the back key does.
		btnCikisMenuDisplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToMenu();
			}
		});
		
		Button btnTeklif = (Button) this.findViewById(R.id.btnTeklif);
		// Offer list request; it also sends the active SAT group from AppState.
		btnTeklif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a forced update pending, no request is sent; the install button is shown
				// with label 415.
				if(!AppState.updateRequired) {
					resetState();
					teklifFlag = 1;
				
					try {
						// A null userInfo stops the tap with label 408; the return inside try ends
						// onClick.
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					
					String request = "<GNS>" +
							"<OBJECT>GET_TEKLIF_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
								"<USERID>" + AppState.userId + "</USERID>" +
								"<SATGROUP>" + AppState.activeSatGroup + "</SATGROUP>"	+
							
					"</GNS>";
					
					// The old task is cancelled before the replacement is created, so only one
					// reply can still reach the shared flags.
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
					requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					// The offer, leave and MDF listeners also show the install button here; the
					// others only show the alert.
					btnKur.setVisibility(View.VISIBLE);
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		// Refresh reloads the per-person info and redraws the badges.
		Button btnYenile = (Button) this.findViewById(R.id.btnYenile);
		btnYenile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPerInfo(v);
			}
		});
		
		// The icon and its caption both start the same leave-list request, so each module has two
		// identical listeners.
		ImageView ivIconIzin = (ImageView)findViewById(R.id.ivIconIzin);
		ivIconIzin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					izinFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
			
					// Sends PERNR, ORGEH and LANGU from the current userInfo along with the
					// session fields.
					String request = "<GNS>" +
							"<OBJECT>GET_IZIN_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
								"<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
						"</GNS>";
			
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					btnKur.setVisibility(View.VISIBLE);
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		TextView tvIconIzinText = (TextView)findViewById(R.id.tvIconIzinText);
		tvIconIzinText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					izinFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					String request = "<GNS>" +
							"<OBJECT>GET_IZIN_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
								"<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
						"</GNS>";
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					btnKur.setVisibility(View.VISIBLE);
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		// Travel list request; the body carries PERNR, PLANS and LANGU.
		ImageView ivIconSeyahat = (ImageView)findViewById(R.id.ivIconSeyahat);
		ivIconSeyahat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					seyahatFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					
					String request = "<GNS>" +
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
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
					requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		
		TextView tvIconSeyahatText = (TextView)findViewById(R.id.tvIconSeyahatText);
		tvIconSeyahatText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					seyahatFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					String request = "<GNS>" +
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
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
					requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		// Overtime tap: with a count of 0 no request is sent and label 207 is shown.
		ImageView ivIconFazlaMesai = (ImageView)findViewById(R.id.ivIconFazlaMesai);
		ivIconFazlaMesai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					fazlaMesaiFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					if(AppState.userInfo.getFmCount() == 0) {
						showAlert(AppState.labels.get(207).toString(), 0, 1);
						return;
					}
					// With only one kind of overtime pending, fetch that list directly.
					if((AppState.userInfo.getFmkiCountValue() + AppState.userInfo.getFmkdCountValue()) == 0
							|| AppState.userInfo.getFmOtherCount() == 0) {
						// Example: ki 2 plus kd 1 is 3 with other 0, so ITYPE "1"; ki plus kd 0
						// with other 4 gives ITYPE "2".
						if((AppState.userInfo.getFmkiCountValue() + AppState.userInfo.getFmkdCountValue()) != 0
								&& AppState.userInfo.getFmOtherCount() == 0) {
							AppState.itemType = "1";
						}
						else if((AppState.userInfo.getFmkiCountValue() + AppState.userInfo.getFmkdCountValue()) == 0
							&& AppState.userInfo.getFmOtherCount() != 0) {
							AppState.itemType = "2";
						}
						
						String request = "<GNS>" +
								"<OBJECT>GET_FM_LIST</OBJECT>" +
								
								  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
								  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
								  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
									"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
									"<VERSION>" + AppState.appVersion + "</VERSION>" +
									"<ITYPE>" + AppState.itemType + "</ITYPE>" +
									"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
									"<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" +
									"<PLANS>" + AppState.userInfo.getPlans() + "</PLANS>" +
									"<PERSG>" + AppState.userInfo.getPersg() + "</PERSG>" +
									"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
							
						"</GNS>";
						
						if(requestTask!=null) {
				    		try {
					    		requestTask.cancel(true);
					    		Log.d(null, "socket cancelled");
				    		}
				    		catch(Exception e) {
				    		}
				    	}
				    	requestTask = new RequestTask(MenuDisplayActivity.this);
						requestTask.execute(request);
						
					}
					else {
						// When both kinds are pending, no request is sent; FazlaMesaiActivity
						// opens directly and this screen finishes.
						Intent intent = new Intent(MenuDisplayActivity.this, FazlaMesaiActivity.class);
						startActivity(intent);
						finish();
						return;
					}
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		// Caption listener repeats the icon logic, including the ITYPE choice and the direct jump
		// when both kinds are pending.
		TextView tvIconFazlaMesaiText = (TextView)findViewById(R.id.tvIconFazlaMesaiText);
		tvIconFazlaMesaiText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					fazlaMesaiFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					if(AppState.userInfo.getFmCount() == 0) {
						showAlert(AppState.labels.get(207).toString(), 0, 1);
						return;
					}
					// With only one kind of overtime pending, fetch that list directly.
					if((AppState.userInfo.getFmkiCountValue() + AppState.userInfo.getFmkdCountValue()) == 0
							|| AppState.userInfo.getFmOtherCount() == 0) {
						if((AppState.userInfo.getFmkiCountValue() + AppState.userInfo.getFmkdCountValue()) != 0
								&& AppState.userInfo.getFmOtherCount() == 0) {
							AppState.itemType = "1";
						}
						else if((AppState.userInfo.getFmkiCountValue() + AppState.userInfo.getFmkdCountValue()) == 0
							&& AppState.userInfo.getFmOtherCount() != 0) {
							AppState.itemType = "2";
						}
						
						String request = "<GNS>" +
								"<OBJECT>GET_FM_LIST</OBJECT>" +
								
								  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
								  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
								  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
									"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
									"<VERSION>" + AppState.appVersion + "</VERSION>" +
									"<ITYPE>" + AppState.itemType + "</ITYPE>" +
									"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
									"<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" +
									"<PLANS>" + AppState.userInfo.getPlans() + "</PLANS>" +
									"<PERSG>" + AppState.userInfo.getPersg() + "</PERSG>" +
									"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
							
						"</GNS>";
						
						if(requestTask!=null) {
				    		try {
					    		requestTask.cancel(true);
					    		Log.d(null, "socket cancelled");
				    		}
				    		catch(Exception e) {
				    		}
				    	}
				    	requestTask = new RequestTask(MenuDisplayActivity.this);
						requestTask.execute(request);
					}
					else {
						Intent intent = new Intent(MenuDisplayActivity.this, FazlaMesaiActivity.class);
						startActivity(intent);
						finish();
						return;
					}
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		// Pre-approval overtime list request; only PERNR is sent besides the session fields.
		ImageView ivIconFMOnOnay = (ImageView)findViewById(R.id.ivIconFMOnOnay);
		ivIconFMOnOnay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					fmOnOnayFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					String request = "<GNS>" +
							"<OBJECT>GET_FM_ON_ONAY_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
					"</GNS>";
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		TextView tvIconFMOnOnayText = (TextView)findViewById(R.id.tvIconFMOnOnayText);
		tvIconFMOnOnayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					fmOnOnayFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					String request = "<GNS>" +
							"<OBJECT>GET_FM_ON_ONAY_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
					"</GNS>";
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		// PIF list request; PLANS and LANGU come from userInfo.
		ImageView ivIconPIFOnay = (ImageView)findViewById(R.id.ivIconPIFOnay);
		ivIconPIFOnay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					pifFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
			
					String request = "<GNS>" +
							"<OBJECT>GET_PIF_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<PLANS>" + AppState.userInfo.getPlans() + "</PLANS>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
						"</GNS>";
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		TextView tvIconPIFOnayText = (TextView)findViewById(R.id.tvIconPIFOnayText);
		tvIconPIFOnayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					pifFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					
					String request = "<GNS>" +
							"<OBJECT>GET_PIF_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<PLANS>" + AppState.userInfo.getPlans() + "</PLANS>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
						"</GNS>";
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		// Candidate list request; the user's PLANS value is sent under the MANAGER_PLANS tag.
		ImageView ivIconAdayOnay = (ImageView)findViewById(R.id.ivIconAdayOnay);
		ivIconAdayOnay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					adayFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					
					String request = "<GNS>" +
							"<OBJECT>GET_ADAY_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<MANAGER_PLANS>" + AppState.userInfo.getPlans() + "</MANAGER_PLANS>" +
							
						"</GNS>";
			
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		TextView tvIconAdayOnayText = (TextView)findViewById(R.id.tvIconAdayOnayText);
		tvIconAdayOnayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					adayFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
			
					String request = "<GNS>" +
							"<OBJECT>GET_ADAY_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<MANAGER_PLANS>" + AppState.userInfo.getPlans() + "</MANAGER_PLANS>" +
							
						"</GNS>";
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		
		// Proxy list request; its reply also triggers the second org-hierarchy request in
		// doInBackground.
		ImageView ivIconVekalet = (ImageView)findViewById(R.id.ivIconVekalet);
		ivIconVekalet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					vekaletFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}		
					
					String request = "<GNS>" +
							"<OBJECT>GET_VEKALET_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
								"<USRID>" + AppState.userInfo.getUserId() + "</USRID>" +
							
						"</GNS>";
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		TextView tvIconVekaletText = (TextView)findViewById(R.id.tvIconVekaletText);
		tvIconVekaletText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					vekaletFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}	
					String request = "<GNS>" +
							"<OBJECT>GET_VEKALET_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
								"<USRID>" + AppState.userInfo.getUserId() + "</USRID>" +
						"</GNS>";
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
					
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		// Leave-request list request carries PERNR, PERSG, LANGU, MOABW, MOLGA and ORGEH from
		// userInfo.
		ImageView ivIconIzinTalep = (ImageView)findViewById(R.id.ivIconIzinTalep);
		ivIconIzinTalep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					izinTalepFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					
					String request = "<GNS>" +
							"<OBJECT>GET_IZIN_TALEP_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
								"<PERSG>" + AppState.userInfo.getPersg() + "</PERSG>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
								"<MOABW>" + AppState.userInfo.getMoabw() + "</MOABW>" +
								"<MOLGA>" + AppState.userInfo.getMolga() + "</MOLGA>" +
								"<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" +
							
						"</GNS>";
			
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		TextView tvIconIzinTalepText = (TextView)findViewById(R.id.tvIconIzinTalepText);
		tvIconIzinTalepText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					izinTalepFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					
					
					String request = "<GNS>" +
							"<OBJECT>GET_IZIN_TALEP_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
								"<PERSG>" + AppState.userInfo.getPersg() + "</PERSG>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
								"<MOABW>" + AppState.userInfo.getMoabw() + "</MOABW>" +
								"<MOLGA>" + AppState.userInfo.getMolga() + "</MOLGA>" +
								"<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" +
							
						"</GNS>";
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		// MDF list request; PERNR and LANGU come from userInfo.
		ImageView ivIconMDF = (ImageView)findViewById(R.id.ivIconMDF);
		ivIconMDF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					mdfFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					String request = "<GNS>" +
							"<OBJECT>GET_MDF_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
								
					"</GNS>";
					
					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					btnKur.setVisibility(View.VISIBLE);
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		TextView tvIconMDFText = (TextView)findViewById(R.id.tvIconMDFText);
		tvIconMDFText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					
					resetState();
					mdfFlag = 1;
					try {
						if(AppState.userInfo==null) {
							showAlert(AppState.labels.get(408).toString(), 0, 1);
							return;
						}
					}
					catch(Exception e) {
					}
					String request = "<GNS>" +
							"<OBJECT>GET_MDF_LIST</OBJECT>" +
							
							  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
							  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
								"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
								"<VERSION>" + AppState.appVersion + "</VERSION>" +
								"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
								"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
								
					"</GNS>";


					if(requestTask!=null) {
			    		try {
				    		requestTask.cancel(true);
				    		Log.d(null, "socket cancelled");
			    		}
			    		catch(Exception e) {
			    		}
			    	}
			    	requestTask = new RequestTask(MenuDisplayActivity.this);
					requestTask.execute(request);
				}
				else {
					
					btnKur.setVisibility(View.VISIBLE);
					
					showAlert(AppState.labels.get(415).toString(), 0, 1);
				}
			}
		});
		
		// This activity is passed to AppState.trackActivity; AppState.finishActivities is called
		// later by the install button and onUserLeaveHint.
		AppState.trackActivity(MenuDisplayActivity.this);

		btnKullaniciIslemleri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuDisplayActivity.this, KullaniciIslemleriActivity.class); 
				// AppState.userOpsCaller is set to 2 before KullaniciIslemleriActivity starts, and
				// this screen then finishes.
				AppState.userOpsCaller = 2;
				startActivity(intent);
				finish();
			}
		});
		
		// Opens AppState.url, then closes this screen and clears the session.
		btnKur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address comes from AppState.url and is opened with ACTION_VIEW.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.url));
				startActivity(intent);
				
				// Swapping the buttons back before finishing leaves user operations visible if
				// this view is shown again.
				btnKullaniciIslemleri.setVisibility(View.VISIBLE);
				btnKur.setVisibility(View.GONE);
				
				finish();
				AppState.finishActivities(MenuDisplayActivity.this);
			}
		});
		
		// Each module layout is shown only when its AppState setting is exactly "1"; INVISIBLE
		// keeps its place in the layout so the other icons do not move.
		LinearLayout lo_IZIN_ONAY = (LinearLayout) findViewById(R.id.lo_IZIN_ONAY);
		if(!AppState.izinOnayEnabled.equals("1")) {
			lo_IZIN_ONAY.setVisibility(View.INVISIBLE);
		}
		else {
			lo_IZIN_ONAY.setVisibility(View.VISIBLE);
		}
		
		LinearLayout lo_SEYAHAT_ONAY = (LinearLayout) findViewById(R.id.lo_SEYAHAT_ONAY);
		if(!AppState.seyahatOnayEnabled.equals("1")) {
			lo_SEYAHAT_ONAY.setVisibility(View.INVISIBLE);
		}
		else {
			lo_SEYAHAT_ONAY.setVisibility(View.VISIBLE);
		}
		
		LinearLayout lo_FC_ONAY = (LinearLayout) findViewById(R.id.lo_FC_ONAY);
		if(!AppState.fcOnayEnabled.equals("1")) {
			lo_FC_ONAY.setVisibility(View.INVISIBLE);
		}
		else {
			lo_FC_ONAY.setVisibility(View.VISIBLE);
		}
		
		LinearLayout lo_FC_ON_ONAY = (LinearLayout) findViewById(R.id.lo_FC_ON_ONAY);
		if(!AppState.fcOnOnayEnabled.equals("1")) {
			lo_FC_ON_ONAY.setVisibility(View.INVISIBLE);
		}
		else {
			lo_FC_ON_ONAY.setVisibility(View.VISIBLE);
		}
		
		LinearLayout lo_VEKALET = (LinearLayout) findViewById(R.id.lo_VEKALET);
		if(!AppState.vekaletEnabled.equals("1")) {
			lo_VEKALET.setVisibility(View.INVISIBLE);
		}
		else {
			lo_VEKALET.setVisibility(View.VISIBLE);
		}
		
		LinearLayout lo_IZIN_TALEP = (LinearLayout) findViewById(R.id.lo_IZIN_TALEP);
		if(!AppState.izinTalepEnabled.equals("1")) {
			lo_IZIN_TALEP.setVisibility(View.INVISIBLE);
		}
		else {
			lo_IZIN_TALEP.setVisibility(View.VISIBLE);
		}
		
		LinearLayout lo_PIF_ONAY = (LinearLayout) findViewById(R.id.lo_PIF_ONAY);
		if(!AppState.pifOnayEnabled.equals("1")) {
			lo_PIF_ONAY.setVisibility(View.INVISIBLE);
		}
		else {
			lo_PIF_ONAY.setVisibility(View.VISIBLE);
		}
		
		LinearLayout lo_ADAY_ONAY = (LinearLayout) findViewById(R.id.lo_ADAY_ONAY);
		if(!AppState.adayOnayEnabled.equals("1")) {
			lo_ADAY_ONAY.setVisibility(View.INVISIBLE);
		}
		else {
			lo_ADAY_ONAY.setVisibility(View.VISIBLE);
		}
		
		LinearLayout lo_MDF = (LinearLayout) findViewById(R.id.lo_MDF);
		if(!AppState.mdfEnabled.equals("1")) {
			lo_MDF.setVisibility(View.INVISIBLE);
		}
		else {
			lo_MDF.setVisibility(View.VISIBLE);
		}
		
		// The user-operations button follows profilEnabled the same way; the version check later
		// may hide it again.
		if(!AppState.profilEnabled.equals("1")) {
			btnKullaniciIslemleri.setVisibility(View.INVISIBLE);
		}
		else {
			btnKullaniciIslemleri.setVisibility(View.VISIBLE);
		}
		
		// A pending load or page state 1 fetches fresh per-info data; otherwise the version check
		// runs on the values already in AppState.
		if(AppState.pageState == 1 || AppState.pendingLoad) {
			loadPerInfo(null);
		}
		else {
			// Same comparison as in onPostExecute: a leading t is dropped, any difference shows
			// the install button with label 415, and forceUpdate 1 sets updateRequired.
			AppState.updateRequired = false;
			String versionUnmodified = AppState.appVersion;
			String version = versionUnmodified;
			if(version.startsWith("t")) {
				version = version.substring(1);
			}
			if(!version.equals(AppState.androidVersion)) {
				if(AppState.androidForceUpdate == 1) {
					AppState.updateRequired = true;
				}
				btnKur.setVisibility(View.VISIBLE);
				showAlert(AppState.labels.get(415).toString(), 0, 1);
			}
		}
		
		// Shows an expiry notice left by an earlier step; exp_msg_date is set to today and
		// expLeftDays is emptied so it appears once.
		if(!AppState.expLeftDays.equals("")) {
			Log.d("ZUZU_8888", "if (!(AppState.exp_left_days.equals'da onCreatede ");
			if(prefs==null) {
				prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			}
			SharedPreferences.Editor expEditor = prefs.edit();
			expEditor.putString("exp_msg_date", AppState.today); 
			expEditor.commit();
			String expLeftDaysToShow = "";
			if(AppState.expLeftDays.equals("0")) {
				expLeftDaysToShow = AppState.labels.get(508).toString();
			}
			else if(AppState.expLeftDays.equals("1")) {
				expLeftDaysToShow = AppState.labels.get(514).toString();
			}
			else {
				expLeftDaysToShow = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
			}
			AppState.expLeftDays = "";
			
			showAlert(expLeftDaysToShow, 0, 1);
		}
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("zuzuuuuu", "onDestroy beg");
		
		if(requestTask!=null) {
            requestTask.cancel(true);
            try {
            	if(requestTask.progressDialog!=null && requestTask.progressDialog.isShowing()) {
            		requestTask.progressDialog.dismiss();
            	}
            }
            catch(Exception e) {
            }
        }
		Log.d("zuzuuuuu", "onDestroy end");
	}
	
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
		finish();
	}
	
	/**
	 * Starts a per-info load: badges are hidden, flags reset, perInfoFlag set to 1 and userInfo
	 * replaced by an empty UserInfo until the reply is parsed.
	 */
	public final void loadPerInfo(View v) {
		
		hideNotifications();
		
		resetState();
		
		perInfoFlag = 1;
		
		AppState.userInfo = new UserInfo();
		
		String deviceToken = "";
		// A null token from DeviceUtils becomes an empty string in the request.
		if(DeviceUtils.getDeviceToken(MenuDisplayActivity.this) != null) {
			deviceToken = DeviceUtils.getDeviceToken(MenuDisplayActivity.this);
		}
		
		// Only the password is passed through TextUtils.htmlEncode, so characters such as < or &
		// in it do not break the tags.
		String request = "<GNS>" +
				"<OBJECT>GET_PERINFO</OBJECT>" +
				
				  	"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + 
				  	"<LOGIN_USER_ID>" + AppState.userId + "</LOGIN_USER_ID>" +
				  	"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
				  	"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
					"<DEVICE_TOKEN>" + deviceToken + "</DEVICE_TOKEN>" +
					"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
					"<VERSION>" + AppState.appVersion + "</VERSION>" +
				
				"<USER_ID>" + AppState.userId + "</USER_ID>" +
				"<PASSWORD>" + TextUtils.htmlEncode(AppState.password) + "</PASSWORD>" +
				"<EXP_MSG_DATE>" + AppState.today + "</EXP_MSG_DATE>" +
			"</GNS>";
		
		// Cancels the earlier task, as the module listeners do, before starting this load.
		if(requestTask!=null) {
    		try {
	    		requestTask.cancel(true);
	    		Log.d(null, "socket cancelled");
    		}
    		catch(Exception e) {
    		}
    	}
		requestTask = new RequestTask(MenuDisplayActivity.this);
		requestTask.execute(request);
	}
	
	/**
	 * Only turns badges on: a non-zero count sets the text and shows it, while a count of 0 leaves
	 * the badge as it was, hidden by hideNotifications. Example: leave count 3 shows "3" on the
	 * leave icon.
	 */
	public final void refreshBadges() {
		
		UserInfo uf = AppState.userInfo;
		
		if(uf != null) {
			
			String notificationText = Integer.toString(uf.getIzinCountValue());
			if(!notificationText.equals("0")) {
				TextView tvNotificationIzinText = (TextView)findViewById(R.id.tvNotificationIzinText);
				tvNotificationIzinText.setText(notificationText);
				tvNotificationIzinText.setVisibility(View.VISIBLE);
			}
			notificationText = Integer.toString(AppState.userInfo.getSyhtCountValue());
			if(!notificationText.equals("0")) {
				TextView tvNotificationSeyahatText = (TextView)findViewById(R.id.tvNotificationSeyahatText);
				tvNotificationSeyahatText.setText(notificationText);
				tvNotificationSeyahatText.setVisibility(View.VISIBLE);
			}
			// The overtime badge uses the combined count from getFmCount, compared as an int
			// rather than as text.
			int fmCount = AppState.userInfo.getFmCount();
			if(fmCount != 0) {
				TextView tvNotificationFazlaMesaiText = (TextView)findViewById(R.id.tvNotificationFazlaMesaiText);
				tvNotificationFazlaMesaiText.setText(Integer.toString(fmCount));
				tvNotificationFazlaMesaiText.setVisibility(View.VISIBLE);
			}
			notificationText = Integer.toString(AppState.userInfo.getFmOnOnayCount());
			if(!notificationText.equals("0")) {
				TextView tvNotificationFMOnOnayText = (TextView)findViewById(R.id.tvNotificationFMOnOnayText);
				tvNotificationFMOnOnayText.setText(notificationText);
				tvNotificationFMOnOnayText.setVisibility(View.VISIBLE);
			}
			notificationText = Integer.toString(AppState.userInfo.getPifCountValue());
			if(!notificationText.equals("0")) {
				TextView tvNotificationPIFOnayText = (TextView)findViewById(R.id.tvNotificationPIFOnayText);
				tvNotificationPIFOnayText.setText(notificationText);
				tvNotificationPIFOnayText.setVisibility(View.VISIBLE);
			}
			notificationText = Integer.toString(AppState.userInfo.getAdayCountValue());
			if(!notificationText.equals("0")) {
				TextView tvNotificationAdayOnayText = (TextView)findViewById(R.id.tvNotificationAdayOnayText);
				tvNotificationAdayOnayText.setText(notificationText);
				tvNotificationAdayOnayText.setVisibility(View.VISIBLE);
			}
			notificationText = Integer.toString(AppState.userInfo.getMdfCountValue());
			if(!notificationText.equals("0")) {
				TextView tvNotificationMDFText = (TextView)findViewById(R.id.tvNotificationMDFText);
				tvNotificationMDFText.setText(notificationText);
				tvNotificationMDFText.setVisibility(View.VISIBLE);
			}
			
			// Clearing the flag here is why a per-info result handled in onPostExecute no longer
			// counts as a pending load.
			perInfoFlag = 0;
		}
		else {
			// With no userInfo no badge is touched and label 408 is shown.
			showAlert(AppState.labels.get(408).toString(), 0, 1);
		}
		
	}
	
	/**
	 * Hides every badge with GONE; loadPerInfo calls this before each refresh so counts that
	 * dropped to 0 disappear.
	 */
	public final void hideNotifications() {
		// Hide all notification badges.
		((TextView)findViewById(R.id.tvNotificationIzinText)).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.tvNotificationSeyahatText)).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.tvNotificationFazlaMesaiText)).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.tvNotificationFMOnOnayText)).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.tvNotificationPIFOnayText)).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.tvNotificationAdayOnayText)).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.tvNotificationMDFText)).setVisibility(View.GONE);
		
	}

	/**
	 * Shows a one-button alert. flag selects the title: 1 uses label 206, 2 uses label 42, and any
	 * other value leaves it empty; between selects the Ok action as listed below.
	 */
	public final void showAlert(String message, final int between, final int flag) {
		String title = "";	
		
		/*
		between values on Ok:
		1 -> reload the screen;
		2 -> log out.
		*/
		
		Log.d("ZUZU_666666_2222", "showMessageEx de");

		
		// The text is kept in AppState.messageText and the builder reads it back from there.
		AppState.messageText = message;
		
		
		
		if(flag == 1) {
			title = AppState.labels.get(206).toString();
		}
		else if(flag == 2) {
			title = AppState.labels.get(42).toString();
		}
		

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Log.d("ZUZU_666666_333", "Alert Builder da");
		builder.setMessage(AppState.messageText);
		builder.setTitle(title);
		// The button caption is the fixed string Ok, not a label; the dialog is cancelled before
		// the chosen action runs.
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					if(between == 1) {
						reloadScreen();
					}
					else if(between == 2) {
						logout();
					}
				}
		});
		// create and show may throw, for instance after the activity has finished; the failure is
		// swallowed and nothing is shown.
		try {
			AlertDialog alert = builder.create();
			alert.show();
		}
		catch(Exception e) {}
		
	}
	
	/**
	 * Clears the stored user id and password in AppState and removes session, credentials, canli
	 * and label_version from preferences, then sets logoutFlag to 1 and opens LoginActivity.
	 */
	public final void logout() {
		
		AppState.userId = "";
		AppState.userId = "";
		AppState.password = "";
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
	    
		editor.remove("session_id");
		// user_id and password are removed only when present; the other keys are removed
		// unconditionally.
		if(prefs.contains("user_id")) {
			editor.remove("user_id");
		}
		if(prefs.contains("password")) {
			editor.remove("password");
		}
		editor.remove("canli");
		editor.remove("label_version");
	    // apply writes in the background, while the log line reads session_id back from the
	    // in-memory preferences.
	    editor.apply();
	    Log.d(null, "After remove:/" + prefs.getString("session_id", "") + "/");
			
	    AppState.logoutFlag = 1;
	    
	    Intent intent = new Intent(MenuDisplayActivity.this, LoginActivity.class); 
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		returnToMenu();
	}
	
	@SuppressLint("NewApi")
	public final void applyScreenOrientation() {
		 Display display = this.getWindowManager().getDefaultDisplay();

		 int screenOrientation = display.getRotation();
	     int height;
	     int width;
	     
	     Point size = new Point();
	     display.getSize(size);
	     height = size.y;
	     width = size.x;
					
	     // Comparing width and height covers devices whose natural orientation is landscape, where
	     // the same rotation value means a different fixed orientation.
	     switch (screenOrientation) {
	     case Surface.ROTATION_90:
	        if (width > height) {
	           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	           break; 
	        } 
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	        break; 
	       case Surface.ROTATION_180:
	        if (height > width) {
	           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT); 
	           break; 
	        } 
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	        break; 
	       case Surface.ROTATION_270:
	        if (width > height) {
	           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	           break; 
	        } 
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        break; 
	       default:
	        if (height > width) {
	           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	           break; 
	        } 
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	     } 
		
	}
	
	public final void unlockOrientation() {
		// UNSPECIFIED hands the choice back to the system after a request ends.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	/**
	 * Fills the fixed captions from AppState.labels by key; it must run after setContentView.
	 */
	public final void applyLabels() {
		
		Button btnCikisMenuDisplay = (Button) this.findViewById(R.id.btnCikisMenuDisplay);
		Button btnTeklif = (Button) this.findViewById(R.id.btnTeklif);
		Button btnKur = (Button) this.findViewById(R.id.btnKur);
		Button btnKullaniciIslemleri = (Button) this.findViewById(R.id.btnKullaniciIslemleri);
		TextView tvMenuTitle = (TextView)findViewById(R.id.tvMenuTitle);
		TextView tvIconIzinText = (TextView)findViewById(R.id.tvIconIzinText);
		TextView tvIconSeyahatText  = (TextView)findViewById(R.id.tvIconSeyahatText);
		TextView tvIconFazlaMesaiText = (TextView)findViewById(R.id.tvIconFazlaMesaiText);
		TextView tvIconFMOnOnayText = (TextView)findViewById(R.id.tvIconFMOnOnayText);
		TextView tvIconPIFOnayText = (TextView)findViewById(R.id.tvIconPIFOnayText);
		TextView tvIconAdayOnayText = (TextView)findViewById(R.id.tvIconAdayOnayText);
		TextView tvIconVekaletText = (TextView)findViewById(R.id.tvIconVekaletText);
		TextView tvIconIzinTalepText = (TextView)findViewById(R.id.tvIconIzinTalepText);
		TextView tvIconMDFText = (TextView)findViewById(R.id.tvIconMDFText);
		
		// Label 12 is logged and then used as the exit button's caption.
		Log.d(null, AppState.labels.get(12).toString());
		
		btnCikisMenuDisplay.setText(AppState.labels.get(12).toString());
		btnTeklif.setText(AppState.labels.get(527).toString());
		btnKur.setText(AppState.labels.get(166).toString());
		btnKullaniciIslemleri.setText(AppState.labels.get(445).toString());
		tvMenuTitle.setText(AppState.labels.get(575).toString());
		tvIconIzinText.setText(AppState.labels.get(8).toString());
		tvIconSeyahatText.setText(AppState.labels.get(9).toString());
		tvIconFazlaMesaiText.setText(AppState.labels.get(11).toString());
		tvIconFMOnOnayText.setText(AppState.labels.get(208).toString());
		tvIconPIFOnayText.setText(AppState.labels.get(209).toString());
		tvIconAdayOnayText.setText(AppState.labels.get(210).toString());
		tvIconVekaletText.setText(AppState.labels.get(211).toString());
		tvIconIzinTalepText.setText(AppState.labels.get(212).toString());
		tvIconMDFText.setText(AppState.labels.get(602).toString());
		
	}
}
