/*
 * Lets a manager type a rejection reason for the selected candidate into an embedded web page and
 * send it to the app server. The reject button runs page script that calls Ales through the
 * "Android" bridge. Ales builds an ADAY_ONAY_RET request and starts a RequestTask. The task locks
 * the orientation, shows a progress dialog and sends the request through
 * AppServerUtils.fetchSocketData; when the server accepts it, the task fetches the candidate list
 * again into AppState.adayList. onPostExecute chooses the alert text from shared state
 * (connection, AppState.socketErrorMessage, codeSet5Subrc, codeSet5Return), and the alert's OK
 * button may leave for the list or the menu.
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

public class AdayDetay08Activity extends Activity {

    /**
     * Static, so it is shared by every instance; onCreate fills it with aciklama.html after its
     * placeholder is replaced.
     */
    public static String pageHtml = "";
    /**
     * Filled by parseStatus in doInBackground and read again in onPostExecute, so it holds the
     * status of the last response parsed, which is the list response whenever the second request
     * ran.
     */
    public ResponseStatus connection = new ResponseStatus();
    /**
     * Latest task started by Ales, kept so that a new rejection can cancel it first.
     */
    public RequestTask requestTask;
    // Set to 1 once the candidate list has been reloaded after the rejection
    public int listState = 0;


    // Sends the rejection request and, on success, reloads the candidate list
    public class RequestTask extends AsyncTask<String, Void, ServiceResult> {
        /**
         * Stays null if construction throws, which is why onPostExecute checks for null before
         * dismissing.
         */
        public ProgressDialog progressDialog;

        public RequestTask(AdayDetay08Activity activity)
        {
            try {
                progressDialog = new ProgressDialog(activity);
            } catch (Exception Ex) {}
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();

            // Fixing the orientation keeps a rotation from recreating the activity while the task
            // still refers to it; onPostExecute releases it again.
            refreshOrientation(AdayDetay08Activity.this);

            try {
                // Not cancelable, so the user cannot dismiss the dialog and act on the screen
                // before the result arrives.
                progressDialog.setMessage(AppState.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception Ex) {}
        }

        @Override
        public ServiceResult doInBackground(String... arguments)
        {
            // Returns code 0 with the list response as data only when both requests succeed;
            // otherwise it returns the failing stage's negative or nonzero code with a message
            // set.
            int resultStatus;
            String xmlData;
            StringBuilder result = new StringBuilder();
            StringBuilder errorMessage = new StringBuilder();
            ServiceResult serviceResult = new ServiceResult();

            xmlData = arguments[0];

            // A negative status means the socket call failed; the message then comes from
            // AppState.socketErrorMessage, which onPostExecute also checks.
            resultStatus = AppServerUtils.fetchSocketData(xmlData, result, errorMessage);
            if (resultStatus < 0)
            {
                serviceResult.setMessage(AppState.socketErrorMessage);
            }
            else
            {
                AppServerUtils.parseStatus(result.toString(), connection);
                // A negative flag or a nonzero code counts as a failed response; code -5678 gets
                // label 645 and every other code gets label 381.
                if ((connection.getFlag() < 0) || (connection.getCode() != 0))
                {
                    if (connection.getCode() == -5678)
                    {
                        serviceResult.setMessage(AppState.labels.get(645).toString());
                    }
                    else
                    {
                        serviceResult.setMessage(AppState.labels.get(381).toString());
                    }
                    resultStatus = connection.getCode();
                }
                else
                {
                    // A negative result means the body could not be parsed; the error text comes
                    // from AppState.errorMessage, or from a fixed fallback when that is empty.
                    resultStatus = AppServerUtils.parseReturnCodeSet5(result.toString());
                    if (resultStatus < 0)
                    {
                        if (AppState.errorMessage.equals(""))
                        {
                            serviceResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                        }
                        else
                        {
                            serviceResult.setMessage(AppState.errorMessage);
                        }
                        serviceResult.setCode(resultStatus);
                        return serviceResult;
                    }
                    else
                    {
                        // A Subrc other than "0" means the server refused the rejection; it
                        // becomes the result code when it is a whole number, so "4" gives 4 and
                        // "E1" gives -1.
                        if (!AppState.codeSet5Subrc.toString().equals("0"))
                        {
                            if (AppState.codeSet5Return.equals(""))
                            {
                                serviceResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                            }
                            else
                            {
                                serviceResult.setMessage(AppState.codeSet5Return);
                            }

                            resultStatus = AppState.codeSet5Subrc.matches("-?\\d+") ? Integer.parseInt(AppState.codeSet5Subrc) : -1;
                        }
                        else
                        {
                            // Rejection succeeded: reload the candidate list
                            ServiceResult secondServiceResult = new ServiceResult();
                            // Set before the list request so that, in onPostExecute, even a failed
                            // reload closes the screen when OK is pressed, since the rejection
                            // itself already succeeded.
                            listState = 1;
                            // The list is replaced with an empty one before the reload, so if the
                            // reload fails openNextScreen sees no rows and goes to the menu.
                            AppState.adayList = new ArrayList<>();
                            // Same session fields as the rejection request, plus the manager's
                            // plans to scope the list.
                            xmlData = "<GNS><OBJECT>GET_ADAY_LIST</OBJECT><AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
                            xmlData += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
                            xmlData += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
                            xmlData += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
                            xmlData += "<VERSION>" + AppState.appVersion + "</VERSION>";
                            xmlData += "<MANAGER_PLANS>" + AppState.userInfo.getPlans() + "</MANAGER_PLANS>";
                            xmlData += "</GNS>";
                            // Fresh buffers keep the first response and error text out of the list
                            // response.
                            result = new StringBuilder();
                            errorMessage = new StringBuilder();
                            resultStatus = AppServerUtils.fetchSocketData(xmlData,  result,  errorMessage);
                            if (resultStatus < 0)
                            {
                                secondServiceResult.setMessage(AppState.socketErrorMessage);
                                secondServiceResult.setCode(resultStatus);
                                return secondServiceResult;
                            }
                            else
                            {
                                AppServerUtils.parseStatus(result.toString(), connection);
                                if ((connection.getFlag() < 0) || (connection.getCode() != 0))
                                {
                                    if (connection.getCode() == -5678)
                                    {
                                        secondServiceResult.setMessage(AppState.labels.get(645).toString());
                                    }
                                    else
                                    {
                                        secondServiceResult.setMessage(AppState.labels.get(381).toString());
                                    }
                                    secondServiceResult.setCode(connection.getCode());
                                    return secondServiceResult;
                                }
                                else
                                {
                                    // Rows are cleared right before parsing so that parseADayRows
                                    // fills an empty list.
                                    AppState.adayList.clear();
                                    resultStatus = AppServerUtils.parseADayRows(result.toString(), AppState.adayList);
                                    if (resultStatus < 0)
                                    {
                                        if (AppState.errorMessage.equals(""))
                                        {
                                            secondServiceResult.setMessage("\ufffd\ufffdlem Ba\ufffdar\ufffds\ufffdz");
                                        }
                                        else
                                        {
                                            secondServiceResult.setMessage(AppState.errorMessage);
                                        }
                                        secondServiceResult.setCode(resultStatus);
                                        return secondServiceResult;
                                    }
                                    else
                                    {
                                        // Keeps the user's candidate count in step with the rows
                                        // just parsed.
                                        AppState.userInfo.setAdayCountValue(AppState.adayList.size());
                                        secondServiceResult.setData(result.toString());

                                        secondServiceResult.setCode(0);

                                        return secondServiceResult;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached after a socket failure, a failed status or a nonzero Subrc on the rejection
            // request, with resultStatus holding that stage's code.
            serviceResult.setCode(resultStatus);

            return serviceResult;
        }

        @Override
        public void onPostExecute(ServiceResult result)
        {
            // The result parameter is not read; the message is chosen from the shared state that
            // doInBackground left behind.
            try {
                if ((progressDialog != null) && (progressDialog.isShowing()))
                {
                    progressDialog.dismiss();
                }
            } catch (Exception Ex) {}

            releaseOrientationOf(AdayDetay08Activity.this);

            // A non-empty socket error is cleared here so that the next task starts clean, and
            // label 552 is shown; listState decides whether OK leaves the screen.
            if (!AppState.socketErrorMessage.equals(""))
            {
                AppState.socketErrorMessage = "";
                showMessageOnActivity(AdayDetay08Activity.this, AppState.labels.get(552).toString(), listState, 1);
            }
            else
            {
                // Checks the status of whichever response was parsed last.
                if ((connection.getFlag() < 0) || (connection.getCode() != 0))
                {
                    showMessageOnActivity(AdayDetay08Activity.this, AppState.labels.get(552).toString(), listState, 1);
                }
                else
                {
                    // On a refusal the screen stays open (nextActivity 0) so the user can try
                    // again; on success OK moves on, showing the server's text or label 380.
                    if (!AppState.codeSet5Subrc.equals("0"))
                    {
                        if (AppState.codeSet5Return.equals(""))
                        {
                            showMessageOnActivity(AdayDetay08Activity.this, AppState.labels.get(381).toString(), 0, 1);
                        }
                        else
                        {
                            showMessageOnActivity(AdayDetay08Activity.this, AppState.codeSet5Return, 0, 1);
                        }
                    }
                    else
                    {
                        if (AppState.codeSet5Return.equals(""))
                        {
                            showMessageOnActivity(AdayDetay08Activity.this, AppState.labels.get(380).toString(), 1, 1);
                        }
                        else
                        {
                            showMessageOnActivity(AdayDetay08Activity.this, AppState.codeSet5Return.toString(), 1, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards to the instance method; the static helpers let RequestTask reach the activity
     * through an explicit instance.
     */
    public static void refreshOrientation(AdayDetay08Activity instance)
    {
        instance.applyScreenOrientation();
    }

    public static ResponseStatus getConnection(AdayDetay08Activity instance)
    {
        return instance.connection;
    }

    public static void releaseOrientationOf(AdayDetay08Activity instance)
    {
        instance.releaseOrientation();
    }

    public static void showMessageOnActivity(AdayDetay08Activity instance, String message, int nextActivity, int id)
    {
        instance.showMessage(message, nextActivity, id);
    }

    // Called from the page with the entered rejection reason
    @JavascriptInterface
    public void Ales(String text)
    {
        // Cleared first, so an empty entry leaves no earlier reason behind.
        AppState.rejectReason = "";

        if (text.equals(""))
        {
            // Caption type 2 and nextActivity 0, so the user stays on the page to enter a reason.
            showMessage(AppState.labels.get(161).toString(), 0, 2);
        }
        else
        {
            AppState.rejectReason = text;

            String managerPlans;
            String aday_apl_no;
            String ades_apl_ruh;
            String aday_apl_uname;
            String aday_fplans;
            managerPlans = AppState.userInfo.getPlans();
            // Relies on AppState.selectedIndex pointing at a row of AppState.adayList.
            aday_fplans = AppState.adayList.get(AppState.selectedIndex).plans;
            aday_apl_no = AppState.adayList.get(AppState.selectedIndex).aplno;
            ades_apl_ruh = AppState.rejectReason;
            aday_apl_uname = AppState.userInfo.getUserId();

            // Cleared before sending so that onPostExecute never reads the values of an earlier
            // request.
            AppState.codeSet5Return = "";
            AppState.codeSet5Subrc = "";

            AppState.codeSet5Return = "";
            AppState.codeSet5Subrc = "";
            String xmlData = "<GNS><OBJECT>ADAY_ONAY_RET</OBJECT>";
            xmlData += "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>";
            xmlData += "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>";
            xmlData += "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>";
            xmlData += "<DEVICE>" + AppState.deviceId + "</DEVICE>";
            xmlData += "<VERSION>" + AppState.appVersion + "</VERSION>";
            xmlData += "<APLNO>" + aday_apl_no + "</APLNO>";
            xmlData += "<MANAGER_PLANS>" + managerPlans + "</MANAGER_PLANS>";
            xmlData += "<PROCESS>R</PROCESS>";
            // Only the typed reason is HTML-encoded, because it is free text placed inside the
            // XML; the other fields are inserted as they are.
            xmlData += "<REDND>" + TextUtils.htmlEncode(ades_apl_ruh) + "</REDND>";
            xmlData += "<UNAME>" + aday_apl_uname + "</UNAME>";
            xmlData += "<ADAY_PLANS>" + aday_fplans + "</ADAY_PLANS>";
            xmlData += "</GNS>";

            // Cancel a request that is still running
            if (requestTask != null)
            {
                try {
                    requestTask.cancel(true);
                    Log.d(null, "socket cancelled");
                } catch (Exception Ex) {}
            }

            // A new task is created each time, because an AsyncTask instance can be executed only
            // once.
            requestTask = new RequestTask(AdayDetay08Activity.this);
            requestTask.execute(xmlData);
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it with the default
     * charset; returns an empty string if opening or reading throws an IOException.
     */
    public final String readAsset(String assetFileName)
    {
        String result = "";

        AssetManager assetManager = getAssets();

        try {
            InputStream stream = assetManager.open(assetFileName);

            byte[] buffer = new byte[stream.available()];

            stream.read(buffer);

            stream.close();

            result = new String(buffer);

        } catch (IOException Ex) {
            Log.e("message: ", Ex.getMessage());
        }

        return result;
    }

    /**
     * Goes to the candidate detail screen and finishes this one, so it does not stay on the back
     * stack.
     */
    public void openPreviousScreen()
    {
        Intent intent;

        intent = new Intent(AdayDetay08Activity.this, AdayDetay01Activity.class);
        AdayDetay08Activity.this.startActivity(intent);
        AdayDetay08Activity.this.finish();
    }

    // Goes back to the candidate list, or to the menu when it is empty
    public void openNextScreen()
    {
        Intent intent;

        // Because the reload empties the list first, a failed reload lands here with size 0 and
        // goes to the menu.
        if (AppState.adayList.size() > 0)
        {
            intent = new Intent(AdayDetay08Activity.this, AdayActivity.class);
            Log.d(null, "\ufffdzin Listesine intended");
        }
        else
        {
            intent = new Intent(AdayDetay08Activity.this, TumUygulamalarActivity.class);
            Log.d(null, "Menu intended");
        }

        AdayDetay08Activity.this.startActivity(intent);
        AdayDetay08Activity.this.finish();
    }

    /**
     * Must run after setContentView, since it looks up views of that layout; the texts come from
     * AppState.labels by index.
     */
    public final void applyLabels()
    {
        Button btnGeriAdayDetay08 = (Button) findViewById(R.id.btnGeriAdayDetay08);
        TextView tvAdayDetay08Title = (TextView) findViewById(R.id.tvAdayDetay08Title);
        Button btnReddetAdayDetay08 = (Button) findViewById(R.id.btnReddetAdayDetay08);

        btnGeriAdayDetay08.setText(AppState.labels.get(12).toString());
        tvAdayDetay08Title.setText(AppState.labels.get(13).toString());
        btnReddetAdayDetay08.setText(AppState.labels.get(24).toString());
    }

    // Locks the screen to its current orientation
    @SuppressLint("NewApi")
    public final void  applyScreenOrientation()
    {
        Display display;
        int rotation;
        int height;
        int width;

        // The rotation and the current width and height pick one of four fixed orientations; for
        // example ROTATION_90 with width 1920 and height 1080 gives LANDSCAPE, while the same
        // rotation with a taller screen gives REVERSE_PORTRAIT.
        display = getWindowManager().getDefaultDisplay();

        rotation = display.getRotation();

        Point size = new Point();
        display.getSize(size);
        height = size.y;
        width = size.x;

        switch(rotation)
        {
            case Surface.ROTATION_0:
                if (height > width)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case Surface.ROTATION_270:
                if (width > height)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case Surface.ROTATION_90:
                if (width > height)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
            case Surface.ROTATION_180:
                if (height > width)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            // Any other rotation value is treated like ROTATION_0.
            default:
                if (height > width)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    // Shows an alert; nextActivity == 1 leaves the screen when it is closed
    public final void showMessage(String message, int nextActivity, int id)
    {
        // The caption stays empty for any id other than 1 or 2.
        String caption = "";

        // The text is kept in AppState.messageText and read back from there for the dialog.
        AppState.messageText = message;

        switch(id)
        {
            case 1:
                caption = AppState.labels.get(206).toString();
                break;
            case 2:
                caption = AppState.labels.get(42).toString();
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(AdayDetay08Activity.this);

        builder.setMessage(AppState.messageText);
        builder.setTitle(caption);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // nextActivity is captured from the enclosing call, so each dialog remembers its
                // own choice.
                dialog.cancel();

                if (nextActivity == 1)
                {
                    openNextScreen();
                }
            }
        });

        // Exceptions from creating or showing the dialog are swallowed, so a failure there leaves
        // no alert and no navigation.
        try {
            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception Ex) {}
    }

    public final void releaseOrientation()
    {
        // Undoes applyScreenOrientation so that the screen follows the sensor again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the candidate detail screen rather than to whatever is below on the
        // stack.
        openPreviousScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout has to be set before applyLabels and the view lookups below.
        setContentView(R.layout.activity_aday_detay_08);

        applyLabels();

        pageHtml = readAsset("aciklama.html");

        // Label 224 is placed into the page in place of the [!ACIKLAMA!] marker.
        pageHtml = pageHtml.replace("[!ACIKLAMA!]", AppState.labels.get(224).toString());

        WebView webView = (WebView)  findViewById(R.id.wvAdayDetay08);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes this activity to page script as "Android"; only its @JavascriptInterface
        // methods, such as Ales, can be called from the page.
        webView.addJavascriptInterface(AdayDetay08Activity.this, "Android");
        // The asset folder as base URL lets relative references in the page load from the app's
        // assets.
        webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", "");
        webView.getSettings().setDomStorageEnabled(true);

        // Reads the reason from the page and passes it to Ales
        Button btnReddetAdayDetay08 = (Button)  findViewById(R.id.btnReddetAdayDetay08);
        btnReddetAdayDetay08.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Takes the value of the #aciklama field, trimmed, so an entry of only spaces
                // reaches Ales as an empty string and brings up the warning.
                webView.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");
            }
        });

        Button btnGeriAdayDetay08 = (Button)  findViewById(R.id.btnGeriAdayDetay08);
        btnGeriAdayDetay08.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                openPreviousScreen();
            }
        });

        // Registers this screen with AppState so that AppState.finishActivities can later act on
        // it.
        AppState.trackActivity(AdayDetay08Activity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aday_detay08, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onUserLeaveHint()
    {
        // Leaving the app, for example with the Home button, hands over to
        // AppState.finishActivities.
        AppState.finishActivities(null);
    }
}
