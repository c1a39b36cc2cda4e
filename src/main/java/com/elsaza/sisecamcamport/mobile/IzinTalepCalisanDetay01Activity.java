/*
 * Shows an employee leave request form in a WebView. The form is built by filling placeholder
 * tokens in an HTML asset with labels and option lists from AppState.leaveLists, and the entries
 * are sent to the app server as XML strings. One ServerRequestTask class carries two kinds of
 * request. The polling runnable starts a mode-0 request (ISLEM H), whose returned date is written
 * back into the page. The send button starts a mode-1 request (ISLEM S) after pulling the page
 * values through the JavaScript bridge. onPostExecute picks its alerts from requestMode,
 * responseStatus and AppState result fields, and after a successful save the task also reloads the
 * leave lists.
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
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.ActivityType;
import unnamed.AppServerUtils;
import unnamed.LeaveLists;
import unnamed.LeaveType;
import unnamed.ProjectItem;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;
import unnamed.JsBridge;

/**
 * Owns the WebView form, the button handlers, the polling loop and the server task. Every server
 * request goes through the single task field, which is cancelled before a new one starts.
 */
public class IzinTalepCalisanDetay01Activity extends Activity {

    /**
     * Filled by AppServerUtils.parseStatus on the background thread and read afterwards in
     * onPostExecute, so both request modes see the status of the most recent reply.
     */
    public ResponseStatus responseStatus = new ResponseStatus();
    /**
     * Chooses which parser doInBackground uses and which alerts onPostExecute shows. Only the send
     * path sets it to 1, and onPostExecute puts it back to 0, so polled requests run as mode 0.
     */
    public int requestMode = 0; // 0 ISE_DONUS_TARIHI_HESAPLA
                                // 1 EMPLOYEE_ABSENCE_SAVE

    public ServerRequestTask task;

    /**
     * Runs the send button's reply-wait loop on the main thread.
     */
    public Handler uiHandler = new Handler();
    /**
     * Drives pollRunnable. It is kept apart from uiHandler so that onStop can remove the polling
     * loop without touching a pending send check.
     */
    public Handler timerHandler = new Handler();

    /**
     * Checks the shared AppState.requestPending flag every 100 ms. The flag is cleared before
     * loadLeaveDetail is called, so one set of the flag produces exactly one request.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppState.requestPending) {
                AppState.requestPending = false;
                loadLeaveDetail(
                        AppState.subtype,
                        AppState.beginDate,
                        AppState.absenceReason
                );
            }
            // Reposts itself whether or not a request was made, so polling continues until onStop
            // removes it.
            timerHandler.postDelayed(this, 100);
        }
    };

    /**
     * Returns the whole asset as a String decoded with the platform default charset, or an empty
     * string if the asset cannot be opened or read.
     */
    public final String readAsset(String filename) {
        AssetManager am = getAssets();
        try {
            InputStream in = am.open(filename);
            // The buffer is sized by available() and filled with a single read call.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            return new String(buffer);
        } catch (IOException e) {
            // On failure the error is logged and an empty page template results, so none of the
            // later placeholder replacements find a match.
            Log.e("message: ", e.getMessage());
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the form without setting the refresh flag that returnToListRefresh sets.
        returnToList();
    }

    /**
     * String.valueOf turns a null into the text "null" before encoding. The result is used both
     * inside HTML option markup and inside the XML request fields.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Static, so the filled page survives as long as the class and is replaced on every onCreate.
     */
    public static String pageHtml = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_izin_talep_calisan_detay_01);

        // Must run after setContentView, because it looks up views from the inflated layout.
        setupLabels();

        // Reused by all four option loops. Each iteration resets it, so only index 0 of each list
        // gets the selected attribute.
        String currentClass = "";

        StringBuilder projectsHtml = new StringBuilder();
        // Builds the option markup for the project select from the projects list in order.
        for (int i = 0; i < AppState.leaveLists.projects.size(); i++) {

            ProjectItem proje = new ProjectItem();
            proje.aufnr = AppState.leaveLists.projects.get(i).aufnr;
            proje.ktext = AppState.leaveLists.projects.get(i).ktext;

            currentClass = "";
            if (i == 0) {
                currentClass = " selected=\"selected\" ";
            }

            // Both the code and the display text are HTML-encoded, so a text such as "A&B" becomes
            // "A&amp;B" in the markup.
            projectsHtml.append("<option value=\" " + escapeHtml(proje.aufnr) + "\" " + currentClass + ">" + escapeHtml(proje.ktext) + "</option>");

        }

