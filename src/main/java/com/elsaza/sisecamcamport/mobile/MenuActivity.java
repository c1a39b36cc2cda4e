/*
 * Runs the screen shown after login. onCreate saves the start page, sets label texts, wires each
 * row and button, and then either checks the app version against cached values or, when
 * AppState.pageState is 1, starts a personal info refresh through requestPerInfo. requestPerInfo
 * sends a GET_PERINFO request on a new DataLoadTask. Its doInBackground parses the reply into
 * AppState and may chain a GET_LABELS request, and its onPostExecute reacts according to the
 * integer request flags held in this activity's fields. Those flags are the state that the UI
 * thread and the worker share, so they choose which branch runs on each side. Outcomes are
 * reported through showActivityMessage, whose OK can start another refresh or log out.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppServerUtils;
import unnamed.DeviceUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

/**
 * Entry menu shown after login. It stores the start page, shows version and expiry notices, shows
 * the purchasing rows allowed by AppState.userInfo, and refreshes that info from the server
 * through DataLoadTask.
 */
public class MenuActivity extends Activity {
	
	/**
	 * Default shared preferences for the application context. They are fetched in onCreate,
	 * fetched again wherever they are found null before a write, and replaced in logout.
	 */
	public SharedPreferences prefs;
	/**
	 * The only background request this screen tracks. requestPerInfo cancels any earlier task
	 * before replacing it, and onDestroy cancels it so no result reaches a destroyed activity.
	 */
	public DataLoadTask dataTask; 
	/**
	 * Request flag read on both threads. At 1, doInBackground parses the reply into
	 * AppState.satRecords, and onPostExecute opens SATListesiActivity when rows exist. It is reset
	 * to 0 only after the update check passes.
	 */
	public int satListRequested = 0;
	/**
	 * Same role as satListRequested, but for AppState.teklifGroups and TeklifListesiActivity.
	 */
	public int teklifListRequested = 0;
	public int satinalmaStateN = 0;
	public int satinalmaStateP = 0;
	public int menuStateQ = 0;
	public int menuStateS = 0;
	public int menuStateT = 0;
	public int menuStateU = 0;
	/**
	 * At 1, onPostExecute opens IzinTalepActivity when AppState.leaveLists.itypes is non-empty.
	 * resetState clears it.
	 */
	public int izinTalepRequested = 0;
	public int menuStateW = 0;
	/**
	 * Set to 1 by requestPerInfo. At 1, doInBackground treats the reply as personal info and may
	 * reload labels, and onPostExecute redraws the menu and stores the ids before clearing it.
	 */
	public int perInfoRequested = 0;
	/**
	 * At 1, onPostExecute takes a short path that only reports an error code or the expiry notice
	 * and then returns. It clears this flag and never reaches the perInfoRequested branch.
	 */
	public int perInfoOnFlag = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The super call and the layout must come before anything else, because every findViewById
		// below needs the inflated view tree.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		// prefs is an instance field, so on a fresh activity it starts null and is filled here
		// once.
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		}
		// commit() writes synchronously, so start_page_id is already stored as "1" before any row
		// click can leave this screen.
		SharedPreferences.Editor prefsEditor = prefs.edit();
	
		AppState.startPageId = "1";
		prefsEditor.putString("start_page_id",AppState.startPageId);
		prefsEditor.commit();
		
		// Label lookups use fixed indices into AppState.labels, so the labels must already be
		// loaded when the screen is created.
		applyLabels();
		
		// With menuReloadFlag at 0 the cached personInfo is drawn right away. With 1 the fetch
		// started further down redraws the menu in onPostExecute.
		// A pending expiry notice waits with the drawing (and so the start jump) until its OK
		// refreshes the info.
		if (AppState.pageState == 0 && AppState.expLeftDays.equals(""))
			updateMenuVisibility();

		// --- BUTONLAR
		Button btnYenile = (Button) findViewById(R.id.btnYenile);
		// The refresh button runs the same path as an OK with action 1. It hides the badges,
		// resets the flags and fetches personal info again.
		btnYenile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestPerInfo(v);
			}
		});		

		// version show
		TextView tvVersion = (TextView) findViewById(R.id.tvVersionGirisMenu);
		// Shows AppState.appVersion exactly as stored, including any leading "t" that the version
		// check below strips.
		tvVersion.setText(AppState.appVersion);
		
		// download new apk
		final Button btnKurGirisMenu = (Button) findViewById(R.id.btnKurGirisMenu);
		// The install button opens AppState.url through an ACTION_VIEW intent, then closes this
		// screen and passes this activity to AppState.finishActivities.
		btnKurGirisMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.url));
				startActivity(intent);
				btnKurGirisMenu.setVisibility(View.GONE);
				finish();
				AppState.finishActivities(MenuActivity.this);
			}
		});

		// sign out
		Button btnOturumuKapatGirisMenu = (Button) findViewById(R.id.btnOturumuKapatGirisMenu);
		// Sign out clears the stored login data and returns to LoginActivity (see logout).
		btnOturumuKapatGirisMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				logout();
			}
		});

		// Exit calls AppState.finishActivities(null) and then finishes this screen.
		Button btnCikisGirisMenu = (Button) findViewById(R.id.btnCikisGirisMenu);
		btnCikisGirisMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppState.finishActivities(null);
				finish();
			}
		});

		// The IK and purchasing row clicks set pageState to 1 before opening another screen.
		// Coming back here with 1 therefore refreshes from the server, and any other value checks
		// the cached version values.
		if (AppState.pageState == 1)
			requestPerInfo(null);
		else {
			// updateRequired is recalculated on each pass. It later blocks the list screens in
			// onPostExecute. A leading "t" is dropped, so an appVersion of "t2.5" is compared as
			// "2.5" with AppState.androidVersion. A mismatch shows the install button and label
			// 415, and androidForceUpdate 1 also marks the update as required.
			AppState.updateRequired = false;
			String cV = AppState.appVersion;
			if (cV.startsWith("t"))
				cV = cV.substring(1);
			
			if (!cV.equals(AppState.androidVersion)) {
				
				if (AppState.androidForceUpdate == 1)
					AppState.updateRequired = true;
				
				btnKurGirisMenu.setVisibility(View.VISIBLE);
				showActivityMessage(AppState.labels.get(415).toString(), 0, 1);
			}
		}
		
		// A pending expiry notice takes over this creation. exp_msg_date is persisted and
		// exp_left_days is cleared so the notice appears once. The row listeners and
		// registerActivity below still run.
		// Its OK refreshes the personal info, which draws the menu and may take the start jump.
		if (!AppState.expLeftDays.equals("")) {
			// Debug trace for the path where onCreate itself shows the expiry notice.
			Log.d("ZUZU_8888", "if (!(AppState.expLeftDays.equals'da onCreatede ");

			// prefs is fetched again if it is still null, so the editor below always has a
			// preference file to write to.
			if (prefs == null) {
				prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			}
			prefsEditor = prefs.edit();
			// The day the notice was shown is stored as exp_msg_date. requestPerInfo also sends
			// AppState.today as EXP_MSG_DATE.
			prefsEditor.putString("exp_msg_date", AppState.today);
			prefsEditor.commit();

			// The text depends on the day count. "0" selects label 508 and "1" selects label 514.
			// Any other value, such as "7", uses label 505 with its EXP_LEFT_DAYS placeholder
			// replaced, giving "7" in the text.
			String mesaj = "";
			if (AppState.expLeftDays.equals("0"))
				mesaj = AppState.labels.get(508).toString();
			else if (!AppState.expLeftDays.equals("1"))
				mesaj = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
			else // == "1"
				mesaj = AppState.labels.get(514).toString();
			
			// The notice text is cleared before the dialog opens, so neither a later onCreate nor
			// an onPostExecute shows the same notice again.
			AppState.expLeftDays = "";
			// Action 1 makes OK call reloadPerInfo. Type 1 selects title label 206.
			showActivityMessage(mesaj, 1, 1);
		}

		// The IK row opens one of two menu screens, chosen by the user's getYonetici value.
		RelativeLayout rlContent01IKUygulamalariGirisMenu = (RelativeLayout) findViewById(R.id.rlContent01IKUygulamalariGirisMenu);
		rlContent01IKUygulamalariGirisMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// With no user info, the click shows label 408 and does nothing else. An exception
				// thrown inside the try is ignored, and the click then continues.
				try {
					if (AppState.userInfo == null) {
						showActivityMessage(AppState.labels.get(408).toString(), 0, 1);
						return;
					}
				}
				catch (Exception e) {}

				// pageState 1 makes this screen refresh from the server when it is created again.
				AppState.pageState = 1;
				Intent intent = null;
				// A getYonetici value of "E" opens MenuDisplayActivity. Any other value opens
				// MenuDisplayCalisan.
				if (AppState.userInfo.getYonetici().equals("E"))
					intent = new Intent(MenuActivity.this, MenuDisplayActivity.class);
				else
					intent = new Intent(MenuActivity.this, MenuDisplayCalisan.class);
				startActivity(intent);
				finish();
			}
		});		

		// The purchasing area has a single default row plus five per-group rows, and each row has
		// its own separator line.
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line_PASABAHCE = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line_PASABAHCE);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line_ANADOLUCAM = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line_ANADOLUCAM);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line_KIMYASALLAR = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line_KIMYASALLAR);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line_DUZCAM = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line_DUZCAM);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line_MERKEZ = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line_MERKEZ);
		
		// The layout has three cases. An empty getSatOnay hides all rows. Otherwise, unless
		// getFromAllSatgroups is exactly "Y", only the single default row and its line show. With
		// "Y", the default row is hidden and the five group rows show. updateMenuVisibility
		// repeats the same choice when it redraws.
		if (AppState.userInfo.getSatOnay().equals("")) {
			rlContent02SatinalmaUygulamalariGirisMenu.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_PASABAHCE.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_ANADOLUCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_KIMYASALLAR.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_DUZCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_MERKEZ.setVisibility(View.GONE);
		}
		else if (!AppState.userInfo.getFromAllSatgroups.equals("Y")) {
			rlContent02SatinalmaUygulamalariGirisMenu.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_PASABAHCE.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_ANADOLUCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_KIMYASALLAR.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_DUZCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_MERKEZ.setVisibility(View.GONE);
		}
		else {  // == Y
			rlContent02SatinalmaUygulamalariGirisMenu.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_PASABAHCE.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_ANADOLUCAM.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_KIMYASALLAR.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_DUZCAM.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_MERKEZ.setVisibility(View.VISIBLE);
		}
		
		// The default row takes the user's satGroupDefault as the active group. Each group row
		// below sets a fixed key instead. In both cases the group is committed under
		// AKTIF_SATGROUP before Menu_Satinalma_Activity starts, so the next screen finds it
		// stored.
		rlContent02SatinalmaUygulamalariGirisMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppState.activeSatGroup = AppState.userInfo.satGroupDefault;
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putString("AKTIF_SATGROUP", AppState.activeSatGroup);
                prefsEditor.commit();
				// Set so that a return to this screen triggers a refresh.
				AppState.pageState = 1;
				Intent intent = new Intent(MenuActivity.this, Menu_Satinalma_Activity.class);
				startActivity(intent);
				finish();
			}
		});
		
		// First group row. It differs from the default row only in the group key it stores.
		rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppState.activeSatGroup = "PASABAHCE";
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putString("AKTIF_SATGROUP", AppState.activeSatGroup);
                prefsEditor.commit();
				AppState.pageState = 1;
				Intent intent = new Intent(MenuActivity.this, Menu_Satinalma_Activity.class);
				startActivity(intent);
				finish();
			}
		});
		// Second group row. It uses the same store, mark and start sequence with its own key.
		rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppState.activeSatGroup = "ANADOLUCAM";
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putString("AKTIF_SATGROUP", AppState.activeSatGroup);
                prefsEditor.commit();
				AppState.pageState = 1;
				Intent intent = new Intent(MenuActivity.this, Menu_Satinalma_Activity.class);
				startActivity(intent);
				finish();
			}
		});

		// Third group row, with its own key.
		rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppState.activeSatGroup = "KIMYASALLAR";
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putString("AKTIF_SATGROUP", AppState.activeSatGroup);
                prefsEditor.commit();
				AppState.pageState = 1;
				Intent intent = new Intent(MenuActivity.this, Menu_Satinalma_Activity.class);
				startActivity(intent);
				finish();
			}
		});

		// Fourth group row, with its own key.
		rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppState.activeSatGroup = "DUZCAM";
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putString("AKTIF_SATGROUP", AppState.activeSatGroup);
                prefsEditor.commit();
				AppState.pageState = 1;
				Intent intent = new Intent(MenuActivity.this, Menu_Satinalma_Activity.class);
				startActivity(intent);
				finish();
			}
		});

		// Fifth group row, with its own key.
		rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppState.activeSatGroup = "MERKEZ";
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putString("AKTIF_SATGROUP", AppState.activeSatGroup);
                prefsEditor.commit();
				AppState.pageState = 1;
				Intent intent = new Intent(MenuActivity.this, Menu_Satinalma_Activity.class);
				startActivity(intent);
				finish();
			}
		});

		RelativeLayout rlContent03KullaniciIslemleriGirisMenu = (RelativeLayout) findViewById(R.id.rlContent03KullaniciIslemleriGirisMenu);
		RelativeLayout rlContent03KullaniciIslemleriGirisMenu_line = (RelativeLayout) findViewById(R.id.rlContent03KullaniciIslemleriGirisMenu_line);
		// The user operations row is shown only when profilEnabled is exactly "1". In any other
		// case it gets no click listener.
		if (!AppState.profilEnabled.equals("1")) {
			rlContent03KullaniciIslemleriGirisMenu.setVisibility(View.GONE);
			rlContent03KullaniciIslemleriGirisMenu_line.setVisibility(View.GONE);
		}
		else {
			rlContent03KullaniciIslemleriGirisMenu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(MenuActivity.this, KullaniciIslemleriActivity.class);
					// userOpsCaller is set before startActivity, so the value is in place when
					// KullaniciIslemleriActivity is created. This row does not change pageState.
					AppState.userOpsCaller = 5; 
					startActivity(intent);
					finish();
				}
			});
		}
		
          // Passes this activity to AppState.trackActivity. This runs on both paths, with or
          // without the expiry notice.
          AppState.trackActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates R.menu.menu into the options menu. Returning true makes it visible.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed without any action. Other items go to the default
		// handling.
		switch(item.getItemId()) {
		case R.id.action_settings:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onUserLeaveHint() {
		// When the user sends this screen to the background, for example with the Home key,
		// AppState.finishActivities(null) runs and this screen finishes.
		AppState.finishActivities(null);
		finish();
	}

	@Override
	public void onDestroy() {
		// cancel(true) interrupts the worker and stops onPostExecute from running against a
		// destroyed activity. onCancelled closes the progress dialog instead.
		super.onDestroy();
		Log.d("mvMenuAvtivity", "onDestroy beg");
		if (dataTask != null) {
			dataTask.cancel(true);
		}
		Log.d("mvMenuAvtivity", "onDestroy end");
	}

	/**
	 * Sets button and title texts from AppState.labels by fixed index.
	 */
	public final void applyLabels() {
		Button btnCikisGirisMenu = (Button) findViewById(R.id.btnCikisGirisMenu);
		Button btnOturumuKapatGirisMenu = (Button) findViewById(R.id.btnOturumuKapatGirisMenu);
		Button btnKurGirisMenu = (Button) findViewById(R.id.btnKurGirisMenu);
		TextView tvGirisMenuTitle = (TextView) findViewById(R.id.tvGirisMenuTitle);
		TextView tvIKUygulamalariGirisMenu = (TextView) findViewById(R.id.tvIKUygulamalariGirisMenu);
		TextView tvSatinalmaUygulamalari02GirisMenu = (TextView) findViewById(R.id.tvSatinalmaUygulamalari02GirisMenu);
		TextView tvKullaniciIslemleri03GirisMenu = (TextView) findViewById(R.id.tvKullaniciIslemleri03GirisMenu);

		btnCikisGirisMenu.setText(AppState.labels.get(201).toString());
		btnOturumuKapatGirisMenu.setText(AppState.labels.get(7).toString());
		btnKurGirisMenu.setText(AppState.labels.get(166).toString());
		tvGirisMenuTitle.setText(AppState.labels.get(561).toString());
		tvIKUygulamalariGirisMenu.setText(AppState.labels.get(573).toString());
		tvSatinalmaUygulamalari02GirisMenu.setText(AppState.labels.get(554).toString());
		tvKullaniciIslemleri03GirisMenu.setText(AppState.labels.get(445).toString());

		TextView tvSatinalmaUygulamalari02GirisMenu_PASABAHCE = (TextView) findViewById(R.id.tvSatinalmaUygulamalari02GirisMenu_PASABAHCE);
		TextView tvSatinalmaUygulamalari02GirisMenu_ANADOLUCAM = (TextView) findViewById(R.id.tvSatinalmaUygulamalari02GirisMenu_ANADOLUCAM);
		TextView tvSatinalmaUygulamalari02GirisMenu_KIMYASALLAR = (TextView) findViewById(R.id.tvSatinalmaUygulamalari02GirisMenu_KIMYASALLAR);
		TextView tvSatinalmaUygulamalari02GirisMenu_DUZCAM = (TextView) findViewById(R.id.tvSatinalmaUygulamalari02GirisMenu_DUZCAM);
		TextView tvSatinalmaUygulamalari02GirisMenu_MERKEZ = (TextView) findViewById(R.id.tvSatinalmaUygulamalari02GirisMenu_MERKEZ);
		// Labels 609 to 613 title the five group rows, in the same order as their click handlers
		// in onCreate.
		tvSatinalmaUygulamalari02GirisMenu_PASABAHCE.setText(AppState.labels.get(609).toString());
		tvSatinalmaUygulamalari02GirisMenu_ANADOLUCAM.setText(AppState.labels.get(610).toString());
		tvSatinalmaUygulamalari02GirisMenu_KIMYASALLAR.setText(AppState.labels.get(611).toString());
		tvSatinalmaUygulamalari02GirisMenu_DUZCAM.setText(AppState.labels.get(612).toString());
		tvSatinalmaUygulamalari02GirisMenu_MERKEZ.setText(AppState.labels.get(613).toString());
	}

	/**
	 * Runs one socket round trip off the UI thread and returns a ServiceResult. Code 0 carries the
	 * reply as data, and a non-zero code carries a message. The activity's request flags are read
	 * in doInBackground on the worker and again in onPostExecute on the UI thread, so they must
	 * stay unchanged while a task runs.
	 */
	public class DataLoadTask extends AsyncTask<String, Void, ServiceResult> {

		/**
		 * Shown in onPreExecute and closed in onPostExecute or onCancelled. Because it is not
		 * cancelable, only those two callbacks close it.
		 */
		public ProgressDialog progressDialog;

		public DataLoadTask(MenuActivity activity) {
			// If construction fails the field stays null, and onPreExecute tries again.
			try {
				progressDialog = new ProgressDialog(activity);
			}
			catch (Exception ex) {}
		}

		@Override
		public ServiceResult doInBackground(String... params) {

			// The single parameter is the complete XML request built by the caller.
			String xmlInput = params[0];
			StringBuilder xmlOutput = new StringBuilder();
			StringBuilder strError = new StringBuilder();
			ServiceResult result = new ServiceResult();
			int returnVal = 0; 

			// fetchSocketData fills either xmlOutput or strError. A negative return ends the task
			// with that code and the error text.
			returnVal = AppServerUtils.fetchSocketData(xmlInput, xmlOutput, strError);

			if (returnVal < 0) { // web servis degilse, asyncTask'a ilgili error donduk
				result.setMessage(strError.toString());
				result.setCode(returnVal);
				return result;
			}

			// Personal info path. The reply is checked for a status code, parsed into AppState,
			// and may be followed by a label reload.
			if (perInfoRequested == 1) {
				ResponseStatus responseStatus = new ResponseStatus();
				// A non-zero status stops the task before anything is parsed. Code -5678 is shown
				// as label 645 instead of the server message. onPostExecute maps -5001, -5002,
				// -5003 and -5555 to labels of their own.
				AppServerUtils.parseStatus(xmlOutput.toString(),responseStatus);
				if (responseStatus.getCode() != 0) {
					result.setCode(responseStatus.getCode());
					if (responseStatus.getCode() == -5678) {
						result.setMessage(AppState.labels.get(645).toString());
					}
					else
						result.setMessage(responseStatus.getMessage());
					return result;
				}

            	// Fills AppState.userInfo and related globals and preferences. Everything after
            	// this, including the label request's language, depends on it.
            	AppServerUtils.parsePerInfo(MenuActivity.this, prefs, xmlOutput.toString());

                // When labelVersion is set and matches wp8LabelsVersion, the label reload is skipped
                // and the personal info reply is returned as is.
                if (!(AppState.labelVersion.equals("")) && AppState.labelVersion.equals(AppState.wp8LabelsVersion)) {
                	result.setData(xmlOutput.toString()); // in case we do not need labels at this stage, we just use returnedResString
                    result.setCode(0);
					return result;	                    
                }

				// Both flags are raised before the GET_LABELS round trip. A failed label fetch
				// below returns without changing them here.
				AppState.labelsPending = true;
				AppState.labelsLoading = true;
				
	        	// The language tag comes from the userInfo that was just parsed, so the labels
	        	// follow the language in this reply.
	        	String message = "<GNS>"+
	        			"<OBJECT>GET_LABELS</OBJECT>"+
	        			"<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>"+
	        			"<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>"+
	        			"<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>"+
	        			"<DEVICE>"+AppState.deviceId+"</DEVICE>"+
	        			"<VERSION>"+AppState.appVersion+"</VERSION>" +
	        			"<I_LANGU>"+AppState.userInfo.getLangu()+"</I_LANGU>" +	        			
	        			"</GNS>";

				StringBuilder xmlOutputFromLabelLoad = new StringBuilder();
				StringBuilder strErrorFromLabelLoad = new StringBuilder();
				ServiceResult resultFromLabelLoad = new ServiceResult();
				int returnValFromLabelLoad = 0; 
				// The second request reuses the same socket helper. Its failure is reported
				// separately, but the personal info already parsed stays in AppState.
				returnValFromLabelLoad = AppServerUtils.fetchSocketData(message, xmlOutputFromLabelLoad, strErrorFromLabelLoad);

				if (returnValFromLabelLoad < 0) { 
					resultFromLabelLoad.setMessage(strErrorFromLabelLoad.toString());
					resultFromLabelLoad.setCode(returnValFromLabelLoad);
					return resultFromLabelLoad;
				}

				// The labels are parsed on the worker thread before onPostExecute runs, so any
				// dialog it shows already uses the new texts.
				AppServerUtils.parseGlobalLabels(xmlOutputFromLabelLoad.toString());
				
				// On this path the returned data is the label reply, not the personal info reply.
				resultFromLabelLoad.setData(xmlOutputFromLabelLoad.toString());
				resultFromLabelLoad.setCode(0);
				return resultFromLabelLoad;
			}

			// List paths. Each target collection is cleared first, so rows from an earlier fetch
			// never mix with this reply.
			if (satListRequested == 1) {
				AppState.satRecords.clear();
				returnVal = AppServerUtils.parseSatRows(xmlOutput.toString(), AppState.satRecords);
				if (returnVal < 0) {
					result.setMessage(strError.toString());
					result.setCode(returnVal);
					return result;
				}
			}
			
			else if (teklifListRequested == 1) {
				AppState.teklifGroups.clear();
				returnVal = AppServerUtils.parseTeklifRows(xmlOutput.toString(), AppState.teklifGroups);
				if (returnVal < 0) {
					result.setMessage(strError.toString());
					result.setCode(returnVal);
					return result;
				}
			}
			// A request that matches no parse path still succeeds, returning the raw reply as data
			// with code 0.
			result.setData(xmlOutput.toString());
			result.setCode(0);
			return result;
		}

		@Override
		@SuppressWarnings("static-access")
		public void onPostExecute(ServiceResult result) {
			// Debug trace marking entry to the UI-thread result handler.
			Log.d("zuzuuuuu","At onPostExecute beginning");
			
			// The dialog is closed and the orientation released before any branch runs. This way
			// no return path below leaves the spinner up or the screen locked.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			catch (Exception ex) {}
			
			unlockOrientation();

			// Short refresh path. Codes -5001, -5002 and -5003 show labels 444, 506 and 507 with
			// action 2, so OK logs out. Code -5555 shows label 552, and OK just closes.
			if (perInfoOnFlag == 1) {
				perInfoOnFlag = 0;
				if (result.getCode() == -5001) {
					showActivityMessage(AppState.labels.get(444).toString(), 2, 1);
					return;
				}
				else if (result.getCode() == -5002) {
					showActivityMessage(AppState.labels.get(506).toString(), 2, 1);
					return;
				}
				else if (result.getCode() == -5003) {
					showActivityMessage(AppState.labels.get(507).toString(), 2, 1);
					return;
				}
				else if (result.getCode() == -5555) {
					showActivityMessage(AppState.labels.get(552).toString(), 0, 1);
					return;
				}
				else if (!AppState.errorMessage.equals("")) { // down situation
					AppState.errorMessage = "";
					showActivityMessage(AppState.labels.get(408).toString(), 0, 1);
					return;
				}
				else if (!result.getMessage().equals("")) {
					// exception mesaji
					result.setMessage("");
					showActivityMessage(AppState.labels.get(408).toString(), 0, 1);
					return;
				}
				
				// The same expiry notice as in onCreate, but with action 0. OK therefore only
				// closes the dialog and does not start another refresh.
				if (!(AppState.expLeftDays.equals(""))) {
					Log.d("ZUZU_66666666666", "if (!(AppState.expLeftDays.equals'da on post_exec get_per_info_on da");
					if (prefs == null) {
						prefs = PreferenceManager.getDefaultSharedPreferences(MenuActivity.this.getApplicationContext());
					}
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putString("exp_msg_date", AppState.today);
					prefsEditor.commit();

					String mesaj = "";
					if (AppState.expLeftDays.equals("0"))
						mesaj = AppState.labels.get(508).toString();
					else if (!AppState.expLeftDays.equals("1"))
						mesaj = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
					else // == "1"
						mesaj = AppState.labels.get(514).toString();
					
					AppState.expLeftDays = "";
					showActivityMessage(mesaj, 0, 1);
					return;
				}
				Log.d("zuzuuuu","at the end of onPostExec getPerInfoOn");
				// With no error and no notice, this path ends silently, without redrawing the
				// menu.
				return;
			}
			
			// The menu is redrawn before the result code is examined, so badges and rows update
			// even on error codes. AppState.userInfo must be non-null here.
			if (perInfoRequested == 1) {
				updateMenuVisibility();
				// The flag is cleared early. If no return is taken in this block, control
				// continues into the shared checks further down.
				perInfoRequested = 0;
				// The ids are copied from userInfo into AppState and committed to preferences one
				// after the other.
				AppState.userId = AppState.userInfo.getUserId();
				AppState.pernr = AppState.userInfo.getPernr();
				if (prefs == null) {
					prefs = PreferenceManager.getDefaultSharedPreferences(MenuActivity.this.getApplicationContext());
				}
            	SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putString("user_id", AppState.userId);
                prefsEditor.commit();
                prefsEditor.putString("pernr", AppState.pernr);
                prefsEditor.commit();				
				// The same code-to-label mapping as the short path. The first three codes log out
				// on OK.
				if (result.getCode() == -5001) {
					showActivityMessage(AppState.labels.get(444).toString(), 2, 1);
					return;
				}
				else if (result.getCode() == -5002) {
					showActivityMessage(AppState.labels.get(506).toString(), 2, 1);
					return;
				}
				else if (result.getCode() == -5003) {
					showActivityMessage(AppState.labels.get(507).toString(), 2, 1);
					return;
				}
				else if (result.getCode() == -5555) {
					showActivityMessage(AppState.labels.get(552).toString(), 0, 1);
					return;
				}
				
				else if (!(AppState.expLeftDays.equals(""))) {
					Log.d("ZUZU_777777777777777", "if (!(AppState.expLeftDays.equals'da yenileOn da");
					if (prefs == null) {
						prefs = PreferenceManager.getDefaultSharedPreferences(MenuActivity.this.getApplicationContext());
					}
					SharedPreferences.Editor expPrefsEditor = prefs.edit();
					expPrefsEditor.putString("exp_msg_date", AppState.today);
					expPrefsEditor.commit();

					String mesaj = "";
					if (AppState.expLeftDays.equals("0"))
						mesaj = AppState.labels.get(508).toString();
					else if (!AppState.expLeftDays.equals("1"))
						mesaj = AppState.labels.get(505).toString().replace("EXP_LEFT_DAYS", AppState.expLeftDays);
					else // == "1"
						mesaj = AppState.labels.get(514).toString();
					
					AppState.expLeftDays = "";
					showActivityMessage(mesaj, 0, 1);
					return;
				}
				
				else if (!AppState.errorMessage.equals("")) { // down situation
					AppState.errorMessage = "";
					showActivityMessage(AppState.labels.get(408).toString(), 0, 1);
					return;
				}
				else if (!result.getMessage().equals("")) {
					// exception mesaji
					String resultMessage = result.getMessage();
					result.setMessage("");
					showActivityMessage(resultMessage, 0, 1);
					return;
				}
				
	        	// The version check is repeated with the values that stand after this refresh. On
	        	// a mismatch it shows the install button and label 415, and with
	        	// androidForceUpdate 1 it marks the update as required.
	        	Button btnKurGirisMenu = (Button) findViewById(R.id.btnKurGirisMenu);
    			AppState.updateRequired = false;
    			String cV = AppState.appVersion;
    			if (cV.startsWith("t"))
    				cV = cV.substring(1);
    			
    			if (!cV.equals(AppState.androidVersion)) {
    				
    				if (AppState.androidForceUpdate == 1)
    					AppState.updateRequired = true;
    				
    				btnKurGirisMenu.setVisibility(View.VISIBLE);
    			
    				showActivityMessage(AppState.labels.get(415).toString(), 0, 1);
    			}
			}
			
			// Shared checks for personal info and list results. The first matching case wins, so
			// an error text takes priority over any request flag.
			if (!AppState.errorMessage.equals("")) { // down situation
				showActivityMessage(AppState.labels.get(408).toString(), 0, 1);
				AppState.errorMessage = "";
			}
			else if (!result.getMessage().equals("")) {
				showActivityMessage(AppState.labels.get(408).toString(), 0, 1);
				result.setMessage("");
			}	
			else if (satListRequested == 1) {
				// A required update shows label 415 and returns before satListRequested is
				// cleared.
				if (AppState.updateRequired) {// mutlaka guncelle
					showActivityMessage(AppState.labels.get(415).toString(), 0, 1);
					return;
				}
				
				// A non-empty list opens SATListesiActivity with root level 2, set both in
				// AppState.satRootLevel and in the intent extra. An empty list shows label 207.
				satListRequested = 0;
				if (AppState.userInfo.equals(null))
					showActivityMessage(AppState.labels.get(408).toString(), 0, 1);
				else {
					if (AppState.satRecords.size() > 0) {
						AppState.satRootLevel = 2;
						Intent intent = new Intent(MenuActivity.this, SATListesiActivity.class);
						intent.putExtra("intentRootActivitySAT", 2);
						startActivity(intent);
						finish();
					}
					else {
						showActivityMessage(AppState.labels.get(207).toString(), 0, 1);
					}
				}
			}
			else if (teklifListRequested == 1) {
				if (AppState.updateRequired) {// mutlaka guncelle
					showActivityMessage(AppState.labels.get(415).toString(), 0, 1);
					return;
				}
				
				teklifListRequested = 0;
				if (AppState.userInfo.equals(null))
					showActivityMessage(AppState.labels.get(408).toString(), 0, 1);
				else {
					if (AppState.teklifGroups.size() > 0) {
						AppState.teklifRootLevel = 2;
						Intent intent = new Intent(MenuActivity.this, TeklifListesiActivity.class);
						intent.putExtra("intentRootActivityTeklif", 2);
						startActivity(intent);
						finish();
					}
					else {
						showActivityMessage(AppState.labels.get(207).toString(), 0, 1);
					}
				}
			}
			else if (izinTalepRequested == 1) {
				if (AppState.updateRequired) {// mutlaka guncelle
					showActivityMessage(AppState.labels.get(415).toString(), 0, 1);
					return;
				}

				izinTalepRequested = 0;
				if (AppState.userInfo.equals(null))
					showActivityMessage(AppState.labels.get(408).toString(), 0, 1);
				else {
					// The intent extra tells IzinTalepActivity that this screen opened it.
					if (AppState.leaveLists.itypes.size() > 0) {
						Intent intent = new Intent(MenuActivity.this, IzinTalepActivity.class);
						intent.putExtra("calledFromMenuActivity", "1");
						startActivity(intent);
						finish();
					}
					else {
						showActivityMessage(AppState.labels.get(416).toString(), 0, 1);
					}
				}
			}
		}

		/**
		 * A cancelled task never reaches onPostExecute, so its dialog is dismissed here.
		 */
		@Override
		public void onCancelled() {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			catch (Exception ex) {}
		}

		/**
		 * Runs on the UI thread before the worker starts. The orientation is locked first, then a
		 * progress dialog that cannot be cancelled shows label 165.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			applyDisplayOrientation();

			try {
				// Covers a constructor that failed. An exception here or in show() is caught, and
				// the task still runs without a dialog.
				if (progressDialog == null) {
					try {
						progressDialog = new ProgressDialog(MenuActivity.this);
					}
					catch (Exception ex) {}
				}
				
				progressDialog.setMessage(AppState.labels.get(165).toString());
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			catch (Exception ex) {}
		}
	}

	/**
	 * Starts a personal info refresh. It clears the badges and flags, sets perInfoRequested so the
	 * task takes the personal info path, builds GET_PERINFO and replaces any running task. The
	 * View argument lets it serve directly as a click handler.
	 */
	public final void requestPerInfo(View v) {
		
		hideNotificationTexts();
		resetState();

		perInfoRequested = 1;

		String mesaj = "";
     	String android_id = "";
	
     	// A null device token leaves android_id empty, so the DEVICE_TOKEN tag is sent empty.
     	if (DeviceUtils.getDeviceToken(MenuActivity.this) != null)
     		android_id = DeviceUtils.getDeviceToken(MenuActivity.this);
		
		// Only the password goes through TextUtils.htmlEncode, so a value such as "a&b" is sent as
		// "a&amp;b" and does not break the XML.
		mesaj = "<GNS>" +
				"<OBJECT>GET_PERINFO</OBJECT>" +
				"<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
				"<LOGIN_USER_ID>" + AppState.userId + "</LOGIN_USER_ID>" +
				"<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
				"<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
				"<DEVICE_TOKEN>" + android_id + "</DEVICE_TOKEN>" +
				"<DEVICE>" + AppState.deviceId + "</DEVICE>" +
				"<VERSION>" + AppState.appVersion + "</VERSION>" +
				"<USER_ID>" + AppState.userId + "</USER_ID>" +
				"<PASSWORD>" + TextUtils.htmlEncode(AppState.password) + "</PASSWORD>" +
				"<EXP_MSG_DATE>" + AppState.today + "</EXP_MSG_DATE>" +
				"</GNS>";

		// Cancelling the earlier task with interrupt means its onPostExecute never runs, so only
		// this request's result updates the screen.
		if (dataTask != null){
			try {
				dataTask.cancel(true);
				Log.d(null, "socket cancelled");
			}
			catch(Exception ex)
			{}
		}
		// A new task is created each time, because an AsyncTask instance can be executed only
		// once.
		dataTask = new DataLoadTask(MenuActivity.this);
		dataTask.execute(mesaj);
	}

	public void resetState() {
		
		// pageState 0 stops a later onCreate from starting a refresh on its own. satListRequested,
		// teklifListRequested and perInfoOnFlag are left unchanged here.
		AppState.pageState = 0;
		menuStateW = 0;
		satinalmaStateN = 0;
		satinalmaStateP = 0;
		menuStateQ = 0;
		menuStateS = 0;
		menuStateT = 0;
		menuStateU = 0;
		izinTalepRequested = 0;
		// requestPerInfo sets this back to 1 right after calling resetState.
		perInfoRequested = 0;
	}
	
	/**
	 * Hides all seven badges. updateMenuVisibility never hides the two combined badges when their
	 * count is zero, so this call is what clears a stale count.
	 */
	public final void hideNotificationTexts() {
		TextView tvNotificationIKUygulamalariText = (TextView) findViewById(R.id.tvNotificationIKUygulamalariText);
		tvNotificationIKUygulamalariText.setVisibility(View.GONE);
		TextView tvNotificationSatinalmaUygulamalariText = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText);
		tvNotificationSatinalmaUygulamalariText.setVisibility(View.GONE);
		TextView tvNotificationSatinalmaUygulamalariText_PASABAHCE = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText_PASABAHCE);
		tvNotificationSatinalmaUygulamalariText_PASABAHCE.setVisibility(View.GONE);
		TextView tvNotificationSatinalmaUygulamalariText_ANADOLUCAM = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText_ANADOLUCAM);
		tvNotificationSatinalmaUygulamalariText_ANADOLUCAM.setVisibility(View.GONE);
		TextView tvNotificationSatinalmaUygulamalariText_KIMYASALLAR = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText_KIMYASALLAR);
		tvNotificationSatinalmaUygulamalariText_KIMYASALLAR.setVisibility(View.GONE);
		TextView tvNotificationSatinalmaUygulamalariText_DUZCAM = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText_DUZCAM);
		tvNotificationSatinalmaUygulamalariText_DUZCAM.setVisibility(View.GONE);
		TextView tvNotificationSatinalmaUygulamalariText_MERKEZ = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText_MERKEZ);
		tvNotificationSatinalmaUygulamalariText_MERKEZ.setVisibility(View.GONE);
	}

	/**
	 * Requires a non-null AppState.userInfo. It hides or shows the purchasing rows and fills the
	 * badge counts.
	 */
	public final void updateMenuVisibility() {
		
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line_PASABAHCE = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line_PASABAHCE);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line_ANADOLUCAM = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line_ANADOLUCAM);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line_KIMYASALLAR = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line_KIMYASALLAR);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line_DUZCAM = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line_DUZCAM);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ);
		RelativeLayout rlContent02SatinalmaUygulamalariGirisMenu_line_MERKEZ = (RelativeLayout) findViewById(R.id.rlContent02SatinalmaUygulamalariGirisMenu_line_MERKEZ);

		// The same three-way row choice as in onCreate, applied again after fresh user info
		// arrives.
		if (AppState.userInfo.getSatOnay().equals("")) {
			rlContent02SatinalmaUygulamalariGirisMenu.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_PASABAHCE.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_ANADOLUCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_KIMYASALLAR.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_DUZCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_MERKEZ.setVisibility(View.GONE);
		}
		else if (!AppState.userInfo.getFromAllSatgroups.equals("Y")) {
			rlContent02SatinalmaUygulamalariGirisMenu.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_PASABAHCE.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_ANADOLUCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_KIMYASALLAR.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_DUZCAM.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_MERKEZ.setVisibility(View.GONE);
		}
		else {  // == Y
			rlContent02SatinalmaUygulamalariGirisMenu.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_line.setVisibility(View.GONE);
			rlContent02SatinalmaUygulamalariGirisMenu_PASABAHCE.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_PASABAHCE.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_ANADOLUCAM.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_ANADOLUCAM.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_KIMYASALLAR.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_KIMYASALLAR.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_DUZCAM.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_DUZCAM.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_MERKEZ.setVisibility(View.VISIBLE);
			rlContent02SatinalmaUygulamalariGirisMenu_line_MERKEZ.setVisibility(View.VISIBLE);
		}

		// The IK badge is the sum of seven pending counts. For example, 2 leave, 1 expense and 0
		// for the rest gives "3". The badge is shown only when the text is not "0".
		String notification_ik_text = Integer.toString(AppState.userInfo.getIzinCountValue()+AppState.userInfo.getPendingMasrafCount()+AppState.userInfo.getPendingAvansCount()+AppState.userInfo.getEgtmCountValue()+
				AppState.userInfo.getSyhtCountValue()+AppState.userInfo.getFmCount()+AppState.userInfo.getPendingGorevCount());
		if (!notification_ik_text.equals("0")) {
			TextView tvNotificationIKUygulamalariText = (TextView) findViewById(R.id.tvNotificationIKUygulamalariText);
			tvNotificationIKUygulamalariText.setText(notification_ik_text);
			tvNotificationIKUygulamalariText.setVisibility(View.VISIBLE); 	
		}

		// The combined purchasing badge adds the sat, offer and sas counts. Like the IK badge, it
		// is only ever made visible here.
		String notification_satinalma_raplama_text = Integer.toString(AppState.userInfo.getSatCountValue()+AppState.userInfo.getTeklifCountValue()+AppState.userInfo.getSasCountValue());
		if (!notification_satinalma_raplama_text.equals("0")) {
			TextView tvNotificationSatinalmaUygulamalariText = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText);
			tvNotificationSatinalmaUygulamalariText.setText(notification_satinalma_raplama_text);
			tvNotificationSatinalmaUygulamalariText.setVisibility(View.VISIBLE); 	
		}

		// Each group badge shows its own total, and it is hidden again when that total is zero.
		TextView tvNotificationSatinalmaUygulamalariText_PASABAHCE = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText_PASABAHCE);
		String notification_satinalma_raplama_text_PASABAHCE = Integer.toString(AppState.userInfo.pasabahceTotal);
		if (!notification_satinalma_raplama_text_PASABAHCE.equals("0")) {
			tvNotificationSatinalmaUygulamalariText_PASABAHCE.setText(notification_satinalma_raplama_text_PASABAHCE);
			tvNotificationSatinalmaUygulamalariText_PASABAHCE.setVisibility(View.VISIBLE); 	
		}
		else
			tvNotificationSatinalmaUygulamalariText_PASABAHCE.setVisibility(View.GONE); 	

		TextView tvNotificationSatinalmaUygulamalariText_ANADOLUCAM = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText_ANADOLUCAM);
		String notification_satinalma_raplama_text_ANADOLUCAM = Integer.toString(AppState.userInfo.anadolucamTotal);
		if (!notification_satinalma_raplama_text_ANADOLUCAM.equals("0")) {
			tvNotificationSatinalmaUygulamalariText_ANADOLUCAM.setText(notification_satinalma_raplama_text_ANADOLUCAM);
			tvNotificationSatinalmaUygulamalariText_ANADOLUCAM.setVisibility(View.VISIBLE); 	
		}
		else
			tvNotificationSatinalmaUygulamalariText_ANADOLUCAM.setVisibility(View.GONE); 	

		TextView tvNotificationSatinalmaUygulamalariText_KIMYASALLAR = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText_KIMYASALLAR);
		String notification_satinalma_raplama_text_KIMYASALLAR = Integer.toString(AppState.userInfo.kimyasallarTotal);
		if (!notification_satinalma_raplama_text_KIMYASALLAR.equals("0")) {
			tvNotificationSatinalmaUygulamalariText_KIMYASALLAR.setText(notification_satinalma_raplama_text_KIMYASALLAR);
			tvNotificationSatinalmaUygulamalariText_KIMYASALLAR.setVisibility(View.VISIBLE); 	
		}
		else
			tvNotificationSatinalmaUygulamalariText_KIMYASALLAR.setVisibility(View.GONE); 	

		TextView tvNotificationSatinalmaUygulamalariText_DUZCAM = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText_DUZCAM);
		String notification_satinalma_raplama_text_DUZCAM = Integer.toString(AppState.userInfo.duzcamTotal);
		if (!notification_satinalma_raplama_text_DUZCAM.equals("0")) {
			tvNotificationSatinalmaUygulamalariText_DUZCAM.setText(notification_satinalma_raplama_text_DUZCAM);
			tvNotificationSatinalmaUygulamalariText_DUZCAM.setVisibility(View.VISIBLE); 	
		}
		else
			tvNotificationSatinalmaUygulamalariText_DUZCAM.setVisibility(View.GONE); 	

		TextView tvNotificationSatinalmaUygulamalariText_MERKEZ = (TextView) findViewById(R.id.tvNotificationSatinalmaUygulamalariText_MERKEZ);
		String notification_satinalma_raplama_text_MERKEZ = Integer.toString(AppState.userInfo.merkezTotal);
		if (!notification_satinalma_raplama_text_MERKEZ.equals("0")) {
			tvNotificationSatinalmaUygulamalariText_MERKEZ.setText(notification_satinalma_raplama_text_MERKEZ);
			tvNotificationSatinalmaUygulamalariText_MERKEZ.setVisibility(View.VISIBLE); 	
		}
		else
			tvNotificationSatinalmaUygulamalariText_MERKEZ.setVisibility(View.GONE); 	

		// satUpCount is the same sum as the purchasing badge. When openAllAppsOnStart is set and
		// nothing is pending in purchasing, the screen jumps once to TumUygulamalarActivity and
		// clears the flag, so the jump happens only once.
		int satUpCount = AppState.userInfo.getSatCountValue()+AppState.userInfo.getTeklifCountValue()+AppState.userInfo.getSasCountValue();
		if (AppState.openAllAppsOnStart && satUpCount == 0) {
			AppState.openAllAppsOnStart = false;
			// pageState 1 makes this menu refresh when it is reached again.
			AppState.pageState = 1;
			AppState.pageState = 1;
			Intent intent = null;
			if (AppState.userInfo.getYonetici().equals("E")) 
				intent = new Intent(this, TumUygulamalarActivity.class);
			else
				intent = new Intent(this, TumUygulamalarActivity.class);
			startActivity(intent);  
			finish();						
		}
	}
	
    /**
     * action selects what OK does: 1 refreshes personal info, 2 logs out, anything else just
     * closes. type 1 or 2 chooses the title label, and other types give an empty title. The text
     * is also kept in AppState.messageText.
     */
    public final void showActivityMessage(String messageParam, int action, int type) {

    	Log.d("ZUZU_666666_2222", "showMessageEx de");
        String possitiveBtnString = "";
        // The text is stored globally before the dialog is built, so it stays readable in
        // AppState.messageText even when showing fails.
        AppState.messageText = messageParam;
        if (type == 1)
        	possitiveBtnString = AppState.labels.get(206).toString();
        else if (type == 2)
        	possitiveBtnString = AppState.labels.get(42).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	Log.d("ZUZU_666666_333", "Alert Builder da");
        builder.setMessage(AppState.messageText);
    	builder.setTitle(possitiveBtnString);
    	// The button text is the literal "Ok" rather than a label. The action is captured by the
    	// listener and runs only after the dialog is closed.
    	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			// The dialog is cancelled first, so a following progress dialog or login screen
    			// does not open underneath it.
    			dialog.cancel();
    			if (action == 1)
    				reloadPerInfo();
    			else if (action == 2)
					logout();
    		}
    	});

    	// Any exception thrown while creating or showing the dialog is ignored. The message then
    	// remains only in AppState.messageText.
    	try {
    		AlertDialog alert = builder.create();
    		alert.show();
    	}
    	catch (Exception ex) {}
    }

    public final void logout() {
    	
		// The in-memory credentials are cleared before the stored keys are removed.
		AppState.userId = "";
		AppState.userId = "";
		AppState.userId = "";
		AppState.password = "";
		// prefs is fetched again unconditionally, so logout works even when onCreate has not set
		// the field.
		prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// Removes the session and login keys, plus canli and label_version. The contains checks
		// only skip removals that would have no effect.
		prefsEditor.remove("session_id");
		if (prefs.contains("user_id"))
			prefsEditor.remove("user_id");
		if (prefs.contains("password"))
			prefsEditor.remove("password");
		if (prefs.contains("LOGIN_USER_ID"))
			prefsEditor.remove("LOGIN_USER_ID");
		prefsEditor.remove("canli");
		prefsEditor.remove("label_version");
		// apply() updates the in-memory preferences at once and writes to disk later, so the read
		// below already returns the empty default.
		prefsEditor.apply();
		String retSession = prefs.getString("session_id", "");
		Log.d(null, "After remove:"+"/"+retSession+"/");
		// logoutFlag is set before LoginActivity starts, so the flag is in place when that screen
		// is created.
		AppState.logoutFlag = 1;
		Intent intent = new Intent(MenuActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
    }
    
    /**
     * The target of OK with action 1. It starts the same refresh as the refresh button.
     */
    public void reloadPerInfo() {
    	
    	requestPerInfo(null);
    }

    // locks the current screen orientation while the background task runs
    @SuppressLint("NewApi")
	public final void applyDisplayOrientation() {
    	// Picks a fixed orientation from the display rotation together with its width and height.
    	// Rotation is relative to the device's natural orientation, so the size test tells the two
    	// device kinds apart.
    	Display display = getWindowManager().getDefaultDisplay(); 
    	int rotation = display.getRotation();
    	Point screenSize = new Point();
    	display.getSize(screenSize);
    	int height = screenSize.y;
    	int width = screenSize.x;
    	
       switch(rotation){ 
           // At 90 degrees, a wider than tall display such as 1920x1080 is treated as landscape.
           // If height exceeds width, it is locked as reverse portrait.
           case Surface.ROTATION_90: 
               if (width > height) 
            	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
               else 
            	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT); 
               break; 
           // At 180 degrees, a taller than wide display is reverse portrait, and otherwise reverse
           // landscape.
           case Surface.ROTATION_180: 
               if (height > width) 
            	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT); 
               else 
            	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); 
              break; 
           // At 270 degrees, wider means reverse landscape and taller means portrait.
           case Surface.ROTATION_270:
               if (width > height) 
            	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); 
               else 
            	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                   break; 
           // ROTATION_0 lands here. Taller means portrait and wider means landscape.
           default: 
               if (height > width) 
            	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
               else 
            	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
       } 
	} 
	
	/**
	 * Called from onPostExecute. UNSPECIFIED returns the orientation choice to the system.
	 */
	public final void unlockOrientation() {
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); // releases the lock taken in onPreExecute
	}
}
