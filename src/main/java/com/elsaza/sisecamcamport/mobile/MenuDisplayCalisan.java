/*
 * Runs an employee menu screen that sends XML request documents to a server on a background task
 * and reacts to the replies. A click handler calls resetState, sets one of the request flag fields
 * to 1, builds a document and starts a new SocketTask after cancelling any earlier one.
 * doInBackground calls AppServerUtils.fetchSocketData and fills shared AppState lists according to
 * the flag that is set. onPostExecute reads the same flags to choose between showing a dialog and
 * opening the next activity. The screen orientation is pinned while a request runs, and the action
 * argument of showMessage decides whether pressing OK reloads, logs out or only closes the dialog.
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
 * Menu activity for one user's own requests. Its request flags are plain fields, so a task started
 * from here reads the values they hold when it runs, not the values at the moment of the click.
 */
public class MenuDisplayCalisan extends Activity {
	/**
	 * Action codes passed to showMessage. FORM_OPEN only closes the dialog, FORM_RELOAD calls
	 * reloadPersonnel on OK, and FORM_CLOSE calls logout on OK.
	 */
	private static final int FORM_OPEN = 0;
	private static final int FORM_RELOAD = 1;
	private static final int FORM_CLOSE = 2;
	/**
	 * Title selectors for showMessage: 1 uses label 206 and 2 uses label 42. Any other value
	 * leaves the title empty.
	 */
	private static final int DIALOG_TITLE_INFO = 1;
	private static final int DIALOG_TITLE_WARNING = 2;

	/**
	 * Request flags, each 0 or 1. resetState clears them all before a handler sets one.
	 * doInBackground and onPostExecute test them in a fixed order: personnel, then SAT list, then
	 * leave request, then MDF. So if two were set at once, the first one in that order would win.
	 */
	public int satListRequested = 0;
	public int notifyRequested = 0;
	public int reportRequested = 0;
	public int quotaRequested = 0;
	public int stateRequested = 0;
	public int tempRequested = 0;
	public int utilRequested = 0;
	public int verifyRequested = 0;
	public int izinTalepRequested = 0;
	public int personnelRequested = 0;
	public int mdfRequested = 0;
	public boolean sessionFlag = false;
	public Boolean lastSessionFlag = false;
	/**
	 * Not cleared by resetState. When it is 1, both doInBackground and onPostExecute take the
	 * logout branch ahead of every other flag, and onPostExecute sets it back to 0.
	 */
	public int logoutRequested = 0;
	/**
	 * Default shared preferences, fetched on first use. Several paths fetch them again before
	 * editing.
	 */
	public SharedPreferences preferences;
	/**
	 * The most recent task. Every new request cancels it before replacing it, so only one reply at
	 * a time drives the screen.
	 */
	public SocketTask socketHandler;
	/**
	 * Background request runner. The first string argument is the XML request document. The
	 * ServiceResult carries code 0 with the raw reply as data, or a negative or server status code
	 * with a message.
	 */
	public class SocketTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog progressDialog;

