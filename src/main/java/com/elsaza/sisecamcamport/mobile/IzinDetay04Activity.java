/*
 * Shows a form for a rejection note in a WebView and, when the reject button is pressed, sends a
 * reject request to the server for the selected leave row. The button runs JavaScript that passes
 * the trimmed #aciklama value into Ales. Ales checks the note, builds the request XML from the row
 * at AppState.selectedIndex and the session fields, and starts a SendRequestTask. The task sends
 * the request on a background thread. If the server returns subrc "0", the task fetches the leave
 * list again and replaces AppState.izinRows. onPostExecute then reads the shared response,
 * listLoaded and AppState fields to choose an alert, and that alert's OK button may call goToList.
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

public class IzinDetay04Activity extends Activity {
	/**
	 * Static, so every instance shares it; onCreate rebuilds it from the asset each time.
	 */
	public static String pageHtml = "";
	public SendRequestTask sendTask;
	/**
	 * parseStatus fills this on the background thread and onPostExecute reads it later. When the
	 * reject succeeds, the list fetch's status overwrites the reject's status here.
	 */
	public ResponseStatus response = new ResponseStatus();
	/**
	 * Set to 1 once the reject is accepted and the list reload starts. It later decides whether a
	 * transport failure or the fallback alert returns to the list. Nothing in this class resets it
	 * to 0.
	 */
	public int listLoaded = 0;

	/**
	 * Called by the page's JavaScript through the bridge named Android. An empty note only shows
	 * an alert with type 2 and status 0, and nothing is sent.
	 */
	@JavascriptInterface
	public void Ales(String aciklama) {
		// Cleared first so an empty input leaves no reason from an earlier attempt.
		AppState.rejectReason = "";
		if (aciklama.equals(""))
			showAlert(AppState.labels.get(161).toString(), 0, 2);
		else {

			AppState.rejectReason = aciklama;

			// Aktive alınan işlemin talep xml'i kuruluyor.
			String guId = AppState.izinRows.get(AppState.selectedIndex).getGuid();
			// These fields, like guId above, come from the row at AppState.selectedIndex, so that
			// index must point to an existing entry of izinRows.
			String seqnr = AppState.izinRows.get(AppState.selectedIndex).getSeqnr();
			String acklm = AppState.izinRows.get(AppState.selectedIndex).getAcklm();
			String pernr = AppState.izinRows.get(AppState.selectedIndex).getPernr();
			String vekil = AppState.izinRows.get(AppState.selectedIndex).getVekil();
			String managerPlans = AppState.izinRows.get(AppState.selectedIndex)
					.getManagerPlans();

			String uname = AppState.userInfo.getUserId();
			String langu = AppState.userInfo.getLangu();

			// Reset so that values from an earlier request cannot be read as this request's result
			// in onPostExecute.
			AppState.codeSet13Return = "";
			AppState.codeSet13Subrc = "";

			// The user's explanation is escaped so it cannot break the XML.
			AppState.talepXml = "<TALEP><GUID>" + guId + "</GUID><SEQNR>"
					+ seqnr + "</SEQNR><ACKLM>" + acklm + "</ACKLM><PERNR>"
					+ pernr + "</PERNR><VEKIL>" + vekil + "</VEKIL>"
					+ "<MANAGER_PLANS>" + managerPlans + "</MANAGER_PLANS>"
					+ "<I_ACIKL>" + AppState.rejectReason.replace("&", "&amp;")
							.replace("<", "&lt;").replace(">", "&gt;")
					+ "</I_ACIKL></TALEP>";

			// ITYPE R is also stored in AppState.requestType below. Only the note inside talepXml
			// is entity-escaped; the other values are inserted as they are.
			String requestXml = "<GNS><OBJECT>IZIN_ONAY_RET_EX</OBJECT><AKTIF_USERID>"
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
					+ "<ITYPE>"
					+ "R"
					+ "</ITYPE>"
					+ "<UNAME>"
					+ uname
					+ "</UNAME>"
					+ "<LANGU>"
					+ langu
					+ "</LANGU><TALEPS>"
					+ AppState.talepXml
					+ "</TALEPS></GNS>";
			// Records the type, user and language of the last request in shared state.
			AppState.requestType = "R";
			AppState.lastUname = uname;
			AppState.lastLangu = langu;

			// A request that is still running is cancelled first.
			if (sendTask != null) {
				try {
					sendTask.cancel(true);
					Log.d(null, "socket cancelled");
				} catch (Exception ex) {

				}
			}
			// Sisteme talebi gönder
			sendTask = new SendRequestTask(this);
			// execute runs doInBackground off the UI thread, with requestXml as its only argument.
			sendTask.execute(requestXml);
		}
	}

	/**
	 * Reads a whole asset into a String using the platform default charset, and sizes the buffer
	 * from available(). On IOException it logs the error and returns "", so the caller builds an
	 * empty page.
	 */
	public final String readAsset(String sFileName) {
        AssetManager assetManager = getAssets();
        String htmlString="";
        InputStream inputStream;
        try {
            inputStream = assetManager.open(sFileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            htmlString = new String(buffer);
        } catch (IOException e) {
            Log.e("message: " , e.getMessage());
        }
        return htmlString;

        }

	/**
	 * Inner class, so it reads and writes the activity's response and listLoaded fields and calls
	 * the activity's methods.
	 */
	public class SendRequestTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog progressDialog;

		public SendRequestTask(IzinDetay04Activity activity) {
			try {
				// If creation fails the field stays null; onPreExecute swallows the resulting
				// errors, and onPostExecute checks for null.
				progressDialog = new ProgressDialog(activity);
			} catch (Exception ex) {

			}
		}

		/**
		 * Sends the reject and, if it succeeds, a list reload. It returns code 0 on full success.
		 * Otherwise it returns the socket result, parse result, subrc or status code. Example: a
		 * failed first socket call returns the negative value from fetchSocketData.
		 */
		@Override
		public ServiceResult doInBackground(String... requestXml) {
			StringBuilder responseXml = new StringBuilder();
			StringBuilder errorMessage = new StringBuilder();
			ServiceResult results = new ServiceResult();
			int result = AppServerUtils.fetchSocketData(requestXml[0], responseXml,
					errorMessage);
			// A negative result means the socket call failed. The message comes from
			// AppState.socketErrorMessage, which onPostExecute uses as its transport-failure
			// signal.
			if (result < 0) {
				results.setMessage(AppState.socketErrorMessage);
			} else {
				AppServerUtils.parseStatus(responseXml.toString(), response);
				// The return code set is parsed only when the flag is non-negative and the code is
				// 0.
				if (response.getFlag() >= 0
						&& response.getCode() == 0) {
					// The subrc and return text checked next are the AppState values after this
					// parse; Ales cleared them before the request.
					result = AppServerUtils
							.parseReturnCodeSet13(responseXml.toString());
					if (result < 0) {
						if (AppState.errorMessage.equals(""))
							results.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						else
							results.setMessage(AppState.errorMessage);
						results.setCode(result);
						return results;
					}

					// Subrc "0" counts as success, so the list is fetched again and izinRows is
					// rebuilt from the server.
					if (AppState.codeSet13Subrc.toString().equals("0")) {
						String requestListXml = "";
						ServiceResult results2 = new ServiceResult();

						listLoaded = 1;

						// The old rows are dropped before the fetch. If the fetch fails, izinRows
						// stays empty, and goToList then opens the menu instead of the list.
						AppState.izinRows = new ArrayList<>();

						requestListXml = "<GNS><OBJECT>GET_IZIN_LIST</OBJECT>"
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
								+ "<ORGEH>" + AppState.userInfo.getOrgeh()
								+ "</ORGEH>" + "<LANGU>"
								+ AppState.userInfo.getLangu() + "</LANGU></GNS>";
						StringBuilder errorMessageList = new StringBuilder();
						StringBuilder responseXmlList = new StringBuilder();
						// If this fails, results2 carries the socket error. listLoaded is already
						// 1, so onPostExecute leaves the screen when socketErrorMessage is
						// non-empty.
						result = AppServerUtils.fetchSocketData(requestListXml,
								responseXmlList, errorMessageList);
						if (result < 0) {
							results2.setMessage(AppState.socketErrorMessage);
							results2.setCode(result);
							return results2;
						}
						AppServerUtils.parseStatus(responseXmlList.toString(),
								response);
						if (response.getFlag() >= 0
								&& response.getCode() == 0) {
							AppState.izinRows.clear();
							result = AppServerUtils.parseIzinRows(
									responseXmlList.toString(),
									AppState.izinRows);
							if (result < 0) {
								if (AppState.errorMessage.equals(""))
									results2.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
								else
									results2.setMessage(AppState.errorMessage);
								results2.setCode(result);
								return results2;
							}

							// The stored count equals the number of parsed rows; for example, 3
							// parsed rows give a count of 3.
							AppState.userInfo
									.setIzinCountValue(AppState.izinRows.size());
							Log.d(null,
									"AppState.userInfo.getIzinCountValue()"
											+ Integer.toString(AppState.userInfo
													.getIzinCountValue()));
							results2.setData(responseXmlList.toString());
							results2.setCode(0);
							return results2;
						} else {
							// -5678 selects a different label from other failing codes, and the
							// code itself becomes the result code.
							if (response.getCode() == -5678)
								results2.setMessage(AppState.labels.get(645).toString());
							else
								results2.setMessage(AppState.labels.get(381).toString());
							results2.setCode(response.getCode());
							return results2;
						}

					} else {
						if (AppState.codeSet13Return.equals(""))
							results.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						else
							results.setMessage(AppState.codeSet13Return);
						// The subrc text becomes the result code; for example, subrc "4" gives
						// code 4.
						result = Integer.parseInt(AppState.codeSet13Subrc);
					}
				} else {
					if (response.getCode() == -5678)
						results.setMessage(AppState.labels.get(645).toString());
					else
						results.setMessage(AppState.labels.get(381).toString());
					result = response.getCode();
				}
			}
			// Reached by the error branches that did not return early. result holds the subrc or
			// the status code.
			results.setCode(result);
			return results;
		}

		/**
		 * Runs on the UI thread after doInBackground and chooses the alert from the shared
		 * response and AppState fields.
		 */
		@Override
		public void onPostExecute(ServiceResult data) {
			try {
				if (progressDialog != null)
					if (progressDialog.isShowing())
						progressDialog.dismiss();
			} catch (Exception ex) {

			}
			// Undoes lockOrientation from onPreExecute so the screen can rotate again.
			releaseOrientation();
			// A non-empty socketErrorMessage marks a transport failure. It is cleared and no alert is
			// shown.
			if (!AppState.socketErrorMessage.equals("")) {
				// Cleared so the next request does not start with an old failure marker.
				AppState.socketErrorMessage = "";
				// The approval already succeeded, so leave this screen
				if (listLoaded == 1)
					goToList();
			} else {
				// After a successful reject, response holds the list fetch's status. If that fetch
				// failed, the else branch below shows its alert with status listLoaded, which is
				// 1, so OK goes to the list.
				if (response.getFlag() >= 0 && response.getCode() == 0) {
					// The server refused the reject: status 0 means OK only closes the alert and
					// the user stays here.
					if (!AppState.codeSet13Subrc.equals("0")) {
						if (AppState.codeSet13Return.equals(""))
							showAlert(AppState.labels
									.get(381)
									.toString(), 0, 1);
						else
							showAlert(AppState.codeSet13Return, 0, 1);
					}
					else
					{
						// Success: status 1 makes the OK button call goToList.
						if (AppState.codeSet13Return.equals(""))
							showAlert(AppState.labels
									.get(380)
									.toString(), 1, 1);
						else
							showAlert(AppState.codeSet13Return.toString(), 1, 1);
					}
				} else
					showAlert(AppState.labels.get(552).toString(), listLoaded, 1);

			}
		}

		/**
		 * Runs on the UI thread before the background work. It locks orientation and shows a
		 * progress dialog that cannot be cancelled; onPostExecute dismisses it.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			lockOrientation();
			try {
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception ex) {

			}
		}

	}

	/**
	 * Lets the system choose the orientation again.
	 */
	public final void releaseOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	// Keeps the screen in its current orientation while a request runs.
	@SuppressLint("NewApi")
	public final void lockOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int width;
		int height;
		Point size = new Point();
		display.getSize(size);
		height = size.y;
		width = size.x;
		// Rotation alone does not tell portrait from landscape, so width and height decide.
		// Example: ROTATION_90 at 1920x1080 locks LANDSCAPE, and at 1080x1920 locks
		// REVERSE_PORTRAIT.
		switch (rotation) {
		case Surface.ROTATION_90:
			if (width > height) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			}
			break;
		case Surface.ROTATION_180:
			if (height > width) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			}
			break;
		case Surface.ROTATION_270:
			if (width > height) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		default:
			if (height > width) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}

	/**
	 * Opens IzinActivity when rows remain, otherwise TumUygulamalarActivity, then finishes this
	 * activity. After a failed reload izinRows is empty, so the menu opens.
	 */
	public void goToList() {
		Intent activityIntent;
		AppState.returnToListFlag = true;
		if (AppState.izinRows.size() > 0) {
			activityIntent = new Intent(IzinDetay04Activity.this,
					IzinActivity.class);
			Log.d(null, "\ufffdzin Listesine intended");
		} else {
			activityIntent = new Intent(IzinDetay04Activity.this,
					TumUygulamalarActivity.class);
			Log.d(null, "Menu intended");
		}
		startActivity(activityIntent);
		finish();
	}

	/**
	 * Status 1 makes OK call goToList; any other value only closes the dialog. Type 1 or 2 picks a
	 * label as the title, and any other type leaves the title empty. The message is also kept in
	 * AppState.messageText.
	 */
	public final void showAlert(String message, final int status, int type) {
		AlertDialog.Builder builder;
		String title = "";
		builder = new AlertDialog.Builder(this);
		AppState.messageText = message;
		// Set a title for alert dialog
		if (type == 1)
			title = AppState.labels.get(206).toString();
		else if (type == 2)
			title = AppState.labels.get(42).toString();
		builder.setMessage(AppState.messageText);
		builder.setTitle(title);

		// Set the positive button which will close the dialog when clicked
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (status == 1) {
					goToList();
				}

			}
		});
		// Display the alert dialog on interface
		try {
			builder.create().show();
		} catch (Exception ex) {

		}
	}

	/**
	 * Target of both the back key and the back button.
	 */
	public void goToDetail01() {
		Intent activityIntent = new Intent(IzinDetay04Activity.this,
				IzinDetay01Activity.class);
		startActivity(activityIntent);
		finish();
	}

	/**
	 * Button and title texts come from AppState.labels by index.
	 */
	public final void applyTexts() {
		Button btnGeri = (Button) findViewById(R.id.btnGeriIzinDetay04);
		Button btnSonlandir = (Button) findViewById(R.id.btnReddetIzinDetay04);
		TextView tvTitle = (TextView) findViewById(R.id.tvIzinDetay04Title);
		btnGeri.setText(AppState.labels.get(12).toString());
		tvTitle.setText(AppState.labels.get(13).toString());
		btnSonlandir.setText(AppState.labels.get(24).toString());

	}

	@Override
	public void onBackPressed() {
		goToDetail01();
	}

	@Override
	public void onUserLeaveHint() {
		// Passes control to AppState.finishActivities when the user leaves the screen.
		AppState.finishActivities(null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_izin_detay_04);
		applyTexts();
		pageHtml = readAsset("aciklama.html");
		// The label text replaces the placeholder as is, without HTML encoding.
		pageHtml = pageHtml.replace("[!ACIKLAMA!]", AppState.labels.get(224).toString());
		WebView wv = (WebView) findViewById(R.id.wvIzinDetay04TalepDetayi);
		final WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		wv.setWebChromeClient(new WebChromeClient());
		// Exposes this activity to page JavaScript as Android, which is how the page reaches Ales.
		wv.addJavascriptInterface(this, "Android");
		// The asset base URL lets the page load relative files from the assets folder.
		wv.loadDataWithBaseURL("file:///android_asset/",pageHtml, "text/html", "utf-8", "");
		wv.getSettings().setDomStorageEnabled(true);
        Button btnRedet = (Button) findViewById(R.id.btnReddetIzinDetay04);
        btnRedet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The native button cannot read the web field, so it runs JavaScript that
                    // reads #aciklama with jQuery's $, trims it and passes it to Ales. The page
                    // must define $ for this to work.
                    wv.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");
            }
        });
        Button btnGeri = (Button) findViewById(R.id.btnGeriIzinDetay04);
		btnGeri.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToDetail01();

			}
		});
		// Registers this activity with AppState; onUserLeaveHint calls AppState.finishActivities.
		AppState.trackActivity(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.izin_detay04, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
