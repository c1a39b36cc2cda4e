/*
 * Shows one row of AppState.fmRows, chosen by AppState.selectedIndex, as an HTML page in a
 * WebView, and lets the user approve or reject it from that page. onCreate reads an HTML template
 * from the assets and fills its [!...!] placeholders with AppState.labels entries and HTML-escaped
 * row values. It then exposes an object named ok1 whose goBack, onayla and reddet methods the page
 * script calls. Approve and reject each build an XML request that ApproveTask or RejectTask sends
 * through AppServerUtils on a background thread; on a "0" return code the task refetches the list
 * into AppState.fmRows. onPostExecute shows the outcome in an alert, and after a success the
 * alert's OK button calls goToNext. A progress dialog and a locked screen orientation cover the
 * time between the button press and the reply.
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

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

/**
 * Expects AppState.fmRows, selectedIndex, labels and userInfo to be filled before this screen
 * starts; onCreate reads them without checks, so an out-of-range index or a missing label throws
 * and the screen does not open.
 */
public class FazlaMesaiDetay02Activity extends Activity {

    /**
     * These page values are static, so all instances share one copy; each onCreate overwrites them
     * for the row selected at that moment.
     */
    public static String pageHtml = "";
    public static String employeeName = "";
    public static String beginDate = "";
    public static String endDate = "";
    public static String workHours = "";
    public static String leaveHours = "";
    public static String wageHours = "";
    public static String balanceText = "";

    /**
     * Written by parseStatus on the task's background thread and read again in onPostExecute on
     * the main thread; both tasks write into this one instance, so the most recent parse decides
     * what onPostExecute sees.
     */
    public ResponseStatus responseStatus = new ResponseStatus();