		/**
		 * Builds the progress dialog early. If this fails the field stays null and onPreExecute
		 * tries again with the outer activity.
		 */
		public SocketTask(MenuDisplayCalisan aMenuDisplayCalisan) {
			try {
				progressDialog = new ProgressDialog(aMenuDisplayCalisan);
			}
			catch (Exception jEx) {}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Pins the current orientation for the length of the request. onPostExecute releases
			// it through unlockOrientation.
			adjustOrientation();
			try {
				if(progressDialog == null) {
					try {
						progressDialog = new ProgressDialog(MenuDisplayCalisan.this);
					}
					catch (Exception jEx) {}
				}
				// Label 165 is the waiting text. The dialog cannot be cancelled, so the user waits
				// for onPostExecute to dismiss it. If any step throws, for example a missing
				// label, the dialog is not shown and the request still runs.
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {}
		}

		@Override
		public ServiceResult doInBackground(String... requestData) {
			// Logout branch. On a transport failure it reports AppState.errorMessage rather than
			// the local errorMessage builder, and onPostExecute then tests that same global text.
			if (logoutRequested == 1) {
				String requestDocument = requestData[0];
				StringBuilder answer = new StringBuilder();
				StringBuilder errorMessage = new StringBuilder();
				ServiceResult result = new ServiceResult();
				// fetchSocketData writes the reply into answer and error text into errorMessage. A
				// negative return is passed through unchanged as the result code.
				int retVal = AppServerUtils.fetchSocketData(requestDocument, answer, errorMessage);
				if (retVal < 0) {
					result.setMessage(AppState.errorMessage);
					result.setCode(retVal);
					return result;
				}
				else {
					ResponseStatus status = new ResponseStatus();
					// parseStatus reads the status from the reply. Any non-zero code ends the task
					// with that code. Code -5678 gets the text of label 645, and every other code
					// keeps the server's message.
					AppServerUtils.parseStatus(answer.toString(), status);
					if(status.getCode() != 0) {
						result.setCode(status.getCode());
						if(status.getCode() == -5678)
							result.setMessage(AppState.labels.get(645).toString());
						else
							result.setMessage(status.getMessage());
						return result;
					}
					else {
						// On a zero status the reply is handed to parsePerInfo together with this
						// activity and the preferences, and it is also returned as the result
						// data.
						AppServerUtils.parsePerInfo(MenuDisplayCalisan.this, preferences, answer.toString());
						result.setData(answer.toString());
						result.setCode(0);
					}
				}
				return result;
			} //end of if (logoutRequested == 1)
			else {
				String requestDocument = requestData[0];
				StringBuilder answer = new StringBuilder();
				StringBuilder errorMessage = new StringBuilder();
				ServiceResult result = new ServiceResult();
				int retVal = AppServerUtils.fetchSocketData(requestDocument, answer, errorMessage);
				if (retVal < 0) {
					result.setMessage(errorMessage.toString());
					result.setCode(retVal);
					return result;
				}
				// Personnel branch: a status check, then the personnel parse, then possibly a
				// second label request on the same background thread.
				if (personnelRequested == 1) {
					ResponseStatus status = new ResponseStatus();
					AppServerUtils.parseStatus(answer.toString(), status);
					if(status.getCode() != 0) {
						result.setCode(status.getCode());
						if(status.getCode() == -5678)
							result.setMessage(AppState.labels.get(645).toString());
						else
							result.setMessage(status.getMessage());
						return result;
					}
					else {
						AppServerUtils.parsePerInfo(MenuDisplayCalisan.this, preferences, answer.toString());
						// labels are reloaded when the stored label version is missing or outdated
						if (AppState.labelVersion.equals("") || !AppState.labelVersion.equals(AppState.wp8LabelsVersion)) {

							// Both label flags are set before the label fetch, so they stay true
							// even if that fetch fails.
							AppState.isLabelsLoaded = true;
							AppState.labelsReady = true;
							requestDocument = "<GNS>" +
									"<OBJECT>GET_LABELS</OBJECT>" +
									"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
									"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
									"<SESSION_ID>" + AppState.sessionId  + "</SESSION_ID>" +
									"<DEVICE>" + AppState.deviceId  + "</DEVICE>" +
									"<VERSION>" + AppState.appVersion  + "</VERSION>" +
									"<I_LANGU>" + AppState.userInfo.getLangu() + "</I_LANGU>" +
									"</GNS>";
							// Fresh builders and a fresh result mean the personnel reply is
							// dropped from the result. On success the data becomes the label
							// reply.
							answer = new StringBuilder();
							errorMessage = new StringBuilder();
							result = new ServiceResult();
							retVal = AppServerUtils.fetchSocketData(requestDocument, answer, errorMessage);
							if (retVal < 0) {
								result.setMessage(errorMessage.toString());
								result.setCode(retVal);
								return result;
							}
							// parseGlobalLabels fills the global label table. Code 0 is returned
							// without checking a status in the label reply.
							AppServerUtils.parseGlobalLabels(answer.toString());
							result.setData(answer.toString());
							result.setCode(0);
							return result;
						}
						result.setData(answer.toString());
						result.setCode(0);
						return result;
					}
				}
				else if (satListRequested == 1) {
					// Cleared before parsing so rows from an earlier request cannot remain. A
					// negative parse result becomes the result code.
					AppState.satRecords.clear();
					retVal = AppServerUtils.parseSatRows(answer.toString(), AppState.satRecords);
					if (retVal < 0) {
						result.setMessage(errorMessage.toString());
						result.setCode(retVal);
						return result;
					}
					result.setData(answer.toString());
					result.setCode(0);
					return result;
				}
				else if (izinTalepRequested == 1) {
					// All seven leave lists are emptied first, so the next screen only sees this
					// reply's entries.
					AppState.leaveLists.kotaItems.clear();
					AppState.leaveLists.izinListe01.clear();
					AppState.leaveLists.izinListe02.clear();
					AppState.leaveLists.itypes.clear();
					AppState.leaveLists.projects.clear();
					AppState.leaveLists.activityTypes.clear();
					AppState.leaveLists.argeLeaveTypes.clear();
					retVal = AppServerUtils.parseLeaveLists(answer.toString(), AppState.leaveLists);
					if (retVal < 0) {
						result.setMessage(errorMessage.toString());
						result.setCode(retVal);
						return result;
					}
					result.setData(answer.toString());
					result.setCode(0);
					return result;
				}
				else if (mdfRequested == 1) {
					// MDF rows are replaced the same way. onPostExecute, however, decides whether
					// to open the list from userInfo's MDF count, not from the size of this list.
					AppState.mdfRows.clear();
					retVal = AppServerUtils.parseMdfRows(answer.toString(), AppState.mdfRows);
					if (retVal < 0) {
						result.setMessage(errorMessage.toString());
						result.setCode(retVal);
						return result;
					}
					result.setData(answer.toString());
					result.setCode(0);
					return result;
				}
				else {
					// With no flag set, the reply comes back unparsed with code 0.
					result.setData(answer.toString());
					result.setCode(0);
				}

				return result;
			}
		}

		@Override
		public void onPostExecute(ServiceResult answer) {
			try {
				// The dialog is dismissed before the orientation is released, so a rotation cannot
				// happen while the dialog is still showing.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			unlockOrientation();

			// Logout result. Codes -5001, -5002 and -5003 show labels 444, 506 and 507 with
			// FORM_CLOSE, so OK logs out. Code -5555 shows label 552 for information only. After
			// that come the global error text, the result message and the expiry notice, and only
			// the first match is shown.
			if (logoutRequested == 1) {
				logoutRequested = 0;
				Log.d(null, "socketAnswer.getReturnValue()" + answer.getCode());
				if(answer.getCode() == -5001)
					showMessage(AppState.labels.get(444).toString(), FORM_CLOSE, DIALOG_TITLE_INFO);
				else if(answer.getCode() == -5002)
					showMessage(AppState.labels.get(506).toString(), FORM_CLOSE, DIALOG_TITLE_INFO);
				else if(answer.getCode() == -5003)
					showMessage(AppState.labels.get(507).toString(), FORM_CLOSE, DIALOG_TITLE_INFO);
				else if(answer.getCode() == -5555)
					showMessage(AppState.labels.get(552).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
				else if(!AppState.errorMessage.equals("")) {
					AppState.errorMessage = "";
					showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
				}
				else if(!answer.getMessage().equals("")) {
					answer.setMessage("");
					showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
				}
				else if(!AppState.expLeftDays.equals("")) {
					// Saves today's date as exp_msg_date when the expiry notice is shown.
					// expLeftDays is cleared afterwards, so the notice appears once per value.
					preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("exp_msg_date", AppState.today);
					editor.commit();
					String expMessage = "";
					// Expiry text mapping. "0" gives label 508 and "1" gives label 514. Any other
					// value, for example "7", gives label 505 with EXP_LEFT_DAYS replaced by 7.
					if(AppState.expLeftDays.equals("0"))
						expMessage = AppState.labels.get(508).toString();
					else if(!AppState.expLeftDays.equals("1"))
						expMessage = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
					else
						expMessage = AppState.labels.get(514).toString();
					AppState.expLeftDays = "";
					showMessage(expMessage, FORM_OPEN, DIALOG_TITLE_INFO);
				}
				return;
			}//end of if (logoutRequested == 1)
			else {
				if(personnelRequested == 1) {
					// Runs first because it also sets personnelRequested to 0 whenever userInfo is
					// not null, and it refreshes the MDF badge from the newly parsed info.
					updateNotificationBadge();
					personnelRequested = 0;
					Log.d(null, "YEN\ufffdLE ON socketAnswer.getReturnValue()" + answer.getCode());
					// Only a successful reply copies the user id and personnel number from the
					// parsed info. Otherwise the values already in AppState are written to
					// preferences unchanged.
					if (answer.getCode() == 0) {
						AppState.userId = AppState.userInfo.getUserId();
						AppState.pernr = AppState.userInfo.getPernr();
					}
					if (preferences == null)
						preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor  = preferences.edit();
					editor.putString("user_id", AppState.userId);
					editor.commit();
					editor.putString("pernr", AppState.pernr);
					editor.commit();

					// Same code-to-message mapping as the logout branch, but each case returns at
					// once. Expiry is checked before the error texts here, which is the reverse of
					// the logout branch.
					if(answer.getCode() == -5001) {
						showMessage(AppState.labels.get(444).toString(), FORM_CLOSE, DIALOG_TITLE_INFO);
						return;
					}
					else if(answer.getCode() == -5002) {
						showMessage(AppState.labels.get(506).toString(), FORM_CLOSE, DIALOG_TITLE_INFO);
						return;
					}
					else if(answer.getCode() == -5003) {
						showMessage(AppState.labels.get(507).toString(), FORM_CLOSE, DIALOG_TITLE_INFO);
						return;
					}
					else if(answer.getCode() == -5555) {
						showMessage(AppState.labels.get(552).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
						return;
					}
					else if(!AppState.expLeftDays.equals("")) {
						preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor expEditor = preferences.edit();
						expEditor.putString("exp_msg_date", AppState.today);
						expEditor.commit();
						String expMessage = "";
						if(AppState.expLeftDays.equals("0"))
							expMessage = AppState.labels.get(508).toString();
						else if(!AppState.expLeftDays.equals("1"))
							expMessage = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
						else
							expMessage = AppState.labels.get(514).toString();
						AppState.expLeftDays = "";
						showMessage(expMessage, FORM_OPEN, DIALOG_TITLE_INFO);
						return;
					}
					else if(!AppState.errorMessage.equals("")) {
						AppState.errorMessage = "";
						showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
						return;
					}
					else if(!answer.getMessage().equals("")) {
						answer.setMessage("");
						showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
						return;
					}
					else {
						// Reached only when no error was reported. A leading "t" is stripped from
						// the app version before it is compared with the server's Android version.
						// For example "t2.3" becomes "2.3". On a mismatch the install button is
						// shown, the user-operations button is hidden and label 415 is displayed.
						// updateRequired becomes true only when androidForceUpdate is 1, and that
						// blocks the menu click handlers.
						Button btnKur = (Button) findViewById(R.id.btnKurCalisan);
						Button btnDegistir = (Button) findViewById(R.id.btnKullaniciIslemleriCalisan);
						AppState.updateRequired = false;
						String version = AppState.appVersion;
						if(version.startsWith("t")) version = version.substring(1);
						if(!version.equals(AppState.androidVersion)) {
							if(AppState.androidForceUpdate == 1)
								AppState.updateRequired = true;
							btnKur.setVisibility(View.VISIBLE);
							Log.d("Deniz 1" , "MDC - onPE - if yenileOn - btnKur.setVisibility(View.VISIBLE) - After Line 359");
							btnDegistir.setVisibility(View.GONE);
							showMessage(AppState.labels.get(415).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
						}
					}//end of else below if personnelRequested
					// no return here: the checks below still run
				}//end of if personnelRequested
				// Shared error checks for the other requests. A personnel reply that reaches this
				// point has already passed these checks, and its other flags are 0 from
				// resetState, so nothing further happens for it.
				if(!AppState.errorMessage.equals("")) {
					AppState.errorMessage = "";
					showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
					return;
				}
				else if(!answer.getMessage().equals("")) {
					answer.setMessage("");
					showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
					return;
				}
				else if (satListRequested == 1) {
					if(AppState.updateRequired) {
						showMessage(AppState.labels.get(415).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
						return;
					}
					else {
						satListRequested = 0;
						if(AppState.userInfo.equals(null)) {
							showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
							return;
						}
						if(AppState.satRecords.size() > 0) {
							AppState.satRootLevel = 3;
							Intent intent = new Intent(MenuDisplayCalisan.this, SATListesiActivity.class);
							intent.putExtra("intentRootActivitySAT", 3);
							startActivity(intent);
							finish();
						}
						else
							showMessage(AppState.labels.get(207).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
					}
				}
				else if (izinTalepRequested == 1) {
					if(AppState.updateRequired) {
						showMessage(AppState.labels.get(415).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
						return;
					}
					izinTalepRequested = 0;
					if(AppState.userInfo.equals(null)) {
						showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
						return;
					}
					if(AppState.leaveLists.itypes.size() > 0) {
						Intent intent = new Intent(MenuDisplayCalisan.this, IzinTalepCalisanActivity.class);
						startActivity(intent);
						finish();
					}
					else {
						showMessage(AppState.labels.get(416).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
					}
				}
				else if (mdfRequested == 1) {
					if(AppState.updateRequired) {
						showMessage(AppState.labels.get(415).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
						return;
					}
					mdfRequested = 0;
					if(AppState.userInfo.equals(null)) {
						showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
						return;
					}

					if(AppState.userInfo.getMdfCountValue() > 0) {
						Intent intent = new Intent(MenuDisplayCalisan.this, MDFListesiActivity.class);
						startActivity(intent);
						finish();
					}
					else {
						showMessage(AppState.labels.get(207).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
					}
				}//end of else if mdfRequested == 1
			}//end of not logoutRequested
		}
	}
	/**
	 * Back returns to MenuActivity and finishes this screen, the same as the exit button.
	 */
	@Override
	public void onBackPressed() {
		goBackToMenu();
	}
	/**
	 * Records start page "22" in preferences and sets the label texts and the badge before wiring
	 * the handlers. It then either fetches personnel info or checks the version locally, and
	 * finally shows any expiry notice. showMessage does not block, so the version and expiry
	 * dialogs can both appear.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_display_calisan);

		if(preferences == null)
			preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor  = preferences.edit();
		AppState.startPageId = "22";
		editor.putString("start_page_id", AppState.startPageId);
		editor.commit();

		setButtonTexts();
		updateNotificationBadge();
		Button btnCikis = (Button) findViewById(R.id.btnCikisMenuDisplayCalisan);
		final Button btnKur = (Button) findViewById(R.id.btnKurCalisan);
		final Button btnDegistir = (Button) findViewById(R.id.btnKullaniciIslemleriCalisan);
		final TextView versionText = (TextView) findViewById(R.id.tvVersionCalisan);

		versionText.setText(AppState.appVersion);
		btnCikis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackToMenu();
			}
		});
		// Refresh runs the same personnel request as the automatic fetch at startup.
		Button btnYenile = (Button) findViewById(R.id.btnYenileCalisan);
		btnYenile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPersonnelInfo(v);
			}
		});
		// Leave-request click: reset the flags, set izinTalepRequested, return early if there is
		// no user info, build the document from the user's fields, cancel the earlier task and
		// start a new one. When an update is required it shows the install button and label 415
		// instead of sending anything.
		ImageView izinTalepImg = (ImageView) findViewById(R.id.ivIconIzinTalepCalisan);
		izinTalepImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					izinTalepRequested = 1;
					try {
						// This check must come before the document is built, because building it
						// reads userInfo's getters.
						if(AppState.userInfo == null) {
							showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
							return;
						}
					}
					catch(Exception jEx) {}
					String requestDocument = "<GNS>" +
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
					// cancel(true) interrupts the earlier task. A cancelled AsyncTask gets
					// onCancelled instead of onPostExecute, so its reply does not reach the shared
					// flags.
					if (socketHandler != null) {
						try {
							socketHandler.cancel(true);
							Log.d(null, "socket cancelled");
						}
						catch (Exception jEx) {}
					}
					socketHandler = new SocketTask(MenuDisplayCalisan.this);
					socketHandler.execute(requestDocument);
				}//not refresh on
				else {
					btnKur.setVisibility(View.VISIBLE);
					showMessage(AppState.labels.get(415).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
				}
			}//end of onClick
		});//end of ivIconIzinTalepCalisan click

		// The text label repeats the icon's handler, so changes to one need to be made in the
		// other as well.
		TextView izinTalepLabel = (TextView) findViewById(R.id.tvIconIzinTalepTextCalisan);
		izinTalepLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					izinTalepRequested = 1;
					try {
						if(AppState.userInfo == null) {
							showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
							return;
						}
					}
					catch(Exception jEx) {}
					String requestDocument = "<GNS>" +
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
					if (socketHandler != null) {
						try {
							socketHandler.cancel(true);
							Log.d(null, "socket cancelled");
						}
						catch (Exception jEx) {}
					}
					socketHandler = new SocketTask(MenuDisplayCalisan.this);
					socketHandler.execute(requestDocument);
				}//not refresh on
				else {
					btnKur.setVisibility(View.VISIBLE);
					showMessage(AppState.labels.get(415).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
				}
			}//end of onClick
		});//end of izinTalepLabel click

		// MDF click follows the same steps as the leave request, but its document carries only the
		// personnel number and language from userInfo.
		ImageView mdfImg = (ImageView) findViewById(R.id.ivIconMDF);
		mdfImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					mdfRequested = 1;
					try {
						if(AppState.userInfo == null) {
							showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
							return;
						}
					}
					catch(Exception jEx) {}
					String requestDocument = "<GNS>" +
							"<OBJECT>GET_MDF_LIST</OBJECT>" +
							"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
							"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
							"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
							"<VERSION>" + AppState.appVersion + "</VERSION>" +
							"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
							"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
							"</GNS>";
					if (socketHandler != null) {
						try {
							socketHandler.cancel(true);
							Log.d(null, "socket cancelled");
						}
						catch (Exception jEx) {}
					}
					socketHandler = new SocketTask(MenuDisplayCalisan.this);
					socketHandler.execute(requestDocument);
				}//not refresh on
				else {
					btnKur.setVisibility(View.VISIBLE);
					showMessage(AppState.labels.get(415).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
				}
			}//end of onClick
		});//end of mdfImg click

		// Same handler as the MDF icon above.
		TextView mdfLabel = (TextView) findViewById(R.id.tvIconMDFText);
		mdfLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppState.updateRequired) {
					resetState();
					mdfRequested = 1;
					try {
						if(AppState.userInfo == null) {
							showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
							return;
						}
					}
					catch(Exception jEx) {}
					String requestDocument = "<GNS>" +
							"<OBJECT>GET_MDF_LIST</OBJECT>" +
							"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
							"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
							"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
							"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
							"<VERSION>" + AppState.appVersion + "</VERSION>" +
							"<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
							"<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
							"</GNS>";
					if (socketHandler != null) {
						try {
							socketHandler.cancel(true);
							Log.d(null, "socket cancelled");
						}
						catch (Exception jEx) {}
					}
					socketHandler = new SocketTask(MenuDisplayCalisan.this);
					socketHandler.execute(requestDocument);
				}//not refresh on
				else {
					btnKur.setVisibility(View.VISIBLE);
					showMessage(AppState.labels.get(415).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
				}
			}//end of onClick
		});//end of mdfLabel click

		// Registers this activity so that AppState.finishActivities can close it together with the
		// others.
		AppState.trackActivity(this);
		// Sets userOpsCaller to 3 before opening the user-operations screen, then finishes this
		// one.
		btnDegistir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuDisplayCalisan.this, KullaniciIslemleriActivity.class);
				AppState.userOpsCaller = 3;
				startActivity(intent);
				finish();
			}
		});

		// Opens AppState.url in an external viewer, swaps the install and user-operations buttons,
		// and closes this screen and the tracked activities.
		btnKur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.url));
				startActivity(intent);
				btnDegistir.setVisibility(View.VISIBLE);
				btnKur.setVisibility(View.GONE);
				finish();
				AppState.finishActivities(MenuDisplayCalisan.this);
			}
		});
		LinearLayout loMdf = (LinearLayout) findViewById(R.id.lo_MDF);
		// The MDF section is shown only when mdfEnabled is exactly "1". INVISIBLE hides it but
		// keeps its space in the layout.
		if(!AppState.mdfEnabled.equals("1")) {
			loMdf.setVisibility(View.INVISIBLE);
		}
		else {
			loMdf.setVisibility(View.VISIBLE);
		}
		// With pageState 1 a fresh personnel request runs, and its reply does the version check.
		// Otherwise the same check runs here on cached values, without hiding the user-operations
		// button.
		if(AppState.pageState == 1)
			requestPersonnelInfo(null);
		else {
			AppState.updateRequired = false;
			String version = AppState.appVersion;
			if(version.startsWith("t")) version = version.substring(1);
			if(!version.equals(AppState.androidVersion)) {
				if(AppState.androidForceUpdate == 1)
					AppState.updateRequired = true;
				btnKur.setVisibility(View.VISIBLE);
				showMessage(AppState.labels.get(415).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
			}
		}
		// Same expiry mapping as in onPostExecute. It reuses the editor created at the start of
		// onCreate to store the date.
		if(!AppState.expLeftDays.equals("")) {
			preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			editor.putString("exp_msg_date", AppState.today);
			editor.commit();
			String expMessage = "";
			if(AppState.expLeftDays.equals("0"))
				expMessage = AppState.labels.get(508).toString();
			else if(!AppState.expLeftDays.equals("1"))
				expMessage = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
			else
				expMessage = AppState.labels.get(514).toString();
			AppState.expLeftDays = "";
			showMessage(expMessage, FORM_OPEN, DIALOG_TITLE_INFO);
		}
	}//end of onCreate
	/**
	 * Puts the label text for each index onto the buttons, title and icon captions. A missing
	 * label throws here and stops onCreate.
	 */
	public final void setButtonTexts() {
		Button btnCikis = (Button) findViewById(R.id.btnCikisMenuDisplayCalisan);
		Button btnKur = (Button) findViewById(R.id.btnKurCalisan);
		Button btnKullaniciIslemleri = (Button) findViewById(R.id.btnKullaniciIslemleriCalisan);
		TextView menuTitle = (TextView) findViewById(R.id.tvMenuTitleCalisan);
		TextView iconLabelIzinTalep = (TextView) findViewById(R.id.tvIconIzinTalepTextCalisan);
		TextView iconLabelMDF = (TextView) findViewById(R.id.tvIconMDFText);

		btnCikis.setText(AppState.labels.get(12).toString());
		btnKur.setText(AppState.labels.get(166).toString());
		btnKullaniciIslemleri.setText(AppState.labels.get(445).toString());
		menuTitle.setText(AppState.labels.get(575).toString());
		iconLabelIzinTalep.setText(AppState.labels.get(212).toString());
		iconLabelMDF.setText(AppState.labels.get(602).toString());
	}
	/**
	 * Also sets AppState.pageState to 0, so once a request has started here a later onCreate skips
	 * the automatic personnel fetch.
	 */
	public void resetState() {
		AppState.pageState = 0;
		satListRequested = 0;
		notifyRequested = 0;
		reportRequested = 0;
		quotaRequested = 0;
		stateRequested = 0;
		tempRequested = 0;
		utilRequested = 0;
		verifyRequested = 0;
		izinTalepRequested = 0;
		personnelRequested = 0;
		mdfRequested = 0;
	}
	public void goBackToMenu() {
		Intent intent = new Intent(MenuDisplayCalisan.this, MenuActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * The badge is only hidden here. updateNotificationBadge shows it but never hides it.
	 */
	public final void hideNotificationBadge() {
		TextView mdfNotificationLabel = (TextView) findViewById(R.id.tvNotificationMDFText);
		mdfNotificationLabel.setVisibility(View.GONE);
	}
	/**
	 * The View parameter is not read, so passing null is fine. userInfo is replaced with an empty
	 * object before sending, so the reply fills a fresh one. The device token falls back to an
	 * empty string when DeviceUtils returns null. The password is HTML-encoded so that characters
	 * such as < and & do not break the XML.
	 */
	public final void requestPersonnelInfo(View v) {
		hideNotificationBadge();
		resetState();
		personnelRequested = 1;
		AppState.userInfo = new UserInfo();
		String deviceToken = "";
		if(DeviceUtils.getDeviceToken(MenuDisplayCalisan.this) != null)
			deviceToken = DeviceUtils.getDeviceToken(MenuDisplayCalisan.this);
		String requestDocument = "<GNS>" +
				"<OBJECT>GET_PERINFO</OBJECT>" +
				"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
				"<LOGIN_USER_ID>" + AppState.userId + "</LOGIN_USER_ID>" +
				"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
				"<SESSION_ID>" + AppState.sessionId  + "</SESSION_ID>" +
				"<DEVICE_TOKEN>" + deviceToken  + "</DEVICE_TOKEN>" +
				"<DEVICE>" + AppState.deviceId  + "</DEVICE>" +
				"<VERSION>" + AppState.appVersion  + "</VERSION>" +
				"<USER_ID>" + AppState.userId  + "</USER_ID>" +
				"<PASSWORD>" + TextUtils.htmlEncode(AppState.password)  + "</PASSWORD>" +
				"<EXP_MSG_DATE>" + AppState.today  + "</EXP_MSG_DATE>" +
				"</GNS>";
		if (socketHandler != null) {
			try {
				socketHandler.cancel(true);
				Log.d(null, "socket cancelled");
			}
			catch (Exception jEx) {}
		}
		socketHandler = new SocketTask(MenuDisplayCalisan.this);
		socketHandler.execute(requestDocument);
	}
	/**
	 * Maps the current rotation and screen size to a fixed orientation. For example, ROTATION_90
	 * with 1920x1080 gives landscape, while the same rotation with width below height gives
	 * reverse portrait. ROTATION_180 treats a square screen as reverse landscape.
	 */
	@SuppressLint("NewApi")
	public final void adjustOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		int width = size.x;

		switch (rotation) {
			case Surface.ROTATION_0:
				if (height > width) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			case Surface.ROTATION_90:
				if (width > height) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				break;
			case Surface.ROTATION_180:
				if (width >= height) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
				break;
			case Surface.ROTATION_270:
				if (width <= height) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				break;
			default :
				if (height > width) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
		}
	}
	/**
	 * UNSPECIFIED lets the system pick the orientation again.
	 */
	public final void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	/**
	 * Cancels the running task and closes its dialog, so that nothing is still shown for an
	 * activity that no longer exists.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("zuzuuuuu", "onDestroy beg");
		if(socketHandler != null)
			socketHandler.cancel(true);
		try {
			if (socketHandler != null && socketHandler.progressDialog != null && socketHandler.progressDialog.isShowing())
				socketHandler.progressDialog.dismiss();
		} catch (Exception e) {}
		Log.d("zuzuuuuu", "onDestroy end");
	}
	/**
	 * Pressing Home or otherwise leaving the app finishes the tracked activities and this one, so
	 * returning to the app starts from a fresh screen.
	 */
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
		finish();
	}
	/**
	 * Shows the MDF count when it is not zero. A zero count leaves the badge as it was. As a side
	 * effect it sets personnelRequested to 0 when userInfo exists, and shows label 408 when
	 * userInfo is null.
	 */
	public final void updateNotificationBadge() {
		if(AppState.userInfo != null) {
			String badgeCount = Integer.toString(AppState.userInfo.getMdfCountValue());
			if(!badgeCount.equals("0")) {
				TextView mdfNotificationLabel = (TextView) findViewById(R.id.tvNotificationMDFText);
				mdfNotificationLabel.setText(badgeCount);
				mdfNotificationLabel.setVisibility(View.VISIBLE);
			}
			personnelRequested = 0;
		}
		else
			showMessage(AppState.labels.get(408).toString(), FORM_OPEN, DIALOG_TITLE_INFO);
	}
	/**
	 * Target of FORM_RELOAD in showMessage.
	 */
	public void reloadPersonnel() {
		requestPersonnelInfo(null);
	}
	/**
	 * Clears the credentials in memory and removes the session, user, password, "canli" and
	 * label-version keys. apply writes to disk asynchronously but updates the in-memory copy at
	 * once, so the read that follows already sees the removal. The log only shows whether a
	 * session id is still present.
	 */
	public final void logout() {
		AppState.sessionId = "";
		AppState.userId = "";
		AppState.userId = "";
		AppState.password = "";
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor  = preferences.edit();
		editor.remove("session_id");
		if(preferences.contains("user_id"))
			editor.remove("user_id");
		if(preferences.contains("password"))
			editor.remove("password");
		editor.remove("canli");
		editor.remove("label_version");
		editor.apply();
		String tmpSessionId = preferences.getString("session_id", "");
		Log.d(null, "After remove:/" + (tmpSessionId.isEmpty() ? "" : "<hidden>") + "/");
		AppState.logoutFlag = 1;
		Intent intent = new Intent(MenuDisplayCalisan.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Stores the text in AppState.messageText before showing it. The OK button closes the dialog
	 * first and then runs the action chosen by the action code. A failure while showing the dialog
	 * is swallowed, so the call never throws from there.
	 */
	public final void showMessage(String message, int action/*0-none, 1-reload, 2-logout*/, int title) {
		AppState.messageText = message;
		String alertTitle = "";
		if(title == DIALOG_TITLE_INFO)
			alertTitle = AppState.labels.get(206).toString();
		else if(title == DIALOG_TITLE_WARNING)
			alertTitle = AppState.labels.get(42).toString();
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setMessage(AppState.messageText);
		dlgAlert.setTitle(alertTitle);
		dlgAlert.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if(action == FORM_RELOAD)
							reloadPersonnel();
						else if(action == FORM_CLOSE)
							logout();
					}
				});
		try {
			AlertDialog alert = dlgAlert.create();
			alert.show();
		} catch(Exception jEx) {};
	}//end of showMessage
}
