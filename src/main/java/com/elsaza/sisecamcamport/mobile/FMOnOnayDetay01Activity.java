/*
 * Shows one pending item, the row at AppState.selectedIndex in AppState.fmOnOnayRows, as a page
 * built from an HTML asset. The page offers begin and end hour/minute selects and a three-way
 * choice, and it sends an approve ("A") or reject ("R") decision to the server. Page scripts call
 * back through two bridges: "Android" is the activity itself and exposes Ales; "ok1" exposes
 * goBack, onayla and reddet. onayla checks the times and calls sendOnayRequest directly, while
 * reddet first asks the page to pass its field values to Ales. sendOnayRequest builds the XML and
 * runs OnayRequestTask, which sends it, refetches the pending list after a success, and then shows
 * a dialog. The decision, the chosen times, the status codes and the row list all travel through
 * static fields and AppState between these steps.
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

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

public class FMOnOnayDetay01Activity extends Activity {
    /**
     * Copies of the selected row's fields, set in onCreate and substituted into the template;
     * description gets a "<br/>" prefix and HTML encoding only when it is non-empty.
     */
    public static String description = "";
    public static String selection = "";
    public static String sectionText = "";
    public static String pageHtml = "";

    public static String employeeName = "";
    public static String lgText = "";
    public static String dateText = "";
    public static String beginTime = "";
    public static String endTime = "";

	/**
	 * Latest request task; sendOnayRequest cancels any earlier one before starting a new one.
	 */
	public OnayRequestTask sendTask;
    /**
     * "A" after onayla, "R" after reddet; static, so the value set by one bridge call is the one
     * Ales later sends as DURUM.
     */
    public static String decision = "";
    /**
     * Gate for the network call: doInBackground contacts the server only while this is 1. Both
     * send paths set it before sending, and onPostExecute clears it only after a response with
     * status OK and subrc "0".
     */
    public int sending = 0;

    public int lastResult = 0;
    public int lastStatus = 0;

    /**
     * Entry point the page calls through the "Android" bridge, reached from reddet's script with
     * the trimmed values of the five page fields. An empty begin hour or minute shows label 378,
     * and an empty end hour or minute shows label 379. Before each of those alerts it hides the
     * progress dialog that reddet opened, so the page stays usable for a retry.
     */
    @JavascriptInterface
    public void Ales(String begHour, String begMinute, String endHour, String endMinute, String secim) {
        Log.d("Ales", "Ales1");
        if (begHour.equals("")) {
            try {
                hideProgress();
            } catch (Exception e) {
                ;
            }
            showAlert(AppState.labels.get(378).toString(), 0, 2);
            return;
        }
        Log.d("Ales", "Ales2");
        if (begMinute.equals("")) {
            try {
                hideProgress();
            } catch (Exception e) {
                ;
            }
            showAlert(AppState.labels.get(378).toString(), 0, 2);
            return;
        }
        Log.d("Ales", "Ales3");
        if (endHour.equals("")) {
            try {
                hideProgress();
            } catch (Exception e) {
                ;
            }
            showAlert(AppState.labels.get(379).toString(), 0, 2);
            return;
        }
        if (endMinute.equals("")) {
            try {
                hideProgress();
            } catch (Exception e) {
                ;
            }
            showAlert(AppState.labels.get(379).toString(), 0, 2);
            return;
        }
        // Stored as "HH:MM", for example "08" and "30" become "08:30"; sendOnayRequest reads these
        // back from AppState.
        AppState.begUz = begHour + ":" + begMinute;
        AppState.endUz = endHour + ":" + endMinute;
        AppState.secim = secim;
        // Resets stage to 0 so that a failure before the server accepts the decision shows a
        // dialog that stays on this page.
        stage = 0;
        sending = 1;
        sendOnayRequest(decision);
    }

    /**
     * Builds the FM_ON_ONAY_ONAY_RET request for the selected row and starts a background task to
     * send it. Each of begUz, endUz and secim falls back to the row's stored value when its
     * AppState value is empty. The selected row's uguid is wrapped as the only UGUID entry of
     * UGUIDS.
     */
    public final void sendOnayRequest(String strDecision) {

        String strBegUz = AppState.begUz;
        String strEndUz = AppState.endUz;
        String strSecim = AppState.secim;

        if (strBegUz.equals("") ) {
            strBegUz = AppState.fmOnOnayRows.get(AppState.selectedIndex).getBeguz();
        }

        if (strEndUz.equals("")) {
            strEndUz = AppState.fmOnOnayRows.get(AppState.selectedIndex).getEnduz();
        }

        if (strSecim.equals("")) {
            strSecim = AppState.fmOnOnayRows.get(AppState.selectedIndex).getSecim();
        }

        String strPernr = AppState.userInfo.getUserId();
        String strLangu = AppState.userInfo.getLangu();
        String strUguid = "<UGUID><UGUID_VALUE>"+AppState.fmOnOnayRows.get(AppState.selectedIndex).getUguid()+"</UGUID_VALUE></UGUID>";

        // Clears the return text and subrc before the send, so values left over from an earlier
        // response cannot decide this request's outcome when the task and onPostExecute read them.
        AppState.codeSet7Return="";
        AppState.codeSet7Subrc="";
        AppState.resultDetail="";

        String strActUserId = AppState.userId;
        // Values are concatenated into the tags as they stand: session fields, the two times, the
        // user id as UNAME, language, the decision as DURUM, the uguid block and the selection as
        // SECIM.
        String textXML = "<GNS>" +
                "<OBJECT>FM_ON_ONAY_ONAY_RET</OBJECT>" +
                "<AKTIF_USERID>" + strActUserId + "</AKTIF_USERID>" +
                "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"+
                 "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                "<VERSION>" + AppState.appVersion + "</VERSION>" +
                "<BEGUZ>" + strBegUz + "</BEGUZ>" +
                "<ENDUZ>" + strEndUz + "</ENDUZ>" +
                "<UNAME>" + strPernr + "</UNAME>" +
                "<LANGU>" + strLangu + "</LANGU>" +
                "<DURUM>" + strDecision + "</DURUM>" +
                "<UGUIDS>" + strUguid + "</UGUIDS>" +
                "<SECIM>" + strSecim + "</SECIM>" +
                "</GNS>";

        Log.d("FM_ON_ONAY_ONAY_RET", textXML);

        // A task cancelled with cancel(true) gets onCancelled instead of onPostExecute, so an
        // earlier request can no longer show a dialog or reset flags.
        if (sendTask != null) {
            try {
                sendTask.cancel(true);
                Log.d(null,"socket cancelled");
            } catch (Exception e) {
                ;
            }
        }

        // An AsyncTask instance can be executed only once, so each send creates a new task.
        sendTask = new OnayRequestTask(this);

        sendTask.execute(textXML);

    }

    /**
     * Static accessor the inner task uses to reach the shared status object.
     */
    public static ResponseStatus getConnection(FMOnOnayDetay01Activity fmOnOnayDetay01Activity)
    {
        return fmOnOnayDetay01Activity.connection;
    }

    /**
     * Filled in place by AppServerUtils.parseStatus. After a successful approval it holds the
     * status of the list refetch, not of the approval, and onPostExecute reads whatever was parsed
     * last.
     */
    public ResponseStatus connection = new ResponseStatus();

    /**
     * Static wrappers so the anonymous bridge object can call showAlert and sendOnayRequest on
     * this activity.
     */
    public static void showMessageDialog( FMOnOnayDetay01Activity fmOnOnayDetay01Activity, String strMesaj, int type, int titleType) {
        fmOnOnayDetay01Activity.showAlert( strMesaj ,type, titleType);
    }

    public static void startOnayRequest(FMOnOnayDetay01Activity fmOnOnayDetay01Activity, String strDecision) {
        fmOnOnayDetay01Activity.sendOnayRequest(strDecision);
    }

    /**
     * 0 until the server accepts the decision; the task sets it to 1. onPostExecute passes it as
     * the dialog type of its fallback message, so OK leaves the page only if the decision already
     * went through.
     */
    public int stage = 0;

    /**
     * Inner, non-static task: it reads sending, stage and connection from the enclosing activity
     * directly. The constructor argument is not stored.
     */
    public class OnayRequestTask extends AsyncTask<String, Void, ServiceResult> {

		public OnayRequestTask(FMOnOnayDetay01Activity fmOnOnayDetay01Activity) {
		}

		@Override
		public ServiceResult doInBackground(String... vars) {
			// The single argument is the request XML built by sendOnayRequest.
			String variables = vars[0];
			StringBuilder serviceresponse = new StringBuilder();
            StringBuilder errMsg = new StringBuilder();
            ServiceResult srv1 = new ServiceResult();

            // When sending is 0, an empty ServiceResult is returned without any network call.
            if ( sending ==1 ) {

                // A negative result is a transport failure; its message comes from errMsg and the
                // code is the result itself.
                int result = AppServerUtils.fetchSocketData(variables, serviceresponse, errMsg);

                if (result < 0) {
                    srv1.setMessage(errMsg.toString());
                    srv1.setCode(result);
                } else {

                    // Parses flag and code into connection. The if below continues only when the
                    // flag is not negative and the code is 0.
                    AppServerUtils.parseStatus(serviceresponse.toString(), FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this));

                    /* Bağlantı Durumu Gönderme Durumlarına Göre Kontrol Edilir */
                    if (!(FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this).getFlag() < 0) && (FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this).getCode() == 0))
                    {

                        Log.d(null,"response" + serviceresponse.toString());
                        // A negative result means the response could not be read as a return set.
                        // Its message is AppState.errorMessage, or the fixed fallback text when
                        // that is empty. Otherwise the code below reads AppState.codeSet7Subrc and
                        // codeSet7Return.
                        int returnCode = AppServerUtils.parseReturnCodeSet7(serviceresponse.toString());
                        if (returnCode < 0)
                        {
                            if (AppState.errorMessage.equals(""))
                                srv1.setMessage("İşlem Başarısız");
                            else
                                srv1.setMessage(AppState.errorMessage);

                            srv1.setCode(returnCode);
                            return srv1;
                        }

                        // Subrc "0" means the decision was accepted; the pending list is then
                        // fetched again on this same background thread.
                        if (AppState.codeSet7Subrc.toString().equals("0")) {

                            Log.d(null,"FMOnOnayDetay01OnayCalled = 1;");

                            ServiceResult srv2 = new ServiceResult();
                            // Set before the refetch, so if the refetch fails, the fallback dialog
                            // in onPostExecute still lets OK navigate away.
                            stage = 1;
                            // The row list is replaced before the refetch. If the refetch fails,
                            // the list stays empty, and goToMenu then opens BOActivity instead of
                            // the list screen.
                            AppState.fmOnOnayRows = new ArrayList<>();

                            // the approval succeeded, so the pending list is fetched again
                            String textXML = "<GNS><OBJECT>GET_FM_ON_ONAY_LIST</OBJECT><AKTIF_USERID>" + AppState.userId
                                    + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId
                                    + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion + "</VERSION><PERNR>"
                                    + AppState.userInfo.getPernr() + "</PERNR></GNS>";

                            StringBuilder serviceresponse2 = new StringBuilder();
                            StringBuilder errMsg2 = new StringBuilder();

                            // The refetch uses the user's PERNR instead of the user id used by the
                            // decision request.
                            int result2 = AppServerUtils.fetchSocketData(textXML, serviceresponse2, errMsg2);

                            if (result2 < 0) {
                                srv2.setMessage(errMsg2.toString());
                                srv2.setCode(result2);
                                srv2.setCode(result2);
                                return srv2;
                            }

                            AppServerUtils.parseStatus(serviceresponse2.toString(), FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this));

                            if (FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this).getFlag() >= 0
                                    && FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this).getCode() == 0) {

                                // Parsed rows go into the fresh list; a negative parse result
                                // returns with errorMessage or the fallback text.
                                AppState.fmOnOnayRows.clear();
                                int listResult = AppServerUtils.parseFmOnOnayRows(serviceresponse2.toString(), AppState.fmOnOnayRows);
                                if (listResult < 0) {
                                    if (AppState.errorMessage.equals(""))
                                        srv2.setMessage("İşlem Başarısız");
                                    else
                                        srv2.setMessage(AppState.errorMessage);

                                    srv2.setCode(listResult);
                                    return srv2;
                                }

                                // The pending count follows the refetched size; for example, three
                                // rows left gives a count of 3.
                                AppState.userInfo.setFmOnOnayCount(AppState.fmOnOnayRows.size());
                                Log.d(null, "AppState.userInfo.getFmOnOnayCount()" + Integer.toString(AppState.userInfo.getFmOnOnayCount()));
                                // onPostExecute does not read this result: its dialogs come from
                                // AppState and connection.
                                srv2.setData(serviceresponse2.toString());
                                srv2.setCode(0);
                                return srv2;
                            }

                            // Status failure of the refetch: code -5678 selects label 645, and any
                            // other code selects label 381; the code becomes the result code.
                            if (FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this).getCode() == -5678) {
                                srv2.setMessage( AppState.labels.get(645).toString() );
                            } else {
                                srv2.setMessage(AppState.labels.get(381).toString());
                            }

                            srv2.setCode(FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this).getCode());
                            return srv2;

                        } else {
                            // Decision rejected by the server: the message is the return text or
                            // the fallback. The code is subrc parsed as an integer, for example
                            // "4" gives 4; a non-numeric subrc gives -8388.
                            srv1.setMessage(AppState.codeSet7Return.equals("")?"İşlem Başarısız":AppState.codeSet7Return);
                            try {
                                srv1.setCode(Integer.parseInt(AppState.codeSet7Subrc));
                            } catch (Exception e) {
                                srv1.setCode(-8388);
                            }
                        }

                    } else {

                        // Status failure of the decision request itself, with the same label
                        // choice as the refetch branch.
                        if (FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this).getCode() == -5678) {
                            srv1.setMessage( AppState.labels.get(645).toString() );
                        } else {
                            srv1.setMessage(AppState.labels.get(381).toString());
                        }

                        srv1.setCode(FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this).getCode());

                    }
                }

                return srv1;

            } else {
                return srv1;
            }
		}

		@Override
		public void onPostExecute(ServiceResult resultContent ) {

            try {
                hideProgress();
			} catch (Exception e) {
                ;
			}

            // A pending socket error message is only cleared here, and no dialog follows.
            if (!AppState.socketErrorMessage.equals("") ) {

                AppState.socketErrorMessage = "";

			} else if (FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this).getFlag() >=0 &&
						FMOnOnayDetay01Activity.getConnection(FMOnOnayDetay01Activity.this).getCode() == 0) {

                // With status OK but subrc other than "0", an error dialog of type 0 keeps the
                // user on the page. sending stays 1, so a retry sends again.
                if (!AppState.codeSet7Subrc.equals("0")) {

                    if (AppState.codeSet7Return.equals("")) {
                        showMessageDialog(FMOnOnayDetay01Activity.this, AppState.labels.get(381).toString(), 0, 1);
                    } else {
                        showMessageDialog(FMOnOnayDetay01Activity.this, AppState.codeSet7Return, 0, 1);
                    }
                    return;
                }

                // Cleared only on an accepted decision, so any later task started without setting
                // sending again returns early.
                sending = 0;

                // This check is always true here, because any other subrc returned above.
                if ( AppState.codeSet7Subrc.equals("0")) {

                    if (AppState.codeSet7Return.equals("")) {
                        // Type 1, so OK calls goToMenu. With rows remaining, that opens the list
                        // screen; when the last item was handled, it opens BOActivity.
                        showMessageDialog(FMOnOnayDetay01Activity.this, AppState.labels.get(380).toString(), 1, 1);
                    } else {
                        showMessageDialog(FMOnOnayDetay01Activity.this, AppState.codeSet7Return.toString(), 1, 1);
                    }

                }
                return;
            }

            // Any other status shows label 552. stage picks the dialog type: 1 after an accepted
            // decision whose refetch failed, so OK navigates; 0 otherwise, so the user stays.
            showMessageDialog(FMOnOnayDetay01Activity.this, AppState.labels.get(552).toString(), stage, 1);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Shows a one-button dialog and keeps the text in AppState.messageText. titleType 1 uses label
     * 206, titleType 2 uses label 42, and any other value leaves the title empty. Only type 1
     * calls goToMenu on OK, and errors raised while creating or showing the dialog are caught.
     */
    public final void showAlert(String message, final int type, final int titleType) {
        AppState.messageText = message;
        String title = "";
        if (titleType == 1) {
            title =  AppState.labels.get(206).toString();
        } else if (titleType == 2) {
            title = AppState.labels.get(42).toString();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppState.messageText);
        builder.setTitle( title );
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                if (type == 1) {
                    goToMenu();
                }

            }
        });
        try {
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            ;
        }
    }

	@Override
	public void onBackPressed() {
		// Back always returns to the pending list screen and closes this one.
		openOnayList();
	}

	public void openOnayList() {
		Intent i = new Intent(this,FMOnOnayActivity.class);
		startActivity(i);
		this.finish();
	}

    /**
     * Chooses the next screen from the current row list: the list screen when rows remain,
     * BOActivity when none do. After a successful approval the list has just been refetched.
     */
    public void goToMenu() {
        Intent i = null;
        if ( AppState.fmOnOnayRows.size() > 0 ) {
            i = new Intent(this,FMOnOnayActivity.class);
        } else {
            i = new Intent(this,BOActivity.class);
            Log.d(null,"Menu intended");
        }
        startActivity(i);
        finish();
    }

    /**
     * Created on first use and reused by later showProgress calls.
     */
    public ProgressDialog pd;

    /**
     * Fixes the current orientation while the non-cancelable dialog with label 165 is shown;
     * hideProgress releases it.
     */
    public void showProgress() {
        lockOrientation();
        try {
            if (pd == null) {
                try {
                    pd = new ProgressDialog(FMOnOnayDetay01Activity.this);
                } catch (Exception e) {
                    ;
                }
            }
            pd.setMessage(	AppState.labels.get(165).toString() );
            pd.setCancelable(false);
            pd.show();
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Releases the orientation even when the dialog was not showing.
     */
    public void hideProgress() {
        try {
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }

            unlockOrientation();

        } catch (Exception e) {
            ;
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fm_on_onay_detay_01);

		initViews();

        // Template with [!...!] placeholders; each replace below substitutes every occurrence of
        // its token.
        pageHtml = readAsset("all2_fm_plan_det.html");

        employeeName = AppState.fmOnOnayRows.get(AppState.selectedIndex).getEname();
        lgText = AppState.fmOnOnayRows.get(AppState.selectedIndex).getLgtxt();
        dateText = AppState.fmOnOnayRows.get(AppState.selectedIndex).getLdate();
        beginTime = AppState.fmOnOnayRows.get(AppState.selectedIndex).getBeguz();
        endTime = AppState.fmOnOnayRows.get(AppState.selectedIndex).getEnduz();
        description = AppState.fmOnOnayRows.get(AppState.selectedIndex).getDescr();
        selection = AppState.fmOnOnayRows.get(AppState.selectedIndex).getSecim();
        sectionText = AppState.fmOnOnayRows.get(AppState.selectedIndex).getSectx();

        if (!description.equals("")) {
            description = "<br/>" + TextUtils.htmlEncode(description);
        }

        // Row values are HTML-encoded before insertion, while labels are inserted as stored.
        pageHtml = pageHtml.replace("[!ENAME!]", TextUtils.htmlEncode(employeeName));
        pageHtml = pageHtml.replace("[!LGTXT!]", TextUtils.htmlEncode(lgText));
        pageHtml = pageHtml.replace("[!LDATE!]", TextUtils.htmlEncode(dateText));

        pageHtml =pageHtml.replace("[!ONAYLA 23!]", AppState.labels.get(23).toString());
        pageHtml = pageHtml.replace("[!REDDET 24!]", AppState.labels.get(24).toString());
        pageHtml = pageHtml.replace("[!AD_SOYAD 242!]", AppState.labels.get(242).toString());
        pageHtml = pageHtml.replace("[!FM_NEDENI 249!]", AppState.labels.get(249).toString());
        pageHtml = pageHtml.replace("[!TARIH 250!]", AppState.labels.get(250).toString());
        pageHtml = pageHtml.replace("[!BASLANGIC_SAATI 19!]", AppState.labels.get(19).toString());
        pageHtml = pageHtml.replace("[!BITIS_SAATI 20!]", AppState.labels.get(20).toString());
        pageHtml =pageHtml.replace("[!FM SECIM 578!]", AppState.labels.get(578).toString());

		pageHtml = pageHtml.replace("[!ENAME!]", TextUtils.htmlEncode(employeeName));
		pageHtml = pageHtml.replace("[!LGTXT!]", TextUtils.htmlEncode(lgText));
		pageHtml = pageHtml.replace("[!LDATE!]", TextUtils.htmlEncode(dateText));
		// description is inserted without encoding again, because it was encoded above together
		// with its prefix.
		pageHtml = pageHtml.replace("[!DESCR!]", description);
        pageHtml = pageHtml.replace("[!SECIM!]", TextUtils.htmlEncode(selection));
        pageHtml = pageHtml.replace("[!SECTX!]", TextUtils.htmlEncode(sectionText));

        String begHour = "";
        String begMin = "";
        String strSelectedHour = "";
        String strSelectedMin = "";

        // Only an "HH:MM" value of length 5 is split, for example "08:30" gives "08" and "30". Any
        // other length leaves no hour or minute preselected.
        if ( beginTime.length() == 5) {
            begHour = beginTime.substring(0, 2);
            begMin = beginTime.substring(3);
        }

        String begHourOptions = "";

        // Hours 00 to 23 are zero-padded so they compare equal to the two-digit hour taken from
        // the row; the match is marked selected.
        for (int i = 0; i < 24; i++) {
            String hourStr =Integer.toString(i);

            if (i < 10) {
                hourStr = "0" + Integer.toString(i);
            }

            strSelectedHour = hourStr.equals(begHour) ? " selected=\"selected\" " : "";

            strSelectedHour = "<option value=\"" + hourStr + "\" " +
                        strSelectedHour + ">" + hourStr + "</option>";

            begHourOptions = begHourOptions + strSelectedHour;
        }

        String begMinOptions = "";

        // Minutes 00 to 59 are built the same way, for example "07" is selected for "08:07".
        for (int i = 0; i < 60; i++) {
            String minStr =Integer.toString(i);

            if (i < 10) {
                minStr = "0" + Integer.toString(i);
            }

            strSelectedMin = minStr.equals(begMin) ? " selected=\"selected\" " : "";

            strSelectedMin = "<option value=\"" + minStr + "\" " +
                        strSelectedMin + ">" + minStr + "</option>";

            begMinOptions = begMinOptions + strSelectedMin;
        }

        pageHtml = pageHtml.replace("[!BEGUZ_SAAT_OPTIONS!]", begHourOptions);
        pageHtml = pageHtml.replace("[!BEGUZ_DAKIKA_OPTIONS!]", begMinOptions);

        String endHour = "";
        String endMin = "";

        // The end time is split and turned into options in the same way as the begin time.
        if ( endTime.length() == 5) {
            endHour = endTime.substring(0, 2);
            endMin = endTime.substring(3);
        }

        String endHourOptions = "";

        for (int i = 0; i < 24; i++) {
            String hourStr =Integer.toString(i);

            if (i < 10) {
                hourStr = "0" + Integer.toString(i);
            }

            strSelectedHour = hourStr.equals(endHour) ? " selected=\"selected\" " : "";

            strSelectedHour = "<option value=\"" + hourStr + "\" " +
                        strSelectedHour + ">" + hourStr + "</option>";

            endHourOptions = endHourOptions + strSelectedHour;
        }

        String endMinOptions = "";

        for (int i = 0; i < 60; i++) {
            String minStr =Integer.toString(i);

            if (i < 10) {
                minStr = "0" + Integer.toString(i);
            }

            strSelectedMin = minStr.equals(endMin) ? " selected=\"selected\" " : "";

            strSelectedMin = "<option value=\"" + minStr + "\" " +
                        strSelectedMin + ">" + minStr + "</option>";

            endMinOptions = endMinOptions + strSelectedMin;
        }

        pageHtml = pageHtml.replace("[!ENDUZ_SAAT_OPTIONS!]", endHourOptions);
        pageHtml = pageHtml.replace("[!ENDUZ_DAKIKA_OPTIONS!]", endMinOptions);

        pageHtml = pageHtml.replace("[!FM SECIM OPTION1 579!]", AppState.labels.get(579).toString());
        pageHtml = pageHtml.replace("[!FM SECIM OPTION2 580!]", AppState.labels.get(580).toString());
        pageHtml = pageHtml.replace("[!FM SECIM OPTION3 581!]", AppState.labels.get(581).toString());

        String selOption1 = "";
        String selOption2 = "";
        String selOption3 = "";

        // The selection value "1", "2" or "3" marks the matching option; any other value marks
        // none of them.
        if (selection.equals("1")) {
            selOption1 = " selected=\"selected\" ";
        } else if (selection.equals("2")) {
            selOption2 = " selected=\"selected\" ";
        } else if (selection.equals("3")) {
            selOption3 = " selected=\"selected\" ";
        }

        pageHtml = pageHtml.replace("[!FM_SECIM_OPTION1_SELECTED!]", selOption1);
        pageHtml = pageHtml.replace("[!FM_SECIM_OPTION2_SELECTED!]", selOption2);
        pageHtml = pageHtml.replace("[!FM_SECIM_OPTION3_SELECTED!]", selOption3);

        String selDisabled = "";

        // Selection "3" also disables the select, so the page cannot change it.
        if (selection.equals("3")) {
            selDisabled = " disabled=\"disabled\" ";
        }

        pageHtml = pageHtml.replace("[!FM_SECIM_DISABLED!]", selDisabled);

        final WebView wv = (WebView) findViewById(R.id.wv);

		// JavaScript must be on for the page to call the bridges and for reddet's javascript: URL
		// to run.
		wv.getSettings().setJavaScriptEnabled(true);

		wv.setWebChromeClient(new WebChromeClient());

		// Only methods annotated with @JavascriptInterface are reachable from the page, here Ales.
		wv.addJavascriptInterface(this, "Android");

		WebSettings webSettings = wv.getSettings();

		webSettings.setDomStorageEnabled(true);
		wv.setVerticalScrollBarEnabled(true);
		wv.setHorizontalScrollBarEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		// With the asset folder as base URL, relative references in the template resolve against
		// the app's assets.
		wv.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");

		wv.addJavascriptInterface(new Object()
        {
                @JavascriptInterface
                public void goBack() {
                    Intent i = new Intent(FMOnOnayDetay01Activity.this, FMOnOnayActivity.class);
                    FMOnOnayDetay01Activity.this.startActivity(i);
                    FMOnOnayDetay01Activity.this.finish();

                }

            @JavascriptInterface
            public void onayla(String begHour, String begMinute, String endHour, String endMinute, String secim) {

                Log.d("onayla","onayla1");

                try {
                    FMOnOnayDetay01Activity.this.showProgress();
                } catch (Exception e) {
                    ;
                }

                Log.d("onayla","onayla2");
                decision = "A";
                AppState.actionStarted = 1;

                if (begHour.equals("")) {
                    try {
                        FMOnOnayDetay01Activity.this.hideProgress();
                    } catch (Exception e) {
                        ;
                    }
                    showMessageDialog(FMOnOnayDetay01Activity.this, AppState.labels.get(378).toString(), 0, 2);
                    return;
                }
                Log.d("Ales", "Ales2");
                if (begMinute.equals("")) {
                    try {
                        FMOnOnayDetay01Activity.this.hideProgress();
                    } catch (Exception e) {
                        ;
                    }
                    showMessageDialog(FMOnOnayDetay01Activity.this, AppState.labels.get(378).toString(), 0, 2);
                    return;
                }
                Log.d("Ales", "Ales3");
                if (endHour.equals("")) {
                    try {
                        FMOnOnayDetay01Activity.this.hideProgress();
                    } catch (Exception e) {
                        ;
                    }
                    showMessageDialog(FMOnOnayDetay01Activity.this, AppState.labels.get(379).toString(), 0, 2);
                    return;
                }
                if (endMinute.equals("")) {
                    try {
                        FMOnOnayDetay01Activity.this.hideProgress();
                    } catch (Exception e) {
                        ;
                    }
                    showMessageDialog(FMOnOnayDetay01Activity.this, AppState.labels.get(379).toString(), 0, 2);
                    return;
                }
                AppState.begUz = begHour + ":" + begMinute;
                AppState.endUz = endHour + ":" + endMinute;
                AppState.secim = secim;
                FMOnOnayDetay01Activity activity = FMOnOnayDetay01Activity.this;
                activity.stage = 0;
                activity.sending = 1;
                // Sends the static decision set just above.
                startOnayRequest(FMOnOnayDetay01Activity.this, decision);
			}

                @JavascriptInterface
                public void reddet() {

                    try {
                        FMOnOnayDetay01Activity.this.showProgress();
                    } catch (Exception e) {
                        ;
                    }

                    decision = "R";
                    AppState.actionStarted = 1;
                    // the page values are read back through Ales
                    wv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            wv.loadUrl("javascript:Android.Ales($('#BEGUZ_SAAT').val().trim(), $('#BEGUZ_DAKIKA').val().trim(), $('#ENDUZ_SAAT').val().trim(), $('#ENDUZ_DAKIKA').val().trim(), $('#FM_SECIM').val().trim() ) ");
                                        }
                                    });
                }
            }, "ok1");

        // Registers this activity with AppState, which onUserLeaveHint asks to finish activities.
        AppState.trackActivity(this);
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it with the platform
     * default charset. On IOException it returns "", and the page then renders empty.
     */
    public final String readAsset(String fileName) {
		AssetManager am = this.getAssets();
		String text = "";
		InputStream is;
		try {
			is = am.open(fileName);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);
			is.close();

			text = new String(buffer);
		} catch (IOException e) {
			Log.e("message: ", e.getMessage());
			text = "";
		}

		return text;
	}

    public final void initViews() {
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmon_onay_detay01, menu);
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
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

    @SuppressLint("NewApi")
	public final void lockOrientation() {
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
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	        break;
	    case Surface.ROTATION_180:
	        if (height > width)
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	        else
	           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	       break;
	    case Surface.ROTATION_270:
	        if (width > height)
	           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	        else
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	       break;
	    default :
	        if (height > width)
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        else
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
	}

    public final void unlockOrientation() {
        // UNSPECIFIED hands orientation back to the system.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

	@Override
	public void onUserLeaveHint()
	{
		AppState.finishActivities(null);
	}

    @Override
    public void onPause() {
        super.onPause();

		try {

			AppState.activityName = AppState.labels.get(674).toString() + " Detay";
			AppState.contentInfo = "CIKIS";
			new AppState.ActivityEventTask().execute();

		} catch (Exception ex) {
			Log.d("DBTaskException", ex.getMessage());
		}

    }

    @Override
    public void onResume() {
        super.onResume();

		try {

			AppState.activityName = AppState.labels.get(674).toString() + " Detay";
			AppState.contentInfo = "GIRIS";
			new AppState.ActivityEventTask().execute();

		} catch (Exception ex) {
			Log.d("DBTaskException", ex.getMessage());
		}

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
