/*
 * Lets the user type a free-text reason and send a rejection for the selected entry, then reloads
 * the entry list. onCreate loads the aciklama.html template into a WebView and exposes this
 * activity to page script as "Android"; the reject button runs script that passes the trimmed
 * #aciklama field to Ales. Ales either warns about an empty reason or builds a PIF_ONAY_RET
 * request and starts SendRequestTask. That task locks the orientation, shows a progress dialog and
 * sends the request; on success it fetches GET_PIF_LIST into AppState.pifRows. onPostExecute picks
 * an alert from the shared connection status and AppState fields, and the success alert's OK opens
 * the list or the menu.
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

public class PifDetay03Activity extends Activity {

	/**
	 * ASYNC TASK
	 */
	public class SendRequestTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog pgdialog;

		/**
		 * Any exception while creating the dialog is swallowed, leaving pgdialog null; every later
		 * dialog call sits in its own try block.
		 */
		public SendRequestTask(PifDetay03Activity prevActivity) {

			try {
				pgdialog = new ProgressDialog(prevActivity);
			} catch (Exception e) {
			}
		}

		@Override
		public ServiceResult doInBackground(String... params) {
			String url = params[0];
			StringBuilder sb_resp = new StringBuilder();
			StringBuilder sb_err = new StringBuilder();
			ServiceResult sr = new ServiceResult();
			// A negative return means the socket call failed; the message comes from
			// AppState.socketErrorMessage, and the negative ret_code is set on the result at the
			// end.
			int ret_code = AppServerUtils.fetchSocketData(url, sb_resp, sb_err);

			if (ret_code < 0) {
				sr.setMessage(AppState.socketErrorMessage);
			} else {
				// Parse status info
				AppServerUtils.parseStatus(sb_resp.toString(), connection);

				// parseStatus has just filled the shared connection object. A negative flag or
				// nonzero code ends the task: code -5678 selects label 645, any other failure
				// selects label 381, and the code is returned.
				if (connection.getFlag() < 0 || connection.getCode() != 0) {
					if (connection.getCode() == -5678) { 
						sr.setMessage(AppState.labels.get(645).toString());
					} else {
						sr.setMessage(AppState.labels.get(381).toString());
					}
					sr.setCode(connection.getCode()); 
					return sr;
				} else {
					// The reply is parsed for its return code only once the transport status is
					// fine; a negative value returns AppState.errorMessage, or a fixed fallback
					// text when that is empty.
					int ret_code_aa = AppServerUtils.parseReturnCodeSet2(sb_resp.toString());

					if (ret_code_aa < 0) {
						if (AppState.errorMessage.equals("")) {
							sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						} else {
							sr.setMessage(AppState.errorMessage);
						}
						sr.setCode(ret_code_aa);
						return sr;
					}

					// A sasSubrc of "0" leads to a second request in the same background run,
					// which refetches the list and reuses the connection object.
					if (AppState.sasSubrc.toString().equals("0")) {
						// SUCCESS
						ServiceResult sr2 = new ServiceResult();
						listLoaded = 1;
						// pifRows gets a new list before the fetch, so a failed fetch leaves
						// AppState.pifRows empty.
						AppState.pifRows = new ArrayList<>();

						String xmlrequest_getlist = "<GNS><OBJECT>GET_PIF_LIST</OBJECT><AKTIF_USERID>"
								+ AppState.userId
								+ "</AKTIF_USERID><SECURITY_KEY>"
								+ AppState.securityKey
								+ "</SECURITY_KEY><SESSION_ID>"
								+ AppState.sessionId
								+ "</SESSION_ID><DEVICE>"
								+ AppState.deviceId
								+ "</DEVICE><VERSION>"
								+ AppState.appVersion
								+ "</VERSION><PLANS>"
								+ AppState.userInfo.getPlans()
								+ "</PLANS><LANGU>"
								+ AppState.userInfo.getLangu()
								+ "</LANGU></GNS>";

						StringBuilder sb_r = new StringBuilder();
						StringBuilder sb_e = new StringBuilder();
						int rc = AppServerUtils.fetchSocketData(xmlrequest_getlist, sb_r, sb_e);

						if (rc < 0) {
							sr2.setMessage(AppState.socketErrorMessage);
							sr2.setCode(rc);
							return sr2;
						} else {
							// Parse status info
							AppServerUtils.parseStatus(sb_r.toString(), connection);

							if (connection.getFlag() < 0 || connection.getCode() != 0) {
								if (connection.getCode() == -5678) { 
									sr2.setMessage(AppState.labels.get(645).toString());
								} else {
									sr2.setMessage(AppState.labels.get(381).toString());
								}
								sr2.setCode(connection.getCode()); 
								return sr2;

							} else {
								// Clear array
								AppState.pifRows.clear();

								int r2code = AppServerUtils.parsePifRows(sb_r.toString(),
										AppState.pifRows);

								// The count is taken from the list size right after parsing,
								// whether or not parsing succeeded, and set again on success.
								AppState.userInfo.setPifCountValue(AppState.pifRows.size());
								Log.d(null, "AppState.userInfo.getPifCountValue()" + Integer.toString(AppState.userInfo.getPifCountValue()));

								// A negative parse result carries the error message and code; on
								// success the raw reply becomes the result data with code 0.
								if (r2code < 0) {
									if (AppState.errorMessage.equals("")) {
										sr2.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
									} else {
										sr2.setMessage(AppState.errorMessage);
									}
									sr2.setCode(r2code);
								} else {
									AppState.userInfo.setPifCountValue(AppState.pifRows.size());
									Log.d(null, "AppState.userInfo.getPifCountValue()" + Integer.toString(AppState.userInfo.getPifCountValue()));
									sr2.setData(sb_r.toString());
									sr2.setCode(0);
								}
							}
						}
						return sr2;
					} 
					else {
						// FAILED
						if (AppState.sasReturn.equals("")) {
							sr.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						} else {
							sr.setMessage(AppState.sasReturn);
						}
						// The subcode becomes the returned code only when it is digits with an
						// optional leading minus; for example "-12" gives -12 and "X1" gives -1.
						ret_code = AppState.sasSubrc.matches("-?\\d+") ? Integer.parseInt(AppState.sasSubrc) : -1;
					}
				}
			}
			sr.setCode(ret_code);
			return sr;
		}

		@Override
		public void onPostExecute(ServiceResult result) {
			try {
				// Only a dialog that exists and is still showing is dismissed; exceptions are
				// swallowed so the orientation is still released.
				if (pgdialog != null && pgdialog.isShowing()) {
					pgdialog.dismiss();
				}

			} catch (Exception e) {
			}

			// The orientation is unlocked before any alert appears, so the screen can rotate
			// again.
			releaseOrientation(PifDetay03Activity.this);

			// Show Alert
			if (!AppState.socketErrorMessage.equals(""))
			{
				// A pending socket error message is cleared and no alert is shown for it; the
				// branches below run only when there was none.
				AppState.socketErrorMessage = "";
			} 
			else if (connection.getFlag() < 0 || connection.getCode() != 0) {
				// A transport or status failure uses label 552 with next_action 0, so OK only
				// closes the alert.
				showAlertFor(PifDetay03Activity.this, AppState.labels.get(552).toString(), 0, 1);
			} else if (!AppState.sasSubrc.equals("0")) {
				// A nonzero subcode shows the server text, or label 381 when that text is empty,
				// again without navigation.
				if (AppState.sasReturn.equals("")) {
					showAlertFor(PifDetay03Activity.this, AppState.labels.get(
							381).toString(), 0, 1);
				} else {
					showAlertFor(PifDetay03Activity.this, AppState.sasReturn, 0, 1);
				}
			} else {
				// On success next_action is 1, so OK calls openPifListOrMenu.
				if (AppState.sasReturn.equals("")) {
					showAlertFor(PifDetay03Activity.this, AppState.labels.get(
							380).toString(), 1, 1);
				} else {
					showAlertFor(PifDetay03Activity.this, AppState.sasReturn.toString(), 1, 1);
				}
			}

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Locking before the dialog appears keeps a rotation from recreating the activity
			// while the request runs.
			applyOrientation(PifDetay03Activity.this);

			try {
				pgdialog
						.setMessage(AppState.labels.get(
								165)
								.toString());
				pgdialog.setCancelable(false);
				pgdialog.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Static, so all instances share it; onCreate rebuilds it each time.
	 */
	public static String descriptionHtml = "";

	// Network Connection State
	public ResponseStatus connection = new ResponseStatus();

	/**
	 * The task sets listLoaded to 1 once the server reports success.
	 */
	public int listLoaded = 0;
	public int statusCode = 0;
	/**
	 * Holds the latest task; Ales cancels it before starting a new one.
	 */
	public SendRequestTask currentTask;

	/**
	 * These static helpers forward to the given activity's instance methods and are called from
	 * the inner task.
	 */
	public static void applyOrientation(PifDetay03Activity activity) {
		activity.lockOrientation();
	}

	public static ResponseStatus getConnection(PifDetay03Activity activity) {
		return activity.connection;
	}

	public static void releaseOrientation(PifDetay03Activity activity) {
		activity.resetOrientation();
	}

	public static void showAlertFor(PifDetay03Activity activity, String message,
			int next_action, int mbtype) {
		activity.showAlert(message, next_action, mbtype);
	}

	public final String readAsset(String fileName) {
		String content = "";
		AssetManager assetManager = this.getAssets();
		try {
			InputStream inputStream = assetManager.open(fileName);
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			content = new String(buffer);
		} catch (IOException e) {
			Log.e("message: ", e.getMessage());
		}
		return content;
	}

	public void returnToPifDetay01() {

		Intent goPifDetay01 = new Intent(this, PifDetay01Activity.class);
		startActivity(goPifDetay01);
		finish();

	}

	/**
	 * Opens PifActivity when AppState.pifRows still has entries, otherwise TumUygulamalarActivity,
	 * and finishes this screen; for example, a reloaded list with 0 rows opens the menu.
	 */
	public void openPifListOrMenu() {
		Intent intentToOpen;
		if (AppState.pifRows.size() > 0) {
			intentToOpen = new Intent(this, PifActivity.class);
			Log.d(null, "Pif Listesi intended");

		} else {
			intentToOpen = new Intent(this, TumUygulamalarActivity.class);
			Log.d(null, "Menu intended");
		}
		startActivity(intentToOpen);
		finish();
	}

	/**
	 * AppState.labels must hold entries at indexes 12, 13 and 24.
	 */
	public final void initViews() {
		Button btnGeriPifDetay03 = (Button) findViewById(R.id.btnGeriPifDetay03);
		Button btnReddetPifDetay03 = (Button) findViewById(R.id.btnReddetPifDetay03);
		TextView tvPifDetay03Title = (TextView) findViewById(R.id.tvPifDetay03Title);

		btnGeriPifDetay03.setText(AppState.labels.get(12).toString());
		tvPifDetay03Title.setText(AppState.labels.get(13).toString());
		btnReddetPifDetay03.setText(AppState.labels.get(24).toString());
	}	
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public final void lockOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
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

	@JavascriptInterface
	public void Ales(final String ales) {

		AppState.rejectReason = "";
		if (ales.equals("")) {

			showAlertFor(PifDetay03Activity.this, AppState.labels.get(161).toString(), 0, 2);

		} else {
			// The selected entry comes from AppState.pifRows at AppState.selectedPifIndex, which
			// must be a valid index here.
			AppState.rejectReason = ales;

			String pifNo = AppState.pifRows.get(AppState.selectedPifIndex).getPifNo();
			String planId = AppState.userInfo.getPlans();
			// Escape the free text so it cannot break the XML request
			String rna = TextUtils.htmlEncode(AppState.rejectReason);
			String username = AppState.userInfo.getUserId();
			String categoryIndex = AppState.userInfo.getEname();

			// Both fields are cleared before sending, so values left over from an earlier request
			// are not read unless this request sets them again.
			AppState.sasReturn = "";
			AppState.sasSubrc = "";

			// Besides the session fields, the request carries PROCESS R, the entry number in PIFNO
			// and the encoded reason in REDND.
			String xmlrequest = "<GNS>" + "<OBJECT>PIF_ONAY_RET</OBJECT>"
					+ "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
					+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
					+ "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" + "<DEVICE>" + AppState.deviceId
					+ "</DEVICE>" + "<VERSION>" + AppState.appVersion + "</VERSION>"
					+ "<PIFNO>" + pifNo + "</PIFNO>"
					+ "<MANAGER_PLANS>" + planId + "</MANAGER_PLANS>"
					+ "<PROCESS>R</PROCESS>" + "<REDND>" + rna + "</REDND>"
					+ "<UNAME>" + username + "</UNAME>" + "<MANAGER_ENAME>"
					+ categoryIndex + "</MANAGER_ENAME>" + "</GNS>";

			// A running task is cancelled with interruption; a cancelled AsyncTask skips
			// onPostExecute, so only the newest request shows its outcome.
			if (currentTask != null) {
				try {
					currentTask.cancel(true);
					Log.d(null, "socket cancelled");
				} catch (Exception e) {

				}

			}
			currentTask = new SendRequestTask(this);
			currentTask.execute(xmlrequest);
		}
	}

	/**
	 * UNSPECIFIED hands the orientation back to the system, undoing lockOrientation.
	 */
	public final void resetOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Stores the message in AppState.messageText and shows it. An mbtype of 1 uses label 206 as
	 * the title, 2 uses label 42, and any other value leaves the title empty. With next_action 1,
	 * OK goes on to openPifListOrMenu; any other value only closes the alert. Errors while
	 * creating or showing the dialog are swallowed.
	 */
	public final void showAlert(final String message, final int next_action,
			final int mbtype) {

		AppState.messageText = message;
		String ttl_t = "";
		if (mbtype == 1 ) { ttl_t = AppState.labels.get(206).toString(); } 
		else if (mbtype == 2) { ttl_t = AppState.labels.get(42).toString(); }

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(AppState.messageText);
		builder.setTitle(ttl_t);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (next_action == 1) {
					openPifListOrMenu();
				}
			}
		});

		try {
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
		}

	}

	@Override
	public void onBackPressed() {
		returnToPifDetay01();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pif_detay_03);

		initViews();
		descriptionHtml = readAsset("aciklama.html");

		String desc_p1 = "ACIKLAMA";
		// The template's [!ACIKLAMA!] token gets label 224.
		descriptionHtml = descriptionHtml.replace("[!" + desc_p1 + "!]", AppState.labels.get(224).toString());

		final WebView webView = (WebView) findViewById(R.id.wvPifDetay03TalepDetayi);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Exposes this activity's @JavascriptInterface methods, here Ales, to page script under
		// the name Android, which the reject script relies on.
		webView.addJavascriptInterface(this, "Android");
		webView.loadDataWithBaseURL("file:///android_asset/", descriptionHtml, "text/html", "utf-8", "");
		webView.getSettings().setDomStorageEnabled(true);

		final Button btnAlPifAction3 = (Button) findViewById(R.id.btnReddetPifDetay03);
		// Reject runs page script that reads #aciklama with jQuery, trims it and passes it to
		// Ales, so the loaded page must provide $.
		btnAlPifAction3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// call java script function
				webView.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");
			}
		});

		Button btnGeriPifDetay03 = (Button) findViewById(R.id.btnGeriPifDetay03);

		// Back abandons the reason text and returns to PifDetay01Activity, just like the system
		// back key.
		btnGeriPifDetay03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				returnToPifDetay01();
			}
		});

		AppState.trackActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pif_detay03, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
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
	 * When the user leaves the app, for example with the Home key, AppState.finishActivities is
	 * called with null.
	 */
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
	}
}