        StringBuilder activityTypesHtml = new StringBuilder();
        // Same pattern for activity types; their block is hidden below, but the options are still
        // filled in.
        for (int i = 0; i < AppState.leaveLists.activityTypes.size(); i++) {

            ActivityType faaliyetTuru = new ActivityType();
            faaliyetTuru.falyt = AppState.leaveLists.activityTypes.get(i).falyt;
            faaliyetTuru.ftext = AppState.leaveLists.activityTypes.get(i).ftext;

            currentClass = "";
            if (i == 0) {
                currentClass = " selected=\"selected\" ";
            }

            activityTypesHtml.append("<option value=\" " + escapeHtml(faaliyetTuru.falyt) + "\" " + currentClass + ">" + escapeHtml(faaliyetTuru.ftext) + "</option>");

        }

        StringBuilder leaveTypesArgeHtml = new StringBuilder();
        // Arge leave types fill a select whose block is also hidden on this screen.
        for (int i = 0; i < AppState.leaveLists.argeLeaveTypes.size(); i++) {

            LeaveType izinTuruArge = new LeaveType();
            izinTuruArge.awart = AppState.leaveLists.argeLeaveTypes.get(i).awart;
            izinTuruArge.atext = AppState.leaveLists.argeLeaveTypes.get(i).atext;

            currentClass = "";
            if (i == 0) {
                currentClass = " selected=\"selected\" ";
            }

            leaveTypesArgeHtml.append("<option value=\" " + escapeHtml(izinTuruArge.awart) + "\" " + currentClass + ">" + escapeHtml(izinTuruArge.atext) + "</option>");

        }

        StringBuilder leaveTypesHtml = new StringBuilder();
        // izinListe01 supplies the options for the only leave-type select left visible.
        for (int i = 0; i < AppState.leaveLists.izinListe01.size(); i++) {

            LeaveType izinTuru = new LeaveType();
            izinTuru.awart = AppState.leaveLists.izinListe01.get(i).awart;
            izinTuru.atext = AppState.leaveLists.izinListe01.get(i).atext;

            currentClass = "";
            if (i == 0) {
                currentClass = " selected=\"selected\" ";
            }

            leaveTypesHtml.append("<option value=\" " + escapeHtml(izinTuru.awart) + "\" " + currentClass + ">" + escapeHtml(izinTuru.atext) + "</option>");

        }

        // Hide the project selector when there are no projects
        String dropHidden = (AppState.leaveLists.projects.size() ==0)? "display:none;":"";