    /**
     * Set to 1 by either task's background pass once the server returns subrc "0", and set to 0 by
     * onayla right after it starts the approve task, which runs on another thread.
     */
    public int fmOnayCalled = 0;
    /**
     * Set to 1 only by onayla; the reject path leaves it unchanged.
     */
    public int approved = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fazla_mesai_detay_02);

        // The template must be read before any replace call below, since each call works on the
        // text returned by the previous one.
        pageHtml = readAsset("all2_fm_det.html");
        initLayout();
        employeeName = AppState.fmRows.get(AppState.selectedIndex).getEname();
        // Unlike the three hour fields below, the balance is used as stored, with no "0" check and
        // no number formatting, so a stored "0" shows as 0 followed by label 162.
        balanceText = AppState.fmRows.get(AppState.selectedIndex).getDenkl() + " " + AppState.labels.get(162).toString();
        beginDate = AppState.fmRows.get(AppState.selectedIndex).getBegdaFormatted();
        endDate = AppState.fmRows.get(AppState.selectedIndex).getEnddaFormatted();

        // Only the exact text "0" is shown as "-". Any other value is the parser's formatted
        // number, e.g. "7.5" becomes "7.5 " plus label 162, and "8.0" becomes "8 " plus label 162.
        if (!AppState.fmRows.get(AppState.selectedIndex).getAnzhl().equals("0"))
            workHours = formatNumber(Double.parseDouble(AppState.fmRows.get(AppState.selectedIndex).getAnzhlFormatted())) + " " + AppState.labels.get(162).toString();
        else
            workHours = "-";

        // Same rule as for work hours: the raw value is compared with "0", but the shown number
        // comes from the formatted text, which must parse as a Java double, or
        // NumberFormatException stops onCreate.
        if (!AppState.fmRows.get(AppState.selectedIndex).getIznan().equals("0"))
            leaveHours = formatNumber(Double.parseDouble(AppState.fmRows.get(AppState.selectedIndex).getIznanFormatted())) + " " + AppState.labels.get(162).toString();
        else
            leaveHours = "-";

        // Third hour field, handled exactly like the two above.
        if (!AppState.fmRows.get(AppState.selectedIndex).getUcrts().equals("0"))
            wageHours = formatNumber(Double.parseDouble(AppState.fmRows.get(AppState.selectedIndex).getUcrtsFormatted())) + " " + AppState.labels.get(162).toString();
        else
            wageHours = "-";

        // Labels go in first and unescaped, so their text is read as HTML; String.replace swaps
        // every occurrence, so one placeholder may appear many times in the template.
        pageHtml = pageHtml.replace("[!ACIKLAMA 224!]", AppState.labels.get(224).toString());
        pageHtml = pageHtml.replace("[!ONAYLA 23!]", AppState.labels.get(23).toString());
        pageHtml = pageHtml.replace("[!REDDET 24!]", AppState.labels.get(24).toString());
        pageHtml = pageHtml.replace("[!AD_SOYAD 242!]", AppState.labels.get(242).toString());
        pageHtml = pageHtml.replace("[!BASLANGIC_TARIHI 243!]", AppState.labels.get(243).toString());
        pageHtml = pageHtml.replace("[!BITIS_TARIHI 244!]", AppState.labels.get(244).toString());
        pageHtml = pageHtml.replace("[!TOPLAM 245!]", AppState.labels.get(245).toString());
        pageHtml = pageHtml.replace("[!IZIN_SAATI 246!]", AppState.labels.get(246).toString());
        pageHtml = pageHtml.replace("[!UCRET_SAATI 247!]", AppState.labels.get(247).toString());
        pageHtml = pageHtml.replace("[!DENKLESTIRME_SAATI 582!]", AppState.labels.get(582).toString());

        // Row values pass through TextUtils.htmlEncode, so any <, >, &, or quote in them shows as
        // text rather than being read as markup.
        pageHtml = pageHtml.replace("[!ENAME!]", TextUtils.htmlEncode(employeeName));
        pageHtml = pageHtml.replace("[!BEGDA_LOCAL_FORMAT!]", TextUtils.htmlEncode(beginDate));
        pageHtml = pageHtml.replace("[!ENDDA_LOCAL_FORMAT!]", TextUtils.htmlEncode(endDate));
        pageHtml = pageHtml.replace("[!ANZHL_LOCAL_FORMAT!]", TextUtils.htmlEncode(workHours));
        pageHtml = pageHtml.replace("[!IZNAN_LOCAL_FORMAT!]", TextUtils.htmlEncode(leaveHours));
        pageHtml = pageHtml.replace("[!UCRTS_LOCAL_FORMAT!]", TextUtils.htmlEncode(wageHours));
        pageHtml = pageHtml.replace("[!DENKL!]", TextUtils.htmlEncode(balanceText));

        // Label 584 is inserted without escaping, like the other labels.
        pageHtml = pageHtml.replace("[!FM_MSG!]", AppState.labels.get(584).toString());

        // JavaScript must be on for the page's buttons to reach the ok1 object added below.
        WebView webView = (WebView) findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The asset base URL lets relative links in the template, such as scripts, styles or
        // images, load from the app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");
        // Only the methods marked @JavascriptInterface can be called from page script; WebView
        // runs them on its own bridge thread, not on the main thread.
        webView.addJavascriptInterface(new Object() {

            // Does the same as navigateToList: starts the list screen and closes this one.
            @JavascriptInterface
            public void goBack() {
                Intent in = new Intent(FazlaMesaiDetay02Activity.this, FazlaMesaiDetay01Activity.class);
                startActivity(in);
                finish();
            }

            @JavascriptInterface
            public void onayla() {
                try {
                    // Any exception from showProgress is swallowed, so a dialog failure never
                    // stops the request from being sent.
                    showProgress();
                } catch (Exception ex) {
                }

                // Marks an approval in shared state; reddet never sets this flag.
                AppState.approvedFlag = 1;
                executeFMOnay();
                // executeFMOnay has already started the task, so this reset happens after the
                // background thread begins and may come before or after its own write of 1.
                fmOnayCalled = 0;
                approved = 1;
            }

            // rejectionReason is the text the page passes in; the request is built the same way as
            // in executeFMOnay, plus the reason.
            @JavascriptInterface
            public void reddet(String rejectionReason) {
                try {
                    showProgress();
                } catch (Exception ex) {
                }

                // Stored in AppState first; the XML below reads it back from there.
                AppState.rejectReason = rejectionReason;
                final String plans = AppState.userInfo.getPlans();
                final String pernr = AppState.fmRows.get(AppState.selectedIndex).getPernr();
                final String begda = AppState.fmRows.get(AppState.selectedIndex).getBegda();
                final String endda = AppState.fmRows.get(AppState.selectedIndex).getEndda();
                final String vekil = AppState.fmRows.get(AppState.selectedIndex).getVekil();
                final String managerPlans = AppState.fmRows.get(AppState.selectedIndex).getManagerPlans();
                final String yonPernr = AppState.userInfo.getPernr();
                final String persg = AppState.userInfo.getPersg();
                final String etype = AppState.fmRows.get(AppState.selectedIndex).getEtype();
                final String uname = AppState.userInfo.getUserId();
                final String langu = AppState.userInfo.getLangu();

                // Cleared before each request so the return text and code from an earlier request
                // cannot reach this request's onPostExecute.
                AppState.codeSet9Return = "";
                AppState.codeSet9Subrc = "";

                // The reason is free text typed by the user, so it is escaped before going into the XML
                AppState.talepXml = "<TALEP>" +
                        "<PLANS>" + plans + "</PLANS>" +
                        "<PERNR>" + pernr + "</PERNR>" +
                        "<BEGDA>" + begda + "</BEGDA>" +
                        "<ENDDA>" + endda + "</ENDDA>" +
                        "<VEKIL>" + vekil + "</VEKIL>" +
                        "<MANAGER_PLANS>" + managerPlans +
                        "</MANAGER_PLANS><YON_PERNR>" + yonPernr + "</YON_PERNR>" +
                        "<PERSG>" + persg + "</PERSG>" +
                        "<ETYPE>" + etype + "</ETYPE>" +
                        "<RETND>" + (AppState.rejectReason == null ? null : TextUtils.htmlEncode(AppState.rejectReason)) + "</RETND>" +
                        "</TALEP>";

                // Differs from the approve envelope only in IDRM 2 instead of 1 and in the added
                // FM_ITYPE taken from AppState.itemType; the object name and CODE are the same.
                final String socData = "<GNS>" +
                        "<OBJECT>FM_ONAY_RET_EX</OBJECT>" +
                        "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                        "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                        "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                        "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                        "<VERSION>" + AppState.appVersion + "</VERSION>" +
                        "<CODE>A</CODE>" +
                        "<FM_ITYPE>" + AppState.itemType + "</FM_ITYPE>" +
                        "<IDRM>2</IDRM>" +
                        "<UNAME>" + uname + "</UNAME>" +
                        "<LANGU>" + langu + "</LANGU>" +
                        "<TALEPS>" + AppState.talepXml + "</TALEPS>" +
                        "</GNS>";

                // cancel(true) asks the earlier task to stop and may interrupt its thread; a
                // cancelled AsyncTask gets onCancelled instead of onPostExecute, so its result is
                // never shown.
                if (rejectTask != null) {
                    try {
                        rejectTask.cancel(true);
                        Log.d(null, "socket cancelled");
                    } catch (Exception ex) {
                    }
                }

                // An AsyncTask instance can run only once, so each press creates a new one;
                // socData reaches doInBackground as params[0].
                rejectTask = new RejectTask();
                rejectTask.execute(socData);
            }
        }, "ok1");

        AppState.trackActivity(this);
    }

    /**
     * Back does not return through the back stack; it starts the list screen again and closes this
     * one.
     */
    @Override
    public void onBackPressed() {
        navigateToList();
    }

    public void navigateToList() {
        Intent in = new Intent(FazlaMesaiDetay02Activity.this, FazlaMesaiDetay01Activity.class);
        startActivity(in);
        finish();
    }

    /**
     * Reads a whole asset into a String, decoding the bytes with the platform default charset,
     * which is UTF-8 on Android. On IOException it logs the message and returns "", so every
     * replace in onCreate finds nothing and the WebView shows an empty page.
     */
    public final String readAsset(String assetName) {
        String result = "";
        AssetManager assetManager = this.getAssets();
        InputStream input;
        try {
            input = assetManager.open(assetName);
            // The buffer is sized from available() and filled by a single read call.
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            result = new String(buffer);

        } catch (IOException e) {
            Log.e("message: ", e.getMessage());
        }

        return result;
    }

    public final void initLayout() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fazla_mesai_detay02, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The settings item is consumed with no action; every other item goes to the
            // superclass.
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs when the user sends the activity to the background by choice, such as pressing Home,
     * and passes null to AppState.finishActivities.
     */
    @Override
    public void onUserLeaveHint() {
        AppState.finishActivities(null);
    }

    /**
     * Builds the approve request for the selected row and starts a fresh ApproveTask with it. The
     * TALEP part is stored in AppState.talepXml, the same field reddet writes, so it always holds
     * the latest request of either kind.
     */
    public final void executeFMOnay() {
        final String plans = AppState.userInfo.getPlans();
        final String pernr = AppState.fmRows.get(AppState.selectedIndex).getPernr();
        final String begda = AppState.fmRows.get(AppState.selectedIndex).getBegda();
        final String endda = AppState.fmRows.get(AppState.selectedIndex).getEndda();
        final String vekil = AppState.fmRows.get(AppState.selectedIndex).getVekil();
        final String managerPlans = AppState.fmRows.get(AppState.selectedIndex).getManagerPlans();
        final String yonPernr = AppState.userInfo.getPernr();
        final String persg = AppState.userInfo.getPersg();
        final String etype = AppState.fmRows.get(AppState.selectedIndex).getEtype();
        final String uname = AppState.userInfo.getUserId();
        final String langu = AppState.userInfo.getLangu();

        AppState.codeSet9Return = "";
        AppState.codeSet9Subrc = "";

        // Same fields as the reject request, but with no RETND element.
        AppState.talepXml = "<TALEP>" +
                "<PLANS>" + plans + "</PLANS>" +
                "<PERNR>" + pernr + "</PERNR>" +
                "<BEGDA>" + begda + "</BEGDA>" +
                "<ENDDA>" + endda + "</ENDDA>" +
                "<VEKIL>" + vekil + "</VEKIL>" +
                "<MANAGER_PLANS>" + managerPlans +
                "</MANAGER_PLANS><YON_PERNR>" + yonPernr + "</YON_PERNR>" +
                "<PERSG>" + persg + "</PERSG>" +
                "<ETYPE>" + etype + "</ETYPE>" +
                "</TALEP>";

        // IDRM 1 marks this request as an approval; unlike the reject envelope it carries no
        // FM_ITYPE.
        final String socData =
                "<GNS>" +
                        "<OBJECT>FM_ONAY_RET_EX</OBJECT>" +
                        "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                        "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                        "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                        "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                        "<VERSION>" + AppState.appVersion + "</VERSION>" +
                        "<CODE>A</CODE>" +
                        "<IDRM>1</IDRM>" +
                        "<UNAME>" + uname + "</UNAME>" +
                        "<LANGU>" + langu + "</LANGU>" +
                        "<TALEPS>" + AppState.talepXml + "</TALEPS>" +
                        "</GNS>";

        // An earlier approve task that is still running is cancelled, so only the newest one
        // reaches onPostExecute.
        if (approveTask != null) {
            try {
                approveTask.cancel(true);
                Log.d(null, "socket cancelled");
            } catch (Exception ex) {
            }
        }

        approveTask = new ApproveTask();
        approveTask.execute(socData);
    }

    /**
     * Created on first use by showProgress and reused on every later press.
     */
    public ProgressDialog progressDialog;

    public void showProgress() {
        // The orientation is locked before the dialog appears, so the screen stays as it is until
        // hideProgress releases it.
        updateOrientation();

        try {
            // If construction throws, progressDialog stays null, setMessage below throws into the
            // outer catch, and no dialog is shown.
            if (progressDialog == null) {
                try {
                    progressDialog = new ProgressDialog(this);
                } catch (Exception ex) {
                }
            }

            // Label 165 is the message. The dialog cannot be cancelled, so back does not dismiss
            // it; only hideProgress closes it.
            progressDialog.setMessage(AppState.labels.get(165).toString());
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Called first in both onPostExecute methods; it dismisses the dialog only if it is showing,
     * then unlocks the orientation.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            unlockOrientation();
        } catch (Exception ex) {

        }
    }

    /**
     * UNSPECIFIED hands the orientation choice back to the system.
     */
    public final void unlockOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    // Locks the screen to its current orientation while the progress dialog is shown
    @SuppressLint("NewApi")
    public final void updateOrientation() {
        // The rotation alone is relative to the device's natural orientation, so each case also
        // checks whether the display is wider or taller. At ROTATION_90, a 1920x1080 display gives
        // LANDSCAPE, while a 800x1280 display gives REVERSE_PORTRAIT.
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
            // At ROTATION_180, a taller display gives REVERSE_PORTRAIT and a wider one gives
            // REVERSE_LANDSCAPE.
            case Surface.ROTATION_180:

                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            // At ROTATION_270, a wider display gives REVERSE_LANDSCAPE and a taller one gives
            // PORTRAIT.
            case Surface.ROTATION_270:

                if (width > height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // The default branch covers ROTATION_0: taller gives PORTRAIT, otherwise LANDSCAPE.
            default:

                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

        }
    }

    /**
     * Drops the fraction only when there is none: 8.0 casts to 8, compares equal and prints "8";
     * 7.5 casts to 7, does not compare equal and prints Double.toString's "7.5". Non-integral
     * values from ten million up print in exponent form, so 12345678.5 gives "1.23456785E7", and
     * NaN gives "NaN" because the comparison fails.
     */
    public final String formatNumber(double number) {
        String result = "";
        long longNumber = (long) number;
        if (number == longNumber) {
            result = String.format("%d", longNumber);
        } else {
            result = String.format("%s", number);
        }

        return result;
    }

    /**
     * Hold the task of each kind started most recently, so the next press can cancel it.
     */
    public ApproveTask approveTask;
    public RejectTask rejectTask;

    /**
     * str is also saved in AppState.messageText. typeDesc 1 titles the dialog with label 206 and 2
     * with label 42; any other value leaves the title empty. returnBack 1 makes OK call goToNext
     * after closing; 0 only closes. The dialog keeps the builder's default cancelable setting, so
     * dismissing it with back skips goToNext.
     */
    public final void showAlertDialog(String str, final int returnBack, int typeDesc) {

        AppState.messageText = str;
        String typeDescStr = "";

        if (typeDesc == 1) {
            typeDescStr = AppState.labels.get(206).toString();
        } else if (typeDesc == 2) {
            typeDescStr = AppState.labels.get(42).toString();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppState.messageText);
        builder.setTitle(typeDescStr);
        // The button text is the fixed "Ok", not a label.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (returnBack == 1) {
                    goToNext();
                }

            }
        });

        // An exception from create or show is swallowed, so no alert appears and goToNext is never
        // reached.
        try {
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ex) {

        }

    }

    /**
     * This is the approve round trip. It sends the request, checks the reply, and on success
     * reloads the overtime list of the current category so goToNext can pick the next screen.
     */
    public class ApproveTask extends AsyncTask<String, Void, ServiceResult> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns a negative transport code, a negative parse code, the server's subrc as a
         * number, a failing status code, or 0 after a successful list reload. Every branch also
         * leaves its outcome in shared state, which onPostExecute reads.
         */
        @Override
        public ServiceResult doInBackground(String... params) {

            String socketMessage = params[0];
            StringBuilder pageContent = new StringBuilder();
            StringBuilder dataContent = new StringBuilder();
            ServiceResult result = new ServiceResult();

            // fetchSocketData fills pageContent with the reply; a negative return means the
            // exchange failed, and the code is set at the end of the method.
            int res = AppServerUtils.fetchSocketData(socketMessage, pageContent, dataContent);
            if (res < 0) {
                result.setMessage(AppState.socketErrorMessage);
            } else {
                // Success requires flag ≥ 0 and code 0 together; any other pair falls to the
                // status-error branch below.
                AppServerUtils.parseStatus(pageContent.toString(), responseStatus);
                if (responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0) {

                    Log.d(null, "response" + pageContent.toString());

                    // A negative return means the return code could not be read from the reply;
                    // the message is AppState.errorMessage, or label 381 when that is empty.
                    int subrc = AppServerUtils.parseReturnCodeSet9(pageContent.toString());
                    if (subrc < 0) {

                        if (AppState.errorMessage.equals(""))
                            result.setMessage(AppState.labels.get(381).toString());
                        else
                            result.setMessage(AppState.errorMessage);
                        result.setCode(subrc);
                        return result;
                    }

                    Log.d(null, "AppState.FMOnayRet_E_SUBRC.toString()" + AppState.codeSet9Subrc.toString());

                    // An exact match with "0" is required here, while onPostExecute trims first,
                    // so " 0" counts as a refusal here but as a success there.
                    if (AppState.codeSet9Subrc.toString().equals("0")) {

                        Log.d(null, "fmOnayCalled = 1;");

                        fmOnayCalled = 1;

                        // The old rows are dropped before the reload, so goToNext later sees only
                        // what this reload parsed, and an empty list if it fails.
                        AppState.fmRows = new ArrayList<>();
                        String perner = AppState.userInfo.getPernr();
                        String plans = AppState.userInfo.getPlans();
                        String orgeh = AppState.userInfo.getOrgeh();
                        String persg = AppState.userInfo.getPersg();
                        String langu = AppState.userInfo.getLangu();

                        final String socData = "<GNS>" +
                                "<OBJECT>GET_FM_LIST</OBJECT>" +
                                "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                                "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                                "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                                "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                                "<VERSION>" + AppState.appVersion + "</VERSION>" +
                                "<ITYPE>" + AppState.itemType + "</ITYPE>" +
                                "<PERNR>" + perner + "</PERNR>" +
                                "<ORGEH>" + orgeh + "</ORGEH>" +
                                "<PLANS>" + plans + "</PLANS>" +
                                "<PERSG>" + persg + "</PERSG>" +
                                "<LANGU>" + langu + "</LANGU>" +
                                "</GNS>";

                        StringBuilder pageContent2 = new StringBuilder();
                        StringBuilder dataContent2 = new StringBuilder();
                        ServiceResult result2 = new ServiceResult();

                        // The reload asks for the list with the user's own identifiers and
                        // AppState.itemType as ITYPE.
                        res = AppServerUtils.fetchSocketData(socData, pageContent2, dataContent2);
                        if (res < 0) {
                            result2.setMessage(AppState.socketErrorMessage);
                            result2.setCode(res);
                            return result2;
                        } else {
                            // This overwrites the status from the approve reply, so onPostExecute
                            // judges the reload's status when a reload ran.
                            AppServerUtils.parseStatus(pageContent2.toString(), responseStatus);
                            if (responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0) {
                                // Cleared so that parseFmRows fills an empty list.
                                AppState.fmRows.clear();
                                subrc = AppServerUtils.parseFmRows(pageContent2.toString(), AppState.fmRows);
                                if (subrc < 0) {
                                    if (AppState.errorMessage.equals(""))
                                        result2.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                                    else
                                        result2.setMessage(AppState.errorMessage);
                                    result2.setCode(subrc);
                                    return result2;
                                }
                                Log.d(null, "AppState.userInfo.getFmCount()" + Integer.toString(AppState.userInfo.getFmCount()));
                                result2.setData(pageContent2.toString());
                                result2.setCode(0);
                                return result2;
                            } else {

                                // Code -5678 gets label 645; every other failing code gets label
                                // 381.
                                if (responseStatus.getCode() == -5678)
                                    result2.setMessage(AppState.labels.get(645).toString());
                                else
                                    result2.setMessage(AppState.labels.get(381).toString());

                                result2.setCode(responseStatus.getCode());
                                return result2;
                            }

                        }

                    } else {
                        // The server refused: the message is its return text or label 381, and the
                        // code is the parsed subrc, for example "4" gives 4; Integer.parseInt
                        // needs the subrc to be numeric.
                        if (AppState.codeSet9Return.equals(""))
                            result.setMessage(AppState.labels.get(381).toString());
                        else
                            result.setMessage(AppState.codeSet9Return);
                        res = Integer.parseInt(AppState.codeSet9Subrc);
                    }

                } else {

                    // Same message choice as the reload's status branch, with the status code as
                    // the result code.
                    if (responseStatus.getCode() == -5678)
                        result.setMessage(AppState.labels.get(645).toString());
                    else
                        result.setMessage(AppState.labels.get(381).toString());

                    res = responseStatus.getCode();
                }
            }
            result.setCode(res);
            return result;
        }

        /**
         * The alert is chosen from AppState.socketErrorMessage, the shared responseStatus and
         * AppState.codeSet9Subrc; the fields of result are not read here.
         */
        @Override
        public void onPostExecute(ServiceResult result) {
            try {
                hideProgress();
            } catch (Exception ex) {
            }

            // A transport error wins over everything else; it is cleared so the next request
            // starts without it, and label 552 is shown with no navigation.
            if (!AppState.socketErrorMessage.equals("")) {
                AppState.socketErrorMessage = "";
                showAlertDialog(AppState.labels.get(552).toString(), 0, 1);
            } else if (responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0) {
                Log.d(null, "Post ex - Passed REGEX!=NLL");
                Log.d(null, "AppState.FMOnayRet_E_SUBRC:" + AppState.codeSet9Subrc);

                // After trimming, any value other than "0" is a refusal: the server text or label
                // 381 is shown, and the user stays on this screen.
                if (!AppState.codeSet9Subrc.trim().equals("0")) {
                    Log.d(null, "0 dan farkl\ufffd - AppState.FMOnayRet_E_SUBRC:" + AppState.codeSet9Subrc);
                    if (AppState.codeSet9Return.equals(""))
                        showAlertDialog(AppState.labels.get(381).toString(), 0, 1);
                    else
                        showAlertDialog(AppState.codeSet9Return, 0, 1);

                    return;
                } else {

                    Log.d(null, "0 a e\ufffdit - AppState.FMOnayRet_E_SUBRC:" + AppState.codeSet9Subrc);

                    // Success: the server text, or label 380 when there is none, is shown with
                    // returnBack 1, so OK moves on through goToNext.
                    if (AppState.codeSet9Return.equals(""))
                        showAlertDialog(AppState.labels.get(380).toString(), 1, 1);
                    else
                        showAlertDialog(AppState.codeSet9Return.toString(), 1, 1);

                    Log.d(null, "Post ex - Passed SUBRC!=0");
                    Log.d(null, "initialize intent");
                    Log.d(null, "call intent");

                }
            } else {
                // A failing status, whether from the request or the reload, shows label 552 and
                // the user stays on this screen.
                showAlertDialog(AppState.labels.get(552).toString(), 0, 1);
            }
        }
    }

    /**
     * Runs the reject round trip the same way ApproveTask runs the approval. It differs in using a
     * fixed message text, not label 381, when the reply cannot be parsed or the server refuses,
     * and in storing the reloaded list size in userInfo.
     */
    public class RejectTask extends AsyncTask<String, Void, ServiceResult> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ServiceResult doInBackground(String... params) {

            String socketMessage = params[0];
            StringBuilder pageContent = new StringBuilder();
            StringBuilder dataContent = new StringBuilder();
            ServiceResult result = new ServiceResult();

            // A negative result is a transport failure, handled the same way as in ApproveTask.
            int res = AppServerUtils.fetchSocketData(socketMessage, pageContent, dataContent);
            if (res < 0) {
                result.setMessage(AppState.socketErrorMessage);
            } else {
                AppServerUtils.parseStatus(pageContent.toString(), responseStatus);
                if (responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0) {

                    Log.d(null, "response" + pageContent.toString());

                    int subrc = AppServerUtils.parseReturnCodeSet9(pageContent.toString());
                    if (subrc < 0) {

                        if (AppState.errorMessage.equals(""))
                            result.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                        else
                            result.setMessage(AppState.errorMessage);
                        result.setCode(subrc);
                        return result;
                    }

                    Log.d(null, "AppState.FMOnayRet_E_SUBRC.toString()" + AppState.codeSet9Subrc.toString());

                    // As in ApproveTask, only an exact "0" starts the list reload.
                    if (AppState.codeSet9Subrc.toString().equals("0")) {

                        Log.d(null, "fmOnayCalled = 1;");

                        fmOnayCalled = 1;

                        AppState.fmRows = new ArrayList<>();
                        String perner = AppState.userInfo.getPernr();
                        String plans = AppState.userInfo.getPlans();
                        String orgeh = AppState.userInfo.getOrgeh();
                        String persg = AppState.userInfo.getPersg();
                        String langu = AppState.userInfo.getLangu();

                        final String socData = "<GNS>" +
                                "<OBJECT>GET_FM_LIST</OBJECT>" +
                                "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                                "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                                "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                                "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                                "<VERSION>" + AppState.appVersion + "</VERSION>" +
                                "<ITYPE>" + AppState.itemType + "</ITYPE>" +
                                "<PERNR>" + perner + "</PERNR>" +
                                "<ORGEH>" + orgeh + "</ORGEH>" +
                                "<PLANS>" + plans + "</PLANS>" +
                                "<PERSG>" + persg + "</PERSG>" +
                                "<LANGU>" + langu + "</LANGU>" +
                                "</GNS>";

                        StringBuilder pageContent2 = new StringBuilder();
                        StringBuilder dataContent2 = new StringBuilder();
                        ServiceResult result2 = new ServiceResult();

                        res = AppServerUtils.fetchSocketData(socData, pageContent2, dataContent2);
                        if (res < 0) {
                            result2.setMessage(AppState.socketErrorMessage);
                            result2.setCode(res);
                            return result2;
                        } else {
                            AppServerUtils.parseStatus(pageContent2.toString(), responseStatus);
                            if (responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0) {
                                AppState.fmRows.clear();
                                // The reloaded rows replace the list that goToNext reads once OK
                                // is pressed.
                                subrc = AppServerUtils.parseFmRows(pageContent2.toString(), AppState.fmRows);
                                if (subrc < 0) {
                                    if (AppState.errorMessage.equals(""))
                                        result2.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                                    else
                                        result2.setMessage(AppState.errorMessage);
                                    result2.setCode(subrc);
                                    return result2;
                                }
                                // The count stored in userInfo follows the reloaded list; for
                                // example, 2 rows left after the reject gives 2.
                                AppState.userInfo.setFmCount(AppState.fmRows.size());
                                Log.d(null, "AppState.userInfo.getFmCount()" + Integer.toString(AppState.userInfo.getFmCount()));
                                result2.setData(pageContent2.toString());
                                result2.setCode(0);
                                return result2;
                            } else {

                                if (responseStatus.getCode() == -5678)
                                    result2.setMessage(AppState.labels.get(645).toString());
                                else
                                    result2.setMessage(AppState.labels.get(381).toString());

                                result2.setCode(responseStatus.getCode());
                                return result2;
                            }

                        }

                    } else {
                        // The fallback here is the fixed text in the code, where ApproveTask uses
                        // label 381.
                        if (AppState.codeSet9Return.equals(""))
                            result.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                        else
                            result.setMessage(AppState.codeSet9Return);
                        res = Integer.parseInt(AppState.codeSet9Subrc);
                    }

                } else {
                    if (responseStatus.getCode() == -5678)
                        result.setMessage(AppState.labels.get(645).toString());
                    else
                        result.setMessage(AppState.labels.get(381).toString());

                    res = responseStatus.getCode();
                }
            }
            result.setCode(res);
            return result;
        }

        /**
         * Same branches as ApproveTask.onPostExecute: a transport error, then a server refusal,
         * then success with goToNext on OK, otherwise label 552.
         */
        @Override
        public void onPostExecute(ServiceResult result) {

            try {
                hideProgress();
            } catch (Exception ex) {
            }

            if (!AppState.socketErrorMessage.equals("")) {
                AppState.socketErrorMessage = "";
                showAlertDialog(AppState.labels.get(552).toString(), 0, 1);
            } else if (responseStatus.getFlag() >= 0 && responseStatus.getCode() == 0) {
                Log.d(null, "Post ex - Passed REGEX!=NLL");
                Log.d(null, "AppState.FMOnayRet_E_SUBRC:" + AppState.codeSet9Subrc);

                // Trimmed as in the approve path, so the check here can differ from the exact
                // match in doInBackground.
                if (!AppState.codeSet9Subrc.trim().equals("0")) {
                    Log.d(null, "0 dan farkl\ufffd - AppState.FMOnayRet_E_SUBRC:" + AppState.codeSet9Subrc);
                    if (AppState.codeSet9Return.equals(""))
                        showAlertDialog(AppState.labels.get(381).toString(), 0, 1);
                    else
                        showAlertDialog(AppState.codeSet9Return, 0, 1);

                    return;
                } else {

                    Log.d(null, "0 a e\ufffdit - AppState.FMOnayRet_E_SUBRC:" + AppState.codeSet9Subrc);

                    // Label 380 is the default success text here as well, and returnBack 1 leads
                    // to goToNext.
                    if (AppState.codeSet9Return.equals(""))
                        showAlertDialog(AppState.labels.get(380).toString(), 1, 1);
                    else
                        showAlertDialog(AppState.codeSet9Return.toString(), 1, 1);

                    Log.d(null, "Post ex - Passed SUBRC!=0");
                    Log.d(null, "initialize intent");
                    Log.d(null, "call intent");

                }
            } else {
                showAlertDialog(AppState.labels.get(552).toString(), 0, 1);
            }

        }
    }

    /**
     * Chooses the next screen from the list the task just reloaded: with 3 rows left it opens the
     * list screen, with 0 it opens BOActivity. finish removes this screen from the back stack in
     * both cases.
     */
    public void goToNext() {

        Intent nextScreen;

        if (AppState.fmRows.size() > 0) {
            nextScreen = new Intent(FazlaMesaiDetay02Activity.this, FazlaMesaiDetay01Activity.class);
            Log.d(null, "FM Detay 01 Listesine intended");
        } else {
            nextScreen = new Intent(FazlaMesaiDetay02Activity.this, BOActivity.class);
            Log.d(null, "Menu intended");
        }

        startActivity(nextScreen);
        finish();

    }


    /**
     * The activity name and marker are stored in AppState before ActivityEventTask starts; any
     * exception, such as a missing label 673, is only logged.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            AppState.activityName = AppState.labels.get(673).toString() + " Detay";
            AppState.contentInfo = "GIRIS";
            new AppState.ActivityEventTask().execute();
        } catch (Exception e) {
            Log.d("DBTaskException", e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            AppState.activityName = AppState.labels.get(673).toString() + " Detay";
            // onPause sends the same activity name as onResume, with the marker "CIKIS" in place
            // of "GIRIS".
            AppState.contentInfo = "CIKIS";
            new AppState.ActivityEventTask().execute();
        } catch (Exception e) {
            Log.d("DBTaskException", e.getMessage());
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
