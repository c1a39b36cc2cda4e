/*
 * Shows an HTML page from the app assets in a WebView, takes the note the user types there, and
 * sends it to the server with the selected travel row's fields and the user's details. The confirm
 * button runs JavaScript that calls Ales on this activity. Ales checks the note, builds the XML
 * request and starts SendRequestTask. The task locks the screen orientation, makes one or two
 * socket calls off the UI thread, then unlocks and shows a dialog whose OK button may leave
 * through navigateToListOrMenu. Steps pass results through static AppState fields and through this
 * activity's socket and listLoaded fields.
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
import java.util.Hashtable;

import unnamed.AppServerUtils;
import unnamed.ResponseStatus;
import unnamed.ServiceResult;

/**
 * Besides being the screen, the activity instance is the object the WebView exposes to page
 * JavaScript, so Ales is called on it from the page.
 */
public class SeyahatDetay04Activity extends Activity {

    /**
     * Filled by AppServerUtils.parseStatus in doInBackground and read through getSocket there and
     * in onPostExecute. When the list is reloaded, the second parse overwrites the first status.
     */
    public ResponseStatus socket = new ResponseStatus();
    /**
     * Only the newest task is kept here. Ales cancels any earlier one before starting a new one.
     */
    public SendRequestTask sendTask = null;
    /**
     * Set to 1 once the list reload begins, then passed as okNav so that OK on the final dialog
     * leaves this screen. Nothing in this class sets it back to 0.
     */
    public int listLoaded = 0;

