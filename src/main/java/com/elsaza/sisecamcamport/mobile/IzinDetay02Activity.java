/*
 * Shows an HTML form from the app's assets in a WebView and sends the typed text to the
 * application server as an XML request for the selected leave row. The Onayla button runs page
 * script that reads the text field and calls Ales back through the JavaScript bridge. Ales checks
 * the text, builds a TALEP element inside a GNS envelope and starts RequestTask. RequestTask locks
 * orientation and shows a progress dialog, sends the request, and on a success code of "0" fetches
 * the leave list again into AppState.izinRows. onPostExecute then reads the shared AppState
 * fields, connection and listFetched to pick a dialog and decide whether to return to the list.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

@SuppressWarnings("deprecation")
public class IzinDetay02Activity extends Activity {
	// Data Status
	public ResponseStatus connection = new ResponseStatus();
	/**
	 * Set to 1 in doInBackground once the first request has succeeded and the list refresh begins;
	 * onPostExecute uses it to return to the list even if the refresh fails, and onCreate resets
	 * it to 0.
	 */
	public int listFetched = 0;
	/**
	 * Keeps the running request so a second tap cancels it before a new one starts.
	 */
	public RequestTask task;
	public static String htmlContent = "";

	/**
	 * Called by page script through the "Android" bridge registered in onCreate, with the trimmed
	 * value of the #aciklama field.
	 */
	@JavascriptInterface
	public void Ales(String aciklama) {
		// Reset user text
		AppState.rejectReason = "";

		// Check description for empty value
		if (aciklama.equals("")) {
			// Empty text shows a type 2 dialog with backFlag 0, so the user stays on this screen
			// and AppState.rejectReason stays empty.
			showDialog(AppState.labels.get(382).toString(), 0, 2);
			return;
		}

		// Store user text
		AppState.rejectReason = aciklama;

		// <TALEPS> format
		String guid = AppState.izinRows.get(AppState.selectedIndex).getGuid();
		// Every field comes from the row at AppState.selectedIndex, so that index must be valid
		// for the current izinRows list.
		String seqnr = AppState.izinRows.get(AppState.selectedIndex).getSeqnr();
		String acklm = AppState.izinRows.get(AppState.selectedIndex).getAcklm();
		String pernr = AppState.izinRows.get(AppState.selectedIndex).getPernr();
		String vekil = AppState.izinRows.get(AppState.selectedIndex).getVekil();
		String managerPlans = AppState.izinRows.get(AppState.selectedIndex).getManagerPlans();
		String uname = AppState.userInfo.getUserId();
		String langu = AppState.userInfo.getLangu();
		// Cleared before sending so that values from an earlier request are not read again after
		// parseReturnCodeSet13 runs in the background task.
		AppState.codeSet13Return = "";
		AppState.codeSet13Subrc = "";
		// The typed reason is HTML-encoded so characters such as < or & cannot break the I_ACIKL
		// element.
		AppState.talepXml = "<TALEP>" + "<GUID>" + guid + "</GUID><SEQNR>" + seqnr + "</SEQNR><ACKLM>" + acklm + "</ACKLM><PERNR>" + pernr
				+ "</PERNR><VEKIL>" + vekil + "</VEKIL><MANAGER_PLANS>" + managerPlans + "</MANAGER_PLANS>" + "<I_ACIKL>" + TextUtils.htmlEncode(AppState.rejectReason) + "</I_ACIKL></TALEP>";

		// <GNS> format for send to Application Server
		String dataToSend = "<GNS>" + "<OBJECT>" + "IZIN_ONAY_RET_EX" + "</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>"
				+ AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion + "</VERSION><ITYPE>O</ITYPE><UNAME>" + uname + "</UNAME><LANGU>" + langu + "</LANGU><TALEPS>"
				+ AppState.talepXml + "</TALEPS>" + "</GNS>";
		// Operation After Application server response
		AppState.lastItype = "O";
		AppState.lastUname = uname;
		AppState.lastLangu = langu;

		// Cancel any running request and start a new one
		if (task != null) {
			// cancel(true) may interrupt the old task; any exception is ignored so the new request
			// still starts.
			try {
				task.cancel(true);
				Log.d(null, "socket cancelled");
			} catch (Exception e) {
			}
		}
		// A new task is created each time because an AsyncTask instance can be executed only once.
		task = new RequestTask(IzinDetay02Activity.this);
		task.execute(dataToSend);
	}

	/*
	 * Reading asset file
	 */
	public final String readAsset(String filename) {
		// Reads the whole asset into a buffer sized by available() and decodes it with the
		// platform default charset; on IOException it logs and returns an empty string.
		String result;
		AssetManager assetManager = getAssets();
		InputStream s = null;
		try {
			s = assetManager.open(filename);
			byte[] buffer;
			buffer = new byte[s.available()];
			s.read(buffer);
			s.close();
			result = new String(buffer);
		} catch (IOException e) {
			Log.e("message: ", e.getMessage());
			// With an empty result, onCreate's replace finds no placeholder and the WebView loads
			// an empty page.
			result = "";
		}
		return result;
	}

	/**
	 * Starts the previous detail screen and finishes this one, so Back and Geri both go there
	 * without leaving this screen on the stack.
	 */
	public void openDetail01() {
		// Open the Screen
		Intent detailScreen = new Intent(this, IzinDetay01Activity.class);
		startActivity(detailScreen);

		// Close the Screen
		finish();
	}

	/*
	 * Return to list screen
	 */
	public void openListScreen() {
		AppState.returnToListFlag = Boolean.TRUE;
		Intent listScreen;
		// After a refresh that returned no rows, or one that failed after the list was reset, the
		// size is 0 and the user goes to BOActivity instead of the leave list.
		if (AppState.izinRows.size() > 0) {
			listScreen = new Intent(this, IzinActivity.class);
		} else {
			listScreen = new Intent(this, BOActivity.class);
		}

		// Open the list Screen
		startActivity(listScreen);

		// Close the Screen
		finish();
	}

	/*
	 * Update labels in the activity with corresponding language.
	 */
	public final void setupLabels() {

		// Must run after setContentView, or findViewById returns null and setText throws.
		Button onay = (Button) findViewById(R.id.btnOnaylaIzinDetay02);
		Button geri = (Button) findViewById(R.id.btnGeriIzinDetay02);
		TextView baslik = (TextView) findViewById(R.id.tvIzinDetay02Title);

		// Set text
		geri.setText(AppState.labels.get(12).toString());
		baslik.setText(AppState.labels.get(227).toString());
		onay.setText(AppState.labels.get(23).toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_izin_detay_02);

		// Get Labels from Application Class
		setupLabels();

		// Data status
		listFetched = 0;

		String content = "";
		// The [!ACIKLAMA!] placeholder in the asset is replaced with label 224 before the page is
		// loaded.
		content = readAsset("aciklama.html");

		htmlContent = content;
		htmlContent = htmlContent.replace("[!ACIKLAMA!]", AppState.labels.get(224).toString());

		// Initialize WebView and Add WebChromeClient
		final WebView webView = (WebView) findViewById(R.id.wvIzinDetay02TalepDetayi);
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for both the javascript: URL in the Onayla handler and the bridge
		// call back into Ales.
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(IzinDetay02Activity.this, "Android");
		// The asset base URL lets the page resolve relative references to other asset files, such
		// as the script that provides the $ function used by the Onayla handler.
		webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", "");
		webView.getSettings().setDomStorageEnabled(true);

		// Set Click Listener for Onayla
		Button btnOnayla = (Button) findViewById(R.id.btnOnaylaIzinDetay02);
		btnOnayla.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming in the page turns text of only spaces into "", which Ales then rejects.
				webView.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");
			}
		});

		// Set Click Listener for Geri
		Button geri = (Button) findViewById(R.id.btnGeriIzinDetay02);
		geri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetail01();
			}
		});

		// Register current screen
		AppState.trackActivity(IzinDetay02Activity.this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.izin_detay02, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * Send the request to the application server
	 */
	public class RequestTask extends AsyncTask<String, Void, ServiceResult> {
		// Progress Dialog while waiting for response
		public ProgressDialog progressDialog;

		/**
		 * If the dialog cannot be built, progressDialog stays null and the try blocks in
		 * onPreExecute and onPostExecute absorb the resulting errors.
		 */
		public RequestTask(IzinDetay02Activity activity) {
			try {
				progressDialog = new ProgressDialog(activity);
			} catch (Exception e) {

			}
		}

		/**
		 * Runs up to two socket requests: the approval request, then on success a GET_IZIN_LIST
		 * request. It returns the ServiceResult of whichever step ended the flow.
		 */
		@Override
		public ServiceResult doInBackground(String... params) {
			// Extract data
			String dataToSend = params[0];

			// Buffer to store string
			StringBuilder receivedData = new StringBuilder();
			StringBuilder errorMsg = new StringBuilder();

			// Service Return
			ServiceResult out = new ServiceResult();

			// Send request to Application Server
			int returnValue = AppServerUtils.fetchSocketData(dataToSend, receivedData, errorMsg);
			// A negative socket result keeps that value as the code and uses
			// AppState.socketErrorMessage, which onPostExecute checks first.
			if (returnValue < 0) {
				out.setMessage(AppState.socketErrorMessage);
			} else {
				// Parse Data from string and return to Application layer
				AppServerUtils.parseStatus(receivedData.toString(), connection);
				// parseStatus writes into the shared connection field, which onPostExecute reads
				// after this method returns.
				if (connection.getFlag() >= 0 && connection.getCode() == 0) {
					// Parse the return messages
					returnValue = AppServerUtils.parseReturnCodeSet13(receivedData.toString());
					if (returnValue < 0) {
						if (AppState.errorMessage.equals(""))
							out.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						else
							out.setMessage(AppState.errorMessage);

						// Return code from application Server
						out.setCode(returnValue);

						return out;
					}

					// Only a subrc of exactly "0" leads to the list refresh; any other value is
					// parsed as the code in the else branch.
					if (AppState.codeSet13Subrc.toString().equals("0")) {
						// Request succeeded, fetch the updated list
						ServiceResult out_2 = new ServiceResult();

						int code;

						// Flag
						listFetched = 1;

						// Init izin list
						AppState.izinRows = new ArrayList<>();

						// get list
						String dataToSend_2 = "<GNS><OBJECT>GET_IZIN_LIST</OBJECT>" + "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" + "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
								+ "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" + "<DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>" + AppState.appVersion + "</VERSION>" + "<PERNR>"
								+ AppState.userInfo.getPernr() + "</PERNR>" + "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" + "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" + "</GNS>";

						// request
						receivedData = new StringBuilder();
						// Fresh buffers, because the first response is still in the old ones.
						errorMsg = new StringBuilder();
						code = AppServerUtils.fetchSocketData(dataToSend_2, receivedData, errorMsg);

						// Parse return
						if (code < 0) {
							out_2.setMessage(AppState.socketErrorMessage);
							out_2.setCode(code);
						} else {
							// Parse Data from string and return to Application
							// layer
							AppServerUtils.parseStatus(receivedData.toString(), connection);
							// connection now holds the second response's status, so onPostExecute
							// judges the refresh and not the first request.
							if (connection.getFlag() >= 0 && connection.getCode() == 0) {
								// Clear Izin List
								AppState.izinRows.clear();

								// Try parse details
								code = AppServerUtils.parseIzinRows(receivedData.toString(), AppState.izinRows);
								if (code < 0) {
									if (AppState.errorMessage.equals(""))
										out_2.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
									else
										out_2.setMessage(AppState.errorMessage);

									// Return code from application Server
									out_2.setCode(code);

									return out_2;
								}

								// Set Izin List Size
								AppState.userInfo.setIzinCountValue(AppState.izinRows.size());
								Log.d(null, "AppState.userInfo.getIzinCountValue()" + Integer.toString(AppState.userInfo.getIzinCountValue()));

								// Set Izin XML
								out_2.setData(receivedData.toString());
								out_2.setCode(0);
							} else {
								// Code -5678 selects label 645; any other failure selects label
								// 381.
								if (connection.getCode() == -5678)
									out_2.setMessage(AppState.labels.get(645).toString());
								else {
									out_2.setMessage(AppState.labels.get(381).toString());
								}

								out_2.setCode(connection.getCode());
							}
						}

						// Returned whatever the refresh outcome, so the setCode at the end of the
						// method is not reached on this path.
						return out_2;

					} else {
						if (AppState.codeSet13Return.equals(""))
							out.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						else
							out.setMessage(AppState.codeSet13Return);

						// Return code from application Server
						returnValue = Integer.parseInt(AppState.codeSet13Subrc);
					}

				} else {
					if (connection.getCode() == -5678)
						out.setMessage(AppState.labels.get(645).toString());
					else {
						out.setMessage(AppState.labels.get(381).toString());
					}

					// The server status code becomes the result code.
					returnValue = connection.getCode();
				}
			}

			// Return code from application Server
			out.setCode(returnValue);

			// Return data
			return out;
		}

		/**
		 * Decides what to show from AppState and connection, not from the result object. Example:
		 * approval succeeds, then the refresh gets a nonzero status; connection now fails the
		 * check, so label 552 is shown with backFlag 1 and OK goes to the list.
		 */
		@Override
		public void onPostExecute(ServiceResult result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			// Enable Orientation
			unlockOrientation();

			// Check global error
			if (!AppState.socketErrorMessage.equals("")) {
				// Cleared so the next request starts without an old error; when listFetched is 0,
				// no dialog is shown.
				AppState.socketErrorMessage = "";
				// The approval already succeeded, so leave this screen
				if (listFetched == 1)
					openListScreen();
			} else if (connection.getFlag() >= 0 && connection.getCode() == 0) {
				// Request not successful
				if (!AppState.codeSet13Subrc.equals("0")) {
					// A subrc other than "0" uses backFlag 0 so the user stays; success uses
					// backFlag 1 so OK returns to the list.
					if (AppState.codeSet13Return.equals(""))
						showDialog(AppState.labels.get(381).toString(), 0, 1);
					else
						showDialog(AppState.codeSet13Return, 0, 1);
				} else {
					if (AppState.codeSet13Return.equals(""))
						showDialog(AppState.labels.get(380).toString(), 1, 1);
					else
						showDialog(AppState.codeSet13Return.toString(), 1, 1);
				}
			} else {
				// Show error message from Labels
				showDialog(AppState.labels.get(552).toString(), listFetched, 1);
			}
		}

		@Override
		public void onPreExecute() {
			// Orientation is locked so a rotation during the request does not recreate the
			// activity while the task uses it.
			super.onPreExecute();

			// Stop Orientation
			applyOrientation();

			// Show Progress Dialog
			try {
				progressDialog.setMessage(AppState.labels.get(165).toString());
				// The dialog can't be dismissed by the user; only onPostExecute closes it.
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {

			}
		}
	}

	/*
	 * Lock orientation to the current position
	 */
	@SuppressLint("NewApi")
	public final void applyOrientation() {
		// Combines the display rotation with width and height to choose a fixed orientation.
		// Example: ROTATION_90 with width 1920 and height 1080 locks landscape, while a narrower
		// screen at the same rotation takes the other branch.
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		int width = size.x;

		switch (rotation) {
		case Surface.ROTATION_90:
			if (width > height)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(9);
			break;
		case Surface.ROTATION_180:
			if (height > width)
				setRequestedOrientation(9);
			else
				setRequestedOrientation(8);
			break;
		case Surface.ROTATION_270:
			if (width > height)
				setRequestedOrientation(8);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		default:
			if (height > width)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}

	/*
	 * Enable orientation change again
	 */
	public final void unlockOrientation() {
		// Called from onPostExecute so rotation works again after every request.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * type 1 and 2 pick titles from labels 206 and 42; any other type leaves the title empty.
	 * backFlag 1 makes OK return to the list.
	 */
	public final void showDialog(String txt, int backFlag, int type) {
		// Set Global Message
		AppState.messageText = txt;
		String title = "";
		switch (type) {
		case 1:
			title = AppState.labels.get(206).toString();
			break;
		case 2:
			title = AppState.labels.get(42).toString();
			break;
		}

		// Display Message
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set dialog message
		alertDialogBuilder.setMessage(AppState.messageText);

		alertDialogBuilder.setTitle(title);

		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (backFlag == 1) {
					openListScreen();
				}
			}
		});

		// Any error from create or show is ignored, so the message is dropped if the dialog cannot
		// be shown.
		try {
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/*
	 * If user press Back button
	 */
	@Override
	public void onBackPressed() {
		// Back goes to the previous detail screen instead of the default back behaviour.
		openDetail01();
	}

	/**
	 * Leaving through Home or another app calls AppState.finishActivities with null.
	 */
	@Override
	public void onUserLeaveHint() {
		// If user press Home Button or opens another App, clear the active screen
		AppState.finishActivities(null);
	}
}
