/*
 * Shows a menu screen where three icon-and-caption pairs each fetch a list from the app server and
 * open a list activity, alongside back, user operations, help, refresh and install buttons. Every
 * request calls resetPendingFlags, sets one pending flag, builds a tag string from AppState fields
 * and runs it on a fresh ServerRequestTask. doInBackground chooses its parser by that flag, and
 * onPostExecute chooses its reaction by the same flag. A version mismatch with
 * AppState.androidVersion can set AppState.updateRequired, which blocks the list requests until
 * the install button is used.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.AppServerUtils;
import unnamed.DeviceUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class Menu_Satinalma_Activity extends Activity {
	/**
	 * Only one task is kept. Each new request cancels the previous one before replacing this
	 * field, and onDestroy cancels whatever is left.
	 */
	public ServerRequestTask requestTask;
	/**
	 * Loaded lazily from the default shared preferences. Several methods recreate it when it is
	 * null before writing, and logout always reloads it.
	 */
	public SharedPreferences prefs;
	/**
	 * A pending flag is 1 when the running task serves that request and 0 otherwise.
	 * doInBackground and onPostExecute test the flags in a fixed order, so the first flag found at
	 * 1 decides how the reply is parsed and handled.
	 */
	public int pendingSatList = 0;
	public int pendingTeklif = 0;
	public int pendingSiparis = 0;
	public int pendingDetail = 0;
	public int pendingSession = 0;
	public int pendingTalep = 0;
	public int pendingKur = 0;
	public int pendingUpload = 0;
	public int pendingVersion = 0;
	public int pendingIzin = 0;
	public int pendingNotice = 0;
	public int pendingPerinfo = 0;
	/**
	 * When this is 1, onPostExecute only reports errors and expiry notices, resets it to 0, and
	 * skips the perinfo and list handling.
	 */
	public int showErrors = 0;

	/**
	 * Opens MenuActivity and finishes this screen. The back button and the system back key both
	 * call it, so both leave the same way.
	 */
	public void goToMenu() {
        getIntent().getIntExtra("intentRootActivity", 1);

        Intent menuIntent = new Intent(Menu_Satinalma_Activity.this, MenuActivity.class);
        startActivity(menuIntent);
		finish();
	}

	/**
	 * Clears every pending flag and AppState.pageState. Each request path calls this first,
	 * so at most one flag is 1 when a task starts.
	 */
	public void resetPendingFlags() {
		AppState.pageState = 0;
		pendingNotice = 0;
		pendingDetail = 0;
		pendingSession = 0;
		pendingTalep = 0;
		pendingKur = 0;
		pendingUpload = 0;
		pendingVersion = 0;
		pendingIzin = 0;
		pendingPerinfo = 0;
		pendingTeklif=0;
		pendingSatList=0;
		pendingSiparis=0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Labels and badges are applied right after the layout is set because both look views up
		// by id. updateNotificationBadges reads AppState.userInfo fields whenever the active group
		// matches one of its five names.
		setContentView(R.layout.activity_menu_satinalma);
		applyLabels();
		updateNotificationBadges();

		if(prefs==null){
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		// Records this screen's start page id with commit, which writes synchronously before
		// onCreate continues.
		SharedPreferences.Editor editor1 = prefs.edit();
		AppState.startPageId="3";
		editor1.putString("start_page_id", AppState.startPageId);
		editor1.commit();

		Button btnYenile = (Button) findViewById(R.id.btnYenile);
		 btnYenile.setOnClickListener(new View.OnClickListener() {
	 			 @Override
	 			 public void onClick(View v) {
	 				fetchPerInfo(v);
	 			 }
	 	});

		Button btnSatinalmaHelp = (Button) findViewById(R.id.btnSatinalmaHelp);

		 btnSatinalmaHelp.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // The help text is shown with subs 0, so closing it triggers nothing further.
				 String s=AppState.labels.get(583).toString();
				 showAlert(s,0,0);
			 }
		 });

		TextView tv = (TextView) findViewById(R.id.tvVersionSatinalmaMenu);
		tv.setText(AppState.appVersion);

		// A pageState of 1 starts a perinfo fetch on entry; otherwise the cached version values
		// are compared here. resetPendingFlags sets pageState back to 0 at the start of every
		// request.
		if (AppState.pageState == 1) {
			fetchPerInfo(null);
		} else {
			AppState.updateRequired = false;
			String pureCurrent;
			// A leading t is dropped before comparing, so an appVersion of tX matches an
			// androidVersion of X. On a mismatch the alert always appears, but updateRequired
			// becomes true only when androidForceUpdate is 1, and only that blocks the list
			// requests.
			if (AppState.appVersion.startsWith("t"))
				pureCurrent = AppState.appVersion.substring(1);
			else
				pureCurrent = AppState.appVersion;
			if(!pureCurrent.equals(AppState.androidVersion)) {
				if (AppState.androidForceUpdate==1) {
					AppState.updateRequired = true;
				}
				showAlert(AppState.labels.get(415).toString(),0,1);
        	}
		}

		final Button btnKullanici = (Button) findViewById(R.id.btnKullaniciIslemleriSatinalmaMenu);
		btnKullanici.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu_Satinalma_Activity.this,
						KullaniciIslemleriActivity.class);

				AppState.userOpsCaller=4;

				startActivity(intent);
				finish();
			}
		});

		final Button btnKur = (Button) findViewById(R.id.btnKurSatinalmaMenu);
		btnKur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens AppState.url with ACTION_VIEW, then finishes this screen and calls
				// AppState.finishActivities with it. The visibility changes before that are made
				// on a screen that is about to close.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(AppState.url));
				startActivity(intent);
				btnKullanici.setVisibility(View.VISIBLE);
				btnKur.setVisibility(View.GONE);
				finish();
				AppState.finishActivities(Menu_Satinalma_Activity.this);
			}
		});

		// This icon and the caption below register identical handlers, as do the other two pairs.
		// A change to one request must be copied to its twin.
		ImageView iv = (ImageView) findViewById(R.id.ivIconSatinalmaTalepleri);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While updateRequired is true no request is sent; instead the install button is
				// shown and the update alert repeats.
				if (!AppState.updateRequired) {
					// The flags are reset and set before the userInfo check, so an early return
					// leaves pendingSatList at 1 with no task running.
					resetPendingFlags();
					pendingSatList = 1;
					try {
						// A null userInfo shows the label 408 alert and sends nothing, because the
						// request below dereferences userInfo for the language.
						if (AppState.userInfo == null) {
							showAlert(AppState.labels.get(408).toString(),0,1);
							return;
						}
					} catch (Exception e) {
					}

					// Values are concatenated into the tags as they are. Of all the requests here,
					// only fetchPerInfo escapes a field.
					String req="<GNS><OBJECT>GET_SAT_LIST</OBJECT>";
					req+="<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>";
					req+="<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>";
					req+="<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>";
					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<DEVICE>"+AppState.deviceId+"</DEVICE>";
					req+="<VERSION>"+AppState.appVersion+"</VERSION>";

					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<USERID>"+AppState.userId+"</USERID>";
					req+="<SATGROUP>"+AppState.activeSatGroup+"</SATGROUP></GNS>";

					// cancel(true) means the old task's onPostExecute will not run, so a stale
					// reply cannot open a screen. AsyncTask calls onCancelled instead.
					if (requestTask != null)
						try {

							requestTask.cancel(true);
							Log.d(null,"socket cancelled");

						} catch (Exception e) {
						}
					requestTask = new ServerRequestTask(Menu_Satinalma_Activity.this);

					// execute passes req to doInBackground as command[0]. Before that,
					// onPreExecute runs on the UI thread to lock the orientation and show the
					// progress dialog.
					requestTask.execute(req);
				} else {
					btnKur.setVisibility(View.VISIBLE);
					String s=AppState.labels.get(415).toString();
					showAlert(s,0,1);
				}
			}
		});

		TextView tv1 = (TextView) findViewById(R.id.tvIconSatinalmaTalepleriText);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppState.updateRequired) {
					resetPendingFlags();
					pendingSatList = 1;
					try {
						if (AppState.userInfo == null) {
							showAlert(AppState.labels.get(408).toString(),0,1);
							return;
						}
					} catch (Exception e) {
					}

					String req="<GNS><OBJECT>GET_SAT_LIST</OBJECT>";
					req+="<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>";
					req+="<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>";
					req+="<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>";
					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<DEVICE>"+AppState.deviceId+"</DEVICE>";
					req+="<VERSION>"+AppState.appVersion+"</VERSION>";

					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<USERID>"+AppState.userId+"</USERID>";
					req+="<SATGROUP>"+AppState.activeSatGroup+"</SATGROUP></GNS>";

					if (requestTask != null)
						try {

							requestTask.cancel(true);
							Log.d(null,"socket cancelled");

						} catch (Exception e) {
						}
					requestTask = new ServerRequestTask(Menu_Satinalma_Activity.this);

					requestTask.execute(req);
				} else {
					btnKur.setVisibility(View.VISIBLE);
					String s=AppState.labels.get(415).toString();
					showAlert(s,0,1);
				}
			}
		});

		// Same pattern with pendingTeklif and the GET_TEKLIF_LIST object. Its reply fills
		// AppState.teklifGroups.
		iv = (ImageView) findViewById(R.id.ivIconTeklif);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppState.updateRequired) {
					resetPendingFlags();
					pendingTeklif = 1;
					try {
						if (AppState.userInfo == null) {
							showAlert(AppState.labels.get(408).toString(),0,1);
							return;
						}
					} catch (Exception e) {
					}

					String req="<GNS><OBJECT>GET_TEKLIF_LIST</OBJECT>";
					req+="<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>";
					req+="<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>";
					req+="<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>";
					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<DEVICE>"+AppState.deviceId+"</DEVICE>";
					req+="<VERSION>"+AppState.appVersion+"</VERSION>";
					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<USERID>"+AppState.userId+"</USERID>";
					req+="<SATGROUP>"+AppState.activeSatGroup+"</SATGROUP></GNS>";

					if (requestTask != null)
						try {

							requestTask.cancel(true);
							Log.d(null,"socket cancelled");

						} catch (Exception e) {
						}
					requestTask = new ServerRequestTask(Menu_Satinalma_Activity.this);

					requestTask.execute(req);
				} else {
					btnKur.setVisibility(View.VISIBLE);
					String s=AppState.labels.get(415).toString();
					showAlert(s,0,1);
				}
			}
		});

		tv1 = (TextView) findViewById(R.id.tvIconTeklifText);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppState.updateRequired) {
					resetPendingFlags();
					pendingTeklif = 1;
					try {
						if (AppState.userInfo == null) {
							showAlert(AppState.labels.get(408).toString(),0,1);
							return;
						}
					} catch (Exception e) {
					}

					String req="<GNS><OBJECT>GET_TEKLIF_LIST</OBJECT>";
					req+="<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>";
					req+="<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>";
					req+="<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>";
					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<DEVICE>"+AppState.deviceId+"</DEVICE>";
					req+="<VERSION>"+AppState.appVersion+"</VERSION>";
					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<USERID>"+AppState.userId+"</USERID>";
					req+="<SATGROUP>"+AppState.activeSatGroup+"</SATGROUP></GNS>";

					if (requestTask != null)
						try {

							requestTask.cancel(true);
							Log.d(null,"socket cancelled");

						} catch (Exception e) {
						}
					requestTask = new ServerRequestTask(Menu_Satinalma_Activity.this);

					requestTask.execute(req);
				} else {
					btnKur.setVisibility(View.VISIBLE);
					String s=AppState.labels.get(415).toString();
					showAlert(s,0,1);
				}
			}
		});

		// Same pattern with pendingSiparis and the GET_SAS_LIST object. Its reply fills
		// AppState.sasRecords.
		iv = (ImageView) findViewById(R.id.ivIconSatinalmaSiparisleri);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppState.updateRequired) {
					resetPendingFlags();
					pendingSiparis = 1;
					try {
						if (AppState.userInfo == null) {
							showAlert(AppState.labels.get(408).toString(),0,1);
							return;
						}
					} catch (Exception e) {
					}

					String req="<GNS><OBJECT>GET_SAS_LIST</OBJECT>";
					req+="<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>";
					req+="<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>";
					req+="<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>";
					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<DEVICE>"+AppState.deviceId+"</DEVICE>";
					req+="<VERSION>"+AppState.appVersion+"</VERSION>";

					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<USERID>"+AppState.userId+"</USERID>";

					req+="<SATGROUP>"+AppState.activeSatGroup+"</SATGROUP></GNS>";

					if (requestTask != null)
						try {

							requestTask.cancel(true);
							Log.d(null,"socket cancelled");

						} catch (Exception e) {
						}
					requestTask = new ServerRequestTask(Menu_Satinalma_Activity.this);

					requestTask.execute(req);
				} else {
					btnKur.setVisibility(View.VISIBLE);
					String s=AppState.labels.get(415).toString();
					showAlert(s,0,1);
				}
			}
		});

		tv1 = (TextView) findViewById(R.id.tvIconSatinalmaSiparisleriText);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppState.updateRequired) {
					resetPendingFlags();
					pendingSiparis = 1;
					try {
						if (AppState.userInfo == null) {
							showAlert(AppState.labels.get(408).toString(),0,1);
							return;
						}
					} catch (Exception e) {
					}

					String req="<GNS><OBJECT>GET_SAS_LIST</OBJECT>";
					req+="<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>";
					req+="<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>";
					req+="<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>";
					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<DEVICE>"+AppState.deviceId+"</DEVICE>";
					req+="<VERSION>"+AppState.appVersion+"</VERSION>";

					req+="<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>";
					req+="<USERID>"+AppState.userId+"</USERID>";

					req+="<SATGROUP>"+AppState.activeSatGroup+"</SATGROUP></GNS>";

					if (requestTask != null)
						try {

							requestTask.cancel(true);
							Log.d(null,"socket cancelled");

						} catch (Exception e) {
						}
					requestTask = new ServerRequestTask(Menu_Satinalma_Activity.this);

					requestTask.execute(req);
				} else {
					btnKur.setVisibility(View.VISIBLE);
					String s=AppState.labels.get(415).toString();
					showAlert(s,0,1);
				}
			}
		});


		Button bt;
		bt = (Button) findViewById(R.id.btnGeriSatinalmaMenu);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMenu();
			}
		});

		// The user operations button is hidden unless profilEnabled is exactly the string 1.
		// INVISIBLE keeps its space in the layout.
		if (!AppState.profilEnabled.equals("1")) {
			btnKullanici.setVisibility(View.INVISIBLE);
		}

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu__satinalma_, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Picks three counters from AppState.userInfo by the active group name; an unmatched name
	 * leaves all three at 0. Each nonzero count is written into its badge and made visible, while
	 * a zero leaves that badge as it was. For example, counts 3, 0 and 7 show badges 3 and 7 and
	 * leave the middle badge untouched, so hideNotificationTexts must run first for a zero to
	 * clear an old badge.
	 */
	public final void updateNotificationBadges() {
		int nCntSatinalmaTalepleri=0, nCntTeklif=0, nCntSatinalmaSiparisleri=0;
			if (AppState.activeSatGroup.equals("PASABAHCE")) {
			nCntSatinalmaTalepleri = AppState.userInfo.satPasabahce;
			nCntTeklif = AppState.userInfo.teklifPasabahce;
			nCntSatinalmaSiparisleri = AppState.userInfo.sasPasabahce;
		}
		else if (AppState.activeSatGroup.equals("ANADOLUCAM")) {
			nCntSatinalmaTalepleri = AppState.userInfo.satAnadolucam;
			nCntTeklif = AppState.userInfo.teklifAnadolucam;
			nCntSatinalmaSiparisleri = AppState.userInfo.sasAnadolucam;
		}
		else if (AppState.activeSatGroup.equals("KIMYASALLAR")) {
			nCntSatinalmaTalepleri = AppState.userInfo.satKimyasallar;
			nCntTeklif = AppState.userInfo.teklifKimyasallar;
			nCntSatinalmaSiparisleri = AppState.userInfo.sasKimyasallar;
		}
		else if (AppState.activeSatGroup.equals("DUZCAM")) {
			nCntSatinalmaTalepleri = AppState.userInfo.satDuzcam;
			nCntTeklif = AppState.userInfo.teklifDuzcam;
			nCntSatinalmaSiparisleri = AppState.userInfo.sasDuzcam;
		}
		else if (AppState.activeSatGroup.equals("MERKEZ")) {
			nCntSatinalmaTalepleri = AppState.userInfo.satMerkez;
			nCntTeklif = AppState.userInfo.teklifMerkez;
			nCntSatinalmaSiparisleri = AppState.userInfo.sasMerkez;
		}

		// Comparing the decimal string with 0 matches comparing the int with 0, so a negative
		// count would also be shown.
		String s = Integer.toString(nCntSatinalmaTalepleri);
		if (!s.equals("0")) {
			TextView tv = (TextView) findViewById(R.id.tvNotificationSatinalmaTalepleriText);
			tv.setText(s);
			tv.setVisibility(View.VISIBLE);
		}

		s = Integer.toString(nCntTeklif);
		if (!s.equals("0")) {
			TextView tv = (TextView) findViewById(R.id.tvNotificationTeklifText);
			tv.setText(s);
			tv.setVisibility(View.VISIBLE);
		}

		s = Integer.toString(nCntSatinalmaSiparisleri);
		if (!s.equals("0")) {
			TextView tv = (TextView) findViewById(R.id.tvNotificationSatinalmaSiparisleriText);
			tv.setText(s);
			tv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Hides the badges, marks a perinfo request and sends GET_PERINFO with the session fields, the
	 * device token and the stored password. If the reply passes, the same task may also download
	 * labels. onPostExecute then refreshes the badges, the user id and the version state.
	 */
	public final void fetchPerInfo(View v) {
		hideNotificationTexts();
		resetPendingFlags();
		pendingPerinfo = 1;
		String s="";
		// A null device token is sent as an empty tag. getDeviceToken is called a second time to
		// read the value.
		if(DeviceUtils.getDeviceToken(Menu_Satinalma_Activity.this)!=null)
			s=DeviceUtils.getDeviceToken(Menu_Satinalma_Activity.this);
		String req ="";
		req+="<GNS><OBJECT>GET_PERINFO</OBJECT>";
		req+="<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>";
		req+="<LOGIN_USER_ID>"+AppState.userId+"</LOGIN_USER_ID>";
		req+="<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>";
		req+="<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>";
		req+="<DEVICE_TOKEN>"+s+"</DEVICE_TOKEN>";
		req+="<DEVICE>"+AppState.deviceId+"</DEVICE>";
		req+="<VERSION>"+AppState.appVersion+"</VERSION>";
		req+="<USER_ID>"+AppState.userId+"</USER_ID>";
		// Only the password is HTML-encoded, so characters such as < or & in it cannot break the
		// tag structure.
		req+="<PASSWORD>"+TextUtils.htmlEncode(AppState.password)+"</PASSWORD>";
		req+="<EXP_MSG_DATE>"+AppState.today+"</EXP_MSG_DATE></GNS>";

		if (requestTask != null)
			try {

				requestTask.cancel(true);
				Log.d(null,"socket cancelled");

			} catch (Exception e) {
			}
		requestTask = new ServerRequestTask(Menu_Satinalma_Activity.this);

		requestTask.execute(req);
	}


	/**
	 * Runs one server exchange off the UI thread, with a progress dialog shown and the orientation
	 * locked while it runs. It reads the activity's pending flags in both doInBackground and
	 * onPostExecute, so those flags must stay unchanged between execute and completion.
	 */
	public class ServerRequestTask extends AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog progressDialog;
		/**
		 * If creation fails here, the exception is swallowed and progressDialog stays null;
		 * onPreExecute then tries again.
		 */
		public ServerRequestTask(Menu_Satinalma_Activity activity){
			 try{
				 progressDialog = new ProgressDialog(activity);
			 }
			 catch(Exception deep){
			 }
		}

		// Sends the request and parses the reply according to the pending flag.
		@Override
		public ServiceResult doInBackground(String... command) {
			// Only the first argument is used, and every caller passes exactly one string.
			String s = command[0];
			StringBuilder recvBuf = new StringBuilder();
			StringBuilder errMsg  = new StringBuilder();
			ServiceResult result   = new ServiceResult();
			// fetchSocketData fills recvBuf with the reply and errMsg with error text, returning a
			// negative code on failure. That code and text go back unchanged to onPostExecute.
			int errorCode = AppServerUtils.fetchSocketData(s, recvBuf, errMsg);


			if( errorCode < 0 ) {
				result.setMessage(errMsg.toString());
				result.setCode(errorCode);
				return result;
			}

			// A perinfo reply is first checked for a status code. Any nonzero code stops here, and
			// the code -5678 replaces the server message with label 645.
			if (pendingPerinfo == 1) {
				ResponseStatus responseStatus = new ResponseStatus();

				AppServerUtils.parseStatus(recvBuf.toString(), responseStatus);

				if( responseStatus.getCode() != 0 ) {
					result.setCode( responseStatus.getCode() );
					if( responseStatus.getCode() == -5678 )
						result.setMessage( AppState.labels.get(645).toString() );
					else
						result.setMessage( responseStatus.getMessage() );
					return result;
				}

				// Parsing happens before the label decision, which reads AppState.labelVersion and
				// AppState.wp8LabelsVersion.
				AppServerUtils.parsePerInfo(Menu_Satinalma_Activity.this, prefs, recvBuf.toString());

				// no need to ask server for language labels if current version is
				// the same

				if (!AppState.labelVersion.equals("")) {
					// Labels are skipped only when labelVersion is non-empty and equal to
					// wp8LabelsVersion, so an empty labelVersion always forces a download.
					if (AppState.labelVersion.equals(AppState.wp8LabelsVersion)) {
						result.setData(recvBuf.toString());
						result.setCode(0);
						return result;
					}
				}

				// we must load labels
				AppState.labelsPending = true;
				// A second exchange on the same background thread fetches labels in the user's
				// language. A failure returns its own code and message, and success returns the
				// labels reply as data instead of the perinfo reply.
				AppState.labelsReady = true;
				s = "<GNS><OBJECT>GET_LABELS</OBJECT><AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID><SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY><SESSION_ID>"+AppState.sessionId+"</SESSION_ID><DEVICE>"+AppState.deviceId+"</DEVICE><VERSION>"+AppState.appVersion+"</VERSION><I_LANGU>"+AppState.userInfo.getLangu()+"</I_LANGU></GNS>";



				StringBuilder recvBuf1 = new StringBuilder();
				StringBuilder errMsg1  = new StringBuilder();
				ServiceResult result1   = new ServiceResult();
				errorCode = AppServerUtils.fetchSocketData(s, recvBuf1, errMsg1);
				if( errorCode < 0 ) {
					result1.setMessage(errMsg1.toString());
					result1.setCode(errorCode);
					return result1;
				}

				// Labels are parsed here in the background, before onPostExecute shows any alert
				// built from them.
				AppServerUtils.parseGlobalLabels(recvBuf1.toString());

				result1.setData(recvBuf1.toString());
				result1.setCode(0);
				return result1;
			}
			
			if (pendingSatList == 1) {
				// Each list is cleared before parsing so records from an earlier reply never
				// remain. An empty result makes onPostExecute show label 207 instead of opening
				// the list screen.
				AppState.satRecords.clear();
				errorCode = AppServerUtils.parseSatRows(recvBuf.toString(), AppState.satRecords);
				if( errorCode < 0 ) {
					// On a parse failure the code comes from the parser, but the message is the
					// fetch's error text, read after a fetch that succeeded.
					result.setMessage(errMsg.toString());
					result.setCode(errorCode);
					return result;
				}
				result.setData(recvBuf.toString());
				result.setCode(0);
				return result;
			}
			
			if (pendingTeklif == 1) {
				AppState.teklifGroups.clear();
				errorCode = AppServerUtils.parseTeklifRows(recvBuf.toString(), AppState.teklifGroups);
				if( errorCode < 0 ) {
					result.setMessage(errMsg.toString());
					result.setCode(errorCode);
					return result;
				}
				result.setData(recvBuf.toString());
				result.setCode(0);
				return result;
			}
			
			if (pendingSiparis == 1) {
				AppState.sasRecords.clear();
				errorCode = AppServerUtils.parseSasRows(recvBuf.toString(), AppState.sasRecords);
				if( errorCode < 0 ) {
					result.setMessage(errMsg.toString());
					result.setCode(errorCode);
					return result;
				}
				result.setData(recvBuf.toString());
				result.setCode(0);
				return result;
			}

			// With no flag set, the raw reply is returned as a success.
			result.setData(recvBuf.toString());
			result.setCode(0);
			return result;
		}

		@Override
		public void onPostExecute(ServiceResult r) {
			// Whatever the result, the dialog is dismissed and the orientation unlocked first.
			try {
				if (progressDialog != null)
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
			} catch (Exception e) {
			}

			unlockOrientation();

			// In error-only mode, codes -5001, -5002 and -5003 show their labels with subs 2, so
			// closing the alert logs out, and -5555 shows label 552. Otherwise a pending socket
			// error or result message shows label 408, and an expiry notice comes last. Each
			// message source is cleared as it is shown, so it appears only once.
			if(showErrors==1){
				showErrors=0;
				if (r.getCode() == -5001) {
					showAlert(AppState.labels.get(444).toString(),2,1);
				} else if (r.getCode() == -5002) {
					showAlert(AppState.labels.get(506).toString(),2,1);
	             } else if (r.getCode() == -5003) {
	            	  showAlert(AppState.labels.get(507).toString(),2,1);
	            } else if (r.getCode() == -5555) {
		    			showAlert(AppState.labels.get(552).toString(),0,1);
		         }
				else if(!AppState.socketErrorMessage.equals("")){
					AppState.socketErrorMessage="";
					showAlert(AppState.labels.get(408).toString(),0,1);
				}
				else if(!r.getMessage().equals("")){
					r.setMessage("");
					showAlert(AppState.labels.get(408).toString(),0,1);
				}

				else if(!AppState.expLeftDays.equals("")){
					if(prefs==null){
						prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					}
					// The expiry notice saves today as exp_msg_date and picks its text by
					// expLeftDays: 0 uses label 508, 1 uses label 514, and any other value fills
					// EXP_LEFT_DAYS in label 505. For example, 12 gives that template with 12 in
					// place.
					SharedPreferences.Editor editor2 = prefs.edit();
					editor2.putString("exp_msg_date", AppState.today);
					editor2.commit();
					String statement="";
					if(AppState.expLeftDays.equals("0")){
						statement = AppState.labels.get(508).toString();
					}
					else if(AppState.expLeftDays.equals("1")){
						statement = AppState.labels.get(514).toString();
					}
					else {
						statement = AppState.labels.get(505).toString();
						statement= statement.replace("EXP_LEFT_DAYS", AppState.expLeftDays);
					}

					AppState.expLeftDays="";
					showAlert(statement,0,1);
				}
	        }
	        else{
	        	// After a perinfo exchange the badges are refreshed, the flag is cleared, and
	        	// userId and pernr are taken from userInfo and stored. All of this happens before
	        	// the result code is checked, so it runs even when the reply carried an error
	        	// code.
	        	if (pendingPerinfo==1) {
					updateNotificationBadges();
					pendingPerinfo = 0;
					AppState.userId=AppState.userInfo.getUserId();
					AppState.pernr=AppState.userInfo.getPernr();
					if(prefs==null){
						prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					}
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("user_id", AppState.userId);
					editor.commit();

					// The second commit writes pernr through the same editor that already
					// committed user_id.
					editor.putString("pernr", AppState.pernr);
					editor.commit();

					// In this branch the expiry notice is checked before socket and message
					// errors, the reverse of the error-only order. Every case returns after its
					// alert.
					if (r.getCode() == -5001) {
						showAlert(AppState.labels.get(444).toString(),2,1);
						return;
					} else if (r.getCode() == -5002) {
						showAlert(AppState.labels.get(506).toString(),2,1);
						return;
		             } else if (r.getCode() == -5003) {
		            	  showAlert(AppState.labels.get(507).toString(),2,1);
		            	  return;
		            } else if (r.getCode() == -5555) {
			    			showAlert(AppState.labels.get(552).toString(),0,1);
			    			return;
			         }

					else if(!AppState.expLeftDays.equals("")){
						if(prefs==null){
							prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						}
						SharedPreferences.Editor editor2 = prefs.edit();
						editor2.putString("exp_msg_date", AppState.today);
						editor2.commit();
						String statement="";
						if(AppState.expLeftDays.equals("0")){
							statement = AppState.labels.get(508).toString();
						}
						else if(AppState.expLeftDays.equals("1")){
							statement = AppState.labels.get(514).toString();
						}
						else {
							statement = AppState.labels.get(505).toString();
							statement= statement.replace("EXP_LEFT_DAYS", AppState.expLeftDays);
						}

						AppState.expLeftDays="";
						showAlert(statement,0,1);
						return;
					}
					else if(!AppState.socketErrorMessage.equals("")){
						AppState.socketErrorMessage="";
						showAlert(AppState.labels.get(408).toString(),0,1);
						return;
		        	}
			        else if(!r.getMessage().equals("")){
			        	r.setMessage("");
			        	showAlert(AppState.labels.get(408).toString(),0,1);
			        	return;
			     	}
					else{
						final Button btnKur = (Button) findViewById(R.id.btnKurSatinalmaMenu);
						final Button btnKullanici = (Button) findViewById(R.id.btnKullaniciIslemleriSatinalmaMenu);

						AppState.updateRequired = false;
						String pureCurrent;
						if (AppState.appVersion.startsWith("t"))
							pureCurrent = AppState.appVersion.substring(1);
						else
							pureCurrent = AppState.appVersion;
						if(!pureCurrent.equals(AppState.androidVersion)) {
							if (AppState.androidForceUpdate==1) {
								AppState.updateRequired = true;
							}

							btnKur.setVisibility(View.VISIBLE);
							btnKullanici.setVisibility(View.GONE);

							showAlert(AppState.labels.get(415).toString(),0,1);
						}
					}
				}

				// Shared checks for list replies. A clean perinfo reply also reaches this point,
				// but with no list flag set nothing further happens.
				if(!AppState.socketErrorMessage.equals("")){
					AppState.socketErrorMessage="";
					showAlert(AppState.labels.get(408).toString(),0,1);
				}
                else if(!r.getMessage().equals("")){
                	r.setMessage("");
                	showAlert(AppState.labels.get(408).toString(),0,1);
             }
             else{

		         // A list reply opens its list screen only when updateRequired is false and the
		         // parsed collection is non-empty. The root level is set to 2 and this screen
		         // finishes, so leaving the list never returns to this instance.
		         if (pendingSatList == 1) {
			  			if (AppState.updateRequired) {
			  			   String s=AppState.labels.get(415).toString();
			  			   showAlert(s,0,1);
			  			 }
			  		   else {
					        pendingSatList = 0;
					        if (AppState.userInfo.equals(null))
					        	showAlert(AppState.labels.get(408).toString(),0,1);
					        else {						 
							        if (AppState.satRecords.size() > 0) {
							        	AppState.satRootLevel = 2;
										Intent intent = new Intent(Menu_Satinalma_Activity.this,
										     SATListesiActivity.class);
										intent.putExtra("intentRootActivitySAT", 2);
										startActivity(intent);
							            finish();
							            return;
						         }
							     else 
								    showAlert(AppState.labels.get(207).toString(),0,1);
					        }
			        }
		         }
			 	
			 	else if (pendingTeklif == 1) {
			 		if (AppState.updateRequired) {
			  				String s=AppState.labels.get(415).toString();
			  			   showAlert(s,0,1);
			  			 }
					   else {
				        pendingTeklif = 0;
				        if (AppState.userInfo.equals(null))
					        showAlert(AppState.labels.get(408).toString(),0,1);
					   else {
								 
					        if (AppState.teklifGroups.size() > 0) {
					        	AppState.teklifRootLevel = 2;
								Intent intent = new Intent(Menu_Satinalma_Activity.this,
								     TeklifListesiActivity.class);
								intent.putExtra("intentRootActivityTeklif", 2);
								startActivity(intent);
					            finish();
					            return;
					        }
					     else 
						    showAlert(AppState.labels.get(207).toString(),0,1);
				        }
		         	}
			 	}
			 	
			 else if (pendingSiparis == 1) {
 			    if (AppState.updateRequired) {
 			   	   String s=AppState.labels.get(415).toString();
 			   	   showAlert(s,0,1);
 			   	}
 				else {
 			   	   pendingSatList = 0;
 			   	   if (AppState.userInfo.equals(null))
 			   		  showAlert(AppState.labels.get(408).toString(),0,1);
 			   	   else {
						         if (AppState.sasRecords.size() > 0) {
						        	 AppState.rootActivityState = 2;
							       Intent intent = new Intent(Menu_Satinalma_Activity.this,
									 SASListesiActivity.class);
								 intent.putExtra("intentRootActivitySAS", 2);
							       startActivity(intent);
						           finish();
						           return;
						   }
						   else 
							  showAlert(AppState.labels.get(207).toString(),0,1);
 			   	    }
 			 	}
	         } 
		 	
		 	else if (pendingIzin == 1) {				
				if (AppState.updateRequired) {
					String s=AppState.labels.get(415).toString();
					showAlert(s,0,1);
				}
	 			else {
	 				pendingIzin = 0;
	 				if (AppState.userInfo.equals(null))
	 					showAlert(AppState.labels.get(408).toString(),0,1);
					   else {
				         if (AppState.leaveLists.itypes.size() > 0) {
				        	 Intent intent = new Intent(Menu_Satinalma_Activity.this,
							    		IzinTalepActivity.class);
							    		  
								intent.putExtra("calledFromMenu_Satinalma_Activity","1");

								startActivity(intent);
						        finish();
						        return;
					     }
					   else {
						  showAlert(AppState.labels.get(416).toString(),0,1);
						   return;
						  }
	 			    }
			 }
		 	}
          }
        }
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			applyOrientation();
			try {
				if (progressDialog == null) {
					try {
						progressDialog = new ProgressDialog(Menu_Satinalma_Activity.this);
					} catch (Exception e) {
					}
				}
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
			}
		}
	}


	@Override
	public void onBackPressed() {
		goToMenu();
	}

	/**
	 * Cancelling prevents onPostExecute from touching a destroyed activity. The dialog is
	 * dismissed so it is not left attached to this window.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestTask != null)
			requestTask.cancel(true);
		try {
			if (requestTask != null && requestTask.progressDialog != null && requestTask.progressDialog.isShowing())
				requestTask.progressDialog.dismiss();
		} catch (Exception e) {}
	}

	/**
	 * The framework calls this when the user leaves the activity on their own, for example with
	 * Home. It then calls AppState.finishActivities with null and finishes this screen.
	 */
	@Override
	public void onUserLeaveHint() {
		AppState.finishActivities(null);
		finish();
	}
	/**
	 * Called when an alert created with subs 1 is closed, and it repeats the perinfo request.
	 */
	public void refresh() {
		fetchPerInfo(null);
	}
	/**
	 * Shows a one-button dialog whose message is also stored in AppState.messageText. handler
	 * picks the title: 1 uses label 206, 2 uses label 42, and any other value leaves it empty.
	 * subs picks the action after OK: 1 refreshes through fetchPerInfo, 2 logs out, and other
	 * values just close the dialog. Any exception from show is ignored.
	 */
	public final void showAlert(String s,int subs,int handler) {
	    AppState.messageText = s;
	    String k = "";
	    if (handler == 1)
		   k = AppState.labels.get(206).toString();
		else if (handler == 2)
	    	  k = AppState.labels.get(42).toString();
		    
		AlertDialog.Builder dlgalert = new AlertDialog.Builder(this);
		dlgalert.setMessage(AppState.messageText);
		dlgalert.setTitle(k);
		dlgalert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		  @Override
		  public void onClick(DialogInterface dialog, int whichButton) {
				  dialog.cancel();
			  if(subs==1){
				  refresh();
			  }
			  else if(subs==2){logout();}

		  }
		});
		try {
		   dlgalert.create().show();
		}
		catch (Exception deep){}
	}

	/**
	 * Sets the button, title and caption texts from AppState.labels. It needs the layout inflated
	 * and the labels loaded, because each label returned by get is dereferenced.
	 */
	public final void applyLabels() {

		Button btnGeri = (Button) findViewById(R.id.btnGeriSatinalmaMenu);
		Button btnKullanici = (Button) findViewById(R.id.btnKullaniciIslemleriSatinalmaMenu);
		Button btnKur = (Button) findViewById(R.id.btnKurSatinalmaMenu);
		TextView tvManagerTitle = (TextView) findViewById(R.id.tvSatinalmaMenuTitle);
		TextView tvTalep = (TextView) findViewById(R.id.tvIconSatinalmaTalepleriText);
		TextView tvTeklif = (TextView) findViewById(R.id.tvIconTeklifText);
		TextView tvSiparis = (TextView) findViewById(R.id.tvIconSatinalmaSiparisleriText);


		btnGeri.setText(AppState.labels.get(12).toString());

		btnKullanici.setText(AppState.labels.get(445).toString());
		btnKur.setText(AppState.labels.get(166).toString());
		tvManagerTitle.setText(AppState.labels.get(558).toString());
		tvTalep.setText(AppState.labels.get(555).toString());
		tvTeklif.setText(AppState.labels.get(557).toString());
		tvSiparis.setText(AppState.labels.get(556).toString());
	}


	/**
	 * Hides the three badges before a perinfo fetch. updateNotificationBadges only shows nonzero
	 * counts, so a count that has dropped to zero stays hidden.
	 */
	public final void hideNotificationTexts() {
		TextView notificationText = (TextView) findViewById(R.id.tvNotificationSatinalmaTalepleriText);
		notificationText.setVisibility(View.GONE);
		notificationText = (TextView) findViewById(R.id.tvNotificationTeklifText);
		notificationText.setVisibility(View.GONE);
		notificationText = (TextView) findViewById(R.id.tvNotificationSatinalmaSiparisleriText);
		notificationText.setVisibility(View.GONE);

	}

	// Locks the screen to its current orientation while a request runs.
	@SuppressLint("NewApi")
	public final void applyOrientation() {
		// Rotation alone cannot tell portrait from landscape, because devices differ in their
		// natural orientation, so the current width and height decide. For example, ROTATION_90
		// with a 1920 by 1080 size locks landscape, while ROTATION_90 with 1080 by 1920 locks
		// reverse portrait.
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int width, height;

        Point size = new Point();
        display.getSize(size);
        height = size.y;
        width = size.x;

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
	 * Returns orientation control to the system after a request ends.
	 */
	public final void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Clears the session fields in AppState and removes the stored session, user, password, canli
	 * and label_version keys, then sets logoutFlag and opens LoginActivity. apply updates the
	 * in-memory preferences at once, so the session_id read back right after is already empty even
	 * if the disk write is still pending.
	 */
	public final void logout() {
		AppState.sessionId = "";
		AppState.userId = "";
		AppState.userId = "";

		AppState.userId = "";
		AppState.password = "";
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor2 = prefs.edit();
		editor2.remove("session_id");
		// remove on an absent key has no effect, so the guarded and unguarded removals end in the
		// same state.
		if (prefs.contains("user_id"))
		  editor2.remove("user_id");

		if (prefs.contains("password"))
		  editor2.remove("password");

		if (prefs.contains("LOGIN_USER_ID"))
		  editor2.remove("LOGIN_USER_ID");

		editor2.remove("canli");
		editor2.remove("label_version");
		editor2.apply();
		String k = "";
		k = prefs.getString("session_id", "");
		Log.d(null,"After remove:/" + k + "/");
    	AppState.logoutFlag= 1;
		startActivity(new Intent(Menu_Satinalma_Activity.this,
				          LoginActivity.class));
		finish();
	}	
}
