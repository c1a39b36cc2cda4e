/*
 * Shows a leave-request form in a WebView and sends it to the application server in two kinds of
 * round trip. onCreate fills placeholders in an HTML asset with labels and option lists taken from
 * AppState, then loads the page with a bridge object named "Android". A date calculation (phase 0)
 * starts when pollRunnable sees AppState.requestPending set. A submission (phase 1) starts when
 * the approve button's polling loop sees AppState.sendPending cleared. SendRequestTask does the
 * socket work off the UI thread, reading the phase field to pick a parser. onPostExecute then
 * reads AppState and connection to fill the return date or show a message.
 */
package com.elsaza.sisecamcamport.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

import unnamed.AppServerUtils;
import unnamed.JsBridge;
import unnamed.ResponseStatus;
import unnamed.ActivityType;
import unnamed.ServiceResult;
import unnamed.LeaveType;
import unnamed.ProjectItem;
import unnamed.LeaveLists;

public class IzinTalepDetay01Activity extends Activity {

    /**
     * Filled by AppServerUtils.parseStatus inside doInBackground and read again in onPostExecute,
     * so it carries the last response status from the worker thread to the UI thread; the
     * constructor creates it so parseStatus always has a target.
     */
    public ResponseStatus connection;
    /**
     * At most one request is meant to be active: both request paths cancel the task stored here
     * before replacing it with a new one.
     */
    public SendRequestTask task;
    /**
     * 0 means a return-date calculation and 1 means a submission. The approve handler sets it to 1
     * just before execute. onPostExecute sets it back to 0 after a phase-1 result or a socket
     * error, so the next page-triggered calculation is parsed as phase 0.
     */
    public int phase = 0;
    /**
     * Created during construction on the main thread and used only for the submit polling loop;
     * the date-calculation poll runs on AppState.mainHandler instead.
     */
    public Handler handler = new Handler();

    /**
     * These static helpers forward to instance members so the anonymous runnables and
     * SendRequestTask can reach them with an explicit outer instance.
     */
    public static void lockOrientation(IzinTalepDetay01Activity activity) {
        activity.lockToDisplayOrientation();
    }

    public static void unlockOrientation(IzinTalepDetay01Activity activity) {
        activity.resetOrientation();
    }

    public static void showAlertFromActivity(IzinTalepDetay01Activity activity, String msg, int getBackAfterShow, int type) {
        activity.showAlertDialog(msg, getBackAfterShow, type);
    }

    public static ResponseStatus getConnection(IzinTalepDetay01Activity activity) {
        return activity.connection;
    }

    public static SendRequestTask getTask(IzinTalepDetay01Activity activity) {
        return activity.task;
    }

    public static SendRequestTask setTask(IzinTalepDetay01Activity activity, SendRequestTask task) {
        activity.task = task;
        return task;
    }

