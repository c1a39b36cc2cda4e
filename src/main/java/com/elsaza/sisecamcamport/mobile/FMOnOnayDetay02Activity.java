/*
 * Lets the user reject the row of AppState.fmOnOnayRows at AppState.selectedIndex with a typed
 * reason. A WebView shows an HTML form from assets, and the reject button runs JavaScript that
 * passes the trimmed text to Ales through the "Android" bridge. Ales builds a GNS XML request with
 * DURUM R and starts OnayRequestTask, which sends it through AppServerUtils and, after a
 * successful decision, fetches the list again into AppState.fmOnOnayRows. onPostExecute then
 * chooses a dialog from the shared status field, the AppState codeSet8 fields and
 * fmOnOnayRetCalled. The dialog's OK button can call goToMenu, which opens the list again or the
 * all-applications screen depending on how many rows remain.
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
import unnamed.XmlTagExtractor;

public class FMOnOnayDetay02Activity extends Activity
{
    /**
     * Filled by parseStatus in the background task and read again in onPostExecute. After a reload
     * it holds the status of the list response, not of the reject response.
     */
    ResponseStatus status = new ResponseStatus();
    private OnayRequestTask requestTask;
    private int fmOnOnayRetCalled = 0;
    /**
     * Holds the asset HTML after the placeholder has been replaced. It is static, so every
     * instance of this activity shares one value.
     */
    public static String webContent = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before applyLabels and the findViewById calls below, because they
        // would otherwise return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_on_onay_detay_02);
        applyLabels();

        Button btnGeri = (Button) findViewById(R.id.btnGeriFMOnOnayDetay02);
        btnGeri.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                goToOnayList();
            }
        });

        // readAsset returns "" on an IOException. The replace then leaves it empty, and the
        // WebView loads a blank page.
        webContent = readAsset("aciklama.html");
        webContent = webContent.replace("[!ACIKLAMA!]", AppState.labels.get(224).toString());

        final WebView webView = (WebView)findViewById(R.id.wvFMOnOnayDetay02);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes the @JavascriptInterface methods of this activity, here Ales, to page scripts as
        // the object Android.
        webView.addJavascriptInterface(this, "Android");
        webView.loadDataWithBaseURL("file:///android_asset/", webContent, "text/html", "utf-8", "");
        webView.getSettings().setDomStorageEnabled(true);

        Button btnReddet = (Button) findViewById(R.id.btnReddetFMOnOnayDetay02);
        btnReddet.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Reads the #aciklama field through the page's $ function, trims it and calls
                // Ales. A reason made only of spaces therefore arrives as "" and gets the
                // validation message.
                webView.loadUrl("javascript:Android.Ales($(\"#aciklama\").val().trim()) ");
            }
        });

        AppState.trackActivity(this);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onUserLeaveHint()
    {
        // Leaving by a user action such as Home hands control to AppState.finishActivities with a
        // null argument.
        AppState.finishActivities(null);
    }

    @Override
    public void onBackPressed()
    {
        // Back opens the list screen and finishes this one, instead of just popping the back
        // stack.
        goToOnayList();
    }

    @SuppressLint("NewApi")
    private void setOrientationFromRotation()
    {
        Display d = getWindowManager().getDefaultDisplay();
        final int rotation = d.getRotation();

        Point point = new Point();
        d.getSize(point);
        int height = point.y;
        int width = point.x;

        if (rotation == Surface.ROTATION_0)
        {
            if (height > width)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (rotation == Surface.ROTATION_90)
        {
            if (width > height)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        }
        else if (rotation==Surface.ROTATION_180)
        {
            if (height > width)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        else
        {
            if (width > height)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setUnspecifiedOrientation()
    {
        // Called from onPostExecute to release the lock set in onPreExecute.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.fmon_onay_detay02, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The settings item is consumed and does nothing.
        if (id == R.id.action_settings)
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the reject request off the UI thread. In onPreExecute it locks the orientation and
     * shows a progress dialog, and onPostExecute reverses both.
     */
    class OnayRequestTask extends AsyncTask<String, Void, ServiceResult>
    {
        ProgressDialog progressDialog;

        public OnayRequestTask(FMOnOnayDetay02Activity activityContext)
        {
            // If creating the dialog throws, progressDialog stays null. The try in onPreExecute
            // and the null check in onPostExecute keep that from stopping the task.
            try
            {
                progressDialog = new ProgressDialog(activityContext);
            }
            catch (Exception e)
            {
            }
        }

        @Override
        public ServiceResult doInBackground(String... request)
        {
            // Only the first argument is used. Ales passes exactly one XML string.
            String data = request[0];
            StringBuilder data_in = new StringBuilder();
            StringBuilder data_in_E = new StringBuilder();
            ServiceResult serviceResult = new ServiceResult();

            int socketResult;
            socketResult = AppServerUtils.fetchSocketData(data, data_in, data_in_E);

            // A negative result means the socket call failed. The error text written to data_in_E
            // becomes the message and the negative value becomes the code.
            if (socketResult >= 0)
            {
                AppServerUtils.parseStatus(data_in.toString(), status);

                // The reply is only examined further when the flag is non-negative and the code is
                // exactly 0.
                if (status.getFlag() >= 0 && status.getCode() == 0)
                {
                    Log.d(null, "response" + data_in.toString());

                    // parseReturnCodeSet8 runs on the same response. AppState.codeSet8Subrc is
                    // read just after it, and Ales empties both codeSet8 fields before each
                    // request.
                    socketResult = AppServerUtils.parseReturnCodeSet8(data_in.toString());

                    if (socketResult >= 0)
                    {
                        StringBuilder fmOnOnayErrMsg = new StringBuilder();
                        // ERRMSG is extracted but only used as the message when SUBRC is not "0".
                        XmlTagExtractor.extract(data_in.toString(), "ERRMSG", fmOnOnayErrMsg);
                        String fmOnOnayErrMsgStr = fmOnOnayErrMsg.toString();

                        Log.d(null, "AppState.FMOnOnayRet_E_SUBRC.toString()" + AppState.codeSet8Subrc.toString());

                        // SUBRC "0" means the decision was accepted. The list is then rebuilt so
                        // the screens after this one show the remaining rows.
                        if (AppState.codeSet8Subrc.toString().equals("0"))
                        {
                            ServiceResult ssrs = new ServiceResult();
                            Log.d(null, "FMOnOnayRetCalled = 1;");
                            fmOnOnayRetCalled = 1;

                            // Reload the pending approval list
                            AppState.fmOnOnayRows = new ArrayList<>();

                            String gnsXML2 = "<GNS>" +
                                    "<OBJECT>GET_FM_ON_ONAY_LIST</OBJECT>" +
                                    "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                                    "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                                    "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                                    "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                                    "<VERSION>" + AppState.appVersion + "</VERSION>" +
                                    "<PERNR>" + AppState.userInfo.getPernr() + "</PERNR>" +
                                    "</GNS>";

                            StringBuilder output2 = new StringBuilder();
                            StringBuilder output2_E = new StringBuilder();

                            socketResult = AppServerUtils.fetchSocketData(gnsXML2, output2, output2_E);

                            if (socketResult < 0)
                            {
                                ssrs.setMessage(output2_E.toString());
                                ssrs.setCode(socketResult);

                                return ssrs;
                            }

                            // This overwrites the status of the reject response. onPostExecute
                            // therefore tests the reload's status when fmOnOnayRetCalled is 1.
                            AppServerUtils.parseStatus(output2.toString(), status);

                            if (status.getFlag() >= 0 && status.getCode() == 0)
                            {
                                AppState.fmOnOnayRows.clear();
                                AppServerUtils.parseFmOnOnayRows(output2.toString(), AppState.fmOnOnayRows);
                                // The cached count follows the parsed rows. For example, 3 parsed
                                // rows set the count to 3, and goToMenu then opens
                                // FMOnOnayActivity.
                                AppState.userInfo.setFmOnOnayCount(AppState.fmOnOnayRows.size());
                                Log.d(null, "AppState.userInfo.getFmOnOnayCount()" + Integer.toString(AppState.userInfo.getFmOnOnayCount()));

                                return ssrs;
                            }

                            // A status code of -5678 selects label 645; any other failing code
                            // selects label 381.
                            ssrs.setMessage(status.getCode() == -5678 ?
                                    AppState.labels.get(645).toString() : AppState.labels.get(381).toString());

                            ssrs.setCode(status.getCode());

                            return ssrs;
                        } else
                            serviceResult.setMessage(fmOnOnayErrMsgStr.toString());
                    } else
                        serviceResult.setMessage(data_in_E.toString());
                } else
                {
                    serviceResult.setMessage(status.getCode() == -5678 ?
                            AppState.labels.get(645).toString() : AppState.labels.get(381).toString());

                    // The status code replaces the socket result as the returned code.
                    socketResult = status.getCode();
                }
            } else
                serviceResult.setMessage(data_in_E.toString());

            serviceResult.setCode(socketResult);

            return serviceResult;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the orientation is locked for the
            // whole request.
            setOrientationFromRotation();

            try
            {
                progressDialog.setMessage(AppState.labels.get(165).toString());
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e)
            {
            }
        }

        @Override
        protected void onPostExecute(ServiceResult result)
        {
            try
            {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e)
            {
            }

            // The orientation is released even when the progress dialog could not be dismissed.
            setUnspecifiedOrientation();

            // When no reload took place and the code is -5555, the result message is shown, or
            // label 552 if it is empty, and no other dialog follows.
            if (fmOnOnayRetCalled == 0 && result.getCode() == -5555)
            {
                showMessage(TextUtils.isEmpty(result.getMessage()) ? AppState.labels.get(552).toString() : result.getMessage(), 0, 1);
                return;
            }
            // Apart from a socket failure of the decision, the result object is not read here. The message is chosen from status, the Global
            // return fields and fmOnOnayRetCalled.
            if (fmOnOnayRetCalled == 0)
            {
                Log.d(null, "fmOnOnayRetCalled == 0'da");

                // With an OK status and SUBRC other than "0", the server's return text is shown,
                // or label 381 if that text is empty. The dialog stays on this screen, so the user
                // can edit the reason and try again.
                if (status.getFlag() >= 0 && status.getCode() == 0)
                {
                    if (!AppState.codeSet8Subrc.equals("0"))
                        showMessage(AppState.codeSet8Return.equals("") ?
                                        AppState.labels.get(381).toString() : AppState.codeSet8Return,
                                0, 1);
                } else
                    showMessage(AppState.labels.get(552).toString(), 0, 1);
            } else if (fmOnOnayRetCalled == 1)
            {
                Log.d(null, "fmOnOnayRetCalled == 1'da");

                // Here status is the result of the list reload, while the codeSet8 fields still
                // come from the reject response.
                if (status.getFlag() >= 0 && status.getCode() == 0)
                {
                    if (!AppState.codeSet8Subrc.equals("0"))
                    {
                        showMessage(AppState.codeSet8Return.equals("") ?
                                        AppState.labels.get(381).toString() : AppState.codeSet8Return,
                                0, 1);
                    } else
                    {
                        // This path and a failed reload after it pass messagebox 1, so OK navigates
                        // away through goToMenu.
                        showMessage(AppState.codeSet8Return.equals("") ?
                                        AppState.labels.get(380).toString() : AppState.codeSet8Return,
                                1, 1);
                    }
                } else
                    showMessage(AppState.labels.get(392).toString(), 1, 1);
            }
        }
    }

    /**
     * messagetype 1 uses label 206 as the title, 2 uses label 42, and any other value leaves the
     * title empty. messagebox 1 makes OK call goToMenu, while any other value only closes the
     * dialog. The text is also stored in AppState.messageText.
     */
    private void showMessage(String message, int messagebox, int messagetype)
    {
        String caption = "";
        AppState.messageText = message;
        switch (messagetype)
        {
            case 1:
                caption = AppState.labels.get(206).toString();
                break;
            case 2:
                caption = AppState.labels.get(42).toString();
                break;
            default:
                break;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(AppState.messageText);
        alertDialogBuilder.setTitle(caption);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                if (messagebox == 1)
                    goToMenu();
            }
        });
        try
        {
            AlertDialog errDialog = alertDialogBuilder.create();
            errDialog.show();
        } catch (Exception e)
        {
        }
    }

    /**
     * Finishing after starting the list keeps this screen out of the back stack.
     */
    public void goToOnayList()
    {
        Intent intent = new Intent(this, FMOnOnayActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    public void goToMenu()
    {
        Intent intent;

        // An empty list, for example after a failed reload, goes to the all-applications screen
        // instead of the list.
        if (AppState.fmOnOnayRows.size() > 0)
        {
            intent = new Intent(this, FMOnOnayActivity.class);
        } else
        {
            intent = new Intent(this, TumUygulamalarActivity.class);
            Log.d(null, "Menu intended");
        }

        this.startActivity(intent);
        this.finish();
    }

    @JavascriptInterface
    public void Ales(String aciklama)
    {
        // The stored reason is cleared first, so an empty submission leaves it empty.
        AppState.rejectReason = "";

        // aciklama comes from the trimmed field value. "" shows label 161 with the type-2 title
        // and sends nothing.
        if (aciklama.equals(""))
        {
            showMessage(AppState.labels.get(161).toString(), 0, 2);
            return;
        } else
        {
            AppState.rejectReason = aciklama;

            // Assumes selectedIndex is a valid position in AppState.fmOnOnayRows.
            String value = "<UGUID><UGUID_VALUE>" + AppState.fmOnOnayRows.get(AppState.selectedIndex).getUguid() + "</UGUID_VALUE></UGUID>";
            String uName = AppState.userInfo.getUserId();
            String language = AppState.userInfo.getLangu();

            // Both return fields are emptied before the request, so the values read afterwards can
            // only come from this request's processing.
            AppState.codeSet8Return = "";
            AppState.codeSet8Subrc = "";

            // BEGUZ and ENDUZ are sent empty, and DURUM is always R. The reason is HTML-encoded,
            // so "a<b" is sent as "a&lt;b" and cannot break the XML.
            String gnsXML = "<GNS>" +
                    "<OBJECT>FM_ON_ONAY_ONAY_RET</OBJECT>" +
                    "<AKTIF_USERID>" + AppState.userId + "</AKTIF_USERID>" +
                    "<SECURITY_KEY>" + AppState.securityKey + "</SECURITY_KEY>" +
                    "<SESSION_ID>" + AppState.sessionId + "</SESSION_ID>" +
                    "<DEVICE>" + AppState.deviceId + "</DEVICE>" +
                    "<VERSION>" + AppState.appVersion + "</VERSION>" +
                    "<BEGUZ></BEGUZ>" +
                    "<ENDUZ></ENDUZ>" +
                    "<UNAME>" + uName + "</UNAME>" +
                    "<LANGU>" + language + "</LANGU>" +
                    "<DURUM>R</DURUM>" +
                    "<UGUIDS>" + value + "</UGUIDS>" +
                    "<RETND>" + TextUtils.htmlEncode(AppState.rejectReason) + "</RETND>" +
                    "</GNS>";

            // A task started earlier is cancelled before a new one starts. cancel(true) only
            // interrupts the thread, so the socket call inside the old task may still run to its
            // end.
            if (requestTask != null)
            {
                try
                {
                    requestTask.cancel(true);
                    Log.d(null, "socket cancelled");
                } catch (Exception e)
                {
                }
            }

            // AsyncTask instances run once, so each submission needs a fresh task.
            requestTask = new OnayRequestTask(this);

            requestTask.execute(gnsXML);
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() with a single read, and decodes the
     * bytes with the platform's default charset. Any IOException is logged and gives "".
     */
    private String readAsset(String inFile)
    {
        String content = "";

        try
        {
            AssetManager assetManager = getAssets();
            InputStream inputStream = assetManager.open(inFile);
            int fileSize = inputStream.available();
            byte[] buffer = new byte[fileSize];
            inputStream.read(buffer);
            inputStream.close();
            content = new String(buffer);
        } catch (IOException ex)
        {
            Log.e("message: ", ex.getMessage());
            return "";
        }
        return content;
    }

    /**
     * Sets the back button, title and reject button texts from labels 12, 13 and 24. onCreate
     * calls it before it attaches the click handlers.
     */
    private void applyLabels()
    {
        Button btnGeri = (Button) findViewById(R.id.btnGeriFMOnOnayDetay02);
        TextView tvTitle = (TextView) findViewById(R.id.tvFMOnOnayDetay02Title);
        Button btnReddet = (Button) findViewById(R.id.btnReddetFMOnOnayDetay02);

        btnGeri.setText(AppState.labels.get(12).toString());
        tvTitle.setText(AppState.labels.get(13).toString());
        btnReddet.setText(AppState.labels.get(24).toString());
    }
}
