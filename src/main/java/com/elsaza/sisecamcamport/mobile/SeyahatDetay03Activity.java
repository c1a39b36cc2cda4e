/*
 * Shows a travel request's description screen: a WebView loads a local HTML form, and the approve
 * button makes the page pass the trimmed text back through the Android JavaScript bridge to Ales.
 * Ales either hands over to the vehicle screen or builds a TALEP XML from the selected row of
 * AppState.syhtRows, wraps it in a SYHT_ONAY_RET_EX envelope and starts a RequestTask. The task
 * locks the orientation and shows a progress dialog, then sends the request over the socket. On
 * success it reloads the travel list into AppState.syhtRows on the same worker thread.
 * onPostExecute then picks an alert from AppState fields and the shared connection status, and
 * that alert's OK button can lead on to the list or the home screen.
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

public class SeyahatDetay03Activity extends Activity {

    /**
     * The most recent task; Ales cancels it before starting another, and AsyncTask skips
     * onPostExecute for a cancelled task, so only the newest task's result reaches the UI.
     */
    public RequestTask rt;
    /**
     * Created once per activity and written by parseStatus only when the approval fetch succeeds;
     * after a socket failure it still holds an earlier status, and onPostExecute checks
     * socketErrorMessage before it.
     */
    public ResponseStatus connection = new ResponseStatus();
    /**
     * Static, so the page text outlives this instance; onCreate overwrites it each time with the
     * asset and its replaced placeholder.
     */
    public static String htmlContent = "";
    /**
     * Reset to 0 in onCreate and set to 1 in doInBackground once the approval is accepted and the
     * list reload begins.
     */
    public int listLoaded = 0;

    /**
     * Runs one approval request; it must be executed with the complete GNS envelope as its only
     * argument, since doInBackground reads just auth[0].
     */
    public class RequestTask extends AsyncTask<String, Void, ServiceResult> {

        public ProgressDialog progressDialog;

        /**
         * Built on the calling UI thread; if construction throws, progressDialog stays null and
         * the try blocks in onPreExecute and onPostExecute skip the dialog.
         */
        public RequestTask(SeyahatDetay03Activity autoCompleteTextViewExampleMainActivity){

            try
            {
                progressDialog = new ProgressDialog(autoCompleteTextViewExampleMainActivity);
            }
            catch (Exception ee){

            }

        }



        @Override

        public void onPreExecute(){
            super.onPreExecute();
            // Locks the screen to its current orientation before the dialog appears, so rotating
            // the device while the request runs does not recreate the activity; onPostExecute
            // releases the lock.
            SeyahatDetay03Activity.this.applyOrientation();
            try
            {
                progressDialog.setMessage(AppState.labels.get(165).toString());
                // Not cancelable, so Back cannot close it while the socket call runs; only
                // onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            catch (Exception ee){

            }
        }
        @Override
        public ServiceResult doInBackground(String... auth) {
            String xml_server_request = auth[0];
            ServiceResult results = new ServiceResult();
            int result;

            StringBuilder str_response = new StringBuilder();
            StringBuilder str_error = new StringBuilder();

            // Blocking socket call on the worker thread; a negative return is a transport failure,
            // and onPostExecute shows that case from AppState.socketErrorMessage rather than from
            // this result.
            result = AppServerUtils.fetchSocketData(xml_server_request,str_response,str_error);
            if (result < 0 ) {
                results.setMessage(AppState.socketErrorMessage);
            }
            else {
                AppServerUtils.parseStatus(str_response.toString(),SeyahatDetay03Activity.this.connection);
                // connection is a shared field that parseStatus writes into. The list reload keeps
                // its own status, so onPostExecute reads the approval's.
                if (connection.getFlag() >= 0) {
                    if (connection.getCode() == 0) {
                        // Both status levels passed. Ales cleared changeSubrc and changeReturn
                        // before starting this task, so the checks below and in onPostExecute
                        // never see an earlier approval's values.
                        result = AppServerUtils.parseChangeReturn(str_response.toString());
                        if (result >=0 )
                        {
                            // Subrc "0" is the case onPostExecute reports with the success-type
                            // alert; here the list is reloaded while still on the worker thread,
                            // so the list screen opened afterwards shows current rows.
                            if (AppState.changeSubrc.toString().equals("0"))
                            {
                                ServiceResult resultsreportlist = new ServiceResult();

                                SeyahatDetay03Activity.this.listLoaded = 1;
                                // The list is replaced before the fetch and filled only on full
                                // success, so any failure below leaves it empty; openListOrHome
                                // then opens TumUygulamalarActivity instead of the list.
                                AppState.syhtRows = new ArrayList<>();

                                // Same session fields as the approval envelope, but with the
                                // GET_SYHT_LIST object and the user's PERNR, PLANS and LANGU.
                                xml_server_request = "<GNS><OBJECT>GET_SYHT_LIST</OBJECT>" +
                                        "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                                        "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                                        "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                                        "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                                        "<VERSION>" + AppState.appVersion + "</VERSION>" +
                                        "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
                                        "<PLANS>" + AppState.userInfo.getPlans() + "</PLANS>" +
                                        "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
                                        "</GNS>";


                                // Fresh builders so the approval response is not prepended to the
                                // list response.
                                str_response = new StringBuilder();
                                str_error = new StringBuilder();

                                result = AppServerUtils.fetchSocketData(xml_server_request, str_response, str_error);
                                if (result < 0) {
                                    resultsreportlist.setMessage(AppState.socketErrorMessage);
                                    // Clearing the socket message keeps onPostExecute from
                                    // reporting the reload failure; connection still holds the
                                    // approval's success status, so the user sees the success
                                    // alert and the emptied list sends them home.
                                    AppState.socketErrorMessage = "";
                                    resultsreportlist.setCode(result);
                                } else {
                                    ResponseStatus listStatus = new ResponseStatus();
                                    AppServerUtils.parseStatus(str_response.toString(), listStatus);
                                    if (listStatus.getFlag() >= 0) {
                                        if (listStatus.getCode() == 0) {

                                            AppState.syhtRows.clear();
                                            // parseSyhtRows appends into AppState.syhtRows; a
                                            // non-negative return counts as parsed, and the row
                                            // count is stored via setSyhtCountValue, e.g. 3 rows
                                            // set it to 3.
                                            result = AppServerUtils.parseSyhtRows(str_response.toString(),AppState.syhtRows);
                                            if (result >= 0)
                                            {
                                                AppState.userInfo.setSyhtCountValue(AppState.syhtRows.size());
                                                Log.d(null,"AppState.userInfo.getSyhtCountValue()" + Integer.toString(AppState.userInfo.getSyhtCountValue()));
                                                resultsreportlist.setData(str_response.toString());
                                                resultsreportlist.setCode(0);
                                            }
                                            else {
                                                if (AppState.errorMessage.equals(""))
                                                {
                                                    // Fixed fallback text used when
                                                    // AppState.errorMessage is empty.
                                                    resultsreportlist.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                                                }
                                                else {
                                                    resultsreportlist.setMessage(AppState.errorMessage);
                                                }
                                                resultsreportlist.setCode(result);
                                            }
                                        } else {
                                            // Code -5678 selects label 645 and any other failing
                                            // code label 381; the same choice recurs for the flag
                                            // check below and for the approval status further
                                            // down.
                                            if (listStatus.getCode() == -5678)
                                            {
                                                resultsreportlist.setMessage(AppState.labels.get(645).toString());
                                            }
                                            else {
                                                resultsreportlist.setMessage(AppState.labels.get(381).toString());
                                            }
                                            resultsreportlist.setCode(listStatus.getCode());
                                        }
                                    } else {
                                        if (listStatus.getCode() == -5678)
                                        {
                                            resultsreportlist.setMessage(AppState.labels.get(645).toString());
                                        }
                                        else {
                                            resultsreportlist.setMessage(AppState.labels.get(381).toString());
                                        }
                                        resultsreportlist.setCode(listStatus.getCode());
                                    }
                                }

                                // Returned instead of the approval result; onPostExecute does not
                                // read its argument, so neither message reaches the user through
                                // this object.
                                return resultsreportlist;

                            }
                            else
                            {
                                if (AppState.changeReturn.equals("")) {
                                    results.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                                }
                                else {
                                    results.setMessage(AppState.changeReturn);
                                }
                                // The subrc text becomes the result code, e.g. "4" gives 4; an
                                // integer string is expected here.
                                result = Integer.parseInt(AppState.changeSubrc);
                            }
                        }
                        else
                        {
                            // parseChangeReturn failed; result keeps its negative value as the
                            // code.
                            if (AppState.errorMessage.equals(""))
                            {
                                results.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                            }
                            else {
                                results.setMessage(AppState.errorMessage);
                            }
                        }

                    } else {
                        if (connection.getCode() == -5678)
                        {
                            results.setMessage(AppState.labels.get(645).toString());
                        }
                        else {
                            results.setMessage(AppState.labels.get(381).toString());
                        }
                        // The server's status code replaces the fetch's return value as the result
                        // code.
                        result = connection.getCode();
                    }
                }
                else {

                    if (connection.getCode() == -5678)
                    {
                        results.setMessage(AppState.labels.get(645).toString());
                    }
                    else {
                        results.setMessage(AppState.labels.get(381).toString());
                    }
                    result = connection.getCode();
                }



            }

            // Reached on every path except the successful reload, which returned early.
            results.setCode(result);
            return results;
        }

        @Override
        public void onPostExecute(ServiceResult results) {
            try
            {
                // The null check covers a failed constructor; any exception from dismiss is
                // swallowed so the alert below still shows.
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            catch (Exception ee){

            }

            // Released before any alert, so the dialog and the next screen can rotate freely.
            SeyahatDetay03Activity.this.unlockOrientation();

            // A socket failure of the approval request leaves a message in globalError. It is shown
            // and cleared here.
            if (!AppState.socketErrorMessage.equals("")) {

                // Type 0 only closes the dialog, leaving the user here to send the description
                // again.
                SeyahatDetay03Activity.this.showAlert(AppState.socketErrorMessage, 0, 1);
                AppState.socketErrorMessage = "";

            } else if (connection.getFlag() >= 0) {
                // Only the approval's status is read here; the list reload's status stays in its
                // own ResponseStatus.
                if (connection.getCode() == 0) {
                    // Any subrc other than "0", including the empty value Ales set if parsing
                    // wrote none, shows an error alert that keeps the user here.
                    if (!AppState.changeSubrc.equals("0")) {
                        if (AppState.changeReturn.equals(""))
                        {
                            SeyahatDetay03Activity.this.showAlert(AppState.labels.get(381).toString(), 0, 1);
                        }
                        else
                        {
                            SeyahatDetay03Activity.this.showAlert(AppState.changeReturn, 0, 1);
                        }

                    } else {
                        if (AppState.changeReturn.equals(""))
                        {
                            // Type 1: OK calls openListOrHome, which opens the next screen and
                            // finishes this one.
                            SeyahatDetay03Activity.this.showAlert(AppState.labels.get(380).toString(), 1, 1);
                        }
                        else
                        {
                            SeyahatDetay03Activity.this.showAlert(AppState.changeReturn.toString(), 1, 1);
                        }
                    }
                } else {
                    // A non-zero status code or a negative flag both show label 552 here, not the
                    // 645/381 text chosen in doInBackground.
                    SeyahatDetay03Activity.this.showAlert(AppState.labels.get(552).toString(), 0, 1);
                }
            } else {
                SeyahatDetay03Activity.this.showAlert(AppState.labels.get(552).toString(), 0, 1);
            }


        }
    }

    // Called from the web page with the entered description
    @JavascriptInterface
    public void Ales(String value) {
        String xml_server_request;
        // Cleared first, so an empty submission leaves no earlier text in AppState.userText.
        AppState.userText = "";

        // Empty text is rejected with label 382 under the lang-2 title and the user stays here;
        // the button's script trims first, so whitespace-only input also ends here.
        if (value.equals(""))
        {
            showAlert(AppState.labels.get(382).toString(),0,2);
            return;
        }

        AppState.userText = value;

        // If the selected row has getArkraActive set, the text is kept in AppState.userText,
        // returnScreen is set to "ACIKLAMA", SeyahatAracActivity opens and this screen finishes
        // without sending anything.
        if (AppState.syhtRows.get(AppState.selectedIndex).getArkraActive())
        {
            AppState.returnScreen = "ACIKLAMA";
            startActivity(new Intent(this, SeyahatAracActivity.class));
            finish();
            return;
        }

        // selectedIndex must be a valid index into syhtRows, since every tag reads that row.
        // Free-text fields go through TextUtils.htmlEncode and the user text through escapeXml;
        // codes and amounts are inserted as they are.
        xml_server_request = "<TALEP>" +
                "<FORMNO>" + AppState.syhtRows.get(AppState.selectedIndex).getFormNo() + "</FORMNO>" +
                "<OBJID>" + AppState.syhtRows.get(AppState.selectedIndex).getObjid() + "</OBJID>" +
                "<ENAME>" + TextUtils.htmlEncode(AppState.syhtRows.get(AppState.selectedIndex).getEname()) + "</ENAME>" +
                "<SYHTYTX>" + TextUtils.htmlEncode(AppState.syhtRows.get(AppState.selectedIndex).getSyhtytx()) + "</SYHTYTX>" +
                "<SYILULTX>" + TextUtils.htmlEncode(AppState.syhtRows.get(AppState.selectedIndex).getSyilultx()) + "</SYILULTX>" +
                "<CREAT>" + AppState.syhtRows.get(AppState.selectedIndex).getCreat() + "</CREAT>" +
                "<BETRG_LMT>" + AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt() + "</BETRG_LMT>" +
                "<WAERS_LMT>" + AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt() + "</WAERS_LMT>" +
                "<BETRG_AVN>" + AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn() + "</BETRG_AVN>" +
                "<WAERS_AVN>" + AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn() + "</WAERS_AVN>" +
                "<BETRG_LMT2>" + AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt2() + "</BETRG_LMT2>" +
                "<WAERS_LMT2>" + AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt2() + "</WAERS_LMT2>" +
                "<BETRG_AVN2>" + AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn2() + "</BETRG_AVN2>" +
                "<WAERS_AVN2>" + AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn2() + "</WAERS_AVN2>" +
                "<ACKL>" + TextUtils.htmlEncode(AppState.syhtRows.get(AppState.selectedIndex).getAckl()) + "</ACKL>" +
                "<VEKIL>" + AppState.syhtRows.get(AppState.selectedIndex).getVekil() + "</VEKIL>" +
                "<MANAGER_PLANS>" + AppState.syhtRows.get(AppState.selectedIndex).getManagerPlans() + "</MANAGER_PLANS>" +
                "<PLANS>" + AppState.userInfo.getPlans() + "</PLANS>" +
                "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
                "<RDND></RDND>" +
                "<I_ACIKLAMA>" + escapeXml(AppState.userText) + "</I_ACIKLAMA>" +
                "<APPAK>1</APPAK>" +
                "</TALEP>";


        AppState.changeReturn = "";
        AppState.changeSubrc = "";
        // The TALEP XML is kept in AppState and nested as it is inside TALEPS, so it arrives as
        // child elements of the envelope.
        AppState.talepXml = xml_server_request;
        xml_server_request = "<GNS><OBJECT>SYHT_ONAY_RET_EX</OBJECT>" +
                "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                "<VERSION>" + AppState.appVersion + "</VERSION>" +
                "<ITYPE>O</ITYPE>" +
                "<UNAME>" + AppState.userInfo.getUserId() + "</UNAME>" +
                "<LANGU>" + AppState.userInfo.getLangu() + "</LANGU>" +
                "<TALEPS>" + AppState.talepXml + "</TALEPS></GNS>";




        // cancel(true) also interrupts a still-running worker; the old task's onPostExecute is
        // then not called.
        if (rt != null) {
            try {
                rt.cancel(true);
                Log.d(null,"socket cancelled");
            } catch (Exception e) {

            }
        }

        // A new instance each time, because an AsyncTask can be executed only once.
        rt = new RequestTask(SeyahatDetay03Activity.this);
        rt.execute(xml_server_request);

    }

    // Escapes user-entered text before it is embedded into the request XML
    static String escapeXml(String text) {
        // "&" has to be replaced first, otherwise the "&" inside the entities produced afterwards
        // would be escaped again. Example: "a<b&c" becomes "a&lt;b&amp;c". Only I_ACIKLAMA goes
        // through this; the name and travel texts go through TextUtils.htmlEncode.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public final String readAsset(String assetname)
    {
        // Stays empty if opening or reading throws IOException; the error is logged, and onCreate
        // then loads an empty page.
        String txt = "";
        AssetManager assetManager = getAssets();

        String strContents;

        try {
            InputStream myInput = assetManager.open(assetname);
            // available() is taken as the whole asset size and one read fills the buffer; the
            // bytes are decoded with the platform default charset.
            int size = myInput.available();
            byte[] buffer = new byte[size];
            myInput.read(buffer);
            myInput.close();
            strContents = new String(buffer);

            txt = strContents;
        } catch (IOException e) {
            Log.e("message: ",e.getMessage());
        }

        return txt;
    }

    public void openDetail01() {
        // Finishing removes this screen, so Back from the first detail screen does not return
        // here.
        Intent intent = new Intent(this, SeyahatDetay01Activity.class);
        startActivity(intent);
        finish();
    }

    public void openListOrHome() {

        Intent intent;
        // A non-empty list opens the travel list and an empty one the all-apps screen; after a
        // failed reload the list was replaced by an empty one, so 0 rows sends the user to
        // TumUygulamalarActivity.
        if (AppState.syhtRows.size() > 0) {
            intent = new Intent(this, SeyahatActivity.class);
        } else {
            intent = new Intent(this, TumUygulamalarActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System Back goes to the first detail screen instead of only finishing.
        openDetail01();
    }

    public final void applyLabels()
    {
        // These lookups need setContentView to have run, otherwise they return null.
        Button btnBack = (Button)findViewById(R.id.btnGeriSeyahatDetay03);
        Button btnApprove = (Button)findViewById(R.id.btnOnaylaSeyahatDetay03);
        TextView tvTitle = (TextView)findViewById(R.id.tvSeyahatDetay03Title);

        // Texts come from the label table by fixed index: 12 for back, 227 for the title, 23 for
        // approve.
        btnBack.setText(AppState.labels.get(12).toString());
        tvTitle.setText(AppState.labels.get(227).toString());
        btnApprove.setText(AppState.labels.get(23).toString());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seyahat_detay_03);


        applyLabels();
        listLoaded = 0;

        htmlContent = readAsset("aciklama.html");
        // The asset carries the [!ACIKLAMA!] placeholder, which is replaced with label 224 before
        // loading.
        htmlContent = htmlContent.replace("[!ACIKLAMA!]",AppState.labels.get(224).toString());

        final WebView webView = (WebView) findViewById(R.id.wvSeyahatDetay03TalepDetayi);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes this activity to the page as Android; only methods marked @JavascriptInterface,
        // here Ales, are callable from script.
        webView.addJavascriptInterface(this, "Android");
        // The asset base URL lets relative references in the page resolve to the app's assets
        // folder.
        webView.loadDataWithBaseURL( "file:///android_asset/", htmlContent, "text/html", "utf-8",  "");
        webView.getSettings().setDomStorageEnabled(true);




        Button btnBack = (Button)findViewById(R.id.btnGeriSeyahatDetay03);
        Button btnApprove = (Button)findViewById(R.id.btnOnaylaSeyahatDetay03);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                openDetail01();



            }
        });



        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Runs script in the page that reads the #aciklama field with the page's $
                // function, trims it and passes it to Ales, which WebView then calls on a
                // background thread rather than the UI thread.
                webView.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");






            }
        });

        // Registers this activity via AppState.trackActivity.
        AppState.trackActivity(SeyahatDetay03Activity.this);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.seyahat_detay03, menu);
        return true;
    }

    // Locks the orientation to the current one while a request is running
    @SuppressLint("NewApi")
    public final void applyOrientation() {
        // Combines the rotation with the current size to pick the fixed orientation matching the
        // screen: ROTATION_90 at 1920x1080 gives LANDSCAPE, at 1080x1920 REVERSE_PORTRAIT.
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int height;
        int width;
        Point size = new Point();
        display.getSize(size);
        height = size.y;
        width = size.x;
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
            // ROTATION_0 and any other value land here.
            default:
                if (height > width)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public final void unlockOrientation() {
        // Returns orientation control to the system once the request has ended.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onUserLeaveHint()
    {
        // Leaving the app, for example with Home, calls AppState.finishActivities with null.
        AppState.finishActivities(null);
    }

    public final void showAlert(String message, final int type, final int lang)
    {
        String title = "";

        // The message is also stored in AppState.messageText, which the builder reads.
        AppState.messageText = message;

        // lang 1 takes title label 206 and lang 2 label 42; any other value leaves the title
        // empty.
        if (lang == 1)
        {
            title = AppState.labels.get(206).toString();
        }
        else if (lang == 2)
        {
            title = AppState.labels.get(42).toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(SeyahatDetay03Activity.this);

        builder.setMessage(AppState.messageText);

        builder.setTitle(title);



        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                // Type 1 moves on to the list or home screen after OK; type 0 only closes the
                // dialog.
                if(type == 1)
                {
                    openListOrHome();
                }

            }
        });


        // Errors from create or show are swallowed, in which case no alert appears and no
        // navigation happens.
        try {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) { }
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
}
