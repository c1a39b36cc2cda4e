/*
 * Shows one candidate's summary and lets a manager approve it, reject it, or open its other detail
 * screens. onCreate fills an asset HTML template with label text from AppState.labels and with
 * HTML-encoded fields of AppState.adayList at AppState.selectedIndex, then loads it into a
 * WebView. Approve builds an ADAY_ONAY_RET request and runs it on RegisterTask1. On success the
 * task also reloads the candidate list into AppState.adayList. onPostExecute then shows an alert,
 * and its Ok can return to the list or to the menu. The orientation is locked in onPreExecute and
 * unlocked in onPostExecute, and responseStatus carries the result from the background thread to
 * the UI thread.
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
import android.view.ViewGroup;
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

public class AdayDetay01Activity extends Activity implements View.OnClickListener{

	/**
	 * Static, so every instance shares them; onCreate overwrites them from the selected candidate
	 * each time the screen is created.
	 */
	public static String pageHTML = "", adayDetail = "", candidateNo = "", groupName = "", salaryArea = "", planText = "", planarDurum = "";
	/**
	 * Assigned in onCreate and matched by reference in onClick, so they must be set before any
	 * click arrives.
	 */
	public Button b1, b2, b3, b4, b5, b6, b7, b8;
	/**
	 * The request in flight; onayRetClicked cancels any earlier one before it assigns a new one.
	 */
	public RegisterTask1 task;
	/**
	 * Written by parseStatus on the background thread and read in onPostExecute; when the list
	 * reload runs, it holds the reload's status rather than the approval's.
	 */
	public ResponseStatus responseStatus = new ResponseStatus();
	/**
	 * Passed to ShowAlert as returnToList on the error paths. The task sets it to 1 once the
	 * approval returns SUBRC "0", so a later failure in the list reload still leaves the screen on
	 * Ok.
	 */
	public int adayDetayOnayCalled = 0;
	/**
	 * Set to 1 by the approve click and back to 0 when onPostExecute reaches the success branch.
	 */
	public int onayClicked = 0;

	/**
	 * Label texts come from fixed indexes in AppState.labels. This must run after setContentView,
	 * or findViewById finds no views.
	 */
	public final void applyLabels() {
		final Button btnGeriAdayDetay01		= (Button) findViewById(R.id.btnGeriAdayDetay01);
		final TextView tvAdayDetay01Title	= (TextView) findViewById(R.id.tvAdayDetay01Title);

		final Button btnCV		= (Button)findViewById(R.id.btnCV);
		final Button btnMDF		= (Button)findViewById(R.id.btnMDF);
		final Button btnUcret	= (Button)findViewById(R.id.btnUcret);
		final Button btnReferans= (Button)findViewById(R.id.btnReferans);
		final Button btnPIFBilgisi= (Button)findViewById(R.id.btnPIFBilgisi);
		final Button btnKisilikEnv= (Button)findViewById(R.id.btnKisilikEnv);
		final Button btnIngSinav= (Button)findViewById(R.id.btnIngSinav);
		final Button btnOnaylaAdayDetay01= (Button)findViewById(R.id.btnOnaylaAdayDetay01);
		final Button btnReddetAdayDetay01= (Button)findViewById(R.id.btnReddetAdayDetay01);

		btnGeriAdayDetay01.setText(AppState.labels.get(12).toString());
		tvAdayDetay01Title.setText(AppState.labels.get(272).toString());
		btnOnaylaAdayDetay01.setText(AppState.labels.get(23).toString());
		btnReddetAdayDetay01.setText(AppState.labels.get(24).toString());

		btnCV.setText(AppState.labels.get(273).toString());
		btnMDF.setText(AppState.labels.get(278).toString());
		btnUcret.setText(AppState.labels.get(276).toString());
		btnReferans.setText(AppState.labels.get(622).toString());
		btnPIFBilgisi.setText(AppState.labels.get(274).toString());
		btnKisilikEnv.setText(AppState.labels.get(636).toString());
		btnIngSinav.setText(AppState.labels.get(277).toString());
	}

	/**
	 * Locks the screen to whatever orientation it has now. The rotation is relative to the
	 * device's natural orientation, so width against height is used to tell a portrait-natural
	 * device from a landscape-natural one.
	 */
	@SuppressLint("NewApi")
    public final void applyOrientation() {
        final Display display	= getWindowManager().getDefaultDisplay();
        final int rotation		= display.getRotation();
        final Point size		= new Point();

        display.getSize(size);

        final int width		= size.x;
        final int height	= size.y;

        // Example: ROTATION_90 with a 1920x1080 size gives LANDSCAPE, while ROTATION_90 with
        // 1080x1920 gives REVERSE_PORTRAIT.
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

            default :
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
        }
    }

	public final void unlockOrientation() {
		// Called from onPostExecute so the screen can rotate freely again once the request has
		// finished.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * returnToList 1: back to the list on Ok. titleType 1 or 2 picks the dialog title.
	 */
	public final void ShowAlert(final String message, final int returnToList, final int titleType) {
		// The message is stored in AppState before the dialog is built, so it stays readable there
		// after this call.
		AppState.messageText = message;

		String title;

		if (titleType == 1) {
			title = AppState.labels.get(206).toString();
		} else if (titleType == 2) {
			title = AppState.labels.get(42).toString();
		} else {
			title = "";
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(AppState.messageText);
		builder.setTitle(title);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();

				// Only returnToList == 1 leaves the screen; any other value just closes the
				// dialog.
				if (returnToList == 1) {
					returnToList();
				}
			}
		});

		// Any exception from create or show is swallowed, and then no dialog appears and Ok never
		// runs.
		try {
			final AlertDialog alertDialog = builder.create();

			alertDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * mDurum goes into PROCESS unchanged; the approve button passes "A". Global.adayList must hold
	 * an entry at selectedIndex.
	 */
	public final void onayRetClicked(final String mDurum) {
		// The manager's plans and the selected candidate's plans and number all go into the
		// request.
		final String MANAGER_PLANS		= AppState.userInfo.getPlans();
		final String ADAY_PLANS			= AppState.adayList.get(AppState.selectedIndex).plans;
		final String APLNO				= AppState.adayList.get(AppState.selectedIndex).aplno;
		final String UNAME				= AppState.userInfo.getUserId();

		// Cleared so the checks in doInBackground and onPostExecute do not act on codes from an
		// earlier request.
		AppState.codeSet5Return				= "";
		AppState.codeSet5Subrc					= "";

		// The request is built by string concatenation with a GNS envelope (user, key, session,
		// device, version) followed by the approval fields. REDND is sent empty.
		final String xmlStr =
				"<GNS>" +
						"<OBJECT>"+
						"ADAY_ONAY_RET"+
						"</OBJECT>"+
						"<AKTIF_USERID>"+
						AppState.userId+
						"</AKTIF_USERID>"+
						"<SECURITY_KEY>"+
						AppState.securityKey+
						"</SECURITY_KEY>"+
						"<SESSION_ID>"+
						AppState.sessionId +
						"</SESSION_ID>"+
						"<DEVICE>"+
						AppState.deviceId+
						"</DEVICE>"+
						"<VERSION>"+
						AppState.appVersion+
						"</VERSION>" +

						"<APLNO>"+
						APLNO +
						"</APLNO>"+

						"<MANAGER_PLANS>"+
						MANAGER_PLANS +
						"</MANAGER_PLANS>"+

						"<PROCESS>"+
						mDurum +
						"</PROCESS>"+

						"<REDND>"+
						"</REDND>"+
						"<UNAME>"+
						UNAME +
						"</UNAME>"+
						"<ADAY_PLANS>"+
						ADAY_PLANS +
						"</ADAY_PLANS>"+
						"</GNS>";

		// Cancelling an earlier task is best effort, and any exception from it is ignored.
		if (task != null) {
			try {
				task.cancel(true);
				Log.d(null, "socket cancelled");
			} catch (final Exception e) {
			}
		}

		// A new instance is needed each time because an AsyncTask can be executed only once.
		task = new RegisterTask1(this);
		task.execute(xmlStr);
	}

	/**
	 * Sends the approval and, if it succeeds, reloads the candidate list, all in doInBackground.
	 * onPostExecute then decides the alert from responseStatus and the AppState code fields, not
	 * from the returned ServiceResult.
	 */
	public class RegisterTask1 extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog	progressDialog;

		/**
		 * If the dialog cannot be created, progressDialog stays null. onPostExecute checks for
		 * null, and onPreExecute wraps its calls in try.
		 */
		public RegisterTask1(final AdayDetay01Activity activity) {
			try {
				progressDialog = new ProgressDialog(activity);
			} catch (final Exception e) {

			}
		}

		@Override
		public ServiceResult doInBackground(final String... params) {
			// params[0] is the XML request built by onayRetClicked.
			final String api_msg		= params[0];
			final StringBuilder _str1	= new StringBuilder();
			final StringBuilder _str2	= new StringBuilder();
			final ServiceResult res		= new ServiceResult();

			// get URL data
			int cvm						= AppServerUtils.fetchSocketData(api_msg, _str1, _str2);

			// A negative fetch result leaves AppState.socketErrorMessage set; onPostExecute checks
			// that first.
			if (cvm < 0) {
				res.setMessage(AppState.socketErrorMessage);
			} else {
				// Fills responseStatus; success means flag >= 0 and code 0, and the same test is
				// repeated in onPostExecute.
				AppServerUtils.parseStatus(_str1.toString(), responseStatus);

				if (responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0) {
					Log.d(null, "response" + _str1.toString());

					// A negative parse result ends the task with AppState.errorMessage, or the
					// fixed default text when that message is empty, and the parse code.
					final int parseResult = AppServerUtils.parseReturnCodeSet5(_str1.toString());
					final String defaultMessage = "\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz";

					if (parseResult < 0) {
						res.setMessage(!AppState.errorMessage.equals("") ? AppState.errorMessage : defaultMessage);
						res.setCode(parseResult);
						return res;
					}

					Log.d(null, "AppState.codeSet5Subrc.toString()" + AppState.codeSet5Subrc.toString());

					// Compared as a string, so any SUBRC other than "0", even an empty one, stops
					// here before the list reload.
					if (!AppState.codeSet5Subrc.toString().equals("0")) {
						if (AppState.codeSet5Return.equals("")) {
							res.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						} else {
							res.setMessage(AppState.codeSet5Return);
						}

						return res;
					}

					Log.d(null, "AdayDetayOnayCalled = 1;");

					// Reload the candidate list after the approval went through
					final ServiceResult listResult = new ServiceResult();
					// Set before the reload starts, so every later error alert sends the user back
					// to the list on Ok.
					adayDetayOnayCalled = 1;
					// The list is replaced before the reload. If the reload fails it stays empty,
					// and returnToList then opens TumUygulamalarActivity instead of the candidate
					// list.
					AppState.adayList = new ArrayList<>();

					// Uses the same envelope as the approval request, with only MANAGER_PLANS as
					// payload.
					final String listXml = "<GNS><OBJECT>GET_ADAY_LIST</OBJECT><AKTIF_USERID>" + AppState.userId
							+ "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId
							+ "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion + "</VERSION><MANAGER_PLANS>"
							+ AppState.userInfo.getPlans() + "</MANAGER_PLANS></GNS>";

					final StringBuilder listResponse = new StringBuilder();
					// Only the first buffer is read; the second one is discarded.
					final int listCode = AppServerUtils.fetchSocketData(listXml, listResponse, new StringBuilder());

					if (listCode < 0) {
						listResult.setMessage(AppState.socketErrorMessage);
						listResult.setCode(listCode);
						return listResult;
					}

					// Overwrites the approval's status, so onPostExecute judges the reload's
					// result.
					AppServerUtils.parseStatus(listResponse.toString(), responseStatus);

					if (responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0) {
						AppState.adayList.clear();

						final int listParseResult = AppServerUtils.parseADayRows(listResponse.toString(), AppState.adayList);

						if (listParseResult < 0) {
							listResult.setMessage(!AppState.errorMessage.equals("") ? AppState.errorMessage : defaultMessage);
							listResult.setCode(listParseResult);
							return listResult;
						}

						// The new list size becomes the user's candidate count.
						AppState.userInfo.setAdayCountValue(AppState.adayList.size());
						Log.d(null, "AppState.userInfo.getAdayCountValue()" + Integer.toString(AppState.userInfo.getAdayCountValue()));
						return listResult;
					}

					// Code -5678 picks label 645, and any other failure code picks label 381.
					if (responseStatus.getCode() == -5678) {
						listResult.setMessage(AppState.labels.get(645).toString());
					} else {
						listResult.setMessage(AppState.labels.get(381).toString());
					}

					listResult.setCode(responseStatus.getCode());
					return listResult;
				}

				if (responseStatus.getCode() == -5678) {
					res.setMessage(AppState.labels.get(645).toString());
				} else {
					res.setMessage(AppState.labels.get(381).toString());
				}

				// On a status failure the returned code becomes the server's status code instead
				// of the fetch result.
				cvm = responseStatus.getCode();
			}

			res.setCode(cvm);
			return res;
		}

		@Override
		public void onPostExecute(final ServiceResult result) {

			try {
				// The dialog is dismissed first, and any failure while doing so is ignored.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {

			}

			unlockOrientation();

			// A socket error takes priority over everything else. It is cleared here so the next
			// request starts clean, and Ok returns to the list only if the approval had already
			// gone through.
			if (!AppState.socketErrorMessage.equals("")) {
				AppState.socketErrorMessage = "";
				ShowAlert(AppState.labels.get(552).toString(), adayDetayOnayCalled, 1);
				return;
			}

			// Checks the last status written, which is the reload's status whenever the approval
			// succeeded.
			if (responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0) {
				Log.d(null, "Post ex - Passed REGEX!=NLL");
				Log.d(null, "AppState.AdayDetayOnay_E_SUBRC:" + AppState.codeSet5Subrc);

				// Trimmed before comparing, unlike the check in doInBackground, so surrounding
				// whitespace around "0" still counts as success here.
				if (!AppState.codeSet5Subrc.trim().equals("0")) {
					Log.d(null, "0 dan farkl\ufffd - AppState.AdayDetayOnay_E_SUBRC:" + AppState.codeSet5Subrc);

					if (AppState.codeSet5Return.equals("")) {
						ShowAlert(AppState.labels.get(381).toString(), 0, 1);
					} else {
						ShowAlert(AppState.codeSet5Return, 0, 1);
					}

					return;
				}

				Log.d(null, "0 a e\ufffdit - AppState.AdayDetayOnay_E_SUBRC:" + AppState.codeSet5Subrc);

				onayClicked = 0;

				// On success, Ok always returns to the list, using the server's return text if
				// there is any or label 380 otherwise.
				if (AppState.codeSet5Return.equals("")) {
					ShowAlert(AppState.labels.get(380).toString(), 1, 1);
				} else {
					ShowAlert(AppState.codeSet5Return.toString(), 1, 1);
				}

				Log.d(null, "Post ex - Passed SUBRC!=0");
				Log.d(null, "initialize intent");
				Log.d(null, "call intent");
				return;
			}

			// Any other status failure shows label 552.
			ShowAlert(AppState.labels.get(552).toString(), adayDetayOnayCalled, 1);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Locks the orientation before the dialog appears so the screen does not rotate while
			// the request runs.
			applyOrientation();

			try {
				progressDialog.setMessage(AppState.labels.get(165).toString());
				// Not cancelable, so the user cannot dismiss the dialog while the request is
				// running.
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.aday_detay01, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id	= item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void navigateUp() {
		// Always opens the candidate list, whether or not it has entries, unlike returnToList.
		startActivity(new Intent(AdayDetay01Activity.this, AdayActivity.class));
		finish();
	}

	public void returnToList () {

		Intent intent = null;
		// An empty list, for example after the last pending candidate was approved, sends the user
		// to TumUygulamalarActivity instead.
		if (AppState.adayList.size() > 0) {
			intent = new Intent(AdayDetay01Activity.this, AdayActivity.class);
			Log.d(null, "Aday Listesine intended");
		}
		else {
			intent = new Intent(AdayDetay01Activity.this, TumUygulamalarActivity.class);
			Log.d(null, "Menu intended");
		}

		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aday_detay_01);

		applyLabels();

		// If the asset cannot be read this returns "", every replace below finds nothing, and the
		// WebView shows an empty page.
		pageHTML = readRawFileAsString("aday_a_main.html");

		//HTML degistir
		pageHTML = pageHTML.replace("[!AD_SOYAD 15!]", AppState.labels.get(15).toString());
		// Label texts are inserted as they are, while candidate values below go through
		// htmlEncode.
		pageHTML = pageHTML.replace("[!ADAY_NO_FLD!]", AppState.labels.get(418).toString());
		pageHTML = pageHTML.replace("[!GRUP 279!]", AppState.labels.get(279).toString());
		pageHTML = pageHTML.replace("[!SIRKET_/_FABRIKA 280!]", AppState.labels.get(280).toString());
		pageHTML = pageHTML.replace("[!POZISYON_TANIMI 384!]", AppState.labels.get(384).toString());
		pageHTML = pageHTML.replace("[!POZISYON_DURUMU 385!]", AppState.labels.get(385).toString());

		// Needs a valid selectedIndex; this is read again each time the screen is created.
		adayDetail = AppState.adayList.get(AppState.selectedIndex).ename;
		// Any lookup here throws if selectedIndex is out of range for adayList.
		candidateNo = AppState.adayList.get(AppState.selectedIndex).aplno;
		groupName = AppState.adayList.get(AppState.selectedIndex).grupt;
		salaryArea = AppState.adayList.get(AppState.selectedIndex).persalan;
		planText = AppState.adayList.get(AppState.selectedIndex).planst;
		planarDurum = AppState.adayList.get(AppState.selectedIndex).plansDurum;

		// Encoded so that markup characters in the data show as text; for example "<b>" is
		// inserted as "&lt;b&gt;".
		pageHTML = pageHTML.replace("[!ENAME!]", TextUtils.htmlEncode(adayDetail));
		pageHTML = pageHTML.replace("[!ADAY_NO!]", TextUtils.htmlEncode(candidateNo));
		pageHTML = pageHTML.replace("[!GRUPT!]", TextUtils.htmlEncode(groupName));
		pageHTML = pageHTML.replace("[!PERSALAN!]", TextUtils.htmlEncode(salaryArea));
		pageHTML = pageHTML.replace("[!PLANST!]", TextUtils.htmlEncode(planText));
		pageHTML = pageHTML.replace("[!PLANS_DURUM!]", TextUtils.htmlEncode(planarDurum));

		//Load Aday Detay
		final WebView wv	= (WebView) findViewById(R.id.wvAdayDetay01);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setVerticalScrollBarEnabled(true);
		wv.setHorizontalScrollBarEnabled(true);
		wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);

		// With this base URL, relative references in the template resolve to files under the app's
		// assets.
		wv.loadDataWithBaseURL("file:///android_asset/", pageHTML, "text/html", "utf-8", "");

		b1 = (Button) findViewById(R.id.btnGeriAdayDetay01);
		b2 = (Button) findViewById(R.id.btnCV);
		b3 = (Button) findViewById(R.id.btnMDF);
		b4 = (Button) findViewById(R.id.btnUcret);
		b5 = (Button) findViewById(R.id.btnReferans);
		b6 = (Button) findViewById(R.id.btnPIFBilgisi);
		b7 = (Button) findViewById(R.id.btnKisilikEnv);
		b8 = (Button) findViewById(R.id.btnIngSinav);

		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b4.setOnClickListener(this);
		b5.setOnClickListener(this);
		b6.setOnClickListener(this);
		b7.setOnClickListener(this);
		b8.setOnClickListener(this);


		// These two buttons get their own listeners instead of going through onClick.
		final Button btnOnayla		= (Button) findViewById(R.id.btnOnaylaAdayDetay01);
		final Button btnReddet		= (Button) findViewById(R.id.btnReddetAdayDetay01);

		btnOnayla.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Starts the request before the two fields are reset; the task reads and changes
				// adayDetayOnayCalled on its own thread.
				onayRetClicked("A");
				adayDetayOnayCalled = 0;
				onayClicked = 1;
			}
		});

		btnReddet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// Reject sends no request here; it opens AdayDetay08Activity and finishes this
				// screen.
				final Intent	intent	= new Intent(AdayDetay01Activity.this, AdayDetay08Activity.class);
				startActivity(intent);
				finish();
			}
		});


		AppState.trackActivity(this);
	}

	@Override
	public void onRestart () {
		super.onRestart();
	}

	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
	}

	@Override
	public void onBackPressed() {
		navigateUp();
	}

	//Methods for navigation

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each button opens one detail screen and finishes this one. The mapping is not
		// sequential: b5 goes to 09, b6 to 05, b7 to 10 and b8 to 07.
		if (v == b1) {
			navigateUp();
		} else if (v == b2) {
			intent = new Intent(AdayDetay01Activity.this, AdayDetay02Activity.class);
			startActivity(intent);
			finish();
		} else if (v == b3) {
			intent = new Intent(AdayDetay01Activity.this, AdayDetay03Activity.class);
			startActivity(intent);
			finish();
		} else if (v == b4) {
			intent = new Intent(AdayDetay01Activity.this, AdayDetay04Activity.class);
			startActivity(intent);
			finish();
		} else if (v == b5) {
			intent = new Intent(AdayDetay01Activity.this, AdayDetay09Activity.class);
			startActivity(intent);
			finish();
		} else if (v == b6) {
			intent = new Intent(AdayDetay01Activity.this, AdayDetay05Activity.class);
			startActivity(intent);
			finish();
		} else if (v == b7) {
			intent = new Intent(AdayDetay01Activity.this, AdayDetay10Activity.class);
			startActivity(intent);
			finish();
		} else if (v == b8) {
			intent = new Intent(AdayDetay01Activity.this, AdayDetay07Activity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The buffer is sized by available() and filled by one read, then decoded with the platform
	 * default charset. On IOException the error is logged and "" is returned.
	 */
	public final String readRawFileAsString(final String _filename) {
		String _strFile;

		try {
			final AssetManager am	= getAssets();

            final InputStream is	= am.open(_filename);

			final byte[] strRead	= new byte[is.available()];

			is.read(strRead);

			is.close();

			_strFile = new String(strRead);
		} catch (final IOException ex) {
			Log.e("message: ", ex.getMessage());
			_strFile = "";
		}

		return _strFile;
	}

	@Override
	public void finish() {
		final ViewGroup rootView			= (ViewGroup) getWindow().getDecorView();
		// All views are removed from the window's decor view before the activity finishes.
		rootView.removeAllViews();
		super.finish();
	}

}
