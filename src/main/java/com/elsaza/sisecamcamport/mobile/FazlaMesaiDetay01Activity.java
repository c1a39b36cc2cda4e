/*
 * Builds an HTML page from the rows in AppState.fmRows by filling placeholders in two asset
 * templates, shows it in a WebView, and registers a JavaScript bridge named "ok1" that the page
 * calls to go back, open one row on FazlaMesaiDetay02Activity, or submit a batch approve/reject
 * request for the selected row indexes. The batch request runs on SocketRequestTask; when the
 * server answers with subrc "0", the task also refetches the row list and updates the user's
 * counts. onPostExecute then reports the outcome through showAlertDialog, whose signal 1 leads to
 * returnToMenu, which rebuilds this page or leaves it. The task and the UI share state through
 * AppState statics, the connection object and fmOnayRetCalled.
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
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class FazlaMesaiDetay01Activity extends Activity {

	/**
	 * These statics are scratch space for onCreate; after it runs, listHtml holds the full page,
	 * and all instances of the activity share them.
	 */
	public static String listHtml = "";
	public static String rowHtml = "";
	public static String employeeName = "";
	/**
	 * Filled by AppServerUtils.parseStatus on the background thread and read in onPostExecute; the
	 * refetch writes into the same object, so after a refetch it holds the second response's
	 * status.
	 */
	public ResponseStatus connection = new ResponseStatus();
	/**
	 * Kept so that a new batch submission can cancel the task still running from an earlier one.
	 */
	public SocketRequestTask task;
	public int lastStatus = 0;
	public int count = 0;
	public String prefix = "";
	public String suffix = "";
	public double ratio = 0.0;

	/**
	 * Set to 1 in doInBackground just before the list refetch starts, so onPostExecute takes its
	 * second branch even if that refetch later fails.
	 */
	public int fmOnayRetCalled = 0;

	/**
	 * OVERRIDDEN METHODS
	 */
	@Override
	public void onBackPressed() {
	        navigateBack();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fazla_mesai_detay_01);

		// readAsset returns "" when the asset can't be read, in which case the page has no
		// placeholder to fill and shows nothing.
		listHtml = readAsset("all2_fm_list.html");

		String fmRowsResult = "";

		// The row template is re-read on every pass because the replacements overwrite rowHtml; i
		// becomes the index the page later passes back, so three rows get indices 0, 1 and 2,
		// matching positions in AppState.fmRows.
		for (int i = 0; i < AppState.fmRows.size(); i++) {
			rowHtml = readAsset("all2_fm_row.html");
			employeeName = AppState.fmRows.get(i).getEname();

			String anzhl = AppState.fmRows.get(i).getAnzhlFormatted();
			String begda = AppState.fmRows.get(i).getBegdaFormatted();
			String endda = AppState.fmRows.get(i).getEnddaFormatted();

			rowHtml = rowHtml.replace("[!INDEX!]", String.valueOf(i));
			rowHtml = rowHtml.replace("[!INDEX_CB!]", String.valueOf(i));
			// htmlText maps null to "" and escapes markup characters, so a name containing "<" or
			// "&" is shown literally; the label put into [!SURE_BIRIMI!] is inserted as is.
			rowHtml = rowHtml.replace("[!ENAME!]", htmlText(employeeName));
			rowHtml = rowHtml.replace("[!ANZHL_LOCAL_FORMAT!]", htmlText(anzhl));
			rowHtml = rowHtml.replace("[!BEGDA_LOCAL_FORMAT!]", htmlText(begda));
			rowHtml = rowHtml.replace("[!ENDDA_LOCAL_FORMAT!]", htmlText(endda));
			rowHtml = rowHtml.replace("[!SURE_BIRIMI!]", AppState.labels.get(162).toString());

			fmRowsResult = fmRowsResult + rowHtml;
		}

		listHtml = listHtml.replace("[!FM_ROWS!]", fmRowsResult);

		WebView wv1 = (WebView) findViewById(R.id.wv);

		wv1.getSettings().setJavaScriptEnabled(true);
		wv1.setVerticalScrollBarEnabled(true);
		wv1.setHorizontalScrollBarEnabled(true);
		wv1.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv1.getSettings().setSupportZoom(true);
		wv1.getSettings().setBuiltInZoomControls(true);

		// The asset base URL lets relative links in the template, such as scripts or styles,
		// resolve against the app's assets.
		wv1.loadDataWithBaseURL("file:///android_asset/", listHtml, "text/html", "utf-8", "");

		wv1.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void goBack() {
				// goBack locks the orientation and always returns to BOActivity, while the back
				// key goes through navigateBack, which can choose another screen.
				updateOrientation();

				AppState.finishActivities(null);

				Intent returnActivity = new Intent(FazlaMesaiDetay01Activity.this, BOActivity.class);
				startActivity(returnActivity);

				finish();
			}

			@JavascriptInterface
			public void showFMDet(int index) {
				// The chosen row index is handed to the next screen through AppState, not through
				// the intent.
				AppState.selectedIndex = index;

				Intent move = new Intent(FazlaMesaiDetay01Activity.this, FazlaMesaiDetay02Activity.class);
				startActivity(move);

				finish();
			}
			
		
			@JavascriptInterface
			public void topluOnaylaReddet(String itype, String indices) {
						
						// indices is a comma-separated list such as "0,2"; each part is parsed and
						// used as a position in AppState.fmRows, so a non-numeric part or an empty
						// string makes parseInt throw, and an out-of-range number makes get throw.
						AppState.selectedIndexes = indices;
						String tmp_uname = "";
						// These are cleared before the request so that onPostExecute does not read
						// values left over from an earlier submission.
						AppState.talepXml = "";
						AppState.codeSet9Return = "";
						AppState.codeSet9Subrc = "";
						
						Log.d("onayRedItems itype", "onayRedItems itype: " + itype);
						
						List<String> onayRedItems = Arrays.asList(AppState.selectedIndexes.split(","));

						String tmp_langu = "";

						for (int i = 0; i < onayRedItems.size(); i++) {
							Log.d("onayRedItems.get(i)", "onayRedItems.get(i): " + onayRedItems.get(i));

							int myInt = Integer.parseInt(onayRedItems.get(i));

							String xmlPlans = AppState.userInfo.getPlans();

							String xmlPernr = AppState.fmRows.get(myInt).getPernr();
							String xmlBegda = AppState.fmRows.get(myInt).getBegda();
							String xmlEndda = AppState.fmRows.get(myInt).getEndda();

							String xmlVekil = AppState.fmRows.get(myInt).getVekil();
							String xmlManagerPlans = AppState.fmRows.get(myInt).getManagerPlans();
							String xmlYonPERNR = AppState.userInfo.getPernr();
							String xmlPersg = AppState.userInfo.getPersg();
							String xmlEtype = AppState.fmRows.get(myInt).getEtype();

							tmp_uname = AppState.userInfo.getUserId();
							tmp_langu = AppState.userInfo.getLangu();

							// Each selected row adds one TALEP element; the manager fields come
							// from the logged-in user, and RETND is always sent empty.
							String xmlPerInstance = "<TALEP>" + "<PLANS>" + xmlPlans + "</PLANS>" + "<PERNR>"
									+ xmlPernr + "</PERNR>" + "<BEGDA>" + xmlBegda + "</BEGDA>" + "<ENDDA>"
									+ xmlEndda + "</ENDDA>" + "<VEKIL>" + xmlVekil + "</VEKIL>" + "<MANAGER_PLANS>"
									+ xmlManagerPlans + "</MANAGER_PLANS>" + "<YON_PERNR>" + xmlYonPERNR + "</YON_PERNR>"
									+ "<PERSG>" + xmlPersg + "</PERSG>" + "<ETYPE>" + xmlEtype + "</ETYPE>" + "<RETND></RETND>" + "</TALEP>";

							AppState.talepXml = AppState.talepXml + xmlPerInstance;
						}

						// The envelope carries the session fields, a fixed CODE "A", the item type
						// from AppState and the itype the page passed, which is sent as IDRM.
						String requestText = "<GNS>" + "<OBJECT>FM_ONAY_RET_EX</OBJECT>" + "<AKTIF_USERID>" + AppState.userId
								+ "</AKTIF_USERID>" + "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" + "<SESSION_ID>"
								+ AppState.sessionId + "</SESSION_ID>" + "<DEVICE>" + AppState.deviceId + "</DEVICE>" + "<VERSION>"
								+ AppState.appVersion + "</VERSION>" + "<CODE>" + "A" + "</CODE>" + "<FM_ITYPE>" + AppState.itemType + "</FM_ITYPE>" + "<IDRM>" + itype + "</IDRM>"
								+ "<UNAME>" + tmp_uname + "</UNAME>" + "<LANGU>" + tmp_langu + "</LANGU>" + "<TALEPS>" + AppState.talepXml + "</TALEPS>" + "</GNS>";

						// Any failure while cancelling the earlier task is ignored, so a new
						// request is still sent.
						if (task != null) {
							try {
								task.cancel(true);
								Log.d(null, "socket cancelled");
							} catch (Exception ex) {

							}
						}

						// A new task is created for every submission because an AsyncTask instance
						// can be executed only once.
						task = new SocketRequestTask(FazlaMesaiDetay01Activity.this);
						task.execute(requestText);

			}

		}, "ok1");

		AppState.trackActivity(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onUserLeaveHint() {

		AppState.finishActivities(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fazla_mesai_detay01, menu);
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

	/**
	 * APPLICATION-SPECIFIC METHODS
	 */

	public void returnToMenu() {

		// After a successful submission the task has already refetched AppState.fmRows, so
		// recreate rebuilds this page from the fresh rows; when none are left, the user goes to
		// TumUygulamalarActivity.
		if (AppState.fmRows.size() > 0) {

			recreate();
		} else {
			Intent returnActivity = new Intent(FazlaMesaiDetay01Activity.this, TumUygulamalarActivity.class);
			Log.d(null, "Menu intended");

			startActivity(returnActivity);

			finish();
		}

	}

	public void navigateBack() {

		// Example: with FmkdCountValue 2, FmkiCountValue 0 and fmOrigin "BO", the first test fails
		// and BOActivity is chosen; fmOrigin must not be null or equals throws.
		Intent returnActivity;
		// choose the return page by the pending counts and the user type
		if ((AppState.userInfo.getFmkdCountValue() != 0) && (AppState.userInfo.getFmkiCountValue() != 0))
			returnActivity = new Intent(FazlaMesaiDetay01Activity.this, FazlaMesaiActivity.class);
		else if (AppState.fmOrigin.equals("BO"))
			returnActivity = new Intent(FazlaMesaiDetay01Activity.this, BOActivity.class);
		else
			returnActivity = new Intent(FazlaMesaiDetay01Activity.this, TumUygulamalarActivity.class);

		startActivity(returnActivity);

		finish();
	}

	// locks the screen to its current orientation
	@SuppressLint("NewApi")
	public final void updateOrientation() {
		// The current rotation is combined with the screen's width and height to pick a fixed
		// orientation, so devices whose natural orientation is portrait and those whose natural
		// orientation is landscape both keep their present view; for example, rotation 90 with
		// width 1920 and height 1080 requests LANDSCAPE.
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int height;
		int width;
		Point size = new Point();
		display.getSize(size);
		height = size.y;
		width = size.x;
		if (rotation == Surface.ROTATION_90) {
			if (width > height)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		} else if (rotation == Surface.ROTATION_180) {
			if (height > width)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else if (rotation == Surface.ROTATION_270) {
			if (width > height)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			if (height > width)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Called from onPostExecute to release the lock set in onPreExecute.
	 */
	public final void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	private static String htmlText(String value) {
		return value == null ? "" : TextUtils.htmlEncode(value);
	}

	/**
	 * The whole asset is read in a single read, into a buffer sized by available(), and the bytes
	 * are decoded with the platform default charset; on IOException the error is logged and "" is
	 * returned.
	 */
	public final String readAsset(String fileName) {
		AssetManager am = getAssets();
		String str = "";
		try {
			InputStream isr = am.open(fileName);
			byte[] buf = new byte[isr.available()];
			isr.read(buf);
			isr.close();
			str = new String(buf);
		} catch (IOException ioe) {
			Log.e("message: ", ioe.getMessage());
		}
		return str;
	}

	/**
	 * dialogType 1 takes its title from label 206 and 2 from label 42, and any other value leaves
	 * the title empty; the message is also stored in AppState.messageText.
	 */
	public final void showAlertDialog(String message, final int signal, int dialogType) {
		String dialogHeaderMessage = "";
		AppState.messageText = message;
		
		if (dialogType == 1) {
			dialogHeaderMessage = AppState.labels.get(206).toString();
		} else if (dialogType == 2) {
			dialogHeaderMessage = AppState.labels.get(42).toString();
		}

		AlertDialog.Builder alertbox = new AlertDialog.Builder(FazlaMesaiDetay01Activity.this);
		alertbox.setMessage(AppState.messageText);
		alertbox.setTitle(dialogHeaderMessage);
		alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
				// Only signal 1, which is used for a successful submission, moves on through
				// returnToMenu once Ok is pressed.
				if (signal == 1)
					returnToMenu();
			}
		});

		// If showing the dialog throws, the exception is ignored and no dialog appears.
		try {
			alertbox.create().show();
		} catch (Exception ex) {

		}
	}

	/**
	 * INNER CLASSES
	 */

	public class SocketRequestTask extends AsyncTask<String, Void, ServiceResult> {

		/**
		 * Stays null if the constructor fails, which is why onPostExecute checks it before
		 * dismissing.
		 */
		public ProgressDialog pd;
		/**
		 * Set only when the first fetch fails; onPostExecute shows it, or label 552 if it is
		 * empty, and skips every other outcome.
		 */
		private String socketError = null;

		public SocketRequestTask(FazlaMesaiDetay01Activity activity) {
			super();
			try {
				pd = new ProgressDialog(activity);
			} catch (Exception ex) {
			}
		}

		@Override
		public ServiceResult doInBackground(String... requestText) {

			// Only the first request string is used.
			String request = requestText[0];
			int returnCode = 0;
			StringBuilder respstr = new StringBuilder();
			StringBuilder errstr = new StringBuilder();

			ServiceResult result = new ServiceResult();

			returnCode = AppServerUtils.fetchSocketData(request, respstr, errstr);

			if (returnCode >= 0) {
				// a non-negative returnCode means the socket request itself
				// succeeded; the response status is checked next.
				AppServerUtils.parseStatus(respstr.toString(), connection);
				if (connection.getFlag() < 0 || connection.getCode() != 0) {
					String errorMessage = "";
					// Server code -5678 gets its own message from label 645; any other failing
					// status gets label 381.
					if (connection.getCode() == -5678) {
						errorMessage = AppState.labels.get(645).toString();
					} else {
						errorMessage = AppState.labels.get(381).toString();
					}
					result.setMessage(errorMessage);
					returnCode = connection.getCode();
				} else {

					Log.d(null, "response" + respstr.toString());

					returnCode = AppServerUtils.parseReturnCodeSet10(respstr.toString());

					if (returnCode >= 0) {

						// returnCode greater than or equal to zero means there
						// is no parse error.

						Log.d(null, "AppState.FMOnayRet_E_SUBRC.toString()" + AppState.codeSet9Subrc.toString());

						// A subrc other than "0" ends the task without a refetch, leaving
						// fmOnayRetCalled at 0.
						if (!AppState.codeSet9Subrc.toString().equals("0")) {

							result.setCode(returnCode);
							return result;
						} else {

							Log.d(null, "FMOnayRetCalled = 1;");

							ServiceResult nestedrequestResult = new ServiceResult();
							fmOnayRetCalled = 1;

							// The list is replaced before the refetch, so if the refetch fails,
							// AppState.fmRows is left empty.
							AppState.fmRows = new ArrayList<>();

							String nestedrequestText = "<GNS>" + "<OBJECT>GET_FM_LIST</OBJECT>" + "<AKTIF_USERID>"
									+ AppState.userId + "</AKTIF_USERID>" + "<SECURITY_KEY>" + AppState.securityKey
									+ "</SECURITY_KEY>" + "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" + "<DEVICE>"
									+ AppState.deviceId + "</DEVICE>" + "<VERSION>" + AppState.appVersion + "</VERSION>"
									+ "<ITYPE>" + AppState.itemType + "</ITYPE>" + "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>"
									+ "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>" + "<PLANS>"
									+ AppState.userInfo.getPlans() + "</PLANS>" + "<PERSG>" + AppState.userInfo.getPersg() + "</PERSG>"
									+ "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" + "</GNS>";

							respstr = new StringBuilder();
							errstr = new StringBuilder();

							returnCode = AppServerUtils.fetchSocketData(nestedrequestText, respstr, errstr);

							if (returnCode < 0) {

								nestedrequestResult.setMessage(errstr.toString());
								nestedrequestResult.setCode(returnCode);

								return nestedrequestResult;
							}

							AppServerUtils.parseStatus(respstr.toString(),
									FazlaMesaiDetay01Activity.this.connection);

							if ((FazlaMesaiDetay01Activity.this.connection.getFlag() < 0)
									|| (FazlaMesaiDetay01Activity.this.connection.getCode() != 0)) {

								String errorMessage = "";

								if (FazlaMesaiDetay01Activity.this.connection.getCode() == -5678) {
									errorMessage = AppState.labels.get(645).toString();
								} else {
									errorMessage = AppState.labels.get(381).toString();
								}

								nestedrequestResult.setMessage(errorMessage);
								nestedrequestResult
										.setCode(FazlaMesaiDetay01Activity.this.connection.getCode());

								return nestedrequestResult;
							}

							AppState.fmRows.clear();
							// The list is cleared and then filled from the refetched response.
							AppServerUtils.parseFmRows(respstr.toString(), AppState.fmRows);

							// Example: with itemType "1", 3 refetched rows and FmkiCountValue 4,
							// fmCount becomes 7 and FmkdCountValue becomes 3; any itemType other
							// than "1" or "2" leaves the counts unchanged.
							if (AppState.itemType.equals("1")) {

								AppState.userInfo.setFmCount(AppState.fmRows.size() + AppState.userInfo.getFmkiCountValue());
								AppState.userInfo.setFmkdCountValue(AppState.fmRows.size());
							} else if (AppState.itemType.equals("2")) {

								AppState.userInfo.setFmCount(AppState.fmRows.size() + AppState.userInfo.getFmkdCountValue());
								AppState.userInfo.setFmkiCountValue(AppState.fmRows.size());
							}

							Log.d(null, "AppState.userInfo.getFmCount()" + Integer.toString(AppState.userInfo.getFmCount()));

							return nestedrequestResult;
						}


					} else {
						result.setMessage(errstr.toString());
					}
				}
			} else {
				result.setMessage(errstr.toString());
				socketError = errstr.toString();
			}
			// This point is reached only when the first request fails or when its reply can't be
			// parsed.
			result.setCode(returnCode);
			return result;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The orientation stays locked while the progress dialog is showing, so a rotation
			// during the request does not recreate the activity under it.
			FazlaMesaiDetay01Activity.this.updateOrientation();
			try {
				pd.setMessage(AppState.labels.get(165).toString());
				// The dialog can't be dismissed by the user; only onPostExecute closes it.
				pd.setCancelable(false);
				pd.show();
			} catch (Exception ex) {
			}
		}

		@Override
		public void onPostExecute(ServiceResult result) {

			try {
				if (pd != null) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
				}
			} catch (Exception ex) {
			}

			FazlaMesaiDetay01Activity.this.unlockOrientation();

			// A failure of the refetch does not set socketError, so that case falls through to the
			// connection and subrc checks below.
			if (socketError != null) {
				showAlertDialog(socketError.equals("") ? AppState.labels.get(552).toString() : socketError, 0, 1);
				return;
			}

			String message = "";

			// The result argument is not used. Apart from a socket failure on the first request,
			// the outcome comes from connection, fmOnayRetSubrc
			// and fmOnayRetCalled. The two branches differ only in the label used when the
			// connection fails (552 or 157).
			if (fmOnayRetCalled == 0) {

				Log.d(null, "fmOnayRetCalled == 0'da");

				if (FazlaMesaiDetay01Activity.this.connection.getFlag() >= 0
						&& FazlaMesaiDetay01Activity.this.connection.getCode() == 0) {

					// When subrc is not "0", the server's return text is shown, or label 381 if it
					// is empty, with signal 0 so the page stays as it is.
					if (!AppState.codeSet9Subrc.equals("0")) {

						if (AppState.codeSet9Return.equals(""))
							message = AppState.labels.get(381).toString();
						else
							message = AppState.codeSet9Return;
						showAlertDialog(message, 0, 1);

					} else if (AppState.codeSet9Subrc.equals("0")) {

						// When subrc is "0", the server's text is shown, or success label 380 if
						// it is empty, and signal 1 makes Ok lead to returnToMenu.
						if (AppState.codeSet9Return.equals(""))
							message = AppState.labels.get(380).toString();
						else
							message = AppState.codeSet9Return.toString();

						showAlertDialog(message, 1, 1);
					}
				} else {
					message = AppState.labels.get(552).toString();
					showAlertDialog(message, 0, 1);
				}

			} else if (fmOnayRetCalled == 1) {

				Log.d(null, "fmOnayRetCalled == 1'da");

				if (FazlaMesaiDetay01Activity.this.connection.getFlag() >= 0
						&& FazlaMesaiDetay01Activity.this.connection.getCode() == 0) {

					if (!AppState.codeSet9Subrc.equals("0")) {

						if (AppState.codeSet9Return.equals(""))
							message = AppState.labels.get(381).toString();
						else
							message = AppState.codeSet9Return;
						showAlertDialog(message, 0, 1);

					} else if (AppState.codeSet9Subrc.equals("0")) {

						if (AppState.codeSet9Return.equals(""))
							message = AppState.labels.get(380).toString();
						else
							message = AppState.codeSet9Return;

						showAlertDialog(message, 1, 1);
					}
				} else {
					message = AppState.labels.get(157).toString();
					showAlertDialog(message, 0, 1);
				}
			}
		}
	}
}
