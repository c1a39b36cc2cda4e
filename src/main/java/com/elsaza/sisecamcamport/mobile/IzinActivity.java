/*
 * Builds an HTML list of leave requests from two asset templates, one row per entry in
 * AppState.izinRows, and shows it in a WebView that calls back into Java through a JavaScript
 * bridge named "ok1". Through that bridge the page can go back, open one row's detail screen, or
 * send a bulk approve/reject request for the checked rows. The bulk request is an XML string built
 * from the selected rows and sent by ApprovalRejectTask off the UI thread. When the server reports
 * success, the task re-fetches the list into AppState.izinRows. The task then shows an alert whose
 * OK button either rebuilds this screen or leaves it. Most state is shared through static fields
 * of AppState, and the screen orientation is locked while work runs and unlocked when it ends.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.XmlTagExtractor;
import unnamed.ServiceResult;

public class IzinActivity extends Activity {
	/**
	 * Static, so these values outlive the instance; rowHtml, employeeName and subtype are
	 * overwritten for every row built in onCreate.
	 */
	public static String listHtml = "", rowHtml = "", employeeName = "", subtype  = "";
	/**
	 * Hold the last started task so a new tap from the page can cancel the previous one before
	 * starting another.
	 */
	public OpenDetailTask OpenDetailTask;
	public ApprovalRejectTask ApprovalRejectTask;
	/**
	 * Overwritten by every parseStatus call in ApprovalRejectTask and read again in onPostExecute.
	 * After a list refresh it therefore reflects the list response, not the approval response.
	 */
	public ResponseStatus mResultStatus = new ResponseStatus();
	/**
	 * izinRetCall is set to 1 in doInBackground once the approval returned subrc "0", which
	 * selects the second alert branch in onPostExecute.
	 */
	public int cntSelIzin = 0, retryTry = 0, operLock = 0, selectedSayi = 0, izinRetCall = 0;

	// Locks the screen to the orientation it currently has.
	@SuppressLint("NewApi")
	public final void setOrientation() {
		// Maps the current rotation plus the display size to a fixed requested orientation, so a
		// rotation during the work cannot recreate the activity.
		Display display = getWindowManager().getDefaultDisplay();
		int mOrientation = display.getRotation();

		Point pt = new Point();
		display.getSize(pt);

		// Landscape
		if (mOrientation == Surface.ROTATION_90
				|| mOrientation == Surface.ROTATION_270) {

			// The size check handles devices whose natural orientation is landscape. Rotation 90
			// with a 1920x1080 size gives LANDSCAPE, while rotation 90 with a size taller than
			// wide gives REVERSE_PORTRAIT.
			if (pt.x > pt.y) {
				if (mOrientation == Surface.ROTATION_90)
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
			} else {
				if (mOrientation == Surface.ROTATION_90)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				} else
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
		// Portrait
		else {
			// Same idea for rotation 0 or 180: a size taller than wide means portrait. Otherwise
			// the device's natural orientation is landscape and the matching landscape value is
			// chosen.
			if (pt.y > pt.x) {
				if (mOrientation == Surface.ROTATION_180)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				} else
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} else {
				if (mOrientation == Surface.ROTATION_180)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		}
	}

	public final void unlockOrientation() {
		// Undoes setOrientation by handing orientation back to the system; callers pair the two
		// around each long-running step.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Reads the whole asset in one call, relying on available() giving the full length and a
	 * single read filling the buffer. The bytes are decoded with the platform default charset. On
	 * IOException it logs and returns "", so later replace calls work on an empty template.
	 */
	public final String AssetOku(String fileName) {
		AssetManager am = this.getAssets();
		InputStream is;
		byte[] buf;
		try {
			is = am.open(fileName);
			buf = new byte[is.available()];

			is.read(buf);
			is.close();

			return new String(buf);
		} catch (IOException e) {
			Log.e("message: ", e.getMessage());
		}
		return "";
	}

	public void izinMenuyeDon() {
		Intent intent;
		String appType = AppState.izinOrigin;
		// AppState.izinOrigin must be non-null here; "BO" returns to BOActivity and any other
		// value returns to TumUygulamalarActivity.
		if (appType.equals("BO")) {
			intent = new Intent(this, BOActivity.class);
		} else {
			intent = new Intent(this, TumUygulamalarActivity.class);
		}
		startActivity(intent);
		// Finishing removes this screen from the back stack so the menu is not stacked on top of
		// it.
		finish();
	}

	public void izinMenuyeDon1() {
		// Called only from the OK button of a success alert. While rows remain after the refresh,
		// recreate() runs onCreate again and rebuilds the list from the new AppState.izinRows.
		if (AppState.izinRows.size() > 0) {
			this.recreate();
		} else {
			Intent intent = new Intent(IzinActivity.this,
					TumUygulamalarActivity.class);
			Log.d(null, "Menu intended");
			startActivity(intent);
			finish();
		}
	}

	public final void initView() {

	}

	@Override
	public void onBackPressed() {
		// Back goes through izinOrigin, unlike the page's goBack, which always opens BOActivity.
		izinMenuyeDon();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_izin);
		// Orientation stays locked while the HTML is built and is released at the
		// unlockOrientation call further down.
		setOrientation();
		initView();
		// The list template must contain [!IZIN_ROWS!], which receives the concatenated rows.
		listHtml = AssetOku("all2_izin_list.html");
		String izinRowHtml = "";

		// With two rows the row template is read twice, and its index placeholders become "0" and
		// "1". These are the numbers the page later passes to showIzinDet or lists in
		// topluOnaylaReddet.
		for (int i = 0; i < AppState.izinRows.size(); i++) {
			rowHtml = AssetOku("all2_izin_row.html");

			employeeName = AppState.izinRows.get(i).getEname();
			subtype = AppState.izinRows.get(i).getSubtyt();
		
			rowHtml = rowHtml.replace("[!INDEX!]", String.valueOf(i));
			rowHtml = rowHtml.replace("[!INDEX_CB!]", String.valueOf(i));
			// Names and subtypes are HTML-encoded so any markup characters in them show as text
			// instead of altering the page.
			rowHtml = rowHtml.replace("[!AD_SOYAD!]", TextUtils.htmlEncode(employeeName));
			rowHtml = rowHtml.replace("[!SUBTYT!]", TextUtils.htmlEncode(subtype));
			izinRowHtml += rowHtml;
		}
		listHtml = listHtml.replace("[!IZIN_ROWS!]", izinRowHtml);

		WebView w = (WebView) findViewById(R.id.wv);

		w.getSettings().setJavaScriptEnabled(true);
		w.setWebChromeClient(new WebChromeClient());
		w.setVerticalScrollBarEnabled(true);
		w.setHorizontalScrollBarEnabled(true);
		w.getSettings().setPluginState(WebSettings.PluginState.ON);
		w.getSettings().setSupportZoom(true);
		w.getSettings().setBuiltInZoomControls(true);

		// The asset base URL lets relative links, scripts and styles in the template resolve to
		// files in the assets folder.
		w.loadDataWithBaseURL("file:///android_asset/", listHtml, "text/html",
				"utf-8", "");

		
		AppState.dismissProgress();

		unlockOrientation();
		// Methods of this object run on a WebView thread, not the UI thread, which is why
		// showIzinDet starts navigation through an AsyncTask.
		w.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void goBack() {
				// Orientation is locked and progress shown before leaving, matching the state the
				// next screen is entered with.
				setOrientation();
				AppState.showProgress();

				Intent intent = new Intent(IzinActivity.this, BOActivity.class);
				startActivity(intent);
				finish();
			}

			@JavascriptInterface
			public void showIzinDet(int i) {
				setOrientation();
				AppState.showProgress();
				// The detail screen reads the chosen row from AppState.selectedIndex, so it must
				// be set before the task starts.
				AppState.selectedIndex = i;

				// Cancelling the previous task keeps a double tap from launching the detail screen
				// twice; any exception from cancel is ignored.
				if (OpenDetailTask != null) {
					try {
						OpenDetailTask.cancel(true);
						Log.d(null, "socket cancelled");
					} catch (Exception e) {
					}
				}

				OpenDetailTask = new OpenDetailTask();
				OpenDetailTask.execute();
				

			}

			@JavascriptInterface
			public void topluOnaylaReddet(String itype, String secilenler) {

				// secilenler must be a comma-separated list of row indexes. For example, "0,2"
				// yields two TALEP elements for rows 0 and 2. An empty string or a non-number
				// makes Integer.parseInt throw.
				AppState.selectedIndexes = secilenler;

				String talepXml = "";
				String talep = "";
				// Stored values are cleared first so a failure while building the request leaves
				// them empty instead of holding the previous request's data.
				AppState.talepXml = "";
				AppState.lastItype = "";
				AppState.lastUname = "";
				AppState.lastLangu = "";
				AppState.codeSet13Return = "";
				AppState.codeSet13Subrc = "";

				String guid = "", seqnr = "", ackLm = "", pernr = "", vekil = "", managerPlans = "", uname = "", langu = "", toAppServer;
				Log.d("onayRedItems itype", "onayRedItems itype: " + itype);
				List<String> items = Arrays.asList(AppState.selectedIndexes
						.split(","));
				for (int i = 0; i < items.size(); i++) {
					Log.d("onayRedItems.get(i)", "onayRedItems.get(i): "
							+ items.get(i));

					int index = Integer.parseInt(items.get(i));
					guid = AppState.izinRows.get(index).getGuid();
					seqnr = AppState.izinRows.get(index).getSeqnr();
					ackLm = AppState.izinRows.get(index).getAcklm();
					pernr = AppState.izinRows.get(index).getPernr();
					vekil = AppState.izinRows.get(index).getVekil();
					managerPlans = AppState.izinRows.get(index)
							.getManagerPlans();
					uname = AppState.userInfo.getUserId();
					langu = AppState.userInfo.getLangu();

					// Each selected row becomes one TALEP element; I_ACIKL is always sent empty.
					talep = "<TALEP>" + "<GUID>" + guid + "</GUID>"
							+ "<SEQNR>" + seqnr + "</SEQNR>" + "<ACKLM>"
							+ ackLm + "</ACKLM>" + "<PERNR>" + pernr
							+ "</PERNR>" + "<VEKIL>" + vekil + "</VEKIL>"
							+ "<MANAGER_PLANS>" + managerPlans
							+ "</MANAGER_PLANS>" + "<I_ACIKL>" + "</I_ACIKL>"
							+ "</TALEP>";

					talepXml = talepXml + talep;
				}
				// itype is passed through unchanged as ITYPE, and the session fields come from
				// AppState.
				toAppServer = "<GNS>" + "<OBJECT>IZIN_ONAY_RET_EX</OBJECT>"
						+ "<AKTIF_USERID>" + AppState.userId
						+ "</AKTIF_USERID>" + "<SECURITY_KEY>"
						+ AppState.securityKey + "</SECURITY_KEY>"
						+ "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
						+ "<DEVICE>" + AppState.deviceId + "</DEVICE>"
						+ "<VERSION>" + AppState.appVersion + "</VERSION>"
						+ "<ITYPE>" + itype + "</ITYPE>" + "<UNAME>" + uname
						+ "</UNAME>" + "<LANGU>" + langu + "</LANGU>"
						+ "<TALEPS>" + talepXml + "</TALEPS>" + "</GNS>";

				AppState.talepXml = talepXml;
				AppState.lastItype = itype;
				AppState.lastUname = uname;
				AppState.lastLangu = langu;

				// Cleared again right before the task starts, so onPostExecute only sees values
				// written after this point.
				AppState.codeSet13Return = "";
				AppState.codeSet13Subrc = "";

				
				if (ApprovalRejectTask != null){
					try {
					ApprovalRejectTask.cancel(true);
					Log.d(null, "socket cancelled");
					}catch (Exception e) {
					}
				}
				ApprovalRejectTask = new ApprovalRejectTask(IzinActivity.this);
				ApprovalRejectTask.execute(toAppServer);
			}

		}, "ok1");

		// Registers this activity with AppState, which onUserLeaveHint later asks to finish
		// activities.
		AppState.trackActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.izin, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Records an exit event ("CIKIS") named by the label at index 672. Any exception, such
			// as a missing label, is logged instead of breaking the pause.
			AppState.activityName = AppState.labels.get(672).toString();
			AppState.contentInfo = "CIKIS";
			new AppState.ActivityEventTask().execute();
		} catch (Exception e) {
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
		try {
			// Records the matching entry event ("GIRIS") each time the screen comes to the front.
			AppState.activityName = AppState.labels.get(672).toString();
			AppState.contentInfo = "GIRIS";
			new AppState.ActivityEventTask().execute();
		} catch (Exception e) {
			Log.d("DBTaskException", e.getMessage());
		}

	}

	@Override
	public void onUserLeaveHint() {
		// Runs when the user leaves the app, for example with the Home button, and has AppState
		// close activities.
		AppState.finishActivities(null);
	}

	/**
	 * Sends the bulk approve/reject request and, on success, reloads the request list. It reports
	 * the outcome by alert.
	 */
	public class ApprovalRejectTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog mProgressDialog;

		public ApprovalRejectTask(IzinActivity activity) {
			try {
				mProgressDialog = new ProgressDialog(activity);

			} catch (Exception e) {
			}

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Locks orientation so the non-cancelable dialog and the activity survive until
			// onPostExecute unlocks it.
			IzinActivity.this.setOrientation();
			try {
				mProgressDialog
						.setMessage(AppState.labels.get(165).toString());
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			} catch (Exception e) {
			}

		}

		@Override
		public ServiceResult doInBackground(String... params) {

			StringBuilder response = new StringBuilder();
			StringBuilder socketErrorMessage = new StringBuilder();
			String request;

			request = params[0];

			ServiceResult result = new ServiceResult();
			String errorMessage = "";

			int errorCode = AppServerUtils.fetchSocketData(request, response,
					socketErrorMessage);
			if (errorCode < 0) {
				errorMessage = socketErrorMessage.toString();
				result.setMessage(errorMessage);
			} else {
				AppServerUtils.parseStatus(response.toString(), mResultStatus);
				if (mResultStatus.getFlag() < 0
						|| mResultStatus.getCode() != 0) {
					if (mResultStatus.getCode() == -5678) {
						errorMessage = AppState.labels.get(645).toString();
					} else {
						errorMessage = AppState.labels.get(381).toString();
					}
					errorCode = mResultStatus.getCode();
					result.setMessage(errorMessage);
				} else {
					Log.d(null, "response" + response.toString());
					errorCode = AppServerUtils.parseReturnCodeSet13(response
							.toString());
					if (errorCode < 0) {
						errorMessage = socketErrorMessage.toString();
						result.setMessage(errorMessage);

					} else {

						StringBuilder hataMesaj = new StringBuilder();
						// The ERRMSG text becomes the result message when subrc is not "0".
						XmlTagExtractor.extract(response.toString(),
								"ERRMSG", hataMesaj);
						errorMessage = hataMesaj.toString();

						
						Log.d(null, "AppState.IzinOnayRet_E_SUBRC.toString()"+AppState.codeSet13Subrc.toString());
						if (AppState.codeSet13Subrc.toString().equals("0")){
							
							Log.d(null, "izinOnayRetCalled = 1;");
							izinRetCall = 1;
							// Rows are replaced before the fetch, so if the fetch fails
							// AppState.izinRows stays an empty list.
							AppState.izinRows = new ArrayList<>();


							StringBuilder requestIzinList = new StringBuilder();
							requestIzinList.append(""
									+ "<GNS>"
									+ "<OBJECT>GET_IZIN_LIST</OBJECT>"
									+ "<AKTIF_USERID>"
									+ AppState.userId
									+ "</AKTIF_USERID>"
									+ "<SECURITY_KEY>"
									+ AppState.securityKey
									+ "</SECURITY_KEY>"
									+ "<SESSION_ID>"
									+ AppState.sessionId
									+ "</SESSION_ID>"
									+ "<DEVICE>"
									+ AppState.deviceId
									+ "</DEVICE>"
									+ "<VERSION>"
									+ AppState.appVersion
									+ "</VERSION>"
									+ "<PERNR>"
									+ AppState.userInfo.getPernr()
									+ "</PERNR>"
									+ "<ORGEH>"
									+ AppState.userInfo.getOrgeh()
									+ "</ORGEH>"
									+ "<LANGU>"
									+ AppState.userInfo.getLangu()
									+ "</LANGU>" + "</GNS>");
							
							
							StringBuilder responseIzinList = new StringBuilder();
							StringBuilder socketErrorMessageIzinList = new StringBuilder();

							errorCode = AppServerUtils.fetchSocketData(
									requestIzinList.toString(),
									responseIzinList, socketErrorMessageIzinList);
							if (errorCode < 0) {
								errorMessage = socketErrorMessageIzinList
										.toString();
								result.setMessage(errorMessage);
								result.setCode(errorCode);
								return result;

							} else {
								AppServerUtils.parseStatus(
										responseIzinList.toString(),
										mResultStatus);
								if (mResultStatus.getFlag() < 0
										|| mResultStatus.getCode() != 0) {
									if (mResultStatus.getCode() == -5678) {
										errorMessage = AppState.labels.get(645).toString();
									} else {
										errorMessage = AppState.labels.get(381).toString();
									}
									errorCode = mResultStatus.getCode();
									result.setMessage(errorMessage);
									result.setCode(errorCode);
									return result;

								}

								// The list response is parsed into the shared rows, and the user's
								// pending count is set to the number of rows parsed.
								AppState.izinRows.clear();
								String izinListResponse = responseIzinList.toString();

								AppServerUtils.parseIzinRows(izinListResponse, AppState.izinRows);

								AppState.userInfo.setIzinCountValue(AppState.izinRows
										.size());
								Log.d(null,
										"AppState.userInfo.getIzinCountValue()"
												+ Integer.toString(AppState.userInfo.getIzinCountValue()));

								return result;

							}

						}else{
							errorMessage = errorMessage.toString();							
							result.setMessage(errorMessage);
						}
					}
				}
			}

			result.setCode(errorCode);
			return result;
		}

		@Override
		public void onPostExecute(ServiceResult result) {

			try{
				if (mProgressDialog != null && mProgressDialog.isShowing()) //onPreExecute() calistiginda null gelebiliyor
					mProgressDialog.dismiss();
			}catch(Exception e){
				
			}
			
			IzinActivity.this.unlockOrientation();

			if (izinRetCall == 0){
				Log.d(null, "izinOnayRetCalled == 0'da");
				if (mResultStatus.getFlag() < 0
						|| mResultStatus.getCode() != 0) {
					showAlert(AppState.labels.get(552).toString(), 0, 1);
				} else {
					if (AppState.codeSet13Subrc.equals("0") == false) {
						if (AppState.codeSet13Return.equals("")) {
							showAlert(AppState.labels.get(381).toString(), 0, 1);
						} else {
							showAlert(AppState.codeSet13Return, 0, 1);
						}
					} else if (AppState.codeSet13Subrc.equals("0")) {
						if (AppState.codeSet13Return.equals("")) {
							showAlert(AppState.labels.get(380).toString(), 1, 1);
						} else {
							showAlert(AppState.codeSet13Return.toString(), 1, 1);
						}
					} 
				}
			}else if (izinRetCall == 1){ 
				// Here a status failure comes from the list fetch, so label 154 is shown instead
				// of 552.
				if (mResultStatus.getFlag() < 0
						|| mResultStatus.getCode() != 0) {
					showAlert(AppState.labels.get(154).toString(), 0, 1);
				} else {
					if (AppState.codeSet13Subrc.equals("0") == false) {
						if (AppState.codeSet13Return.equals("")) {
							showAlert(AppState.labels.get(381).toString(), 0, 1);
						} else {
							showAlert(AppState.codeSet13Return, 0, 1);
						}
					} else if (AppState.codeSet13Subrc.equals("0")) {
						if (AppState.codeSet13Return.equals("")) {
							showAlert(AppState.labels.get(380).toString(), 1, 1);
						} else {
							showAlert(AppState.codeSet13Return.toString(), 1, 1);
						}
						Log.d(null, "izinOnayRetCalled == 1'da");
					}
				}
			}
			

		}
	}

	/**
	 * doInBackground does no work. The task exists so that onPostExecute starts
	 * IzinDetay01Activity on the UI thread instead of the bridge thread.
	 */
	public class OpenDetailTask extends AsyncTask<String, Integer, Boolean>{

        @Override
        public void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(final String... args) {          
            return true;          
        }       
         

        @Override
        public void onPostExecute(Boolean result) {
        	Intent intent = new Intent(IzinActivity.this, IzinDetay01Activity.class);
			startActivity(intent);
			finish();     
        }     
		
    }
	

	/**
	 * The message is also stored in AppState.messageText. baslik 1 picks label 206 as title, 2
	 * picks label 42, and any other value leaves the title empty. Exceptions from create or show
	 * are swallowed.
	 */
	public final void showAlert(String message, int tip, int baslik) {
		AppState.messageText = message;

		String alertTitle = "";
		if (baslik == 1) {
			alertTitle = AppState.labels.get(206).toString();
		} else if (baslik == 2) {
			alertTitle = AppState.labels.get(42).toString();
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(AppState.messageText);
		alertDialogBuilder.setTitle(alertTitle);
		alertDialogBuilder.setPositiveButton(
				"Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Only tip 1 navigates after OK; other values just close the dialog.
						if (tip == 1) {
							izinMenuyeDon1();
						}
					}
				});

		try {
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} catch (Exception e) {
		}
	}
}