        // The template must contain these exact bracketed tokens. Any token that is missing is
        // simply not replaced, and any token left unreplaced shows as literal text in the page.
        pageHtml = readAsset("izin_talep_gunluk.html");
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_PROJELER!]", dropHidden);
        // The activity-type and arge blocks are always hidden on this screen; only the project
        // block depends on data.
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_FAALIYET_TURLERI!]", "display:none;");
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_IZIN_TURU_ARGE!]", "display:none;");
        // An empty style keeps the leave-type block visible.
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_IZIN_TURU!]", "");

        // Each label is looked up by its numeric key in AppState.labels, and toString is called on
        // it directly.
        pageHtml = pageHtml.replace("[!PROJELER 631!]", AppState.labels.get(631).toString());
        pageHtml = pageHtml.replace("[!PROJELER_OPTIONS!]", projectsHtml.toString());

        pageHtml = pageHtml.replace("[!FAALIYET_TURLERI 632!]", AppState.labels.get(632).toString());
        pageHtml = pageHtml.replace("[!FAALIYET_TURLERI_OPTIONS!]", activityTypesHtml.toString());

        pageHtml = pageHtml.replace("[!IZIN_TURU 354!]", AppState.labels.get(354).toString());
        pageHtml = pageHtml.replace("[!IZIN_TURU_ARGE_OPTIONS!]", leaveTypesArgeHtml.toString());

        pageHtml = pageHtml.replace("[!IZIN_TURU_OPTIONS!]", leaveTypesHtml.toString());

        pageHtml = pageHtml.replace("[!BASLANGIC_TARIHI 355!]", AppState.labels.get(355).toString());
        pageHtml = pageHtml.replace("[!IZIN_GUNU 356!]", AppState.labels.get(356).toString());
        pageHtml = pageHtml.replace("[!IZIN_GUNU_HESAPLA_357!]", AppState.labels.get(357).toString());
        pageHtml = pageHtml.replace("[!ISE_DONUS_TARIHI 358!]", AppState.labels.get(358).toString());
        pageHtml = pageHtml.replace("[!ACIKLAMA 359!]", AppState.labels.get(359).toString());

        pageHtml = pageHtml.replace("[!YOL_IZNI 301!]", AppState.labels.get(301).toString());
        pageHtml = pageHtml.replace("[!IZINDE_BULUNUCAK_ADRES 360!]", AppState.labels.get(360).toString());
        pageHtml = pageHtml.replace("[!TELEFON 361!]", AppState.labels.get(361).toString());

        // These labels feed the page's date picker texts.
        pageHtml = pageHtml.replace("[!DP_CURRENT_TEXT 409!]", AppState.labels.get(409).toString());
        pageHtml = pageHtml.replace("[!DP_CLOSE_TEXT 410!]", AppState.labels.get(410).toString());
        pageHtml = pageHtml.replace("[!DP_DAY_NAMES 411!]", AppState.labels.get(411).toString());
        pageHtml = pageHtml.replace("[!DP_DAY_NAMES_MIN 412!]", AppState.labels.get(412).toString());
        pageHtml = pageHtml.replace("[!DP_MONTH_NAMES 413!]", AppState.labels.get(413).toString());
        pageHtml = pageHtml.replace("[!DP_MONTH_NAMES_SHORT 414!]", AppState.labels.get(414).toString());

        // Enable JavaScript
        final WebView webView = (WebView) findViewById(R.id.wvIzinTalepCalisanDetay01GunlukIzin);
        // JavaScript must be on both for the page scripts and for the javascript: URLs this
        // activity loads later to read and set form values.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The name "Android" is the object that the javascript:Android.Ales(...) call in the send
        // handler addresses.
        webView.addJavascriptInterface(new JsBridge(), "Android");
        webView.getSettings().setDomStorageEnabled(true);

        // Load HTML from assets folder
        webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");

        // Back button behaves the same as the hardware back key.
        Button btnGeri = (Button) findViewById(R.id.btnGeriIzinTalepCalisanDetay01);
        btnGeri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) 
            {
                returnToList();
            }
        });

        // Clears any flag left from an earlier screen before polling starts, so no request fires
        // immediately on open.
        AppState.requestPending = false;
        // Starts the 100 ms polling loop; onStop removes it and onRestart posts it again.
        timerHandler.postDelayed(pollRunnable, 100);

        Button btnIptal = (Button)findViewById(R.id.btnIptalIzinTalepCalisanDetay01);
        btnIptal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel opens the list screen the same way returnToList does, without the refresh
                // flag.
                Intent intent = new Intent(IzinTalepCalisanDetay01Activity.this, IzinTalepCalisanActivity.class);
                startActivity(intent);
                finish();

            }
        });

        Button btnOnayaGonder = (Button)findViewById(R.id.btnOnayaGonderIzinTalepCalisanDetay01);
        btnOnayaGonder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every field the bridge call is expected to fill is cleared first, so values left
                // from an earlier attempt cannot pass validation.
                AppState.subtype = "";
                AppState.beginDate = "";
                AppState.absenceReason = "";
                AppState.endDate = "";
                AppState.description = "";
                AppState.address = "";
                AppState.phone = "";
                AppState.carPlate = "";
                AppState.projectCode = "";
                AppState.activityCode = "";

                // Stays true until something sets it back to false. The check below treats that
                // change as the bridge having delivered the form values.
                AppState.sendPending = true;
                // Reads each form control with jQuery and passes eleven values to Android.Ales.
                // The text inputs are trimmed; the four select values are passed as they are.
                webView.loadUrl("javascript:Android.Ales($(\"#cmb_SUBTY\").val(), $(\"#datepicker_baslangic\").val().trim(), $('#izin_gunu').val().trim(), $('#datepicker_ise_donus').val().trim(), $('#aciklama').val().trim(), $('#adres').val().trim(), $('#tel').val().trim(), $('#yoliz').val().trim(),$('#cmb_AUFNR').val(),$('#cmb_SUBTY_ARGE').val(),$('#cmb_FALYT').val())");

                // A one-element array lets the anonymous Runnable decrement the counter across its
                // reposts.
                final int[] timeOut = {20};
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                // Sampled once per run. A reply that arrives after the last sample is not seen by
                // this click.
                boolean replies = !AppState.sendPending;
                // The first check runs 100 ms after the click. Each miss pre-decrements from 20
                // and reposts while the count stays above 0, so the 20th check, about 2000 ms
                // after the click, falls through without a reply and shows the label-389 alert.
                if (!replies && (--timeOut[0]) > 0) {
                    uiHandler.postDelayed(this, 100); // Check again in 100 ms.
                    return;
                }

                // Cleared on both outcomes so a late reply cannot be taken for the next click's
                // reply.
                AppState.sendPending = false;

                if (replies){
                    // An activity code is required only when a project code was chosen.
                    if (!AppState.projectCode.equals("")) {
                        if (AppState.activityCode.equals("")) {
                            showAlertMessage(AppState.labels.get(633).toString(), 0, 2);
                            return;
                        }
                    }
                    // Required fields are checked in a fixed order, and only the first empty one
                    // is reported.
                    if (AppState.subtype.equals("")){
                        showAlertMessage(AppState.labels.get(372).toString(), 0, 2);
                        return;
                    }

                    if (AppState.beginDate.equals("")) {
                        showAlertMessage(AppState.labels.get(373).toString(), 0, 2);
                        return;
                    }
                    if (AppState.absenceReason.equals("")) {
                        showAlertMessage(AppState.labels.get(374).toString(), 0, 2);
                        return;
                    }
                    if (AppState.endDate.equals("")) {
                        showAlertMessage(AppState.labels.get(375).toString(), 0, 2);
                        return;
                    }
                    // Optional fields; not validated
                    if (AppState.description.equals("")) {
                    }
                    if (AppState.address.equals("")) {
                    }
                    if (AppState.phone.equals("")) {
                    }
                    if (AppState.carPlate.equals("")) {
                    }

                    // Result fields are reset before sending, so onPostExecute never reads values
                    // left by an earlier request.
                    AppState.iseReturn = "";
                    AppState.iseSubrc = "";
                    AppState.iseDonusTrh = "";
                    AppState.pendingCode = 0;

                    // ISLEM S payload. Only user-entered values are HTML-encoded; session and
                    // user-info values are inserted as they are.
                    String data = "<GNS>"
                            + "<OBJECT>IZIN_TALEP</OBJECT>"
                            + "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
                            + "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
                            + "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
                            + "<DEVICE>" + AppState.deviceId + "</DEVICE>"
                            + "<VERSION>" + AppState.appVersion + "</VERSION>"
                            + "<ITYPE>01</ITYPE>"
                            + "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>"
                            + "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>"
                            + "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>"
                            + "<SUBTY>" + escapeHtml(AppState.subtype) + "</SUBTY>"
                            + "<BEGDA>" + escapeHtml(AppState.beginDate) + "</BEGDA>"
                            + "<ABWTG>" + escapeHtml(AppState.absenceReason) + "</ABWTG>"
                            + "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
                            + "<MOABW>" + AppState.userInfo.getMoabw() + "</MOABW>"
                            + "<MOLGA>" + AppState.userInfo.getMolga() + "</MOLGA>"
                            + "<ISLEM>" + "S" + "</ISLEM>"
                            + "<ENDDA>" + escapeHtml(AppState.endDate) + "</ENDDA>"
                            + "<ACKLM>" + escapeHtml(AppState.description) + "</ACKLM>"
                            + "<ADRES>" + escapeHtml(AppState.address) + "</ADRES>"
                            + "<TELEF>" + escapeHtml(AppState.phone) + "</TELEF>"
                            + "<YOLIZ>" + escapeHtml(AppState.carPlate) + "</YOLIZ>"
                            + "<AUFNR>" + escapeHtml(AppState.projectCode) + "</AUFNR>"
                            + "<FALYT>" + escapeHtml(AppState.activityCode) + "</FALYT>"
                            + "</GNS>";

                    // CANCEL previous task
                    if (task != null) {
                        try {
                            // Cancels with interruption, and any exception from cancel is ignored
                            // so the new request still starts.
                            task.cancel(true);
                            Log.d(null, "socket cancelled");
                        } catch (Exception e) {
                        }
                    }

                    // Set before execute, so doInBackground reads mode 1 when it parses the reply
                    // and then runs the list reload.
                    requestMode = 1;
                    task = new ServerRequestTask(IzinTalepCalisanDetay01Activity.this);
                    task.execute(data);

                }
                else showAlertMessage(AppState.labels.get(389).toString(), 0, 1);
                    }
                }, 100);
            }
        });

        AppState.trackActivity(IzinTalepCalisanDetay01Activity.this);
    }

    /**
     * Sets the button and title texts from label keys. It needs the layout to be inflated first.
     */
    public final void setupLabels() {
        Button btnGeri = (Button)findViewById(R.id.btnGeriIzinTalepCalisanDetay01);
        Button btnOnayaGonder = (Button)findViewById(R.id.btnOnayaGonderIzinTalepCalisanDetay01);
        Button btnIptal = (Button)findViewById(R.id.btnIptalIzinTalepCalisanDetay01);
        TextView lbl = (TextView) findViewById(R.id.tvIzinTalepCalisanDetay01Title);

        btnGeri.setText(AppState.labels.get(12).toString());
        lbl.setText(AppState.labels.get(352).toString());
        btnOnayaGonder.setText(AppState.labels.get(362).toString());
        btnIptal.setText(AppState.labels.get(343).toString());
    }

    /**
     * Stores the three values, stops with an alert at the first empty one, then sends an ISLEM H
     * request. Its reply is handled as mode 0, which writes the returned date into the page.
     */
    public void loadLeaveDetail(String SUBTY, String BEGDA, String ABWTG) {

        // Stored before validation, so AppState keeps the raw values even when an alert stops the
        // request.
        AppState.subtype = SUBTY;
        AppState.beginDate = BEGDA;
        AppState.absenceReason = ABWTG;

        if (SUBTY.equals("")) {
            showAlertMessage(AppState.labels.get(372).toString(), 0, 2);
            return;
        }
        AppState.subtype = SUBTY;

        if (BEGDA.equals("")) {
            showAlertMessage(AppState.labels.get(373).toString(), 0, 2);
            return;
        }
        AppState.beginDate = BEGDA;

        if (ABWTG.equals("")){
            showAlertMessage(AppState.labels.get(374).toString(), 0, 2);
            return;
        }
        AppState.absenceReason = ABWTG;

        // Same header fields as the save payload, but with ISLEM H and without the end date,
        // description, address, phone, YOLIZ, project and activity fields.
        String data = "<GNS>"
                + "<OBJECT>IZIN_TALEP</OBJECT>"
                + "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
                + "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
                + "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
                + "<DEVICE>" + AppState.deviceId + "</DEVICE>"
                + "<VERSION>" + AppState.appVersion + "</VERSION>"
                + "<PERNR>" + AppState.userInfo.getPernr()+"</PERNR>"
                + "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>"
                + "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>"
                + "<SUBTY>" + escapeHtml(SUBTY) + "</SUBTY>"
                + "<BEGDA>" + escapeHtml(BEGDA) + "</BEGDA>"
                + "<ABWTG>" + escapeHtml(ABWTG) + "</ABWTG>"
                + "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
                + "<MOABW>" + AppState.userInfo.getMoabw() + "</MOABW>"
                + "<MOLGA>" + AppState.userInfo.getMolga() + "</MOLGA>"
                + "<ISLEM>" + "H" + "</ISLEM>"
                + "</GNS>";

        // Cleared so the mode-0 branch of onPostExecute judges only this reply.
        AppState.iseReturn = "";
        AppState.iseSubrc = "";

        AppState.iseDonusTrh = "";
        AppState.pendingCode = 0;

        // CANCEL previous task
        if (task != null) {
            try {
                task.cancel(true);
                Log.d(null, "socket cancelled");
            } catch (Exception e) {
            }
        }

        // requestMode is not set here, so the request relies on it already being 0, which
        // onPostExecute restores after every mode-1 run and after every socket error.
        task = new ServerRequestTask(IzinTalepCalisanDetay01Activity.this);
        task.execute(data);
    }

    /**
     * Sets AppState.returnToListFlag before opening the list screen; it is reached only through a
     * success alert created with operation 1.
     */
    public void returnToListRefresh() {
        AppState.returnToListFlag = true;
        Intent intent = new Intent(IzinTalepCalisanDetay01Activity.this, IzinTalepCalisanActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the list screen and finishes this one, so this form is not kept on the back stack.
     */
    public void returnToList() {
        Intent intent = new Intent(IzinTalepCalisanDetay01Activity.this, IzinTalepCalisanActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Releases the lock set by applyNaturalOrientation once a request has finished.
     */
    public final void clearOrientationLock() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Locks the screen to its current orientation, judged from the display rotation together with
     * which side is longer. For example, at ROTATION_90 a 1920x1080 size gives LANDSCAPE, while
     * 1080x1920 gives REVERSE_PORTRAIT.
     */
    @SuppressLint("NewApi")
    public final void applyNaturalOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        Point size = new Point();
        display.getSize(size);

        int height = size.y;
        int width = size.x;

        switch(rotation) {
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
            // Covers ROTATION_0: portrait when height is greater, otherwise landscape.
            default :
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
        }
    }

    /**
     * A non-static inner class, so it reads and writes the activity's requestMode and
     * responseStatus. It also holds a reference to the activity for as long as it runs.
     */
    public class ServerRequestTask extends AsyncTask<String, Void, ServiceResult> {
        public ProgressDialog progressDialog;

        public ServerRequestTask(IzinTalepCalisanDetay01Activity activity) {
            try {
                // If creating the dialog throws, progressDialog stays null. Later uses are wrapped
                // in try blocks or a null check for that case.
                progressDialog = new ProgressDialog(activity);
            } catch (Exception ex) {
                ;
            }
        }

        @Override
        public void onPreExecute() {
            // Locking the orientation first keeps a rotation from recreating the activity while
            // the task still refers to this instance.
            super.onPreExecute();

            // Lock screen to prevent rotating
            applyNaturalOrientation();

            try {
                // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
                // closes it.
                progressDialog.setMessage(AppState.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ex) {
                ;
            }
        }

        @Override
        public void onPostExecute(ServiceResult data) {
            // Dismissed only if it is showing; any exception is ignored so the result handling
            // still runs.
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {}

            // Unlock screen to enable rotating
            clearOrientationLock();

            // A non-empty socket error message takes priority over the response status. It is
            // cleared here, and the mode is reset so the next polled request runs as mode 0.
            if (!AppState.socketErrorMessage.equals("")) {
                AppState.socketErrorMessage = "";
                requestMode = 0;
                showAlertMessage(AppState.labels.get(552).toString(), 0, 1);
                return;
            }

            // Mode 0 shows the label-552 alert on a bad status. On success it either alerts with
            // the server's iseReturn text (or label 381 when that text is empty) or pushes
            // iseDonusTrh into the page.
            if (requestMode == 0) {
                if (responseStatus.getFlag() < 0 || responseStatus.getCode() != 0){
                    showAlertMessage(AppState.labels.get(552).toString(), 0, 1);
                    return;
                }

                if(!AppState.iseSubrc.equals("0")) {
                    Log.d(null, "AppState.IzinTalepD1IseDonusTarihiHesapla_E_SUBRC" + AppState.iseSubrc.toString());

                    showAlertMessage(
                            AppState.iseReturn.equals("")?
                                    AppState.labels.get(381).toString(): AppState.iseReturn,
                            0,
                            1
                    );
                } else {
                    // Writes the server-supplied date into the return-date field via JavaScript.
                    setReturnDate(AppState.iseDonusTrh);
                    Log.d(null, "Post_Execute AppState.IzinTalepD1IseDonusTarihiHesapla_ISE_DONUS_TRH : " + AppState.iseDonusTrh);
                }

            } else if (requestMode == 1) {
                // Reset before any check, so polled requests that follow run as mode 0 even if
                // this save failed.
                requestMode = 0;

                if (responseStatus.getFlag() < 0 || responseStatus.getCode() != 0){
                    showAlertMessage(AppState.labels.get(389).toString(), 0, 1);
                    return;
                }

                // A nonzero iseSubrc shows a type-1 alert with operation 0, so the form stays
                // open. Success uses operation 1, so pressing Ok reopens the list with the refresh
                // flag set.
                if (!AppState.iseSubrc.equals("0")) {
                    showAlertMessage(
                            AppState.iseReturn.equals("")?
                                    AppState.labels.get(381).toString(): AppState.iseReturn,
                            0,
                            1
                    );
                } else showAlertMessage(
                        AppState.iseReturn.equals("")?
                                AppState.labels.get(380).toString(): AppState.iseReturn,
                        1,
                        1
                );
            }
        }

        /**
         * Runs the network exchange off the main thread. Failures return early with a message and
         * code, and the parsed status and return fields are left in responseStatus and AppState
         * for onPostExecute.
         */
        @Override
        public ServiceResult doInBackground(String... req) {
            String reg = req[0];
            int result;

            StringBuilder errorDetail = new StringBuilder();
            StringBuilder data = new StringBuilder();
            ServiceResult serviceResult = new ServiceResult();
            result = 0;

            try {
                // The request XML goes out, the reply text collects in data, and any detail text
                // collects in errorDetail.
                result = AppServerUtils.fetchSocketData(reg, data, errorDetail);
            } catch (Exception ex) {
                // Any exception from the fetch becomes code -1 with AppState.socketErrorMessage as
                // the message.
                serviceResult.setMessage(AppState.socketErrorMessage);
                serviceResult.setCode(-1);
                return serviceResult;
            }

            if (result < 0) {
                serviceResult.setMessage(AppState.socketErrorMessage);
                serviceResult.setCode(result);
                return serviceResult;
            }

            // Parsing into the shared responseStatus happens here; onPostExecute checks it again
            // afterwards.
            AppServerUtils.parseStatus(data.toString(), responseStatus);
            if (responseStatus.getFlag() < 0 || responseStatus.getCode() != 0){
                // The code -5678 selects label 645; any other bad status selects label 381.
                serviceResult.setMessage(
                        AppState.labels.get(
                                (responseStatus.getCode() == -5678)? 645: 381
                        ).toString()
                );
                serviceResult.setCode(responseStatus.getCode());
                return serviceResult;
            }

            // Mode 1 parses the reply with parseIseReturn and mode 0 with parseIseReturnCopy. A
            // negative result returns early, using AppState.errorMessage when it is set.
            if(requestMode == 1) {
                result = AppServerUtils.parseIseReturn(data.toString());
                if (result < 0) {
                    if (AppState.errorMessage.equals("")) {
                        serviceResult.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
                    } else serviceResult.setMessage(AppState.errorMessage);
                    serviceResult.setCode(result);
                    return serviceResult;
                }
            } else {
                result = AppServerUtils.parseIseReturnCopy(data.toString());
                if (result < 0) {
                    if (AppState.errorMessage.equals("")) {
                        serviceResult.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
                    } else serviceResult.setMessage(AppState.errorMessage);
                    serviceResult.setCode(result);
                    return serviceResult;
                }
            }

            // In mode 1 a zero iseSubrc triggers a second request for the leave lists in the same
            // background run.
            if (requestMode == 1) {
                if (AppState.iseSubrc.equals("0")) {
                    // Replaced by a new LeaveLists before the fetch, which parseLeaveLists then
                    // fills.
                    AppState.leaveLists = new LeaveLists();

                    // Both builders are emptied so they can serve as the output buffers for the
                    // list request.
                    data.replace(0, data.length(), "");
                    errorDetail.replace(0, errorDetail.length(), "");

                    String data1 = "<GNS>"
                            + "<OBJECT>GET_IZIN_TALEP_LIST</OBJECT>"
                            + "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
                            + "<DEVICE>" + AppState.deviceId + "</DEVICE>"
                            + "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
                            + "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
                            + "<VERSION>" + AppState.appVersion + "</VERSION>"
                            + "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>"
                            + "<PERSG>" + AppState.userInfo.getPersg() + "</PERSG>"
                            + "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
                            + "<MOABW>" + AppState.userInfo.getMoabw() + "</MOABW>"
                            + "<MOLGA>" + AppState.userInfo.getMolga() + "</MOLGA>"
                            + "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>"
                            + "</GNS>";

                    // The list request carries PERSG and no SUBTY, BEGDA or ISLEM fields.
                    int listResult = AppServerUtils.fetchSocketData(data1, data, errorDetail);
                    if (listResult < 0) {
                        serviceResult.setMessage(AppState.socketErrorMessage);
                        serviceResult.setCode(listResult);
                        return serviceResult;
                    }

                    AppServerUtils.parseStatus(data.toString(), responseStatus);
                    if (responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0) {
                        // A non-negative parse result returns code 0 with the raw reply text as
                        // data.
                        if (AppServerUtils.parseLeaveLists(data.toString(), AppState.leaveLists) >= 0) {
                            serviceResult.setData(data.toString());
                            serviceResult.setCode(0);
                            return serviceResult;
                        }

                        if (AppState.errorMessage.equals("")) {
                            serviceResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                        } else {
                            serviceResult.setMessage(AppState.errorMessage);
                        }
                        serviceResult.setCode(result);
                        return serviceResult;
                    }

                    // Same label choice as the first status check, this time based on the list
                    // reply's status.
                    serviceResult.setMessage(
                            AppState.labels.get(
                                    (responseStatus.getCode() == -5678) ? 645 : 381
                            ).toString()
                    );
                    serviceResult.setCode(responseStatus.getCode());
                    return serviceResult;
                }

                // A failed save with a server message returns that message, leaving the code at
                // its default.
                if (!AppState.iseReturn.equals("")) {
                    serviceResult.setMessage(AppState.iseReturn);
                    return serviceResult;
                }
            } else {
                // A successful mode-0 reply returns an empty ServiceResult; onPostExecute takes
                // the date from AppState.
                if (AppState.iseSubrc.equals("0")) {
                    return serviceResult;
                }

                // A failed mode-0 reply that has a message returns iseSubrc parsed as an int, so
                // it needs a numeric value.
                if (!AppState.iseReturn.equals("")) {
                    serviceResult.setCode(Integer.parseInt(AppState.iseSubrc));
                    serviceResult.setMessage(AppState.iseReturn);
                    return serviceResult;
                }
            }

            // Reached when no earlier branch returned, for example a failed reply with an empty
            // iseReturn.
            serviceResult.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
            return serviceResult;
        }
    }

    /**
     * Inserts the value into a double-quoted JavaScript string literal and runs it in the page.
     */
    public void setReturnDate(final String value) {
        String js = "javascript:$(\"#datepicker_ise_donus\").val(\"" + value + "\")";
        WebView webView = (WebView) findViewById(R.id.wvIzinTalepCalisanDetay01GunlukIzin);
        webView.loadUrl(js);
    }

    /**
     * Stores the text in AppState.messageText and shows it in a dialog with an Ok button.
     * messageType 1 and 2 choose title labels 206 and 42; any other value leaves the title empty.
     */
    public final void showAlertMessage(String alertMessage, final int operation, int messageType) {
        AppState.messageText = alertMessage;

        String title = "";
        if (messageType == 1) {
            title = AppState.labels.get(206).toString();
        } else if (messageType == 2) {
            title = AppState.labels.get(42).toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppState.messageText);
        builder.setTitle(title);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Only operation 1 leaves the screen after Ok; operation 0 just closes the dialog.
                if (operation == 1) {
                    returnToListRefresh();
                }
            }
        });

        // An exception from creating or showing the dialog is ignored, so the message is then
        // never shown.
        try {
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) { }
    }

    @Override
    public void onUserLeaveHint() {
        // Called when the user leaves through the home key or something similar; it passes null to
        // AppState.finishActivities.
        AppState.finishActivities(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.izin_talep_detay01, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and does nothing else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Restarts polling that onStop removed; onCreate started the first loop, so only one loop
        // runs at a time.
        timerHandler.postDelayed(pollRunnable, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling while the screen is not visible, so no request is started in the
        // background.
        timerHandler.removeCallbacks(pollRunnable);
    }
}
