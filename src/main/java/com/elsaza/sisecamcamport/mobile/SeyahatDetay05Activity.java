/*
 * Shows a web page where the user types a reason for rejecting the selected travel request, and
 * sends that rejection to the server. The reject button makes the page pass its trimmed text field
 * to Ales through the JavaScript bridge. Ales builds an XML request from the row at
 * AppState.selectedIndex in AppState.syhtRows and the user info, then starts a SubmitRequestTask.
 * On a background thread, the task sends the request over the socket and, if the server accepts
 * the change, fetches and reparses the travel list into AppState.syhtRows. onPostExecute then
 * picks an alert from AppState and the shared connection status. After a successful change, OK on
 * that alert moves to the list or the menu; screen rotation is held fixed while the task runs.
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

public class SeyahatDetay05Activity extends Activity {
    /**
     * Page text built in onCreate from the aciklama.html asset with its placeholder filled. It is
     * static, so it is shared by every instance of this screen.
     */
    public static String html = "";
    /**
     * Set to 1 on the background thread as soon as the change is accepted and the list reload
     * begins, and reset to 0 in onCreate. onPostExecute passes it to the socket-error alert, so a
     * socket failure during the reload still lets OK navigate away.
     */
    public int listLoaded = 0;
    /**
     * Status of the change request, filled by parseStatus in doInBackground and read again in
     * onPostExecute through getConnection. The list reload parses into its own status object, so
     * this one keeps the change request's outcome.
     */
    public ResponseStatus connection = new ResponseStatus();
    /**
     * Latest submit task, kept so that a second reject tap cancels the one still running.
     */
    public SubmitRequestTask task;

    /**
     * Called from page script with the trimmed reason. An empty reason shows an alert with the
     * type-2 title and ret1 0, so the user stays on this screen and nothing is sent.
     */
    @JavascriptInterface
    public void Ales(String vSONUCLAR) {
        // Cleared first so that an empty input never leaves a reason from an earlier attempt in
        // AppState.
        AppState.rejectReason = "";
        if (!vSONUCLAR.equals(""))
            AppState.rejectReason = vSONUCLAR;
        else {
            showAlert(AppState.labels.get(161).toString(), 0,2);
            return;
        }
        // Every request field is read from the same row, so selectedIndex must be a valid index
        // into syhtRows or get throws.
        String i_formno = AppState.syhtRows.get(AppState.selectedIndex).getFormNo();
        String i_objid = AppState.syhtRows.get(AppState.selectedIndex).getObjid();
        String i_ename = AppState.syhtRows.get(AppState.selectedIndex).getEname();
        String i_syhtytx = AppState.syhtRows.get(AppState.selectedIndex).getSyhtytx();
        String i_syilultx = AppState.syhtRows.get(AppState.selectedIndex).getSyilultx();
        String i_creat = AppState.syhtRows.get(AppState.selectedIndex).getCreat();
        String i_betrg_lmt = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt();
        String i_waers_lmt = AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt();
        String i_betrg_avn = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn();
        String i_waers_avn = AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn();
        String i_betrg_lmt2 = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt2();
        String i_waers_lmt2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt2();
        String i_betrg_avn2 = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn2();
        String i_waers_avn2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn2();
        String i_ackl = AppState.syhtRows.get(AppState.selectedIndex).getAckl();
        String i_vekil = AppState.syhtRows.get(AppState.selectedIndex).getVekil();
        String i_manager_plans = AppState.syhtRows.get(AppState.selectedIndex).getManagerPlans();
        String i_plans = AppState.userInfo.getPlans();
        String i_pernr = AppState.userInfo.getPernr();
        String uname = AppState.userInfo.getUserId();
        String langu = AppState.userInfo.getLangu();
        // the reason is free text from the user, so it is escaped before going into the XML request
        String i_rdnd = AppState.rejectReason.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // Both fields are reset here so that results from an earlier request do not carry into the
        // checks made in doInBackground and onPostExecute.
        AppState.changeReturn = "";
        AppState.changeSubrc = "";
        // Only ename, syhtytx, syilultx and ackl go through htmlEncode; the other row and user
        // values are inserted as they are. I_ACIKLAMA is always sent empty and APPAK is always
        // "2". The result is also kept in AppState.talepXml.
        AppState.talepXml = "<TALEP>" +
                "<FORMNO>" + i_formno + "</FORMNO>" +
                "<OBJID>" + i_objid + "</OBJID>" +
                "<ENAME>" + TextUtils.htmlEncode(i_ename) + "</ENAME>" +
                "<SYHTYTX>" + TextUtils.htmlEncode(i_syhtytx) + "</SYHTYTX>" +
                "<SYILULTX>" + TextUtils.htmlEncode(i_syilultx) + "</SYILULTX>" +
                "<CREAT>" + i_creat + "</CREAT>" +
                "<BETRG_LMT>" + i_betrg_lmt + "</BETRG_LMT>" +
                "<WAERS_LMT>" + i_waers_lmt + "</WAERS_LMT>" +
                "<BETRG_AVN>" + i_betrg_avn + "</BETRG_AVN>" +
                "<WAERS_AVN>" + i_waers_avn + "</WAERS_AVN>" +
                "<BETRG_LMT2>" + i_betrg_lmt2 + "</BETRG_LMT2>" +
                "<WAERS_LMT2>" + i_waers_lmt2 + "</WAERS_LMT2>" +
                "<BETRG_AVN2>" + i_betrg_avn2 + "</BETRG_AVN2>" +
                "<WAERS_AVN2>" + i_waers_avn2 + "</WAERS_AVN2>" +
                "<ACKL>" + TextUtils.htmlEncode(i_ackl) + "</ACKL>" +
                "<VEKIL>" + i_vekil + "</VEKIL>" +
                "<MANAGER_PLANS>" + i_manager_plans + "</MANAGER_PLANS>" +
                "<PLANS>" + i_plans + "</PLANS>" +
                "<PERNR>" + i_pernr + "</PERNR>" +
                "<RDND>" + i_rdnd + "</RDND>" +
                "<I_ACIKLAMA></I_ACIKLAMA>" +
                "<APPAK>" + "2" + "</APPAK>" +
                "</TALEP>";

        // The envelope names the server object SYHT_ONAY_RET_EX, carries the session values from
        // AppState with ITYPE R, and wraps the request body in TALEPS.
        String ltalep = "<GNS>" + "<OBJECT>" + "SYHT_ONAY_RET_EX" + "</OBJECT>" +
                "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                "<VERSION>" + AppState.appVersion + "</VERSION>" +
                "<ITYPE>R</ITYPE>" +
                "<UNAME>" + uname + "</UNAME>" +
                "<LANGU>" + langu + "</LANGU>" +
                "<TALEPS>" + AppState.talepXml + "</TALEPS>" + "</GNS>";

        // Cancelling the previous task means its onPostExecute does not run, so only the newest
        // request shows an alert. Any exception thrown by cancel is ignored.
        if (task != null) {
            try {
                task.cancel(true);
                Log.d(null, "socket cancelled");
            } catch (Exception e) {
            }
        }

        // An AsyncTask instance can execute only once, so each submit needs a new task.
        task = new SubmitRequestTask(this);
        task.execute(new String[]{ltalep});

    }


    /**
     * Reads the whole asset into one buffer sized by available() and decodes it with the platform
     * default charset. It returns "" if the asset cannot be opened or read.
     */
    public final String readAsset(String commonAreasFile) {
        String lData = "";
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(commonAreasFile);

            // get the size of the file
            int size = inputStream.available();

            // create a buffer to read the file content
            byte[] buffer = new byte[size];

            // read from the stream
            inputStream.read(buffer);

            // close the stream
            inputStream.close();

            // create a new string object and fill it with the buffer content
            lData = new String(buffer);
        } catch (IOException e) {
            // On failure the error is logged and lData stays "", so the caller goes on with an
            // empty page.
            Log.e("message: ", e.getMessage());
        }
        return lData;
    }

    /**
     * Finishing after startActivity keeps this screen off the back stack, so Back from the detail
     * screen does not return here.
     */
    public void returnToDetail01() {
        Intent intentReturn = new Intent(SeyahatDetay05Activity.this, SeyahatDetay01Activity.class);
        startActivity(intentReturn);
        finish();
    }

    public void onBackPressed() {
        returnToDetail01();
    }

    /**
     * Used only from an alert's OK button with ret1 1. The list is replaced with an empty one
     * before the reload, so a reload that fails or returns zero rows leads to the menu rather than
     * the list.
     */
    public void openListOrMenu() {
        Intent lIntent;
        if (AppState.syhtRows.size() > 0) {
            lIntent = new Intent(SeyahatDetay05Activity.this, SeyahatActivity.class);
            Log.d(null, "Seyahat Listesine intended");
        } else {
            lIntent = new Intent(SeyahatDetay05Activity.this, TumUygulamalarActivity.class);
            Log.d(null, "Menu intended");
        }
        startActivity(lIntent);
        finish();
    }

    /**
     * The labels map must hold keys 12, 13 and 24, since toString is called on each looked-up
     * value.
     */
    public final void setupTexts() {
        Button btnGeri = (Button) findViewById(R.id.btnGeriSeyahatDetay05);
        Button btnReddet = (Button) findViewById(R.id.btnReddetSeyahatDetay05);
        TextView tvTitle = (TextView) findViewById(R.id.tvSeyahatDetay05Title);

        btnGeri.setText(AppState.labels.get(Integer.valueOf(12)).toString());

        tvTitle.setText(AppState.labels.get(Integer.valueOf(13)).toString());

        btnReddet.setText(AppState.labels.get(Integer.valueOf(24)).toString());
    }

    /**
     * An inner class, so it reads and writes the activity's listLoaded and connection directly.
     * The orientation lock and progress dialog set up in onPreExecute are undone in onPostExecute.
     */
    public class SubmitRequestTask extends AsyncTask<String, Void, ServiceResult> {

        public ProgressDialog progressDialog;

        /**
         * If creating the dialog fails, progressDialog stays null. The try blocks in onPreExecute
         * and onPostExecute then absorb the resulting errors.
         */
        public SubmitRequestTask(SeyahatDetay05Activity activity) {
            try {
                this.progressDialog = new ProgressDialog(activity);
            }catch (Exception e){}
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            lockActivityOrientation(SeyahatDetay05Activity.this);
            try {
                // Not cancelable, so the user cannot dismiss the dialog while the socket calls are
                // still running.
                this.progressDialog.setMessage(AppState.labels.get(Integer.valueOf(165)).toString());
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            }catch (Exception e){}
        }

        /**
         * Runs off the UI thread and makes up to two socket round trips: first the change request,
         * then the travel list once changeSubrc is "0". The returned ServiceResult holds a code
         * and message, but onPostExecute chooses its alert from AppState and connection.
         */
        @Override
        public ServiceResult doInBackground(String... strings) {
            String commandStr = null;


            String lTalep = strings[0];

            StringBuilder inputDataRaw = new StringBuilder();
            StringBuilder headerRaw = new StringBuilder();
            ServiceResult result = new ServiceResult();
            int lRetCode;

            // A negative return means the socket exchange failed; on success the response body is
            // in inputDataRaw.
            lRetCode = AppServerUtils.fetchSocketData(lTalep, inputDataRaw, headerRaw);

            if (lRetCode < 0) {
                // The message comes from AppState.socketErrorMessage, the same field onPostExecute
                // checks first to choose the socket-error alert.
                result.setMessage(AppState.socketErrorMessage);
                result.setCode(lRetCode);
                return result;
            } else {
                // Parses into the activity's connection object so that onPostExecute sees the same
                // flag and code.
                lRetCode = AppServerUtils.parseStatus(inputDataRaw.toString(), getConnection(SeyahatDetay05Activity.this));
                if (getConnection(SeyahatDetay05Activity.this).getFlag() >= 0 && getConnection(SeyahatDetay05Activity.this).getCode() == 0){
                    lRetCode = AppServerUtils.parseChangeReturn(inputDataRaw.toString());
                    if (lRetCode < 0) {
                        // When parseChangeReturn fails without setting AppState.errorMessage, a
                        // fixed fallback text is used.
                        if (AppState.errorMessage.equals(""))
                            result.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                        else
                            result.setMessage(AppState.errorMessage);
                        result.setCode(lRetCode);
                        return result;
                    } else {
                        // changeSubrc is compared as the string "0"; any other value, including
                        // "", is treated as a rejected change.
                        if (AppState.changeSubrc.toString().equals("0")) {
                            // the request succeeded, so the travel list is reloaded
                            ServiceResult lResult = new ServiceResult();
                            // Set before the reload so that even a reload failure counts as a
                            // completed change when the socket-error alert is shown.
                            listLoaded = 1;
                            // AppState.syhtRows is replaced here, on the background thread, before
                            // the fetch. Every failure path below therefore leaves it empty.
                            AppState.syhtRows = new ArrayList<>();
                            commandStr = "<GNS><OBJECT>GET_SYHT_LIST</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID><SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY><SESSION_ID>" + AppState.sessionId + "</SESSION_ID><DEVICE>" + AppState.deviceId + "</DEVICE><VERSION>" + AppState.appVersion + "</VERSION><PERNR>" + AppState.userInfo.getPernr() + "</PERNR><PLANS>" + AppState.userInfo.getPlans() + "</PLANS><LANGU>" + AppState.userInfo.getLangu() + "</LANGU></GNS>";
                            // New builders so that the list response is not appended to the change
                            // response still held in the old ones.
                            inputDataRaw = new StringBuilder();
                            headerRaw = new StringBuilder();
                            lRetCode = AppServerUtils.fetchSocketData(commandStr, inputDataRaw, headerRaw);
                            if (lRetCode < 0) {
                                lResult.setMessage(AppState.socketErrorMessage);
                                lResult.setCode(lRetCode);
                                return lResult;
                            } else {
                                // A separate status object, so connection keeps the change
                                // request's status for onPostExecute.
                                ResponseStatus listStatus = new ResponseStatus();
                                lRetCode = AppServerUtils.parseStatus(inputDataRaw.toString(), listStatus);
                                if (listStatus.getFlag() >= 0 && listStatus.getCode() == 0) {
                                    AppState.syhtRows.clear();
                                    lRetCode = AppServerUtils.parseSyhtRows(inputDataRaw.toString(), AppState.syhtRows);
                                    if (lRetCode < 0) {
                                        if (AppState.errorMessage.equals(""))
                                            lResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                                        else
                                            lResult.setMessage(AppState.errorMessage);
                                        lResult.setCode(lRetCode);
                                        return lResult;
                                    } else {
                                        // The stored count always equals the number of rows just
                                        // parsed.
                                        AppState.userInfo.setSyhtCountValue(AppState.syhtRows.size());
                                        Log.d(null, "AppState.userInfo.getSyhtCountValue()" + Integer.toString(AppState.userInfo.getSyhtCountValue()));
                                        lResult.setData(inputDataRaw.toString());
                                        lResult.setCode(0);
                                    }
                                } else {
                                    // A code of -5678 selects label 645; any other failed status
                                    // selects label 381.
                                    if (listStatus.getCode() == -5678)
                                        lResult.setMessage(AppState.labels.get(Integer.valueOf(645)).toString());
                                    else
                                        lResult.setMessage(AppState.labels.get(Integer.valueOf(381)).toString());
                                    lResult.setCode(listStatus.getCode());
                                }


                                return lResult;
                            }
                        } else {
                            if(AppState.changeReturn.equals(""))
                                result.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                            else
                                result.setMessage(AppState.changeReturn);
                            // changeSubrc must hold an integer string here, because parseInt turns
                            // it into the result code.
                            result.setCode(Integer.parseInt(AppState.changeSubrc));
                            return result;
                        }
                    }
                } else {
                    if (getConnection(SeyahatDetay05Activity.this).getCode() == -5678)
                        result.setMessage(AppState.labels.get(Integer.valueOf(645)).toString());
                    else
                        result.setMessage(AppState.labels.get(Integer.valueOf(381)).toString());
                    result.setCode(getConnection(SeyahatDetay05Activity.this).getCode());
                }
                return result;
            }
        }

        /**
         * Checks run in a fixed order. A non-empty socketErrorMessage comes first, then the change
         * request's status in connection, then changeSubrc. For example, with changeSubrc "0" and
         * changeReturn "", label 380 is shown with ret1 1, so OK opens the list or the menu. With
         * changeSubrc "4", the server text or label 381 is shown with ret1 0 and the screen stays.
         */
        @Override
        public void onPostExecute(ServiceResult result) {
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }catch (Exception e) {}

            // The rotation lock taken in onPreExecute is released once the dialog is gone.
            unlockActivityOrientation(SeyahatDetay05Activity.this);
            if (!AppState.socketErrorMessage.equals("")) {
                showAlert(AppState.socketErrorMessage, listLoaded,1);
                // Cleared after the alert so that the next request does not start with a stale
                // socket error.
                AppState.socketErrorMessage = "";
            } else if (getConnection(SeyahatDetay05Activity.this).getFlag() >= 0 && getConnection(SeyahatDetay05Activity.this).getCode() == 0) {

                if(!AppState.changeSubrc.equals("0")) {
                    if(AppState.changeReturn.equals(""))
                        showAlert(AppState.labels.get(Integer.valueOf(381)).toString(), 0,1);
                    else
                        showAlert(AppState.changeReturn, 0,1);
                } else {
                    if(AppState.changeReturn.equals(""))
                        showAlert(AppState.labels.get(Integer.valueOf(380)).toString(), 1,1);
                    else
                        showAlert(AppState.changeReturn.toString(), 1,1);
                }
            } else
                showAlert(AppState.labels.get(Integer.valueOf(552)).toString(), 0,1);
        }
    }
    /**
     * Type 1 and type 2 pick different label titles; any other type leaves the title empty. With
     * ret1 1, OK also calls openListOrMenu. The message is stored in AppState.messageText first,
     * and any failure to show the dialog is ignored.
     */
    public final void showAlert(String infoMsg, final int ret1,int type ) {
        AppState.messageText = infoMsg;
        String title = "";
        if (type == 1)
            title = AppState.labels.get(Integer.valueOf(206)).toString();
        else if (type == 2)
            title = AppState.labels.get(Integer.valueOf(42)).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppState.messageText);
        builder.setTitle(title);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (ret1 == 1)
                            openListOrMenu();
                    }
                });
        try {
            builder.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Static helpers through which the inner task reaches the activity's status, dialogs and
     * orientation.
     */
    public static ResponseStatus getConnection(SeyahatDetay05Activity activity) {
        return activity.connection;
    }

    public static void showAlertFor(SeyahatDetay05Activity activity, final String s, final int ret, int type) {
        activity.showAlert(s, ret, type);
    }


    /**
     * Maps the current rotation and display size to a fixed orientation, so the screen does not
     * rotate while the task runs. For example, ROTATION_90 on a 1920x1080 display has width
     * greater than height and gives LANDSCAPE. ROTATION_0 on 1080x1920 falls to the default case
     * and gives PORTRAIT. The size checks handle displays whose natural orientation is landscape.
     */
    @SuppressLint("NewApi")
    public final void applyScreenOrientation() {
        Display mdisp = this.getWindowManager().getDefaultDisplay();
        int lOrient = mdisp.getRotation();

        Point mdispSize = new Point();
        int lHeight, lWidth;

        mdisp.getSize(mdispSize);
        lHeight = mdispSize.y;
        lWidth = mdispSize.x;
        switch (lOrient) {
            case Surface.ROTATION_90:
                if (lWidth > lHeight) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;

            case Surface.ROTATION_180:
                if (lHeight <= lWidth) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;

            case Surface.ROTATION_270:
                if (lWidth <= lHeight) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;

            default:
                if (lHeight > lWidth) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    public static void lockActivityOrientation(SeyahatDetay05Activity activity) {
        activity.applyScreenOrientation();
    }

    /**
     * UNSPECIFIED hands the orientation choice back to the system.
     */
    public final void unlockOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static void unlockActivityOrientation(SeyahatDetay05Activity activity) {
        activity.unlockOrientation();
    }


    /**
     * setContentView must come before setupTexts, because findViewById needs the layout. The
     * Android interface is registered before the page loads, so the page's script can call Ales.
     * The asset base URL lets relative references in the HTML resolve against the app's assets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seyahat_detay_05);

        setupTexts();
        listLoaded = 0;
        //Read HTML file from asset
        html = readAsset("aciklama.html");
        // Fills the [!ACIKLAMA!] placeholder with label 224; if readAsset returned "", the page is
        // simply empty.
        html = html.replace("[!ACIKLAMA!]", AppState.labels.get(Integer.valueOf(224)).toString());

        final WebView wvSeyahatDetay05 = (WebView) findViewById(R.id.wvSeyahatDetay05TalepDetayi);
        wvSeyahatDetay05.getSettings().setJavaScriptEnabled(true);
        wvSeyahatDetay05.setWebChromeClient(new WebChromeClient());
        wvSeyahatDetay05.addJavascriptInterface(this, "Android");
        wvSeyahatDetay05.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
        wvSeyahatDetay05.getSettings().setDomStorageEnabled(true);


        Button btnGeri = (Button) findViewById(R.id.btnGeriSeyahatDetay05);
        btnGeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToDetail01();
            }
        });

        // The injected script relies on the page defining $ and an element with id aciklama.
        // Because it trims the value, input made only of spaces reaches Ales as "" and is refused.
        Button btnReddet = (Button) findViewById(R.id.btnReddetSeyahatDetay05);
        btnReddet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the page passes the entered reason back to Ales()
                wvSeyahatDetay05.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");
            }
        });

        AppState.trackActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.seyahat_detay03, menu);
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

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * onUserLeaveHint runs when the user chooses to send the app to the background, for example
     * with Home, and then hands off to AppState.finishActivities(null).
     */
    @Override
    public void onUserLeaveHint() {
        AppState.finishActivities(null);
    }
}
