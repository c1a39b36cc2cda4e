/*
 * Builds one tappable row for each forward candidate in AppState.activeTeklif.yonlendirUsers, and
 * a tap sends a forward decision for the active offer to the server as an XML message. Tapping a
 * row stores its index in AppState.activeTeklifYonlendirilenUserIndex and calls
 * sendTeklifOnayRequest with "Y". That method builds the message from AppState and the chosen
 * candidate and starts a SendRequestTask. The task locks the orientation and shows a progress
 * dialog, then sends the request on a background thread, and when AppState.adaySubrc comes back as
 * "0" it also fetches the offer list again into AppState.teklifGroups. onPostExecute then picks an
 * alert from shared state, and only the success alert's Ok button moves on through openNextScreen.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class TeklifOnayYonlendirmeActivity extends Activity {

	/**
	 * Each new call to sendTeklifOnayRequest cancels the task held here before replacing it with a
	 * new one.
	 */
	public SendRequestTask req_task;
	/**
	 * Filled by AppServerUtils.parseStatus in the background task and read again in onPostExecute.
	 * After a successful forward it still holds the status of the forward, not of the list
	 * refresh.
	 */
	public ResponseStatus socket = new ResponseStatus();
	/**
	 * Set to 1 on the background thread when the forward call returned subrc "0", just before the
	 * offer list is fetched again.
	 */
	public int teklifOnayCalled = 0;
	/**
	 * Holds the row built last in onCreate; each loop pass replaces it, so after the loop it
	 * refers to the last row only.
	 */
	public RelativeLayout odd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_teklif_onay_yonlendirme);

		applyLabels();

		LinearLayout llContent_TeklifOnayYonlendirme = (LinearLayout) findViewById(R.id.llContent);

		// One row per forward candidate; with an empty list no rows are added and only the back
		// button does anything.
		for (int i = 0; i < AppState.activeTeklif.yonlendirUsers
				.size(); i++) {
			// The click listener captures this final copy of i, so a tap on the third row stores 2
			// even though the loop has long finished.
			final int li = i;

			odd = new RelativeLayout(this);
			// Ids are offset per child kind (row 188411+i, bar 711+i, spacer 1431+i, name 1131+i,
			// position 1731+i), so the RelativeLayout rules inside a row can point at their
			// siblings by id.
			odd.setId(188411 + i);
			RelativeLayout.LayoutParams parms_RL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			odd.setLayoutParams(parms_RL);
			odd.setBackgroundColor(Color.parseColor("#ffffff"));

			llContent_TeklifOnayYonlendirme.addView(odd);

			ImageView orbar = new ImageView(this);
			orbar.setId(i + 711);

			RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams(
					dpToPx(8), dpToPx(41));

			parms2.setMargins(0, dpToPx(2), 0, 0);
			orbar.setLayoutParams(parms2);
			orbar.setImageResource(R.drawable.orange_bar);

			odd.addView(orbar);

			TextView blank;

			blank = new TextView(this);
			blank.setId(i + 1431);

			RelativeLayout.LayoutParams parms6 = new RelativeLayout.LayoutParams(
					dpToPx(11), dpToPx(41));

			parms6.setMargins(0, 1, 0, 0);
			// The spacer sits right of the 8 dp bar, and name and position are placed right of the
			// spacer, so the text starts 8+11 dp from the row's left edge.
			parms6.addRule(RelativeLayout.RIGHT_OF, orbar.getId());
			blank.setLayoutParams(parms6);
			blank.setText(" ");
			odd.addView(blank);

			TextView otextTeklifAdi_OBJECT_LIST_LONGTEXT;

			otextTeklifAdi_OBJECT_LIST_LONGTEXT = new TextView(this);
			otextTeklifAdi_OBJECT_LIST_LONGTEXT.setId(i + 1131);

			RelativeLayout.LayoutParams parms_otextTeklifAdi_OBJECT_LIST_LONGTEXT = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not passed through dpToPx like the bar's and the
			// separator's.
			parms_otextTeklifAdi_OBJECT_LIST_LONGTEXT.setMargins(0, 15, 0, 0);
			parms_otextTeklifAdi_OBJECT_LIST_LONGTEXT.addRule(
					RelativeLayout.RIGHT_OF, blank.getId());

			otextTeklifAdi_OBJECT_LIST_LONGTEXT
					.setLayoutParams(parms_otextTeklifAdi_OBJECT_LIST_LONGTEXT);
			// The row shows the entry at index i, and a tap sends that same index.
			String text = AppState.activeTeklif.yonlendirUsers.get(i).getUserName();
			otextTeklifAdi_OBJECT_LIST_LONGTEXT.setText(text);
			otextTeklifAdi_OBJECT_LIST_LONGTEXT.setTextColor(Color
					.parseColor("#000000"));
			otextTeklifAdi_OBJECT_LIST_LONGTEXT
					.setWidth(getResources().getDimensionPixelSize(
							R.dimen.standard_text_size));
			otextTeklifAdi_OBJECT_LIST_LONGTEXT.setTypeface(Typeface.DEFAULT_BOLD);

			odd.addView(otextTeklifAdi_OBJECT_LIST_LONGTEXT);

			TextView othilfeName;

			othilfeName = new TextView(this);
			othilfeName.setId(i + 1731);
			RelativeLayout.LayoutParams parms_othilfeName = new RelativeLayout.LayoutParams(dpToPx(402),
					dpToPx(20));

			// The rules added after setLayoutParams still apply, because the view keeps this same
			// params object and reads it at layout time.
			othilfeName.setLayoutParams(parms_othilfeName);
			parms_othilfeName.addRule(RelativeLayout.BELOW,
					otextTeklifAdi_OBJECT_LIST_LONGTEXT.getId());
			parms_othilfeName.addRule(RelativeLayout.RIGHT_OF, blank.getId());
			String text2 = AppState.activeTeklif.yonlendirUsers.get(i).getPozisyon();
			othilfeName.setText(text2);
			othilfeName.setTextColor(Color.parseColor("#727272"));
			othilfeName.setWidth(getResources().getDimensionPixelSize(
					R.dimen.standard_text_size));

			odd.addView(othilfeName);

			View later = new View(this);
			RelativeLayout.LayoutParams paramsl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 1);

			paramsl.setMargins(0, dpToPx(8), 0, 0);
			// The 1-pixel separator goes below the bar with an 8 dp gap and closes the row.
			paramsl.addRule(RelativeLayout.BELOW, orbar.getId());
			later.setLayoutParams(paramsl);
			later.setBackgroundColor(Color.parseColor("#b8b8b8"));

			odd.addView(later);

			odd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The index goes into shared AppState because sendTeklifOnayRequest reads the
					// chosen candidate from there, not from a parameter.
					AppState.activeTeklifYonlendirilenUserIndex = li;
					Log.d("zuzuuuuuuu 1111", "AppState.activeTeklifYonlendirilenUserIndex "+AppState.activeTeklifYonlendirilenUserIndex);
					sendTeklifOnayRequest("Y");
				}
			});

		}

		Button geri_Button_TeklifOnayYonlendirme = (Button) findViewById(R.id.btnGeriTeklifOnayYonlendirme);
		geri_Button_TeklifOnayYonlendirme
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openTeklifActivity();
					}
				});

		AppState.trackActivity(this);
	}

	/**
	 * States "O", "R" and "G" send the offer header with an empty forward-user block. Any other
	 * state, such as the "Y" from a row tap, reads the candidate at
	 * AppState.activeTeklifYonlendirilenUserIndex and also adds the MUKAYESE_DATA, SOURCE and
	 * REL_DATA fields. The built message is passed to a new SendRequestTask. It must be called on
	 * the UI thread because AsyncTask.execute requires that.
	 */
	public final void sendTeklifOnayRequest(String teklifState) {
		String TeklifGroupNo = AppState.activeTeklif.getTeklifGrupNo();

		String TeklifGroup_Aciklama = AppState.activeTeklif.getAciklama();

		String TeklifGroup_FRGGR = AppState.activeTeklif.getFrggr();

		String TeklifGroup_FRGCO = AppState.activeTeklif.getFrgco();

		String TeklifGroup_ISLM_TIP = AppState.activeTeklif.getIslmTip();

		String TeklifGroup_MUKAYESE_DATA = AppState.activeTeklif.getMukayeseData();

		String TeklifGroup_SOURCE = AppState.activeTeklif.getSource();

		String TeklifGroup_REL_DATA = AppState.activeTeklif.getRelData();

		AppState.userInfo.getUserId();
		AppState.userInfo.getLangu();

		// Both values are cleared before the request, so the task's comparisons of adaySubrc with
		// "0" and of adayReturn with "" cannot pick up text left from an earlier request.
		AppState.adayReturn = "";
		AppState.adaySubrc = "";
		String xml_msg;
		// equals is called on the parameter, so a null teklifState throws here.
		if (teklifState.equals("O") || teklifState.equals("R")
				|| teklifState.equals("G")) {
			// In this branch no value goes through TextUtils.htmlEncode, so every field is
			// inserted exactly as the getters return it.
			xml_msg = "<GNS>"
					+ "<OBJECT>TEKLIF_ONAY_RET</OBJECT>"
					+ "<AKTIF_USERID>"
					+ AppState.userId
					+ "</AKTIF_USERID>"
					+ "<SECURITY_KEY>"
					+ AppState.securityKey
					+ "</SECURITY_KEY>"
					+ "<SESSION_ID>"
					+ AppState.sessionId
					+ "</SESSION_ID>"
					+ "<LANGU>"
					+ AppState.userInfo.getLangu()
					+ "</LANGU>"
					+ "<DEVICE>"
					+ AppState.deviceId
					+ "</DEVICE>"
					+ "<VERSION>"
					+ AppState.appVersion
					+ "</VERSION>"
					+ "<USERID>"
					+ AppState.userId
					+ "</USERID>"
					+ "<SATGROUP>"
					+ AppState.activeSatGroup
					+ "</SATGROUP>"
					+ "<ONAY_RET>"
					+ teklifState
					+ "</ONAY_RET>"
					+ "<TEKLIF_DATA>"
					+ "<TEKLIF_GRUP_NO>"
					+ TeklifGroupNo
					+ "</TEKLIF_GRUP_NO>"
					+ "<ACIKLAMA>"
					+ TeklifGroup_Aciklama
					+ "</ACIKLAMA>"
					+ "<FRGGR>"
					+ TeklifGroup_FRGGR
					+ "</FRGGR>"
					+ "<FRGCO>"
					+ TeklifGroup_FRGCO
					+ "</FRGCO>"
					+ "<ISLM_TIP>"
					+ TeklifGroup_ISLM_TIP
					+ "</ISLM_TIP>"
					+ "</TEKLIF_DATA>"
					+ "<TEKLIF_YONLENDIR_USER>"
					+ "<USER_NAME></USER_NAME>"
					+ "<POZISYON></POZISYON>"
					+ "<MANDT></MANDT>"
					+ "<FRGGR></FRGGR>"
					+ "<HTYPE></HTYPE>"
					+ "<FRGCO></FRGCO>"
					+ "<FRGCO_TO></FRGCO_TO>"
					+ "<FRGCT></FRGCT>"
					+ "</TEKLIF_YONLENDIR_USER>"
					+ "</GNS>";
		} else {

			// Every getter reads the same index, so the whole forward-user block describes one
			// candidate. An index outside yonlendirUsers throws IndexOutOfBoundsException.
			String YonlendirmeListesi_USER_NAME_ITEM1 = AppState.activeTeklif.yonlendirUsers
					.get(AppState.activeTeklifYonlendirilenUserIndex).getUserName();

			String YonlendirmeListesi_POZISYON_ITEM1 = AppState.activeTeklif.yonlendirUsers
					.get(AppState.activeTeklifYonlendirilenUserIndex).getPozisyon();

			String YonlendirmeListesi_MANDT_ITEM1 = AppState.activeTeklif.yonlendirUsers
					.get(AppState.activeTeklifYonlendirilenUserIndex).getMandt();

			String YonlendirmeListesi_FRGGR_ITEM1 = AppState.activeTeklif.yonlendirUsers
					.get(AppState.activeTeklifYonlendirilenUserIndex).getFrggr();

			String YonlendirmeListesi_HTYPE_ITEM1 = AppState.activeTeklif.yonlendirUsers
					.get(AppState.activeTeklifYonlendirilenUserIndex).getHtype();

			String yonlendirmeListesi_FRGCO = AppState.activeTeklif.yonlendirUsers
					.get(AppState.activeTeklifYonlendirilenUserIndex).getFrgco();

			String yonlendirmeListesi_FRGCO_TO = AppState.activeTeklif.yonlendirUsers
					.get(AppState.activeTeklifYonlendirilenUserIndex).getFrgcoTo();

			String yonlendirmeListesi_FRGCT = AppState.activeTeklif.yonlendirUsers
					.get(AppState.activeTeklifYonlendirilenUserIndex).getFrgct();

			// Only ACIKLAMA, USER_NAME and POZISYON are escaped with TextUtils.htmlEncode, so a
			// name such as "A&B" is sent as "A&amp;B". The other values are appended as they are.
			xml_msg = "<GNS>" + "<OBJECT>TEKLIF_ONAY_RET</OBJECT>"
					+ "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
					+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
					+ "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
					+ "<LANGU>" + AppState.userInfo.getLangu()
					+ "</LANGU>" + "<DEVICE>" + AppState.deviceId + "</DEVICE>"
					+ "<VERSION>" + AppState.appVersion
					+ "</VERSION>" + "<USERID>" + AppState.userId + "</USERID>"
					+ "<SATGROUP>" + AppState.activeSatGroup + "</SATGROUP>"
					+ "<ONAY_RET>" + teklifState + "</ONAY_RET>"
					+ "<TEKLIF_DATA>" + "<TEKLIF_GRUP_NO>" + TeklifGroupNo
					+ "</TEKLIF_GRUP_NO>" + "<ACIKLAMA>" + TextUtils.htmlEncode(TeklifGroup_Aciklama)
					+ "</ACIKLAMA>" + "<FRGGR>" + TeklifGroup_FRGGR
					+ "</FRGGR>" + "<FRGCO>" + TeklifGroup_FRGCO + "</FRGCO>"
					+ "<ISLM_TIP>" + TeklifGroup_ISLM_TIP + "</ISLM_TIP>"
					+ "<MUKAYESE_DATA>" + TeklifGroup_MUKAYESE_DATA
					+ "</MUKAYESE_DATA>" + "<SOURCE>"
					+ TeklifGroup_SOURCE + "</SOURCE>" + "<REL_DATA>"
					+ TeklifGroup_REL_DATA + "</REL_DATA>" + "</TEKLIF_DATA>"

					+ "<TEKLIF_YONLENDIR_USER>" + "<USER_NAME>"
					+ TextUtils.htmlEncode(YonlendirmeListesi_USER_NAME_ITEM1) + "</USER_NAME>"
					+ "<POZISYON>" + TextUtils.htmlEncode(YonlendirmeListesi_POZISYON_ITEM1)
					+ "</POZISYON>" + "<MANDT>"
					+ YonlendirmeListesi_MANDT_ITEM1 + "</MANDT>" + "<FRGGR>"
					+ YonlendirmeListesi_FRGGR_ITEM1 + "</FRGGR>" + "<HTYPE>"
					+ YonlendirmeListesi_HTYPE_ITEM1 + "</HTYPE>" + "<FRGCO>"
					+ yonlendirmeListesi_FRGCO + "</FRGCO>" + "<FRGCO_TO>"
					+ yonlendirmeListesi_FRGCO_TO + "</FRGCO_TO>" + "<FRGCT>"
					+ yonlendirmeListesi_FRGCT + "</FRGCT>"
					+ "</TEKLIF_YONLENDIR_USER>" + ""

					+ "</GNS>";

		}

		// The earlier task is cancelled with interruption before a new one replaces it. An
		// exception from cancel is swallowed, so the new request still starts.
		if (req_task != null)
			try {
				req_task.cancel(true);
				Log.d(null, "socket cancelled");
			} catch (Exception e) {

			}

		req_task = new SendRequestTask(TeklifOnayYonlendirmeActivity.this);
		req_task.execute(xml_msg);
	}

	/**
	 * onPreExecute locks the orientation and shows the dialog. doInBackground runs the network
	 * calls and writes the outer socket field and AppState. onPostExecute dismisses the dialog,
	 * unlocks the orientation and shows the alert, choosing it from AppState.socketErrorMessage,
	 * the socket status and AppState.adaySubrc/adayReturn.
	 */
	public class SendRequestTask extends
			AsyncTask<String, Void, ServiceResult> {
		public ProgressDialog pdia;

		public SendRequestTask(TeklifOnayYonlendirmeActivity _content) {
			try {
				// A failure here is swallowed and leaves pdia null; the calls on it in
				// onPreExecute then throw, and that exception is swallowed too, so no dialog
				// appears.
				pdia = new ProgressDialog(_content);
			} catch (Exception ex) {
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// The screen stays in its current orientation until onPostExecute calls
			// unlockOrientation.
			lockOrientationToDisplay();

			try {
				pdia.setMessage(AppState.labels.get(Integer.valueOf(165))
						.toString());
				// The dialog cannot be cancelled, so the user cannot dismiss it before the task
				// ends.
				pdia.setCancelable(false);
				pdia.show();
			} catch (Exception e) {
			}
		}

		@Override
		public ServiceResult doInBackground(String... p1) {
			String xmlRequest = p1[0];
			StringBuilder sb_output = new StringBuilder();
			StringBuilder sb_error = new StringBuilder();

			ServiceResult ws = new ServiceResult();
			int subrc = 0;
			// A negative result is treated as a failed call, and AppState.socketErrorMessage
			// becomes the message; onPostExecute checks that same field first.
			int socket_result = AppServerUtils.fetchSocketData(xmlRequest,
					sb_output, sb_error);

			if (socket_result < 0) {
				ws.setMessage(AppState.socketErrorMessage);
				subrc = socket_result;
			} else {
				AppServerUtils.parseStatus(sb_output.toString(), socket);
				// The server counts as having answered only when flag is non-negative and code is
				// 0. Otherwise the code becomes subrc, with label 645 for -5678 and label 381 for
				// any other code.
				if ((socket.getFlag() >= 0)
						&& (socket.getCode() == 0)) {
					Log.d(null, 
							"response" + sb_output.toString());
					// A negative value from parseReturnCodeSet3 ends the task with
					// AppState.errorMessage, or with a fixed fallback text when that message is
					// empty.
					subrc = AppServerUtils.parseReturnCodeSet3(sb_output.toString());
					if (subrc < 0) {
						if (AppState.errorMessage.equals(""))
							ws.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						else
							ws.setMessage(AppState.errorMessage);
						ws.setCode(subrc);
						return ws;
					}

					Log.d(null, 
							"AppState.Teklif_Onay_Yonlendir_Ret_Geri_Al_E_SUBRC.toString()"
									+ AppState.adaySubrc.toString());
					// The value is trimmed, so " 0 " also counts as success, and only then is the
					// offer list fetched again for openNextScreen.
					if (AppState.adaySubrc.toString().trim().equals("0")) {

						Log.d(null, "teklifOnayCalled = 1;");
						teklifOnayCalled = 1;

						// The list is replaced before the fetch. If the fetch fails,
						// AppState.teklifGroups stays empty, and openNextScreen later goes to
						// TumUygulamalarActivity instead of the list.
						AppState.teklifGroups = new ArrayList<>();

						// teklifList servisi çağırılıyor, teklifList
						// arraylistine ekleme yapılıyor, AppState.userInfo de
						// için Teklif listesi sayısı güncelleniyor.

						String xml_msg = "<GNS>" + "<OBJECT>GET_TEKLIF_LIST</OBJECT>"
								+ "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
								+ "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
								+ "<SESSION_ID>" + AppState.sessionId
								+ "</SESSION_ID>" + "<LANGU>"
								+ AppState.userInfo.getLangu() 
								+ "</LANGU>" + "<DEVICE>" + AppState.deviceId + "</DEVICE>"
								+ "<VERSION>" + AppState.appVersion
								+ "</VERSION>" + "<LANGU>"
								+ AppState.userInfo.getLangu() 
								+ "</LANGU>" + "<USERID>" + AppState.userId + "</USERID>"
								+ "<SATGROUP>" + AppState.activeSatGroup + "</SATGROUP>"
								+ "</GNS>";

						StringBuilder sb_output_tmp = new StringBuilder();
						StringBuilder sb_error_tmp = new StringBuilder();

						// A fresh result replaces the forward call's result, so every code
						// returned after this point belongs to the list fetch.
						ws = new ServiceResult();
						// socket servisi çağırılıyor

						socket_result = AppServerUtils.fetchSocketData(xml_msg, sb_output_tmp, sb_error_tmp);
						if (socket_result < 0) {

							ws.setMessage(AppState.socketErrorMessage);
							ws.setCode(socket_result);
							return ws;
						}

						// A separate status object keeps the list fetch from overwriting socket,
						// which onPostExecute still reads for the forward call.
						ResponseStatus listStatus = new ResponseStatus();
						AppServerUtils.parseStatus(sb_output_tmp.toString(), listStatus);
						if ((listStatus.getFlag() >= 0) && (listStatus.getCode() == 0)) {
							AppState.teklifGroups.clear();
							int row_count = AppServerUtils.parseTeklifRows(sb_output_tmp.toString(), AppState.teklifGroups);
							// A negative row count is returned as the code, with
							// AppState.errorMessage or the fallback text as the message.
							if (row_count < 0) {
								if (AppState.errorMessage.equals(""))
									ws.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
								else
									ws.setMessage(AppState.errorMessage);
								ws.setCode(row_count);

								return ws;
							}

							// The user's offer count follows the parsed rows; for example, 3
							// groups set it to 3.
							AppState.userInfo.setTeklifCountValue(AppState.teklifGroups.size());

							Log.d(null, 
								"AppState.userInfo.getTeklifCountValue()"
									+ Integer.toString(AppState.userInfo
											.getTeklifCountValue()));
							ws.setData(sb_output_tmp.toString());
							ws.setCode(0);

							return ws;
						}
						if (listStatus.getCode() == -5678) {
							ws.setMessage(AppState.labels.get(Integer.valueOf(645))
									.toString());

						} else {
							ws.setMessage(AppState.labels.get(Integer.valueOf(381))
									.toString());
						}

						ws.setCode(listStatus.getCode());

						return ws;

					} else {
						// For a non-zero adaySubrc, its text becomes the code if it parses; a
						// value such as "E1" fails to parse and leaves subrc at 0.
						if (AppState.adayReturn.equals(""))
							ws.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
						else
							ws.setMessage(AppState.adayReturn);

						try {
							subrc = Integer.parseInt(AppState.adaySubrc.trim());
						} catch (NumberFormatException e) {
						}
					}
				} else {
					if (socket.getCode() == -5678) {
						ws.setMessage(AppState.labels.get(Integer.valueOf(645))
								.toString());

					} else {
						ws.setMessage(AppState.labels.get(Integer.valueOf(381))
								.toString());
					}

					subrc = socket.getCode();
				}
			}

			ws.setCode(subrc);

			return ws;
		}

		@Override
		public void onPostExecute(ServiceResult res) {
			try {
				// The dialog may be null or never shown if creating or showing it failed, hence
				// the guard.
				if ((pdia != null) && pdia.isShowing())
					pdia.dismiss();
			} catch (Exception ex) {
			}

			// The orientation is unlocked before any alert, so the user can rotate again while
			// reading it.
			unlockOrientation();

			// A pending socket error overrides every other check. It is cleared so the next
			// request does not see it, and label 552 is shown without moving on.
			if (!AppState.socketErrorMessage.equals("")) {
				AppState.socketErrorMessage = "";
				String message = AppState.labels.get(Integer.valueOf(552))
						.toString();
				showAlert(message, 0, 1);
				return;
			}

			// This tests the status from the forward call only, since the list fetch wrote to its
			// own status object.
			if ((socket.getFlag() >= 0)
					&& (socket.getCode() == 0)) {

				Log.d(null, "Post ex - Passed REGEX!=NLL");
				Log.d(null, 
						"AppState.Teklif_Onay_Yonlendir_Ret_Geri_Al_E_SUBRC:"
								+ AppState.adaySubrc);

				// Any subrc other than "0" shows adayReturn, or label 381 when that is empty, and
				// the user stays on this screen.
				if ((!AppState.adaySubrc.trim().equals("0"))) {
					Log.d(null, 
							"0 dan farkl\ufffd - AppState.Teklif_Onay_Yonlendir_Ret_Geri_Al_E_SUBRC:"
									+ AppState.adaySubrc);
					String errorx;
					if ((AppState.adayReturn.equals("")))

						errorx = AppState.labels.get(
								Integer.valueOf(381)).toString();
					else
						errorx = AppState.adayReturn;

					showAlert(errorx, 0, 1);

					return;
				}

				Log.d(null, "0 a e\ufffdit - AppState.Teklif_Onay_Yonlendir_Ret_Geri_Al_E_SUBRC:"
								+ AppState.adaySubrc);

				String message;

				// On success, adayReturn or label 380 is shown, and passing sat 1 makes its Ok
				// button call openNextScreen.
				if ((AppState.adayReturn.equals("")))
					message = AppState.labels.get(Integer.valueOf(380))
							.toString();
				else
					message = AppState.adayReturn.toString();

				showAlert(message, 1, 1);
				Log.d(null, "Post ex - Passed SUBRC!=0");

				Log.d(null, "initialize intent");

				Log.d(null, "call intent");

			} else {
				// A failed forward status shows label 552 whatever its code was.
				String message = AppState.labels.get(Integer.valueOf(552))
						.toString();
				showAlert(message, 0, 1);
				return;
			}
		}

	}

	// Keeps the current screen orientation while the request is running
	@SuppressLint("NewApi")
	public final void lockOrientationToDisplay() {

		Display display = getWindowManager().getDefaultDisplay();
		final int height;
		final int width;
		// getRotation is measured from the device's natural orientation, so the width and height
		// comparisons below tell whether that natural orientation is portrait or landscape.
		int orientation1 = display.getRotation();
		Point size = new Point();
		display.getSize(size);
		height = size.y;
		width = size.x;
		// For example, a display at ROTATION_0 measuring 1080x1920 locks PORTRAIT, while one at
		// ROTATION_0 measuring 1920x1080 locks LANDSCAPE. At ROTATION_90 a taller-than-wide
		// display locks REVERSE_PORTRAIT.
		switch (orientation1) {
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

	public final void unlockOrientation() {

		{

			// UNSPECIFIED hands orientation back to the system once the request is over.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel; at density 2.625, 41 dp is 107.625
	 * and gives 108 px.
	 */
	public int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		int px = (int) (dp * density + 0.5f);
		return px;
	}

	/**
	 * Title is label 206 for icon 1, label 42 for icon 2, and empty for any other value. With sat
	 * 1 the Ok button calls openNextScreen; any other value only closes the dialog. An exception
	 * from show is swallowed, so no alert appears.
	 */
	public final void showAlert(String text, final int sat, int icon) {
		AppState.messageText = text;
		String title = "";
		if (icon == 1) {
			title = AppState.labels.get(Integer.valueOf(206))
					.toString();
		} else if (icon == 2)
			title = AppState.labels.get(Integer.valueOf(42))
					.toString();

		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(
				TeklifOnayYonlendirmeActivity.this);
		dlgAlert.setMessage(AppState.messageText);
		dlgAlert.setTitle(title);
		dlgAlert.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if (sat == 1) {
							openNextScreen();
						}
					}
				});

		try {
			dlgAlert.create().show();
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {

		// Back always leads to TeklifActivity and finishes this screen.
		openTeklifActivity();
	}

	public void openNextScreen() {

		Intent localIntent;
		// A non-empty refreshed list leads to TeklifListesiActivity and an empty one to
		// TumUygulamalarActivity. This screen is finished either way, so pressing back cannot
		// return to it.
		if (AppState.teklifGroups.size() > 0) {
			localIntent = new Intent(this, TeklifListesiActivity.class);
			Log.d(null, "TeklifListesiActivity intended");
		} else {
			localIntent = new Intent(this, TumUygulamalarActivity.class);
			Log.d(null, "Menu intended");

		}

		startActivity(localIntent);
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teklif_onay_yonlendirme, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void openTeklifActivity() {

		Intent localIntent = new Intent(this, TeklifActivity.class);

		startActivity(localIntent);
		finish();
	}

	/**
	 * Must run after setContentView. Labels come from AppState.labels by numeric key.
	 */
	public final void applyLabels() {
		// Both views must be in the layout that is already set, or the setText calls below throw
		// on null.
		Button btnGeriTeklifOnayYonlendirme = (Button) findViewById(R.id.btnGeriTeklifOnayYonlendirme);
		TextView tvTeklifOnayYonlendirmeTitle = (TextView) findViewById(R.id.tvTeklifOnayYonlendirmeTitle);

		btnGeriTeklifOnayYonlendirme.setText(AppState.labels.get(Integer.valueOf(12)).toString());
		tvTeklifOnayYonlendirmeTitle.setText(AppState.labels.get(Integer.valueOf(550)).toString());

	}

}