    /**
     * Static, so every instance shares it. Each onCreate overwrites it before use.
     */
    public static String pageHtml = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seyahat_detay_04);
        setLabels();
        // readAsset returns an empty string if the asset cannot be opened, so the replace below
        // still runs without error.
        pageHtml = readAsset("aciklama.html");
        // The page's placeholder is replaced by label 224 before the page is loaded.
        pageHtml = pageHtml.replace("[!ACIKLAMA!]",AppState.labels.get(224).toString());
        final WebView webView = (WebView) findViewById(R.id.wvSeyahatDetay04TalepDetayi);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The page reaches this activity as the JavaScript object "Android". Only methods marked
        // @JavascriptInterface, such as Ales, can be called from it.
        webView.addJavascriptInterface(this, "Android");
        webView.loadDataWithBaseURL("file:///android_asset/",pageHtml, "text/html", "utf-8", "");
        webView.getSettings().setDomStorageEnabled(true);
        // The page is loaded a second time after DOM storage is enabled, so the load that ends up
        // shown runs with that setting on.
        webView.loadDataWithBaseURL("file:///android_asset/",pageHtml, "text/html", "utf-8", "");

        Button btnGeri = (Button) findViewById(R.id.btnGeriSeyahatDetay04);
        btnGeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the hardware back key; see onBackPressed.
                goToDetay01();
            }
        });

        Button btnOnayla = (Button) findViewById(R.id.btnOnaylaSeyahatDetay04);
        btnOnayla.setOnClickListener(new View.OnClickListener() {
            // Runs JavaScript on the loaded page instead of reading a Java field, because the note
            // exists only in the page's input element.
            @Override
            public void onClick(View v) {
                // The page passes the entered note back through Ales()
                webView.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");
            }
        });
        AppState.trackActivity(this);
    }

    // Called from the page's JavaScript with the entered note
    @JavascriptInterface
    public void Ales(String aciklama){
        // Cleared first, so an empty note leaves rejectReason empty rather than holding the
        // previous note.
        AppState.rejectReason = "";
        if(aciklama.equals("")){
            // Okay with okNav 0 only closes the dialog, so the user stays here to type a note.
            // Style 2 gives the dialog the title from label 42.
            showAlert(AppState.labels.get(382).toString(),0,2);
            return;
        }
        // The field I_ACIKLAMA below reads this back, so the stored note and the sent note are the
        // same.
        AppState.rejectReason = aciklama;
        // AppState.selectedIndex must be a valid index into AppState.syhtRows, or every lookup below
        // throws.
        String FORMNO = AppState.syhtRows.get(AppState.selectedIndex).getFormNo();
        String OBJID = AppState.syhtRows.get(AppState.selectedIndex).getObjid();
        String ENAME = AppState.syhtRows.get(AppState.selectedIndex).getEname();
        String SYHTYTX = AppState.syhtRows.get(AppState.selectedIndex).getSyhtytx();
        String SYILULTX = AppState.syhtRows.get(AppState.selectedIndex).getSyilultx();
        String CREAT = AppState.syhtRows.get(AppState.selectedIndex).getCreat();
        String BETRG_LMT = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt();
        String WAERS_LMT = AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt();
        String BETRG_AVN = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn();
        String WAERS_AVN = AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn();
        String BETRG_LMT2 = AppState.syhtRows.get(AppState.selectedIndex).getBetrgLmt2();
        String WAERS_LMT2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersLmt2();
        String BETRG_AVN2 = AppState.syhtRows.get(AppState.selectedIndex).getBetrgAvn2();
        String WAERS_AVN2 = AppState.syhtRows.get(AppState.selectedIndex).getWaersAvn2();
        String ACKL = AppState.syhtRows.get(AppState.selectedIndex).getAckl();
        String VEKIL = AppState.syhtRows.get(AppState.selectedIndex).getVekil();
        String MANAGER_PLANS = AppState.syhtRows.get(AppState.selectedIndex).getManagerPlans();
        // The rest of the request comes from the logged-in user in AppState.userInfo rather than
        // from the selected row.
        String I_PLANS = AppState.userInfo.getPlans();
        String I_PERNR = AppState.userInfo.getPernr();
        String UNAME = AppState.userInfo.getUserId();
        String LANGU = AppState.userInfo.getLangu();
        String I_ACIKLAMA = AppState.rejectReason;
        // Cleared before the send so that onPostExecute, which compares subrcTwo with "0", does
        // not see values from an earlier request. If the reply is never parsed, subrcTwo stays ""
        // and counts as a failure.
        AppState.returnCodeTwo = "";
        AppState.subrcTwo = "";
        // Built by string concatenation. Only ENAME, SYHTYTX, SYILULTX, ACKL and I_ACIKLAMA pass
        // through TextUtils.htmlEncode; every other value goes in as it is. For example, a note "A
        // & B" is sent as "A &amp; B".
        String _GNS = "<GNS>"+
                "<OBJECT>SYHT_ONAY_BILGI</OBJECT>"+
                "<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>" +
                "<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>" +
                "<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>" +
                "<DEVICE>"+AppState.deviceId+"</DEVICE>" +
                "<VERSION>"+AppState.appVersion+"</VERSION>" +
                "<UNAME>"+UNAME+"</UNAME>" +
                "<FORMNO>"+FORMNO+"</FORMNO>" +
                "<OBJID>"+OBJID+"</OBJID>" +
                "<ENAME>"+TextUtils.htmlEncode(ENAME)+"</ENAME>" +
                "<SYHTYTX>"+TextUtils.htmlEncode(SYHTYTX)+"</SYHTYTX>" +
                "<SYILULTX>"+TextUtils.htmlEncode(SYILULTX)+"</SYILULTX>" +
                "<CREAT>"+CREAT+"</CREAT>" +
                "<BETRG_LMT>"+BETRG_LMT+"</BETRG_LMT>" +
                "<WAERS_LMT>"+WAERS_LMT+"</WAERS_LMT>" +
                "<BETRG_AVN>"+BETRG_AVN+"</BETRG_AVN>" +
                "<WAERS_AVN>"+WAERS_AVN+"</WAERS_AVN>" +
                "<BETRG_LMT2>"+BETRG_LMT2+"</BETRG_LMT2>" +
                "<WAERS_LMT2>"+WAERS_LMT2+"</WAERS_LMT2>" +
                "<BETRG_AVN2>"+BETRG_AVN2+"</BETRG_AVN2>" +
                "<WAERS_AVN2>"+WAERS_AVN2+"</WAERS_AVN2>" +
                "<ACKL>"+TextUtils.htmlEncode(ACKL)+"</ACKL>" +
                "<VEKIL>"+VEKIL+"</VEKIL>" +
                "<MANAGER_PLANS>"+MANAGER_PLANS+"</MANAGER_PLANS>" +
                "<LANGU>"+LANGU+"</LANGU>" +
                "<I_PLANS>"+I_PLANS+"</I_PLANS>" +
                "<I_PERNR>"+I_PERNR+"</I_PERNR>" +
                // the user's note is escaped so it cannot break the request XML
                "<I_ACIKLAMA>"+TextUtils.htmlEncode(I_ACIKLAMA)+"</I_ACIKLAMA>" +
                "</GNS>";
        // An earlier task still running is cancelled with interruption allowed. Any exception from
        // the cancel is ignored.
        if(this.sendTask != null) {
            try {
                this.sendTask.cancel(true);
                Log.d(null, "socket cancelled");
            }
            catch (Exception exc){}
        }
        // The XML is the single parameter handed to doInBackground.
        this.sendTask = new SeyahatDetay04Activity.SendRequestTask(this);
        this.sendTask.execute(_GNS);

    }

    @Override
    public void onRestart(){
        super.onRestart();
    }

    /**
     * Reads the whole asset in one read, with the buffer sized by available(), and decodes it with
     * the platform default charset. On IOException it logs the message and returns "".
     */
    public final String readAsset(String filePath) {
        AssetManager assetManager = getAssets();
        String contents = "";
        InputStream istr;
        try {
            istr = assetManager.open(filePath);
            int size = istr.available();
            byte[] buffer = new byte[size];
            istr.read(buffer);
            istr.close();
            contents = new String(buffer);
        }
        catch (IOException e) {
            Log.e("message: ", e.getMessage() );
        }
        return contents;
    }
    /**
     * Needs the inflated layout, so it must run after setContentView. Label 225 is used for both
     * the title and the confirm button, and label 12 for the back button.
     */
    public final void setLabels(){
        Button btnSyhtD04Geri = (Button)findViewById(R.id.btnGeriSeyahatDetay04);
        Button btnSyhtD04Onayla = (Button) findViewById(R.id.btnOnaylaSeyahatDetay04);
        TextView tvSyhtD04Baslik = (TextView)findViewById(R.id.tvSeyahatDetay04Title);

        btnSyhtD04Geri.setText(AppState.labels.get(12).toString());
        tvSyhtD04Baslik.setText(AppState.labels.get(225).toString());
        btnSyhtD04Onayla.setText(AppState.labels.get(225).toString());

    }

    /**
     * Replaces the default back behaviour with the same move to SeyahatDetay01Activity as the back
     * button.
     */
    @Override
    public void onBackPressed(){
        goToDetay01();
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
            // Selecting the settings item is consumed here and does nothing else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * An inner class, so it reads and writes the outer activity's socket and listLoaded fields
     * directly. The activity passed to the constructor is used only to build the progress dialog.
     */
    public class SendRequestTask extends AsyncTask<String, Void, ServiceResult> {

        /**
         * Stays null if construction fails. onPreExecute catches the resulting exception, and
         * onPostExecute checks for null.
         */
        public ProgressDialog progressDialog;

        public SendRequestTask(SeyahatDetay04Activity activity){
            try{
                progressDialog = new ProgressDialog(activity);
            }
            catch (Exception exc){
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The orientation is locked while the request runs and released in onPostExecute, so
            // the screen does not rotate while the progress dialog is up.
            refreshOrientation(SeyahatDetay04Activity.this);
            try {
                // Uses label 165 as the message. Because the dialog cannot be cancelled, the user
                // waits until onPostExecute dismisses it.
                this.progressDialog.setMessage(AppState.labels.get(165).toString());
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();

            }catch (Exception exc){

            }
        }

        @Override
        public ServiceResult doInBackground(String... requestParams) {
            // Only the first parameter is used.
            String postData = requestParams[0];
            final StringBuilder outfetchData = new StringBuilder();
            final StringBuilder outskey = new StringBuilder();
            int result = 0;
            ServiceResult res = new ServiceResult();
            // Returns a status code and writes the raw reply into outfetchData.
            result = AppServerUtils.fetchSocketData(postData,outfetchData,outskey);
            // A negative result means the socket call itself failed. The message comes from
            // AppState.socketErrorMessage, and onPostExecute then shows it.
            if(result < 0) {
                res.setMessage(AppState.socketErrorMessage);
            }
            else{
                // Writes the reply's status into this activity's socket field, which getSocket
                // then returns.
                AppServerUtils.parseStatus(outfetchData.toString(),socket);
                // The reply counts as good only when the flag is at least 0 and the code is
                // exactly 0.
                if(SeyahatDetay04Activity.getSocket(SeyahatDetay04Activity.this).getFlag() >= 0 && SeyahatDetay04Activity.getSocket(SeyahatDetay04Activity.this).getCode() == 0){
                    // A negative result takes AppState.errorMessage, or a fixed text when that is
                    // empty.
                    result = AppServerUtils.parseReturnSubrc(outfetchData.toString());
                    if(result < 0) {
                        if(AppState.errorMessage.equals(""))
                            res.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                        else
                            res.setMessage(AppState.errorMessage);
                    }
                    else{
                        // subrcTwo is compared as a string. Only "0" leads to the list reload, and
                        // any other value, "" included, goes to the else branch.
                        if(AppState.subrcTwo.toString().equals("0")){
                            // Liste yenileme işlemi
                            ServiceResult res2 = new ServiceResult();
                            // AppState.syhtRows is replaced before the list call. If that call fails,
                            // the list stays empty, so navigateToListOrMenu goes to the all-apps
                            // menu instead of the trip list.
                            SeyahatDetay04Activity.this.listLoaded = 1;
                            AppState.syhtRows = new ArrayList<>();
                            String pernr = AppState.userInfo.getPernr();
                            // Asks for the travel list for the current user's PERNR, PLANS and
                            // LANGU, using the same session fields as the first request.
                            String gnsData = "<GNS>"+
                                    "<OBJECT>GET_SYHT_LIST</OBJECT>"+
                                    "<AKTIF_USERID>"+AppState.userId+"</AKTIF_USERID>" +
                                    "<SECURITY_KEY>"+AppState.securityKey+"</SECURITY_KEY>" +
                                    "<SESSION_ID>"+AppState.sessionId+"</SESSION_ID>" +
                                    "<DEVICE>"+AppState.deviceId+"</DEVICE>" +
                                    "<VERSION>"+AppState.appVersion+"</VERSION>" +
                                    "<PERNR>"+pernr+"</PERNR>" +
                                    "<PLANS>"+AppState.userInfo.getPlans()+"</PLANS>" +
                                    "<LANGU>"+AppState.userInfo.getLangu()+"</LANGU>" +
                                    "</GNS>";

                            final StringBuilder outfetch = new StringBuilder();
                            final StringBuilder outsk = new StringBuilder();
                            // Second socket call. On failure it returns right away, and
                            // onPostExecute then shows AppState.socketErrorMessage.
                            result = AppServerUtils.fetchSocketData(gnsData,outfetch,outsk);
                            if(result < 0){
                                res2.setMessage(AppState.socketErrorMessage);
                                res2.setCode(result);
                                return res2;
                            }
                            // Overwrites the status from the first reply, so onPostExecute judges
                            // the list reload rather than the first request.
                            AppServerUtils.parseStatus(outfetch.toString(),socket);
                            if(SeyahatDetay04Activity.getSocket(SeyahatDetay04Activity.this).getFlag() >= 0 && SeyahatDetay04Activity.getSocket(SeyahatDetay04Activity.this).getCode() == 0){
                                // parseSyhtRows fills AppState.syhtRows in place.
                                AppState.syhtRows.clear();
                                result = AppServerUtils.parseSyhtRows(outfetch.toString(), AppState.syhtRows);
                                if(result < 0) {
                                    if(AppState.errorMessage.equals(""))
                                        res2.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                                    else
                                        res2.setMessage(AppState.errorMessage);
                                    res2.setCode(result);
                                    return res2;
                                }
                                else{
                                    // The stored count is the number of rows parsed. For example,
                                    // 3 rows gives a count of 3, and navigateToListOrMenu then
                                    // opens the list.
                                    AppState.userInfo.setSyhtCountValue(AppState.syhtRows.size());
                                    Log.d(null,"AppState.userInfo.getSyhtCountValue()"+Integer.toString(AppState.userInfo.getSyhtCountValue()));
                                    // Code 0 with the raw reply as data marks a successful reload.
                                    res2.setData(outfetch.toString());
                                    res2.setCode(0);
                                    return res2;
                                }

                            }
                            else{
                                // Status code -5678 selects label 645. Every other bad status
                                // selects label 381, and the status code becomes the result code.
                                if(SeyahatDetay04Activity.getSocket(SeyahatDetay04Activity.this).getCode() == -5678)
                                    res2.setMessage(AppState.labels.get(645).toString());
                                else
                                    res2.setMessage(AppState.labels.get(381).toString());
                                res2.setCode(SeyahatDetay04Activity.getSocket(SeyahatDetay04Activity.this).getCode());
                                return res2;
                            }
                        }
                        else{
                            if(AppState.returnCodeTwo.equals(""))
                                res.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                            else
                                res.setMessage(AppState.returnCodeTwo);
                            // AppState.subrcTwo must be numeric here, or parseInt throws.
                            result = Integer.parseInt(AppState.subrcTwo);
                        }
                    }
                }
                else{
                    // The same label choice as for the list reply, applied to the first reply's
                    // status.
                    if(SeyahatDetay04Activity.getSocket(SeyahatDetay04Activity.this).getCode() == -5678)
                        res.setMessage(AppState.labels.get(645).toString());
                    else
                        res.setMessage(AppState.labels.get(381).toString());
                    result = SeyahatDetay04Activity.getSocket(SeyahatDetay04Activity.this).getCode();
                }
            }
            // Reached for every path through the first request that has no earlier return.
            res.setCode(result);
            return res;
        }


        @Override
        public void onPostExecute(ServiceResult status) {
            try{
                // Dismissing is wrapped in try so a failure there does not stop the orientation
                // release and the dialog below.
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
            catch (Exception exc){
            }
            // The orientation is released before any dialog is shown.
            releaseOrientation(SeyahatDetay04Activity.this);
            // A transport error is cleared and shown. After an approved send the list is gone, so OK leaves.
            if(!AppState.socketErrorMessage.equals("")){
                // The message is copied and then cleared, so the next request starts with an empty
                // value and is not shown this error again.
                String socketMessage = AppState.socketErrorMessage;
                AppState.socketErrorMessage = "";
                showMessageDialog(SeyahatDetay04Activity.this, socketMessage, SeyahatDetay04Activity.this.listLoaded, 1);
            }
            else if(SeyahatDetay04Activity.getSocket(SeyahatDetay04Activity.this).getFlag() >= 0 && SeyahatDetay04Activity.getSocket(SeyahatDetay04Activity.this).getCode() == 0){
                // A subrcTwo other than "0" shows returnCodeTwo, or label 381 when that is empty.
                // With okNav 0, the user stays on this screen.
                if(!AppState.subrcTwo.equals("0")){
                    if(AppState.returnCodeTwo.equals(""))
                        showMessageDialog(SeyahatDetay04Activity.this, AppState.labels.get(381).toString(),0,1);
                    else
                        showMessageDialog(SeyahatDetay04Activity.this, AppState.returnCodeTwo,0,1);
                }
                else{
                    // subrcTwo "0" with a good final status means the reload succeeded. The dialog
                    // shows returnCodeTwo, or label 380, and OK navigates away.
                    if(AppState.returnCodeTwo.equals(""))
                        showMessageDialog(SeyahatDetay04Activity.this, AppState.labels.get(380).toString(),1,1);
                    else
                        showMessageDialog(SeyahatDetay04Activity.this, AppState.returnCodeTwo.toString(),1,1);
                }
            }
            else{
                // Reached when the last parsed status was bad. After an approval with code "0",
                // that means the list reload failed.
                // After such an approval listLoaded is 1, and OK leaves, as the list is gone.
                showMessageDialog(SeyahatDetay04Activity.this, AppState.labels.get(552).toString(),SeyahatDetay04Activity.this.listLoaded,1);
            }
        }
    }

    /**
     * Static accessor that lets the task's code reach the activity's status object.
     */
    public static ResponseStatus getSocket(SeyahatDetay04Activity activity) {
        return (ResponseStatus) activity.socket;
    }

    /**
     * Static wrapper used by the task. It forwards all three arguments unchanged to showAlert.
     */
    public static void showMessageDialog(SeyahatDetay04Activity activity, String infoMessage,int okNav,int socketOrLogout)
    {
        activity.showAlert(infoMessage,okNav,socketOrLogout);
    }

    /**
     * socketOrLogout picks the title: 1 gives label 206, 2 gives label 42, and any other value
     * leaves it empty. The message is also stored in AppState.messageText before it is shown.
     */
    public final void showAlert(String _Message,int okNav,int socketOrLogout){
        String myTitle="";
        AppState.messageText = _Message;
        if(socketOrLogout == 1)
            myTitle = AppState.labels.get(206).toString();
        else if(socketOrLogout == 2)
            myTitle = AppState.labels.get(42).toString();

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(AppState.messageText);
        dialog.setTitle(myTitle);
        dialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Only okNav 1 leaves the screen. Any other value just closes the dialog.
                        if(okNav == 1)
                            navigateToListOrMenu();
                    }
                });
        // An exception while showing the dialog is caught and ignored, so no dialog appears in
        // that case.
        try{
            dialog.create().show();
        }
        catch (Exception exc){
        }
    }

    /**
     * Chooses the target from the current AppState.syhtRows. Any rows open SeyahatActivity. An
     * empty list, including one emptied by a failed reload, opens TumUygulamalarActivity. finish()
     * removes this screen in both cases.
     */
    public void navigateToListOrMenu(){
        Intent intent;
        if(AppState.syhtRows.size() > 0) {
            intent = new Intent(this, SeyahatActivity.class);
            Log.d(null, "Seyahat Listesine intended");
        }
        else{
            intent = new Intent(this, TumUygulamalarActivity.class);
            Log.d(null, "Menu intended");
        }
        startActivity(intent);
        finish();
    }


    @Override
    public void onUserLeaveHint()
    {
        // Runs whenever the user leaves the app, for example with Home, not only after a request.
        AppState.finishActivities(null);
    }


    /**
     * Static wrappers so the task can lock and release the orientation of the activity it belongs
     * to.
     */
    public static void refreshOrientation(SeyahatDetay04Activity activity)
    {
        activity.applyOrientation();
    }
    public static void releaseOrientation(SeyahatDetay04Activity activity)
    {
        activity.unlockOrientation();
    }
    // Locks the screen to its current orientation while a request runs
    @SuppressLint("NewApi")
    public final void applyOrientation() {
        // Maps the current rotation and screen size to a fixed orientation. For example,
        // ROTATION_90 at 1920x1080 locks LANDSCAPE, but at 1080x1920 it locks REVERSE_PORTRAIT.
        // ROTATION_180 locks REVERSE_PORTRAIT when taller than wide, otherwise REVERSE_LANDSCAPE.
        // ROTATION_270 locks PORTRAIT when width <= height, otherwise REVERSE_LANDSCAPE. Any other
        // rotation locks PORTRAIT when taller than wide, otherwise LANDSCAPE.
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;
        switch (rotation) {
            case (Surface.ROTATION_90):
                if (width > height)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case (Surface.ROTATION_180):
                if(height > width)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE );
                break;
            case Surface.ROTATION_270:
                if(width<= height)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE );
                break;
            default:
                if (height > width ) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }

    public final void unlockOrientation() {
        // UNSPECIFIED lets the system choose the orientation again, which undoes applyOrientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void goToDetay01()
    {
        // Opens SeyahatDetay01Activity and finishes this screen, so back navigation does not
        // return here.
        Intent intent = new Intent(SeyahatDetay04Activity.this,SeyahatDetay01Activity.class);
        startActivity(intent);
        finish();
    }
}
