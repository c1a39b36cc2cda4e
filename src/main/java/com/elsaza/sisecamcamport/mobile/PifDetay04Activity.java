/*
 * Runs the screen where a manager types a reason and sends a PIF approval request with process B,
 * then reports the outcome. The page comes from an HTML asset in a WebView. The revision button
 * asks the page for the trimmed text and passes it to Ales through the "Android" bridge. Ales
 * builds a GNS XML message and starts PifDetailTask, which sends it over the socket; when
 * AppState.pifSubrc is "0" the same background call also reloads the PIF list into
 * AppState.pifRows. onPostExecute reads the shared status and AppState fields to pick an alert,
 * and its OK button may lead to the PIF list or the menu.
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

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class PifDetay04Activity extends Activity {

	/**
	 * Holds only the most recent request; Ales cancels any earlier task before starting a new one.
	 */
	public PifDetailTask loadTask;

	/**
	 * Filled by parseStatus on the background thread in doInBackground, then read on the UI thread
	 * by onPostExecute to choose which alert to show.
	 */
	public ResponseStatus serverResponse = new ResponseStatus();



	/**
	 * Static, so it is shared by every instance of this screen; onCreate rebuilds it each time.
	 */
	public static String pageHtml = "";
	/**
	 * The task sets this to 1 once the list reload begins; onPostExecute passes it as the alert
	 * mode after a socket error, so OK leaves the screen only if the failure came during the
	 * reload.
	 */
	public int pifListLoaded = 0;

	/**
	 * Called from page JavaScript through the "Android" bridge with the trimmed text. Empty text
	 * shows an alert with origin 2 and mode 0, so the user stays on the screen; any other text is
	 * stored and sent as the REDND field of a PIF_ONAY_RET request.
	 */
	@JavascriptInterface
	public void Ales(String aciklama1) {


		// Cleared first so an empty submission does not leave an earlier reason in place.
		AppState.rejectReason = "";
		if (aciklama1.equals("")) {
			showAlert(AppState.labels.get(382).toString(), 0, 2);
			return;
		} else {

			AppState.rejectReason = aciklama1;
			// The PIF number comes from the row at selectedPifIndex, so pifRows must hold that
			// index.
			String pifNo = AppState.pifRows.get(AppState.selectedPifIndex).getPifNo();
			String p_plans = AppState.userInfo.getPlans();
			// The reason is HTML-encoded so characters such as < or & in the user's text do not
			// break the XML message.
			String redund = TextUtils.htmlEncode(AppState.rejectReason);
			String uname = AppState.userInfo.getUserId();
			String managerEname = AppState.userInfo.getEname();
			// Cleared before the request so onPostExecute reads only values produced by this call.
			AppState.pifReturn = "";
			AppState.pifSubrc = "";
			String gnsMesaj = "<GNS>" + "<OBJECT>PIF_ONAY_RET</OBJECT>" + "<AKTIF_USERID>" + AppState.userId
					+ "</AKTIF_USERID>" + "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" + "<SESSION_ID>" + AppState.sessionId
					+ "</SESSION_ID>" + "<DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>" + AppState.appVersion + "</VERSION>" + "<PIFNO>"
					+ pifNo + "</PIFNO>" + "<MANAGER_PLANS>" + p_plans + "</MANAGER_PLANS>" + "<PROCESS>B</PROCESS>" + "<REDND>" + redund
					+ "</REDND>" + "<UNAME>" + uname + "</UNAME>" + "<MANAGER_ENAME>" + managerEname + "</MANAGER_ENAME>" + "</GNS>";

			// A request still running is cancelled; any exception from the cancel is ignored.
			if (loadTask != null)

			{
				try {
					loadTask.cancel(true);
					Log.d(null, "socket cancelled");

				} catch (Exception ex) {

				}

			}

			loadTask = new PifDetailTask(this);

			loadTask.execute(gnsMesaj);

		}
	}

	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it with the platform
	 * default charset; on IOException the error is logged and an empty string is returned.
	 */
	public final String readAsset(String fileName) {
		String result = "";

		AssetManager assetManager = getAssets();

		try {

			InputStream inputStream = assetManager.open(fileName);

			int size = inputStream.available();
			byte[] buffer = new byte[size];

			inputStream.read(buffer);

			inputStream.close();

			result = new String(buffer);
		} catch (IOException e) {
			Log.e("message: ", e.getMessage());
		}

		return result;
	}

	public void openPifList() {

		Intent i = new Intent(this, PifActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Example: with 3 rows in pifRows the PIF list opens; with 0 rows the all-apps menu opens.
	 * Either way this screen finishes.
	 */
	public void openPifOrMenu()
	{
		Intent i;
		if (AppState.pifRows.size() > 0) {
			i = new Intent(this, PifActivity.class);
			Log.d(null, "Pif Listesine intended");
		} else {
			i = new Intent(this, TumUygulamalarActivity.class);
			Log.d(null, "Menu intended");
		}

		startActivity(i);
		finish();
	}

	/**
	 * Texts come from AppState.labels by index; the title and the revision button use the same
	 * label.
	 */
	public final void bindLabels() {
		Button btnGeri = (Button) findViewById(R.id.btnGeriPifDetay04);
		Button btnRevizyon = (Button) findViewById(R.id.btnRevizyonPifDetay04);

		TextView tvPifDetay04Title = (TextView) findViewById(R.id.tvPifDetay04Title);

		btnGeri.setText(AppState.labels.get(12).toString());

		tvPifDetay04Title.setText(AppState.labels.get(253).toString());

		btnRevizyon.setText(AppState.labels.get(253).toString());

	}

	/**
	 * Pins the screen to its current orientation so it does not rotate while a request runs. The
	 * rotation and whether the width exceeds the height pick the value; for example rotation 90
	 * with a 1920x1080 size gives LANDSCAPE, and rotation 90 with 1080x1920 gives
	 * REVERSE_PORTRAIT.
	 */
	@SuppressLint("NewApi")
	public final void lockOrientation() {

		Display display = getWindowManager().getDefaultDisplay();

		// Use a Point object to get the screen dimensions
		Point pointSize = new Point();
		// Use the point object to get the screen size
		display.getSize(pointSize);

		// Now get the screen height and width
		int displayHeight = pointSize.y;
		int displayWidth = pointSize.x;

		// Define a variable to hold desired display rotation
		int desiredRotation;

		// Get the display rotation
		int rotation = display.getRotation();

		if (rotation == Surface.ROTATION_0) {
			if (displayHeight > displayWidth) {
				desiredRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

			} else {
				desiredRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
		} else if (rotation == Surface.ROTATION_90) {
			if (displayWidth > displayHeight) {
				desiredRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} else {
				desiredRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			}
		} else if (rotation == Surface.ROTATION_180) {
			if (displayHeight <= displayWidth) {
				desiredRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

			} else {
				desiredRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			}
		} else {
			// Remaining rotation, 270: a taller-than-wide or square screen gives PORTRAIT, a wider
			// one REVERSE_LANDSCAPE.
			if (displayWidth <= displayHeight) {
				desiredRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

			} else {
				desiredRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			}
		}

		setRequestedOrientation(desiredRotation);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pif_detay_04);

		bindLabels();

		pifListLoaded = 0;

		pageHtml = readAsset("aciklama.html");

		// Fills the page's explanation placeholder with the localized label.
		pageHtml = pageHtml.replace("[!ACIKLAMA!]", AppState.labels.get(224).toString());

		final WebView wv = (WebView) findViewById(R.id.wvPifDetay04TalepDetayi);

		// JavaScript must be on for the page script and for the loadUrl call the revision button
		// makes.
		wv.getSettings().setJavaScriptEnabled(true);

		wv.setWebChromeClient(new WebChromeClient());

		// Exposes this activity as "Android", so page script can call its @JavascriptInterface
		// method Ales.
		wv.addJavascriptInterface(this, "Android");

		// The asset base URL lets relative links in the page load files from the assets folder.
		wv.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");
		wv.getSettings().setDomStorageEnabled(true);

		final Button butGeri = (Button) findViewById(R.id.btnGeriPifDetay04);

		butGeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				openPifList();

			}
		});

		Button butRevizyon = (Button) findViewById(R.id.btnRevizyonPifDetay04);

		butRevizyon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// the page hands the trimmed explanation back to Ales()
				wv.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");
			}
		});

		AppState.trackActivity(this);
	}


	/**
	 * Undoes lockOrientation; onPostExecute calls it once the request finishes.
	 */
	public final void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pif_detay04, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs one request on a background thread: onPreExecute locks the orientation and shows a
	 * progress dialog, doInBackground talks to the server, and onPostExecute closes the dialog and
	 * shows the outcome.
	 */
	public class PifDetailTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog dialog;

		public PifDetailTask(final PifDetay04Activity activity) {

			try {
				// If creation fails the dialog stays null; the try block in onPreExecute then
				// absorbs the failure.
				this.dialog = new ProgressDialog(activity);

			} catch (Exception ex) {

			}

		}

		@Override
		public ServiceResult doInBackground(final String... args) {

			String gnsMesaj = args[0];

			StringBuilder sbDataResponse = new StringBuilder();
			StringBuilder sbDataToSend = new StringBuilder();
			ServiceResult sResult = new ServiceResult();

			// A negative result is a socket failure; the message is taken from socketErrorMessage,
			// which onPostExecute checks before anything else.
			int sonuc = AppServerUtils.fetchSocketData(gnsMesaj, sbDataResponse, sbDataToSend);

			if (sonuc < 0) {
				sResult.setMessage(AppState.socketErrorMessage);
				sResult.setCode(sonuc);
			} else {

				AppServerUtils.parseStatus(sbDataResponse.toString(), serverResponse);

				// A reply counts as successful only with flag >= 0 and code 0.
				if (serverResponse.getFlag() >= 0 && serverResponse.getCode() == 0) {

					// A negative return code ends the task with AppState.errorMessage, or the
					// fixed fallback text when that message is empty.
					int returnCode = AppServerUtils.parseReturnCodeSet1(sbDataResponse.toString());

					if (returnCode < 0) {

						if (AppState.errorMessage.equals(""))
							sResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						else
							sResult.setMessage(AppState.errorMessage);

						sResult.setCode(returnCode);

						return sResult;
					} else {
						// With pifSubrc "0" the task goes on to reload the PIF list in the same
						// background call and returns that call's result instead of sResult.
						if (AppState.pifSubrc.toString().equals("0")) {

							ServiceResult pifListServiceResult = new ServiceResult();


							pifListLoaded = 1;

							// The list is replaced with an empty one before fetching, so if the
							// reload fails it stays empty and openPifOrMenu later opens the menu.
							AppState.pifRows = new ArrayList<>();

							String gnsPifMesaj = "<GNS>" + "<OBJECT>GET_PIF_LIST</OBJECT>" + "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
									+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" + "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" + "<DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>" + AppState.appVersion + "</VERSION>"
									+ "<PLANS>" + AppState.userInfo.getPlans() + "</PLANS>" + "<LANGU>"
									+ AppState.userInfo.getLangu() + "</LANGU>" + "</GNS>";

							StringBuilder pifListResponse = new StringBuilder();

							StringBuilder sbPifDataToSend = new StringBuilder();

							int pifListReturnCode = AppServerUtils.fetchSocketData(gnsPifMesaj, pifListResponse, sbPifDataToSend);

							if (pifListReturnCode < 0) {

								pifListServiceResult.setMessage(AppState.socketErrorMessage);
								pifListServiceResult.setCode(pifListReturnCode);

								return pifListServiceResult;
							}

							ResponseStatus pifListStatus = new ResponseStatus();
							AppServerUtils.parseStatus(pifListResponse.toString(), pifListStatus);

							if (pifListStatus.getFlag() >= 0 && pifListStatus.getCode() == 0) {

								AppState.pifRows.clear();
								// Cleared again, then filled by parsePifRows; the stored count is
								// updated both before and after the return code is checked.
								pifListReturnCode = AppServerUtils.parsePifRows(pifListResponse.toString(), AppState.pifRows);

								AppState.userInfo.setPifCountValue(AppState.pifRows.size());
								Log.d(null, "AppState.userInfo.getPifCountValue()" + Integer.toString(AppState.userInfo.getPifCountValue()));

								if (pifListReturnCode < 0) {

									if (AppState.errorMessage.equals(""))
										pifListServiceResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
									else
										pifListServiceResult.setMessage(AppState.errorMessage);

									pifListServiceResult.setCode(pifListReturnCode);

									return pifListServiceResult;
								}

								AppState.userInfo.setPifCountValue(AppState.pifRows.size());
								Log.d(null, "AppState.userInfo.getPifCountValue()" + Integer.toString(AppState.userInfo.getPifCountValue()));
								pifListServiceResult.setData(pifListResponse.toString());

								pifListServiceResult.setCode(0);

								return pifListServiceResult;

							} else {

								// Code -5678 selects a different label from other failure codes.
								if (pifListStatus.getCode() == -5678)
									pifListServiceResult.setMessage(AppState.labels.get(645).toString());
								else
									pifListServiceResult.setMessage(AppState.labels.get(381).toString());

								pifListServiceResult.setCode(pifListStatus.getCode());

								return pifListServiceResult;
							}
						} else {

							if (AppState.pifReturn.equals(""))
								sResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
							else
								sResult.setMessage(AppState.pifReturn);

							// pifSubrc becomes the result code only when it is an optional minus
							// followed by digits; for example "12" gives 12, while "" or "E" gives
							// -1.
							sResult.setCode(AppState.pifSubrc.matches("-?\\d+") ? Integer.parseInt(AppState.pifSubrc) : -1);

						}
					}

				} else {

					if (serverResponse.getCode() == -5678)
						sResult.setMessage(AppState.labels.get(645).toString());
					else
						sResult.setMessage(AppState.labels.get(381).toString());

					sResult.setCode(serverResponse.getCode());

					return sResult;
				}
			}

			// Reached only from the branch where pifSubrc is not "0".
			return sResult;
		}

		@Override
		public void onPostExecute(ServiceResult result) {
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception ex) {
			}

			unlockOrientation();
			// Socket errors take priority; the message is cleared after the alert so the next
			// request starts clean.
			if (!AppState.socketErrorMessage.equals("")) {
				showAlert(AppState.labels.get(552).toString(), pifListLoaded, 1);
				AppState.socketErrorMessage = "";
			} else if (serverResponse.getFlag() >= 0 && serverResponse.getCode() == 0) {

				// If pifSubrc is not "0" the alert uses mode 0 and the user stays to retry; if it
				// is "0" the alert uses mode 1 and OK navigates away.
				if (!AppState.pifSubrc.equals("0")) {
					if (AppState.pifReturn.equals(""))
						showAlert(AppState.labels.get(381).toString(), 0, 1);
					else
						showAlert(AppState.pifReturn, 0, 1);
				} else {

					if (AppState.pifReturn.equals(""))
						showAlert(AppState.labels.get(380).toString(), 1, 1);
					else
						showAlert(AppState.pifReturn.toString(), 1, 1);
				}
			} else {

				// Status failure: mode 0 keeps the user on this screen.
				showAlert(AppState.labels.get(552).toString(), 0, 1);
			}

		}

		@Override
		public void onPreExecute() {

			super.onPreExecute();
			// The orientation is locked before the dialog appears; the dialog cannot be cancelled,
			// so it stays until onPostExecute dismisses it.
			lockOrientation();

			try {
				this.dialog.setMessage(AppState.labels.get(165).toString());

				this.dialog.setCancelable(false);
				this.dialog.show();
			} catch (Exception ex) {
			}

		}

	}

	/**
	 * Stores the message in AppState.messageText. Origin 1 and 2 pick different title labels, and
	 * any other value leaves the title empty; aYontem 1 makes OK call openPifOrMenu, any other
	 * value only closes the dialog.
	 */
	public final void showAlert(String aMesaj, final int aYontem, int Origin) {

		AppState.messageText = aMesaj;
		String title = "";
		if (Origin == 1)
			title = AppState.labels.get(206).toString();
		else if (Origin == 2)
			title = AppState.labels.get(42).toString();

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage(AppState.messageText);
		ad.setTitle(title);
		ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();
				if (aYontem == 1) {

					openPifOrMenu();

				}

			}
		});

		try {
			// A failure to show the dialog is ignored.
			ad.create().show();
		}

		catch (Exception ex) {

		}

	}

	@Override
	public void onBackPressed() {
		// Back always returns to the PIF list, even while a request is running.
		openPifList();
	}

	@Override
	public void onUserLeaveHint() {

		// Leaving the app through a user action such as the home key calls finishActivities with
		// null.
		AppState.finishActivities(null);
	}

}