    /**
     * Sizes the buffer from available() and decodes it with the platform default charset. On
     * IOException it logs and returns "", so onCreate still gets a string to run its placeholder
     * replacements on.
     */
    public final String readAsset(String assetName) {
        String result = "";
        try {
            InputStream is = getAssets().open(assetName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            result = new String(buffer);
        } catch (IOException e) {
            Log.e("message: ", e.getMessage());
        }
        return result;
    }

    /**
     * connection must exist before any task runs, because doInBackground passes it straight to
     * parseStatus.
     */
    public IzinTalepDetay01Activity() {
        connection = new ResponseStatus();
    }

    /**
     * The ampersand is replaced first so the entities produced by the later replacements are not
     * escaped again: "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, which element
     * text allows. A null value comes back as null, and string concatenation then writes the text
     * "null".
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Opens the list screen and finishes this one without setting AppState.returnToListFlag; used
     * by the back button and the system back key.
     */
    public void returnToList() {
        Intent intent = new Intent(IzinTalepDetay01Activity.this, IzinTalepActivity.class);
        startActivity(intent);
        finish();
    }

    // The page asks for a return date calculation through the JS bridge by setting requestPending
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before sendRequest so each request from the page leads to one
            // server call. The runnable reposts itself every 100 ms with no end condition; only
            // onStop's removeCallbacks stops the loop.
            if (AppState.requestPending) {
                AppState.requestPending = false;
                sendRequest(AppState.subtype, AppState.beginDate, AppState.absenceReason);
            }
            AppState.mainHandler.postDelayed(this, 100);
        }
    };

    /**
     * Starts the phase-0 calculation with the three page values. They are stored in AppState first
     * and then checked in order, so only the first empty one produces an alert. For example, with
     * subtype "" and beginDate "" only the subtype message is shown and no task is started.
     */
    public void sendRequest(String subtype, String beginDate, String absenceReason) {
        String xmlRequest;
        AppState.subtype = subtype;
        AppState.beginDate = beginDate;
        AppState.absenceReason = absenceReason;
        if (subtype.equals("")) {
            showAlertDialog(AppState.labels.get(372).toString(), 0, 2);
            return;
        }
        AppState.subtype = subtype;

        if (beginDate.equals("")) {
            showAlertDialog(AppState.labels.get(373).toString(), 0, 2);
            return;
        }
        AppState.beginDate = beginDate;

        if (absenceReason.equals("")) {
            showAlertDialog(AppState.labels.get(374).toString(), 0, 2);
            return;
        }
        AppState.absenceReason = absenceReason;

        // ISLEM is H here and S in the submit request. This message carries only the fields the
        // calculation needs, with the user fields escaped and the session fields inserted as they
        // are.
        String xmlRequestData = "<GNS><OBJECT>IZIN_TALEP</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
                + "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
                + "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
                + "<DEVICE>" + AppState.deviceId + "</DEVICE>"
                + "<VERSION>" + AppState.appVersion + "</VERSION>"
                + "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>"
                + "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>"
                + "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>"
                + "<SUBTY>" + escapeXml(subtype) + "</SUBTY>"
                + "<BEGDA>" + escapeXml(beginDate) + "</BEGDA>"
                + "<ABWTG>" + escapeXml(absenceReason) + "</ABWTG>"
                + "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
                + "<MOABW>" + AppState.userInfo.getMoabw() + "</MOABW>"
                + "<MOLGA>" + AppState.userInfo.getMolga() + "</MOLGA>"
                + "<ISLEM>H</ISLEM>" + "</GNS>";
        xmlRequest = xmlRequestData;
        // onPostExecute reads these AppState fields as the result of this request, so they are
        // emptied first to keep values from an earlier response from being taken as this one's.
        AppState.iseReturn = "";
        AppState.iseSubrc = "";
        AppState.iseDonusTrh = "";
        AppState.pendingCode = 0;
        // cancel(true) interrupts the old worker, and AsyncTask skips onPostExecute for a
        // cancelled task, so only the newest request reaches the UI; any exception from cancel is
        // ignored.
        if (task != null) {
            try {
                task.cancel(true);
                Log.d(null, "socket cancelled");
            } catch (Exception e) {
            }
        }
        task = new SendRequestTask(IzinTalepDetay01Activity.this);
        task.execute(xmlRequest);
    }

    /**
     * Sets AppState.returnToListFlag before opening the list screen. It is reached only from the
     * OK button of an alert shown with closeActivity 1, which happens after a successful
     * submission.
     */
    public void closeAndReturn() {
        AppState.returnToListFlag = true;
        Intent intent = new Intent(IzinTalepDetay01Activity.this, IzinTalepActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The button and title texts come from AppState.labels by fixed index, so the labels list must
     * already be loaded before onCreate runs.
     */
    public final void setButtonLabels() {
        Button btn1 = findViewById(R.id.btnGeriIzinTalepDetay01);
        Button btn2 = findViewById(R.id.btnOnayaGonderIzinTalepDetay01);
        Button btn3 = findViewById(R.id.btnIptalIzinTalepDetay01);
        TextView textViewTitle = findViewById(R.id.tvIzinTalepDetay01Title);
        btn1.setText(AppState.labels.get(12).toString());
        textViewTitle.setText(AppState.labels.get(352).toString());
        btn2.setText(AppState.labels.get(362).toString());
        btn3.setText(AppState.labels.get(343).toString());
    }

    @SuppressLint("NewApi")
    public final void lockToDisplayOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;

        switch (rotation) {
            case Surface.ROTATION_90:
                if (width > height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    return;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    return;
                }

            case Surface.ROTATION_180:
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    return;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    return;
                }

            case Surface.ROTATION_270:
                if (width > height) {
                     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    return;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }

            default:
                if (height > width) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    return;
                }
        }
    }

    public void setReturnDate(String value) {
        // escape quotes and backslashes so the value cannot leave the JS string literal
        String escaped = value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
        // Writes the value into the page's return-date field through a javascript: URL, which only
        // works once the page and its script library have loaded. It is called from onPostExecute,
        // which runs on the UI thread as WebView requires.
        String js = "javascript:$(\"#datepicker_ise_donus\").val(\"" + escaped + "\")";
        WebView webView = (WebView) findViewById(R.id.wvIzinTalepDetay01GunlukIzin);
        webView.loadUrl(js);
    }

    /**
     * alertType 1 and 2 choose the title label and any other value leaves the title empty.
     * closeActivity 1 makes the OK button call closeAndReturn. If create or show throws, the
     * exception is swallowed, no dialog appears and the caller continues.
     */
    public final void showAlertDialog(String alertMessage, final int closeActivity, int alertType) {
        AppState.messageText = alertMessage;
        String title = "";
        if (alertType == 1) {
            title = AppState.labels.get(206).toString();
        } else if (alertType == 2) {
            title = AppState.labels.get(42).toString();
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(IzinTalepDetay01Activity.this);
        alertDialog.setMessage(AppState.messageText);
        alertDialog.setTitle(title);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (closeActivity == 1) {
                    closeAndReturn();
                }
            }
        });
        try {
            final AlertDialog alert = alertDialog.create();
            alert.show();

        } catch (Exception e) {
        }
    }

    /**
     * Releases the lock from lockToDisplayOrientation; onPostExecute calls it once the request is
     * done.
     */
    public final void resetOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onBackPressed() {
        returnToList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izin_talep_detay_01);
        setButtonLabels();

        // The four loops below follow one pattern: the first item gets the selected attribute, and
        // the value attribute is written as a space followed by the code. For example, aufnr "A1"
        // with ktext "Proj" gives <option value=" A1"  selected="selected" >Proj</option>.
        StringBuilder projectsOption = new StringBuilder();
        for (int i = 0; i < AppState.leaveLists.projects.size(); ++i) {
            ProjectItem project = new ProjectItem();
            project.aufnr = AppState.leaveLists.projects.get(i).aufnr;
            project.ktext = AppState.leaveLists.projects.get(i).ktext;
            String selected = i == 0 ? " selected=\"selected\" " : "";
            String newOption = "<option value=\" " + project.aufnr + "\" " + selected + ">" + project.ktext + "</option>";
            projectsOption.append(newOption);
        }

        StringBuilder activityTypesOption = new StringBuilder();
        for (int i = 0; i < AppState.leaveLists.activityTypes.size(); ++i) {
            ActivityType activityType = new ActivityType();
            activityType.falyt = AppState.leaveLists.activityTypes.get(i).falyt;
            activityType.ftext = AppState.leaveLists.activityTypes.get(i).ftext;
            String selected = i == 0 ? " selected=\"selected\" " : "";
            String newOption = "<option value=\" " + activityType.falyt + "\" " + selected + ">" + activityType.ftext + "</option>";
            activityTypesOption.append(newOption);
        }

        StringBuilder argeLeaveTypesOption = new StringBuilder();
        for (int i = 0; i < AppState.leaveLists.argeLeaveTypes.size(); ++i) {
            LeaveType leaveType = new LeaveType();
            leaveType.awart = AppState.leaveLists.argeLeaveTypes.get(i).awart;
            leaveType.atext = AppState.leaveLists.argeLeaveTypes.get(i).atext;
            String selected = i == 0 ? " selected=\"selected\" " : "";
            String newOption = "<option value=\" " + leaveType.awart + "\" " + selected + ">" + leaveType.atext + "</option>";
            argeLeaveTypesOption.append(newOption);
        }

        StringBuilder leaveTypesOption = new StringBuilder();
        for (int i = 0; i < AppState.leaveLists.izinListe01.size(); ++i) {
            LeaveType leaveType = new LeaveType();
            leaveType.awart = AppState.leaveLists.izinListe01.get(i).awart;
            leaveType.atext = AppState.leaveLists.izinListe01.get(i).atext;
            String selected = i == 0 ? " selected=\"selected\" " : "";
            String newOption = "<option value=\" " + leaveType.awart + "\" " + selected + ">" + leaveType.atext + "</option>";
            leaveTypesOption.append(newOption);
        }

        // The project row is hidden only when the project list is empty. The activity-type and
        // second leave-type rows are always hidden here, and the standard leave-type row is always
        // shown.
        String DISPLAY_STYLE_PROJELER = (AppState.leaveLists.projects.size() == 0) ? "display:none;" : "";
        String DISPLAY_STYLE_FAALIYET_TURLERI = "display:none;";
        String DISPLAY_STYLE_IZIN_TURU_ARGE = "display:none;";
        String DISPLAY_STYLE_IZIN_TURU = "";
        String PROJELER = AppState.labels.get(631).toString();
        String PROJELER_OPTIONS = projectsOption.toString();
        String FAALIYET_TURLERI = AppState.labels.get(632).toString();
        String FAALIYET_TURLERI_OPTIONS = activityTypesOption.toString();
        String IZIN_TURU = AppState.labels.get(354).toString();
        String IZIN_TURU_ARGE_OPTIONS = argeLeaveTypesOption.toString();
        String IZIN_TURU_OPTIONS = leaveTypesOption.toString();
        String BASLANGIC_TARIHI = AppState.labels.get(355).toString();
        String IZIN_GUNU = AppState.labels.get(356).toString();
        String IZIN_GUNU_HESAPLA_357 = AppState.labels.get(357).toString();
        String ISE_DONUS_TARIHI = AppState.labels.get(358).toString();
        String ACIKLAMA = AppState.labels.get(359).toString();
        String YOL_IZNI = AppState.labels.get(301).toString();
        String IZINDE_BULUNUCAK_ADRES = AppState.labels.get(360).toString();
        String TELEFON = AppState.labels.get(361).toString();

        // date picker texts
        String DP_CURRENT_TEXT = AppState.labels.get(409).toString();
        String DP_CLOSE_TEXT = AppState.labels.get(410).toString();
        String DP_DAY_NAMES = AppState.labels.get(411).toString();
        String DP_DAY_NAMES_MIN = AppState.labels.get(412).toString();
        String DP_MONTH_NAMES = AppState.labels.get(413).toString();
        String DP_MONTH_NAMES_SHORT = AppState.labels.get(414).toString();

        // Each replace swaps one literal placeholder for a label or option list. A placeholder
        // that the asset does not contain leaves the page unchanged, and one that appears more
        // than once is replaced every time.
        pageHtml = readAsset("izin_talep_gunluk.html");
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_PROJELER!]", DISPLAY_STYLE_PROJELER);
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_FAALIYET_TURLERI!]", DISPLAY_STYLE_FAALIYET_TURLERI);
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_IZIN_TURU_ARGE!]", DISPLAY_STYLE_IZIN_TURU_ARGE);
        pageHtml = pageHtml.replace("[!DISPLAY_STYLE_IZIN_TURU!]", DISPLAY_STYLE_IZIN_TURU);
        pageHtml = pageHtml.replace("[!PROJELER 631!]", PROJELER);
        pageHtml = pageHtml.replace("[!PROJELER_OPTIONS!]", PROJELER_OPTIONS);
        pageHtml = pageHtml.replace("[!FAALIYET_TURLERI 632!]", FAALIYET_TURLERI);
        pageHtml = pageHtml.replace("[!FAALIYET_TURLERI_OPTIONS!]", FAALIYET_TURLERI_OPTIONS);
        pageHtml = pageHtml.replace("[!IZIN_TURU 354!]", IZIN_TURU);
        pageHtml = pageHtml.replace("[!IZIN_TURU_ARGE_OPTIONS!]", IZIN_TURU_ARGE_OPTIONS);
        pageHtml = pageHtml.replace("[!IZIN_TURU_OPTIONS!]", IZIN_TURU_OPTIONS);
        pageHtml = pageHtml.replace("[!BASLANGIC_TARIHI 355!]", BASLANGIC_TARIHI);
        pageHtml = pageHtml.replace("[!IZIN_GUNU 356!]", IZIN_GUNU);
        pageHtml = pageHtml.replace("[!IZIN_GUNU_HESAPLA_357!]", IZIN_GUNU_HESAPLA_357);
        pageHtml = pageHtml.replace("[!ISE_DONUS_TARIHI 358!]", ISE_DONUS_TARIHI);
        pageHtml = pageHtml.replace("[!ACIKLAMA 359!]", ACIKLAMA);
        pageHtml = pageHtml.replace("[!YOL_IZNI 301!]", YOL_IZNI);
        pageHtml = pageHtml.replace("[!IZINDE_BULUNUCAK_ADRES 360!]", IZINDE_BULUNUCAK_ADRES);
        pageHtml = pageHtml.replace("[!TELEFON 361!]", TELEFON);
        pageHtml = pageHtml.replace("[!DP_CURRENT_TEXT 409!]", DP_CURRENT_TEXT);
        pageHtml = pageHtml.replace("[!DP_CLOSE_TEXT 410!]", DP_CLOSE_TEXT);
        pageHtml = pageHtml.replace("[!DP_DAY_NAMES 411!]", DP_DAY_NAMES);
        pageHtml = pageHtml.replace("[!DP_DAY_NAMES_MIN 412!]", DP_DAY_NAMES_MIN);
        pageHtml = pageHtml.replace("[!DP_MONTH_NAMES 413!]", DP_MONTH_NAMES);
        pageHtml = pageHtml.replace("[!DP_MONTH_NAMES_SHORT 414!]", DP_MONTH_NAMES_SHORT);

        final WebView webView = (WebView) findViewById(R.id.wvIzinTalepDetay01GunlukIzin);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The page reaches this bridge object as Android, for example through Android.Ales in the
        // script injected by the approve button.
        webView.addJavascriptInterface(new JsBridge(), "Android");
        webView.getSettings().setDomStorageEnabled(true);
        // With the asset folder as base URL, relative script and style references in the page
        // resolve from the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");

        AppState.trackActivity(this);

        Button backButton = (Button) findViewById(R.id.btnGeriIzinTalepDetay01);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToList();
            }
        });

        // Clears any flag left from earlier use before the first poll, so the calculation starts
        // only when this page asks for it.
        AppState.requestPending = false;
        AppState.mainHandler.postDelayed(pollRunnable, 100);

        Button cancelButton = (Button) findViewById(R.id.btnIptalIzinTalepDetay01);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IzinTalepDetay01Activity.this, IzinTalepActivity.class);
                startActivity(intent);
                finish();
            }
        });

        Button approveButton = (Button) findViewById(R.id.btnOnayaGonderIzinTalepDetay01);
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The AppState fields are emptied and sendPending is set before the script runs.
                // This way values from an earlier attempt cannot pass as form data, and the loop
                // below can tell when the page's bridge call has arrived.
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
                AppState.sendPending = true;
                // Reads every form field with jQuery, trims the text inputs, and passes them all
                // to the bridge method Ales in one call.
                webView.loadUrl("javascript:Android.Ales($('#cmb_SUBTY').val(), $(\"#datepicker_baslangic\").val().trim(), $(\"#izin_gunu\").val().trim(), $('#datepicker_ise_donus').val().trim(), $('#aciklama').val().trim(), $('#adres').val().trim(), $('#tel').val().trim(), $('#yoliz').val().trim(),$('#cmb_AUFNR').val(),$('#cmb_SUBTY_ARGE').val(),$('#cmb_FALYT').val())");
                // wait up to two seconds for the page to hand the form values over through the JS bridge
                final int[] timeOut = {20};
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                String xmlRequest;
                // Cleared sendPending is taken as the sign that the bridge delivered the values.
                // Checks run 100 ms apart and timeOut counts down 19, 18 and so on; on the 20th
                // check it reaches 0 and the loop stops. If sendPending is still set then, the
                // label at index 389 is shown and nothing is sent.
                boolean clicked = !AppState.sendPending;
                if (!clicked && (--timeOut[0]) > 0) {
                    handler.postDelayed(this, 100); // Check again in 100 ms.
                    return;
                }
                AppState.sendPending = false;
                if (!clicked) {
                    showAlertFromActivity(IzinTalepDetay01Activity.this, AppState.labels.get(389).toString(), 0, 1);
                    return;
                }
                String timeString1;
                String timeString2;
                String xmlRequestData;
                // A chosen project makes an activity code required. Without a project, an empty
                // subtype is reported here, and the general check below reports it too. As in
                // sendRequest, only the first missing value produces an alert.
                if (AppState.projectCode.equals("")) {
                    if (AppState.subtype.equals("")) {
                        timeString1 = AppState.labels.get(372).toString();
                        showAlertFromActivity(IzinTalepDetay01Activity.this, timeString1, 0, 2);
                        return;
                    }
                } else if (AppState.activityCode.equals("")) {
                    timeString1 = AppState.labels.get(633).toString();
                    showAlertFromActivity(IzinTalepDetay01Activity.this, timeString1, 0, 2);
                    return;
                }
                if (AppState.subtype.equals("")) {
                    timeString1 = AppState.labels.get(372).toString();
                    showAlertFromActivity(IzinTalepDetay01Activity.this, timeString1, 0, 2);
                    return;
                }
                if (AppState.beginDate.equals("")) {
                    timeString2 = AppState.labels.get(373).toString();
                    showAlertFromActivity(IzinTalepDetay01Activity.this, timeString2, 0, 2);
                    return;
                }
                if (AppState.absenceReason.equals("")) {
                    timeString2 = AppState.labels.get(374).toString();
                    showAlertFromActivity(IzinTalepDetay01Activity.this, timeString2, 0, 2);
                    return;
                }
                if (AppState.endDate.equals("")) {
                    timeString1 = AppState.labels.get(375).toString();
                    showAlertFromActivity(IzinTalepDetay01Activity.this, timeString1, 0, 2);
                    return;
                }
                if (AppState.description.equals("")) {
                }
                if (AppState.address.equals("")) {
                }
                if (AppState.phone.equals("")) {
                }
                if (AppState.carPlate.equals("")) {
                }

                // Emptied for the same reason as in sendRequest, since onPostExecute judges the
                // phase-1 outcome from these fields.
                AppState.iseReturn = "";
                AppState.iseSubrc = "";
                AppState.iseDonusTrh = "";
                AppState.pendingCode = 0;

                xmlRequestData = "<GNS><OBJECT>IZIN_TALEP</OBJECT>"
                        + "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
                        + "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
                        + "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
                        + "<DEVICE>" + AppState.deviceId + "</DEVICE>"
                        + "<VERSION>" + AppState.appVersion + "</VERSION>"
                        + "<ITYPE>01</ITYPE>"
                        + "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>"
                        + "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>"
                        + "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>"
                        + "<SUBTY>" + escapeXml(AppState.subtype) + "</SUBTY>"
                        + "<BEGDA>" + escapeXml(AppState.beginDate) + "</BEGDA>"
                        + "<ABWTG>" + escapeXml(AppState.absenceReason) + "</ABWTG>"
                        + "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
                        + "<MOABW>" + AppState.userInfo.getMoabw() + "</MOABW>"
                        + "<MOLGA>" + AppState.userInfo.getMolga() + "</MOLGA>"
                        + "<ISLEM>S</ISLEM>"
                        + "<ENDDA>" + escapeXml(AppState.endDate) + "</ENDDA>"
                        + "<ACKLM>" + escapeXml(AppState.description) + "</ACKLM>"
                        + "<ADRES>" + escapeXml(AppState.address) + "</ADRES>"
                        + "<TELEF>" + escapeXml(AppState.phone) + "</TELEF>"
                        + "<YOLIZ>" + escapeXml(AppState.carPlate) + "</YOLIZ>"
                        + "<AUFNR>" + escapeXml(AppState.projectCode) + "</AUFNR>"
                        + "<FALYT>" + escapeXml(AppState.activityCode) + "</FALYT>"
                        + "</GNS>";
                xmlRequest = xmlRequestData;
                if (getTask(IzinTalepDetay01Activity.this) != null) {
                    try {
                        getTask(IzinTalepDetay01Activity.this).cancel(true);
                        Log.d(null, "socket cancelled");
                    } catch(Exception e) {}
                }
                // phase must be 1 before execute, because doInBackground reads it on the worker
                // thread to pick the submit parser and the follow-up list fetch.
                phase = 1;
                task = setTask(IzinTalepDetay01Activity.this, new SendRequestTask(IzinTalepDetay01Activity.this));
                task.execute(xmlRequest);
                    }
                }, 100);
            }
        });
        AppState.trackActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.izin_talep_detay01, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStop removed the date poll, so it is posted again when the activity returns to the
        // foreground; the first start is posted by onCreate.
        AppState.mainHandler.postDelayed(pollRunnable, 100);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the date poll while the activity is hidden, so a flag set during that time is
        // handled only after onRestart.
        AppState.mainHandler.removeCallbacks(pollRunnable);
    }

    @Override
    public void onUserLeaveHint() {
        // Leaving the app, for example with the home button, hands off to
        // AppState.finishActivities instead of keeping this screen.
        AppState.finishActivities(null);
    }

    /**
     * As an inner class, it reads the outer phase and connection fields directly. Its
     * ServiceResult is built in doInBackground, but onPostExecute decides what to show from
     * AppState and connection, not from the result's code or message.
     */
    public class SendRequestTask extends AsyncTask<String, Void, ServiceResult> {

        public ProgressDialog progressDialog;

        public SendRequestTask(IzinTalepDetay01Activity activity) {
            try {
                // If the dialog cannot be created, progressDialog stays null; the calls in
                // onPreExecute are wrapped in a try, so they then fail quietly.
                this.progressDialog = new ProgressDialog(activity);
            } catch(Exception ex) {}
        }

        @Override
        public ServiceResult doInBackground(String... params) {
            String input = params[0];
            ServiceResult result;
            StringBuilder response = new StringBuilder();
            StringBuilder deviceState = new StringBuilder();
            int returnCode = 0;
            result = new ServiceResult();

            try {
                // A thrown exception and a negative return code both end the task with
                // AppState.socketErrorMessage as the message; onPostExecute treats a non-empty
                // socketErrorMessage as the socket-error case.
                returnCode = AppServerUtils.fetchSocketData(input, response, deviceState);
            } catch(Exception ex) {
                result.setMessage(AppState.socketErrorMessage);
                result.setCode(-1);
                return result;
            }
            if (returnCode < 0) {
                result.setMessage(AppState.socketErrorMessage);
                result.setCode(returnCode);
                return result;
            }

            AppServerUtils.parseStatus(response.toString(), getConnection(IzinTalepDetay01Activity.this));
            // A negative flag or a non-zero code counts as a server-side error. Code -5678 takes
            // the label at index 645 and any other failing code takes index 381, so a code of 3
            // gives label 381.
            if (getConnection(IzinTalepDetay01Activity.this).getFlag() < 0 || (getConnection(IzinTalepDetay01Activity.this).getCode() != 0)) {
                result.setMessage((getConnection(IzinTalepDetay01Activity.this).getCode() == -5678  ? AppState.labels.get(645) : AppState.labels.get(381)).toString());
                result.setCode(getConnection(IzinTalepDetay01Activity.this).getCode());
                return result;
            }

            boolean continueFetch;
            // Each phase uses its own parser on the same response text. A negative result stops
            // the task, using AppState.errorMessage as the message when it is not empty and a
            // fixed text otherwise.
            if (phase == 1) {
                returnCode = AppServerUtils.parseIseReturn(response.toString());
                continueFetch = (returnCode >= 0);
            } else {
                returnCode = AppServerUtils.parseIseReturnCopy(response.toString());
                continueFetch = (returnCode >= 0);
            }
            if (!continueFetch) {
                if (AppState.errorMessage.equals("")) {
                    result.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
                } else {
                    result.setMessage(AppState.errorMessage);
                }
                result.setCode(returnCode);
                return result;
            }

            if (phase == 1) {
                // A successful submission triggers a second round trip that reloads the request
                // lists. AppState.leaveLists is replaced by a new empty LeaveLists before that
                // fetch and is then filled by parseLeaveLists.
                if (AppState.iseSubrc.equals("0")) {
                    AppState.leaveLists = new LeaveLists();
                    String inputData = "<GNS><OBJECT>GET_IZIN_TALEP_LIST</OBJECT>"
                            + "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>"
                            + "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>"
                            + "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>"
                            + "<DEVICE>" + AppState.deviceId + "</DEVICE>"
                            + "<VERSION>" + AppState.appVersion + "</VERSION>"
                            + "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>"
                            + "<PERSG>" + AppState.userInfo.getPersg() + "</PERSG>"
                            + "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>"
                            + "<MOABW>" + AppState.userInfo.getMoabw() + "</MOABW>"
                            + "<MOLGA>" + AppState.userInfo.getMolga() + "</MOLGA>"
                            + "<ORGEH>" + AppState.userInfo.getOrgeh() + "</ORGEH>"
                            + "</GNS>";
                    StringBuilder response1 = new StringBuilder();
                    StringBuilder deviceState1 = new StringBuilder();
                    ServiceResult result1 = new ServiceResult();
                    int returnCode1 = AppServerUtils.fetchSocketData(inputData, response1, deviceState1);
                    if (returnCode1 < 0) {
                        result1.setMessage(AppState.socketErrorMessage);
                        result1.setCode(returnCode1);
                        return result1;
                    }

                    // This call overwrites connection with the list fetch's status, so
                    // onPostExecute's phase-1 status check judges this second response rather than
                    // the submission's.
                    AppServerUtils.parseStatus(response1.toString(), getConnection(IzinTalepDetay01Activity.this));
                    if (getConnection(IzinTalepDetay01Activity.this).getFlag() < 0 || (getConnection(IzinTalepDetay01Activity.this).getCode() != 0)) {
                        result1.setMessage((getConnection(IzinTalepDetay01Activity.this).getCode() == -5678 ? AppState.labels.get(645) : AppState.labels.get(381)).toString());
                        result1.setCode(getConnection(IzinTalepDetay01Activity.this).getCode());
                        return result1;
                    }
                    returnCode1 = AppServerUtils.parseLeaveLists(response1.toString(), AppState.leaveLists);
                    if (returnCode1 < 0) {
                        if (AppState.errorMessage.equals("")) {
                            result1.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                        } else {
                            result1.setMessage(AppState.errorMessage);
                        }
                        result1.setCode(returnCode1);
                        return result1;
                    } else {
                        // successful
                        result1.setData(response1.toString());
                        result1.setCode(0);
                        return result1;
                    }

                } else {
                    // show service result message
                    if(!AppState.iseReturn.equals("")) {
                        result.setMessage(AppState.iseReturn);
                        return result;
                    }
                }
            } else {
                // For the calculation, a non-zero subrc with a message returns subrc parsed as the
                // code, and subrc "0" returns the result as it is, so onPostExecute can fill in
                // the date.
                if (!AppState.iseSubrc.equals("0")) {
                    // show service result message
                    if(!AppState.iseReturn.equals("")) {
                        result.setCode(Integer.parseInt(AppState.iseSubrc));
                        result.setMessage(AppState.iseReturn);
                        return result;
                    }
                } else {
                    return result;
                }
            }

            // Reached only when subrc is non-zero and iseReturn is empty, in either phase.
            result.setMessage("\ufffd\ufffdlem ba\ufffdar\ufffds\ufffdz");
            return result;
        }

        @Override
        public void onPostExecute(ServiceResult result) {
            // onPostExecute runs on the UI thread. The dialog is dismissed and the orientation
            // unlocked before any branch, so no outcome leaves the screen locked.
            try {
                if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch(Exception ex) {}
            unlockOrientation(IzinTalepDetay01Activity.this);

            String alertMessage;
            // A socket error is handled before the phase check. socketErrorMessage is cleared so
            // the next request does not see it, and phase is reset so a failed submission is not
            // mistaken for a pending one.
            if (!AppState.socketErrorMessage.equals("")) {
                AppState.socketErrorMessage = "";
                phase = 0;
                alertMessage = AppState.labels.get(552).toString();
                showAlertFromActivity(IzinTalepDetay01Activity.this, alertMessage, 0, 1);
                return;
            }
            if (phase == 0) {
                if (getConnection(IzinTalepDetay01Activity.this).getFlag() < 0 || (getConnection(IzinTalepDetay01Activity.this).getCode() != 0)) {
                    alertMessage = AppState.labels.get(552).toString();
                    showAlertFromActivity(IzinTalepDetay01Activity.this, alertMessage, 0, 1);
                    return;
                }

                if (!AppState.iseSubrc.equals("0")) {
                    alertMessage = (AppState.iseReturn.equals("")) ?
                            AppState.labels.get(381).toString() :
                            AppState.iseReturn;
                    Log.d(null, "AppState.IzinTalepD1IseDonusTarihiHesapla_E_SUBRC" + AppState.iseSubrc.toString());
                    showAlertFromActivity(IzinTalepDetay01Activity.this, alertMessage, 0, 1);
                    return;
                }

                // Success of a calculation: the date parsed from the response goes into the page
                // field; no dialog is shown.
                setReturnDate(AppState.iseDonusTrh);
                Log.d(null, "Post_Execute AppState.IzinTalepD1IseDonusTarihiHesapla_ISE_DONUS_TRH : " + AppState.endDate);
                return;

            } else if(phase == 1) {
                // Reset first so every phase-1 outcome below leaves the activity ready for a
                // phase-0 calculation.
                phase = 0;
                if (getConnection(IzinTalepDetay01Activity.this).getFlag() < 0 || (getConnection(IzinTalepDetay01Activity.this).getCode() != 0)) {
                    alertMessage = AppState.labels.get(389).toString();
                    showAlertFromActivity(IzinTalepDetay01Activity.this, alertMessage, 0, 1);
                } else {
                    if (!AppState.iseSubrc.equals("0")) {
                        alertMessage = (AppState.iseReturn.equals("")) ?
                            AppState.labels.get(381).toString() :
                            AppState.iseReturn;
                        showAlertFromActivity(IzinTalepDetay01Activity.this, alertMessage, 0, 1);
                    } else {
                        if(AppState.iseReturn.equals("")) {
                            alertMessage = AppState.labels.get(380).toString();
                        } else {
                            alertMessage = AppState.iseReturn;
                        }
                        // On success, closeActivity 1 makes the OK button return to the list with
                        // returnToListFlag set. The message is the service text when there is one
                        // and the label at index 380 otherwise.
                        showAlertFromActivity(IzinTalepDetay01Activity.this, alertMessage, 1, 1);
                    }
                }
                return;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The orientation is locked before the dialog is shown, and setCancelable(false) keeps
            // the user from closing the dialog while the request is still running.
            lockOrientation(IzinTalepDetay01Activity.this);
            try {
                this.progressDialog.setMessage(AppState.labels.get(165).toString());
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            } catch(Exception ex) {}
        }
    }

    /**
     * Static, so the page text is shared by every instance and rebuilt from the asset on each
     * onCreate.
     */
    public static String pageHtml = "";
}
